/*
 * Keeps a tracking flag that onTouchEvent sets from each action and onDraw reads. Every touch
 * event causes a redraw, so the progress label appears above the thumb on down and move, and goes
 * away after up or cancel.
 */
package com.telsanex.uimodule.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SeekBar that shows its value above the thumb while it is being dragged.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tracking;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The flag is set before super and the invalidate, so the redraw sees it; UP and CANCEL
        // clear it.
        tracking = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        boolean handled = super.onTouchEvent(event);
        invalidate();
        return handled;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tracking || getThumb() == null) {
            return;
        }
        // The thumb bounds are relative to the seek bar's translation by paddingLeft minus
        // thumbOffset; adding that back gives the thumb centre in view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
        // The baseline sits one descent above the thumb top, so the text stays clear of the thumb.
        canvas.drawText(String.valueOf(getProgress()), x, getThumb().getBounds().top - textPaint.descent(), textPaint);
    }
}
