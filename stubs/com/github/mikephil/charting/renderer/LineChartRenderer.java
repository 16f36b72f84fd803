// Stands in for MPAndroidChart's LineChartRenderer: draws lines, their circles, fill, value labels and the selection.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class LineChartRenderer extends DataRenderer {
    private final LineChart mLineChart;
    private Bitmap mLastDot;

    public LineChartRenderer(LineChart chart) {
        super(chart);
        mLineChart = chart;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        // The width is fixed here, while the library takes it from the set's highlight line width,
        // which is 0.5 dp by default.
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
    }

    /** A picture drawn centred on the last drawn point of each line. */
    public void setLastDotBitmap(Bitmap bitmap) {
        mLastDot = bitmap;
    }

    /** How many points of the set are drawn, given the count limit and the x animation. */
    private int count(LineDataSet set) {
        return (int) Math.ceil(drawCount(set) * mChart.getPhaseX());
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mLineChart.getData();
        Transformer t = mLineChart.getTransformer();
        RectF content = mLineChart.getViewPortHandler().getContentRect();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getSet(i);
            if (!set.isVisible()) {
                continue;
            }
            int n = count(set);
            Path line = new Path();
            Path fill = new Path();
            float[] prev = null;
            float[] last = null;
            float firstX = 0f;
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e.getY() <= DataSet.GAP) {
                    closeFill(fill, prev, firstX, content.bottom);
                    prev = null;
                    continue;
                }
                float[] p = t.pixel(e.getX(), e.getY() * mChart.getPhaseY());
                if (prev == null) {
                    line.moveTo(p[0], p[1]);
                    fill.moveTo(p[0], p[1]);
                    firstX = p[0];
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (prev[0] + p[0]) / 2f;
                    line.cubicTo(mid, prev[1], mid, p[1], p[0], p[1]);
                    fill.cubicTo(mid, prev[1], mid, p[1], p[0], p[1]);
                } else {
                    line.lineTo(p[0], p[1]);
                    fill.lineTo(p[0], p[1]);
                }
                prev = p;
                last = p;
            }
            closeFill(fill, prev, firstX, content.bottom);
            if (set.isDrawFilledEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                // The alpha is fixed at 85 here, while the library uses the set's fill alpha,
                // which is 85 by default.
                mRenderPaint.setAlpha(85);
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            c.drawPath(line, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                drawCircles(c, set, n);
            }
            if (mLastDot != null && last != null) {
                c.drawBitmap(mLastDot, last[0] - mLastDot.getWidth() / 2f, last[1] - mLastDot.getHeight() / 2f, null);
            }
        }
    }

    private void closeFill(Path fill, float[] prev, float firstX, float bottom) {
        if (prev != null) {
            // The fill always closes at the bottom of the content area here, while the library
            // closes it at the line its fill formatter gives, by default zero or an axis limit.
            fill.lineTo(prev[0], bottom);
            fill.lineTo(firstX, bottom);
            fill.close();
        }
    }

    private void drawCircles(Canvas c, LineDataSet set, int n) {
        float radius = Utils.convertDpToPixel(set.getCircleRadius());
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < n; j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getY() <= DataSet.GAP) {
                continue;
            }
            float[] p = mLineChart.getTransformer().pixel(e.getX(), e.getY() * mChart.getPhaseY());
            mRenderPaint.setColor(set.getCircleColor());
            c.drawCircle(p[0], p[1], radius, mRenderPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mRenderPaint.setColor(Color.WHITE);
                c.drawCircle(p[0], p[1], radius / 2f, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mLineChart.getData();
        Transformer t = mLineChart.getTransformer();
        RectF content = mLineChart.getViewPortHandler().getContentRect();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getSet(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()
                    || Math.min(set.getEntryCount(), t.getVisibleXRange()) >= mLineChart.getMaxVisibleCount()) {
                continue;
            }
            valuePaint(set);
            // The library lifts labels by 1.75 times the circle radius, halved when circles are
            // off, while the stub always uses the radius plus 2 dp.
            float lift = Utils.convertDpToPixel(set.getCircleRadius() + 2f);
            int n = count(set);
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                String text = e.getY() <= DataSet.GAP ? null : valueText(i, j, set, e.getY());
                float[] p = t.pixel(e.getX(), e.getY() * mChart.getPhaseY());
                if (text != null && !text.isEmpty() && p[0] >= content.left && p[0] <= content.right) {
                    c.drawText(text, p[0], p[1] - lift, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight h, Entry e) {
        LineDataSet set = (LineDataSet) mLineChart.getData().getSet(h.getDataSetIndex());
        RectF content = mLineChart.getViewPortHandler().getContentRect();
        float[] p = mLineChart.getTransformer().pixel(e.getX(), e.getY() * mChart.getPhaseY());
        mHighlightPaint.setColor(set.getHighLightColor());
        // The vertical line is always drawn here, while the library can turn it off for each set.
        c.drawLine(p[0], content.top, p[0], content.bottom, mHighlightPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(content.left, p[1], content.right, p[1], mHighlightPaint);
        }
    }
}
