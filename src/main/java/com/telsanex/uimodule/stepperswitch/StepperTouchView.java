/*
 * Its state is the knob offset and a busy flag. A drag sets offset from the distance to the down
 * point. On release, an offset of at least 0.9 either way calls startBusy, which snaps the knob to
 * that end, starts an endless pulse and reports lock or unlock. While busy, every touch is refused
 * until stopAnimation clears the flag, stops the pulse and centres the knob. onDraw maps the
 * offset to pixels through travel.
 */
package com.telsanex.uimodule.stepperswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A lock slider: a knob in the middle of a track. Dragged to the left end it means lock, to the
 * right end unlock; the listener hears which, and the knob stays there, pulsing, until
 * stopAnimation brings it back to the middle. A drag that ends short of an end springs back.
 */
public class StepperTouchView extends View {

    public interface OnLockListener {
        void onLock(boolean isLock);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Knob offset from the middle, -1 (left end) to 1 (right end). */
    private float offset;
    /**
     * The offset is measured from this point alone, so each drag starts from the middle, where up,
     * cancel and stopAnimation leave the knob.
     */
    private float downX;
    /**
     * True from startBusy until stopAnimation; while it is true, onTouchEvent returns false.
     */
    private boolean busy;
    /**
     * From 0 to 1, scaling the knob radius from 0.85 to 1.0 of half the height.
     */
    private float pulse;
    private ValueAnimator pulseAnimator;
    private OnLockListener lockListener;

    public StepperTouchView(Context context) {
        this(context, null);
    }

    public StepperTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void stopAnimation() {
        busy = false;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulse = 0;
        offset = 0;
        invalidate();
    }

    private float travel() {
        // How far the knob centre may move either way; a 300 by 100 view gives 100.
        return (getWidth() - getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not wider than it is tall there is no room to slide, so touches are
        // refused and the division by travel is never reached.
        if (busy || travel() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Keeps a parent from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a travel of 100, a finger 95 px right gives 0.95 and 150 px gives 1.
                offset = Math.max(-1, Math.min(1, (event.getX() - downX) / travel()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // With a travel of 100, a release at least 90 px from the start commits.
                if (Math.abs(offset) >= 0.9f) {
                    startBusy(offset < 0);
                } else {
                    offset = 0;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void startBusy(boolean isLock) {
        busy = true;
        offset = isLock ? -1 : 1;
        // The value runs 0 to 1 to 0 every 800 ms, repeating, so the knob swells and shrinks.
        pulseAnimator = ValueAnimator.ofFloat(0, 1, 0);
        pulseAnimator.setDuration(800);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(a -> {
            pulse = (float) a.getAnimatedValue();
            invalidate();
        });
        pulseAnimator.start();
        // The listener runs after the animator has started, so calling stopAnimation from it finds
        // the animator to cancel.
        if (lockListener != null) {
            lockListener.onLock(isLock);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the repeating redraws; busy stays set, so after the view is attached
        // again it still ignores touches until stopAnimation.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#1A000000"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At an offset of -1 in a 300 by 100 view the centre is at 50, equal to the radius, so the
        // knob meets the left end.
        float cx = getWidth() / 2f + offset * travel();
        paint.setColor(Color.parseColor("#FFA200"));
        canvas.drawCircle(cx, radius, radius * (0.85f + 0.15f * pulse), paint);
    }
}
