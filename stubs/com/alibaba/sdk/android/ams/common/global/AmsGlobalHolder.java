// Stand-in for Alibaba push's AmsGlobalHolder: the app package recorded when push starts.
package com.alibaba.sdk.android.ams.common.global;

public class AmsGlobalHolder {
    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
