/*
 * Pairs a camera with Wi-Fi and adds it to the current home through EZOpenSDK and the app's
 * server, on top of the base pairing screen. initView reads the intent extras and calls
 * changeStatus(STATUS_WIFI_CONNETCTING). That probes the device on a worker thread and posts
 * START_CONNECT, and startConnect then picks AP configuration or startConfigWifi from the probe
 * flags. SDK status callbacks pass through the handler into changeStatus, which works as a state
 * dispatcher: registering, then adding (addQueryCamera, addBDevice, addYSCDevice, addCDevice),
 * then DeviceAddStateActivity with coordinator_result 0, 2 or 1. The flag field records which kind
 * of failure happened, so onActivityResult can retry either the add step or the whole Wi-Fi
 * connection.
 */
package com.telsanex.v5.main.my.coor.add.ys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.PairNetWorkStateActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.util.ConnectionDetector;
import com.videogo.wificonfig.APWifiConfig;
import com.videogo.wificonfig.ConfigWifiErrorEnum;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class YSPairNetWorkStateActivity
 * wifi 配对过程页面
 */
public class YSPairNetWorkStateActivity extends PairNetWorkStateActivity {
    /**
     * Read from the "ys_device" extra; when false, changeStatus(STATUS_WIFI_CONNETCTING) starts no
     * probing at all.
     */
    private boolean ysDevice;//是否是萤石设备
    /**
     * Selects the B path throughout: the registration timer in registerDevice, addBDevice in
     * addQueryCamera, and accepting probe errors 120021/120022/120024 in parseResult.
     */
    private boolean ysBDevice;//是否是b类萤石设备
    /**
     * Read from the "ys_c_device" extra and passed on as isAlreadyAdd, so it decides whether
     * success opens the result screen with coordinator_result 2 or 0.
     */
    private boolean isConnected;//是否是c类萤石设备
    /**
     * Set by syncCoordinator to the last terminal parsed from the add response; when non-null its
     * terminal sequence replaces terminal on the success screen.
     */
    private TbCoordinator coordinator;
    private String deviceNo;
    private String deviceType;
    /**
     * Carriage-return separated: field 1 is the serial, field 2 the verification code, and an
     * optional field 3 the device type.
     */
    private String scanResult;
    private String serialNo;//设备序列号
    private String mVerifyCode = "";//验证码
    private String wifiPassword = "";//wifi密码
    private String wifiSSID = "";//wifi ssid
    /**
     * Sent as the "coordinator" extra on success; addCDevice fills it from the local device record
     * for deviceNo.
     */
    private String terminal = "";
    private String errorCode;//错误码
    /**
     * At most one timer is live, because startOvertimeTimer cancels any previous one before
     * scheduling.
     */
    private Timer overTimeTimer; //超时计时器
    /**
     * Written by worker threads (startConnectWifi, probeDeviceInfo) and read on the UI thread by
     * startConnect, registerDevice's tasks and onNetWorkFail.
     */
    private EZProbeDeviceInfoResult ezProbeDeviceInfoResult;//探测设备信息
    /**
     * Loop condition of checkDeviceOnlineStatusCyclically; onDestroy clears it so a running poll
     * stops at its next check.
     */
    private boolean isNeedCheckDeviceOnlineAgain = false;//是否检查设备在线
    /**
     * While true, back press asks for confirmation before leaving; Wi-Fi failures clear it.
     */
    private boolean isConnectingAndAdd = true;//是否在连接中
    /**
     * The two guards make repeated SDK callbacks with the same status act only once per
     * configuration run.
     */
    private boolean isWifiConnected = false;//是否连接wifi
    private boolean isPlatConnected = false;//是否连接平台
    /**
     * Once set, every failure screen intent also carries "coordinator_result_connect" = 1.
     */
    private boolean hideAgainConnected = false;//是否隐藏再次连接
    /**
     * Holds the last AP-config error code or probe result code.
     */
    private int mProbeDeviceErrorCode = -1;


