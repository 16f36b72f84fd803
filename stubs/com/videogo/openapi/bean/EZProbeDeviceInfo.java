// Stand-in for the EZVIZ camera SDK's EZProbeDeviceInfo: which Wi-Fi setup modes a device supports.
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private int supportAP;
    private int supportWifi;

    public int getSupportAP() {
        return supportAP;
    }

    public void setSupportAP(int supportAP) {
        this.supportAP = supportAP;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }
}
