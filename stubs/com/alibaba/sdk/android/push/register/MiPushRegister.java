// Stand-in for Alibaba push's Xiaomi channel: no vendor push service is present, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
