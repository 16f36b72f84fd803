package com.jd.smartcloudmobilesdk.confignet.ble.base;

/**
 * Progress of a BLE configuration on the main thread. Wi-Fi status 3 means the device could not
 * be reached or did not answer.
 */
public interface BleConfigCallback {
    void onConfigFailed(String response);

    void onWiFiStatus(BleDevice device, int status);

    void onWiFiInfoSendSuccess(BleDevice device);

    void onDebugLog(String log);
}
