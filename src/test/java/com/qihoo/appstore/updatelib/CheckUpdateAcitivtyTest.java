/*
 * Opens the update screen twice with the same update info, which offers both a full package and a
 * patch. The neutral button must download the full APK, the positive button must download the
 * patch, and each click must close the screen. The queued requests are read back from the shadow
 * DownloadManager in id order, so the first click's URL comes first.
 */
package com.qihoo.appstore.updatelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateAcitivtyTest {

    @Test
    public void theUpdateDialogDownloadsTheFullOrThePatchPackage() {
        Context c = RuntimeEnvironment.getApplication();
        AppInfo info = new AppInfo();
        info.versioName = "5.2.0";
        info.versionCode = 520;
        info.updateComment = "Fixes";
        info.size = 1024 * 1024;
        info.downloadUrl = "http://127.0.0.1/full.apk";
        info.isPatchUpdate = true;
        info.patchUpdateSize = 2048;
        info.patchUrl = "http://127.0.0.1/patch.apk";
        info.enableUpdateByAppstore = true;
        // isPatchUpdate with a patch URL and size makes the dialog offer both downloads.
        Intent open = new Intent(c, CheckUpdateAcitivty.class).putExtra("UpdateInfo", info);
        DownloadManager downloads = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

        String[] urls = new String[2];
        int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (int i = 0; i < 2; i++) {
            CheckUpdateAcitivty screen = Robolectric.buildActivity(CheckUpdateAcitivty.class, open).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog title must show the version name 5.2.0; the message passed to assertTrue
            // shows the actual title if the check fails.
            assertTrue(String.valueOf(shadowOf(dialog).getTitle()), shadowOf(dialog).getTitle().toString().contains("5.2.0"));
            dialog.getButton(buttons[i]).performClick();
            // The click's effects are posted to the main looper, so it is idled before the
            // finishing state and request count are checked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
            // The count grows by one per click, so each button queues exactly one download.
            assertEquals(i + 1, shadowOf(downloads).getRequestCount());
        }
        // Request ids are walked upward from 0 and null entries skipped until two requests are
        // found, so the check does not depend on which ids the shadow assigns.
        for (int id = 0, i = 0; i < 2; id++) {
            DownloadManager.Request r = shadowOf(downloads).getRequest(id);
            if (r != null) urls[i++] = shadowOf(r).getUri().toString();
        }
        assertEquals("http://127.0.0.1/full.apk", urls[0]);
        assertEquals("http://127.0.0.1/patch.apk", urls[1]);
    }
}
