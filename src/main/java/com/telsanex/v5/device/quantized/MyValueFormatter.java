/*
 * Formats chart numbers with a shared DecimalFormat and appends a suffix: value labels always get
 * it, while axis labels get it only on non-X axes for positive values.
 */
package com.telsanex.v5.device.quantized;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter extends ValueFormatter{

    private final DecimalFormat mFormat;
    private String suffix;
    public MyValueFormatter(String suffix) {
        mFormat = new DecimalFormat("");
        this.suffix = suffix;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // On the Y axis, 0 and negative labels stay bare, so a zero baseline reads as a plain
        // number.
        if (axis instanceof XAxis) {
            return mFormat.format(value);
        } else if (value > 0) {
            // 仅正数的 Y 轴标签带后缀
            return mFormat.format(value) + suffix;
        } else {
            return mFormat.format(value);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }
}
