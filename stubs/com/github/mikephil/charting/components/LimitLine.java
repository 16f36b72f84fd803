// Stands in for MPAndroidChart's LimitLine: a straight line across the chart at one axis value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine extends ComponentBase {
    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dash;
    private Boolean behindData;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    /** Width in dp, kept between 0.2 and 12. */
    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public float getLineWidth() {
        return Utils.convertDpToPixel(lineWidth);
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dash;
    }

    /** Draws this line before (true) or after (false) the data, whatever its axis says. */
    public void setDrawLimitBottomLineBehindData(boolean behind) {
        behindData = behind;
    }

    /** Whether this line goes behind the data, given its axis's setting. */
    public boolean isBehindData(boolean axisDefault) {
        return behindData == null ? axisDefault : behindData;
    }
}
