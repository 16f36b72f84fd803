// Stand-in for the EZVIZ camera SDK's APWifiConfig: the hot-spot Wi-Fi setup callback.
package com.videogo.wificonfig;

public class APWifiConfig {

    public interface APConfigCallback {
        void onSuccess();

        void OnError(int errorCode);

        void onErrorNew(ConfigWifiErrorEnum errorEnum);
    }
}
