package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * Result of activating and binding a scanned device, on the main thread: onFailure when the
 * request failed, onError when the cloud or the device refused.
 */
public interface BindCallback {
    void onSuccess(WiFiScanDevice device, BindResult result);

    void onFailure(WiFiScanDevice device, String response);

    void onError(WiFiScanDevice device, String error);
}
