/*
 * Draws one line per page for the ViewPager passed to setViewPager, which reads the pager's
 * current page and registers this view as its listener. Only onPageSelected changes the
 * highlighted line, so the highlight jumps from line to line and does not follow scrolling.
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
 * One short line per page of a ViewPager, centred in a row and separated by the gap width; the
 * current page's line is drawn in the selected colour.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each line is 12 dp long and 2 dp thick, with 4 dp gaps by default.
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mUnselectedPaint.setStrokeWidth(2 * density);
        mUnselectedPaint.setColor(0x88FFFFFF);
        mSelectedPaint.setStrokeWidth(2 * density);
        mSelectedPaint.setColor(Color.WHITE);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * The value is used directly as pixels in onDraw, not as dp.
     */
    public void setGapWidth(float gapWidth) {
        mGapWidth = gapWidth;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = mLineWidth + mGapWidth;
        // The row is count lines plus count - 1 gaps, which is step * count - gap. At density 1
        // with 3 pages, the row is 44 px; in a 100 px view, left is 28 and the lines start at 28,
        // 44 and 60.
        float left = (getWidth() - (step * count - mGapWidth)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            // A current page outside 0..count-1 leaves every line unselected.
            canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mSelectedPaint : mUnselectedPaint);
        }
    }
}
