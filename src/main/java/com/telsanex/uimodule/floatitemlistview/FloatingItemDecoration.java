package com.telsanex.uimodule.floatitemlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Titles for a grouped vertical list. The keys map the list position of each group's first item
 * to its title, which is drawn in a band above that item; the title of the group at the top of
 * the list stays pinned until the next title pushes it up. Items inside a group are parted by a
 * divider of the given colour and height.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint dividerPaint = new Paint();
    private final Paint titleBgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final int dividerInset;
    private final Map<Integer, TitleBean> keys = new HashMap<>();
    private int mTitleHeight;
    private boolean bottomLine;

    /**
     * @param dividerHeightDp height of the divider between items of a group
     * @param dividerInsetDp  how far the divider starts from the left edge
     */
    public FloatingItemDecoration(Context context, int dividerColor, float dividerHeightDp, float dividerInsetDp) {
        density = context.getResources().getDisplayMetrics().density;
        dividerPaint.setColor(dividerColor);
        dividerHeight = Math.round(dividerHeightDp * density);
        dividerInset = Math.round(dividerInsetDp * density);
        titleBgPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#333333"));
        subTextPaint.setColor(Color.parseColor("#999999"));
        setTextSize(14);
        mTitleHeight = Math.round(32 * density);
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        for (Map.Entry<Integer, String> entry : keys.entrySet()) {
            this.keys.put(entry.getKey(), new TitleBean(entry.getValue(), null));
        }
    }

    public void setMultiKeys(Map<Integer, TitleBean> keys) {
        this.keys.clear();
        this.keys.putAll(keys);
    }

    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    /**
     * @param sp title text size in sp
     */
    public void setTextSize(int sp) {
        textPaint.setTextSize(sp * density);
        subTextPaint.setTextSize(sp * density);
    }

    public void showBottomLine(boolean show) {
        bottomLine = show;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        outRect.top = keys.containsKey(position) ? mTitleHeight : dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            TitleBean title = keys.get(position);
            if (title != null) {
                drawTitle(c, left, right, top, title);
            } else if (dividerHeight > 0) {
                c.drawRect(left + dividerInset, top - dividerHeight, right, top, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        TitleBean title = null;
        for (int p = position; p >= 0 && title == null; p--) {
            title = keys.get(p);
        }
        if (title == null) {
            return;
        }
        int bottom = parent.getPaddingTop() + mTitleHeight;
        // The next group's title pushes the pinned one up.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (keys.containsKey(parent.getChildAdapterPosition(child))) {
                bottom = Math.min(bottom, child.getTop() - mTitleHeight);
                break;
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), bottom, title);
    }

    private void drawTitle(Canvas c, int left, int right, int bottom, TitleBean title) {
        int top = bottom - mTitleHeight;
        c.drawRect(left, top, right, bottom, titleBgPaint);
        float baseline = top + (mTitleHeight - textPaint.descent() - textPaint.ascent()) / 2;
        float x = left + title.textMargin;
        if (title.week != null) {
            c.drawText(title.week, x, baseline, textPaint);
            x += textPaint.measureText(title.week) + title.textMargin / 2;
        }
        if (title.date != null) {
            c.drawText(title.date, x, baseline, subTextPaint);
        }
        if (bottomLine) {
            c.drawRect(left, bottom - density, right, bottom, subTextPaint);
        }
    }

    /**
     * A two-part title: the week day, then the date after a small gap.
     */
    public static class TitleBean {
        private final String week;
        private final String date;
        private float textMargin;

        public TitleBean(String week, String date) {
            this.week = week;
            this.date = date;
            this.textMargin = 15 * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        }

        /**
         * @param textMargin the title's distance from the left edge, in pixels
         */
        public void setTextMargin(float textMargin) {
            this.textMargin = textMargin;
        }
    }
}
