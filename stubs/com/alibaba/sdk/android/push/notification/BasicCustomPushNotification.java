// Stand-in for Alibaba push's BasicCustomPushNotification: a notification style's settings.
package com.alibaba.sdk.android.push.notification;

/**
 * Only stores values; the SDK styles notifications with them.
 */
public class BasicCustomPushNotification {
    private int remindType;
    private boolean buildWhenAppInForeground;
    private int statusBarDrawable;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setBuildWhenAppInForeground(boolean build) {
        buildWhenAppInForeground = build;
    }

    public void setStatusBarDrawable(int drawable) {
        statusBarDrawable = drawable;
    }
}
