package com.jd.smartcloudmobilesdk.confignet;

/**
 * What the app gives for a Wi-Fi configuration: the home network and the product to configure.
 */
public class WiFiConfigItem {
    public String wifiSSID;
    public String wifiPwd;
    public String productUuid;
    public String deviceMac;

    public WiFiConfigItem(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public WiFiConfigItem(String wifiSSID, String wifiPwd, String productUuid, String deviceMac) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
        this.productUuid = productUuid;
        this.deviceMac = deviceMac;
    }
}
