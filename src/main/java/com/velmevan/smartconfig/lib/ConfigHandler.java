package com.velmevan.smartconfig.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes answering devices on the main thread. Each device counts once; in single-device mode the
 * first one ends the config and cancels the timeout.
 */
class ConfigHandler extends Handler {
    static final int MSG_DEVICE_FOUND = 1;
    private final SmartConfigActivity activity;

    ConfigHandler(SmartConfigActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_DEVICE_FOUND) {
            return;
        }
        ConfigStatus status = (ConfigStatus) msg.obj;
        if (!activity.knownDevices.add(status.mac)) {
            return;
        }
        activity.configStatus = status;
        if (activity.deviceCountMode == SmartConfigActivity.DEVICE_COUNT_ONE) {
            removeCallbacks(activity.timeoutTask);
        }
        activity.onSuccess(status);
    }
}
