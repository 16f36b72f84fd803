package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsanex.v5.R;

/**
 * Draws a solid line after each item: HORIZONTAL gives horizontal lines under the rows of a
 * vertical list, VERTICAL gives vertical lines right of the items of a horizontal one. The items
 * are moved apart by the line's thickness.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final boolean mDrawLast;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param dividerColor a colour resource, e.g. R.color.divider_color
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(orientation, dividerHeight, ContextCompat.getColor(context, dividerColor), true);
    }

    /** A 1px line in divider_color. */
    public RecycleViewDivider(int orientation, boolean drawLast, Context context) {
        this(orientation, drawLast, 1, context);
    }

    /** A line of the given thickness in divider_color. */
    public RecycleViewDivider(int orientation, boolean drawLast, int dividerHeight, Context context) {
        this(orientation, dividerHeight, ContextCompat.getColor(context, R.color.divider_color), drawLast);
    }

    /**
     * @param color    a colour value
     * @param drawLast whether the last item gets a line too
     */
    public RecycleViewDivider(int orientation, int dividerHeight, int color, boolean drawLast) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mDrawLast = drawLast;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        return mDrawLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
