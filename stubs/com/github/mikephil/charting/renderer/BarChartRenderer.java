// Stands in for MPAndroidChart's BarChartRenderer: draws bars, their value labels and the selected bar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class BarChartRenderer extends DataRenderer {
    private final BarChart mBarChart;
    private final Paint mShadowPaint = new Paint();

    public BarChartRenderer(BarChart chart) {
        super(chart);
        mBarChart = chart;
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        mHighlightPaint.setAlpha(120);
    }

    /** The bar of an entry in pixels, its height scaled by the animation phase. */
    private RectF bar(BarDataSet set, Entry e) {
        float half = mBarChart.getBarWidth(set) / 2f;
        float[] p = {e.getX() - half, 0f, e.getX() + half, e.getY() * mChart.getPhaseY()};
        mBarChart.getTransformer().pointValuesToPixel(p);
        return new RectF(Math.min(p[0], p[2]), Math.min(p[1], p[3]), Math.max(p[0], p[2]), Math.max(p[1], p[3]));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mBarChart.getData();
        RectF content = mBarChart.getViewPortHandler().getContentRect();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.getSet(i);
            if (!set.isVisible()) {
                continue;
            }
            int n = drawCount(set);
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e.getY() <= DataSet.GAP) {
                    continue;
                }
                RectF r = bar(set, e);
                if (mBarChart.isDrawBarShadowEnabled()) {
                    if (mBarChart.getTransformer().isHorizontal()) {
                        c.drawRect(content.left, r.top, content.right, r.bottom, mShadowPaint);
                    } else {
                        c.drawRect(r.left, content.top, r.right, content.bottom, mShadowPaint);
                    }
                }
                mRenderPaint.setColor(set.getColor(j));
                c.drawRect(r, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mBarChart.getData();
        Transformer t = mBarChart.getTransformer();
        RectF content = mBarChart.getViewPortHandler().getContentRect();
        float inView = t.getVisibleXRange();
        float gap = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.getSet(i);
            // The stub checks each data set against the visible-count limit, while the library
            // compares the chart's total entry count with that limit scaled by zoom.
            if (!set.isVisible() || !set.isDrawValuesEnabled()
                    || Math.min(set.getEntryCount(), inView) >= mBarChart.getMaxVisibleCount()) {
                continue;
            }
            valuePaint(set);
            Paint.FontMetrics fm = mValuePaint.getFontMetrics();
            int n = drawCount(set);
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                String text = e.getY() <= DataSet.GAP ? null : valueText(i, j, set, e.getY());
                if (text == null || text.isEmpty()) {
                    continue;
                }
                RectF r = bar(set, e);
                boolean up = mBarChart.isDrawValueAboveBarEnabled() == e.getY() >= 0;
                if (t.isHorizontal()) {
                    float w = mValuePaint.measureText(text);
                    float x = up ? r.right + gap + w / 2 : r.right - gap - w / 2;
                    if (r.centerY() >= content.top && r.centerY() <= content.bottom) {
                        c.drawText(text, x, r.centerY() - (fm.ascent + fm.descent) / 2, mValuePaint);
                    }
                } else if (r.centerX() >= content.left && r.centerX() <= content.right) {
                    float y = up ? r.top - gap - fm.descent : r.top + gap - fm.ascent;
                    c.drawText(text, r.centerX(), y, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight h, Entry e) {
        BarDataSet set = (BarDataSet) mBarChart.getData().getSet(h.getDataSetIndex());
        mHighlightPaint.setColor(set.getHighLightColor());
        // The alpha is fixed at 120 here, while the library takes the set's highlight alpha, which
        // is 120 by default.
        mHighlightPaint.setAlpha(120);
        c.drawRect(bar(set, e), mHighlightPaint);
    }
}
