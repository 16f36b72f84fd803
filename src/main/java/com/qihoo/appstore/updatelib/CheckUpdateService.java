/*
 * Opens a market details link for this app's own package, limited to the app store's package, with
 * the patch choice and the target version code as extras.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an update to the installed app store.
 */
public class CheckUpdateService {

    public static void startAppStoreToUpdate(Context context, AppInfo info, boolean patchUpdate) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage("com.qihoo.appstore");
        intent.putExtra("patchUpdate", patchUpdate);
        intent.putExtra("versionCode", info.versionCode);
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
