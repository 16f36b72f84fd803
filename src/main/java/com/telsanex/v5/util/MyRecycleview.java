/*
 * A LinearLayoutManager whose vertical scrolling can be switched on and off at runtime through
 * setScrollEnabled.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class MyRecycleview extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public MyRecycleview(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the parent's orientation check must pass, so a horizontal manager
        // never scrolls vertically, and horizontal scrolling ignores the flag.
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    public MyRecycleview(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyRecycleview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
