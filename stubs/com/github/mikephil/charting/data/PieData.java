// Stands in for MPAndroidChart's PieData: the one data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet set) {
        super(xVals, Collections.singletonList(set));
    }

    public PieData(PieDataSet set) {
        super(null, Collections.singletonList(set));
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : getSet(0).getValues()) {
            sum += e.getY();
        }
        return sum;
    }
}
