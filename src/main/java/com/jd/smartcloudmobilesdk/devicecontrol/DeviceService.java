/*
 * Background service that keeps one socket connection and trades JSON messages with a server about
 * device snapshots. Intents drive it: OPEN_SERVICE queues the connect task and creates the
 * broadcaster, NETWORK_STATUS reconnects, and the subscribe and unsubscribe actions change the
 * watched feed. SocketConnection calls back into readMsg, initAuth and connectionMsg. readMsg
 * answers an auth reply with a heartbeat and resubscribes on each heartbeat reply while a feed is
 * watched. It also republishes subscription replies and snapshots as local broadcasts, which
 * DeviceControlManager.handlerReceiver reads.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.device.ExecutorConfig;
import app.device.bridge.SocketConnection;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService extends Service implements SocketConnection.MessageListener {
    public static final String OPEN_SERVICE = "open_service";
    public static final String MESSAGE_ACTION = "message_ACTION";
    public static final String NETWORK_STATUS = "network_status";
    /**
     * GET_SUB_SNAPSHOT and UNSUB_SNAPSHOT serve both as intent actions and as the header code sent
     * to the server; replies come back with a _resp suffix.
     */
    public static final String GET_SUB_SNAPSHOT = "sub_snapshot";// 订阅设备快照
    public static final String UNSUB_SNAPSHOT = "unsub_snapshot"; // 解除快照订阅
    public static final String INIT_MSG = "init_msg";// 初始化快照状态
    public SocketConnection socketClient;
    /**
     * True after a subscribe and false after an unsubscribe; while true, readMsg resubscribes
     * feedId on every heartbeat reply.
     */
    public boolean D_DETAIL;
    public String feedId;  //当前页面的id
    /**
     * Copied into each outgoing header. readMsg keeps it between 100 and 1001.
     */
    public int sequence = 100;
    /**
     * Stays null until an OPEN_SERVICE intent arrives, so that intent must come before any
     * subscription reply or snapshot.
     */
    public LocalBroadcastManager broadcaster;
    public static final String auth = "auth"; // 认证授权

    @Override
    public void onCreate() {
        super.onCreate();
        // The service passes itself as both the context and the message listener.
        socketClient = new SocketConnection(this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent, which is skipped.
        if (intent != null) {
            getAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // 标记连接停止，并投递心跳任务
        socketClient.stopped = true;
        // Posted instead of run directly, so the task runs on the handler's thread after the
        // stopped flag is already set.
        socketClient.handler.post(socketClient.heartbeatTask);
        super.onDestroy();
    }

    // 读取服务器发来的信息
    @Override
    public void readMsg(String msg) {
        // Text that is not valid JSON is dropped silently.
        try {
            JSONObject stroreJson = new JSONObject(msg);
            String code = stroreJson.optJSONObject("header").optString("code");
            int seq = stroreJson.optJSONObject("header").optInt("seq");  // 整形类型
            // 更新消息序号
            if (sequence > 1000 || seq != sequence) {
                sequence = 100;
            } else {
                sequence = sequence + 1;
            }
            if (code.equals("auth_resp")) {
                //认证成功，发送心跳包
                String heart = connectionMsg("", "heartbeat");
                // After auth, one heartbeat is sent at once; a failed send has sendMessage queue a
                // reconnect. The periodic heartbeat is scheduled in either case.
                socketClient.sendMessage(heart);
                socketClient.handler.postDelayed(socketClient.heartbeatTask, socketClient.heartbeatInterval);
            } else if (code.equals("heartbeat_resp")) {
                // 处于订阅状态时重新订阅快照
                if (D_DETAIL) {
                    socketClient.sendMessage(connectionMsg(feedId, GET_SUB_SNAPSHOT));
                }
                // idleSince of 0 means a subscription is active, so only the first heartbeat reply
                // after that records the time.
                if (socketClient.idleSince == 0) {
                    //记录空闲时间
                    socketClient.idleSince = System.currentTimeMillis();
                }
            } else if (code.equals("sub_snapshot_resp")) {
                // 当前的状态不为空闲状态
                socketClient.idleSince = 0;
                // Carries the raw message under the extra sub_snapshot, which handlerReceiver
                // reads for INIT_MSG.
                Intent intent = new Intent(INIT_MSG);
                intent.putExtra("sub_snapshot", msg);
                broadcaster.sendBroadcast(intent);
            } else if (code.equals("unsub_snapshot_resp")) {
                socketClient.idleSince = System.currentTimeMillis();
            } else if (code.equals("snapshot")) {
                // Carries the raw message under the extra snapshot, which handlerReceiver reads
                // for MESSAGE_ACTION.
                Intent intent = new Intent(MESSAGE_ACTION);
                intent.putExtra("snapshot", msg);
                broadcaster.sendBroadcast(intent);
            }
        } catch (JSONException e) {
        }
    }

    public class LocalBinder extends Binder {

    }

    public void getAction(Intent intent) {
        String action = intent.getAction();
        // The intent must carry an action; unknown actions are ignored.
        if (action.equals(NETWORK_STATUS)) {
            socketClient.reconnect();
        } else if (action.equals(OPEN_SERVICE)) {
            ExecutorConfig.executor.execute(socketClient.connectTask);
            broadcaster = LocalBroadcastManager.getInstance(this);
        } else if (action.equals(GET_SUB_SNAPSHOT) || action.equals(UNSUB_SNAPSHOT)) {
            // Either way the action string becomes the message code, since GET_SUB_SNAPSHOT is
            // itself "sub_snapshot".
            String status = action.equals(UNSUB_SNAPSHOT) ? UNSUB_SNAPSHOT : "sub_snapshot";
            subscribeSnapshot(intent, status);
        }
    }

    public final void subscribeSnapshot(Intent intent, final String action) {
        // feedId is replaced before the empty check, by unsubscribe intents too. An empty id
        // returns with D_DETAIL unchanged and nothing sent.
        feedId = intent.getStringExtra("feed_id");
        if (TextUtils.isEmpty(feedId)) {
            return; // Feed id数据包不能为空
        }
        if (action.equals(UNSUB_SNAPSHOT)) {
            D_DETAIL = false;
        } else if (action.equals(GET_SUB_SNAPSHOT)) {
            D_DETAIL = true;
        }
        // The send runs on the executor, off the thread that delivered the intent. It sends the
        // feed id captured here, so a subscribe that arrives in between does not change which feed
        // is sent.
        final String targetFeedId = feedId;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                socketClient.sendMessage(connectionMsg(targetFeedId, action));
            }
        };
        ExecutorConfig.executor.execute(task);
    }

    // 构建发送给服务器的连接信息
    @Override
    public String connectionMsg(String uuid, String action) {
        // Builds {header, body}, with the current sequence in the header. The body holds feed_id
        // only when uuid is non-empty, so a heartbeat sends an empty body.
        HashMap<String, Object> headerParams = new HashMap<>();
        JSONObject mjsonObject = new JSONObject();
        headerParams.put("code", action);
        headerParams.put("version", "1.0");
        headerParams.put("device_id", AppManager.getInstance().getDeviceUUID()); // 端侧设备唯一识别码
        headerParams.put("plat", "android");
        headerParams.put("os_version", Build.VERSION.RELEASE);
        headerParams.put("app", "WeLian");
        headerParams.put("app_version", AppManager.getInstance().getVersionName());
        headerParams.put("network", "wifi");
        headerParams.put("seq", sequence);
        JSONObject headerJosn = new JSONObject();
        for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
            try {
                headerJosn.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject bodyJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(uuid)) {
                bodyJson.put("feed_id", uuid);
            }
            mjsonObject.put("header", headerJosn);
            mjsonObject.put("body", bodyJson);
        } catch (JSONException e) {
            JLog.d("DeviceService", "发送数据失败" + "=======" + e.toString());
            e.printStackTrace();
        }
        JLog.d("DeviceService", "发送数据" + "=======" + mjsonObject.toString());
        return mjsonObject.toString();
    }

    // 构建认证授权信息，告诉服务器我们的身份信息
    @Override
    public String initAuth() {
        // The header matches connectionMsg with the code auth. The body adds the fixed sys_id plus
        // the user's tgt and pin from AppManager.
        HashMap<String, Object> headerParams = new HashMap<>();
        headerParams.put("code", auth);
        headerParams.put("version", "1.0");
        headerParams.put("device_id", AppManager.getInstance().getDeviceUUID()); // 端侧设备唯一识别码
        headerParams.put("plat", "android");
        headerParams.put("os_version", Build.VERSION.RELEASE);
        headerParams.put("app", "WeLian");
        headerParams.put("app_version", AppManager.getInstance().getVersionName());
        headerParams.put("network", "wifi");
        headerParams.put("seq", sequence);
        JSONObject headerJosn = new JSONObject();
        for (Map.Entry<String, Object> entry : headerParams.entrySet()) {
            try {
                headerJosn.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("sys_id", 114);
        bodyParams.put("tgt", AppManager.getInstance().getUserTgt());
        bodyParams.put("pin", AppManager.getInstance().getUserPin());
        JSONObject bodyJosn = new JSONObject();
        for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
            try {
                bodyJosn.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("header", headerJosn);
            mJsonObject.put("body", bodyJosn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject.toString();
    }
}
