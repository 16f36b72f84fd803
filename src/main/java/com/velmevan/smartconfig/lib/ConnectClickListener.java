package com.velmevan.smartconfig.lib;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Starts the smart config: sends the password packets on a worker thread and arms the timeout.
 * Without a Wi-Fi network it only tells the user.
 */
class ConnectClickListener implements View.OnClickListener {
    private final SmartConfigActivity activity;

    ConnectClickListener(SmartConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.ssidEt.getText())) {
            Toast.makeText(activity, activity.TIP_WIFI_NOT_CONNECTED, Toast.LENGTH_LONG).show();
            return;
        }
        activity.password = activity.pwdEt.getText().toString();
        activity.knownDevices.clear();
        Toast.makeText(activity, activity.TIP_CONFIGURING_DEVICE, Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                SmartConfigActivity.sendConfigPackets(activity);
            }
        }.start();
        activity.handler.removeCallbacks(activity.timeoutTask);
        activity.handler.postDelayed(activity.timeoutTask, activity.SMART_CONFIG_TIMEOUT);
    }
}
