// Stands in for MPAndroidChart's BarData: bar data sets with their bar width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<String> xVals, List<? extends IBarDataSet> sets) {
        super(xVals, sets);
    }

    public BarData(List<? extends IBarDataSet> sets) {
        super(null, sets);
    }

    /** Bar width in x units (1 is one full step). */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
