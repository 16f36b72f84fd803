// Stands in for MPAndroidChart's BarLineChartBase: a chart with x and y axes, a scrollable and zoomable x range.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDragEnabled = true;
    protected boolean mDrawGridBackground = true;
    protected boolean mHighlightPerDrag = true;
    protected boolean mBottomLine;
    protected int mMaxVisibleCount = 100;
    private final Paint mGridBackgroundPaint = new Paint();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaling;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mTransformer = new Transformer(mViewPortHandler, isHorizontal());
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mTransformer, isHorizontal());
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mTransformer, isHorizontal());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (!mScaleEnabled) {
                    return false;
                }
                float f = d.getScaleFactor();
                // Without pinch zoom, only x is scaled here. MPAndroidChart instead zooms x or y
                // alone, whichever way the fingers are spread further apart.
                zoom(f, mPinchZoom ? f : 1f, d.getFocusX(), d.getFocusY());
                if (mGestureListener != null) {
                    // The listener gets null instead of a MotionEvent here, while MPAndroidChart
                    // passes the touch event to onChartScale.
                    mGestureListener.onChartScale(null, f, mPinchZoom ? f : 1f);
                }
                return true;
            }
        });
    }

    protected boolean isHorizontal() {
        return false;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public Transformer getTransformer() {
        return mTransformer;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** When dragging is off, moving a finger selects the value under it. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** Value labels are drawn only while fewer than this many entries are in view. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    /** Draws a line along the bottom of the content area. */
    public void setBottomLineVisible(boolean visible) {
        mBottomLine = visible;
    }

    /** Zooms by these factors, keeping the x value under the pixel (x, y) in place. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float anchor = mTransformer.xValueAt(x, y);
        RectF r = mViewPortHandler.getContentRect();
        float frac = isHorizontal() ? (r.bottom - y) / r.height() : (x - r.left) / r.width();
        mViewPortHandler.setScale(mViewPortHandler.getScaleX() * scaleX, mViewPortHandler.getScaleY() * scaleY);
        if (mData != null && r.width() > 1) {
            mViewPortHandler.setLowX(anchor - frac * mTransformer.getVisibleXRange());
        }
        invalidate();
    }

    /** Shows the whole range again. */
    public void fitScreen() {
        mViewPortHandler.setScale(1f, 1f);
        mViewPortHandler.setLowX(-Float.MAX_VALUE);
        invalidate();
    }

    /** Scrolls so that this x value is at the left edge. */
    public void moveViewToX(float xValue) {
        mViewPortHandler.setLowX(xValue);
        invalidate();
    }

    /** Scrolls over the given time so that this x value ends at the left edge. */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        prepare();
        // yValue and axis are ignored here, so only x moves. MPAndroidChart also centres the
        // viewport on yValue of that axis.
        ValueAnimator a = ValueAnimator.ofFloat(mData == null ? xValue : mViewPortHandler.getLowX(), xValue);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator an) {
                moveViewToX((Float) an.getAnimatedValue());
            }
        });
        startJob(a);
    }

    public float getLowestVisibleX() {
        prepare();
        return Math.max(mXAxis.mAxisMinimum, mViewPortHandler.getLowX());
    }

    public float getHighestVisibleX() {
        prepare();
        return Math.min(mXAxis.mAxisMaximum, mViewPortHandler.getLowX() + mTransformer.getVisibleXRange());
    }

    /** The first whole x index in view. */
    public int getLowestVisibleXIndex() {
        float low = getLowestVisibleX();
        return low <= 0 ? 0 : (int) (low + 1f);
    }

    /** The last whole x index in view, at most the last x label. */
    public int getHighestVisibleXIndex() {
        float high = getHighestVisibleX();
        List<String> x = mData == null ? null : mData.getXVals();
        int count = x == null ? Integer.MAX_VALUE : x.size();
        return high >= count ? count - 1 : (int) high;
    }

    /** Extra x room on each side of the values (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    /** Takes the axis ranges from the data, the content area from the view, and keeps the viewport inside. */
    protected void prepare() {
        if (mData == null) {
            return;
        }
        float xMin;
        float xMax;
        List<String> xVals = mData.getXVals();
        if (xVals != null) {
            xMin = 0f;
            xMax = Math.max(0, xVals.size() - 1);
        } else {
            xMin = Float.MAX_VALUE;
            xMax = -Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<?> s = mData.getSet(i);
                if (s.getEntryCount() > 0) {
                    xMin = Math.min(xMin, s.getXMin());
                    xMax = Math.max(xMax, s.getXMax());
                }
            }
            if (xMin > xMax) {
                xMin = 0f;
                xMax = 0f;
            }
        }
        float pad = xPadding();
        mXAxis.calculate(xMin - pad, xMax + pad);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mViewPortHandler.setLowX(mTransformer.clampLowX(mViewPortHandler.getLowX()));

        float[] legend = legendSize();
        float pad5 = Utils.convertDpToPixel(5f);
        float xRoom = mXAxisRenderer.labelRoom(xVals);
        float left = mExtraOffsets[0] + pad5;
        float top = mExtraOffsets[1] + pad5;
        float right = mExtraOffsets[2] + pad5 + legend[0];
        float bottom = mExtraOffsets[3] + pad5 + legend[1];
        if (isHorizontal()) {
            left += xRoom;
            bottom += Math.max(mAxisRendererLeft.labelRoom(), mAxisRendererRight.labelRoom());
        } else {
            left += mAxisRendererLeft.labelRoom();
            right += mAxisRendererRight.labelRoom();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += xRoom;
            } else {
                bottom += xRoom;
            }
        }
        mViewPortHandler.setContent(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void drawChart(Canvas c) {
        prepare();
        List<String> xVals = mData.getXVals();
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            c.drawRect(r, mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(c, xVals);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);
        mXAxisRenderer.renderLimitLines(c, true);
        mAxisRendererLeft.renderLimitLines(c, true);
        mAxisRendererRight.renderLimitLines(c, true);
        int saved = c.save();
        c.clipRect(r);
        mRenderer.drawData(c);
        if (mHighlight != null && mHighlightEntry != null) {
            mRenderer.drawHighlighted(c, mHighlight, mHighlightEntry);
        }
        c.restoreToCount(saved);
        mXAxisRenderer.renderLimitLines(c, false);
        mAxisRendererLeft.renderLimitLines(c, false);
        mAxisRendererRight.renderLimitLines(c, false);
        mXAxisRenderer.renderAxisLine(c, mBottomLine);
        mAxisRendererLeft.renderAxisLine(c);
        mAxisRendererRight.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c, xVals);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        mRenderer.drawValues(c);
        drawLegend(c);
    }

    /** The visible entry nearest to the touched x, taking the data set whose point is nearest the touch. */
    @Override
    protected Highlight pick(float x, float y) {
        if (mData == null) {
            return null;
        }
        prepare();
        float xv = mTransformer.xValueAt(x, y);
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> s = mData.getSet(i);
            if (!s.isVisible()) {
                continue;
            }
            Entry near = null;
            for (int j = 0; j < s.getEntryCount(); j++) {
                Entry e = s.getEntryForIndex(j);
                if (e.getY() > DataSet.GAP && (near == null || Math.abs(e.getX() - xv) < Math.abs(near.getX() - xv))) {
                    near = e;
                }
            }
            if (near == null || Math.abs(near.getX() - xv) > maxPickDistance()) {
                continue;
            }
            float[] p = mTransformer.pixel(near.getX(), near.getY());
            float d = isHorizontal() ? Math.abs(p[0] - x) : Math.abs(p[1] - y);
            if (d < bestDist) {
                bestDist = d;
                best = near;
                bestSet = i;
            }
        }
        return best == null ? null : picked(best, new Highlight(best.getX(), best.getY(), bestSet));
    }

    /** How far, in x units, a touch may be from a value and still select it. */
    protected float maxPickDistance() {
        return Float.MAX_VALUE;
    }

    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        return mTransformer.pixel(e.getX(), e.getY() * mPhaseY);
    }

    @Override
    protected void onTouch(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mScaling = mScaleDetector.isInProgress();
    }

    /** Moves the viewport with the finger, or selects under it when dragging is off. */
    @Override
    protected boolean onDrag(MotionEvent e, float dx, float dy) {
        if (mScaling) {
            return true;
        }
        if (!mDragEnabled) {
            if (mHighlightPerDrag && mHighlightPerTap) {
                highlightValue(pick(e.getX(), e.getY()));
            }
            return false;
        }
        if (mViewPortHandler.getScaleX() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float d = isHorizontal() ? -dy : dx;
        moveViewToX(mViewPortHandler.getLowX() + d / mTransformer.pixelsPerX());
        if (mGestureListener != null) {
            mGestureListener.onChartTranslate(e, -dx, -dy);
        }
        return true;
    }

    /** Lets the viewport glide on after a fling, slowing down by the friction. */
    @Override
    protected boolean onFlingX(float velocityX) {
        if (!mDragEnabled || !mDragDeceleration || isHorizontal()) {
            return false;
        }
        // A fling here is one 400 ms glide along x only, its length set from the speed and the
        // friction. MPAndroidChart instead scales the x and y velocity by the friction on every
        // frame until it nearly stops.
        float distance = -velocityX * mDecelerationFriction / 4f / mTransformer.pixelsPerX();
        ValueAnimator a = ValueAnimator.ofFloat(mViewPortHandler.getLowX(), mViewPortHandler.getLowX() + distance);
        a.setDuration(400);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator an) {
                mViewPortHandler.setLowX(mTransformer.clampLowX((Float) an.getAnimatedValue()));
                invalidate();
            }
        });
        startJob(a);
        return true;
    }
}
