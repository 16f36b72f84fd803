// Stands in for MPAndroidChart's AxisBase: range, labels, grid and limit lines of one chart axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected float mGranularity;
    protected DashPathEffect mGridDash;
    protected ValueFormatter mFormatter;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mLimitLinesBehindData;
    protected Float mCustomMin;
    protected Float mCustomMax;
    /** The range in use, set by the chart from its data and the custom bounds. */
    public float mAxisMinimum;
    public float mAxisMaximum;

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** About how many labels to show, kept between 2 and 25. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** The smallest step between labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDash;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeLimitLine(LimitLine line) {
        mLimitLines.remove(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mLimitLinesBehindData;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = max;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    /** Sets the range in use from the data range, unless custom bounds were given. */
    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = mCustomMin != null ? mCustomMin : dataMin;
        mAxisMaximum = mCustomMax != null ? mCustomMax : dataMax;
        keepOrder();
    }

    /** Keeps the maximum above the minimum, moving the bound that was not given. */
    protected void keepOrder() {
        if (mAxisMaximum <= mAxisMinimum) {
            if (mCustomMax == null) {
                mAxisMaximum = mAxisMinimum + 1f;
            } else {
                mAxisMinimum = mAxisMaximum - 1f;
            }
        }
    }

    /** The step between labels: range / count rounded to one significant digit (above 5 to 10), at least the granularity. */
    public float labelStep(float range, int count) {
        double raw = range / count;
        if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) {
            return Math.max(1f, mGranularity);
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = Math.round(raw / mag);
        double step = (digit > 5 ? 10 : digit) * mag;
        return (float) Math.max(step, mGranularity);
    }

    /** The label for an axis value: through the formatter given, else with the step's decimals. */
    public String getFormattedLabel(float value, float step) {
        value += 0f;
        if (mFormatter != null) {
            return mFormatter.getAxisLabel(value, this);
        }
        int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder p = new StringBuilder("#0");
        for (int i = 0; i < digits; i++) {
            p.append(i == 0 ? ".#" : "#");
        }
        return new DecimalFormat(p.toString()).format(value);
    }
}
