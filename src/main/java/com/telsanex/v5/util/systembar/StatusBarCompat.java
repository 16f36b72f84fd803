/*
 * Picks a status bar strategy by platform level: Lollipop and later delegate to
 * StatusBarCompatLollipop, KitKat to StatusBarCompatKitKat, and older versions do nothing. Callers
 * can make the bar translucent, give it a color, give it a color darkened by an amount, or color
 * it together with a collapsing toolbar layout.
 */
package com.telsanex.v5.util.systembar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

/**
 * 4.4以上版本状态栏设置兼容类
 *
 */

public class StatusBarCompat {

    /**
     * Passes false for hideStatusBarBackground, a flag that only the Lollipop path receives.
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        translucentStatusBar(activity, false);
    }

    public static void translucentStatusBar(@NonNull Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, color);
        }
    }

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int alpha) {
        // alpha is the darkening amount from 0 to 255, not the transparency of the result;
        // darkenColor always returns an opaque color.
        int newColor = darkenColor(color, alpha);
        setStatusBarColor(activity, newColor);
    }

    public static void setStatusBarColorForCollapsingToolbar(@NonNull Activity activity, AppBarLayout appBarLayout,
                                                             CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, @ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        }
    }

    /**
     * Darkens a color by a given amount.
     *
     * @param color      color to darken
     * @param percentage amount to darken, from 0 to 255
     * @return darker, fully opaque color
     */
    static int darkenColor(int color, int percentage) {
        // Each channel is scaled by 1 - percentage/255 and rounded, and the input alpha byte is
        // dropped. For example, red 200 with percentage 51 gives fraction 0.8, and 200 * 0.8 + 0.5
        // truncates to 160.
        float fraction = 1.0f - (float) percentage / 255.0f;
        int red = (int) ((color >> 16 & 0xFF) * fraction + 0.5);
        int green = (int) ((color >> 8 & 0xFF) * fraction + 0.5);
        int blue = (int) ((color & 0xFF) * fraction + 0.5);
        // Set alpha to 255 to be full opaque
        return 0xFF << 24 | (red << 16) | (green << 8) | blue;
    }
}
