// Stands in for MPAndroidChart's DataSet: a labelled series of entries with its colours and value styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    /** Values at or below this are gaps: not drawn and not counted in the range. */
    public static final float GAP = -Float.MAX_VALUE;

    protected List<T> mValues;
    private String label;
    private final List<Integer> colors = new ArrayList<>();
    private int highLightColor = Color.rgb(255, 187, 115);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private boolean visible = true;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private ValueFormatter valueFormatter;
    private com.github.mikephil.charting.utils.ValueFormatter oldValueFormatter;
    private float yMin, yMax, xMin, xMax;

    @SuppressWarnings("unchecked")
    public DataSet(List<? extends T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : (List<T>) values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    @SuppressWarnings("unchecked")
    public void setValues(List<? extends T> values) {
        this.mValues = values == null ? new ArrayList<T>() : (List<T>) values;
        calcMinMax();
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            // Entries at or below GAP are left out of the y range here, while the library's
            // DataSet counts every entry.
            if (e.getY() > GAP) {
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    /** Turns entries made through the (value, x index) form into (x, y). */
    void readAsXY() {
        for (T e : mValues) {
            e.asXY();
        }
        calcMinMax();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> list) {
        colors.clear();
        colors.addAll(list);
    }

    public void setColors(int... list) {
        colors.clear();
        for (int c : list) {
            colors.add(c);
        }
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public void setValueFormatter(com.github.mikephil.charting.utils.ValueFormatter f) {
        oldValueFormatter = f;
    }

    /** The label drawn for a value: through the formatter given, else with at most two decimals. */
    public String formatValue(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        if (oldValueFormatter != null) {
            return oldValueFormatter.getFormattedValue(value);
        }
        // The default label here is fixed at two decimals at most, while the library's default
        // formatter picks its number of decimals from the data range.
        return new java.text.DecimalFormat("#0.##").format(value);
    }
}
