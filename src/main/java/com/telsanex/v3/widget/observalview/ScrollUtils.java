package com.telsanex.v3.widget.observalview;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for moving views with a scroll offset.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /** Clamps value into [minValue, maxValue]. */
    public static float getFloat(float value, float minValue, float maxValue) {
        return Math.min(maxValue, Math.max(minValue, value));
    }

    /** Runs runnable once, after the view's next layout. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
