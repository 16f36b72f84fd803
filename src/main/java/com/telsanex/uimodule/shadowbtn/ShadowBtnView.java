/*
 * Draws its body and label in onDraw from the current size, pressed state and text. Being
 * clickable, it receives the pressed state, and drawableStateChanged redraws so the pressed colour
 * shows. The software layer lets the shadow layer draw on the rounded rect.
 */
package com.telsanex.uimodule.shadowbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A key of a remote control: a rounded white button with a soft shadow and a centred label,
 * darker while pressed.
 */
public class ShadowBtnView extends View {
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The margin, 4 dp, that insets the button on every side so the blur fits inside the view.
     */
    private final float shadow;
    private String text = "";

    public ShadowBtnView(Context context) {
        this(context, null);
    }

    public ShadowBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadow = 4 * density;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        setClickable(true);
    }

    public void setText(String text) {
        // null becomes an empty string, so drawText never gets null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void drawableStateChanged() {
        // The press and its release change the drawable state; the redraw swaps between the white
        // and grey fills.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2 a 200 by 80 view gives a body from 8 to 192 across and 8 to 72 down, with a
        // radius of 32 and a shadow 4 px below.
        rect.set(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        buttonPaint.setColor(isPressed() ? Color.parseColor("#EEEEEE") : Color.WHITE);
        buttonPaint.setShadowLayer(shadow, 0, shadow / 2, Color.parseColor("#33000000"));
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, buttonPaint);
        // Offsetting by half of descent plus ascent centres the label vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
