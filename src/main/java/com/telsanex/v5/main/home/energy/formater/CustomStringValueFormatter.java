/*
 * Maps a chart value to a label by truncating it to an index into the given array; negative or
 * out-of-range indexes give an empty label.
 */
package com.telsanex.v5.main.home.energy.formater;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class CustomStringValueFormatter extends ValueFormatter {
    private String[] mValues;


    public CustomStringValueFormatter(String[] values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value < 0) {
            return "";
        }
        // Truncation means that 2.9 selects the label at index 2.
        int i = (int) value;
        if (i >= mValues.length || mValues.length == 0) {
            return "";
        }
        return this.mValues[i];
    }
}
