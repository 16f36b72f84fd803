/*
 * Handles a tap on a system push notification: it stores the notification's Type extra in shared
 * preferences, then opens SplashActivity and closes itself.
 */
package com.telsanex.v5.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.launch.SplashActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String,String> extraMap) {
        Log.d("PopupPushActivity:", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extraMap);
        // Stores whatever the Type entry holds, which is null when the key is absent.
        SharedPreferenceUtils.saveSharedPreference(this, "ali_notice_name", "ali_notice_key", extraMap.get("Type"));
        runOnUiThread(mainRunnable);
    }

    private Runnable mainRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(PopupPushActivity.this, SplashActivity.class);
            // If SplashActivity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing removes this popup so Back does not return to it.
            finish();
        }
    };
}
