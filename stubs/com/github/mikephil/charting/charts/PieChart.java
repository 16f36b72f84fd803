// Stands in for MPAndroidChart's PieChart: a chart that draws its values as slices of a circle, with a hole and a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = Utils.convertDpToPixel(12f);
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mBoxSize;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = Utils.convertDpToPixel(13f);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new PieChartRenderer(this);
    }

    /** Values are shown as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = Utils.convertDpToPixel(size);
    }

    public float getCenterTextSize() {
        return mCenterTextSize;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public int getCenterTextColor() {
        return mCenterTextColor;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    /** Radius, in percent, of the half-transparent ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360 + 360) % 360;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Lets a drag turn the pie; taps select slices either way. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** The largest the pie's diameter may be, in pixels; 0 lets it fill the view. */
    public void setBoxSize(float size) {
        mBoxSize = size;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return mEntryLabelColor;
    }

    /** Slice label size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = Utils.convertDpToPixel(size);
    }

    public float getEntryLabelTextSize() {
        return mEntryLabelTextSize;
    }

    /** The square the pie is drawn in, inside the offsets and the legend. */
    public RectF getCircleBox() {
        float[] legend = legendSize();
        float pad = Utils.convertDpToPixel(5f);
        float shift = Utils.convertDpToPixel(mData == null ? 0f : ((PieDataSet) mData.getSet(0)).getSelectionShift());
        float left = mExtraOffsets[0] + pad + shift;
        float top = mExtraOffsets[1] + pad + shift;
        float right = getWidth() - mExtraOffsets[2] - pad - shift - legend[0];
        float bottom = getHeight() - mExtraOffsets[3] - pad - shift - legend[1];
        float d = Math.max(0f, Math.min(right - left, bottom - top));
        if (mData != null) {
            PieDataSet set = (PieDataSet) mData.getSet(0);
            if (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                    || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                d = Math.max(0f, d - Utils.convertDpToPixel(24f)) / (1f + set.getValueLinePart1Length());
            }
        }
        if (mBoxSize > 0) {
            d = Math.min(d, mBoxSize);
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mCircleBox.set(cx - d / 2, cy - d / 2, cx + d / 2, cy + d / 2);
        return mCircleBox;
    }

    /** The label of a slice: its entry's own label, else the x label at its index. */
    public String getSliceLabel(int index, Entry e) {
        return e instanceof PieEntry ? ((PieEntry) e).getLabel() : getXValue(index);
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        DataSet<?> set = mData.getSet(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = getSliceLabel(i, set.getEntryForIndex(i));
            if (label != null && !label.isEmpty()) {
                labels.add(label);
                colors.add(set.getColor(i));
            }
        }
    }

    /**
     * Unlike the library's PieChart, whose onDraw also calls the renderer's drawHighlighted for
     * the selected slices and drawExtras for the hole and centre text, this calls only drawData
     * and drawValues, then draws the legend.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        mRenderer.drawData(canvas);
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
    }

    /** The slice under the touch, outside the hole; its highlight's x is the slice index. */
    @Override
    protected Highlight pick(float x, float y) {
        RectF box = getCircleBox();
        float r = box.width() / 2f;
        double dist = Math.hypot(x - box.centerX(), y - box.centerY());
        float total = mData.getYValueSum();
        if (dist > r || mDrawHole && dist < r * mHoleRadius / 100f || total <= 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - box.centerY(), x - box.centerX()));
        angle = ((angle - mRotationAngle) % 360 + 360) % 360;
        DataSet<?> set = mData.getSet(0);
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = e.getY() / total * 360f * mPhaseY;
            if (angle >= start && angle < start + sweep) {
                return picked(e, new Highlight(i, e.getY(), 0));
            }
            start += sweep;
        }
        return null;
    }

    /** Turns the pie by the angle the finger moved around its centre. */
    @Override
    protected boolean onDrag(MotionEvent e, float dx, float dy) {
        if (!mRotationEnabled) {
            return false;
        }
        RectF box = getCircleBox();
        double now = Math.atan2(e.getY() - box.centerY(), e.getX() - box.centerX());
        double before = Math.atan2(e.getY() + dy - box.centerY(), e.getX() + dx - box.centerX());
        setRotationAngle(mRotationAngle + (float) Math.toDegrees(now - before));
        return true;
    }

    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        RectF box = getCircleBox();
        float[] mid = ((PieChartRenderer) mRenderer).sliceMiddle((int) h.getX());
        double a = Math.toRadians(mid[0]);
        return new float[]{(float) (box.centerX() + Math.cos(a) * mid[1]), (float) (box.centerY() + Math.sin(a) * mid[1])};
    }
}
