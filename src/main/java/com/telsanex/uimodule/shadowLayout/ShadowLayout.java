/*
 * onDraw paints a rounded rect with a transparent fill and a shadow layer behind the children, so
 * only the shadow shows. setmShadowColor changes the colour and redraws, and a fully transparent
 * colour skips the shadow.
 */
package com.telsanex.uimodule.shadowLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft rounded shadow behind its content area (inside its padding).
 * A transparent shadow colour draws none.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float blur;
    private int mShadowColor = Color.parseColor("#1a000000");

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        blur = 4 * density;
        // FrameLayout skips its own onDraw by default; without this, no shadow would be drawn.
        setWillNotDraw(false);
        // Shadow layers on shapes are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The fill stays transparent, so only the shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    public void setmShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(mShadowColor) != 0) {
            // The shadow is shifted down by half the blur: at density 2 the blur is 8 px, the drop
            // 4 px and the corner radius 16 px.
            shadowPaint.setShadowLayer(blur, 0, blur / 2, mShadowColor);
            // The rect lies inside the padding, so the padding leaves room within the view's
            // bounds for the blur to show.
            rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        }
        // Drawn after the shadow, so the children appear on top of it.
        super.onDraw(canvas);
    }
}
