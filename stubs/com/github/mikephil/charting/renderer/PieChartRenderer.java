// Stands in for MPAndroidChart's PieChartRenderer: draws pie slices, the hole, the centre text and the slice labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChartRenderer extends DataRenderer {
    private final PieChart mPie;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart) {
        super(chart);
        mPie = chart;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private PieDataSet set() {
        return (PieDataSet) mPie.getData().getSet(0);
    }

    private float holeRadius(float r) {
        return mPie.isDrawHoleEnabled() ? r * mPie.getHoleRadius() / 100f : 0f;
    }

    /** The middle angle (absolute, in degrees) of a slice and the radius halfway along it. */
    public float[] sliceMiddle(int index) {
        PieData data = mPie.getData();
        float total = data.getYValueSum();
        float start = mPie.getRotationAngle();
        for (int i = 0; i < index; i++) {
            start += set().getEntryForIndex(i).getY() / total * 360f * mChart.getPhaseY();
        }
        float sweep = set().getEntryForIndex(index).getY() / total * 360f * mChart.getPhaseY();
        float r = mPie.getCircleBox().width() / 2f;
        float hole = holeRadius(r);
        return new float[]{start + sweep / 2f, hole > 0 ? (r + hole) / 2f : r * 0.65f};
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = set();
        RectF box = mPie.getCircleBox();
        float r = box.width() / 2f;
        float hole = holeRadius(r);
        float total = mPie.getData().getYValueSum();
        Highlight h = mPie.getHighlighted();
        if (total > 0) {
            float start = mPie.getRotationAngle();
            float gap = (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / Math.max(r, 1f));
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getY() / total * 360f * mChart.getPhaseY();
                boolean selected = h != null && (int) h.getX() == i;
                float outer = r + (selected ? Utils.convertDpToPixel(set.getSelectionShift()) : 0f);
                float s = sweep > gap && set.getEntryCount() > 1 ? gap / 2f : 0f;
                if (sweep - 2 * s >= 360f) { // one whole slice: an arc of 360 degrees draws nothing
                    Path p = new Path();
                    p.addCircle(box.centerX(), box.centerY(), outer, Path.Direction.CW);
                    p.addCircle(box.centerX(), box.centerY(), hole, Path.Direction.CCW);
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawPath(p, mRenderPaint);
                } else if (sweep - 2 * s > 0) {
                    Path p = new Path();
                    RectF o = new RectF(box.centerX() - outer, box.centerY() - outer, box.centerX() + outer, box.centerY() + outer);
                    p.arcTo(o, start + s, sweep - 2 * s);
                    if (hole > 0) {
                        RectF in = new RectF(box.centerX() - hole, box.centerY() - hole, box.centerX() + hole, box.centerY() + hole);
                        p.arcTo(in, start + sweep - s, -(sweep - 2 * s));
                    } else {
                        p.lineTo(box.centerX(), box.centerY());
                    }
                    p.close();
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawPath(p, mRenderPaint);
                }
                start += sweep;
            }
        }
        // MPAndroidChart draws the hole, the transparent circle and the centre text in drawExtras,
        // but this stub draws them here, at the end of drawData.
        if (hole > 0) {
            Path ring = new Path();
            ring.setFillType(Path.FillType.EVEN_ODD);
            ring.addCircle(box.centerX(), box.centerY(), Math.max(hole, r * mPie.getTransparentCircleRadius() / 100f), Path.Direction.CW);
            ring.addCircle(box.centerX(), box.centerY(), hole, Path.Direction.CW);
            mRenderPaint.setColor(mPie.getTransparentCircleColor());
            // The alpha is fixed at 100 here, whereas MPAndroidChart uses the chart's transparent
            // circle alpha setting.
            mRenderPaint.setAlpha(100);
            c.drawPath(ring, mRenderPaint);
            mRenderPaint.setColor(mPie.getHoleColor());
            c.drawCircle(box.centerX(), box.centerY(), hole, mRenderPaint);
        }
        drawCenterText(c, box);
    }

    private void drawCenterText(Canvas c, RectF box) {
        String text = mPie.getCenterText().toString();
        if (!mPie.isDrawCenterTextEnabled() || text.isEmpty()) {
            return;
        }
        mLabelPaint.setColor(mPie.getCenterTextColor());
        mLabelPaint.setTextSize(mPie.getCenterTextSize());
        // Lines break only at newline characters here, while MPAndroidChart lays the centre text
        // out with a StaticLayout that also wraps it to fit the hole.
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float lineH = fm.descent - fm.ascent;
        float y = box.centerY() - lineH * lines.length / 2f - fm.ascent;
        for (String line : lines) {
            c.drawText(line, box.centerX(), y, mLabelPaint);
            y += lineH;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = set();
        float total = mPie.getData().getYValueSum();
        if (total <= 0) {
            return;
        }
        RectF box = mPie.getCircleBox();
        float r = box.width() / 2f;
        valuePaint(set);
        mLabelPaint.setColor(mPie.getEntryLabelColor());
        mLabelPaint.setTextSize(mPie.getEntryLabelTextSize());
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(Utils.convertDpToPixel(1f));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getY() <= 0) {
                continue;
            }
            float value = mPie.isUsePercentValuesEnabled() ? e.getY() / total * 100f : e.getY();
            String text = set.isDrawValuesEnabled() ? valueText(0, i, set, value) : null;
            String label = mPie.getSliceLabel(i, e);
            float[] mid = sliceMiddle(i);
            double a = Math.toRadians(mid[0]);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            boolean outValue = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean outLabel = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            if (outValue || outLabel) {
                float x1 = box.centerX() + cos * r;
                float y1 = box.centerY() + sin * r;
                float r2 = r * (1f + set.getValueLinePart1Length());
                float x2 = box.centerX() + cos * r2;
                float y2 = box.centerY() + sin * r2;
                float x3 = x2 + Math.signum(cos) * r * set.getValueLinePart2Length();
                // Without slice colours the line is always black here, while MPAndroidChart uses
                // the data set's value line colour, which is black by default.
                line.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : Color.BLACK);
                c.drawLine(x1, y1, x2, y2, line);
                c.drawLine(x2, y2, x3, y2, line);
                Paint.Align side = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
                float tx = x3 + Math.signum(cos) * Utils.convertDpToPixel(2f);
                draw(c, outLabel ? label : null, mLabelPaint, side, tx, y2 - Utils.convertDpToPixel(2f));
                draw(c, outValue ? text : null, mValuePaint, side, tx, y2 - mValuePaint.getFontMetrics().ascent);
            }
            float xi = box.centerX() + cos * mid[1];
            float yi = box.centerY() + sin * mid[1];
            draw(c, outValue ? null : text, mValuePaint, Paint.Align.CENTER, xi, yi);
            draw(c, outLabel ? null : label, mLabelPaint, Paint.Align.CENTER, xi, yi - mLabelPaint.getFontMetrics().ascent);
        }
    }

    private void draw(Canvas c, String text, Paint p, Paint.Align align, float x, float y) {
        if (text != null && !text.isEmpty()) {
            p.setTextAlign(align);
            c.drawText(text, x, y, p);
        }
    }

    /** The selected slice is drawn larger in drawData. */
    @Override
    public void drawHighlighted(Canvas c, Highlight h, Entry e) {
    }
}
