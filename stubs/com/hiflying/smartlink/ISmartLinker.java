// Stand-in for the hiflying SmartLink library's ISmartLinker: sends Wi-Fi settings to modules waiting to join.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
