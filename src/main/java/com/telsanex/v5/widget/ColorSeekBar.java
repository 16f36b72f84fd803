/*
 * Draws a gradient bar with a round thumb and maps touch positions to 0..100. onSizeChanged builds
 * the bar rectangle and its gradient shader from the view size. onDraw places the thumb from
 * mPosition and fills it with colorAt, and onTouchEvent turns each touch into a position through
 * setProgress. Only ACTION_UP calls the listener, so a drag redraws the bar without reporting
 * anything.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar filled with a gradient from android:startColor to android:endColor (black to white when
 * not given). Positions run 0..100 along it, bottom to top when android:orientation is vertical
 * (the default) or left to right when horizontal. The thumb shows the gradient's colour at the
 * position; the listener is told the position when the finger lifts.
 */
public class ColorSeekBar extends View {

    private static final int MAX = 100;
    /**
     * The order fixes the indexes read in the constructor: 0 is orientation, 1 is startColor and 2
     * is endColor.
     */
    private static final int[] ATTRS = {android.R.attr.orientation, android.R.attr.startColor, android.R.attr.endColor};

    private final boolean mVertical;
    private final int mStartColor;
    private final int mEndColor;
    private int mPosition;
    private final float mThumbRadius;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private OnColorChangeListener mListener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Any orientation value other than vertical gives a horizontal bar; a missing attribute
        // gives a vertical one.
        mVertical = a.getInt(0, LinearLayout.VERTICAL) == LinearLayout.VERTICAL;
        mStartColor = a.getColor(1, Color.BLACK);
        mEndColor = a.getColor(2, Color.WHITE);
        a.recycle();
        // The bar's thickness equals the thumb radius, half on each side of the centre line, and
        // the white edge stroke is a quarter of the radius.
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
        mThumbEdgePaint.setStyle(Paint.Style.STROKE);
        mThumbEdgePaint.setStrokeWidth(mThumbRadius / 4);
        mThumbEdgePaint.setColor(Color.WHITE);
        mThumbEdgePaint.setShadowLayer(2, 0, 0, Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    /** Moves the thumb without telling the listener; clamped to 0..100. */
    public void setProgress(int position) {
        mPosition = Math.max(0, Math.min(MAX, position));
        invalidate();
    }

    /** The gradient's colour at a position, blended channel by channel. */
    int colorAt(int position) {
        // With the default black to white, position 50 gives f = 0.5, so each colour channel is
        // round(0 + 255 * 0.5) = 128 and alpha stays 255, giving 0xFF808080.
        float f = (float) position / MAX;
        return Color.argb(
                Math.round(Color.alpha(mStartColor) + (Color.alpha(mEndColor) - Color.alpha(mStartColor)) * f),
                Math.round(Color.red(mStartColor) + (Color.red(mEndColor) - Color.red(mStartColor)) * f),
                Math.round(Color.green(mStartColor) + (Color.green(mEndColor) - Color.green(mStartColor)) * f),
                Math.round(Color.blue(mStartColor) + (Color.blue(mEndColor) - Color.blue(mStartColor)) * f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both ends are inset by the thumb radius so that a thumb at 0 or 100 stays inside the
        // view. The vertical gradient runs from the bottom up, which puts the start colour at
        // position 0.
        float half = mThumbRadius / 2;
        if (mVertical) {
            mBar.set(w / 2f - half, mThumbRadius, w / 2f + half, h - mThumbRadius);
            mBarPaint.setShader(new LinearGradient(0, mBar.bottom, 0, mBar.top, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        } else {
            mBar.set(mThumbRadius, h / 2f - half, w - mThumbRadius, h / 2f + half);
            mBarPaint.setShader(new LinearGradient(mBar.left, 0, mBar.right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mBar, mThumbRadius / 2, mThumbRadius / 2, mBarPaint);
        float f = (float) mPosition / MAX;
        // For example, a vertical bar 200 pixels high at position 25 puts the thumb 50 pixels
        // above the bar's bottom.
        float x = mVertical ? mBar.centerX() : mBar.left + mBar.width() * f;
        float y = mVertical ? mBar.bottom - mBar.height() * f : mBar.centerY();
        mThumbPaint.setColor(colorAt(mPosition));
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(x, y, mThumbRadius, mThumbEdgePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // f drops below 0 or rises above 1 when the finger is past an end of the bar; setProgress
        // then clamps the result to 0 or 100.
        float f = mVertical ? (mBar.bottom - event.getY()) / mBar.height() : (event.getX() - mBar.left) / mBar.width();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(Math.round(f * MAX));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(Math.round(f * MAX));
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(Math.round(f * MAX));
                if (mListener != null) {
                    // Reports the position after clamping, which is the same value the thumb now
                    // shows.
                    mListener.onColorChangeListener(mPosition);
                }
                return true;
            default:
                // ACTION_CANCEL lands here, so a cancelled drag leaves the thumb moved but tells
                // the listener nothing.
                return true;
        }
    }
}