    /**
     * Codes understood by changeStatus. 105 and 106 both open the same failure screen: 105 is used
     * for Wi-Fi configuration failures and 106 for add-step or local-check failures.
     */
    private static final int ERROR_WIFI_CONNECT = 105;//wifi连接错误
    private static final int ERROR_WIFI_CONNECT_LOCAL = 106;
    private static final int STATUS_WIFI_CONNETCTING = 104;//wifi连接中
    private static final int STATUS_REGISTING = 101;//注册中
    private static final int STATUS_ADDING_CAMERA = 102;//添加中
    private static final int STATUS_ADD_CAMERA_SUCCESS = 103;//添加成功
    private static final int STATUS_ADDED_CAMERA_SUCCESS = 108;//已存在

    /**
     * Handler message that runs startConnect; message what 1 carries an SDK Wi-Fi config status
     * instead.
     */
    private static final int START_CONNECT = 107;//开始连接

    /**
     * Put in front of the serial number and the verification code to build the two AP-mode string
     * arguments of startAPConfigWifiWithSsid.
     */
    private static final String CONFIG_WIFI_PREFIX = "EZVIZ_";

    /**
     * Values stored in flag: 10 makes a confirmed failure screen restart the whole Wi-Fi
     * connection, and 11 makes it retry only addQueryCamera. The literal 10 assigned elsewhere
     * equals YS_MSG_NETWORK_FAIL.
     */
    private static final int YS_MSG_NETWORK_FAIL = 10;
    private static final int YS_MSG_ADD_FAIL = 11;

    /**
     * Request code of the failure screen, checked in onActivityResult.
     */
    private static final int REQUEST_FAILED = 16;
    //第二步注册超时时间
    private static final int MAX_TIME_STEP_TWO_REGIST = 60;
    /**
     * Starts at 0, so onActivityResult does nothing until a failure path sets 10 or 11.
     */
    private int flag = 0;

    /**
     * 开始连接Wifi实时处理
     */
    private void startConnect() {
        // Posting to the decor view runs the decision on the UI thread's queue, since this is
        // reached from the handler after a worker-thread probe. A null probe result is treated as
        // a Wi-Fi failure.
        getWindow().getDecorView().post(() -> {
            if (ezProbeDeviceInfoResult == null) {
                flag = 10;
                changeStatus(ERROR_WIFI_CONNECT);
                isConnectingAndAdd = false;
                return;
            }
            parseResult(ezProbeDeviceInfoResult.getEZProbeDeviceInfo(),
                    ezProbeDeviceInfoResult.getBaseException());
        });
    }

    //处理连接错误和连接成功
    private void parseResult(EZProbeDeviceInfo ezProbeDeviceInfo, BaseException baseException) {
        // supportAP == 2 takes AP configuration. Otherwise only supportWifi == 3 starts normal
        // configuration; for example supportAP 1 with supportWifi 3 calls startConfigWifi. Any
        // other combination starts nothing here.
        if (ezProbeDeviceInfo != null) {
            int supportAp = ezProbeDeviceInfo.getSupportAP();
            if (supportAp == 2) {
                startAPConfigWifi();
            } else {
                int supportWifi = ezProbeDeviceInfo.getSupportWifi();
                if (supportWifi == 3) {
                    isWifiConnected = false;
                    // Any earlier configuration is stopped before a new one starts.
                    // isWifiConnected is reset first so the first DEVICE_WIFI_CONNECTED of this
                    // run is handled.
                    EZOpenSDK.getInstance().stopConfigWiFi();//先释放后连接
                    EZOpenSDK.getInstance().startConfigWifi(this, serialNo, wifiSSID
                            , wifiPassword, ezStartConfigWifiCallback);
                }
            }
        } else if (baseException != null && ysBDevice && (baseException.getErrorCode() == 120021
                || baseException.getErrorCode() == 120022
                || baseException.getErrorCode() == 120024)) {
            hideAgainConnected = true;
            changeStatus(STATUS_ADDING_CAMERA);
        } else {
            flag = 10;
            changeStatus(ERROR_WIFI_CONNECT);
            isConnectingAndAdd = false;
        }
    }

