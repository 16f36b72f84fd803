// Stand-in for Alibaba push's PushServiceFactory: starts push and hands out the push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static void init(Context context) {
        AmsGlobalHolder.setPackageName(context.getPackageName());
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
