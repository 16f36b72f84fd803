// Stands in for MPAndroidChart's ViewPortHandler: the chart's content area and the part of the x range in view.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();
    private float scaleX = 1f;
    private float scaleY = 1f;
    /** The x value at the left edge of the content area (the bottom edge for horizontal bars). */
    private float lowX = -Float.MAX_VALUE;

    public RectF getContentRect() {
        return content;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Zoom factors below 1 show less than the whole range and are raised to 1. */
    public void setScale(float x, float y) {
        scaleX = Math.max(1f, x);
        scaleY = Math.max(1f, y);
    }

    public float getLowX() {
        return lowX;
    }

    public void setLowX(float x) {
        lowX = x;
    }
}
