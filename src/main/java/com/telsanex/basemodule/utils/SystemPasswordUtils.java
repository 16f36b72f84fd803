/*
 * Reports whether the last exit time stored under lock_key is too old; an unset time reads as -1
 * and so always counts as expired.
 */
package com.telsanex.basemodule.utils;

import android.content.Context;

public class SystemPasswordUtils {

    public static boolean isExpiredPassword(Context context) {
        long lastExitTime = SharedPreferenceUtils.getSharedPreferenceLong(context, "lock_name", "lock_key");
        long currTime = System.currentTimeMillis();
        // expires after five minutes
        return currTime - lastExitTime > 300000L;
    }
}
