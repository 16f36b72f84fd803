/*
 * Adds a module over its own access point. Once location permission is granted, the phone scans
 * for and joins the SmartAP network and finds the module by UDP broadcast. It then sends the
 * configured SSID, key and station mode as AT commands, reboots the module, and scans again to
 * return to the earlier or configured WiFi. When that connection is back, the module's MAC is
 * exchanged with the server for a thinkID, and five seconds later the coordinator is registered
 * under the current home; the reply is saved locally and a result screen opened. pairingStage
 * decides which network resultSuc joins and whether a SmartAP connection starts the UDP search. AT
 * commands wait on a shared monitor that onResponse fills, and screen changes from the UDP side
 * are posted to the UI thread.
 */
package com.telsanex.v5.main.my.coor.add;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.slap.APUtils;
import com.telsanex.networkmodule.slap.ATCommand;
import com.telsanex.networkmodule.slap.ATCommandListener;
import com.telsanex.networkmodule.slap.Module;
import com.telsanex.networkmodule.slap.NetworkProtocol;
import com.telsanex.networkmodule.slap.Repeater;
import com.telsanex.networkmodule.slap.UdpBroadcast;
import com.telsanex.networkmodule.slap.UdpUnicast;
import com.telsanex.networkmodule.wifi.Utils.WifiHelper;
import com.telsanex.networkmodule.wifi.listener.ScanResultListener;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.rseries.smartap.RSeriesSmartAPActivity;

import java.net.DatagramPacket;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 连接WIFI到模块
 * 连接到协调器
 */
public class BaseSmartAPActivity extends PairNetWorkStateActivity implements ScanResultListener {
    /**
     * Log tag uses RSeriesSmartAPActivity's simple name, so messages from this class are logged
     * under that name.
     */
    private static final String TAG = RSeriesSmartAPActivity.class.getSimpleName();
    /**
     * Set once more than five empty broadcast rounds have passed the 8-second window with the
     * first scan code; the next such window then ends the search with showFailedView. Cleared
     * again when a result screen returns RESULT_OK.
     */
    private boolean isOldDevice = false;
    /**
     * Request code for the DeviceAddStateActivity screens; onActivityResult restarts pairing only
     * for this code together with RESULT_OK.
     */
    private static final int REQUEST_FAILED = 103;
    /**
     * Target network name and password from the launching intent; the SSID is matched against scan
     * results, both are sent to the module, and both are saved after registration.
     */
    private String ssid = "";
    private String pwd = "";
    /**
     * Connection the phone had when initView ran; in the register stage resultSuc reconnects to
     * this SSID, without a password, in preference to the configured one.
     */
    private WifiInfo lastCurrentWifiInfo;
    /**
     * Set on the UI thread once SmartAP is joined; registerDevice does nothing while it is null.
     */
    private WifiInfo currentWifiInfo;
    /**
     * Latest scan list from resultSuc; getScanResult looks up the configured SSID in it when the
     * key is sent.
     */
    private List<ScanResult> resultList;
    private ScanBrodcast scanBrodcast;// UDP广播扫描模块

    private RxPermissions rxPermissions;//权限请求

    /**
     * Start of the current empty-reply window; together with mScanFailedTimes, more than five
     * empty rounds after 8000 ms either switch the scan code or fail. Reset when a module answers
     * and whenever pairing restarts.
     */
    private long scanFailedContentTimer;//计时器
    private int mScanFailedTimes;//失败次数
    /**
     * Formatted MAC of the first module that answered the broadcast; sent to the server in
     * actionThinkIDByMac and set to null when an AT step fails.
     */
    private String macString;

    private Object object = new Object();
    /**
     * Set after the reboot command is sent; onWifiConnected starts registration only once it is
     * true, and it is cleared on destroy and on back.
     */
    private boolean isConnectFinish = false;
    /**
     * The pairing stage shown: 0 configuring the network, 1 registering, 2 connecting the device.
     */
    private int pairingStage;
    /**
     * Posted with a 5-second delay to retry registration after a host error or code 10022;
     * stopScan, onDestroy, onBackPressed and registerDevice remove it so a queued retry does not
     * run after the flow ends.
     */
    private Runnable registerDeviceRunnable = () -> {
        registerDevice();//注册设备
    };

