/*
 * Keeps one shared WebSocket push connection open and turns the server's text frames into typed
 * callbacks. init opens the socket asynchronously, and WsListener reacts to its connect, error,
 * disconnect and text events by updating mStatus, the reconnect counter and the timestamps that
 * the heartbeat and UI-flag checks read. A Link reply whose result is success starts a 15-second
 * KEEPALIVE heartbeat. A failed Link reply or a connect error goes through reconnect, which
 * schedules a fresh socket on the main-thread handler, and a heartbeat left unanswered for over 30
 * seconds calls closeAndReconnect. Other namespaces are parsed with Gson into bean objects and
 * handed to the registered OnReceiveMessageInterface, while OnConnectStatusListener hears about
 * connection changes.
 */
package com.telsanex.networkmodule.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.websocket.bean.SocketColorLightSelUICustomKey;
import com.telsanex.networkmodule.websocket.bean.SocketCoordOnlineState;
import com.telsanex.networkmodule.websocket.bean.SocketCountDownInfo;
import com.telsanex.networkmodule.websocket.bean.SocketDataUpdate;
import com.telsanex.networkmodule.websocket.bean.SocketDeviceInfoBean;
import com.telsanex.networkmodule.websocket.bean.SocketDeviceSensorState;
import com.telsanex.networkmodule.websocket.bean.SocketFirmwareUpdate;
import com.telsanex.networkmodule.websocket.bean.SocketHomeStayShareChange;
import com.telsanex.networkmodule.websocket.bean.SocketLocalPatternSync;
import com.telsanex.networkmodule.websocket.bean.SocketTerminalSyncData;
import com.telsanex.networkmodule.websocket.bean.WSSimpleResponse;
import com.telsanex.networkmodule.websocket.common.CallbackDataWrapper;
import com.telsanex.networkmodule.websocket.common.ICallback;
import com.telsanex.networkmodule.websocket.common.WsStatus;
import com.telsanex.networkmodule.websocket.request.Action;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton reached through getInstance, so every caller shares the same socket,
 * listeners, counters and timers.
 */
public class WsManager {
    private final String TAG = WsManager.class.getSimpleName();

    /**
     * Fallback endpoint that init uses when the telsanex.wsUrl system property is absent.
     */
    private static final String DEF_URL = "ws://wss.service.example:32012";
    private static final String DEF_RELEASE_URL = "ws://wss.service.example:32012";// 线上地址
    private static final String DEBUG_DEF_RELEASE_URL = "ws://dev-wss.service.example:32012";
    private static final String RELEASE_DEF_RELEASE_URL = "ws://wss.service.example:32012";// 线上地址

    /**
     * Connect timeout in milliseconds, passed to createSocket in both init and mReconnectTask so
     * the two connection paths behave the same.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int FRAME_QUEUE_SIZE = 5;
    private static final int REQUEST_TIMEOUT = 10000;
    /**
     * Delay in milliseconds between heartbeat ticks; the first tick also waits this long after the
     * handshake succeeds.
     */
    private static final long HEARTBEAT_INTERVAL = 15000;// 心跳间隔

    private String url;
    private WebSocket ws;
    private WsListener mListener;
    private WsStatus mStatus;

    /**
     * Values for Message.what that handleMessage switches on to choose between onSuccess and
     * onFail.
     */
    private final int SUCCESS_HANDLE = 1; // 交互成功标识
    private final int ERROR_HANDLE = 2;  // 交互失败标识

    /**
     * Both listeners are optional; every call into them is guarded by a null check, so messages
     * and status changes go unreported while they are unset.
     */
    private OnReceiveMessageInterface receiveMessageInterface = null;
    private OnConnectStatusListener statusListener = null;

    // 重连相关
    private boolean isNoWebSocketUIShow = false;// 断开链接时界面状态显示
    /**
     * Time of last contact: init sets it only when it is still 0, a successful connect and every
     * text frame refresh it, and the 20-second UI check measures from it.
     */
    private long mNoWebSocketTime;// 断开状态时间
    /**
     * 0 means no KEEPALIVE is outstanding; a heartbeat tick stamps it and an incoming KEEPALIVE
     * frame clears it back to 0.
     */
    private long mNoHeartbeatTime;// 心跳是否延迟判断时间

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once by the JVM's class-initialisation rules.
     */
    public static WsManager getInstance() {
        return WsManagerHolder.mInstance;
    }

    /**
     * ws服务器链接状态变化监听
     */
    public interface OnConnectStatusListener {
        void onConnected();

