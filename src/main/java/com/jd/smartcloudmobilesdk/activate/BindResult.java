/*
 * A plain holder that the SDK fills through setters and passes to BindCallback.onSuccess along
 * with the scanned device.
 */
package com.jd.smartcloudmobilesdk.activate;

/**
 * Outcome of binding a device: bindStatus 1 bound, 2 bind code already used, 0 or -1 unbound.
 */
public class BindResult {
    private int bindStatus;
    private String feedId;
    private String deviceName;
    private String deviceMac;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @Override
    public String toString() {
        // Prints all four fields, including deviceName, which has no getter; a null field prints
        // inside its quotes, e.g. feedId='null'.
        return "BindResult{bindStatus=" + bindStatus + ", feedId='" + feedId + "', deviceName='" + deviceName
                + "', deviceMac='" + deviceMac + "'}";
    }
}
