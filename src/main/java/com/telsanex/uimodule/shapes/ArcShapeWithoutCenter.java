package com.telsanex.uimodule.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

/**
 * An arc line along the edge of the shape's oval, without the wedge to the centre that
 * ArcShape draws. Angles are in degrees, clockwise from 3 o'clock.
 */
public class ArcShapeWithoutCenter extends RectShape {
    private final float startAngle;
    private final float sweepAngle;

    public ArcShapeWithoutCenter(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float stroke = Math.max(2, paint.getStrokeWidth());
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(rect());
        oval.inset(stroke / 2, stroke / 2);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        paint.setStyle(style);
    }
}
