// Stand-in for the hikvision Wi-Fi configuration library's DeviceInfo: a device seen on the LAN.
package com.hikvision.wifi.configuration;

public class DeviceInfo {
}
