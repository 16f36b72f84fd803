package com.telsanex.uimodule.bubbleupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.NumberPicker;

/**
 * A number wheel for the floor heating temperature. Besides the wheel's own behaviour it reports
 * the finger's height while it is down, so a ruler beside it can follow, and reports scroll
 * states with itself as the source.
 */
public class FloorNumberScroller extends NumberPicker {

    public interface OnTouchListener {
        void onActionDown(float y);

        void onActionMove(float y);

        void onActionUpOrCancel();
    }

    public interface OnScrollListener {
        /**
         * @param scrollState 0 once the wheel has come to rest
         */
        void onScrollStateChange(FloorNumberScroller view, int scrollState);
    }

    private OnTouchListener touchListener;

    public FloorNumberScroller(Context context) {
        this(context, null);
    }

    public FloorNumberScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : (view, scrollState) -> listener.onScrollStateChange(this, scrollState));
    }

    /**
     * The wheel is drawn faded while the device is off.
     */
    public void showOpenTextColor(boolean open) {
        setAlpha(open ? 1f : 0.4f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onActionDown(event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchListener.onActionMove(event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onActionUpOrCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
