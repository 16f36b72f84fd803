// Stands in for MPAndroidChart's XAxisRendererHorizontalBarChart: the x axis of a horizontal bar chart, on its left side, with extra texts beside the bars.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class XAxisRendererHorizontalBarChart extends XAxisRenderer {
    private List<String> extraLabels;

    public XAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    /** Texts drawn at the right end of each bar's row, by x index; null skips a row. */
    public void setExtraLabels(List<String> labels) {
        extraLabels = labels;
    }

    /** Labels stack up the side, so one needs a line's height. */
    @Override
    protected float labelSpan(List<String> xVals) {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected float pixelOf(float x) {
        return mTrans.pixel(x, 0f)[1];
    }

    @Override
    protected void line(Canvas c, float py, RectF r) {
        if (py >= r.top - 0.5f && py <= r.bottom + 0.5f) {
            c.drawLine(r.left, py, r.right, py, mLinePaint);
        }
    }

    /** The room the labels take: the widest label. */
    @Override
    public float labelRoom(List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        paint();
        float w = 0f;
        for (String t : xVals != null ? xVals : texts()) {
            w = Math.max(w, t == null ? 0f : mAxisLabelPaint.measureText(t));
        }
        return w + mXAxis.getXOffset();
    }

    private List<String> texts() {
        List<String> out = new java.util.ArrayList<>();
        for (float[] l : labels(null)) {
            out.add(labelText(l, null));
        }
        return out;
    }

    @Override
    public void renderAxisLine(Canvas c, boolean bottomLine) {
        RectF r = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(1f);
            // The line is always on the left edge here, while MPAndroidChart moves it to the right
            // edge for the TOP positions and draws both edges for BOTH_SIDED.
            c.drawLine(r.left, r.top, r.left, r.bottom, mLinePaint);
        }
    }

    @Override
    public void renderAxisLabels(Canvas c, List<String> xVals) {
        RectF r = mViewPortHandler.getContentRect();
        paint();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            for (float[] l : labels(xVals)) {
                String text = labelText(l, xVals);
                float py = pixelOf(l[0] + mXAxis.getLabelXOffset());
                if (text != null && py >= r.top - 1 && py <= r.bottom + 1) {
                    // Labels always sit left of the content, unrotated, here, while MPAndroidChart
                    // puts them on the right for TOP positions and applies the label rotation
                    // angle.
                    drawLabel(c, text, r.left - mXAxis.getXOffset(), py, new MPPointF(1f, 0.5f), 0f);
                }
            }
        }
        if (extraLabels == null) {
            return;
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < extraLabels.size(); i++) {
            float py = pixelOf(i);
            if (extraLabels.get(i) != null && py >= r.top && py <= r.bottom) {
                c.drawText(extraLabels.get(i), r.right - mXAxis.getXOffset(), py - (fm.ascent + fm.descent) / 2, mAxisLabelPaint);
            }
        }
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }
}
