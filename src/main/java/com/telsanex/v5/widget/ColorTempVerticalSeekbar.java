package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The lamps' colour temperature bar: a LightVerticalSeekbar with a handle line across the top of
 * the fill, drawn in lineColor while the bar is usable and in tertiaryColor while it is not.
 */
public class ColorTempVerticalSeekbar extends LightVerticalSeekbar {

    public ColorTempVerticalSeekbar(Context context) {
        super(context);
    }

    public ColorTempVerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param active true while the lamp is on and online; the screens pair it with setEnabled
     */
    public void setLineColor(boolean active) {
        linePaint.setColor(active ? lineColor : tertiaryColor);
        invalidate();
    }

    @Override
    protected void drawLine(Canvas canvas) {
        float y = edgePadding + trackLength * (1 - progressRatio);
        float inset = barWidth / 4f;
        linePaint.setStrokeWidth(Math.max(2f, barWidth / 12f));
        canvas.drawLine(viewWidth / 2f - barWidth / 2f + inset, y, viewWidth / 2f + barWidth / 2f - inset, y, linePaint);
    }
}
