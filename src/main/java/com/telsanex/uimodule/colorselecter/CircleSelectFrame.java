/*
 * The wheel shader is rebuilt when the size changes. A touch becomes an HSV colour at full
 * brightness, and a ring marker moves to that point. The shader and the touch mapping both measure
 * hue clockwise from 3 o'clock and saturation outwards from the centre.
 */
package com.telsanex.uimodule.colorselecter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * A colour wheel: the angle of a touch picks the hue, its distance from the centre the
 * saturation. The listener hears the colour ("RRGGBB") while the finger moves and once more when
 * it lifts.
 */
public class CircleSelectFrame extends FrameLayout {

    public interface OnColorChangeListener {
        void OnColorChanged(String color);

        void onTouchStoped(String color);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts white, the value before any touch.
     */
    private int colorValue = Color.WHITE;
    /**
     * -1 hides the marker until the first touch.
     */
    private float markX = -1;
    private float markY = -1;
    private OnColorChangeListener listener;

    public CircleSelectFrame(Context context) {
        this(context, null);
    }

    public CircleSelectFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSelectFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips its own onDraw by default, and the wheel is drawn there.
        setWillNotDraw(false);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColorValue() {
        return colorValue;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradients need a real size, so a zero size keeps the old shader.
        if (w == 0 || h == 0) {
            return;
        }
        // Seven stops at 0, 60 and so on up to 360 degrees make the sweep start and end on red, so
        // there is no seam.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f * i / (hues.length - 1), 1, 1});
        }
        Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
        // Opaque white at the centre fades to transparent at the rim and is drawn over the hues,
        // so colours wash to white towards the middle.
        Shader fade = new RadialGradient(w / 2f, h / 2f, radius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, fade, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        float radius = radius();
        // Points outside the wheel are pulled back onto the rim along the same direction. For
        // example, radius 100 and offset (120, 160) at distance 200 become (60, 80) with full
        // saturation. The radius check avoids dividing by zero before layout.
        if (distance > radius && radius > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // atan2 gives -180..180, so negative values gain 360 to fit HSV's 0..360 hue.
        colorValue = Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, radius > 0 ? distance / radius : 0, 1});
        markX = getWidth() / 2f + dx;
        markY = getHeight() / 2f + dy;
        invalidate();
        // Alpha is masked off and the rest is printed as six upper-case hex digits. Locale.US
        // keeps the digits ASCII.
        String color = String.format(Locale.US, "%06X", colorValue & 0xFFFFFF);
        int action = event.getActionMasked();
        if (listener != null) {
            // Down and move report the live colour; up or cancel reports the final one.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onTouchStoped(color);
            } else {
                listener.OnColorChanged(color);
            }
        }
        // The parent may intercept again once the finger lifts or the gesture is cancelled.
        getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheelPaint);
        if (markX >= 0) {
            // The ring's radius is four times its 2 dp stroke.
            canvas.drawCircle(markX, markY, markPaint.getStrokeWidth() * 4, markPaint);
        }
    }
}
