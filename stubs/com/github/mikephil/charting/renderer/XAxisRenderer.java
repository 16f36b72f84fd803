// Stands in for MPAndroidChart's XAxisRenderer: draws the x axis line, grid, limit lines and labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** The x labels in view: every (skip + 1)th x label, or round steps of the x values. */
    public List<float[]> labels(List<String> xVals) {
        List<float[]> out = new ArrayList<>();
        float low = mViewPortHandler.getLowX();
        float high = low + mTrans.getVisibleXRange();
        if (xVals != null) {
            int skip = mXAxis.getLabelsToSkip();
            if (skip < 0) {
                paint();
                skip = Math.max(0, (int) Math.ceil(labelSpan(xVals) / mTrans.pixelsPerX()) - 1);
            }
            for (int i = Math.max(0, (int) Math.ceil(low)); i <= high && i < xVals.size(); i++) {
                if (i % (skip + 1) == 0) {
                    out.add(new float[]{i, 0});
                }
            }
            return out;
        }
        float step = mXAxis.labelStep(high - low, mXAxis.getLabelCount());
        for (double v = Math.ceil(low / step) * step; v <= high + step * 1e-3; v += step) {
            out.add(new float[]{(float) v, step});
        }
        return out;
    }

    /** The room one label needs along the axis: the widest label and the space after it. */
    protected float labelSpan(List<String> xVals) {
        float widest = 0f;
        for (String s : xVals) {
            widest = Math.max(widest, mAxisLabelPaint.measureText(s == null ? "" : s));
        }
        return widest + mAxisLabelPaint.measureText("0") * mXAxis.getSpaceBetweenLabels();
    }

    protected String labelText(float[] label, List<String> xVals) {
        return xVals != null ? xVals.get((int) label[0]) : mXAxis.getFormattedLabel(label[0], label[1]);
    }

    protected void paint() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
    }

    /** The room the labels take across the axis. */
    public float labelRoom(List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        paint();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent + mXAxis.getYOffset();
    }

    protected float pixelOf(float x) {
        float[] p = mTrans.pixel(x, 0f);
        return p[0];
    }

    public void renderGridLines(Canvas c, List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mXAxis.getGridColor());
        mLinePaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mLinePaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (float[] l : labels(xVals)) {
            line(c, pixelOf(l[0]), r);
        }
        mLinePaint.setPathEffect(null);
    }

    /** A line across the content at one pixel along the x direction. */
    protected void line(Canvas c, float px, RectF r) {
        if (px >= r.left - 0.5f && px <= r.right + 0.5f) {
            c.drawLine(px, r.top, px, r.bottom, mLinePaint);
        }
    }

    public void renderAxisLine(Canvas c, boolean bottomLine) {
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(1f);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            // Only TOP draws the line at the top here, so TOP_INSIDE and BOTH_SIDED get only a
            // bottom line, whereas MPAndroidChart draws TOP_INSIDE at the top and BOTH_SIDED on
            // both edges.
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            c.drawLine(r.left, top ? r.top : r.bottom, r.right, top ? r.top : r.bottom, mLinePaint);
        }
        if (bottomLine) {
            c.drawLine(r.left, r.bottom, r.right, r.bottom, mLinePaint);
        }
    }

    public void renderAxisLabels(Canvas c, List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        paint();
        RectF r = mViewPortHandler.getContentRect();
        // All positions but TOP put labels below the content here, whereas MPAndroidChart draws
        // the INSIDE positions within the content and BOTH_SIDED on both edges.
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? r.top - mXAxis.getYOffset() : r.bottom + mXAxis.getYOffset();
        MPPointF anchor = new MPPointF(0.5f, top ? 1f : 0f);
        for (float[] l : labels(xVals)) {
            float px = pixelOf(l[0] + mXAxis.getLabelXOffset());
            String text = labelText(l, xVals);
            if (text != null && px >= r.left - 1 && px <= r.right + 1) {
                // The angle is always 0 here, where MPAndroidChart rotates labels by the axis's
                // label rotation angle.
                drawLabel(c, text, px, y, anchor, 0f);
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderLimitLines(Canvas c, boolean behindData) {
        RectF r = mViewPortHandler.getContentRect();
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (l.isEnabled() && l.isBehindData(mXAxis.isDrawLimitLinesBehindDataEnabled()) == behindData) {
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
