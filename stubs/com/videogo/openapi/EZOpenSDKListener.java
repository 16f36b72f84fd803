// Stand-in for the EZVIZ camera SDK's EZOpenSDKListener: the Wi-Fi configuration callback.
package com.videogo.openapi;

public class EZOpenSDKListener {

    /** Callers override the form they use; the SDK calls both. */
    public abstract static class EZStartConfigWifiCallback {
        public void onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus status) {
        }

        public void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status) {
        }
    }
}
