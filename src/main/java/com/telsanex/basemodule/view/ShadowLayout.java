package com.telsanex.basemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow under a white rounded card, inset by the shadow's blur
 * radius, and its children on top of the card.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private final float blur;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        blur = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        // The shadow falls half the blur radius below the card.
        paint.setShadowLayer(blur, 0, blur / 2, 0x33000000);
        // setShadowLayer on shapes is drawn only in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        card.set(blur, blur, getWidth() - blur, getHeight() - blur);
        canvas.drawRoundRect(card, blur, blur, paint);
    }
}
