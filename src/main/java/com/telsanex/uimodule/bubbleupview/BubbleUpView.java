/*
 * A single repeating animator drives a shared progress value from 0 to 1 every 6 seconds. Each
 * frame places the bubbles from that value and a fixed table. Nothing is drawn while the animator
 * is stopped.
 */
package com.telsanex.uimodule.bubbleupview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Bubbles rising from the bottom edge while the heating is on; each bubble has its own column,
 * size and speed and starts again at the bottom once it leaves the top.
 */
public class BubbleUpView extends View {
    /** Per bubble: column (fraction of the width), radius in dp, rises per cycle, phase. */
    private static final float[][] BUBBLES = {
            {0.15f, 6, 1, 0.1f}, {0.35f, 4, 2, 0.6f}, {0.5f, 8, 1, 0.35f},
            {0.68f, 5, 2, 0.8f}, {0.85f, 7, 1, 0.5f}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float progress;
    private ValueAnimator animator;

    public BubbleUpView(Context context) {
        this(context, null);
    }

    public BubbleUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#66FFFFFF"));
    }

    public void startBubbleAnimation() {
        // Calling start again while the animation runs keeps the current animator.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopBubbleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws so that onDraw clears the bubbles.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep running after the view leaves the window.
        stopBubbleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        for (float[] b : BUBBLES) {
            float radius = b[1] * density;
            // Adding the phase and wrapping to 0..1 staggers the bubbles; for example, speed 2 and
            // phase 0.6 at progress 0.3 give 0.2. Whole-number speeds make progress 0 and 1 land
            // on the same point, so each restart shows no jump.
            float rise = (progress * b[2] + b[3]) % 1f;
            // Rise 0 puts the bubble one radius below the bottom edge and rise 1 one radius above
            // the top, so it enters and leaves unseen. For example, height 400 and radius 8 at
            // rise 0.2 give y = 408 - 83.2 = 324.8.
            float y = getHeight() + radius - rise * (getHeight() + 2 * radius);
            canvas.drawCircle(b[0] * getWidth(), y, radius, paint);
        }
    }
}
