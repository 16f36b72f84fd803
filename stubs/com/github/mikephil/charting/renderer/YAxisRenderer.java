// Stands in for MPAndroidChart's YAxisRenderer: draws a value axis with its labels, grid and limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    private final ViewPortHandler mViewPortHandler;
    private final YAxis mYAxis;
    private final Transformer mTrans;
    /** True for the value axis of a horizontal bar chart, which runs along the bottom. */
    private final boolean mAlongX;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpecialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, boolean alongX) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mAlongX = alongX;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The paint of the limit line values written on the axis. */
    public Paint getSpecialPaint() {
        return mSpecialPaint;
    }

    private boolean left() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
    }

    private boolean labelsShown() {
        return mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled();
    }

    private void paint(Paint p) {
        p.setTextSize(mYAxis.getTextSize());
        p.setTypeface(mYAxis.getTypeface());
        if (p == mLabelPaint) {
            p.setColor(mYAxis.getTextColor());
        }
    }

    private float step() {
        return mYAxis.labelStep(mYAxis.mAxisMaximum - mYAxis.mAxisMinimum, mYAxis.getLabelCount());
    }

    /** The room the labels take outside the content. */
    public float labelRoom() {
        if (!labelsShown() || mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
        paint(mLabelPaint);
        if (mAlongX) {
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            return fm.descent - fm.ascent + mYAxis.getYOffset();
        }
        float step = step();
        float w = Math.max(mLabelPaint.measureText(mYAxis.getFormattedLabel(mYAxis.mAxisMinimum, step)),
                mLabelPaint.measureText(mYAxis.getFormattedLabel(mYAxis.mAxisMaximum, step)));
        return w + 2 * mYAxis.getXOffset();
    }

    private float pixelOf(float v) {
        float[] p = mTrans.pixel(mViewPortHandler.getLowX(), v);
        return mAlongX ? p[0] : p[1];
    }

    private void line(Canvas c, float p, RectF r) {
        if (mAlongX && p >= r.left - 0.5f && p <= r.right + 0.5f) {
            c.drawLine(p, r.top, p, r.bottom, mLinePaint);
        } else if (!mAlongX && p >= r.top - 0.5f && p <= r.bottom + 0.5f) {
            c.drawLine(r.left, p, r.right, p, mLinePaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mYAxis.getGridColor());
        mLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
        mLinePaint.setPathEffect(mYAxis.getGridDashPathEffect());
        float step = step();
        // No zero line is drawn here, unlike MPAndroidChart, which adds one when the axis's zero
        // line is enabled.
        for (double v = Math.ceil(mYAxis.mAxisMinimum / step) * step; v <= mYAxis.mAxisMaximum; v += step) {
            line(c, pixelOf((float) v), r);
        }
        mLinePaint.setPathEffect(null);
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(1f);
        if (mAlongX) {
            float y = left() ? r.top : r.bottom;
            c.drawLine(r.left, y, r.right, y, mLinePaint);
        } else {
            float x = left() ? r.left : r.right;
            c.drawLine(x, r.top, x, r.bottom, mLinePaint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!labelsShown()) {
            return;
        }
        paint(mLabelPaint);
        paint(mSpecialPaint);
        float step = step();
        for (double v = Math.ceil(mYAxis.mAxisMinimum / step) * step; v <= mYAxis.mAxisMaximum + step * 1e-3; v += step) {
            label(c, (float) v, mYAxis.getFormattedLabel((float) v, step), mLabelPaint);
        }
        for (LimitLine l : mYAxis.getLimitLines()) {
            if (l.getLimit() >= mYAxis.mAxisMinimum && l.getLimit() <= mYAxis.mAxisMaximum) {
                label(c, l.getLimit(), mYAxis.getFormattedLabel(l.getLimit(), step), mSpecialPaint);
            }
        }
    }

    private void label(Canvas c, float v, String text, Paint p) {
        RectF r = mViewPortHandler.getContentRect();
        float pos = pixelOf(v);
        Paint.FontMetrics fm = p.getFontMetrics();
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        if (mAlongX) {
            p.setTextAlign(Paint.Align.CENTER);
            // These labels always go below the content here, while MPAndroidChart's horizontal bar
            // chart draws a LEFT-dependent axis's labels above it.
            c.drawText(text, pos, r.bottom + mYAxis.getYOffset() - fm.ascent, p);
            return;
        }
        boolean alignRight = left() != inside;
        p.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left() ? r.left : r.right;
        x += (alignRight ? -1 : 1) * mYAxis.getXOffset();
        c.drawText(text, x, pos - (fm.ascent + fm.descent) / 2, p);
    }

    public void renderLimitLines(Canvas c, boolean behindData) {
        RectF r = mViewPortHandler.getContentRect();
        for (LimitLine l : mYAxis.getLimitLines()) {
            if (l.isEnabled() && l.isBehindData(mYAxis.isDrawLimitLinesBehindDataEnabled()) == behindData) {
                mLinePaint.setColor(l.getLineColor());
                mLinePaint.setStrokeWidth(l.getLineWidth());
                mLinePaint.setPathEffect(l.getDashPathEffect());
                // Only the line is drawn, while MPAndroidChart also draws the limit line's label
                // text.
                line(c, pixelOf(l.getLimit()), r);
            }
        }
        mLinePaint.setPathEffect(null);
    }
}
