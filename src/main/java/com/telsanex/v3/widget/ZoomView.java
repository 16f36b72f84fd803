package com.telsanex.v3.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame whose content zooms with two fingers (1x to 4x) and pans with one while zoomed, kept
 * inside the frame. It handles its touches before any touch listener, and a touch that neither
 * moved nor zoomed counts as a click.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private final int mTouchSlop;
    private float mZoom = 1f;
    private float mPanX;
    private float mPanY;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private float mStartDistance;
    private float mStartZoom;
    private boolean mMoved;

    public ZoomView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartDistance = distance(ev);
                mStartZoom = mZoom;
                mMoved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1 && mStartDistance > 0) {
                    mZoom = Math.max(1f, Math.min(MAX_ZOOM, mStartZoom * distance(ev) / mStartDistance));
                } else {
                    mPanX += ev.getX() - mLastX;
                    mPanY += ev.getY() - mLastY;
                    if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mMoved = true;
                    }
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                applyTransform();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mStartDistance = 0;
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(remaining);
                mLastY = ev.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private void applyTransform() {
        // With the pivot at the top left, a zoomed child may move left or up by the part that
        // exceeds the frame, and no further.
        mPanX = Math.max(getWidth() * (1 - mZoom), Math.min(0, mPanX));
        mPanY = Math.max(getHeight() * (1 - mZoom), Math.min(0, mPanY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(mZoom);
            child.setScaleY(mZoom);
            child.setTranslationX(mPanX);
            child.setTranslationY(mPanY);
        }
    }
}
