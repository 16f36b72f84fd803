/*
 * Formats chart values as text with at least two decimal places, and shows nothing for values
 * below a tiny threshold, including zero and negatives.
 */
package com.telsanex.v5.main.home.energy.formater;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class CustomFloatValueFormatter extends ValueFormatter {
    private String getFormatVal(String v) {
        String strVal = v;
        if (!v.contains(".")) {
            strVal = v + ".00";
        } else if (v.contains(".")) {
            String[] mStrings = v.split("\\.");
            // For example, 3.5 turns into the text "3.5" and gets one trailing zero, giving
            // "3.50"; 2.125 keeps all its digits.
            if (mStrings[1].length() < 2) {
                strVal = v + "0";
            }
        }

        return strVal;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value < 0.0000001) {
            return "";
        }

        String val = value + "";
        return getFormatVal(val);
    }
}
