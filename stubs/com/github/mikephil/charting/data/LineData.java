// Stands in for MPAndroidChart's LineData: the line data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<String> xVals, List<? extends ILineDataSet> sets) {
        super(xVals, sets);
    }

    public LineData(List<? extends ILineDataSet> sets) {
        super(null, sets);
    }
}
