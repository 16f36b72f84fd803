// Stand-in for Alibaba push's CloudPushService: registers this install; no push cloud sends to it.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * register gives the install a device id of its own, kept in the preference file
 * "cloud_push_stand_in", and reports success to the callback on the main thread.
 */
public class CloudPushService {
    private String deviceId;
    private Class<? extends IntentService> pushIntentService;

    public void register(Context context, CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        final String registered = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            deviceId = registered;
            callback.onSuccess(registered);
        });
    }

    /** Null until register has reported success. */
    public String getDeviceId() {
        return deviceId;
    }

    public void setPushIntentService(Class<? extends IntentService> service) {
        pushIntentService = service;
    }
}