    /**
     * Scans for and joins networks; stopped and dropped once SmartAP is joined or the screen
     * pauses, and rebuilt by connectWifi, onResume and onActivityResult.
     */
    private WifiHelper wifiHelper;//WIFI管理类
    private TbCoordinator coordinator;
    /**
     * Request code for the app settings screen opened by gotoAuthorize; onActivityResult takes no
     * action on it.
     */
    private static int MI_REQUEST_CODE = 102;
    /**
     * True between a RESULT_OK from a result screen and the next onPause, so onResume does not
     * restart the countdown and scan that onActivityResult has just started; Android delivers
     * onActivityResult before onResume.
     */
    private boolean isReconnected = false;
    private WifiManager wifiManager;

    /**
     * 提示去设置页面授权
     */
    public void showDialog() {
        // Cancel closes this screen; the other button opens the app's settings page through
        // gotoAuthorize.
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.wifi_permission, R.string.cancel, R.string.go_set_floor_plan, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoAuthorize();
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs actionReg for one thinkID; posted 5 seconds after the thinkID lookup succeeds.
     */
    class RegHandler implements Runnable {
        private String thinkId;

        public RegHandler(String thinkId) {
            this.thinkId = thinkId;
        }

        @Override
        public void run() {
            actionReg(thinkId);//注册协调器
        }
    }
    /**
     * 通过MAC获取协调器的thinkID
     * @param mac
     */
    private void actionThinkIDByMac(String mac) {
        // Without a current home no request is made and no failure screen is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (null == mac) {
            return;
        }
        CoordinatorRequestUtils.thinkIDByMac(BaseSmartAPActivity.this, homeId, mac, new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult result) {
                // A reply arrived, so any queued 5-second retry of registerDevice is dropped
                // before the result is read.
                getmHandler().removeCallbacks(registerDeviceRunnable);//取消协调器的注册
                // Each step is null-checked, so a missing body, a missing or non-object terminal,
                // or a missing thinkID all lead to showFailedView. Example: a body of
                // {"terminal":{"thinkID":"A1"}} posts RegHandler("A1").
                JsonObject body = result == null ? null : result.getBody();
                JsonElement terminalElement = body == null ? null : body.get("terminal");
                JsonObject terminal = terminalElement != null && terminalElement.isJsonObject() ? terminalElement.getAsJsonObject() : null;//协调器

                if (terminal != null && terminal.get("thinkID") != null) {

                    String thinkId = terminal.get("thinkID").getAsString();
                    synchronized (thinkId) {
                        getmHandler().postDelayed(new RegHandler(thinkId), 5000);//协调器的注册
                    }
                } else {
                    showFailedView();
                }
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                // Code 10022, or a host that cannot be resolved or reached, schedules
                // registerDevice again in 5 seconds, repeating until a reply arrives or a stop
                // path removes the runnable; other failures post no retry.
                if ("10022".equals(errorCode)
                        || e instanceof UnknownHostException || e instanceof NoRouteToHostException) {
                    getmHandler().postDelayed(registerDeviceRunnable, 5000);//协调器的注册
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * 注册协调器
     * 传入一个thinkid后返回是否注册成功。
     */
    private void actionReg(String thinkId) {
        // Same home check as actionThinkIDByMac; a null thinkID also returns without a request.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (null == thinkId) {
            return;
        }
        // Switches the screen to the registering texts before the request, which also sets
        // pairingStage to 1.
        showRegisterStatus();
        // The room name is read from shared preferences and sent with the thinkID under the
        // current home.
        CoordinatorRequestUtils.reg(BaseSmartAPActivity.this, homeId, thinkId, SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key"), new MyObserver(this, false) {

            @Override
            public void onSuccess(THResult result) {
                // 解析协调器的返回值（json类型）
                parseAddSuccess(result);
            }

            @Override
            public void onFail(Throwable e, String errorCode) {

                // These three codes lead to result screens 2, 3 and 4 in showReconnectView; the
                // coordinator is read from the local database by thinkID so its terminal sequence
                // can go with that screen, and is left out when none is stored.
                if ("10020".equals(errorCode) || "10021".equals(errorCode) || "10089".equals(errorCode)) {
                    coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(thinkId);//协调器信息本地数据库中提取
                    showReconnectView(errorCode);
                } else {
                    // The toast text is looked up by the resource name "ERROR_CODE_" + errorCode.
                    // getIdentifier returns 0 when no such string exists; that falls back to
                    // ERROR_CODE_99.
                    int id = getResources().getIdentifier("ERROR_CODE_" + errorCode, "string", getPackageName());
                    ToastUtils.myToast(BaseSmartAPActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
                    showFailedView();
                }

            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, tearing down the retry, broadcast,
                // countdown and WiFi helper.
                stopScan();
            }
        });
    }
    /**
     * 协调器注册成功
     * 本地保存相应的信息，跳转到协调器添加结果页面
     *
     * @param result
     */
    private void parseAddSuccess(THResult result) {
        try {
            // Each element of terminals is handled in turn; a body without terminals does nothing
            // and opens no screen.
            JsonObject resultObject = result.getBody();
            if (resultObject != null && resultObject.get("terminals") != null) {
                JsonArray terminals = resultObject.get("terminals").getAsJsonArray();//协调器
                if (terminals != null && terminals.size() > 0) {
                    for (int i = 0; i < terminals.size(); i++) {
                        JsonObject terminalObject = terminals.get(i).getAsJsonObject();//协调器
                        if (terminalObject != null) {
                            // The coordinator is stored, then the device list kept for its
                            // terminal sequence is cleared and replaced by the devices array of
                            // this reply.
                            coordinator = new Gson().fromJson(terminalObject, TbCoordinator.class);
                            CoordinatorTaskHandler.getInstance().put(coordinator);//协调器信息存储到本地数据库中
                            DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());//移除所有设备

                            if (terminalObject.get("devices") != null && terminalObject.get("devices").isJsonArray()) {
                                JsonArray devices = terminalObject.get("devices").getAsJsonArray();
                                if (devices != null && devices.size() > 0) {
                                    for (int j = 0; j < devices.size(); j++) {
                                        JsonElement device = devices.get(j);
                                        TbDevice deviceBean = new Gson().fromJson(device, TbDevice.class);//设备的存储
                                        DeviceTaskHandler.getInstance().put(deviceBean);
                                    }
                                }
                            }

                            // The 120-second countdown is stopped on success; while it runs,
                            // reaching zero calls onNetWorkFail.
                            if (pairCountDownTime != null) {//添加模块的倒计时
                                pairCountDownTime.stopAnimation();
                            }
                            //保存wifi信息
                            if (!ssid.isEmpty() && !pwd.isEmpty()) {
                                SharedPreferenceUtils.saveWifiPassword(this, ssid, pwd);
                            }
                            //保存协调器状态
                            SharedPreferenceUtils.saveCoordinatorState(this, coordinator.getThinkID(), true);
                            // Result 0 marks success, sent with type 10 and the terminal sequence.
                            // With several terminals, one result screen is started per entry.
                            Intent intent = new Intent(BaseSmartAPActivity.this, DeviceAddStateActivity.class);
                            if (coordinator != null) {
                                intent.putExtra("coordinator", coordinator.getTerminalSequence());//协调器id
                            }
                            intent.putExtra("coordinator_result", 0);//0：配置成功
                            intent.putExtra("type", "10");
                            startActivity(intent);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }



    /**
     * 注册设备
     */
    private void registerDevice() {
        // Clears any queued copy so at most one retry is pending.
        getmHandler().removeCallbacks(registerDeviceRunnable);
        // Nothing happens before SmartAP has been joined; an empty MAC, such as after a failed AT
        // step, goes to the failure screen, otherwise the MAC is exchanged for a thinkID.
        if (currentWifiInfo != null) {
            if (TextUtils.isEmpty(macString)) {
                showFailedView();
            } else {
                synchronized (macString) {
                    actionThinkIDByMac(macString);//通过mac注册
                }

            }
        }
    }


    /**
     * 显示正在配置网络
     */
    private void showConfigWifiView() {
        // Stage 0 while the module is configured over UDP; in this stage connectedWifiCallback
        // ignores SmartAP connections.
        pairingStage = 0;
        setToolbarTitle(getResources().getString(R.string.tip_configuring_network));
        tipContent.setVisibility(View.GONE);
        textView7.setText(R.string.tip_config_net_state);
        Glide.with(this)
                .load(R.mipmap.icon3)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageViewPic);
    }
    /**
     * 注册状态
     */
    private void showRegisterStatus() {
        // Stage 1 makes resultSuc target the earlier or configured network instead of SmartAP.
        pairingStage = 1;
        setToolbarTitle(getResources().getString(R.string.tip_registering_network));
        tipContent.setVisibility(View.GONE);
        textView7.setText(R.string.tip_config_net_register_content);

    }
    /**
     * 连接失败界面
     */
    private void showFailedView() {
        // Stops all scanning and timers first, then opens the failure screen for a result;
        // RESULT_OK from it restarts pairing in onActivityResult.
        stopScan();
        Intent addFailIntent = new Intent(this, DeviceAddStateActivity.class);
        addFailIntent.putExtra("coordinator_result", 1);//1：添加失败
        startActivityForResult(addFailIntent, REQUEST_FAILED);
    }

    /**
     * 根据错误码显示重新连接界面
     * @param errorCode
     */
    private void showReconnectView(String errorCode) {
        stopScan();

        // As on success, the password is saved when both values are non-empty. The error code then
        // picks the result: 10020 gives 2, 10021 gives 3 and 10089 gives 4; any other code adds no
        // result extra.
        if (!ssid.isEmpty() && !pwd.isEmpty()) {
            SharedPreferenceUtils.saveWifiPassword(this, ssid, pwd);
        }
        Intent intent = new Intent(BaseSmartAPActivity.this, DeviceAddStateActivity.class);
        if (coordinator != null) {
            intent.putExtra("coordinator", coordinator.getTerminalSequence());
        }
        if ("10020".equals(errorCode)) {
            intent.putExtra("coordinator_result", 2);
        } else if ("10021".equals(errorCode)) {
            intent.putExtra("coordinator_result", 3);
        } else if ("10089".equals(errorCode)) {
            intent.putExtra("coordinator_result", 4);
        }
        startActivityForResult(intent, REQUEST_FAILED);

    }

    /**
     * 初始化
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // The connection at start is kept so the phone can return to it after the module is
        // configured.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lastCurrentWifiInfo = wifiManager.getConnectionInfo();//当前wifi连接信息
        Intent intent = getIntent();//获取intent对象
        // Missing extras leave ssid or pwd null.
        ssid = intent.getStringExtra("extra_wifi_ssid");
        pwd = intent.getStringExtra("extra_wifi_password");
        // Any running countdown is stopped here; it restarts only in showLinkDeviceStatus after
        // permission is granted.
        pairCountDownTime.stopAnimation();
        scanBrodcast = new ScanBrodcast(this);
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);//权限请求
        }
        wifiHelper = new WifiHelper(BaseSmartAPActivity.this, this);//WIFI管理类

        // Location permission is requested before WiFi scanning. Refusal closes the screen, while
        // a grant starts the SmartAP stage, the empty-reply timer and the first scan.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        showLinkDeviceStatus();
                        scanFailedContentTimer = System.currentTimeMillis();
                        wifiHelper.startScan();//开启WIFI扫描
                    } else {
                        finish();
                    }
                });
    }

    /**
     * 正在连接到设配中
     */
    private void showLinkDeviceStatus() {
        // Stage 2: resultSuc joins SmartAP and connectedWifiCallback acts on that connection.
        pairingStage = 2;
        setToolbarTitle(getResources().getString(R.string.tip_configuring_device));
        textView7.setText(R.string.tip_config_device_state);//连接协调器界面，提示语：正配置设配，请稍候...

        tipContent.setVisibility(View.VISIBLE);

        pairCountDownTime.stopAnimation();//停止动画
        // A 120-second countdown covers the remaining steps until stopScan or success stops it;
        // when it reaches zero, onNetWorkFail opens the failure screen.
        pairCountDownTime.setTime(120);//设置时间
        pairCountDownTime.startCountAnimation();//启动动画
        pairCountDownTime.setOnProgressCountListener(new CircleCountDownTimeView.OnProgressCountListener() {
            @Override
            public void onChange(int integer) {//设置超时时间为120s
                if (integer <= 0) {
                    onNetWorkFail();
                }
            }
        });

        Glide.with(this)
                .load(R.mipmap.icon2)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageViewPic);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Shared teardown used by the failure and reconnect screens, the end of registration,
        // destroy and back. It drops the queued retry and stops the UDP side, the countdown and
        // the WiFi helper; the helper field itself is not cleared here.
        getmHandler().removeCallbacks(registerDeviceRunnable);
        if (scanBrodcast != null) {
            scanBrodcast.stop();
        }
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }

        if (wifiHelper != null) {
            wifiHelper.stop();
            wifiHelper.destroy();
        }
    }

    @Override
    public void onWifiDisConnected() {

    }

    @Override
    public void onWifiConnected() {
        // A WiFi connection starts registration only after the reboot command has been sent.
        if (isConnectFinish) {
            registerDevice();//协调器的注册
        }
    }

    @Override
    public void onRegisterFail() {

    }

    /**
     * 连接WIFI回调
     */
    @Override
    public void connectedWifiCallback(WifiInfo wifiInfo) {
        // WifiInfo SSIDs come wrapped in quotes, so the quotes are stripped before comparing with
        // SmartAP.
        if (wifiHelper.isConnected(wifiInfo)) {
            if ((wifiInfo.getSSID().replaceAll("\"", "")).equals("SmartAP")) {
                // showLinkDeviceStatus sets pairingStage to 2. A SmartAP connection is handled only in that
                // stage, so a connect event later in the flow does not restart the UDP search.
                if (pairingStage == 2) {
                    // With the helper stopped and the field null, resultSuc returns early, so
                    // later scan results cannot redirect the connection while the module is
                    // configured; connectWifi builds a new helper.
                    wifiHelper.stop();
                    wifiHelper.destroy();
                    wifiHelper = null;
                    LogUtils.d(TAG, "Connect SmartAP Success");
                    // View updates run on the UI thread; the broadcast is sent and currentWifiInfo
                    // recorded there as well, after the stage has changed to 0.
                    runOnUiThread(() -> {
                        ToastUtils.myToast(BaseSmartAPActivity.this, R.string.wifi_ap_connected, true);
                        showConfigWifiView();//正在配置网络
                        connectSuccess();
                        currentWifiInfo = wifiInfo;
                    });
                }
            }
        }
    }

    /**
     * 连接成功
     * 通过 {@link BaseSmartAPActivity.ScanBrodcast} 进行UDP广播，查找模块信息
     */
    private void connectSuccess() {
        if (scanBrodcast != null) {
            // The socket is closed and reopened before each broadcast, which also lets
            // onEnterCMDMode restart the search after repeated failures.
            scanBrodcast.close();
            scanBrodcast.open();
            String mScanCode = "TH-A11ASSISTHREAD";
            scanBrodcast.send(mScanCode);
            LogUtils.e(TAG, " 获取 MAC mScanCode :" + mScanCode);
        }
    }

    /**
     * 重新扫描并连接WIFI
     */
    private void connectWifi() {
        // Stage 1 makes resultSuc target the earlier or configured network; the new helper's scan
        // then leads to onWifiConnected and registration.
        showRegisterStatus();
        if (this.wifiHelper == null) {
            this.wifiHelper = new WifiHelper(BaseSmartAPActivity.this, this);
        }
        this.wifiHelper.startScan();//开启扫面
    }


    /**
     * 在扫描结果中查找配置的WIFI
     * @return
     */
    private ScanResult getScanResult() {
        // Exact, case-sensitive SSID match where the first hit wins; null comes back when there is
        // no list, no match or no configured SSID.
        if (resultList != null) {
            for (ScanResult result : resultList) {
                if (result.SSID.equals(ssid)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * SmartAP的配网
     */
    private class ScanBrodcast extends UdpBroadcast implements ATCommandListener {
        private final String TAG = ScanBrodcast.class.getSimpleName();
        Context context;
        private HandlerThread handlerThread;
        @SuppressLint("HandlerLeak")
        private Repeater mTestCmdRepeater;
        private UdpUnicast mUdpUnicast;
        private ATCommand atCommand;
        private String mScanCode;
        /**
         * Monitor and buffer shared by sendAtCmd, sendWifiData and onResponse. mLastCMD marks the
         * last send, so only replies within 2 seconds of it are stored.
         */
        private StringBuffer mAtResponse = new StringBuffer();
        /**
         * Counts failed command-mode attempts for this object; from the sixth failure on, the
         * module search is broadcast again.
         */
        private int mFailedTimes;
        private long mLastCMD;

        public ScanBrodcast(Context context) {
            handlerThread = new HandlerThread("Repeater");
            mScanCode = "TH-A11ASSISTHREAD";
            this.context = context;
            mUdpUnicast = new UdpUnicast();//连接对象
            // The unicast port comes from APUtils; the target address is set in onReceived when a
            // module answers.
            mUdpUnicast.setPort(APUtils.getUdpPort(context));//设置UDP端口
            atCommand = new ATCommand(mUdpUnicast, mScanCode);
            atCommand.setListener(this);
            handlerThread.start();
            // The heartbeat runs on the HandlerThread's looper and sends AT+VER with a 30-second
            // interval.
            mTestCmdRepeater = new Repeater(30 * 1000, handlerThread.getLooper()) {
                @Override
                public void repeateAction() {
                    if (atCommand != null) {
                        atCommand.send("AT+VER\r\n");
                    }
                }
            };
        }

        /**
         * 发送AT指令并等待响应
         * @param command
         * @param response
         * @return 是否收到+ok（重启指令不等待响应）
         */
        private boolean sendAtCmd(final String command, final StringBuffer response) {
            // The heartbeat is paused during the exchange so its AT+VER does not go out between a
            // command and its reply.
            if (mTestCmdRepeater != null) {
                mTestCmdRepeater.pause();//暂停发送心跳包

            }
            LogUtils.e(TAG, "sendAtCmd: " + command);
            boolean ret = false;
            // Up to two attempts. +ok returns true, a reply starting with +ERR returns false
            // without a retry, and 2 seconds of silence tries once more. The reboot command AT+Z\r
            // is not waited for, counts as success and is sent on both passes.
            for (int i = 0; i < 2; i++) {
                synchronized (mAtResponse) {
                    mAtResponse.setLength(0);
                    if (atCommand != null) {
                        mLastCMD = System.currentTimeMillis();//时间控制
                        atCommand.send(command);//UDP的数据发送
                    }
                    if (!"AT+Z\r".equals(command)) {
                        try {
                            // wait releases the monitor, letting onResponse store the reply and
                            // notify; with no reply the buffer stays empty.
                            mAtResponse.wait(2000);//超时时间
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String result = mAtResponse.toString().trim();
                        if (result.equals("+ok")) {
                            ret = true;
                            if (response != null) {
                                response.append("+ok");
                            }
                            break;
                        } else if (result.startsWith("+ERR")) {
                            if (response != null) {
                                response.append("+ERR");
                            }
                            break;
                        }
                    } else {
                        ret = true;
                    }
                }
            }

            if (mTestCmdRepeater != null) {
                // The heartbeat resumes whether or not the command succeeded.
                mTestCmdRepeater.resumeWithDelay();//恢复发送心跳包

            }
            return ret;
        }

        /**
         * 向模块发送WIFI的SSID和密码
         */
        private void sendWifiData() {
            StringBuffer reponse = new StringBuffer();
            boolean ret;

            // AT+ checks for command mode first. If that fails, command mode is requested again
            // with up to 30 seconds allowed for a reply, and the steps continue either way.
            ret = sendAtCmd("AT+\r", reponse);
            if (!ret) {
                // We need to wait more seconds
                synchronized (mAtResponse) {
                    LogUtils.e(TAG, "Try to enter into cmd mode again");
                    LogUtils.e(TAG, " send AT+ fail");
                    if (mTestCmdRepeater != null) {
                        mTestCmdRepeater.pause();
                    }
                    mAtResponse.setLength(0);
                    atCommand.enterCMDMode();//进入命令模式
                    try {
                        mAtResponse.wait(30 * 1000);//等待时间
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            reponse.setLength(0);
            // SSID, key and station mode are set in that order; the first failure clears
            // macString, shows the failure screen and stops.
            ret = sendAtCmd(APUtils.generateWsssid(ssid), reponse);//设置路由器SSID
            if (!ret) {
                LogUtils.e(TAG, "命令Failed: send AT+WSSSID=%s");
                macString = null;
                runOnUiThread(() -> {
                    showFailedView();//显示错误界面：设配配置失败！
                });
                return;
            }

            /**
             * 这里一直获取不到，那就提示连接失败
             */
            reponse.setLength(0);
            // The key command is built from the matching scan result, so the configured SSID must
            // be in the latest scan list; otherwise the flow fails here.
            ScanResult scanResult = getScanResult();//扫描结果
            if (scanResult == null) {
                runOnUiThread(() -> {
                    showFailedView();//显示错误界面：设配配置失败！
                });

                return;

            }
            ret = sendAtCmd(APUtils.generateWskeyCmd(scanResult, pwd), reponse);//设置WIFI密码
            if (!ret) {
                LogUtils.e(TAG, "命令Failed: send AT+WSKEY=%s");
                macString = null;
                runOnUiThread(() -> {
                    showFailedView();//显示界面
                });
                return;

            }

            reponse.setLength(0);
            ret = sendAtCmd("AT+WMODE=STA\r\n", reponse);//设置STA模式
            if (!ret) {
                LogUtils.e(TAG, "命令Failed: send AT+WMODE=STA");
                macString = null;
                runOnUiThread(() -> {
                    showFailedView();
                });
                return;
            }

            /**
             * 这里不去关心命令是否执行成功
             */
            sendAtCmd("AT+Z\r", null);
            LogUtils.e(TAG, " 发送重启命令 ---AT+Z\r");
            // Marks configuration as done so onWifiConnected starts registration; the one-second
            // pause comes before the rescan.
            isConnectFinish = true;
            try {
                Thread.sleep(1 * 1000);//线程的休眠
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // connectWifi calls showRegisterStatus (pairingStage = 1). resultSuc then connects to the earlier
            // or configured WiFi instead of SmartAP.
            runOnUiThread(BaseSmartAPActivity.this::connectWifi);
        }

        /**
         * 配网的命令模式
         * @param status
         */
        @Override
        public void onEnterCMDMode(boolean status) {
            LogUtils.d(TAG, "onEnterCMDMode: " + status);
            // A successful entry sends the WiFi data. Failures one to five retry entry after a
            // one-second sleep; from the sixth on, the module search is broadcast again.
            if (status) {
                sendWifiData();
            } else {
                mFailedTimes++;
                if (mFailedTimes > 5) {
                    connectSuccess();//重新广播查找模块
                } else {
                    try {
                        Thread.sleep(1 * 1000);//休眠时间
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (atCommand != null) {
                        atCommand.enterCMDMode();
                    }
                }
            }
        }

        @Override
        public void onExitCMDMode(boolean status, NetworkProtocol protocol) {
            LogUtils.d(TAG, "onExitCMDMode: " + status);

        }

        @Override
        public void onResponse(String response) {
            LogUtils.d(TAG, "onResponse: " + response);
            // Only +ok or +ERR replies arriving within 2 seconds of the last send are stored.
            // Example: a +ok 2.5 seconds after the send is dropped and the waiting command sees
            // silence.
            String trimmedResponse = response.trim();
            if (trimmedResponse.startsWith("+ok") || trimmedResponse.startsWith("+ERR")) {
                //Response to other command shall not be counted
                if (System.currentTimeMillis() - mLastCMD < 2000) {
                    synchronized (mAtResponse) {
                        mAtResponse.setLength(0);
                        mAtResponse.append(trimmedResponse);
                        mAtResponse.notifyAll();
                    }
                }
            }
        }

        @Override
        public void onResponseOfSendFile(String string) {
            LogUtils.d(TAG, "onResponseOfSendFile:" + string);

        }

        @Override
        public void onReset(boolean status) {
            LogUtils.d(TAG, "onReset: " + status);

        }

        @Override
        public void onReload(boolean status) {
            LogUtils.d(TAG, "onReload: " + status);

        }

        @Override
        public void onSendFile(boolean status) {
            LogUtils.d(TAG, "onSendFile: " + status);

        }

        @Override
        public void onReceived(List<DatagramPacket> datagramPackets) {

            // Only the first decoded module is used: its MAC is kept, the failure counters are
            // reset and it is saved under the name SmartAP.
            List<Module> devices = APUtils.decodePackets(context, datagramPackets, mScanCode);
            if (devices != null && devices.size() > 0 && devices.get(0) != null) {
                macString = APUtils.formatMac(devices.get(0).getMac());
                //重设值
                mScanFailedTimes = 0;
                scanFailedContentTimer = System.currentTimeMillis();
                LogUtils.e(TAG, "ScanBroadcast: save the module info in local file:" + devices.get(0));
                APUtils.saveDevice(context, "SmartAP", devices.get(0));

                try {
                    // Broadcasting stops once a module answers; commands then go by unicast to a
                    // fixed address, and command mode is requested, with the answer handled in
                    // onEnterCMDMode.
                    close();
                    LogUtils.e(TAG, "ScanBroadcast: mScanBroadcast.close()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mUdpUnicast != null) {
                    mUdpUnicast.setIp("10.10.100.254");
                    mUdpUnicast.open();
                    atCommand.setmScanCode(mScanCode);
                    atCommand.enterCMDMode();
                }
            } else {
                LogUtils.e(TAG, "ScanBroadcast: not find any module info");
                // Each empty round broadcasts again. After more than five empty rounds and over 8
                // seconds since the timer was set, the first such window switches to the alternate
                // scan code and the next one fails. Example: with the timer set at 0 s, the sixth
                // empty reply at 9 s switches codes; because the timer is not reset there, six
                // more empty replies end in showFailedView.
                mScanFailedTimes++;

                if (mScanFailedTimes > 5 && (System.currentTimeMillis() - scanFailedContentTimer > 8000)) {
                    LogUtils.e(TAG, "---超过次数---");
                    mScanFailedTimes = 0;

                    if (isOldDevice) {
                        mScanCode = "TH-A11ASSISTHREAD";
                        close();
                        runOnUiThread(BaseSmartAPActivity.this::showFailedView);
                        return;
                    } else {
                        isOldDevice = true;
                        if (!isFinishing()) {
                            mScanCode = "HF-A11ASSISTHREAD";

                        }
                    }
                }

                try {
                    LogUtils.e(TAG, "Start to broadcast to find module info...");
                    open();
                    send(mScanCode);//广播搜索模块
                    LogUtils.e(TAG, " 获取 MAC mScanCode :" + mScanCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 停止UDP通信
         */
        public void stop() {
            // Closes the command socket, pauses the heartbeat and stops receiving broadcast
            // replies.
            mUdpUnicast.close();
            mTestCmdRepeater.pause();
            stopReceive();
        }
    }

    /**
     * 暂停界面
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the reconnect window and pauses the countdown; the WiFi helper
        // is destroyed so no scan continues, and onResume rebuilds it in stage 2.
        isReconnected = false;
        if (pairCountDownTime != null) {
            pairCountDownTime.pauseAnimation();
        }
        if (wifiHelper != null) {
            wifiHelper.stop();
            wifiHelper.destroy();
            wifiHelper = null;
        }

    }

    /**
     * 扫描结果回调
     * @param scanResults   The results list of near layer wifi ap
     * @param isFinished    Whether the scanning is finished
     */
    @Override
    public void resultSuc(List<ScanResult> scanResults, boolean isFinished) {
        // A null helper means scanning was stopped, as after joining SmartAP, so late results are
        // ignored.
        if (wifiHelper == null) {
            return;
        }
        // showRegisterStatus sets pairingStage to 1. In that stage the phone returns to the network it used
        // before, or to the configured SSID if there was none. In every other stage it connects to
        // SmartAP.
        if (pairingStage == 1) {
            if (lastCurrentWifiInfo != null) {
                String lastConnectedWifiSsid = lastCurrentWifiInfo.getSSID().replaceAll("\"", "");
                wifiHelper.filterAndConnectTargetWifi(scanResults, lastConnectedWifiSsid, null, isFinished);

            } else {
                //连接配置的WIFI
                wifiHelper.filterAndConnectTargetWifi(scanResults, ssid, pwd, isFinished);
            }

        } else {
            //连接AP热点（SmartAP）
            wifiHelper.filterAndConnectTargetWifi(scanResults, "SmartAP", null, isFinished);
        }
        // The list is kept even when no target was found, for later use by getScanResult.
        resultList = scanResults;//扫描结果
    }

    /**
     * 恢复界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only a paused countdown is resumed, and not right after onActivityResult restarted the
        // flow; in stage 2 scanning restarts too, since onPause destroyed the helper.
        if (pairCountDownTime != null && pairCountDownTime.isPause() && !isReconnected) {
            pairCountDownTime.restartAnimation();
            if (pairingStage == 2) {
                if (wifiHelper == null) {
                    wifiHelper = new WifiHelper(BaseSmartAPActivity.this, this);
                }

                wifiHelper.startScan();
            }
        }
    }


    /**
     * 结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a failure or reconnect screen restarts pairing from the SmartAP stage
        // with isOldDevice cleared and a fresh empty-reply timer.
        if (requestCode == REQUEST_FAILED && resultCode == RESULT_OK) {
            isOldDevice = false;
            isReconnected = true;
            showLinkDeviceStatus();
            scanFailedContentTimer = System.currentTimeMillis();
            wifiHelper = new WifiHelper(BaseSmartAPActivity.this, this);
            wifiHelper.startScan();
        }
    }

    /**
     * 权限失败
     */
    @Override
    public void permissionFailed() {
        // Stops everything and shows the failure screen.
        stopScan();
        showFailedView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the shared teardown, clearing isConnectFinish keeps a late WiFi callback from
        // starting registration.
        stopScan();
        isConnectFinish = false;
        getmHandler().removeCallbacks(registerDeviceRunnable);
    }

    /**
     * 网络失败
     */
    @Override
    public void onNetWorkFail() {
        showFailedView();
    }


    public void gotoAuthorize() {
        //去设置页面
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings, identified by a package URI.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, MI_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Same teardown as onDestroy, run after the default back handling.
        super.onBackPressed();
        stopScan();
        isConnectFinish = false;
        getmHandler().removeCallbacks(registerDeviceRunnable);
    }
}
