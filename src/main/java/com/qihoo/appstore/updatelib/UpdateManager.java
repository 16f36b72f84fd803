/*
 * Queues a download of either the full update or the patch, titled with the version name, and
 * returns the download manager's id for it.
 */
package com.qihoo.appstore.updatelib;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads an update through the system's download manager, which installs nothing by itself.
 */
public class UpdateManager {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static long doUpdate(Context context, AppInfo info) {
        // Differs from doPatchUpdate only in using downloadUrl instead of patchUrl.
        return download(context, info.downloadUrl, info.versioName);
    }

    public static long doPatchUpdate(Context context, AppInfo info) {
        return download(context, info.patchUrl, info.versioName);
    }

    static long download(Context context, String url, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The notification stays visible during the download and after it completes, until the
        // user dismisses it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return manager.enqueue(request);
    }
}
