package com.telsanex.v3.voice.wifiapconnection.box;

/**
 * Told how the speaker box's access point setup of the home Wi-Fi ended.
 */
public interface IApStateListener {
    void apConfigWifiResult(int apState, String resultInfo);
}
