// Stands in for MPAndroidChart's older ValueFormatter interface: value label texts.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);

    String getFormattedValue1(float value);
}
