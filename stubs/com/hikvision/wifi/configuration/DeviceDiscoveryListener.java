// Stand-in for the hikvision Wi-Fi configuration library's DeviceDiscoveryListener: devices seen on the LAN.
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onDeviceLost(DeviceInfo deviceInfo);

    void onError(String errorMessage, int errorCode);
}
