package com.telsanex.v5.util.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status bar colours on Android 4.4, where the bar can only be made translucent: a view of the
 * bar's height is laid behind it to give it a colour.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {
    private static final String TAG_FAKE_STATUS_BAR = "statusBarCompatFakeView";

    static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View fake = window.getDecorView().findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (fake != null) {
            fake.setVisibility(View.GONE);
        }
    }

    static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View fake = decor.findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (fake == null) {
            fake = new View(activity);
            fake.setTag(TAG_FAKE_STATUS_BAR);
            decor.addView(fake, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity), Gravity.TOP));
        }
        fake.setBackgroundColor(color);
        fake.setVisibility(View.VISIBLE);
        // The content starts below the coloured bar.
        View content = ((ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(true);
        }
    }

    /**
     * The header reaches under the translucent bar; the toolbar is pushed below it and the bar
     * takes statusColor once the toolbar has collapsed.
     */
    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                      CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        translucentStatusBar(activity);
        toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(activity),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
