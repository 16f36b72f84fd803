// Stand-in for Alibaba push's CustomNotificationBuilder: notification styles by id.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

/**
 * Only keeps styles; the SDK applies them to notifications.
 */
public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> styles = new SparseArray<>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public void setCustomNotification(int id, BasicCustomPushNotification notification) {
        styles.put(id, notification);
    }
}
