/*
 * Wraps android.util.Log; each level checks the static openDebug switch first, and the
 * one-argument i uses TAG.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.util.Log;

/**
 * SDK log; prints only after setOpenDebug(true).
 */
public class JLog {
    public static final String TAG = "JDSmartSDK";
    public static boolean openDebug;

    public static void setOpenDebug(boolean open) {
        openDebug = open;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (openDebug) {
            // String.valueOf logs a null message as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (openDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (openDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
