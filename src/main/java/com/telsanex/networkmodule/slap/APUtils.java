package com.telsanex.networkmodule.slap;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the SmartAP set-up: the module's UDP port, its search replies and the AT commands
 * that hand it the router's Wi-Fi.
 */
public class APUtils {

    private static final String PREFS = "SmartAP";

    public static int getUdpPort(Context context) {
        return UdpBroadcast.PORT;
    }

    /**
     * Reads the modules from search replies of the form "ip,mac,moduleId"; the echoed scan code
     * and other texts are skipped.
     */
    public static List<Module> decodePackets(Context context, List<DatagramPacket> packets, String scanCode) {
        List<Module> modules = new ArrayList<>();
        for (DatagramPacket packet : packets) {
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength()).trim();
            String[] parts = text.split(",");
            if (text.equals(scanCode) || parts.length < 2 || parts[1].isEmpty()) {
                continue;
            }
            modules.add(new Module(parts[0], parts[1], parts.length > 2 ? parts[2] : ""));
        }
        return modules;
    }

    /** Upper-case pairs joined by colons: "accf23a1b2c3" gives "AC:CF:23:A1:B2:C3". */
    public static String formatMac(String mac) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }

    /** Keeps the module found on the given access point in the app's preferences. */
    public static void saveDevice(Context context, String ssid, Module module) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ssid, module.toString()).apply();
    }

    public static String generateWsssid(String ssid) {
        return "AT+WSSSID=" + ssid + "\r";
    }

    /**
     * The key command for the router's security as its scan result reports it: WPA2 or WPA with
     * AES (CCMP) or TKIP, shared WEP, or open without a key.
     */
    public static String generateWskeyCmd(ScanResult scanResult, String password) {
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        String auth;
        String encryption;
        if (capabilities.contains("WPA2")) {
            auth = "WPA2PSK";
            encryption = capabilities.contains("CCMP") ? "AES" : "TKIP";
        } else if (capabilities.contains("WPA")) {
            auth = "WPAPSK";
            encryption = capabilities.contains("CCMP") ? "AES" : "TKIP";
        } else if (capabilities.contains("WEP")) {
            auth = "SHARED";
            encryption = "WEP-A";
        } else {
            return "AT+WSKEY=OPEN,NONE\r";
        }
        return "AT+WSKEY=" + auth + "," + encryption + "," + password + "\r";
    }
}
