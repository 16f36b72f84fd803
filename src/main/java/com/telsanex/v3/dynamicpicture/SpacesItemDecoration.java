/*
 * Adds vertical spacing around RecyclerView items, converting the dimension resource to pixels
 * once at construction.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap (a dimension resource) below every row and above the first.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpacesItemDecoration(Context context, int spaceDimenId) {
        mSpace = context.getResources().getDimensionPixelSize(spaceDimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
        // Only adapter position 0 gets a top gap. With an 8px space, the top edge gets 8px and
        // each gap between rows is also 8px rather than 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
