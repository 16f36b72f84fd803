/*
 * Wraps the system WifiManager, taken from the application context, to read the current Wi-Fi
 * connection and to work out its subnet broadcast address from DHCP.
 */
package com.velmevan.smartconfig.lib;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiHelper {
    private final WifiManager wifiManager;

    WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    WifiManager getWifiManager() {
        return wifiManager;
    }

    WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * The Wi-Fi network's broadcast address from DHCP, e.g. 192.168.1.255 for 192.168.1.20/24;
     * 255.255.255.255 when DHCP gives none.
     */
    String getBroadcastAddress() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // A zero netmask means DHCP gave no lease details, so the limited broadcast address is
        // used instead.
        if (dhcp == null || dhcp.netmask == 0) {
            return "255.255.255.255";
        }
        // DhcpInfo packs the first octet into the low byte. For example, ip 0x1401A8C0 with mask
        // 0x00FFFFFF gives 0x0001A8C0 | 0xFF000000 = 0xFF01A8C0.
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        // Reads the octets from the low byte up. The unsigned shift keeps the top octet in 0..255
        // when the int is negative, so 0xFF01A8C0 gives 192.168.1.255.
        return (broadcast & 0xff) + "." + (broadcast >> 8 & 0xff) + "." + (broadcast >> 16 & 0xff) + "." + (broadcast >>> 24);
    }
}
