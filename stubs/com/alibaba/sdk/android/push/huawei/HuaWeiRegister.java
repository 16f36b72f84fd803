// Stand-in for Alibaba push's Huawei channel: no vendor push service is present, so nothing registers.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
