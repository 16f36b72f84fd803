/*
 * Runs a Wi-Fi SoftAP provisioning session. start registers for scan broadcasts and Wi-Fi
 * connectivity events, then a Handler loop scans every 3 seconds for an access point that the
 * helper's checkTarget accepts. It joins that AP through a WifiNetworkSpecifier request on API
 * 29+, or through an open saved WifiConfiguration on older releases, then hands the home network's
 * SSID and password to the helper's socket client. The socket listener records SUCCESS or FAILURE
 * and re-enables the saved home network. After that it either queries the cloud by token or
 * continues with a device scan. configState, softApName and connectedSsid are shared by all these
 * paths, and stop tears the session down after start.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import net.rentarex.ApiUrls;
import app.config.SoftApConfigLogger;
import app.smartconfig.task.BaseConfigTask;
import app.smartconfig.task.ConfigSocketClient;
import app.smartconfig.task.SoftApResponseCallback;
import app.smartconfig.task.WifiNetworkHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * WIFI的c端配网-softap配网
 */
public class JDSoftApConfig extends BaseConfigTask {
    public WifiNetworkHelper wifiHelper;
    public Context context;
    public Handler handler;
    public String connectedSsid;
    /**
     * Starts as the configured SoftAP name. It is replaced by a scanned or currently connected
     * SSID that checkTarget accepts, and connectedSsid is compared against it to tell whether the
     * phone is on the device AP.
     */
    public String softApName;
    public enum ConfigState {
        IDLE,
        SOCKET,
        SUCCESS,
        FAILURE
    }
    /**
     * Moves from IDLE to SOCKET when the device AP is joined, then to SUCCESS or FAILURE. While
     * the state is SOCKET or SUCCESS, a second socket setup is blocked.
     */
    public ConfigState configState;
    /**
     * True from start until the first matching scan result or the timeout message; onScanResults
     * ignores broadcasts while it is false.
     */
    public boolean scanning;
    public boolean started;
    /**
     * Set when the timeout check falls back to postConnectAp(false, ...); it only changes the
     * label logged when the AP is later joined.
     */
    public boolean manualConnect;
    public NetworkCallbackImpl networkCallback;
    public NetworkCallbackImpl specifiedNetworkCallback;
    public WifiStateReceiver wifiStateReceiver;
    public ConfigSocketClient.ConfigListener socketCallback;
    /**
     * Set once the cloud reports the configured device, which ends the run.
     */
    public boolean deviceFound;

