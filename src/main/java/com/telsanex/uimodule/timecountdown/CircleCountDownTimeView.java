/*
 * Counts down with a Runnable that reposts itself: each tick, one second after the last, lowers
 * leftSeconds, redraws and reports, then posts itself again while time is left and running is
 * still set. startCountAnimation resets leftSeconds to totalSeconds. Stop, pause and restart
 * change the running and pause flags and remove or post the pending tick. onDraw turns leftSeconds
 * over totalSeconds into the length of the orange arc.
 */
package com.telsanex.uimodule.timecountdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as the seconds set by setTime run out, with the seconds left in its centre.
 * The listener hears the seconds left after every tick, ending with 0.
 */
public class CircleCountDownTimeView extends View {

    public interface OnProgressCountListener {
        void onChange(int second);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int totalSeconds = 60; // the pairing screens start it without setTime for their 60 s configuring phase
    /**
     * Stays 0 until setTime or startCountAnimation sets it, so the view first shows "0s" and no
     * arc.
     */
    private int leftSeconds;
    private boolean running;
    private boolean pause;
    private OnProgressCountListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            leftSeconds--;
            invalidate();
            if (listener != null) {
                listener.onChange(leftSeconds);
            }
            // With 3 seconds, ticks at 1, 2 and 3 s report 2, 1 and 0, and the last one clears
            // running instead of posting again.
            if (leftSeconds > 0 && running) {
                postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public CircleCountDownTimeView(Context context) {
        this(context, null);
    }

    public CircleCountDownTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setTime(int seconds) {
        totalSeconds = seconds;
        leftSeconds = seconds;
        invalidate();
    }

    public void setOnProgressCountListener(OnProgressCountListener listener) {
        this.listener = listener;
    }

    /**
     * Counts down from the full time.
     */
    public void startCountAnimation() {
        // Stopping first removes a tick that is already posted, so starting twice does not run two
        // countdowns at once.
        stopAnimation();
        leftSeconds = totalSeconds;
        running = true;
        postDelayed(tick, 1000);
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        pause = false;
        removeCallbacks(tick);
    }

    public void pauseAnimation() {
        if (running) {
            // stopAnimation clears pause, so pause can only be set after it.
            stopAnimation();
            pause = true;
        }
    }

    public boolean isPause() {
        return pause;
    }

    /**
     * Goes on counting from where pauseAnimation stopped.
     */
    public void restartAnimation() {
        pause = false;
        running = true;
        postDelayed(tick, 1000);
    }

    /**
     * A ring 200dp across, or smaller where less room is given; a width the layout fills is kept
     * and the ring is drawn in its middle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        // With density 2 the ring wants 400px. An exact width of 1080 is kept and the height then
        // asks for min(400, 1080) = 400; an available width of 300 gives 300 by 300.
        setMeasuredDimension(width, resolveSize(Math.min(size, width), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so none runs after the view leaves its window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width keeps the thick stroke inside the view: a 400px square with
        // an 8px stroke gives a radius of 192.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        ringRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FFA200"));
        // The arc starts at -90°, the top of the ring, so 45 of 60 seconds left sweeps 270°. With
        // totalSeconds 0 no arc is drawn instead of dividing by zero.
        float sweep = totalSeconds > 0 ? 360f * leftSeconds / totalSeconds : 0;
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);
        // Shifting by half of descent plus ascent centres the text vertically on the middle of the
        // view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(leftSeconds + "s", getWidth() / 2f, y, textPaint);
    }
}