        void onDisconnect();

        void onConnectError();
    }

    /**
     * Ws返回数据接收分析处理
     */
    public interface OnReceiveMessageInterface {
        void onReceiveMessage(String text);

        void onUDPConnect();

        void onReceiveDeviceInfoPush(SocketDeviceInfoBean socketDeviceInfoBean);

        void onReceiveDeviceSensorStatePush(SocketDeviceSensorState socketDeviceSensorState);

        void onReceiveCoordOnlineStatePush(SocketCoordOnlineState socketCoordOnlineState);

        void onReceiveCountDownInfoPush(SocketCountDownInfo socketCountDownInfo);

        void onReceiveDataUpdatePush(SocketDataUpdate socketDataUpdate);

        void onReceiveFirmwareUpdatePush(SocketFirmwareUpdate socketFirmwareUpdate);

        void onReceiveLocalPatternSyncPush(SocketLocalPatternSync socketLocalPatternSync);

        void onReceiveColorLightSelUICustomKeyPush(SocketColorLightSelUICustomKey socketColorLightSelUICustomKey);

        void onReceiveHomeStayShareChangePush(SocketHomeStayShareChange socketHomeStayShareChange);

        void onReceiveTerminalSyncDataPush(SocketTerminalSyncData socketTerminalSyncData);
    }

    private static class WsManagerHolder {
        private static WsManager mInstance = new WsManager();
    }

    private WsManager() {
    }

