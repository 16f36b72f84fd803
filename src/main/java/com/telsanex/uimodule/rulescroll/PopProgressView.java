/*
 * Keeps one float value that is snapped to a multiple of UNIT_V counted from minValue and held
 * within minValue to maxValue by clamp. setValue, refreshView and drags all pass through clamp. A
 * drag turns finger travel into whole ticks and carries the leftover pixels, so slow moves still
 * add up. onDraw places tick i at i*tickSpacing from the centre pointer, standing for value +
 * i*UNIT_V. The range and unit setters do not re-clamp, so refreshView follows them.
 */
package com.telsanex.uimodule.rulescroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler dragged sideways under a fixed pointer, the value under the pointer shown in a bubble
 * above it. The value moves in steps of UNIT_V, one tick apart, and stays within the rule: 0 to
 * 1000 by default, or -MAX_VALUES/2 to MAX_VALUES/2 once setMAX_VALUES is called, so an offset
 * can go either way. The listener hears every change of value.
 */
public class PopProgressView extends View {

    public interface OnProgressChangedListener {
        void onValueChanged(float value);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between neighbouring ticks, 8 dp.
     */
    private final float tickSpacing;
    private float minValue = 0;
    private float maxValue = 1000;
    private float UNIT_V = 10;
    private String unitStr = "m";
    private float value;
    private float lastX;
    /**
     * Finger travel in pixels not yet worth a whole tick, carried between moves; its sign gives
     * the direction.
     */
    private float dragRemainder;
    private OnProgressChangedListener listener;

    public PopProgressView(Context context) {
        this(context, null);
    }

    public PopProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.WHITE);
        popPaint.setColor(Color.parseColor("#FFA200"));
        popPaint.setStrokeWidth(2 * density);
    }

    /**
     * A span of 200 gives a rule from -100 to 100; it returns this for chaining.
     */
    public PopProgressView setMAX_VALUES(float span) {
        minValue = -span / 2;
        maxValue = span / 2;
        return this;
    }

    public PopProgressView setUNIT_V(float unit) {
        UNIT_V = unit;
        return this;
    }

    public PopProgressView setUnitStr(String unitStr) {
        this.unitStr = unitStr;
        return this;
    }

    /**
     * Brings the current value back inside the rule and redraws it.
     */
    public void refreshView() {
        value = clamp(value);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        // Only drags call the listener; setValue does not.
        this.value = clamp(value);
        invalidate();
    }

    private float clamp(float v) {
        // With minValue 0 and UNIT_V 10, 37 snaps to 40. With minValue -100, -37 gives (63/10)
        // rounded to 6, and 6*10 - 100 = -40.
        float stepped = Math.round((v - minValue) / UNIT_V) * UNIT_V + minValue;
        return Math.max(minValue, Math.min(maxValue, stepped));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                // Keeps a parent, such as a scrolling container, from taking over the sideways
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Dragging the rule to the left brings higher values under the pointer.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero, so both directions work alike: with a spacing of
                // 16 px, 40 gives 2 steps with 8 left over, and -20 gives -1 step with -4 left
                // over.
                int steps = (int) (dragRemainder / tickSpacing);
                if (steps != 0) {
                    dragRemainder -= steps * tickSpacing;
                    float newValue = clamp(value + steps * UNIT_V);
                    // At either end clamp returns the same value, so there is no redraw and no
                    // callback, though the remainder is still used up.
                    if (newValue != value) {
                        value = newValue;
                        invalidate();
                        if (listener != null) {
                            listener.onValueChanged(value);
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    private String format(float v) {
        // Whole values print without decimals, others rounded to two places: 12 gives "12m" and
        // 2.5 gives "2.5m".
        return (v == Math.rint(v) ? String.valueOf((int) v) : String.valueOf(Math.round(v * 100) / 100f)) + unitStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float baseY = getHeight() - getPaddingBottom();
        float tickTop = getHeight() / 2f;
        // The first index whose tick value is not below minValue; with value 30, minValue 0 and
        // UNIT_V 10 it is -3, the rule's start three spacings left of the centre.
        int first = (int) Math.ceil((minValue - value) / UNIT_V);
        // Half a unit of slack lets the tick for maxValue draw despite float error.
        for (int i = first; minValue <= value + i * UNIT_V && value + i * UNIT_V <= maxValue + UNIT_V / 2; i++) {
            float x = centre + i * tickSpacing;
            // x grows with i, so the loop stops past the right edge; ticks left of the view are
            // skipped.
            if (x > getWidth()) {
                break;
            }
            if (x < 0) {
                continue;
            }
            // Ticks are counted from minValue, so every fifth one from the start of the rule is
            // long and starts at mid-height, while the rest start halfway down.
            long tick = Math.round((value + i * UNIT_V - minValue) / UNIT_V);
            canvas.drawLine(x, tick % 5 == 0 ? tickTop : (tickTop + baseY) / 2, x, baseY, linePaint);
        }
        canvas.drawLine(centre, tickTop, centre, baseY, popPaint);
        String text = format(value);
        // The bubble is as wide as the text plus half a text size on each side, and 1.8 text sizes
        // tall.
        float halfWidth = textPaint.measureText(text) / 2 + textPaint.getTextSize() / 2;
        float popBottom = tickTop - popPaint.getStrokeWidth();
        RectF pop = new RectF(centre - halfWidth, popBottom - textPaint.getTextSize() * 1.8f, centre + halfWidth, popBottom);
        canvas.drawRoundRect(pop, pop.height() / 2, pop.height() / 2, popPaint);
        // Offsetting the baseline by half of descent plus ascent centres the text vertically in
        // the bubble.
        canvas.drawText(text, centre, pop.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