    /**
     * Starts AP-mode configuration with the SSID, password, serial and verification code. Success
     * polls whether the device is online; errors other than the ignored codes open the Wi-Fi
     * failure screen.
     */
    private void startAPConfigWifi() {
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();//先释放后连接
        EZOpenSDK.getInstance().startAPConfigWifiWithSsid(wifiSSID, wifiPassword, serialNo, mVerifyCode,
                CONFIG_WIFI_PREFIX + serialNo, CONFIG_WIFI_PREFIX + mVerifyCode,
                true, new APWifiConfig.APConfigCallback() {
                    @Override
                    public void onSuccess() {
                        // The online check blocks for up to about 35 s, so it runs on its own
                        // thread and posts only its outcome back to the UI thread.
                        new Thread(() -> {
                            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                            boolean suc = checkDeviceOnlineStatusCyclically(30 * 1000, 5 * 1000);
                            if (suc) {
                                runOnUiThread(() -> changeStatus(STATUS_ADDING_CAMERA));
                            } else {
                                // A false result only clears isConnectingAndAdd. For non-B devices
                                // with probe error 120017 or 120020, the poll has already started
                                // addCDevice itself.
                                runOnUiThread(() -> isConnectingAndAdd = false);
                            }
                        }).start();
                    }

                    @Override
                    public void OnError(int errorCode) {
                        // Codes 5, 15 and 505 are recorded but neither stop configuration nor show
                        // failure.
                        mProbeDeviceErrorCode = errorCode;
                        if (errorCode == 5 || errorCode == 15 || errorCode == 505) {
                            return;
                        }
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                        flag = 10;
                        changeStatus(ERROR_WIFI_CONNECT);
                    }

                    @Override
                    public void onErrorNew(ConfigWifiErrorEnum errorEnum) {
                        // The AP configuration is stopped for every code, but 115 returns without
                        // showing the failure screen.
                        int errorType = errorEnum.code;
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                        if (errorType == 115) {
                            return;
                        }
                        flag = 10;
                        changeStatus(ERROR_WIFI_CONNECT);
                    }
                });
    }

    //连接萤石C类设备
    private void startCConnectWifi() {
        // Resets both duplicate guards so the new run handles its connected and registered
        // statuses again.
        isWifiConnected = false;
        isPlatConnected = false;
        EZOpenSDK.getInstance().stopConfigWiFi();//先释放后连接
        EZOpenSDK.getInstance().startConfigWifi(this, serialNo, wifiSSID,
                wifiPassword, ezStartConfigWifiCallback);
    }

