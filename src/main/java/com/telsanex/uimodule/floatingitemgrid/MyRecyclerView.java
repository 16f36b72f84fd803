/*
 * Lets taps on headers drawn by a PowerfulStickyDecoration reach that decoration. Such headers are
 * painted rather than laid out as views, so they would never get touches on their own. A press is
 * treated as a tap only when it lifts within the system touch slop of where it went down.
 */
package com.telsanex.uimodule.floatingitemgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView that hands taps on the headers drawn by a PowerfulStickyDecoration to that
 * decoration instead of to the items under them.
 */
public class MyRecyclerView extends RecyclerView {
    private final int touchSlop;
    private float downX;
    private float downY;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(e.getX() - downX, e.getY() - downY) < touchSlop) {
            // Each attached PowerfulStickyDecoration is asked in turn, and the first one that
            // reports a header hit takes the tap.
            for (int i = 0; i < getItemDecorationCount(); i++) {
                ItemDecoration decoration = getItemDecorationAt(i);
                if (decoration instanceof PowerfulStickyDecoration
                        && ((PowerfulStickyDecoration) decoration).onGroupClick(e.getX(), e.getY())) {
                    // Sending the event on as a cancel makes the item under the header drop its
                    // pressed state and any click it was about to run.
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(e);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
