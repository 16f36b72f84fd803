package com.telsanex.v5.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that reports only a second click on the same view within 300 ms; a single click
 * does nothing.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME = 300;
    private long mLastClickTime;
    private View mLastView;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (v == mLastView && now - mLastClickTime < DOUBLE_CLICK_TIME) {
            // A third click starts a new pair rather than counting as another double click.
            mLastClickTime = 0;
            mLastView = null;
            onDoubleClick(v);
        } else {
            mLastClickTime = now;
            mLastView = v;
        }
    }

    public abstract void onDoubleClick(View v);
}
