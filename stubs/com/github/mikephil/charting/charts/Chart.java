// Stands in for MPAndroidChart's Chart: the view that holds chart data, draws it and handles taps and animation.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected DataRenderer mRenderer;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected MarkerView mMarker;
    protected boolean mDrawMarkers = true;
    protected boolean mHighlightPerTap = true;
    protected boolean mTouchEnabled = true;
    protected boolean mCustomChart;
    protected boolean mDragDeceleration = true;
    protected float mDecelerationFriction = 0.9f;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    protected final float[] mExtraOffsets = new float[4];
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDescX = Float.NaN;
    private float mDescY = Float.NaN;
    private final List<ValueAnimator> mJobs = new ArrayList<>();
    private final GestureDetector mGestures;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDescription.setText("Description Label");
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                if (mHighlightPerTap) {
                    Highlight h = pick(e.getX(), e.getY());
                    boolean same = h != null && mHighlight != null && h.getX() == mHighlight.getX()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex();
                    select(same ? null : h, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return onDrag(e2, dx, dy);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, vx, vy);
                }
                return onFlingX(vx);
            }
        });
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    /** Stops the running animations and moves. */
    public void clearAllJobs() {
        for (ValueAnimator a : new ArrayList<>(mJobs)) {
            a.cancel();
        }
        mJobs.clear();
    }

    /** Redraws after the data or its settings changed; ranges are taken again when drawing. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String text) {
        mDescription.setText(text);
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Draws the description with its baseline's right end at this pixel. */
    public void setDescriptionPosition(float x, float y) {
        mDescX = x;
        mDescY = y;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDeceleration = enabled;
    }

    /** How much of a fling's speed is kept, between 0 and 0.999. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDecelerationFriction = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    public void setMarker(MarkerView marker) {
        // This stub also ties the marker to this chart when the marker has no chart yet, while
        // MPAndroidChart's setMarker only stores it.
        mMarker = marker;
        if (marker != null && marker.getChartView() == null) {
            marker.setChartView(this);
        }
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkers = enabled;
    }

    /** Selects a value without telling the listener; null clears the selection. */
    public void highlightValue(Highlight h) {
        select(h, false);
    }

    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept here, while MPAndroidChart highlights every one in the
        // array.
        select(highs == null || highs.length == 0 ? null : highs[0], false);
    }

    public void animateX(int durationMillis) {
        animate(true, durationMillis, null);
    }

    public void animateX(int durationMillis, TimeInterpolator easing) {
        animate(true, durationMillis, easing);
    }

    public void animateY(int durationMillis) {
        animate(false, durationMillis, null);
    }

    public void animateY(int durationMillis, TimeInterpolator easing) {
        animate(false, durationMillis, easing);
    }

    private void animate(final boolean x, int durationMillis, TimeInterpolator easing) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.setInterpolator(easing != null ? easing : new LinearInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator an) {
                if (x) {
                    mPhaseX = (Float) an.getAnimatedValue();
                } else {
                    mPhaseY = (Float) an.getAnimatedValue();
                }
                invalidate();
            }
        });
        startJob(a);
    }

    protected void startJob(final ValueAnimator a) {
        mJobs.add(a);
        a.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mJobs.remove(a);
            }
        });
        a.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = Utils.convertDpToPixel(left);
        mExtraOffsets[1] = Utils.convertDpToPixel(top);
        mExtraOffsets[2] = Utils.convertDpToPixel(right);
        mExtraOffsets[3] = Utils.convertDpToPixel(bottom);
    }

    /** Turns on the value texts given through setYValues and the count limit of the renderer. */
    public void setCustomChart(boolean custom) {
        mCustomChart = custom;
    }

    public boolean isCustomChart() {
        return mCustomChart;
    }

    /** Texts drawn as the value labels of the first data set, one per entry; null draws none. */
    public void setYValues(List<String> values) {
        mRenderer.setYValues(values == null ? null : Collections.singletonList(values));
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** The x label at an index, for data built with x labels. */
    public String getXValue(int index) {
        List<String> x = mData == null ? null : mData.getXVals();
        return x == null || index < 0 || index >= x.size() ? null : x.get(index);
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** The value under a touch point, or null; sets the picked entry aside for select. */
    protected abstract Highlight pick(float x, float y);

    /** Where on screen the marker for a selected value points. */
    protected abstract float[] markerPosition(Highlight h, Entry e);

    protected abstract void drawChart(Canvas canvas);

    protected boolean onDrag(MotionEvent e, float dx, float dy) {
        return false;
    }

    protected boolean onFlingX(float velocityX) {
        return false;
    }

    private Entry mPicked;

    protected Highlight picked(Entry e, Highlight h) {
        mPicked = e;
        return h;
    }

    private void select(Highlight h, boolean callListener) {
        if (h != null && mPicked == null && mData != null && h.getDataSetIndex() < mData.getDataSetCount()) {
            DataSet<?> set = mData.getSet(h.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getX() == h.getX()) {
                    mPicked = set.getEntryForIndex(i);
                }
            }
        }
        mHighlight = h == null || mPicked == null ? null : h;
        mHighlightEntry = mHighlight == null ? null : mPicked;
        mPicked = null;
        invalidate();
        if (!callListener || mSelectionListener == null) {
            return;
        }
        if (mHighlight == null) {
            mSelectionListener.onNothingSelected();
        } else {
            mSelectionListener.onValueSelected(mHighlightEntry, mHighlight);
            mSelectionListener.onValueSelected(mHighlightEntry, mHighlight.getDataSetIndex(),
                    new com.github.mikephil.charting.utils.Highlight(mHighlightEntry.getXIndex(), mHighlight.getDataSetIndex()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        onTouch(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    protected void onTouch(MotionEvent event) {
    }

    protected boolean hasValues() {
        if (mData == null) {
            return false;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            if (mData.getSet(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (!hasValues()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        drawDescription(canvas);
        if (mMarker != null && mDrawMarkers && mHighlight != null && mHighlightEntry != null) {
            float[] p = markerPosition(mHighlight, mHighlightEntry);
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, p[0], p[1]);
        }
    }

    /** The legend's labels and colours: one per labelled data set. */
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getSet(i);
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    /** The room the legend takes: its width at the right or its height at the bottom. */
    protected float[] legendSize() {
        List<String> labels = new ArrayList<>();
        if (mLegend.isEnabled() && mData != null) {
            legendEntries(labels, new ArrayList<Integer>());
        }
        if (labels.isEmpty()) {
            return new float[]{0f, 0f};
        }
        legendPaint();
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float w = 0f;
            for (String l : labels) {
                w = Math.max(w, mTextPaint.measureText(l));
            }
            return new float[]{w + formRoom() + 2 * mLegend.getXOffset(), 0f};
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return new float[]{0f, Math.max(fm.descent - fm.ascent, mLegend.getFormSize()) + 2 * mLegend.getYOffset()};
    }

    private void legendPaint() {
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float formRoom() {
        return mLegend.getForm() == Legend.LegendForm.NULL ? 0f : mLegend.getFormSize() + mLegend.getXEntrySpace() / 2;
    }

    protected void drawLegend(Canvas c) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        legendEntries(labels, colors);
        legendPaint();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float lineH = Math.max(fm.descent - fm.ascent, mLegend.getFormSize());
        boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
        float x = right ? getWidth() - legendSize()[0] + mLegend.getXOffset() : mLegend.getXOffset();
        float y = right ? (getHeight() - labels.size() * (lineH + mLegend.getYEntrySpace())) / 2f
                : getHeight() - mLegend.getYOffset() - lineH;
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        form.setStrokeWidth(Utils.convertDpToPixel(3f));
        float size = mLegend.getFormSize();
        for (int i = 0; i < labels.size(); i++) {
            float cy = y + lineH / 2f;
            float lx = x;
            form.setColor(colors.get(i));
            switch (mLegend.getForm()) {
                case SQUARE:
                    c.drawRect(lx, cy - size / 2, lx + size, cy + size / 2, form);
                    break;
                case CIRCLE:
                    c.drawCircle(lx + size / 2, cy, size / 2, form);
                    break;
                case LINE:
                    c.drawLine(lx, cy, lx + size, cy, form);
                    break;
                default:
                    break;
            }
            lx += formRoom();
            mTextPaint.setColor(mLegend.getTextColor());
            c.drawText(labels.get(i), lx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
            if (right) {
                y += lineH + mLegend.getYEntrySpace();
            } else {
                x = lx + mTextPaint.measureText(labels.get(i)) + mLegend.getXEntrySpace();
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text.isEmpty()) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(mDescription.getTextSize());
        float x = Float.isNaN(mDescX) ? getWidth() - mDescription.getXOffset() : mDescX;
        float y = Float.isNaN(mDescY) ? getHeight() - mDescription.getYOffset() : mDescY;
        canvas.drawText(text, x, y, mTextPaint);
    }
}
