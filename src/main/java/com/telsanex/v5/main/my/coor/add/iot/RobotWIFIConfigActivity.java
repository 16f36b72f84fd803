/*
 * Pairs a robot device over Wi-Fi through the JD smart cloud SDK and then registers it with the
 * app's server. initView reads the Wi-Fi credentials and robot identifiers from the launching
 * intent, clears scannedDevices, then calls startScan and startWifiConfig, which are empty here
 * and filled in by subclasses. New scan results go to ActivateManager for activation and binding.
 * A successful bind leads to bindDevice, which posts the device to the server; parseAddSuccess
 * then stores the returned terminal and its devices and opens DeviceAddStateActivity. Failures
 * open the same activity with a non-zero result code, and returning from it with RESULT_OK
 * restarts the scan and configuration.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.content.DialogInterface;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.PairNetWorkStateActivity;

import java.util.ArrayList;
import java.util.List;

public class RobotWIFIConfigActivity extends PairNetWorkStateActivity {
    /**
     * Holds the devices that have been sent for binding during this pairing attempt. It is cleared
     * before every new scan, so a device found again after a retry gets activated again.
     */
    protected List<WiFiScanDevice> scannedDevices = new ArrayList<>();
    /**
     * Created in initView; until then activateBindDevice does nothing.
     */
    private ActivateManager mActivateManager;
    private String roomNo;
    protected ConfigNetManager configNetManager;
    /**
     * Request code for every launch of the failure or reconnect screen; onActivityResult matches
     * on it to decide whether to retry.
     */
    private static final int REQUEST_FAILED = 103;
    protected String wifiPassword;
    protected String wifiSsid;
    protected String robotUuid;
    protected String robotMac;
    protected String robotCId;
    private String accessToken;
    private String softAPName;

    private boolean autoBind = false;

    /**
     * Receives Wi-Fi configuration events. Both onConfigBind and onConfigFailed end with
     * stopWifiConfig, so the subclass's configuration stops as soon as an outcome arrives.
     */
    protected WiFiConfigCallback configCallback = new WiFiConfigCallback() {
        @Override
        public void onConfigBind(String uuid, String authCode, int bindFlag) {
            // Flag 1 registers with the server straight away, passing uuid and authCode. Flag 2
            // shows a toast and then the failure screen. Any other value shows only the failure
            // screen. stopWifiConfig runs after all three branches.
            if (bindFlag == 1) {
                autoBind = true;
                bindDevice(uuid, authCode);
            } else if (bindFlag == 2) { //绑定码已经使用
                ToastUtils.myToast(RobotWIFIConfigActivity.this, R.string.ERROR_CODE_10021,false);
                showFailedView();
            } else {
                showFailedView();
            }
            stopWifiConfig();
        }

        @Override
        public void onConfigFailed(String msg) {
            //配网失败
            stopWifiConfig();
            showFailedView();
        }

        @Override
        public void onScanResult(List<WiFiScanDevice> list) {
            // 扫描结果
            if (list != null && !list.isEmpty()) {
                JLog.e(TAG, "onScanResult " + list.toString());
                // Collects only the devices in this batch that have not been seen yet. For
                // example, if A was forwarded earlier and the scan reports A and B, only [B] is
                // sent for activation.
                List<WiFiScanDevice> newDevices = new ArrayList<>();
                for (WiFiScanDevice device : list) {
                    // Only devices that are not yet in scannedDevices get forwarded, and they are
                    // recorded as they are forwarded. This keeps repeated scan results from
                    // activating the same device more than once.
                    if (!scannedDevices.contains(device)) {
                        newDevices.add(device);
                        scannedDevices.add(device);
                    }
                }
                //激活新发现的设备并绑定
                if (!newDevices.isEmpty()) {
                    activateBindDevice(newDevices);
                }
            }
        }

        @Override
        public void onConnectAp(boolean bResult, String ssid) {
            // Only a failed connection reacts. It shows a dialog that names softAPName so the user
            // can join the hot spot by hand; a successful connection is ignored here.
            if (!bResult) {
                showConnectAP();
            }
        }
    };

    private BindCallback mBindCallback = new BindCallback() {
        @Override
        public void onSuccess(WiFiScanDevice device, BindResult bindResult) {
            JLog.e(TAG, "绑定成功 bindResult = " + bindResult);
            // If the device or the result is null, the method returns early: configuration is not
            // stopped and no failure screen is shown.
            if (device == null || bindResult == null) {
                return;
            }
            // The device is recorded when it is forwarded and removed again if its bind attempt
            // fails. A device whose bind attempt failed therefore stays eligible in later scan results.
            if (!scannedDevices.contains(device)) {
                scannedDevices.add(device);
            }

            String feedId = bindResult.getFeedId();
            // Success needs bind status 1 and a feed id that is non-null, non-empty and not "0".
            // For example, status 1 with feed id "0" falls to the last branch and shows failure,
            // as does any status other than 2.
            if (bindResult.getBindStatus() == 1 && feedId != null && !feedId.isEmpty() && !feedId.equals("0")) {
                // These calls change views, and Android allows view changes only on the main
                // thread, so they are posted through runOnUiThread.
                runOnUiThread(() -> {
                    Glide.with(RobotWIFIConfigActivity.this)
                            .load(R.mipmap.icon3)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageViewPic);
                    showRegisterState();
                });
                //绑定成功
                bindDevice(bindResult.getFeedId(), bindResult.getDeviceMac());
            } else if (bindResult.getBindStatus() == 2) { //绑定码已经使用
                ToastUtils.myToast(RobotWIFIConfigActivity.this, R.string.ERROR_CODE_10021,false);
                showFailedView();
            } else {
                showFailedView();
            }
            stopWifiConfig();
        }

        @Override
        public void onFailure(WiFiScanDevice device, String response) {
            //绑定失败
            JLog.e(TAG, "绑定失败 response = " + response);
            // A failure removes the device and shows the failure screen. onError below only
            // removes the device; it neither changes the screen nor stops configuration.
            scannedDevices.remove(device);
            showFailedView();
        }

        @Override
        public void onError(WiFiScanDevice device, String error) {
            //绑定失败
            JLog.e(TAG, "绑定失败 error = " + error);
            scannedDevices.remove(device);
        }
    };

    private void activateBindDevice(List<WiFiScanDevice> newDevices) {
        if (mActivateManager != null) {
            mActivateManager.activateBindDevice(newDevices, mBindCallback);
        }
    }

    private void bindDevice(String deviceUuid, String deviceMac) {
        // The device is registered only when the current house and its home ID are known.
        // Otherwise nothing is sent and the pairing screen stays as it is.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            AnotherRequestUtils.addJDSmartDevice(this, mCurHouseInfo.getHomeID(), deviceUuid, deviceMac, robotUuid,"", accessToken, roomNo, robotCId
                    , new MyObserver<THResult>(this, false) {

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            // Only server codes 10020 and 10089 lead to another screen;
                            // showReconnectView maps them to results 2 and 4. Any other failure
                            // leaves the user on the current view.
                            if ("10020".equals(errorMsg) || "10089".equals(errorMsg)) {
                                showReconnectView(errorMsg);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(THResult response) {
                            parseAddSuccess(response);
                        }
                    });
        }
    }


    //处理网关设备信息
    private void parseAddSuccess(THResult response) {
        //注册成功进入下一个页面
        TbCoordinator tbCoordinator;
        JsonArray devicesJsonArray;
        try {
            // Both terminalInfo and devices must be present in the body. If either is missing,
            // nothing is stored and no screen follows.
            if (response.getBody() != null && response.getBody().get("terminalInfo") != null && response.getBody().get("devices") != null) {
                tbCoordinator = new Gson().fromJson(response.getBody().get("terminalInfo"), TbCoordinator.class);
                if (tbCoordinator == null) {
                    showFailedView();
                    return;
                }
                //添加网关到数据库
                CoordinatorTaskHandler.getInstance().put(tbCoordinator);

                //添加设备到数据库
                DeviceTaskHandler.getInstance().removeDevicesByTerminal(tbCoordinator.getTerminalSequence());
                // The terminal's stored devices were removed just above, so the server's array
                // replaces them rather than being merged in. An empty array leaves the terminal
                // with no devices.
                if (response.getBody().get("devices") != null) {
                    devicesJsonArray = response.getBody().get("devices").getAsJsonArray();

                    if (devicesJsonArray != null && devicesJsonArray.size() > 0) {
                        for (int i = 0; i < devicesJsonArray.size(); i++) {
                            JsonElement sonObject = devicesJsonArray.get(i);
                            // Each element is parsed on its own. A malformed element throws
                            // JsonSyntaxException, which is caught below: the terminal and the
                            // devices stored before it remain, and no navigation happens.
                            TbDevice device = new Gson().fromJson(sonObject, TbDevice.class);
                            DeviceTaskHandler.getInstance().put(device);
                        }
                    }
                }


                if (pairCountDownTime != null) {
                    pairCountDownTime.stopAnimation();
                }

                // Marks this terminal, keyed by its think ID, as added before the result screen
                // opens.
                SharedPreferenceUtils.saveCoordinatorState(RobotWIFIConfigActivity.this, tbCoordinator.getThinkID(), true);
                Intent intent = new Intent(RobotWIFIConfigActivity.this, DeviceAddStateActivity.class);
                intent.putExtra("coordinator", tbCoordinator.getTerminalSequence());
                // 0 is the success result. The failure paths send 1, and the reconnect paths send
                // 2 or 4.
                intent.putExtra("coordinator_result", 0);
                intent.putExtra("type", "10");
                startActivity(intent);
            }
        } catch (JsonSyntaxException e) {
            // JSON errors are only logged, so the user stays on the pairing screen.
            e.printStackTrace();
        }
    }

    /**
     * The phone joins the robot's hot spot in the system Wi-Fi settings; the configuration goes on
     * once the phone is on it.
     */
    private void joinDeviceAp() {
        openWifiSettings();
    }

    /**
     * Cancel only dismisses the dialog; join opens the system Wi-Fi settings through joinDeviceAp.
     */
    private void showConnectAP() {
        DialogUtil.showMessageDialog(this, R.string.prompt, getString(R.string.jd_pair_network, softAPName), R.string.cancel,
                getResources().getColor(R.color.color_666666), R.string.join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinDeviceAp();
                    }
                });
    }

    /**
     * These three hooks are empty here, so this class on its own neither scans nor configures;
     * subclasses supply the SDK calls.
     */
    protected void startScan() {
        //在子类中实现
    }

    protected void startWifiConfig() {
        //在子类中实现
    }

    protected void stopWifiConfig() {
        //在子类中实现
    }

    @Override
    protected void initView() {
        super.initView();

        // The room name saved earlier in the add flow is sent with the server registration as
        // roomNo.
        roomNo = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name",
                "coordinator_add_room_key");
        configNetManager = new ConfigNetManager();
        mActivateManager = new ActivateManager();


        Intent intent = getIntent();
        wifiPassword = intent.getStringExtra("extra_wifi_password");
        wifiSsid = intent.getStringExtra("extra_wifi_ssid");
        robotUuid = intent.getStringExtra("robot_uuid");
        robotMac = intent.getStringExtra("robot_mac");
        robotCId = intent.getStringExtra("robot_c_id");
        accessToken = intent.getStringExtra("robot_token");
        softAPName = intent.getStringExtra("robot_soft_ap_name");

        // The scan list is cleared before the first start, the same way every retry clears it.
        scannedDevices.clear();
        startScan();
        startWifiConfig();
    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onWifiDisConnected() {

    }

    @Override
    public void onRegisterFail() {
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }
        Intent intent = new Intent(this, DeviceAddStateActivity.class);
        intent.putExtra("coordinator_result", 1);
        startActivityForResult(intent, REQUEST_FAILED);
    }

    private void showFailedView() {
        // Keeps a late callback from starting a new activity while this one is closing or already
        // destroyed.
        if (!isFinishing() && !isDestroyed()) {
            if (pairCountDownTime != null) {
                pairCountDownTime.stopAnimation();
            }
            Intent intent = new Intent(this, DeviceAddStateActivity.class);
            intent.putExtra("coordinator_result", 1);
            startActivityForResult(intent, REQUEST_FAILED);
        }
    }

    private void showReconnectView(String errorCode) {
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }

        Intent intent = new Intent(this, DeviceAddStateActivity.class);
        // 10020 maps to result 2 and 10089 to result 4. Any other code would start the screen
        // without a result extra.
        if ("10020".equals(errorCode)) {
            intent.putExtra("coordinator_result", 2);
        } else if ("10089".equals(errorCode)) {
            intent.putExtra("coordinator_result", 4);
        }

        startActivityForResult(intent, REQUEST_FAILED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the failure screen restarts pairing. Any other result, such as
        // backing out, leaves configuration stopped.
        if (requestCode == REQUEST_FAILED && resultCode == RESULT_OK) {
            scannedDevices.clear();
            startScan();
            startWifiConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the subclass's configuration and the countdown animation when the activity goes
        // away.
        stopWifiConfig();
        if(pairCountDownTime!=null){
            pairCountDownTime.stopAnimation();
        }
    }

    @Override
    public void onNetWorkFail() {
        // A network failure leads to the same failure screen as a bind failure.
        showFailedView();
    }


}