    public JDSoftApConfig() {
        // Handler(Callback) binds to the constructing thread's Looper, so the constructor must run
        // on a looper thread. Message 1 scans, 2 checks the scan timeout and 3 posts the token
        // query. Returning false leaves the message to the default handling as well.
        handler = new Handler(msg -> {
            switch (msg.what) {
                case 1: // 扫描Wi-Fi列表
                    if (wifiHelper != null) {
                        WifiManager wm = wifiHelper.wifiManager;
                        if (wm != null) wm.startScan();
                    }
                    break;
                case 2: // Wi-Fi扫描超时检查
                    scanning = false;
                    handler.removeMessages(1);
                    String currentSsid = wifiHelper != null ? wifiHelper.getCurrentSsid() : "";
                    // Reached when the phone is not on the AP and the socket phase is not ready.
                    // It falls back to postConnectAp with false and flags manualConnect for the
                    // log.
                    if (!currentSsid.equals(softApName) && !isConnectionReady()) {
                        manualConnect = true;
                        postConnectAp(false, softApName);
                    }
                    break;
                case 3:
                    String bodyString = "";
                    // With no configParam, the query is sent with an empty token.
                    bodyString = configParam != null ? configParam.getToken() : "";
                    SoftApResponseCallback myCallback = new SoftApResponseCallback(this);
                    JSONObject param = new JSONObject();
                    try {
                        param.put("token", bodyString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // SoftApResponseCallback receives this task so that it can act on the cloud's
                    // answer.
                    NetManager.post(ApiUrls.DEVICE_BY_TOKEN, param.toString(), myCallback);
            }
            return false;
        });

        socketCallback = new ConfigSocketClient.ConfigListener() {
            @Override
            public void onComplete(boolean result) {
                // Only a running task in SOCKET state reacts. Once the state becomes SUCCESS or
                // FAILURE, repeated calls, including the one from disconnectFromAp, do nothing.
                if (started && configState == ConfigState.SOCKET) {
                    configState = result ? ConfigState.SUCCESS : ConfigState.FAILURE;

                    // 重新连接家庭网络
                    boolean enable;
                    String wifiSSID = configParam.getWifiSSID();
                    enable = false;
                    // Saved configurations store SSIDs in quotes, so the home SSID is quoted
                    // before comparing. enableNetwork with true also disables other networks,
                    // which moves the phone off the device AP.
                    for (WifiConfiguration config : wifiHelper.wifiManager.getConfiguredNetworks()) {
                        if (("\"" + wifiSSID + "\"").equals(config.SSID)) {
                            enable = wifiHelper.wifiManager.enableNetwork(config.networkId, true);
                            break;
                        }
                    }

                    boolean createUUid = false;
                    // Activate type 1 means the server activates with the token. Any other type
                    // continues with the device scan once the connection counts as ready.
                    createUUid = (configParam != null && configParam.getDeviceActivateType() == 1);
                    if (createUUid) {
                        // With token activation, the cloud query runs 3000 ms later.
                        // sendDelayedMessage drops it if the task has stopped in the meantime.
                        sendDelayedMessage(3, 3000);
                        SoftApConfigLogger.getInstance().logEvent("A3", result ? "1" : "0", "");
                    } else if (isConnectionReady()) {
                        startScan();
                    }
                }
            }
        };

        context = JDSmartSDK.getInstance().getContext();
    }

    @Override
    public void start() {
        // Repeated start calls are ignored until stop clears the flag.
        if (started) return;
        started = true;
        scanning = true;
        manualConnect = false;
        configState = ConfigState.IDLE;
        String originalSsid = configParam != null ? configParam.getSoftApName() : "";
        softApName = originalSsid;
        wifiHelper = new WifiNetworkHelper(context, configParam);
        if (wifiStateReceiver == null) {
            wifiStateReceiver = new WifiStateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // On API 22+, connectivity changes come from a NetworkCallback covering any Wi-Fi network.
        // Older releases use the Wi-Fi state broadcasts instead, and scan results arrive by
        // broadcast in both cases.
        if (Build.VERSION.SDK_INT >= 22) {
            networkCallback = new NetworkCallbackImpl();
            Context helperContext = wifiHelper.context;
            if (helperContext != null && Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) helperContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
                }
            }
        } else {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        if (context != null) {
            context.registerReceiver(wifiStateReceiver, filter);
        }

        // Both messages depend on started being true, which is why they are sent after the flags
        // are set. The first scan runs at once and the timeout check runs 20 s later.
        sendDelayedMessage(1, 0L); // 开始扫描
        sendDelayedMessage(2, 20000); // 扫描超时检查

        SoftApConfigLogger.getInstance().configParam = configParam;
        // A1 is logged with "1" when a non-empty token is present and with "0" otherwise.
        String haveToken = TextUtils.isEmpty(configParam != null ? configParam.getToken() : "") ? "0" : "1";
        SoftApConfigLogger.getInstance().logEvent("A1", haveToken, "");
    }

    @Override
    public void stop() {
        // The A4 event with "0" is logged only for a run that got past IDLE and never saw the
        // device.
        if (started) {
            if (!deviceFound && configState != ConfigState.IDLE) {
                SoftApConfigLogger.getInstance().logEvent("A4", "0", "");
            }
        }
        this.started = false;
        this.scanning = false;
        this.manualConnect = false;
        if (wifiHelper != null) {
            ConfigSocketClient helper = wifiHelper.helper;
            if (helper != null) {
                helper.reset();
            }
        }
        // Clears any pending scan, timeout and token-query messages so that none fire after stop.
        handler.removeCallbacksAndMessages(null);

        SoftApConfigLogger logger = SoftApConfigLogger.getInstance();
        // Logs are uploaded only when an A4 event was recorded; otherwise they are discarded.
        if (logger.hasTag("A4")) {
            logger.uploadLogs();
        } else {
            logger.clearLogs(); // 清理无效日志
        }
        logger.configParam = null;
        SoftApConfigLogger.instance = null;
        if (context != null) {
            if (wifiStateReceiver != null) {
                // The receiver is nulled after unregistering so that a second stop does not
                // unregister it again, which would throw IllegalArgumentException.
                context.unregisterReceiver(wifiStateReceiver);
                wifiStateReceiver = null;
            }
        }
        if (wifiHelper != null) {
            wifiHelper.unregisterNetworkCallback(networkCallback);
            wifiHelper.unregisterNetworkCallback(specifiedNetworkCallback);
            specifiedNetworkCallback = null;
            networkCallback = null;
        }
        stopScan();
    }

    /**
     * Returns true once the socket phase ended in SUCCESS, or when the socket client's lastType
     * has reached 4 or more. It reads wifiHelper directly, so it needs start to have run.
     */
    public final boolean isConnectionReady() {
        boolean connected;
        connected = (configState == ConfigState.SUCCESS);
        if (!connected) {
            ConfigSocketClient helper = wifiHelper.helper;
            connected = (helper != null && helper.lastType >= 4);
        }
        return connected;
    }

    /**
     * Called from the network callback with a Network, or from the legacy broadcast with null. On
     * the device AP it binds the sockets and sends the credentials. On the home network it
     * continues to the device scan, unless activation type is 1.
     */
    public final synchronized void handleNetworkConnected(Network network) {
        if (wifiHelper != null) {
            String ssid = wifiHelper.getCurrentSsid();
            connectedSsid = ssid;
            if (wifiHelper.checkTarget(ssid)) {
                softApName = connectedSsid;
            }
        }
        if (connectedSsid != null && connectedSsid.equals(softApName)) {
            // Repeated callbacks for the same AP must not restart a socket exchange that is
            // running or already done; a FAILURE state may retry.
            if (configState == ConfigState.SOCKET || configState == ConfigState.SUCCESS) {
                return;
            }
            if (configState == ConfigState.IDLE) {
                // A2 is logged only on the first join, not when rejoining after FAILURE.
                SoftApConfigLogger.getInstance().logEvent("A2", "1", "");
            }
            configState = ConfigState.SOCKET;

            // 配置WiFi连接参数
            if (wifiHelper != null) {
                ConfigSocketClient helper = wifiHelper.helper;
                if (helper != null) {
                    helper.network = network;
                    // Binding both sockets to this Network routes their traffic over the device AP
                    // even without internet access. On the legacy broadcast path the network is
                    // null.
                    helper.bindUdpSocket(network, helper.udpSocket);
                    helper.bindTcpSocket(network, helper.tcpSocket);
                }
                ConfigSocketClient client = wifiHelper.helper;
                if (client != null && wifiHelper.param != null) {
                    WiFiConfigParam param = wifiHelper.param;
                    String wifiSSID = param.getWifiSSID();
                    String wifiPwd = param.getWifiPwd();
                    client.ssid = wifiSSID == null ? "" : wifiSSID;
                    client.password = wifiPwd == null ? "" : wifiPwd;
                    // The URL and token are passed to the device only for token activation (type
                    // 1).
                    if (param.getDeviceActivateType() == 1) {
                        client.url = param.getUrl();
                        client.token = param.getToken();
                    }
                    client.listener = socketCallback;
                    // Resets per-session progress so that the lastType test in isConnectionReady
                    // starts from 0.
                    client.lastType = 0;
                    client.retryCount = 0;
                    client.devicePubKey = null;
                    client.startUdpReceiver();
                }
            }
            String modeDesc = manualConnect ? "manualConnectAp " : "autoConnectAp ";
            SoftApConfigLogger.getInstance().addExtraMessage(modeDesc + formatTime());
            postConnectAp(true, softApName);
        } else if (connectedSsid != null && connectedSsid.equals(configParam.getWifiSSID())) {
            boolean createUUid = false;
            createUUid = (configParam != null && configParam.getDeviceActivateType() == 1);
            if (!createUUid && isConnectionReady()) {
                startScan();
            }
        }
    }

    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi扫描结果可用
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                onScanResults();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // This branch is reached only below API 22, where this action is registered.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State networkState = networkInfo != null ? networkInfo.getState() : null;

                if (networkState == NetworkInfo.State.CONNECTED) {
                    handleNetworkConnected(null);
                } else if (networkState == NetworkInfo.State.DISCONNECTED) {
                    disconnectFromAp();
                }
            }
        }
    }

    public final synchronized void onScanResults() {
        // Broadcasts after a match or a timeout are ignored because scanning has been cleared.
        if (started && scanning && wifiHelper != null) {
            // 获取扫描结果
            List<ScanResult> scanResults = wifiHelper.wifiManager.getScanResults();
            ScanResult target = null;
            if (scanResults != null) {
               target = findTargetDevice(scanResults);
            }

            // 目标设备已找到
            if (target != null) {
                this.scanning = false;
                // The scanned SSID is kept because matching goes through checkTarget and not
                // through equality with the configured name.
                this.softApName = target.SSID;
                connectToSoftAP();
                // Stops the rescan loop. The 20 s timeout stays armed and later checks whether the
                // join happened.
                handler.removeMessages(1);
            } else {
                // 带延迟再次扫描
                sendDelayedMessage(1, 3000L);
            }
        }
    }

    /**
     * Returns the first match in the system's result order, or null if no SSID passes checkTarget.
     */
    private ScanResult findTargetDevice(List<ScanResult> results) {
        for (ScanResult result : results) {
            if (wifiHelper.checkTarget(result.SSID)) return result;
        }
        return null;
    }

    private void connectToSoftAP() {
        // On API 29+ the join is requested with a specifier; the result arrives in
        // specifiedNetworkCallback.onAvailable. Removing NET_CAPABILITY_INTERNET lets an AP
        // without internet satisfy the request.
        if (Build.VERSION.SDK_INT >= 29) {
            specifiedNetworkCallback = new NetworkCallbackImpl();
            if (wifiHelper.context != null && Build.VERSION.SDK_INT >= 29) {
                WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder().setSsid(softApName).build();
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) wifiHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.requestNetwork(request, specifiedNetworkCallback);
                }
            }
            return;
        }

        // 低版本系统 Wifi手动连接
        WifiConfiguration existing = null;
        WifiManager wifiManager = wifiHelper.wifiManager;
        if (wifiManager != null && softApName != null) {
            for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
                // Saved SSIDs may appear raw or in quotes, so both forms are matched.
                if (softApName.equals(configuration.SSID)
                        || ("\"" + softApName + "\"").equals(configuration.SSID)) {
                    existing = configuration;
                    break;
                }
            }
        }
        int networkId;
        // A saved entry is removed and recreated fresh. Only if removal fails, or the manager is
        // missing, is the old network id reused.
        if (existing != null && (wifiHelper.wifiManager == null
                || !wifiHelper.wifiManager.removeNetwork(existing.networkId))) {
            // 已保存的配置无法删除时直接复用
            networkId = existing.networkId;
        } else {
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();
            configuration.SSID = "\"" + softApName + "\"";
            configuration.wepKeys[0] = "";
            // Creates an open network entry with no key management.
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
            // addNetwork returns -1 on failure. enableNetwork(-1, true) then returns false, so the
            // failure branch below arms the timeout check.
            networkId = wifiHelper.wifiManager.addNetwork(configuration);
        }
        boolean enable = wifiHelper.wifiManager.enableNetwork(networkId, true);
        boolean connected = wifiHelper.wifiManager.reconnect();
        // 连接失败
        if (!(enable && connected)) {
            // Replaces the 20 s timeout with a 5 s one. If the phone is still not on the AP when
            // it fires, postConnectAp is used.
            handler.removeMessages(2);
            // 5秒后检查连接状态
            sendDelayedMessage(2, 5000);
        }
    }

    /**
     * Without a Handler argument, these callbacks run on a connectivity thread. Each callback
     * therefore posts its work to the task's handler, which serialises it with the scan messages.
     */
    public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Only networks that the helper identifies as Wi-Fi are handled.
            if (wifiHelper != null && wifiHelper.isWifiNetwork(network)) {
                handler.post(() -> handleNetwork(network));
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Any lost network triggers disconnectFromAp, which itself checks which SSID was
            // connected.
            handler.post(JDSoftApConfig.this::disconnectFromAp);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }

        private void handleNetwork(final Network network) {
            handleNetworkConnected(network);
        }
    }

    /**
     * Leaving the home network only clears connectedSsid. Leaving the device AP either completes
     * the socket phase as successful when it is ready or marks FAILURE, and then resets the socket
     * client.
     */
    public final synchronized void disconnectFromAp() {
        if (!TextUtils.isEmpty(connectedSsid)) {
            if (connectedSsid.equals(configParam.getWifiSSID())) {
                // 断开家庭网络
            } else if (connectedSsid.equals(softApName)) {
                // 断开设备目标AP
                if (isConnectionReady()) {
                    socketCallback.onComplete(true);
                } else {
                    configState = ConfigState.FAILURE;
                }
                if (wifiHelper != null) {
                    ConfigSocketClient helper = wifiHelper.helper;
                    if (helper != null) {
                        helper.reset();
                    }
                }
                SoftApConfigLogger.getInstance().addExtraMessage("disconnectAp " + formatTime());

            }
            // Cleared so that a repeated loss event does nothing.
            connectedSsid = null;
        }
    }

    /**
     * Sends only while started. Otherwise it removes pending messages of that type, so late calls
     * cannot revive the loop after stop.
     */
    public final void sendDelayedMessage(int what, long delay) {
        if (handler != null && started) {
            handler.sendEmptyMessageDelayed(what, delay);
        } else if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, so a formatter is never shared across threads.
     */
    public final String formatTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
