/*
 * Formats chart values with thousands grouping, at most two decimals and a trailing dollar sign,
 * so 1234.5f becomes "1,234.5 $"; getFormattedValue1 returns the same text.
 */
package com.telsanex.v3.widget;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,###.##");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " $";
    }

    @Override
    public String getFormattedValue1(float value) {
        return getFormattedValue(value);
    }
}
