/*
 * Turns a chart value into an hour label and logs each call: the integer part wraps at 24, so 25.0
 * becomes 1 plus the hour mark.
 */
package com.telsanex.v5.device.quantized;

import android.util.Log;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class TimeValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        Log.e("chartdev", "getFormattedValue: "+value );
        int newValue = ((int) value)%24;
        String time = newValue+"时";
        return time;
    }
}
