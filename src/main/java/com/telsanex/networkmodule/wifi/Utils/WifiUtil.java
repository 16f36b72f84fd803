package com.telsanex.networkmodule.wifi.Utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Checks for phones whose system (MIUI) gates Wi-Fi scanning behind its own permission switch.
 */
public class WifiUtil {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True when the app may not use location yet, so Wi-Fi scans would come back empty and the
     * user has to allow it first.
     */
    public static boolean checkMIwifiPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }
}
