/*
 * Wraps the system WifiManager to move the phone between networks: startScan then searchWifi to
 * see a network, connectWifi to join it with given credentials, isConnectWifi to check, and
 * connectToConfigredWifi to return to a saved one. Saved configurations and connection info hold
 * SSIDs in quotes, so names are quoted before comparing there, while scan results are matched
 * unquoted.
 */
package com.telsanex.v3.voice.wifiapconnection.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans for, joins and forgets Wi-Fi networks by name.
 */
public class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        // The application context is used so that the manager does not hold on to an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String quoted(String text) {
        // Wraps text in double quotes, e.g. MyNet becomes "MyNet", the form the framework uses for
        // SSIDs in configurations and connection info.
        return "\"" + text + "\"";
    }

    public static void startScan(Context context) {
        wifiManager(context).startScan();
    }

    /** Whether the last scan saw ssid. */
    public static boolean searchWifi(Context context, String ssid) {
        // Reads the results already cached; it does not wait for a scan that startScan has just
        // begun.
        List<ScanResult> results = wifiManager(context).getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the phone is now on ssid. */
    public static boolean isConnectWifi(Context context, String ssid) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        // getSSID returns the name in quotes, so ssid is quoted before the comparison.
        return info != null && quoted(ssid).equals(info.getSSID());
    }

    /**
     * Adds ssid with password and security type (a WifiSecurity value) and switches to it.
     * Returns whether the system took the network.
     */
    public static boolean connectWifi(Context context, String ssid, String password, int type) {
        // Old entries for the same name are dropped first so that stale credentials are not kept
        // beside the new ones.
        removeWifiConfiguration(context, ssid);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        if (type == WifiSecurity.SECURITY_NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiSecurity.SECURITY_WEP) {
            // WEP also uses key management NONE; the key goes in slot 0, which is set as the
            // transmit key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = quoted(password);
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = quoted(password);
        }
        WifiManager wifiManager = wifiManager(context);
        // addNetwork returns -1 when the system refuses the configuration.
        int networkId = wifiManager.addNetwork(config);
        // Passing true to enableNetwork disables the other networks, so the phone moves to this
        // one.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    /** Forgets every saved network named ssid. */
    public static void removeWifiConfiguration(Context context, String ssid) {
        WifiManager wifiManager = wifiManager(context);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (quoted(ssid).equals(configuration.SSID)) {
                    // Removes every match, not just the first one.
                    wifiManager.removeNetwork(configuration.networkId);
                }
            }
        }
    }

    /** Switches back to the saved network networkId, or else to the saved one named ssid. */
    public static boolean connectToConfigredWifi(Context context, String ssid, int networkId) {
        WifiManager wifiManager = wifiManager(context);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                // The first configuration that passes either test wins, in list order, so a
                // different saved network named ssid can be picked before networkId.
                if (configuration.networkId == networkId || quoted(ssid).equals(configuration.SSID)) {
                    return wifiManager.enableNetwork(configuration.networkId, true);
                }
            }
        }
        // Also false when the system returns no configuration list.
        return false;
    }
}
