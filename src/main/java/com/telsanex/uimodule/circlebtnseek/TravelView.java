/*
 * Holds the range, the current temperature and the on/off and heating flags, and redraws from
 * them. A touch anywhere sets the temperature from the finger's angle around the centre. A reveal
 * factor animated from 0 to 1 grows the coloured arc and the thumb from the arc's start.
 */
package com.telsanex.uimodule.circlebtnseek;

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
 * A temperature dial: a 270 degree arc from the lowest temperature (bottom left) to the highest
 * (bottom right) with a thumb on the set temperature, which its centre reads (e.g. "22℃").
 * Dragging the thumb moves it in whole degrees; on release the listener gets the chosen
 * temperature as text. Heating modes draw the arc warm, others cool, and a switched-off unit
 * draws it grey.
 */
public class TravelView extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so 135 is bottom left and 135 + 270 ends at
     * bottom right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;
    /**
     * Mode strings that count as heating; any other mode, or null, counts as not heating.
     */
    private static final String[] HEAT_MODES = {"1", "8", "10", "12"};

    public interface OnProgressChangeListener {
        void onProgressChanged(String text);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int minTemp = 16;
    private int maxTemp = 30;
    private int temp = 16;
    private boolean open;
    private boolean heat;
    private boolean dragging;
    /** How much of the arc is shown, 0 to 1; the open and close animations run it. */
    private float reveal = 1;
    private OnProgressChangeListener listener;

    public TravelView(Context context) {
        this(context, null);
    }

    public TravelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setTempValue(int minTemp, int maxTemp) {
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        invalidate();
    }

    public void setDefaultTemp(int temp) {
        // Stores the value as given, without clamping it to the range or asking for a redraw.
        this.temp = temp;
    }

    /**
     * Puts the thumb on this temperature, kept inside the dial's range.
     */
    public void showTempPosition(int temp) {
        this.temp = Math.max(minTemp, Math.min(maxTemp, temp));
        invalidate();
    }

    public void showOpenState(boolean open) {
        this.open = open;
        invalidate();
    }

    public void setMode(String mode) {
        heat = false;
        for (String m : HEAT_MODES) {
            // Set when the mode matches any listed string. Calling equals on the listed string
            // means a null mode simply does not match.
            heat |= m.equals(mode);
        }
        invalidate();
    }

    /**
     * Both this and the close animation start the reveal from 0, so the arc and thumb sweep out
     * from the start in the new state's colour.
     */
    public void startOpenAnimation() {
        open = true;
        animateReveal(0, 1);
    }

    public void startCloseAnimation() {
        open = false;
        animateReveal(0, 1);
    }

    private void animateReveal(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            reveal = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float tempToAngle(int value) {
        // Kept at least 1 so an equal minimum and maximum do not divide by zero. For example, 16
        // to 30 maps 23 to 135 + 270 * 7 / 14 = 270, straight up.
        int range = Math.max(1, maxTemp - minTemp);
        return START_ANGLE + SWEEP * (value - minTemp) / range;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the drag. The temperature changes only
                // on move, not on the first touch.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Angle measured clockwise from the arc's start, 0..360.
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE;
                while (angle < 0) {
                    angle += 360;
                }
                if (angle <= SWEEP) {
                    // Touches in the bottom gap, past the sweep, are ignored. For example, a touch
                    // straight above the centre gives atan2 -90, so an angle of 135 and, for 16 to
                    // 30, 16 + round(7) = 23.
                    temp = minTemp + Math.round(angle / SWEEP * (maxTemp - minTemp));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Reports only a release that ends a drag begun in this view; a cancelled gesture
                // reports nothing.
                if (dragging && listener != null) {
                    listener.onProgressChanged(String.valueOf(temp));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        // Inset by the stroke width so that the stroke and the thumb, whose radius equals the
        // stroke width, stay inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setColor(Color.parseColor("#E5E5E5"));
        // The full grey track is drawn first, then the coloured part on top from the start to the
        // thumb.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP, false, arcPaint);
        int color = !open ? Color.parseColor("#BBBBBB") : heat ? Color.parseColor("#FF7E3A") : Color.parseColor("#3AA8FF");
        arcPaint.setColor(color);
        float angle = tempToAngle(temp);
        // reveal scales the coloured sweep, so at 0.5 only half the way to the thumb is drawn, and
        // the thumb below follows that end.
        canvas.drawArc(arcRect, START_ANGLE, (angle - START_ANGLE) * reveal, false, arcPaint);
        double rad = Math.toRadians(START_ANGLE + (angle - START_ANGLE) * reveal);
        canvas.drawCircle(cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), stroke, thumbPaint);
        // Ascent is negative, so subtracting the mean of descent and ascent centres the text
        // vertically. For example, ascent -40 and descent 10 put the baseline 15 px below cy.
        canvas.drawText(temp + "\u2103", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
