/*
 * A drag offset, shift, moves the line pattern. setStartY anchors a new drag to the current
 * offset, updateLineView follows the finger, and cancelScroll animates the offset back to zero
 * over 300 ms.
 */
package com.telsanex.uimodule.bubbleupview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ruler of horizontal lines that moves with a finger dragged beside it (setStartY, then
 * updateLineView) and glides back into place on cancelScroll.
 */
public class ScrollRuleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private float startY;
    private float shift;
    private boolean open;
    private ValueAnimator backAnimator;

    public ScrollRuleView(Context context) {
        this(context, null);
    }

    public ScrollRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setStartY(float y) {
        // Stops a return animation that is still running so it does not overwrite the new drag.
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // Subtracting the current shift lets a new drag continue from where the lines are instead
        // of jumping.
        startY = y - shift;
    }

    public void updateLineView(float y) {
        shift = y - startY;
        invalidate();
    }

    public void cancelScroll() {
        backAnimator = ValueAnimator.ofFloat(shift, 0);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(a -> {
            shift = (float) a.getAnimatedValue();
            invalidate();
        });
        backAnimator.start();
    }

    public void showOpenLineColor(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(open ? Color.parseColor("#FFA200") : Color.parseColor("#CCCCCC"));
        // Java's % keeps the sign, so a negative remainder is moved into 0..spacing to find the
        // first visible line.
        float first = shift % spacing;
        if (first < 0) {
            first += spacing;
        }
        // This is the index of the line drawn at first, so the long lines move with the pattern.
        // For example, spacing 16 and shift -20 give first = 12 and index 2, so the long index-5
        // line sits at 60.
        int index = -(int) Math.floor(shift / spacing);
        for (float y = first; y < getHeight(); y += spacing, index++) {
            // Every fifth line is a long one.
            float length = index % 5 == 0 ? getWidth() : getWidth() / 2f;
            // Lines are drawn from the right edge leftwards.
            canvas.drawLine(getWidth() - length, y, getWidth(), y, paint);
        }
    }
}
