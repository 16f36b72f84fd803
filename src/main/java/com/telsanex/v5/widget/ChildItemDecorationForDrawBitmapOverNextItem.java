package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.ChildLinkageEditAdapter;

import java.util.List;

/**
 * The sub-linkage version of ItemDecorationForDrawBitmapOverNextItem: draws the "or" icon over the
 * bottom edge of a condition row so it overlaps the next one. In ChildLinkageEditAdapter row 0 is
 * the "if" header and rows 1..C the conditions, sorted with the OR ones (relation "1") first; a
 * row gets the icon when it is an OR condition and not the last condition.
 */
public class ChildItemDecorationForDrawBitmapOverNextItem extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final Bitmap linkageIcon;
    private final ChildLinkageEditAdapter linkageAdapter;

    public ChildItemDecorationForDrawBitmapOverNextItem(Context context, ChildLinkageEditAdapter linkageAdapter) {
        this.linkageAdapter = linkageAdapter;
        linkageIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_linkage_or);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        List<LinkageCondition> conditions = linkageAdapter.getConditions();
        if (conditions == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child) - 1;
            if (index < 0 || index >= conditions.size() - 1) {
                continue;
            }
            LinkageCondition condition = conditions.get(index);
            if (condition.getType() == null || !"1".equals(condition.getRelation())) {
                continue;
            }
            // The same place as the main linkage's icon: 46 from the left padding, 32 up from the
            // row's bottom.
            c.drawBitmap(linkageIcon, parent.getPaddingLeft() + 46, child.getBottom() - 32, paint);
        }
    }
}
