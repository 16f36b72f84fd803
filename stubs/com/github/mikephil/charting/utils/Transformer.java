// Stands in for MPAndroidChart's Transformer: maps chart values to pixels of the content area and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private final boolean horizontal;
    private float xMin, xDelta = 1f, yMin, yDelta = 1f;

    public Transformer(ViewPortHandler viewPortHandler, boolean horizontal) {
        mViewPortHandler = viewPortHandler;
        this.horizontal = horizontal;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xDelta = Math.max(xMax - xMin, 1e-6f);
        this.yMin = yMin;
        this.yDelta = Math.max(yMax - yMin, 1e-6f);
    }

    /** True when x runs up the left side and values grow to the right. */
    public boolean isHorizontal() {
        return horizontal;
    }

    /** The width of the x range in view. */
    public float getVisibleXRange() {
        return xDelta / mViewPortHandler.getScaleX();
    }

    /** Keeps the viewport inside the x range. */
    public float clampLowX(float lowX) {
        return Math.max(xMin, Math.min(lowX, xMin + xDelta - getVisibleXRange()));
    }

    /** Turns (x, y) value pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF c = mViewPortHandler.getContentRect();
        float xFrac, yFrac;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            xFrac = (pts[i] - mViewPortHandler.getLowX()) / getVisibleXRange();
            yFrac = (pts[i + 1] - yMin) / (yDelta / mViewPortHandler.getScaleY());
            if (horizontal) {
                pts[i] = c.left + yFrac * c.width();
                pts[i + 1] = c.bottom - xFrac * c.height();
            } else {
                pts[i] = c.left + xFrac * c.width();
                pts[i + 1] = c.bottom - yFrac * c.height();
            }
        }
    }

    public float[] pixel(float x, float y) {
        float[] p = {x, y};
        pointValuesToPixel(p);
        return p;
    }

    /** The x value under a pixel. */
    public float xValueAt(float px, float py) {
        RectF c = mViewPortHandler.getContentRect();
        float frac = horizontal ? (c.bottom - py) / c.height() : (px - c.left) / c.width();
        return mViewPortHandler.getLowX() + frac * getVisibleXRange();
    }

    /** Pixels per x unit along the x direction. */
    public float pixelsPerX() {
        RectF c = mViewPortHandler.getContentRect();
        return (horizontal ? c.height() : c.width()) / getVisibleXRange();
    }
}
