/*
 * Drives the final step of adding a networked camera through EZOpenSDK: it pushes Wi-Fi
 * credentials to the device, waits for the device to join Wi-Fi and then register with the
 * platform, adds the device to the account, and maps it to the coordinator through CoordAct. SDK
 * callbacks and worker threads report back through two main-thread Handlers, which call
 * changeStatuss to move the screen between states. A single 60-second overtime timer covers each
 * waiting phase; when it fires, the device is probed on the server to decide between adding,
 * mapping only, or showing the error screen. The flags isWifiConnected and isPlatConnected are
 * shared by the callback path and the timeout path so that each stage advances only once.
 */
package com.telsanex.v3.coordinator.scan.yingshi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener only for the retry button, which restarts the whole Wi-Fi
 * configuration from the connecting state.
 */
public class YingShiRegisterStep3Activity extends ToolbarActivity implements View.OnClickListener {
    private final static String TAG = "YingShiRegisterStep3Activity";
    /**
     * Status values are switch keys for changeStatuss, not messages; they are passed directly on
     * the main thread.
     */
    private static final int STATUS_REGISTING = 101;
    private static final int STATUS_ADDING_CAMERA = 102;
    private static final int STATUS_ADD_CAMERA_SUCCESS = 103;
    private static final int STATUS_WIFI_CONNETCTING = 1000;

    private static final int ERROR_REGIST = 1001;
    private static final int ERROR_ADD_CAMERA = 1002;
    private static final int ERROR_WIFI_CONNECT = 2000;
    private static final int DEVICE_OFFLINE = 3000;

    /**
     * What codes posted to mMessageHandler by the add and mapping worker threads.
     */
    private static final int MSG_ADD_CAMERA_SUCCESS = 10;
    private static final int MSG_ADD_CAMERA_FAIL = 12;

    /**
     * 60,000 ms, used both for the initial configuration phase and again after the device reports
     * it joined Wi-Fi.
     */
    private static final long OVERTIME_CONNECT_WIFI_REGIST = 60 * 1000;
    private AnimationDrawable animWaiting;
    private ImageView mImageView;
    private AnimationDrawable mAnimationDrawable;
    private HelveticaTextView mMessageTextView;
    private HelveticaButton mRetryButton;

    private String wifiPassword = "";
    private String wifiSSID = "";
    private String serialNo;
    private String deviceType;
    private Timer overTimeTimer;
    private int errorStep = 0; //设备错误步骤
    private String mVerifyCode = "";