    /**
     * Bound to the main looper, so the heartbeat and reconnect Runnables posted here, and these
     * callback messages, run on the Android main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_HANDLE:
                    CallbackDataWrapper callbackDataWrapper = (CallbackDataWrapper) msg.obj;
                    callbackDataWrapper.getCallback().onSuccess(callbackDataWrapper.getData());
                    break;
                case ERROR_HANDLE:
                    callbackDataWrapper = (CallbackDataWrapper) msg.obj;
                    // The error path casts the wrapped data to String, so an ERROR_HANDLE message
                    // must carry a String payload or the cast throws.
                    callbackDataWrapper.getCallback().onFail((String) callbackDataWrapper.getData());
                    break;
            }
        }
    };

    /**
     * easyWebsocket  初始化
     */
    public void init() {

        try {
            // The JVM property telsanex.wsUrl points the push channel at another server.
            url = System.getProperty("telsanex.wsUrl", DEF_URL);

            // connectAsynchronously returns at once; success or failure arrives later through the
            // new WsListener, which is also kept in mListener.
            ws = new WebSocketFactory()
                    .createSocket(url, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(mListener = new WsListener()).connectAsynchronously();
            // Status is set to CONNECTING only after the connect call returns; if createSocket
            // throws, the catch below leaves the previous status unchanged.
            setStatus(WsStatus.CONNECTING);
            LogUtils.e(TAG, "第%s次连接", reconnectCount);

            // Keeps the earliest disconnected time across repeated init calls, so the 20-second UI
            // check counts from the first attempt rather than the latest one.
            if (mNoWebSocketTime == 0) {
                mNoWebSocketTime = System.currentTimeMillis();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: disconnect stops the heartbeat and drops ws first, then init builds a
     * brand-new socket from the current property or the default URL.
     */
    public void closeAndReconnect() {
        disconnect();
        init();
    }

    /**
     * Cancelling the heartbeat first keeps a pending tick from sending on a socket that is being
     * torn down.
     */
    public void disconnect() {
        cancelHeartbeat();
        if (ws != null) {
            ws.disconnect();
        }
        // With ws null, reconnect() returns early, so after this call only init brings the
        // connection back.
        ws = null;
    }

    public WsStatus getStatus() {
        return mStatus;
    }

    /**
     * Reports false once more than five reconnect attempts have been counted, even if the socket
     * is open; the counter goes back to 0 only in cancelReconnect on a successful connect.
     */
    public boolean getWSconnected() {
        boolean result = false;

        if (ws == null || !ws.isOpen() || reconnectCount > 5) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    //重连
    public void reconnect() {

        // Skips the attempt when there is no socket, when it is still open, or when a connect is
        // already pending. This is why the error listener sets CONNECT_FAIL before calling here.
        if (ws == null || ws.isOpen() || getStatus() == WsStatus.CONNECTING) {
            return;
        }

        // Every scheduled attempt increments the counter; the UI flag and the UDP fallback check
        // in WsListener read it.
        reconnectCount++;

        setStatus(WsStatus.CONNECTING);
        cancelHeartbeat();
        // The delay is always minInterval (2000 ms) and does not grow with reconnectCount; the
        // first attempt and the tenth both wait 2 seconds.
        long reconnectTime = minInterval;
        LogUtils.e(TAG, "准备开始第%d次重连,重连间隔%d -- url:%s", reconnectCount, reconnectTime, url);
        mHandler.postDelayed(mReconnectTask, reconnectTime);
    }

    /**
     * Cleared by cancelHeartbeat and by a successful heartbeat; the third consecutive failure
     * triggers reconnect.
     */
    private int heartbeatFailCount = 0;// 心跳失败数
    /**
     * 心跳
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Sends the literal text KEEPALIVE through sendReq; the server's KEEPALIVE frame is
            // recognised in onTextMessage, which clears mNoHeartbeatTime.
            sendReq(Action.HEARTBEAT, new ICallback() {
                @Override
                public void onSuccess(Object data) {
                    heartbeatFailCount = 0;
                }

                @Override
                public void onFail(String errMsg) {
                    heartbeatFailCount++;
                    if (heartbeatFailCount >= 3) {
                        reconnect();
                    }
                }
            }, "KEEPALIVE");
            // Watchdog: a tick stamps the time when nothing is outstanding and otherwise checks
            // the elapsed time. If the heartbeat starts at t=0 and no reply comes, the stamp is
            // set at 15 s; at 30 s the gap is 15 s and at 45 s it is 30 s, neither of which is
            // over 30; at 60 s the gap is 45 s, which triggers the reconnect.
            if (mNoHeartbeatTime <= 0) {
                mNoHeartbeatTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - mNoHeartbeatTime) > 30 * 1000) {
                    LogUtils.e(TAG, "----心跳断了----");
                    mNoHeartbeatTime = 0;
                    // Returns without rescheduling because closeAndReconnect has already cancelled
                    // the heartbeat; a new Link success on the new socket restarts it.
                    closeAndReconnect();
                    return;
                }
            }

            // The task reposts itself, so it keeps running every 15 seconds until cancelHeartbeat
            // removes it.
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    /**
     * Callers run cancelHeartbeat first; posting twice would leave two ticks running in parallel.
     */
    private void startHeartbeat() {
        mHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
    }

    private void cancelHeartbeat() {
        heartbeatFailCount = 0;
        mHandler.removeCallbacks(heartbeatTask);
    }

    /**
     * Cleared only by cancelReconnect, which runs after a successful connect.
     */
    private int reconnectCount = 0;// 重连次数
    private long minInterval = 2000;// 重连最小时间
    /**
     * 重连
     */
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Builds the socket with the same settings as init but leaves url and
                // mNoWebSocketTime alone; the status stays CONNECTING until WsListener reports the
                // outcome.
                ws = new WebSocketFactory()
                        .createSocket(url, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mListener = new WsListener()).connectAsynchronously();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Drops any attempt still waiting on the handler and resets the counter that getWSconnected
     * and the UDP check use.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
    }

    private void setStatus(WsStatus status) {
        mStatus = status;
    }

    /**
     * Uses REQUEST_TIMEOUT, 10 seconds, as the default timeout.
     */
    public void sendReq(Action requestData,  ICallback callback, String data){
        sendReq(requestData, callback, REQUEST_TIMEOUT, data);
    }

    public void sendReq(Action requestData, ICallback callback, long timeOut, String data){
        sendReq(requestData, callback, timeOut, 1, data);
    }

    /**
     * Only the data string decides what goes on the wire; null or empty data sends nothing, and ws
     * must be non-null when text is sent.
     */
    private <T> void sendReq(Action requestData, final ICallback callback, long timeOut, int requestId, String data){

        if(!TextUtils.isEmpty(data)) {
            LogUtils.e(TAG, "send text : %s", data);
            ws.sendText(data);
            if(requestData.equals(Action.LOGIN)){
                LogUtils.e("授权命令发出");
            }
        }
    }

    /**
     * One new instance is registered for each socket created by init or mReconnectTask.
     */
    class WsListener extends WebSocketAdapter {
        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            LogUtils.e(TAG, "连接错误");
            // Setting CONNECT_FAIL before calling reconnect clears the CONNECTING status that
            // would otherwise make reconnect return early.
            setStatus(WsStatus.CONNECT_FAIL);
            reconnect();

            if (statusListener != null) {
                statusListener.onConnectError();
            }

            // 如果超过5次链接,显示UI
            if ((reconnectCount > 5 || (System.currentTimeMillis() - mNoWebSocketTime) > 20 * 1000)
                    && !isNoWebSocketUIShow) {
                // Set once when attempts pass five or 20 seconds have gone by since the last
                // contact; onConnected clears it.
                isNoWebSocketUIShow = true;
            }

            // 如果5次链接及25次后每25次链接,提示使用UDP通信(通知UDP重连)
            if (receiveMessageInterface != null) {
                // && binds tighter than ||, so the UDP notice fires at attempt 5 and then at 25,
                // 50, 75 and so on; attempts 6 to 24 stay silent.
                if (reconnectCount == 5 || reconnectCount >= 25 && (reconnectCount % 25) == 0) {
                    receiveMessageInterface.onUDPConnect();
                }
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            // Refreshes the last-contact time so a later drop measures its 20 seconds from this
            // connect.
            mNoWebSocketTime = System.currentTimeMillis();
            LogUtils.e(TAG, "连接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);
            // Resets reconnectCount and removes any pending reconnect. The heartbeat does not
            // start here but only after a Link success in solveLinkStatus.
            cancelReconnect();

            if (statusListener != null) {
                statusListener.onConnected();
            }

            // Lets the UI flag be raised again the next time the connection is lost.
            isNoWebSocketUIShow = false;
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            LogUtils.e(TAG, "断开连接");
            // Unlike onConnectError, this path calls no reconnect itself; it only updates the
            // status, informs the listener and runs the same UI and UDP checks.
            setStatus(WsStatus.CONNECT_FAIL);

            if (statusListener != null) {
                statusListener.onDisconnect();
            }

            // 如果超过5次链接,显示UI
            if ((reconnectCount > 5 || (System.currentTimeMillis() - mNoWebSocketTime) > 20 * 1000)
                    && !isNoWebSocketUIShow) {
                isNoWebSocketUIShow = true;
            }

            // 如果5次链接及25次后每25次链接,提示使用UDP通信(通知UDP重连)
            if (receiveMessageInterface != null) {
                if (reconnectCount == 5 || reconnectCount >= 25 && (reconnectCount % 25) == 0) {
                    receiveMessageInterface.onUDPConnect();
                }
            }
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);

            // Any frame counts as contact, KEEPALIVE included, so the 20-second UI check is
            // measured from the last frame received.
            mNoWebSocketTime = System.currentTimeMillis();
            if (receiveMessageInterface != null) {
                // The raw text, KEEPALIVE included, goes to the interface before any parsing or
                // dispatch.
                receiveMessageInterface.onReceiveMessage(text);
            }
            if (!text.equals("KEEPALIVE")) {
                /**
                 * 解析获取到的数据
                 */
                praseReceivedMsg(text);
            } else {
                // 心跳
                LogUtils.e(TAG, "---心跳---" + text);
                // Clearing the stamp tells the next heartbeat tick that the previous KEEPALIVE was
                // answered.
                mNoHeartbeatTime = 0;
            }
        }
    }

    /**
     * 解析获取返回数据，并依据返回不同调用不同接口
     */
    private void praseReceivedMsg(String msg) {
        // One frame can carry several JSON messages joined by &excision&; each part is parsed and
        // dispatched in order.
        String[] related_msg = msg.split("&excision&");
        for (String message : related_msg) {
            LogUtils.d("socketResponse", message);
            // A new Gson is built for each part; the envelope gives the namespace, and the body is
            // turned back into text with toString and parsed again into the specific bean.
            WSSimpleResponse response = new Gson().fromJson(message, WSSimpleResponse.class);
            // Because the interface check is part of this condition, even Link replies, and with
            // them the heartbeat start, are skipped while no OnReceiveMessageInterface is
            // registered.
            if (response != null && receiveMessageInterface != null) {
                if (response.getNamespace().equals("TelsaNex.RTM.Link")) {
                    String result = response.getResult();
                    solveLinkStatus(result);

                } else if (response.getNamespace().equals("TelsaNex.RTM.DeviceInfoPush")) {
                    // Each branch below follows the same pattern: the body is converted to its
                    // bean type and passed to the matching interface method. Namespaces that match
                    // none of the branches are ignored.
                    SocketDeviceInfoBean socketDeviceInfoBean = new Gson().fromJson(response.getBody().toString(), SocketDeviceInfoBean.class);
                    receiveMessageInterface.onReceiveDeviceInfoPush(socketDeviceInfoBean);

                } else if (response.getNamespace().equals("TelsaNex.RTM.DeviceSensorStatePush")) {
                    SocketDeviceSensorState socketDeviceSensorState = new Gson().fromJson(response.getBody().toString(), SocketDeviceSensorState.class);
                    receiveMessageInterface.onReceiveDeviceSensorStatePush(socketDeviceSensorState);

                } else if (response.getNamespace().equals("TelsaNex.RTM.CoordOnlineStatePush")) {
                    SocketCoordOnlineState socketCoordOnlineState = new Gson().fromJson(response.getBody().toString(), SocketCoordOnlineState.class);
                    receiveMessageInterface.onReceiveCoordOnlineStatePush(socketCoordOnlineState);

                } else if (response.getNamespace().equals("TelsaNex.RTM.CountDownInfoPush")) {
                    SocketCountDownInfo socketCountDownInfo = new Gson().fromJson(response.getBody().toString(), SocketCountDownInfo.class);
                    receiveMessageInterface.onReceiveCountDownInfoPush(socketCountDownInfo);

                } else if (response.getNamespace().equals("TelsaNex.RTM.DataUpdatePush")) {
                    SocketDataUpdate socketDataUpdate = new Gson().fromJson(response.getBody().toString(), SocketDataUpdate.class);
                    receiveMessageInterface.onReceiveDataUpdatePush(socketDataUpdate);

                } else if (response.getNamespace().equals("TelsaNex.RTM.FirmwareUpdatePush")) {
                    SocketFirmwareUpdate socketFirmwareUpdate = new Gson().fromJson(response.getBody().toString(), SocketFirmwareUpdate.class);
                    receiveMessageInterface.onReceiveFirmwareUpdatePush(socketFirmwareUpdate);

                } else if (response.getNamespace().equals("TelsaNex.RTM.LocalPatternSyncPush")) {
                    SocketLocalPatternSync socketLocalPatternSync = new Gson().fromJson(response.getBody().toString(), SocketLocalPatternSync.class);
                    receiveMessageInterface.onReceiveLocalPatternSyncPush(socketLocalPatternSync);

                } else if (response.getNamespace().equals("TelsaNex.RTM.ColorLightSelUICustomKeyPush")) {
                    SocketColorLightSelUICustomKey socketColorLightSelUICustomKey = new Gson().fromJson(response.getBody().toString(), SocketColorLightSelUICustomKey.class);
                    receiveMessageInterface.onReceiveColorLightSelUICustomKeyPush(socketColorLightSelUICustomKey);

                } else if (response.getNamespace().equals("TelsaNex.RTM.HomeStayShareChangePush")) {
                    SocketHomeStayShareChange socketHomeStayShareChange = new Gson().fromJson(response.getBody().toString(), SocketHomeStayShareChange.class);
                    receiveMessageInterface.onReceiveHomeStayShareChangePush(socketHomeStayShareChange);

                } else if (response.getNamespace().equals("TelsaNex.RTM.TerminalDataSyncPush")) {
                    SocketTerminalSyncData socketTerminalSyncData = new Gson().fromJson(response.getBody().toString(), SocketTerminalSyncData.class);
                    receiveMessageInterface.onReceiveTerminalSyncDataPush(socketTerminalSyncData);
                }
            }
        }
    }

    /**
     * 处理Websocket链接返回
     */
    private void solveLinkStatus(String result) {
        // Only the exact string success counts; null or any other value takes the failure branch.
        if ("success".equals(result)) {
            LogUtils.d(TAG, "握手成功");
            // Cancelling before starting ensures only one heartbeat task is scheduled, even after
            // repeated Link successes.
            cancelHeartbeat();
            startHeartbeat();
        } else {
            LogUtils.d(TAG, "握手失败");
            // Unlike disconnect(), this keeps ws non-null, so the null guard in reconnect() lets
            // the retry go ahead.
            if (ws != null) {
                ws.disconnect();
            }
            reconnect();
        }
    }

    /**
     * Replaces any earlier receiver; passing null stops both the raw and the typed callbacks, and
     * also stops Link handling.
     */
    public void setReceiveMessageInterface(OnReceiveMessageInterface receiveMessageInterface) {
        this.receiveMessageInterface = receiveMessageInterface;
    }

    /**
     * Replaces any earlier listener; null silences the connect, disconnect and error notices.
     */
    public void setStatusListener(OnConnectStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
