package com.telsanex.v3.voice.wifiapconnection.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * Security type of a Wi-Fi network, read from its scan result.
 */
public class WifiSecurity {

    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;

    /** The security of ssid in the last scan; a network not seen counts as WPA/WPA2. */
    public static int getCipherTypeFromScanResult(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        for (ScanResult result : wifiManager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                if (result.capabilities.contains("WEP")) {
                    return SECURITY_WEP;
                }
                if (result.capabilities.contains("PSK")) {
                    return SECURITY_PSK;
                }
                return SECURITY_NONE;
            }
        }
        return SECURITY_PSK;
    }
}
