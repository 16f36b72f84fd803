// Stand-in for the EZVIZ camera SDK's ConfigWifiErrorEnum: why a Wi-Fi setup failed.
package com.videogo.wificonfig;

public enum ConfigWifiErrorEnum {
    /** No device answered before the setup time ran out. */
    TIME_OUT(1);

    public final int code;

    ConfigWifiErrorEnum(int code) {
        this.code = code;
    }
}
