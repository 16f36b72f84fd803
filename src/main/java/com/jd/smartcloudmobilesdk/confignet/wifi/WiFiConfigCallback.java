package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Progress of a Wi-Fi configuration on the main thread; scan results of configured devices
 * arrive through onScanResult.
 */
public interface WiFiConfigCallback extends WiFiScanCallback {
    void onConfigBind(String feedId, String deviceId, int bindStatus);

    void onConfigFailed(String message);

    void onConnectAp(boolean success, String ssid);
}
