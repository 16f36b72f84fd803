package com.telsanex.v3.slap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.util.List;

/**
 * Wi-Fi helpers for joining a device's setting access point.
 */
public class Utils {

    /** The access point a device opens while it is being set up. */
    private static final String SETTING_AP_SSID = "SmartAP";

    public static String getSettingApSSID(Context context) {
        return SETTING_AP_SSID;
    }

    public static String removeDoubleQuotes(String string) {
        return AccessPoint.removeDoubleQuotes(string);
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The saved network configuration for ssid, or null. */
    public static WifiConfiguration isExists(String ssid, WifiManager wifiManager) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (configuration.SSID != null && removeDoubleQuotes(configuration.SSID).equals(ssid)) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /** Whether the last scan saw ssid. */
    public static boolean isExistsWifi(String ssid, WifiManager wifiManager) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (removeDoubleQuotes(result.SSID).equals(ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A configuration for ssid: type 1 is an open network, any other a WPA network with password.
     * A saved configuration of the same name is removed first.
     */
    public static WifiConfiguration createWifiInfo(WifiManager wifiManager, String ssid, String password, int type) {
        WifiConfiguration existing = isExists(ssid, wifiManager);
        if (existing != null) {
            wifiManager.removeNetwork(existing.networkId);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }
}
