package com.telsanex.v5.util.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar look of the screens that draw under it; colours come from StatusBarCompat.
 */
public class StatusBarUtil extends StatusBarCompat {

    /**
     * Lays the content out under the status bar. darkIcons draws the bar's icons dark, for light
     * screens (Android 6.0 and later; earlier bars keep light icons).
     */
    public static void setImmersiveStatusBar(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