    private DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {

        @Override
        public void onDeviceLost(DeviceInfo deviceInfo) {
        }

        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = deviceInfo;
            defiveFindHandler.sendMessage(msg);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
        }
    };

    /**
     * The SDK may call this off the main thread, so the status is wrapped in a what=1 message and
     * handled on the main thread by defiveFindHandler.
     */
    private EZOpenSDKListener.EZStartConfigWifiCallback mEZStartConfigWifiCallback = new EZOpenSDKListener.EZStartConfigWifiCallback() {

        @Override
        public void onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
            LogUtil.i(TAG, "onStartConfigWifiCallback " + ezWifiConfigStatus);
            Message msg = defiveFindHandler.obtainMessage();
            msg.what = 1;
            msg.obj = ezWifiConfigStatus;
            msg.sendToTarget();
        }

    };

    /**
     * Reset by startConnectWifi; each is set once its stage is reached so that repeated callbacks
     * or a late timeout cannot advance the same stage twice.
     */
    private boolean isWifiConnected = false;
    private boolean isPlatConnected = false;

    private boolean isPlatBonjourget = false;
    private boolean isWifiOkBonjourget = false;
    
    private View tvDeviceWifiConfigTip;
    private View btnCancel;
    private View btnFinish;
    private View btnRetry;
    private Button btnLineConnect;
    private View btnLineConnetOk;
    private TextView tvStatus;
    private ImageView imgStatus;
    private ImageView imgAnimation;
    private View addCameraContainer;
    private View lineConnectContainer;

    private static int ADD_CAMERA_TIMES = 3;
    /**
     * Created on the main thread with the activity, so worker threads use it to turn add or
     * mapping results into UI changes; a failure shows the error screen with the retry button.
     */
    private Handler mMessageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_ADD_CAMERA_SUCCESS: {
                    changeStatuss(STATUS_ADD_CAMERA_SUCCESS);
                    break;
                }

                case MSG_ADD_CAMERA_FAIL: {
                    changeStatuss(ERROR_WIFI_CONNECT);
                    break;
                }
            }
        }
    };

    //萤石Handler
    private Handler defiveFindHandler = new Handler() {

        // Only what=1 (Wi-Fi configuration status) does any work; CONNECTING is ignored and the
        // two later states each advance the flow once.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    EZConstants.EZWifiConfigStatus mEzWifiConfigStatus = (EZConstants.EZWifiConfigStatus) msg.obj;
                    if (mEzWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING) {
                        // 连接中, 等待下一个状态
                    } else if (mEzWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                        //设备成功连上WIFI
                        if (isWifiConnected) {
                            // Duplicate CONNECTED reports are dropped so the timer is not
                            // restarted and REGISTING is not re-entered.
                            LogUtil.i(TAG, "defiveFindHandler: receiver WIFI while isWifiConnected is true");
                            return;
                        }
                        isWifiOkBonjourget = true;
                        isWifiConnected = true;
                        LogUtil.debugLog(TAG, "接收到设备连接上WIFI " + serialNo);
                        // Configuration is stopped in the background before entering REGISTING,
                        // which restarts the overtime timer for the platform stage.
                        stopWifiConfigOnThread();
                        changeStatuss(STATUS_REGISTING);
                    } else if (mEzWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                        LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 " + serialNo);
                        // The timeout path also sets isPlatConnected, so a late platform report
                        // after the probe already succeeded is dropped here.
                        if (isPlatConnected) {
                            LogUtil.i(TAG, "defiveFindHandler: receiver PLAT while isPlatConnected is true");
                            return;
                        }
                        isPlatBonjourget = true;

                        isPlatConnected = true;
                        // The platform report arrived in time, so the pending probe on timeout is
                        // no longer needed before adding the camera.
                        cancelOvertimeTimer();

                        changeStatuss(STATUS_ADDING_CAMERA);
                    }
                    break;
            }
        }
    };

    private int searchErrorCode = -1;
    private boolean isSupportNetWork = true;
    private boolean isSupportWifi = true;


    /**
     * Splits the model on "-" and needs at least three parts; returns true only when the second
     * part has neither "F" nor "A". Example: "X-B1-2W" gives true, "X-F1-2W" gives false, and
     * null, empty or two-part models give false.
     */
    public static boolean isSupportNetWork(String model) {
        boolean isSupportNetWork = false;
        if (!TextUtils.isEmpty(model)) {
            String[] arryString = model.split("-");
            if (null != arryString && arryString.length >= 3) {
                if (!arryString[1].contains("F") && !arryString[1].contains("A")) {
                    isSupportNetWork = true;
                }
            }
        }

        return isSupportNetWork;
    }

    /**
     * Needs at least three "-" parts; true only when the third part contains "W" and the second
     * has no "D", "R" or "N". Example: "X-B1-2W" gives true, "X-D1-2W" and "X-B1-2" give false.
     */
    public static boolean isSupportWifi(String model) {
        boolean isSupportWifi = false;
        if (!TextUtils.isEmpty(model)) {
            String[] arryString = model.split("-");
            if (arryString.length >= 3) {
                if (arryString[2].contains("W") && !arryString[1].contains("D")
                        && !arryString[1].contains("R") && !arryString[1].contains("N")) {
                    isSupportWifi = true;
                }
            }
        }

        return isSupportWifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ying_shi_step3);
        init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class GetCamerasInfoTask extends AsyncTask<Void, Void, CameraInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        int errorCode = 0;

        @Override
        protected CameraInfo doInBackground(Void... params) {
            if (isFinishing() || ConnectionDetector.isNetworkAvailable(YingShiRegisterStep3Activity.this)) {
            }
            return null;
        }

        /**
         * Once the background step completes, the flow starts by switching to the Wi-Fi connecting
         * state, unless the activity is already finishing.
         */
        @Override
        protected void onPostExecute(CameraInfo result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            changeStatuss(STATUS_WIFI_CONNETCTING);
        }


    }


    /**
     * Starts one configuration round: the flags are cleared so that callbacks from this round can
     * advance the flow, a 60-second timeout is armed, and the SDK begins sending the credentials.
     */
    private void startConnectWifi() {
        isWifiConnected = false;
        isPlatConnected = false;
        isWifiOkBonjourget = false;
        isPlatBonjourget = false;
        LogUtil.i(TAG, "in start: startOvertimeTimer");
        // If neither Wi-Fi nor platform callbacks cancel or replace this timer within 60 s, the
        // device is probed on the server to find out whether it came online anyway.
        startOvertimeTimer(OVERTIME_CONNECT_WIFI_REGIST, new Runnable() {

            @Override
            public void run() {

                // Runs on the main thread after a successful probe; the isPlatConnected check
                // keeps it from adding the camera a second time if the platform callback already
                // did.
                final Runnable success = new Runnable() {
                    @Override
                    public void run() {
                        if (!isPlatConnected) { // 尚未连上PLAT
                            isPlatConnected = true;
                            changeStatuss(STATUS_ADDING_CAMERA);
                            LogUtil.debugLog(TAG, "start 超时从服务器获取设备信息成功");
                        }
                    }
                };

                // Used when the probe reports one of the two codes below: the device is not added
                // through addDevice, only mapped to the coordinator.
                final Runnable mappingYingShi = new Runnable() {
                    @Override
                    public void run() {
                        if (!isPlatConnected) { // 尚未连上PLAT
                            isPlatConnected = true;
                            mappingYingShi();
                        }
                    }
                };

                // Any other probe result, including 1 for a null info, ends on the error screen
                // with retry.
                final Runnable fail = new Runnable() {
                    @Override
                    public void run() {
                        changeStatuss(ERROR_WIFI_CONNECT);
                        LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                    }
                };

                // probeDeviceInfo blocks on a network call, so it runs on its own thread and each
                // outcome is posted back to the main thread.
                Thread thr = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i(TAG, "in start, begin probeDeviceInfo");
                        int result = probeDeviceInfo(serialNo);
                        LogUtil.i(TAG, "in start, got probeDeviceInfo result " + result);
                        LogUtil.i(TAG, "in start, got probeDeviceInfo");
                        // Both checks are needed: 0 is returned only when the info was non-null,
                        // but the field is shared with the probe in the REGISTING timeout.
                        if (result == 0 && mEZProbeDeviceInfo != null) {
                            LogUtil.i(TAG, "in start, probeDeviceInfo success," + mEZProbeDeviceInfo);
                            runOnUiThread(success);
                        } else if (result == 120021) {
                            LogUtil.i(TAG, "in start, probeDeviceInfo error:ERROR_WEB_DIVICE_ONLINE_NOT_ADD");
                            runOnUiThread(mappingYingShi);
                        } else if (result == 120020) {
                            LogUtil.i(TAG, "in start, probeDeviceInfo error:ERROR_WEB_DEVICE_NOT_ADD");
                            runOnUiThread(mappingYingShi);
                        } else {
                            LogUtil.i(TAG, "in start, probeDeviceInfo camera not online");
                            runOnUiThread(fail);
                        }
                    }
                });

                thr.start();
            }
        });

        // Any configuration still running from an earlier round is stopped before the new one
        // starts with the same callback.
        EZOpenSDK.getInstance().stopConfigWiFi();
        EZOpenSDK.getInstance().startConfigWifi(this, serialNo, wifiSSID, wifiPassword,
                mEZStartConfigWifiCallback);
    }


    /**
     * Reads the Wi-Fi credentials and the scanned device data from the launching Intent, builds
     * the toolbar and waiting animation, then starts the flow through GetCamerasInfoTask.
     */
    @Override
    public void init() {
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wifiPassword = getIntent().getStringExtra("com.videogo.EXTRA_WIFI_PASSWORD");
        wifiSSID = getIntent().getStringExtra("com.videogo.EXTRA_WIFI_SSID");

        String resultString = getIntent().getStringExtra("ThinkID");

        // The "ThinkID" extra is split on "\r": index 1 is the serial, index 2 the verify code,
        // and index 3 the model, only when there are exactly four parts. With "a\rSN\rVC" the
        // model stays null and both support flags keep their default true.
        serialNo = resultString.split("\r")[1];
        mVerifyCode = resultString.split("\r")[2];
        if (resultString.split("\r").length == 4) {
            deviceType = resultString.split("\r")[3];
        }

        // Only a present model overrides the default true support flags; they are logged here and
        // not read elsewhere in this class.
        if (!TextUtils.isEmpty(deviceType)) {
            isSupportNetWork = isSupportNetWork(deviceType);
            isSupportWifi = isSupportWifi(deviceType);
        }

        LogUtil.debugLog(TAG, wifiSSID);
        LogUtil.debugLog(TAG, "serialNo = " + serialNo + ",wifiSSID = " + wifiSSID + ",isSupportNetWork " + isSupportNetWork + ",isSupportWifi " + isSupportWifi);

        initToolbar();
        setToolbarTitle(R.string.configure_wifi);
        setToolbarLeftButton();
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.configure_wifi);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mImageView = (ImageView) findViewById(R.id.img);
        mImageView.setBackgroundResource(R.drawable.ying_shi_wifi_connection);
        mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
        mMessageTextView = (HelveticaTextView) findViewById(R.id.tv_message);
        mRetryButton = (HelveticaButton) findViewById(R.id.btn_retry);
        mRetryButton.setVisibility(View.GONE);
        mRetryButton.setOnClickListener(this);
        ColorUtils.setDrawableColor(this, mRetryButton.getBackground(), true);

        // Run on the thread pool so it is not queued behind other serial AsyncTasks; its
        // onPostExecute starts the Wi-Fi flow.
        new GetCamerasInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * stopConfigWiFi is run on a fresh thread so the main thread is not held while it returns; the
     * elapsed time is logged from that thread.
     */
    private synchronized void stopWifiConfigOnThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                EZOpenSDK.getInstance().stopConfigWiFi();
                LogUtil.debugLog(TAG, "stopBonjourOnThread .cost time = " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
        LogUtil.debugLog(TAG, "stopBonjourOnThread ..................");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                changeStatuss(STATUS_WIFI_CONNETCTING);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most one pending timeout: an existing timer is cancelled before a new one is
     * scheduled, so a later phase replaces the earlier phase's action.
     */
    private void startOvertimeTimer(long time, Runnable run) {
        LogUtil.i(TAG, "Enter startOvertimeTimer: " + run);
        if (overTimeTimer != null) {
            LogUtil.i(TAG, " overTimeTimer.cancel: " + overTimeTimer);
            overTimeTimer.cancel();
            overTimeTimer = null;
        }

        overTimeTimer = new Timer();
        overTimeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtil.debugLog(TAG, "startOvertimeTimer");
                // TimerTask runs on the Timer's own thread, so the action is posted to the main
                // thread where it can touch views and the flags.
                runOnUiThread(run);
            }
        }, time);
        LogUtil.i(TAG, " startOvertimeTimer: timer:" + overTimeTimer + " runnable:" + run);
    }

    /**
     * Cancelling discards the scheduled task; the field keeps the cancelled Timer until
     * startOvertimeTimer replaces it.
     */
    private void cancelOvertimeTimer() {
        LogUtil.i(TAG, "Enter cancelOvertimeTimer: ");
        if (overTimeTimer != null) {
            LogUtil.i(TAG, " cancelOvertimeTimer: " + overTimeTimer);
            overTimeTimer.cancel();

        }
    }

    /**
     * Entry point from the ADDING_CAMERA state; the actual add runs on a worker thread and reports
     * through mMessageHandler.
     */
    public void addQueryCamera() {
        LogUtil.debugLog(TAG, "添加摄像头");
        addQueryCameraAddVerifyCode();
    }

    private void addQueryCameraAddVerifyCode() {
        // Without a network this shows a toast and the error screen with retry, then returns.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.add_device_fail_network_exception);
            changeStatuss(ERROR_WIFI_CONNECT);
            return;
        }
        Thread addCameraTread = new Thread() {

            @Override
            public void run() {
                // Up to ADD_CAMERA_TIMES (3) attempts are made, and only a BaseException leads to
                // another try. The first attempt that does not throw ends the loop by setting
                // addTimes to -1. It reports success and runs mapping only when addDevice returned
                // true, and reports failure otherwise.
                int addTimes = ADD_CAMERA_TIMES;
                boolean addCameraSuccess = false;
                int addCameraErrorCode = 0;
                while (addTimes > 0) {
                    try {
                        // Blocks on the network; the mapping call that follows also runs on this
                        // worker thread, before the Wi-Fi password is saved and success is posted.
                        // Example: two BaseExceptions take addTimes from 3 to 1, and a true on the
                        // third call still ends in success.
                        addCameraSuccess = EZOpenSDK.getInstance().addDevice(serialNo, mVerifyCode);
                        if (addCameraSuccess) {
                            User user = new UserAct(YingShiRegisterStep3Activity.this).getUser();
                            new CoordAct(YingShiRegisterStep3Activity.this).mappingYingShi(user.getUserAccount(), user.getPassword(), getIntent().getStringExtra("device_no"), serialNo);
                        }
                        if (!addCameraSuccess) {
                            addTimes = -1;
                            mMessageHandler.sendEmptyMessage(MSG_ADD_CAMERA_FAIL);
                            continue;
                        }
                        SharedPreferenceUtils.saveWifiPassword(YingShiRegisterStep3Activity.this, wifiSSID, wifiPassword);
                        addTimes = -1;
                        Message msg = mMessageHandler.obtainMessage();
                        msg.what = MSG_ADD_CAMERA_SUCCESS;
                        msg.sendToTarget();
                    } catch (com.videogo.exception.BaseException e) {
                        e.printStackTrace();
                        ErrorInfo errorInfo = e.getObject();
                        LogUtil.debugLog(TAG, errorInfo.toString());
                        addCameraErrorCode = e.getErrorCode();
                        LogUtil.i(TAG, "addCameraErrorCode:" + addCameraErrorCode);
                        // After the third exception addTimes reaches 0, the fail message is posted
                        // and the loop condition ends the thread.
                        addTimes--;
                        if (addTimes <= 0) {
                            Message msg = mMessageHandler.obtainMessage();
                            msg.what = MSG_ADD_CAMERA_FAIL;
                            msg.sendToTarget();
                        }
                    }
                }
            }
        };
        addCameraTread.start();

    }

    /**
     * Maps an already online device to the coordinator without calling addDevice; with no network
     * it only shows a toast and stays on the current screen.
     */
    private void mappingYingShi() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.add_device_fail_network_exception);
            return;
        }
        Thread mappingThread = new Thread() {
            @Override
            public void run() {
                LogUtil.i(TAG, "change status to MAPPING_YINGSHI");
                User user = new UserAct(YingShiRegisterStep3Activity.this).getUser();
                // Uses the stored user's account and password and the "device_no" extra from the
                // launching Intent, the same call that the add path makes after a successful
                // addDevice.
                new CoordAct(YingShiRegisterStep3Activity.this).mappingYingShi(user.getUserAccount(), user.getPassword(), getIntent().getStringExtra("device_no"), serialNo);
                // The credentials are saved and success is reported regardless of what the mapping
                // call did, since its result is not read here.
                SharedPreferenceUtils.saveWifiPassword(YingShiRegisterStep3Activity.this, wifiSSID, wifiPassword);
                Message msg = mMessageHandler.obtainMessage();
                msg.what = MSG_ADD_CAMERA_SUCCESS;
                msg.sendToTarget();
            }
        };
        mappingThread.start();
    }


    /**
     * Written by probeDeviceInfo on the probe thread and read right after on that same thread to
     * confirm a successful probe.
     */
    private EZProbeDeviceInfo mEZProbeDeviceInfo = null;

    /**
     * Returns 0 when the SDK gave device info, 1 when it returned null, and the SDK error code
     * when it threw BaseException; callers compare that code with 120021 and 120020.
     */
    private int probeDeviceInfo(String deviceSerial) {
        int ret = -1;
        try {
            mEZProbeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(deviceSerial);
            if (mEZProbeDeviceInfo == null) {
                ret = 1;
            } else {
                ret = 0;
            }
        } catch (BaseException e) {
            e.printStackTrace();
            ErrorInfo errorInfo = e.getObject();
            LogUtil.debugLog(TAG, errorInfo.toString());
            LogUtil.infoLog(TAG, "" + e);
            ret = errorInfo.errorCode;
        }
        return ret;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
            mAnimationDrawable = null;
        }
        mImageView.setBackgroundResource(0);
        // Cancelling the timer and stopping configuration keep the timeout probe and SDK callbacks
        // from driving a destroyed screen.
        cancelOvertimeTimer();
        stopWifiConfigOnThread();
    }


    /**
     * Single switch that maps each state to its UI and next action; every caller reaches it on the
     * main thread, either directly or through a Handler or runOnUiThread.
     */
    private void changeStatuss(int Status) {
        switch (Status) {
            case STATUS_REGISTING:
                LogUtil.i(TAG, "change status to REGISTING");
                mImageView.setBackgroundResource(R.drawable.ying_shi_wifi_connection);
                // ERROR_WIFI_CONNECT clears this field, so after a retry the animation is read
                // again from the background just set.
                if (mAnimationDrawable == null) {
                    mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
                }
                if (!mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
                mMessageTextView.setText(R.string.connecting_wifi);
                mRetryButton.setVisibility(View.GONE);
                // Replaces the configuration-phase timeout with a fresh 60 s one for the platform
                // registration stage.
                cancelOvertimeTimer();
                LogUtil.i(TAG, "in STATUS_REGISTING: startOvertimeTimer");
                startOvertimeTimer(OVERTIME_CONNECT_WIFI_REGIST, new Runnable() {

                    @Override
                    public void run() {
                        // In this phase configuration is stopped before probing, because the
                        // device already reported that it joined Wi-Fi.
                        EZOpenSDK.getInstance().stopConfigWiFi();
                        final Runnable success = new Runnable() {
                            @Override
                            public void run() {
                                if (!isPlatConnected) { // 尚未连上PLAT
                                    isPlatConnected = true;
                                    changeStatuss(STATUS_ADDING_CAMERA);
                                    LogUtil.debugLog(TAG, "STATUS_REGISTING 超时从服务器获取设备信息成功");
                                }
                            }
                        };
                        final Runnable mappingYingShi = new Runnable() {
                            @Override
                            public void run() {
                                if (!isPlatConnected) { // 尚未连上PLAT
                                    isPlatConnected = true;
                                    mappingYingShi();
                                }
                            }
                        };
                        final Runnable fail = new Runnable() {
                            @Override
                            public void run() {
                                changeStatuss(ERROR_WIFI_CONNECT);
                                LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            }
                        };
                        Thread thr = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                LogUtil.i(TAG, "in change status STATUS_REGISTING, begin probeDeviceInfo");
                                int result = probeDeviceInfo(serialNo);
                                LogUtil.i(TAG, "in change status STATUS_REGISTING, got probeDeviceInfo");
                                if (result == 0 && mEZProbeDeviceInfo != null) {
                                    LogUtil.i(TAG, "in change status STATUS_REGISTING, probeDeviceInfo success, " + mEZProbeDeviceInfo);
                                    runOnUiThread(success);
                                } else if (result == 120021) {
                                    LogUtil.i(TAG, "in change status STATUS_REGISTING,  probeDeviceInfo error:ERROR_WEB_DIVICE_ONLINE_NOT_ADD");
                                    runOnUiThread(mappingYingShi);
                                } else if (result == 120020) {
                                    LogUtil.i(TAG, "in start, probeDeviceInfo error:ERROR_WEB_DEVICE_NOT_ADD");
                                    runOnUiThread(mappingYingShi);
                                } else {
                                    LogUtil.i(TAG, "in change status STATUS_REGISTING, probeDeviceInfo camera not online");
                                    runOnUiThread(fail);
                                }
                            }
                        });

                        thr.start();
                    }
                });

                break;

            // Reached either from the platform callback or from a successful timeout probe; both
            // set isPlatConnected first.
            case STATUS_ADDING_CAMERA:
                LogUtil.i(TAG, "change status to ADDING_CAMERA");
                LogUtil.debugLog(TAG, "服务器获取设备信息成功");
                addQueryCamera();
                break;

            case STATUS_ADD_CAMERA_SUCCESS:
                LogUtil.i(TAG, "change status to ADD_CAMERA_SUCCESS");
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                Toast.makeText(this, R.string.add_device_success, Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                // The launching Intent is returned unchanged with RESULT_OK, so the caller
                // receives its own extras back.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            // Used for both the first start and the retry button; it resets the UI and begins a
            // new configuration round.
            case STATUS_WIFI_CONNETCTING:
                LogUtil.i(TAG, "change status to WIFI_CONNETCTING");
                mImageView.setBackgroundResource(R.drawable.ying_shi_wifi_connection);
                if (mAnimationDrawable == null) {
                    mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
                }
                if (!mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
                mMessageTextView.setText(R.string.connecting_wifi);
                mRetryButton.setVisibility(View.GONE);
                startConnectWifi();
                break;

            case ERROR_WIFI_CONNECT:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                    // The field is cleared so that the next connecting or registering state picks
                    // up the new animation from the background.
                    mAnimationDrawable = null;
                }
                mImageView.setBackgroundResource(R.drawable.ezviz_wifi_error);
                mMessageTextView.setText(R.string.wifi_error_connection);
                mRetryButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
