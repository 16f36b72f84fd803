/*
 * Converts between dp, px and sp using the display metrics of the given context, and reads the
 * sizes of the screen, the status bar and the content area. Every method is static and keeps no
 * state, so each call reads the current metrics.
 */
package com.telsanex.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Unit conversion and screen measures.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10
        // dp at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same conversion with the arguments swapped; it only delegates.
     */
    public static int dip2px(float dpValue, Context context) {
        return dip2px(context, dpValue);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font scale, and rounds the same way:
        // 42 px at scaledDensity 3 gives 14.5, which is cast to 14.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimension is looked up by name; an id of 0 means it was not found, and then
        // 0 is returned instead.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the window's content area, the screen without status and navigation bars.
     */
    public static int getContentHeight(Activity activity) {
        Rect rect = new Rect();
        // getDrawingRect measures the view in its own coordinates, so before the content view is
        // laid out the height is 0.
        activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        return rect.height();
    }

    /**
     * A full-screen device has a real display taller than 1.97 times its width (18:9 and up).
     */
    public static boolean isAllScreenDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // Min and max make the ratio the same in either orientation: 1080x2160 gives 2.0 and
        // passes, while 1080x1920 gives about 1.78 and fails. The width > 0 check avoids dividing
        // by zero.
        float width = Math.min(metrics.widthPixels, metrics.heightPixels);
        float height = Math.max(metrics.widthPixels, metrics.heightPixels);
        return width > 0 && height / width >= 1.97f;
    }
}
