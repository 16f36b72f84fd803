/*
 * Every overload ends in the String form with a duration flag, so a resource id is first resolved
 * through the context. The toast is made and shown at once.
 */
package com.telsanex.basemodule.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts; isLong selects Toast.LENGTH_LONG instead of LENGTH_SHORT.
 */
public class ToastUtils {

    public static void myToast(Context context, String text) {
        myToast(context, text, false);
    }

    public static void myToast(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void myToast(Context context, int resId, boolean isLong) {
        // getString throws if resId names no string resource.
        myToast(context, context.getString(resId), isLong);
    }

    public static void showToast(Context context, String text) {
        myToast(context, text, false);
    }

    public static void showToast(Context context, int resId) {
        myToast(context, resId, false);
    }
}
