// Stands in for MPAndroidChart's older PercentFormatter: values as percentages with one decimal.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }

    @Override
    public String getFormattedValue1(float value) {
        return getFormattedValue(value);
    }
}
