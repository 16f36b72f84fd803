// Stands in for MPAndroidChart's OnChartValueSelectedListener: told when a value is tapped or the selection ends.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    /** Both forms are called on a selection: the (entry, highlight) one and the older indexed one. */
    default void onValueSelected(Entry e, Highlight h) {
    }

    default void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.utils.Highlight h) {
    }

    void onNothingSelected();
}
