/*
 * Shows and drives a seek bar vertically. Measurement swaps width and height, drawing rotates the
 * canvas by -90 degrees, and touches map the finger's y position to progress, with the top at max.
 * The listener given to setOnSeekBarChangeListener is kept here and called only from onTouchEvent;
 * the base class never receives it. setProgress and ACTION_MOVE both call onSizeChanged with the
 * stored size to force a redraw.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends AppCompatSeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the listener given to setOnSeekBarChangeListener and never passes it to the base
     * class. Until one is set it refers to this view's own empty callbacks.
     */
    private SeekBar.OnSeekBarChangeListener onChangeListener = this;
    /**
     * Last size seen by onSizeChanged, reused by setProgress; before the first layout all four are
     * 0.
     */
    private int width;
    private int height;
    private int oldWidth;
    private int oldHeight;

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas c) {
        // 将SeekBar转转90度
        c.rotate(-90);
        // 将旋转后的视图移动回来
        c.translate(-getHeight(), 0);
        super.onDraw(c);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // Measures with the specs swapped, so the base sizes a horizontal bar whose length fits
        // this view's height, then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // 高和宽调换
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the size swapped, so the base lays out its horizontal track along this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onChangeListener.onStartTrackingTouch(this);
                setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 由手指纵坐标换算进度
                int p = getMax() - (int) (getMax() * event.getY() / getHeight());
                // With max 100, height 400 and y 100: 100 - (int)(100*100/400) = 75. A y below the
                // bottom gives a negative value, clamped here to 0, and a y above the top exceeds
                // max and is clamped to max.
                if (p < 0) {
                    p = 0;
                }
                else if (p > getMax()) {
                    p = getMax();
                }
                // The listener hears the new value before setProgress stores it, with fromUser
                // always true.
                onChangeListener.onProgressChanged(this, p, true);
                setProgress(p);

                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                // Release computes the same value but reports only stop tracking, not a progress
                // change.
                int p2 = getMax() - (int) (getMax() * event.getY() / getHeight());
                if (p2 < 0) {
                    p2 = 0;
                }
                else if (p2 > getMax()) {
                    p2 = getMax();
                }
                setProgress(p2);
                onChangeListener.onStopTrackingTouch(this);
                setSelected(false);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves the progress and the selected state as they are.
                break;
        }
        // Every event is consumed while the view is enabled.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onChangeListener) {
        // Stores the listener here only; the base class is not given it.
        this.onChangeListener = onChangeListener;
    }

    @Override
    public synchronized void setProgress(int progress) {

        // Negative progress becomes 0; the base ProgressBar limits values above max.
        if(progress>=0){
            super.setProgress(progress);
        }else {
            super.setProgress(0);
        }
        onSizeChanged(width, height, oldWidth, oldHeight);

    }

}
