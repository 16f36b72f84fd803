package com.telsanex.basemodule.utils;

import android.util.Log;

/**
 * Log wrapper that the application can silence by clearing isDebug.
 */
public class LogUtils {

    private static final String TAG = "TelsaNex";

    public static boolean isDebug = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * The message is a String.format pattern, e.g. e(TAG, "try %d", 3) logs "try 3".
     */
    public static void e(String tag, String format, Object... args) {
        if (isDebug) {
            Log.e(tag, String.format(format, args));
        }
    }
}
