package com.jd.smartcloudmobilesdk.devicecontrol;

/**
 * Answers one call of the device page; the data goes back to the page's JavaScript.
 */
public interface WVJBResponseCallback {
    void callback(String data);
}
