// Stands in for MPAndroidChart's DataRenderer: draws a chart's values, their labels and the selection.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class DataRenderer {
    protected final Chart<?> mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValueNumber = -1;
    private int mPageSize;
    private List<? extends List<String>> mYValues;

    protected DataRenderer(Chart<?> chart) {
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Only the first n entries of each data set are drawn; a negative n draws all. */
    public void setValueNumber(int n) {
        mValueNumber = n;
    }

    /** The number of pages the values are spread over. */
    public void setPageSize(int pages) {
        mPageSize = pages;
    }

    /** Value texts per data set, one per entry, drawn instead of the formatted values. */
    public void setYValues(List<? extends List<String>> values) {
        mYValues = values;
    }

    /** How many entries of the set are drawn. */
    protected int drawCount(DataSet<?> set) {
        int n = set.getEntryCount();
        return mValueNumber >= 0 ? Math.min(n, mValueNumber) : n;
    }

    /** The label of an entry: the given text in a custom chart, else the set's formatted value. */
    protected String valueText(int setIndex, int entryIndex, DataSet<?> set, float value) {
        if (mChart.isCustomChart() && mYValues != null && setIndex < mYValues.size()) {
            List<String> texts = mYValues.get(setIndex);
            return texts == null || entryIndex >= texts.size() ? null : texts.get(entryIndex);
        }
        return set.formatValue(value);
    }

    protected void valuePaint(DataSet<?> set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(set.getValueTextSize()));
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight h, Entry e);
}
