/*
 * Holds a LEFT or RIGHT state, starting at LEFT, and draws the track and thumb from it. The click
 * listener set in the constructor flips the state through setChecked. setChecked is the only path
 * that changes the state, redraws and calls the listener, so tapped and programmatic changes are
 * reported alike.
 */
package com.telsanex.uimodule.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-way switch: a rounded track with a thumb over the left or the right half. A tap moves the
 * thumb to the other side; every change of side is reported to the listener.
 */
public class IconSwitch extends View {

    public enum Checked {LEFT, RIGHT}

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting a click listener also makes the view clickable, so taps reach it.
        setOnClickListener(v -> setChecked(checked == Checked.LEFT ? Checked.RIGHT : Checked.LEFT));
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(Checked newChecked) {
        // Setting the side that is already shown returns at once, with no redraw and no callback.
        if (checked == newChecked) {
            return;
        }
        checked = newChecked;
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    public boolean isLeftChecked() {
        return checked == Checked.LEFT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends of the track and the thumb round.
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#33000000"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float half = getWidth() / 2f;
        float left = checked == Checked.LEFT ? 0 : half;
        // The thumb fills one half inset by 2 px; for a 100 by 40 view on the right it spans 52 to
        // 98 across and 2 to 38 down.
        rect.set(left + 2, 2, left + half - 2, getHeight() - 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