    /**
     * Forwards each SDK status to the handler as message 1, so status handling runs on the
     * handler's thread whatever thread the SDK calls back on.
     */
    private EZOpenSDKListener.EZStartConfigWifiCallback ezStartConfigWifiCallback
            = new EZOpenSDKListener.EZStartConfigWifiCallback() {

        @Override
        public void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status) {
            Message message = handler.obtainMessage();
            message.obj = status;
            message.what = 1;
            message.sendToTarget();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_CONNECT:
                    startConnect();
                    break;
                case 1:
                    EZConstants.EZWifiConfigStatus status = (EZConstants.EZWifiConfigStatus) msg.obj;
                    // DEVICE_WIFI_CONNECTING is ignored. The order is: DEVICE_WIFI_CONNECTED moves
                    // to STATUS_REGISTING, DEVICE_PLATFORM_REGISTED moves to adding, and TIME_OUT
                    // goes to showTimeOut.
                    if (status != EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING) {
                        if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                            if (isWifiConnected) return;
                            isWifiConnected = true;
                            EZOpenSDK.getInstance().stopConfigWiFi();
                            changeStatus(STATUS_REGISTING);
                        } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                            if (isPlatConnected) return;
                            isPlatConnected = true;
                            // Cancelling the timer stops registerDevice's fallback probe. That
                            // fallback also checks isPlatConnected, so only one path starts
                            // adding.
                            cancelOvertimeTimer();
                            changeStatus(STATUS_ADDING_CAMERA);
                            stopWifiConfigOnThread();
                        } else if (status == EZConstants.EZWifiConfigStatus.TIME_OUT) {
                            showTimeOut();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A B device fails straight away on timeout. Other devices are probed, because they may be
     * online and addable even though configuration timed out.
     */
    private void showTimeOut() {
        errorCode = getString(R.string.ys_wifi_timeout_error);
        if (ysBDevice) {
            changeStatus(ERROR_WIFI_CONNECT);
        } else {
            probeDevice();
        }
        stopWifiConfigOnThread();
    }


    /**
     * Replaces any pending timer. Timer runs its task on its own thread, so the runnable is sent
     * to the UI thread.
     */
    private void startOvertimeTimer(long delayTime, Runnable runnable) {
        if (overTimeTimer != null) {
            overTimeTimer.cancel();
            overTimeTimer = null;
        }
        overTimeTimer = new Timer();
        overTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(runnable);
            }
        }, delayTime);
    }

    private void cancelOvertimeTimer() {
        if (overTimeTimer != null) {
            overTimeTimer.cancel();
        }
    }

    /**
     * wifi连接
     */
    private void startConnectWifi() {
        // probeDeviceInfo is a blocking SDK call, so it runs on a new thread. The result is stored
        // before START_CONNECT is sent, so startConnect reads it.
        new Thread(() -> {
            if (EZOpenSDK.getInstance() != null) {
                ezProbeDeviceInfoResult = EZOpenSDK.getInstance().probeDeviceInfo(serialNo, deviceType);
                handler.sendEmptyMessage(START_CONNECT);//开始连接
            }
        }).start();
    }


    //探测设备信息
    private int probeDeviceInfo(String serialNo) {
        ezProbeDeviceInfoResult = EZOpenSDK.getInstance().probeDeviceInfo(serialNo, deviceType);

        if (ezProbeDeviceInfoResult.getBaseException() != null) {
            return ezProbeDeviceInfoResult.getBaseException().getErrorCode();
        }

        if (ezProbeDeviceInfoResult.getEZProbeDeviceInfo() != null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 检查设备是否在线
     *
     * @param checkTotalTime   总控制时间
     * @param checkSingleTime  单个控制时间
     * @return boolean 是否检查成功
     */
    private boolean checkDeviceOnlineStatusCyclically(int checkTotalTime, int checkSingleTime) {
        // Probes, then sleeps checkSingleTime. With 30000 and 5000, count passes 30000 / 5000 = 6
        // on the seventh failed probe, so at most 7 probes and 7 sleeps, about 35 s plus probe
        // time.
        EZProbeDeviceInfoResult probeResult;
        isNeedCheckDeviceOnlineAgain = true;
        int count = 0;
        while (isNeedCheckDeviceOnlineAgain) {
            probeResult = EZOpenSDK.getInstance().probeDeviceInfo(serialNo, deviceType);
            // No exception, or exception 120021, counts as online.
            if (probeResult != null && (probeResult.getBaseException() == null
                    || probeResult.getBaseException().getErrorCode() == 120021)) {
                isNeedCheckDeviceOnlineAgain = false;
                return true;
            }

            // For non-B devices, 120017 or 120020 goes straight to addCDevice marked as already
            // added. It returns false so the caller does not also start adding.
            if (probeResult != null && probeResult.getBaseException() != null && !ysBDevice) {
                int errorCode = probeResult.getBaseException().getErrorCode();
                if (errorCode == 120017 || errorCode == 120020) {
                    if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
                        addCDevice(mCurHouseInfo.getHomeID(), true);
                    }
                    isNeedCheckDeviceOnlineAgain = false;
                    return false;
                }
            }

            if (probeResult != null && probeResult.getBaseException() == null && !ysBDevice) {
                if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
                    addYSCDevice(mCurHouseInfo.getHomeID(), true);
                }
                isNeedCheckDeviceOnlineAgain = false;
                return false;
            }
            count++;
            if (count > checkTotalTime / checkSingleTime) {
                isNeedCheckDeviceOnlineAgain = false;
            }
            try {
                Thread.sleep(checkSingleTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**添加查询摄像头*/
    private void addQueryCamera() {
        // Stops the countdown, then needs both a network connection and a home ID before adding;
        // either missing opens the local failure screen.
        pairCountDownTime.stopAnimation();
        //B类设备重新显示注册状态
        if (ysBDevice) {
            showRegisterState();
        }
        if (!ConnectionDetector.isNetworkAvailable(YSPairNetWorkStateActivity.this)) {
            changeStatus(ERROR_WIFI_CONNECT_LOCAL);
            return;
        }
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            changeStatus(ERROR_WIFI_CONNECT_LOCAL);
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        /** 将设备添加到家*/
        if (ysBDevice) {
            addBDevice(homeID);
        } else {
            addYSCDevice(homeID, isConnected);
        }
    }

    //添加B设备
    private void addBDevice(String homeID) {
        // Adds the device on the server with serial, home ID and verification code. On success it
        // syncs coordinators, saves the Wi-Fi password and opens the success screen. A failure
        // sets flag so a confirmed retry calls addQueryCamera again.
        YSRequestUtils.ysDeviceAdd(this, serialNo, homeID, mVerifyCode, new MyObserver(this, false) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                flag = YS_MSG_ADD_FAIL;
                changeStatus(ERROR_WIFI_CONNECT_LOCAL);
            }

            @Override
            public void onSuccess(THResult result) {
                syncCoordinator(result, serialNo);
                SharedPreferenceUtils.saveWifiPassword(YSPairNetWorkStateActivity.this,
                        wifiSSID, wifiPassword);
                changeStatus(STATUS_ADD_CAMERA_SUCCESS);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //中间层添加C设备
    private void addCDevice(String homeID, boolean isAlreadyAdd) {
        // Maps the device to the home on the server. On success it saves the Wi-Fi password, takes
        // terminal from the local record for deviceNo when one exists, and opens the result screen
        // with 108 (already added) or 103.
        YSRequestUtils.updateMappingForYS(this, homeID, deviceNo, serialNo, new MyObserver(this, false) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                flag = YS_MSG_ADD_FAIL;
                changeStatus(ERROR_WIFI_CONNECT_LOCAL);
            }

            @Override
            public void onSuccess(THResult result) {
                SharedPreferenceUtils.saveWifiPassword(YSPairNetWorkStateActivity.this,
                        wifiSSID, wifiPassword);
                TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                if (tbDevice != null) {
                    terminal = tbDevice.getTerminalSequence();
                }
                if (isAlreadyAdd) {
                    changeStatus(STATUS_ADDED_CAMERA_SUCCESS);
                } else {
                    changeStatus(STATUS_ADD_CAMERA_SUCCESS);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 添加萤石c类设备
     *
     * @param desDeviceId 家庭ID
     * @param isAlreadyAdd 是否已经添加
     */
    private void addYSCDevice(String desDeviceId, boolean isAlreadyAdd) {
        // SDK addDevice blocks, so it runs on a new thread. Exceptions 120007, 120017 or 120020
        // are still followed by addCDevice; any other exception shows the local failure on the UI
        // thread. flag is set to YS_MSG_ADD_FAIL on every exception.
        new Thread(() -> {
            try {
                EZOpenSDK.getInstance().addDevice(serialNo, mVerifyCode);//已添加返回的异常是120007，一样要走下一步通知摄像机
                addCDevice(desDeviceId, isAlreadyAdd);
            } catch (BaseException e) {
                e.printStackTrace();
                flag = YS_MSG_ADD_FAIL;
                if (e.getErrorInfo() != null) {
                    if (e.getErrorInfo().errorCode == 120007
                            || e.getErrorInfo().errorCode == 120017
                            || e.getErrorInfo().errorCode == 120020) {
                        addCDevice(desDeviceId, isAlreadyAdd);
                        return;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeStatus(ERROR_WIFI_CONNECT_LOCAL);
                    }
                });
            }
        }).start();
    }

    private void initIntentData() {
        scanResult = getIntent().getStringExtra("scan_result");
        deviceNo = getIntent().getStringExtra("device_no");
        ysBDevice = getIntent().getBooleanExtra("ys_b_device", false);
        ysDevice = getIntent().getBooleanExtra("ys_device", false);
        isConnected = getIntent().getBooleanExtra("ys_c_device", false);
        wifiPassword = getIntent().getStringExtra("com.videogo.EXTRA_WIFI_PASSWORD");
        wifiSSID = getIntent().getStringExtra("com.videogo.EXTRA_WIFI_SSID");
        // A serial typed in by hand comes only as ThinkID; a scanned one is read from the scan result below.
        serialNo = getIntent().getStringExtra("ThinkID");
        if (scanResult != null) {
            // Needs at least three fields. For "x\rSN\rCODE\rTYPE", serialNo becomes SN,
            // mVerifyCode CODE and deviceType "TYPE\r" with the separator added back. With exactly
            // three fields deviceType stays null.
            serialNo = scanResult.split("\r")[1];
            mVerifyCode = scanResult.split("\r")[2];
            if (scanResult.split("\r").length == 4) {
                deviceType = scanResult.split("\r")[3] + "\r";
            }
        }
    }

    final void changeStatus(int connectStatus) {
        // For devices without ysDevice this status does nothing.
        if (connectStatus == STATUS_WIFI_CONNETCTING) {
            if (ysDevice){
                startConnectWifi();
            }
        } else if (connectStatus == STATUS_REGISTING) {
            // The timer is cancelled on entry. A B device then starts the 55 s registration
            // fallback; other devices stop the countdown and show the register state.
            cancelOvertimeTimer();
            if (ysBDevice) {
                registerDevice();
            } else {
                pairCountDownTime.stopAnimation();
                showRegisterState();
            }
        } else if (connectStatus == STATUS_ADDING_CAMERA) {
            addQueryCamera();
        } else if (connectStatus == STATUS_ADD_CAMERA_SUCCESS) {
            pairCountDownTime.stopAnimation();
            Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
            // Result codes on DeviceAddStateActivity: 0 newly added, 2 already added, 1 failure;
            // type is always "7".
            if (coordinator != null) {
                terminal = coordinator.getTerminalSequence();
            }
            intent.putExtra("coordinator", terminal);
            intent.putExtra("coordinator_result", 0);
            intent.putExtra("type", "7");
            startActivity(intent);
        } else if (connectStatus == STATUS_ADDED_CAMERA_SUCCESS) {
            pairCountDownTime.stopAnimation();
            Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
            if (coordinator != null) {
                terminal = coordinator.getTerminalSequence();
            }
            intent.putExtra("coordinator", terminal);
            intent.putExtra("coordinator_result", 2);
            intent.putExtra("type", "7");
            startActivity(intent);

        } else if (connectStatus == ERROR_WIFI_CONNECT) {
            // Wrapped in runOnUiThread so the animation is stopped on the UI thread when a failure
            // is reported from a worker or timer thread.
            runOnUiThread(() -> pairCountDownTime.stopAnimation());
            Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
            intent.putExtra("coordinator_result", 1);
            if (hideAgainConnected) {
                intent.putExtra("coordinator_result_connect", 1);
            }
            startActivityForResult(intent, REQUEST_FAILED);
        } else if (connectStatus == ERROR_WIFI_CONNECT_LOCAL) {
            runOnUiThread(() -> pairCountDownTime.stopAnimation());
            Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
            intent.putExtra("coordinator_result", 1);
            if (hideAgainConnected) {
                intent.putExtra("coordinator_result_connect", 1);
            }
            startActivityForResult(intent, REQUEST_FAILED);
        }
    }

    /**
     * Synchronized so calls from the UI thread and worker threads do not overlap.
     */
    private synchronized void stopWifiConfigOnThread() {
        if (EZOpenSDK.getInstance() != null) {
            EZOpenSDK.getInstance().stopConfigWiFi();
        }
    }

    //同步协调器和设备
    private void syncCoordinator(THResult result, String cordinator){
        // For each non-null terminal it parses a TbCoordinator, removes the local devices of that
        // terminal, stores the coordinator, then stores each parsed device. coordinator ends as
        // the last terminal parsed. The state is saved under the serial number passed in, even
        // when the array is empty.
        JsonArray arrayTerminals = result.getBody().get("terminals").getAsJsonArray();
        coordinator = null;
        if (arrayTerminals != null && arrayTerminals.size() > 0) {
            for (int i = 0; i < arrayTerminals.size(); i++) {
                JsonElement terminals = arrayTerminals.get(i);
                if (terminals == null) continue;
                JsonObject device = terminals.getAsJsonObject();
                coordinator = new Gson().fromJson(terminals, TbCoordinator.class);
                DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());
                CoordinatorTaskHandler.getInstance().put(coordinator);
                if (device.get("devices") != null && device.get("devices").isJsonArray()) {
                    JsonArray terminalDevices = device.get("devices").getAsJsonArray();
                    if (terminalDevices != null && terminalDevices.size() > 0) {
                        for (int j = 0; j < terminalDevices.size(); j++) {
                            JsonElement terminalDeviceObj = terminalDevices.get(j);
                            TbDevice tbDevice = new Gson().fromJson(terminalDeviceObj, TbDevice.class);
                            DeviceTaskHandler.getInstance().put(tbDevice);
                        }
                    }
                }
            }
        }
        SharedPreferenceUtils.saveCoordinatorState(this, cordinator, true);
    }

    /**
     * b 类设备注册超时时间
     */
    private void registerDevice() {
        // Fires after 55000 ms. It stops both configuration modes, then decides by a fresh probe
        // on a worker thread.
        startOvertimeTimer(MAX_TIME_STEP_TWO_REGIST * 1000 - 5 * 1000, () -> {
            EZOpenSDK.getInstance().stopConfigWiFi(); // 停止配网
            if (ysBDevice) {
                EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
            }
            // connectedTask and cameraTask check and set isPlatConnected, the same guard the
            // handler uses, so adding starts only once.
            final Runnable connectedTask = () -> {
                if (isPlatConnected) return;
                isPlatConnected = true;
                changeStatus(STATUS_ADDING_CAMERA);
            };
            final Runnable cameraTask = () -> {
                if (isPlatConnected) return;
                isPlatConnected = true;
                addQueryCamera();
            };
            final Runnable failTask = () -> {
                flag = YS_MSG_NETWORK_FAIL;
                changeStatus(ERROR_WIFI_CONNECT);
                stopWifiConfigOnThread();
            };
            new Thread(() -> {
                int errorCode = probeDeviceInfo(serialNo);
                mProbeDeviceErrorCode = errorCode;
                // Probe result 0 with info runs changeStatus(STATUS_ADDING_CAMERA). 120021 calls
                // addQueryCamera directly. Anything else sets YS_MSG_NETWORK_FAIL, so a confirmed
                // retry restarts the Wi-Fi connection.
                if (errorCode == 0 && ezProbeDeviceInfoResult.getEZProbeDeviceInfo() != null) {
                    runOnUiThread(connectedTask);
                } else if (errorCode == 120021) {
                    runOnUiThread(cameraTask);
                } else {
                    runOnUiThread(failTask);
                }
            }).start();
        });
    }

    //设备探测
    private void probeDevice() {
        // Probe 120007, 120017 or 120020 goes straight to addCDevice, and does nothing if there is
        // no home ID. Probe 0 or 1 adds through the SDK first with the same exception handling as
        // addYSCDevice. Any other code shows the local failure.
        final Runnable addTask = () -> changeStatus(ERROR_WIFI_CONNECT_LOCAL);
        new Thread(() -> {
            int errorCode = probeDeviceInfo(serialNo);
            if (errorCode == 120007
                    || errorCode == 120017
                    || errorCode == 120020) {
                if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
                    String deviceID = mCurHouseInfo.getHomeID();
                    addCDevice(deviceID, isConnected);
                }
                return;
            } else if (errorCode == 0 || errorCode == 1) {
                if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
                    runOnUiThread(addTask);
                    return;
                }

                String deviceID = mCurHouseInfo.getHomeID();
                try {
                    EZOpenSDK.getInstance().addDevice(serialNo, mVerifyCode);//已添加返回的异常是120007，一样要走下一步通知摄像机
                    addCDevice(deviceID, isConnected);
                } catch (BaseException e) {
                    e.printStackTrace();
                    flag = YS_MSG_ADD_FAIL;
                    if (e.getErrorInfo() != null) {
                        if (e.getErrorInfo().errorCode == 120007
                                || e.getErrorInfo().errorCode == 120017
                                || e.getErrorInfo().errorCode == 120020) {
                            addCDevice(deviceID, isConnected);
                            return;
                        }
                    }
                    runOnUiThread(addTask);
                }
            } else {
                runOnUiThread(addTask);
            }
        }).start();
    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onRegisterFail() {
        // Sets YS_MSG_ADD_FAIL, so confirming the failure screen retries addQueryCamera.
        pairCountDownTime.stopAnimation();
        flag = YS_MSG_ADD_FAIL;
        Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
        intent.putExtra("coordinator_result", 1);
        if (hideAgainConnected) {
            intent.putExtra("coordinator_result_connect", 1);
        }
        startActivityForResult(intent, REQUEST_FAILED);
    }

    @Override
    public void onNetWorkFail() {
        // Sets flag to 10 and cancels the timer. If the last probe reported supportWifi == 3 it
        // handles a timeout; otherwise it stops AP configuration and shows the failure screen.
        pairCountDownTime.stopAnimation();
        EZProbeDeviceInfo ezProbeDeviceInfo = null;
        if (ezProbeDeviceInfoResult != null) {
            ezProbeDeviceInfo = ezProbeDeviceInfoResult.getEZProbeDeviceInfo();
        }
        flag = 10;
        cancelOvertimeTimer();
        if (ezProbeDeviceInfo != null && ezProbeDeviceInfo.getSupportWifi() == 3) {
            showTimeOut();
        } else {
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
            Intent intent = new Intent(YSPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
            intent.putExtra("coordinator_result", 1);
            if (hideAgainConnected) {
                intent.putExtra("coordinator_result_connect", 1);
            }
            startActivityForResult(intent, REQUEST_FAILED);
        }
    }

    @Override
    public void onWifiDisConnected() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the failure screen retries; flag decides whether to re-add or to
        // redo the Wi-Fi connection and reset the countdown.
        if (requestCode == REQUEST_FAILED && resultCode == RESULT_OK) {
            if (flag == YS_MSG_ADD_FAIL) {
                addQueryCamera();
            } else if (flag == YS_MSG_NETWORK_FAIL) {
                changeStatus(STATUS_WIFI_CONNETCTING);
                resetCountDown();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // During pairing, leaving needs confirmation in the dialog; confirming stops the animation
        // and timer before finish.
        if (isConnectingAndAdd){
            DialogUtil.showWarningDialog(this, R.string.prompt, R.string.ys_device_wifi_ap,
                    (((dialog, which) -> dialog.dismiss())), ((dialog, which) -> {
                        dialog.dismiss();
                        if(pairCountDownTime != null) pairCountDownTime.stopAnimation();
                        cancelOvertimeTimer();
                        finish();
                    }));
        } else {
            if(pairCountDownTime != null) pairCountDownTime.stopAnimation();
            cancelOvertimeTimer();
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Intent data must be read before the first changeStatus, because probing uses serialNo
        // and deviceType.
        initIntentData();
        changeStatus(STATUS_WIFI_CONNETCTING); // 启动wifi连接操作
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends any running online poll. Both configuration modes and the timer
        // are stopped.
        isNeedCheckDeviceOnlineAgain = false;
        if(pairCountDownTime != null) pairCountDownTime.stopAnimation();
        stopWifiConfigOnThread();
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        cancelOvertimeTimer();
    }
}
