// Stand-in for Alibaba push's OPPO channel: no vendor push service is present, so nothing registers.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
