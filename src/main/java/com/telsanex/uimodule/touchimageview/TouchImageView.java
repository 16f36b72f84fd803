/*
 * Keeps one Matrix as the image transform. fitImage sets it to fit and centre the drawable, and
 * pinches and one-finger drags post changes onto it, each followed by fixTranslation.
 * fixTranslation maps the drawable's bounds through the matrix and shifts them back into place.
 * onImageTouch, registered with the superclass as the real touch listener, feeds both gesture
 * detectors and tracks the last finger position, while zoom holds the current scale relative to
 * the fitted size.
 */
package com.telsanex.uimodule.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * An image fitted into the view that two fingers zoom (up to MAX_ZOOM) and one finger pans,
 * never leaving a gap at an edge the image overflows. A touch listener set on it sees every
 * event first; returning true keeps the event from zooming or panning. After a long press the
 * finger no longer pans, so a subclass can draw with it.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * A zoom of 1 is the fitted size, so the image grows to at most three times that.
     */
    private static final float MAX_ZOOM = 3f;

    public interface OnLongPressListener {
        void onLongPress(MotionEvent event);
    }

    private Matrix matrix;
    private float zoom = 1;
    private boolean zoomEnabled = true;
    private boolean longPressed;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchListener userTouchListener;
    private OnLongPressListener longPressListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped to 1..MAX_ZOOM and only the ratio is posted. At zoom
                // 2.5, a factor of 1.5 would give 3.75, which clamps to 3 and scales the matrix by
                // 1.2 about the focus.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                if (longPressListener != null) {
                    longPressListener.onLongPress(e);
                }
            }
        });
        // The superclass gets this view's own handler, because the overridden setOnTouchListener
        // only stores the caller's listener.
        super.setOnTouchListener(this::onImageTouch);
        initPaint();
        fitImage();
    }

    /**
     * Called once while the view is constructed; subclasses set up their drawing here.
     */
    protected void initPaint() {
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }

    public void setOnLongPressListener(OnLongPressListener l) {
        longPressListener = l;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            // Turning zoom off also drops any zoom and pan already applied.
            fitImage();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it, zoom back to 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is still null while the superclass constructor runs, and that constructor can
        // call the overridden setImageDrawable. Without a drawable, a size or intrinsic dimensions
        // there is nothing to fit yet; setImageDrawable or onSizeChanged fits it later.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit: a 2000 by 2000 image in a 1000 by 500 view
        // scales by 0.25 to 500 by 500 and is moved 250 to the right.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        zoom = 1;
        setImageMatrix(matrix);
    }

    /**
     * Centres the image along an axis where it is smaller than the view, else closes any gap.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            // If the image is no larger than the view, the shift centres it; otherwise a gap at
            // the start is closed, then one at the end. In a 1000px view, 0..900 moves 50,
            // 50..1550 moves -50 and -600..900 moves 100.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private boolean onImageTouch(View v, MotionEvent event) {
        if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag pans only with one finger, outside a pinch and before any long press.
                if (zoomEnabled && !longPressed && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixTranslation();
                }
                // The last position is updated even when nothing pans, so the next pan starts from
                // the current finger position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers, the one that stays has index 1 if index 0 lifted, else index
                // 0. Taking its position keeps the next one-finger drag from jumping by the gap
                // between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressed = false;
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}
