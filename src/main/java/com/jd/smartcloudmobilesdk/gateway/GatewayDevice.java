package com.jd.smartcloudmobilesdk.gateway;

/**
 * A bound gateway. scanDevice is the gateway as found on the network; subDevice carries the
 * protocol used for the sub-device being added.
 */
public class GatewayDevice {
    private String feed_id;
    private String device_id;
    private String device_name;
    private String product_uuid;
    private GatewayScanDevice scanDevice;
    private GatewayScanDevice subDevice = new GatewayScanDevice();

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public GatewayScanDevice getScanDevice() {
        return scanDevice;
    }

    public void setScanDevice(GatewayScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    public GatewayScanDevice getSubDevice() {
        return subDevice;
    }
}
