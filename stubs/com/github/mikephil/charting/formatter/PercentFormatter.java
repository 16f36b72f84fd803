// Stands in for MPAndroidChart's PercentFormatter: pie values as percentages with one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    /** The sign is added only when the chart shows its values as percentages. */
    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + (chart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
