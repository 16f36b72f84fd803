/*
 * Draws the page dots for the ViewPager passed to setViewPager, which registers this view as its
 * page listener. The page callbacks store the current page and a scroll fraction, and onDraw puts
 * the filled dot (page + fraction) steps from the first dot. setCurrentItem moves the pager as
 * well as the dot. With snap on, scroll callbacks are ignored, so the fill moves only when
 * onPageSelected reports a new page.
 */
package com.telsanex.v3.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewPager, centred in a row; the current page's circle is filled.
 * Unless snapping, the fill slides along with the pager's scrolling.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private boolean mSnap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp; at density 2 that is 6 px.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(Color.LTGRAY);
        mFillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Reads the pager's page now so the first draw is right before any page callback arrives.
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Call setViewPager first: mViewPager is used here without a null check.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap on, mPageOffset keeps the 0 set by onPageSelected, so the fill stays on whole
        // circles.
        if (!mSnap) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Clears any leftover scroll fraction so the fill lands exactly on the selected circle.
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager, or a pager with no adapter, the count is zero and nothing is drawn.
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 3;
        // Circle centres are 3 radii apart, which leaves one radius of space between circles. For
        // example, with width 300, radius 6 and 5 pages, step is 18, the row spans 72, left is
        // 114, and the centres fall at 114 through 186.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPagePaint);
        }
        // Drawn last so it covers a page circle; page 1 with offset 0.5 puts it halfway between
        // circles 1 and 2.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mFillPaint);
    }
}
