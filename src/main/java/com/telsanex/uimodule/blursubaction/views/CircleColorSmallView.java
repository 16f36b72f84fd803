/*
 * Draws one anti-aliased circle, centred, whose diameter is the view's smaller side. setColor
 * changes the paint and redraws.
 */
package com.telsanex.uimodule.blursubaction.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A dot filled with the colour it is given.
 */
public class CircleColorSmallView extends View {
    /**
     * The paint starts black until setColor is called.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorSmallView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
