// Stands in for MPAndroidChart's BarChart: a chart that draws its values as vertical bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBar;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /** With one value per bar, the whole bar is the selection either way. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** The width of a bar in x units: from the data, or from the set's space with x labels. */
    public float getBarWidth(BarDataSet set) {
        return mData.getXVals() != null ? 1f - set.getBarSpacePercent() / 100f : mData.getBarWidth();
    }

    @Override
    protected float xPadding() {
        float w = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            w = Math.max(w, getBarWidth((BarDataSet) mData.getSet(i)));
        }
        return mData.getXVals() != null ? 0.5f : w / 2f;
    }

    @Override
    protected float maxPickDistance() {
        return 0.5f;
    }
}
