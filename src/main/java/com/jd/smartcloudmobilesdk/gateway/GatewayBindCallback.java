package com.jd.smartcloudmobilesdk.gateway;

/**
 * Result of adding a sub-device to a gateway, on the main thread: onFailure when a request
 * failed, onError when the gateway or the cloud refused.
 */
public interface GatewayBindCallback {
    void onSuccess(GatewayScanDevice device);

    void onError(GatewayScanDevice device, GatewayBindError error);

    void onFailure(String response);
}
