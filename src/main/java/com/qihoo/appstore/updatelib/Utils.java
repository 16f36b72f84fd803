/*
 * Checks whether a package is installed, and writes update-dialog events to the log under the
 * UpdateLib tag.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

class Utils {
    static final String TAG = "UpdateLib";

    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void logForUpdateDialogShow(Context context, AppInfo info) {
        Log.i(TAG, "update dialog shown for " + info.versionCode);
    }

    static void logForUpdate(Context context, AppInfo info) {
        Log.i(TAG, "full update chosen for " + info.versionCode);
    }

    static void logForMergeUpdate(Context context, AppInfo info) {
        Log.i(TAG, "patch update chosen for " + info.versionCode);
    }
}
