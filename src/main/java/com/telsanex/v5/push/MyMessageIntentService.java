/*
 * Handles Alicloud push callbacks. Most callbacks only log. An opened notification has its "Type"
 * value saved to shared preferences. A notification that arrives while the app is in the
 * foreground is rebroadcast inside the app with its summary, TypeNo and Type.
 */
package com.telsanex.v5.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.app.MyApp;

import java.util.Map;

/**
 * Alicloud 推送服务
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    private static final String REC_TAG = "MyMessageIntentService";

    /**
     * 推送的消息到达的回调，例如透传消息等
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        // Pass-through messages are only logged; nothing is shown or stored.
        Log.i(REC_TAG, "收到一条推送消息 ： " + message.getTitle() + ", content:" + message.getContent());
    }

    /**
     * 推送的通知到达的回调
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

    /**
     * 当推送消息的动作是 ACTION_NONE 时的处理
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraJson) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraJson);
    }

    /**
     * 当点击通知后的处理
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraJson) {
        Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraJson);
        // Only the "Type" field of the extra JSON is stored; a null or non-JSON extraJson, or a
        // non-string "Type", is skipped.
        Map<?, ?> extra = null;
        try {
            extra = new Gson().fromJson(extraJson, Map.class);
        } catch (JsonParseException e) {
            Log.w(REC_TAG, "onNotificationOpened: extra is not a JSON object", e);
        }
        if (extra != null) {
            Object type = extra.get("Type");
            // A missing Type passes this check and is saved as null. Example: {"Type":"3"} saves
            // "3", while {"Type":3} is parsed by Gson as a Double and is not saved.
            if (type == null || type instanceof String) {
                // Saved under preference file "ali_notice_name" with key "ali_notice_key", so each
                // opened notification overwrites the previous value.
                SharedPreferenceUtils.saveSharedPreference(this, "ali_notice_name", "ali_notice_key", (String) type);
            }
        }
    }

    //应用在前台时收到通知的回调
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        //通知到前台来了
        if (extraMap != null && extraMap.get("Type") != null) {
            String typeNo = extraMap.get("TypeNo");
            if (!TextUtils.isEmpty(summary)) {
                Intent intent = new Intent();
                intent.putExtra("message_type", summary);
                intent.putExtra("type_no", typeNo);
                intent.putExtra("type", extraMap.get("Type"));
                // Receivers have to register for this exact action string to get the message.
                intent.setAction("com.telsanex.v3.shownotification");
                MyApp.getContext().sendBroadcast(intent);
            }
        }
    }
}
