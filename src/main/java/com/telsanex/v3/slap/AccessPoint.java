package com.telsanex.v3.slap;

/**
 * A Wi-Fi access point's name as the system reports it.
 */
public class AccessPoint {

    /** Strips the double quotes the system puts around an SSID: "\"Home\"" gives "Home". */
    public static String removeDoubleQuotes(String string) {
        int length = string.length();
        if (length > 1 && string.charAt(0) == '"' && string.charAt(length - 1) == '"') {
            return string.substring(1, length - 1);
        }
        return string;
    }
}
