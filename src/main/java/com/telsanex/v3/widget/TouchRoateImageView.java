package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Colour ring turned by the finger around its centre. While it turns, the handler gets message
 * 1, and on release message 2, each with arg1 the ring's colour at the top of the view, where
 * the pointer sits.
 */
public class TouchRoateImageView extends ImageView {

    private Handler mHandler;
    private float mDegree;
    private float mStartDegree;
    private double mStartAngle;
    private boolean mTouching;

    public TouchRoateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Turns the ring to degree unless the user is turning it; returns whether it turned.
     */
    public boolean setCurDegree(float degree) {
        if (mTouching) {
            return false;
        }
        mDegree = degree;
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mStartAngle = angle;
                mStartDegree = mDegree;
                break;
            case MotionEvent.ACTION_MOVE:
                mDegree = (float) (((mStartDegree + angle - mStartAngle) % 360 + 360) % 360);
                invalidate();
                send(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                send(2);
                break;
        }
        return true;
    }

    private void send(int what) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, getTopColor(), 0).sendToTarget();
        }
    }

    /**
     * The ring's colour under the top centre of the view: walks down from the top edge, in the
     * image's own turned-back coordinates, to the first pixel that is not transparent.
     */
    private int getTopColor() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0) {
            return Color.TRANSPARENT;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double theta = Math.toRadians(-90 - mDegree);
        float[] point = new float[2];
        for (float r = Math.min(cx, cy); r > 0; r--) {
            point[0] = cx + (float) (r * Math.cos(theta)) - getPaddingLeft();
            point[1] = cy + (float) (r * Math.sin(theta)) - getPaddingTop();
            toImage.mapPoints(point);
            int x = (int) (point[0] * bitmap.getWidth() / drawable.getIntrinsicWidth());
            int y = (int) (point[1] * bitmap.getHeight() / drawable.getIntrinsicHeight());
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()
                    && Color.alpha(bitmap.getPixel(x, y)) > 0) {
                return bitmap.getPixel(x, y);
            }
        }
        return Color.TRANSPARENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
