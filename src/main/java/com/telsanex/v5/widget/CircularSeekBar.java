/*
 * Draws a ring-shaped seek bar and turns touches into progress. onDraw works out the arc and thumb
 * position from mProgress, while onTouchEvent converts the finger's offset from the centre into a
 * value through progressAt and passes it to updateProgress. updateProgress clamps the value, skips
 * unchanged values and notifies the listener. A drag has to begin with an ACTION_DOWN near the
 * ring, which sets mTracking; moves before that are ignored, and the stop callback fires only for
 * a drag that was started.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telsanex.v5.R;

/**
 * Seek bar drawn as a 270 degree ring open at the bottom: progress 0 sits at the lower left, the
 * maximum at the lower right and half way at the top. Dragging the thumb follows the finger's
 * angle around the centre.
 */
public class CircularSeekBar extends View {

    /**
     * Canvas angles run clockwise from the 3 o'clock direction, because y grows downward. So 135
     * is the lower left, and 135 + 270 = 405, which is 45, the lower right.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * Fixed at 100; onDraw, progressAt and the clamp in updateProgress all scale by it.
     */
    private final int mMax = 100;
    private int mProgress;
    private final float mStrokeWidth;
    private final float mThumbRadius;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mTracking;
    private OnCircularSeekBarChangeListener mListener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: a 6dp stroke and a 12dp thumb, converted to pixels by the screen
        // density.
        mStrokeWidth = 6 * density;
        mThumbRadius = 12 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.divider_color));
        // Copies the track's stroke style, width and round cap, so the progress arc differs only
        // in colour.
        mProgressPaint.set(mTrackPaint);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    /** Clamped to 0..100; the listener hears of it with fromUser false. */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(mMax, progress));
        // Because equal values return here, the listener is not called again while the finger
        // stays within one step. Since mProgress starts at 0, setProgress(0) on a new view reports
        // nothing.
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float radius() {
        // The ring is inset by the thumb radius so that the thumb, centred on the ring, stays
        // inside the view.
        return Math.min(getWidth(), getHeight()) / 2f - mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = SWEEP_ANGLE * mProgress / mMax;
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        canvas.drawArc(mArcRect, START_ANGLE, sweep, false, mProgressPaint);
        // For example, progress 50 gives a sweep of 135 and an angle of 270 degrees; with y
        // pointing down, sin is -1 and the thumb sits straight up.
        double thumb = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(cx + (float) (r * Math.cos(thumb)), cy + (float) (r * Math.sin(thumb)), mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the ring starts a drag; the centre and corners are ignored.
                double distance = Math.hypot(dx, dy);
                // The press counts if it lands within two thumb radii of the ring, on either side.
                if (Math.abs(distance - radius()) > mThumbRadius * 2) {
                    return false;
                }
                mTracking = true;
                // Stops a scrolling parent from taking over the gesture once a drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(dx, dy), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    updateProgress(progressAt(dx, dy), true);
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return mTracking;
        }
    }

    /**
     * Maps a point, relative to the centre, to progress by its angle along the ring. A point in
     * the open gap at the bottom goes to the nearer end.
     */
    private int progressAt(float dx, float dy) {
        // atan2 with y pointing down yields clockwise degrees in -180..180. The next line turns
        // this into the distance from the start angle, wrapped to 0..360. A touch straight up
        // gives -90, then ((-225 % 360) + 360) % 360 = 135, and round(135 / 270 * 100) = 50.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double along = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (along > SWEEP_ANGLE) {
            // In the gap, along runs from 270 to 360, and 315 is straight down. A value below 315
            // lies nearer the lower-right end, so it gives the maximum; a value above gives 0.
            return along < (SWEEP_ANGLE + 360) / 2 ? mMax : 0;
        }
        return (int) Math.round(along / SWEEP_ANGLE * mMax);
    }
}
