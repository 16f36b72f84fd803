/*
 * Runs a continuous QR-code scanner and turns each newly decoded text into a device-adding flow,
 * choosing one of three paths from the text alone. Text that splits into more than two parts on
 * carriage returns goes through a server access-token check (actionGetAccessToken). Text that
 * contains the R.string.jd_code string goes through the IoT token and product lookup chain that
 * ends in RobotAddStep1Activity. Text of an accepted length is registered with registerWay, and
 * the returned regWay and product series pick the next activity. The scanResult field holds the
 * text being handled so that repeated decodes of one code are ignored, and it is cleared at the
 * end of each path or after a delay. Home and recent-apps presses set CaptureManager's private
 * askedPermission flag by reflection, and onStop clears it.
 */
package com.telsanex.v5.main.my.coor.add.qrcode;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.zxing.ResultPoint;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.iot.IOTBindInfo;
import com.telsanex.networkmodule.bean.iot.IOTProductDescInfo;
import com.telsanex.networkmodule.bean.iot.IOTProductInfo;
import com.telsanex.networkmodule.bean.iot.IotInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.ys.listener.HomeListener;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.host.HostConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.nbiot.NbIotYGConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.smp.SMPStep1Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ChazuoCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;
import com.videogo.openapi.EZOpenSDK;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二维码扫描界面.
 */

public class QrcodeScanActivity extends ToolbarActivity implements DecoratedBarcodeView.TorchListener, BarcodeCallback {
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Owns the camera and decoding lifecycle for barcodeScannerView; it is created in onCreate and
     * then receives the activity's pause, resume, save-state and destroy calls, and
     * setAskedPermission writes into it.
     */
    private CaptureManager capture;

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;
    @BindView(R.id.flashlight)
    TextView flashlightTv;
    @BindView(R.id.zxing_viewfinder_view)
    CustomViewfinderView viewfinderView;
    @BindView(R.id.switch_flashlight)
    ConstraintLayout switchFlashlight;
    @BindView(R.id.img_flashlight)
    ImageView imgFlashlight;
    /**
     * Holds the "id does not match" dialog so barcodeResult can avoid opening a second one while
     * it is still showing.
     */
    private AlertDialog dialog;
    /**
     * Holds the "already added" dialog from actionGetAccessToken so a repeated success cannot
     * stack a second copy on top of it.
     */
    private AlertDialog tokenDialog;
    /**
     * Text of the code being handled; while it is non-null, a decode of the same text is ignored.
     * It is cleared at once after the mismatch dialog, 2000 ms after a registerWay or IoT token
     * failure, 5000 ms after an IoT token success, and at the end of startRegActivity and
     * startYSActivity.
     */
    private String scanResult = null;
    private HomeListener.HomeKeyListener homeKeyListener;
    /**
     * Read from the "coor_type" extra with default 0; it is forwarded only by startXB.
     */
    private int coorSubType;
    /**
     * Read from the "device_no" extra; when it is non-empty, a successful registerWay opens
     * showYSPage instead of routing through startRegActivity.
     */
    private String deviceNo;
    /**
     * Unbinder from the bind call in onCreate, released in onDestroy.
     */
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        // Views must be bound before init, which uses barcodeScannerView and switchFlashlight, and
        // before CaptureManager is given the scanner view.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        // When true, the manual-input text button in the toolbar is hidden (see showRightTextView
        // below).
        boolean isInputByHands = intent.getBooleanExtra("is_manual_input", false);
        coorSubType = intent.getIntExtra("coor_type", 0);
        deviceNo = intent.getStringExtra("device_no");
        init();
        //跳转时及时更新同步状态
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_sync_name", "coordinator_sync_key", false);
        capture = new CaptureManager(this, barcodeScannerView);
        // Lets CaptureManager apply the scan options from the launching intent and restore any
        // saved state.
        capture.initializeFromIntent(this.getIntent(), savedInstanceState);
        // Continuous decoding calls barcodeResult again for every frame that still shows the code,
        // which is why barcodeResult compares each text with scanResult.
        barcodeScannerView.decodeContinuous(this);
        showRightTextView(!isInputByHands);
        //Home键监听
        homeKeyListener = HomeListener.getInstance();
        // The same listener instance is both set and added; start here is paired with stop,
        // removeAllHomeKeyListener and destroy in onDestroy.
        QrcodeScanActivity.HomeKeyOnListener listener = new HomeKeyOnListener();
        homeKeyListener.setHomeKeylistener(listener);
        homeKeyListener.addHomeKeyListener(listener);
        homeKeyListener.start(this);
    }

    /**
     * Sets up the toolbar, wires the manual-input button to InputByHandsActivity and makes this
     * activity the torch listener; it hides the torch toggle on devices without a camera flash.
     */
    @Override
    public void init() {
        ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.scan_qrcode);
        //控制右上角按钮的状态
        setToolbarRightTextViewEnable(true);
        // Opens InputByHandsActivity only when isFastClick returns false, so a rapid second tap
        // does nothing.
        setToolbarRightTextView(R.string.manual_input, view -> {
            if (!isFastClick()) {
                startActivity(new Intent(QrcodeScanActivity.this, InputByHandsActivity.class));
                return;
            }
        });
        barcodeScannerView.setTorchListener(this);
        // Without the camera flash feature, the torch toggle is removed from the layout instead of
        // being left as a button that cannot work.
        if (!hasFlash()) {
            switchFlashlight.setVisibility(View.GONE);
        }
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    /**
     * Forwarded so the scanner's camera follows the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    /**
     * Forwarded so the scanner's camera follows the activity lifecycle; CaptureManager may request
     * the camera permission here unless its askedPermission flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    /**
     * Forwarded so CaptureManager can store its own state next to the activity's.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    /**
     * Releases the scanner, stops and clears the home-key listener, and unbinds the views bound in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
        homeKeyListener.stop(this);
        homeKeyListener.removeAllHomeKeyListener();
        homeKeyListener.destroy();
        if (bind != null) {
            bind.unbind();
        }
    }

    /**
     * 当Activity不可见时调用;
     * 重置相机权限的询问标识.
     */
    @Override
    protected void onStop() {
        // Clearing askedPermission when the activity stops lets CaptureManager ask for the camera
        // permission again on the next resume.
        super.onStop();
        setAskedPermission(false);
    }

    /** The served CaptureManager keeps askedPermission private, so it is set by reflection. */
    private void setAskedPermission(boolean asked) {
        // Any failure (field missing, access refused, capture null) is printed and swallowed, so
        // the flag simply stays as it was.
        try {
            Field field = CaptureManager.class.getDeclaredField("askedPermission");
            field.setAccessible(true);
            field.setBoolean(capture, asked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scanner view gets each key first; only keys it does not consume reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Back always finishes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The label text doubles as the torch state: switchFlashlight reads it to decide whether the
     * next tap turns the torch on or off.
     */
    @Override
    public void onTorchOn() {
        flashlightTv.setText(R.string.qrcode_close_light);
        imgFlashlight.setImageResource(R.mipmap.icon_flashlighton);
    }

    /**
     * Restores the "open light" label and icon, which switchFlashlight treats as the torch being
     * off.
     */
    @Override
    public void onTorchOff() {
        flashlightTv.setText(R.string.qrcode_open_light);
        imgFlashlight.setImageResource(R.mipmap.icon_flashlight);
    }

    /**
     * Candidate points are not used; only complete decodes in barcodeResult are acted on.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    /**
     * Classifies each new decode and starts exactly one path; a repeat of the text in scanResult
     * is ignored and only drops the stored mismatch dialog reference.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        if (result != null) {
            String scanResultTmp = result.getResult().toString();
            if (!scanResultTmp.equals(scanResult)) {
                scanResult = scanResultTmp;
                // Java's split drops trailing empty strings, so "A\rB\rC" gives 3 parts and takes
                // this path, while "A\rB\r" gives 2 parts and falls through to the later checks.
                if (scanResultTmp.split("\r").length > 2) {
                    ysDistributionNetWork(scanResultTmp);
                } else if (scanResultTmp.contains(getString(R.string.jd_code))) {
                    showRobot(scanResultTmp);
                } else if (!(scanResultTmp.length() == 19 || scanResultTmp.length() == 8 || scanResultTmp.length() == 13 || scanResultTmp.length() == 15 || scanResultTmp.length() == 16)) {
                    // If the mismatch dialog is already up, scanResult is cleared and no second
                    // dialog is created.
                    if (dialog != null && dialog.isShowing()) {
                        scanResult = null;
                        return;
                    }
                    dialog = DialogUtil.showProDialog(this, R.string.gateway_id_does_not_match,
                            (dialogInterface, i) -> dialogInterface.dismiss());
                    dialog.show();
                    // Cleared right away so the same code can raise the dialog again after it is
                    // dismissed and scanned again.
                    scanResult = null;

                } else {
                    // The scanned text serves both as the device id sent to registerWay and as the
                    // text forwarded to the next screen.
                    actionRegisterWay(scanResultTmp, scanResultTmp);
                }
            } else {
                dialog = null;
            }
        }
    }

    /**
     * 注册认证
     *
     * @return void
     */
    private void actionRegisterWay(final String homeId, final String scanResult) {
        // Without a current home, the scanned text is shown in a toast and the flow stops;
        // scanResult stays set, so the same code is ignored until a different one is scanned.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            ToastUtils.myToast(this, scanResult, false);
            return;
        }
        CoordinatorRequestUtils.registerWay(QrcodeScanActivity.this
                , mCurHouseInfo.getHomeID(), homeId, new MyObserver<THResult>(this, true) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                        // The 2000 ms delay keeps the still-visible code from being resubmitted at
                        // once by continuous decoding.
                        new Handler().postDelayed(() -> QrcodeScanActivity.this.scanResult = null, 2000);
                    }

                    @Override
                    public void onSuccess(THResult thResult) {
                        // With no "terminal" object in the body nothing happens and scanResult is
                        // not cleared.
                        JsonElement terminalJsonElement = thResult.getBody().get("terminal");
                        if (terminalJsonElement != null) {
                            RegWayResult mCoordinatorResult = new Gson().fromJson(terminalJsonElement, RegWayResult.class);
                            if (deviceNo != null && !deviceNo.isEmpty()) {
                                // Uses the ThinkID the server returned for the registered
                                // terminal, not the scanned text.
                                showYSPage(mCoordinatorResult.getThinkID(), scanResult);
                            } else {
                                startRegActivity(mCoordinatorResult, scanResult);
                            }
                        }
                    }
                });
    }

    /**
     * 分配海康威视信息
     *
     * @param thinkID
     * @param scanResult
     */
    private void actionGetAccessToken(String thinkID, String scanResult) {
        // Without a current home it returns silently, and scanResult stays set.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        YSRequestUtils.getNetWorkAccessToken(QrcodeScanActivity.this, thinkID,
                new MyObserver<THResult>(this, true) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                        // Unlike the registerWay failure, this clears scanResult at once with no
                        // delay.
                        QrcodeScanActivity.this.scanResult = null;
                    }

                    @Override
                    public void onSuccess(THResult thResult) {
                        // Looks up a locally stored coordinator with this ThinkID to detect one
                        // that was already added.
                        TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance()
                                .getCoordFromDBWithThinkID(thinkID);
                        // A stored coordinator with a non-empty terminal sequence whose product
                        // model is not YSV_A counts as already added, and the dialog shown here
                        // finishes the activity when confirmed.
                        if (tbCoordinator != null && tbCoordinator.getTerminalSequence() != null
                                && !tbCoordinator.getTerminalSequence().isEmpty() && !tbCoordinator.getProductModel()
                                .equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                            if (tokenDialog != null && tokenDialog.isShowing()) {
                                QrcodeScanActivity.this.scanResult = null;
                                return;
                            }
                            tokenDialog = DialogUtil.showProDialog(QrcodeScanActivity.this,
                                    R.string.ys_coor_added,
                                    (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                        QrcodeScanActivity.this.finish();
                                    });
                            tokenDialog.show();
                            QrcodeScanActivity.this.scanResult = null;
                        } else {
                            // Not yet added: the token response decides the next step, either
                            // stocking the device first when serverYSInfo lacks a non-empty
                            // ysAccessToken, or registering it directly with this response kept
                            // for startYSActivity.
                            tokenDialog = null;
                            JsonElement serverYSInfoJsonElement = thResult.getBody().get("serverYSInfo");
                            // Gson with Map.class produces a raw map; the value under
                            // "ysAccessToken" is read as a string.
                            Map<String, String> serverAddeessInfo = new Gson().fromJson(serverYSInfoJsonElement, Map.class);
                            String ysAccessToken = serverAddeessInfo != null ? serverAddeessInfo.get("ysAccessToken") : null;
                            if (serverAddeessInfo == null || serverAddeessInfo.isEmpty() ||
                                    ysAccessToken == null || ysAccessToken.isEmpty()) {
                                actionWarehousingForYS(thinkID, scanResult);
                            } else {
                                actionYSBRegisterWay(thResult, thinkID, scanResult);
                            }
                        }
                    }
                });
    }

    /**
     * 萤石入库
     *
     * @param homeId
     * @param scanResult
     */
    private void actionWarehousingForYS(String homeId, String scanResult) {
        // Like the other steps, it returns without feedback when there is no current home.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        // The id passed in here is the ThinkID from ysDistributionNetWork; on success the general
        // actionRegisterWay path runs with it, so routing then follows regWay. A failure does
        // nothing and leaves scanResult set.
        YSRequestUtils.warehousingForYS(QrcodeScanActivity.this,
                mCurHouseInfo.getHomeID(), homeId, new MyObserver<THResult>(this, true) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                    }

                    @Override
                    public void onSuccess(THResult thResult) {
                        actionRegisterWay(homeId, scanResult);
                    }
                });
    }

    /**
     * 注册萤石监控
     *
     * @param homeId
     * @param scanResult
     */
    private void actionYSBRegisterWay(THResult thResultY, String homeId, String scanResult) {
        // The token response thResultY is passed through so startYSActivity reads serverYSInfo
        // from it rather than from the registerWay response.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            ToastUtils.myToast(this, scanResult, false);
            return;
        }
        CoordinatorRequestUtils.registerWay(QrcodeScanActivity.this, mCurHouseInfo.getHomeID(), homeId,
                new MyObserver<THResult>(this, true) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                    }

                    @Override
                    public void onSuccess(THResult thResult) {
                        // The next screen opens only when registration returns a "terminal"
                        // object; otherwise, and on failure, scanResult stays set.
                        JsonElement terminalJsonElement = thResult.getBody().get("terminal");
                        if (terminalJsonElement != null) {
                            startYSActivity(thResultY, scanResult);
                        }
                    }
                });
    }

    /**
     * 根据二维码获取robot的产品id
     *
     * @param scanResult
     */
    private void showRobot(String scanResult) {
        // Requires a current home, then starts the IoT chain with an empty access token; if the
        // server has no IoT token yet, the user is prompted to authorize.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        getIOTToken("", scanResult);
    }

    /**
     * 展示京东引导界面
     */
    private void showJDRegister(String scanResult) {
        // After authorization the callback hands the new access token to getIOTToken, which asks
        // the server for the IoT token again.
        AuthorizeManager.getInstance().authorize(getString(R.string.jd_sdk_AppKey_Release),
                "https://thirdplatform.example/common/iot/authorize", "", new AuthorizeCallback() {
                    @Override
                    public void onResponse(String accessToken, String extend) {
                        getIOTToken(accessToken, scanResult);
                    }
                });
    }

    /**
     * 根据accessToken获取iottoken
     *
     * @param accessToken
     * @param scanResult
     */
    private void getIOTToken(String accessToken, String scanResult) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        // Asks the server for the IoT token of the current home, passing the platform access
        // token, which is empty on the first try from showRobot.
        AnotherRequestUtils.getIotAccessToken(QrcodeScanActivity.this, mCurHouseInfo.getHomeID()
                , "1", accessToken, "0",
                new MyObserver<THResult>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                        // Delays the reset by 2000 ms for the same reason as the registerWay
                        // failure.
                        new Handler().postDelayed(() -> QrcodeScanActivity.this.scanResult = null, 2000);
                    }

                    @Override
                    public void onSuccess(THResult thResult) {
                        if (thResult.getBody() != null) {
                            JsonElement body = thResult.getBody().get("iotInfo");
                            IotInfo iotInfo = new Gson().fromJson(body, IotInfo.class);
                            // A non-empty IoT token continues to the product lookup; a missing or
                            // empty one opens the bind prompt.
                            if (iotInfo != null && iotInfo.getIotAccessToken() != null && !iotInfo.getIotAccessToken().isEmpty()) {
                                registerAccessToken(iotInfo.getIotAccessToken(), scanResult);
                            } else {
                                //需要引导绑定
                                showPromptInfo(scanResult);
                            }
                        }
                        // Whatever the body held, the scanned text may be handled again 5000 ms
                        // after the response.
                        new Handler().postDelayed(() -> QrcodeScanActivity.this.scanResult = null, 5000);
                    }
                });
    }

    /**
     * 展示提示界面
     *
     * @param scanResult
     */
    private void showPromptInfo(String scanResult) {
        // The bind button starts the authorization flow in showJDRegister with the same scanned
        // text.
        DialogUtil.showPormptDialog(this, R.string.iot_token_prompt_info, R.string.bind, (dialogInterface, i) -> showJDRegister(scanResult));
    }

    /**
     * 注册AccessToken  获取产品Desc
     *
     * @param accessToken
     */
    private void registerAccessToken(String accessToken, String scanResult) {
        // Registers the token with the SDK singleton first, then parses the code into a map and
        // takes "product_uuid"; a code without that key passes null on to the product lookup.
        AuthorizeManager authorizeManager = AuthorizeManager.getInstance();
        authorizeManager.registerAccessToken(accessToken);
        Map<String, String> mapQrcode = ConfigNetManager.parseQRCode(scanResult);
        String productUUid = mapQrcode.get("product_uuid");
        ConfigNetManager configNetManager = new ConfigNetManager();
        getProductByProductUUid(productUUid, scanResult, accessToken);
    }

    /**
     * 查询设备的绑定状态
     */
    private void getBindStatus(String deviceId, ConfigNetManager configNetManager, String productUUid,
                               String scanResult, String accessToken) {
        // Queries the bind state of one device; either response stops the Wi-Fi scan first. A
        // first entry with bind_status 2 shows the already-bound toast, an empty or other result
        // continues to the product lookup, and a non-success response goes to parseError.
        JSONArray deviceArray = new JSONArray();
        deviceArray.put(deviceId);
        ConfigNetManager.getBindStatus(deviceArray, new ResponseCallback() {
            @Override
            public void onFailure(String s) {
                configNetManager.stopWiFiScan();
            }

            @Override
            public void onSuccess(String s) {
                configNetManager.stopWiFiScan();
                if (CommonUtil.isSuccess(s)) {
                    IOTBindInfo iotBindInfo = new Gson().fromJson(s, IOTBindInfo.class);
                    if (iotBindInfo != null && iotBindInfo.getResult() != null && iotBindInfo.getResult().size() > 0) {
                        //已被绑定
                        if (iotBindInfo.getResult().get(0).getBind_status() == 2) {
                            ToastUtils.myToast(QrcodeScanActivity.this, R.string.ERROR_CODE_10021, false);
                        } else {
                            getProductByProductUUid(productUUid, scanResult, accessToken);
                        }
                    } else {
                        getProductByProductUUid(productUUid, scanResult, accessToken);
                    }
                } else {
                    parseError(s, scanResult);
                }
            }
        });
    }

    /**
     * 通过productUUid查找对应的Cid
     *
     * @param productUUid
     */
    private void getProductByProductUUid(String productUUid, String scanResult, String accessToken) {
        // On failure the message is shown only while the activity is still alive; a non-success
        // response is handed to parseError, which can restart authorization.
        ConfigNetManager.getProductByProductUuid(productUUid, new ResponseCallback() {
            @Override
            public void onFailure(String s) {
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtils.myToast(QrcodeScanActivity.this, s, false);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (CommonUtil.isSuccess(s)) {
                    IOTProductInfo iotProductInfo = new Gson().fromJson(s, IOTProductInfo.class);
                    // The device MAC is everything after the first "d=" in the scanned text. For
                    // example "...?d=AABBCC" gives "AABBCC". A code without "d=" stops here.
                    String[] macParts = scanResult.split("d=");
                    if (macParts.length < 2) {
                        return;
                    }
                    String mac = macParts[1];
                    // Passes the product's cid, config type and soft-AP name from the lookup
                    // result on to the description request.
                    getIOTDesc(productUUid, mac, iotProductInfo.getResult().getCid(),
                            iotProductInfo.getResult().getConfig_type(),
                            iotProductInfo.getResult().getSoft_apname(), accessToken);
                } else {
                    parseError(s, scanResult);
                }
            }
        });
    }

    /**
     * 根据产品uuid获取对应的描述信息
     */
    private void getIOTDesc(String productID, String mac, int cid, int configType,
                            String softApName, String accessToken) {
        // The description arrives as a JSON string inside the "result" field, so it is parsed a
        // second time into a map before the config type picks a section.
        ConfigNetManager.getProductDesc(productID, new ResponseCallback() {
            @Override
            public void onFailure(String s) {
                ToastUtils.myToast(QrcodeScanActivity.this, s, false);
            }

            @Override
            public void onSuccess(String s) {
                IOTProductDescInfo iotProductDescInfo = new Gson().fromJson(s, IOTProductDescInfo.class);
                String result = iotProductDescInfo.getResult();
                Map mapIOTDesc = new Gson().fromJson(result, Map.class);
                String productDesc = "";
                // Types 1113 and 1115 read "detail" from the first "onkeyconfig" entry, and 1114
                // reads it from the first "softap" entry; any other type keeps the empty
                // description, and the page opens anyway.
                switch (configType) {
                    case 1115:
                        List<Map<String, String>> configTypeList2 = (List<Map<String, String>>) mapIOTDesc.get("onkeyconfig");
                        Map<String, String> configDesc2 = configTypeList2.get(0);
                        productDesc = configDesc2.get("detail");
                        break;
                    case 1113:
                        List<Map<String, String>> configTypeList = (List<Map<String, String>>) mapIOTDesc.get("onkeyconfig");
                        Map<String, String> configDesc = configTypeList.get(0);
                        productDesc = configDesc.get("detail");
                        break;
                    case 1114:
                        List<Map<String, String>> configTypeList3 = (List<Map<String, String>>) mapIOTDesc.get("softap");
                        Map<String, String> configDesc3 = configTypeList3.get(0);
                        productDesc = configDesc3.get("detail");
                        break;
                }
                showIOTPage(productID, mac, cid, configType, productDesc, softApName, accessToken);
            }
        });
    }

    /**
     * 京东快速配网引导界面
     *
     * @param productUUid
     * @param deviceUuid
     * @param cid
     * @param configType
     * @param desc
     */
    private void showIOTPage(String productUUid, String deviceUuid, int cid, int configType
            , String desc, String softApName, String accessToken) {
        // Bundles everything the robot setup screen needs; the MAC goes out as "robot_mac" and cid
        // is sent as a string.
        Intent intent = new Intent(QrcodeScanActivity.this, RobotAddStep1Activity.class);
        intent.putExtra("robot_uuid", productUUid);
        intent.putExtra("robot_mac", deviceUuid);
        intent.putExtra("robot_c_id", String.valueOf(cid));
        intent.putExtra("robot_type", configType);
        intent.putExtra("robot_token", accessToken);
        intent.putExtra("robot_desc", desc);
        intent.putExtra("robot_soft_ap_name", softApName);
        startActivity(intent);
    }

    /**
     * 判断是不是萤石设备   是就跳转萤石设备激活界面
     *
     * @param scanResult
     */
    private void ysDistributionNetWork(String scanResult) {
        // barcodeResult sends only text with at least three parts, so index 1 always exists; for
        // example "X\rT123\rY" gives ThinkID "T123".
        String thinkID = scanResult.split("\r")[1];
        actionGetAccessToken(thinkID, scanResult);
    }

    /**
     * 跳转萤石设备配网流程
     *
     * @param thResultY
     * @param scanResult
     */
    private void startYSActivity(THResult thResultY, String scanResult) {

        // Saves ysAccessToken under key "ysAccessToken" in file "ysAccessToken", initializes
        // EZOpenSDK with the application context and app key before setAccessToken, then opens
        // step 1 and clears scanResult.
        JsonElement serverYSInfoJsonElement = thResultY.getBody().get("serverYSInfo");
        Map<String, String> serverAddeessInfo = new Gson().fromJson(serverYSInfoJsonElement, Map.class);
        String ysAccessToken = serverAddeessInfo.get("ysAccessToken");
        SharedPreferenceUtils.saveSharedPreference(QrcodeScanActivity.this, "ysAccessToken", "ysAccessToken", ysAccessToken);
        EZOpenSDK.initLib((Application) MyApp.getContext(), getResources().getString(R.string.YingShi_AppKey_transition));
        EZOpenSDK.getInstance().setAccessToken(ysAccessToken);
        Intent intentYSB = new Intent(QrcodeScanActivity.this, YSCoordinatorAddStep1Activity.class);
        intentYSB.putExtra("scan_result", scanResult);
        intentYSB.putExtra("ys_b_device", true);
        intentYSB.putExtra("ys_device", true);
        startActivity(intentYSB);
        this.scanResult = null;
    }

    /**
     * 跳转萤石设备配置页面
     *
     * @param thinkID
     * @param scanResult
     */
    private void showYSPage(String thinkID, String scanResult) {
        // Opens step 3 directly with the launcher's device_no and the returned ThinkID; scanResult
        // is left set here.
        Intent intentYS = new Intent(QrcodeScanActivity.this, YSCoordinatorAddStep3Activity.class);
        intentYS.putExtra("scan_result", scanResult);
        intentYS.putExtra("device_no", deviceNo);
        intentYS.putExtra("ThinkID", thinkID);
        intentYS.putExtra("ys_b_device", false);
        intentYS.putExtra("ys_device", true);
        intentYS.putExtra("ys_c_device", true);
        startActivity(intentYS);
    }

    /**
     * 根据注册获取的返回判断是什么设备，跳转不同的流程
     *
     * @param regWayResult
     * @param scanResult
     */
    private void startRegActivity(RegWayResult regWayResult, String scanResult) {
        // An empty or null regWay returns without clearing scanResult; any other value, known or
        // not, clears it after the switch.
        String regWay = regWayResult.getRegWay();
        if (regWay == null || regWay.isEmpty()) {
            return;
        }
        // "1", "4" and "6" go through showConnectLineAndAP, "3" through showSmartLink, "7" to
        // startYSC and "9" to startXB. For "A", model THZ-001B opens the local host screen and
        // every other model goes to startSMP.
        switch (regWay) {
            case "1":
                showConnectLineAndAP(regWayResult, regWayResult.getThinkID());
                break;
            case "3":
                showSmartLink(regWayResult, regWayResult.getThinkID());
                break;
            case "4":
            case "6":
                showConnectLineAndAP(regWayResult, regWayResult.getThinkID());
                break;
            case "7":
                startYSC(regWayResult, scanResult);
                break;
            case "A":
                if (regWayResult.getProductModel().equals("THZ-001B")) {
                    showLocalHost(regWayResult, regWayResult.getThinkID());
                } else {
                    startSMP(regWayResult);
                }
                break;
            case "9":
                startXB(regWayResult, scanResult);
                break;
        }
        this.scanResult = null;
    }

    /**
     * 跳转到xb连接流程界面
     *
     * @param regWayResult
     * @param scanResult
     */
    private void startXB(RegWayResult regWayResult, String scanResult) {
        // The only route that forwards coorSubType from the launching intent; it also passes the
        // scanned text and an empty room.
        Intent intentSMP = new Intent(QrcodeScanActivity.this, XBCoordinatorAddStep1Activity.class);
        intentSMP.putExtra("coordinator_result", regWayResult);
        intentSMP.putExtra("ThinkID", regWayResult.getThinkID());
        intentSMP.putExtra("scan_result", scanResult);
        intentSMP.putExtra("room", "");
        intentSMP.putExtra("coor_type", coorSubType);
        startActivity(intentSMP);
    }

    /**
     * 跳转到数美派界面
     *
     * @param regWayResult
     */
    private void startSMP(RegWayResult regWayResult) {
        // Passes the result, its ThinkID, an empty room and the ThinkIDShuMeiPai flag set to true.
        Intent intentSMP = new Intent(QrcodeScanActivity.this, SMPStep1Activity.class);
        intentSMP.putExtra("coordinator_result", regWayResult);
        intentSMP.putExtra("ThinkID", regWayResult.getThinkID());
        intentSMP.putExtra("room", "");
        intentSMP.putExtra("ThinkIDShuMeiPai", true);
        startActivity(intentSMP);
    }

    /**
     * r系列展示智能配网流程
     *
     * @param regWayResult
     */
    private void showSmartLink(RegWayResult regWayResult, String thinkID) {
        // Called only for regWay "3", so the R-series screen receives wifi_config_type 1 from
        // showRSeriesConfigView; series "X" and any series not listed start nothing.
        String productModel = regWayResult.getProductModel();
        switch (CoordinatorAddUtils.getSeries(productModel)) {
            case "X":
                break;
            case "R7":
            case "R8":
            case "R8_plus":
            case "R8Pro":
            case "R8Pro_plus":
                showRSeriesConfigView(regWayResult, thinkID);
                break;
            case "ZhiNengChaZuo":
                showZhiNengChaZuoConfigView(regWayResult, thinkID);
                break;
            case "DianNuanQi":
                showDianNuanQiConfigView(regWayResult, thinkID);
                break;
        }
    }

    /**
     * 展示不同智能连线和AP配网界面
     *
     * @param regWayResult
     */
    private void showConnectLineAndAP(RegWayResult regWayResult, String thinkID) {
        // Called for regWay "1", "4" and "6"; each target then checks regWay itself, where "4"
        // usually selects the step-1 flow and the others the connect-line flow.
        String productModel = regWayResult.getProductModel();
        switch (CoordinatorAddUtils.getSeries(productModel)) {
            case "R7":
            case "R8":
            case "R8_plus":
            case "R8Pro":
            case "R8Pro_plus":
                showRSeriesConfigView(regWayResult, thinkID);
                break;
            case "X":
                showXSeriesConfigView(regWayResult, thinkID);
                break;
            case "P8DS":
                showP8DSConfigView(regWayResult, thinkID);
                break;
            case "P16S":
                showP16SConfigView(regWayResult, thinkID);
                break;
            case "P9":
                showP9ConfigView(regWayResult, thinkID);
                break;
            case "NBIOT":
                showNBIOT(regWayResult, thinkID);
                break;
            case "LocalHost":
                showLocalHost(regWayResult, thinkID);
                break;
            case "ZhiNengChaZuo":
                showZhiNengChaZuoConfigView(regWayResult, thinkID);
                break;
            case "DianNuanQi":
                showDianNuanQiConfigView(regWayResult, thinkID);
                break;
        }
    }

    /**
     * 展示智能插座  智能连线和智能配网
     *
     * @param regWayResult
     * @param thinkID
     */
    private void showZhiNengChaZuoConfigView(RegWayResult regWayResult, String thinkID) {
        // regWay "4" gives wifi_config_type 2; every other value, such as "1", "3" or "6", gives
        // 1.
        Intent intentZhiNengChaZuo = new Intent(QrcodeScanActivity.this, ChazuoCoorAddStep1Activity.class);
        if ("4".equals(regWayResult.getRegWay())) {
            intentZhiNengChaZuo.putExtra("wifi_config_type", 2);
        } else {
            intentZhiNengChaZuo.putExtra("wifi_config_type", 1);
        }
        intentZhiNengChaZuo.putExtra("coordinator_result", regWayResult);
        intentZhiNengChaZuo.putExtra("ThinkID", thinkID);
        startActivity(intentZhiNengChaZuo);
    }

    /**
     * 展示电暖气智能连线和智能配网
     *
     * @param regWayResult
     * @param thinkID
     */
    private void showDianNuanQiConfigView(RegWayResult regWayResult, String thinkID) {
        // Same rule as the socket screen: regWay "4" gives type 2, any other value gives type 1.
        Intent intentDianNuanQi = new Intent(QrcodeScanActivity.this, DianNuanQiCoorAddStep1Activity.class);
        if ("4".equals(regWayResult.getRegWay())) {
            intentDianNuanQi.putExtra("wifi_config_type", 2);
        } else {
            intentDianNuanQi.putExtra("wifi_config_type", 1);
        }
        intentDianNuanQi.putExtra("coordinator_result", regWayResult);
        intentDianNuanQi.putExtra("ThinkID", thinkID);
        startActivity(intentDianNuanQi);
    }

    /**
     * 展示local host连线
     *
     * @param regWayResult
     * @param thinkID
     */
    private void showLocalHost(RegWayResult regWayResult, String thinkID) {
        // Reached both from the "LocalHost" series and from regWay "A" with model THZ-001B, always
        // with wifi_config_type 0.
        Intent intentLocalHost = new Intent(QrcodeScanActivity.this, HostConnectLineActivity.class);
        intentLocalHost.putExtra("wifi_config_type", 0);
        intentLocalHost.putExtra("coordinator_result", regWayResult);
        intentLocalHost.putExtra("ThinkID", thinkID);
        startActivity(intentLocalHost);
    }

    /**
     * 展示NBIOT产品连接界面
     *
     * @param regWayResult
     * @param thinkID
     */
    private void showNBIOT(RegWayResult regWayResult, String thinkID) {
        // Always uses wifi_config_type 0, whatever the regWay.
        Intent intentNBIOT = new Intent(QrcodeScanActivity.this, NbIotYGConnectLineActivity.class);
        intentNBIOT.putExtra("wifi_config_type", 0);
        intentNBIOT.putExtra("coordinator_result", regWayResult);
        intentNBIOT.putExtra("ThinkID", thinkID);
        startActivity(intentNBIOT);
    }

    /**
     * 进入p系列配置页面
     *
     * @param regWayResult
     */
    private void showP8DSConfigView(RegWayResult regWayResult, String thinkID) {
        // regWay "4" opens the P-series step-1 screen with type 2; "1" or "6" open the
        // connect-line screen with type 0.
        Intent intentPSeries;
        if ("4".equals(regWayResult.getRegWay())) {
            intentPSeries = new Intent(QrcodeScanActivity.this, PSeriesCoorAddStep1Activity.class);
            intentPSeries.putExtra("wifi_config_type", 2);
            intentPSeries.putExtra("coordinator_result", regWayResult);
            intentPSeries.putExtra("ThinkID", thinkID);
        } else {
            intentPSeries = new Intent(QrcodeScanActivity.this, PSeriesConnectLineActivity.class);
            intentPSeries.putExtra("wifi_config_type", 0);
            intentPSeries.putExtra("coordinator_result", regWayResult);
            intentPSeries.putExtra("ThinkID", thinkID);
        }
        startActivity(intentPSeries);
    }

    /**
     * 进入p系列配置页面
     *
     * @param regWayResult
     */
    private void showP16SConfigView(RegWayResult regWayResult, String thinkID) {
        // Unlike P8DS, this always opens the connect-line screen with type 0, whatever the regWay.
        Intent intentPSeries = new Intent(QrcodeScanActivity.this, PSeriesConnectLineActivity.class);
        intentPSeries.putExtra("wifi_config_type", 0);
        intentPSeries.putExtra("coordinator_result", regWayResult);
        intentPSeries.putExtra("ThinkID", thinkID);
        startActivity(intentPSeries);
    }

    /**
     * p9进行配网流程
     *
     * @param regWayResult
     * @param thinkID
     */
    private void showP9ConfigView(RegWayResult regWayResult, String thinkID) {
        // Same split as P8DS: regWay "4" gives the step-1 screen with type 2, any other value the
        // connect-line screen with type 0.
        Intent intentP9Series;
        if ("4".equals(regWayResult.getRegWay())) {
            intentP9Series = new Intent(QrcodeScanActivity.this, P9sCoorAddStep1Activity.class);
            intentP9Series.putExtra("wifi_config_type", 2);
            intentP9Series.putExtra("coordinator_result", regWayResult);
            intentP9Series.putExtra("ThinkID", thinkID);
        } else {
            intentP9Series = new Intent(QrcodeScanActivity.this, P9sCoorConnectLineActivity.class);
            intentP9Series.putExtra("wifi_config_type", 0);
            intentP9Series.putExtra("coordinator_result", regWayResult);
            intentP9Series.putExtra("ThinkID", thinkID);
        }
        startActivity(intentP9Series);
    }


    /**
     * r系列判断是那种配网流程
     *
     * @param regWayResult
     */
    private void showRSeriesConfigView(RegWayResult regWayResult, String thinkID) {
        // Both branches open the same activity and differ only in type: regWay "3" gives 1, and
        // "1", "4" or "6" give 2.
        Intent intentRSeries;
        if ("3".equals(regWayResult.getRegWay())) {
            intentRSeries = new Intent(QrcodeScanActivity.this, RSeriesCoorAddStep1Activity.class);
            intentRSeries.putExtra("wifi_config_type", 1);
            intentRSeries.putExtra("coordinator_result", regWayResult);
            intentRSeries.putExtra("ThinkID", thinkID);
        } else {
            intentRSeries = new Intent(QrcodeScanActivity.this, RSeriesCoorAddStep1Activity.class);
            intentRSeries.putExtra("wifi_config_type", 2);
            intentRSeries.putExtra("coordinator_result", regWayResult);
            intentRSeries.putExtra("ThinkID", thinkID);
        }
        startActivity(intentRSeries);
    }

    /**
     * x系列判断是那种配网流程
     *
     * @param regWayResult
     */
    private void showXSeriesConfigView(RegWayResult regWayResult, String thinkID) {
        // regWay "4" opens the X-series step-1 screen with type 2; any other value opens the
        // connect-line screen with type 0.
        Intent intentXSeries;
        if ("4".equals(regWayResult.getRegWay())) {
            intentXSeries = new Intent(QrcodeScanActivity.this, XSeriesCoorAddStep1Activity.class);
            intentXSeries.putExtra("wifi_config_type", 2);
            intentXSeries.putExtra("coordinator_result", regWayResult);
            intentXSeries.putExtra("ThinkID", thinkID);
        } else {
            intentXSeries = new Intent(QrcodeScanActivity.this, XSeriesConnectLineActivity.class);
            intentXSeries.putExtra("wifi_config_type", 0);
            intentXSeries.putExtra("coordinator_result", regWayResult);
            intentXSeries.putExtra("ThinkID", thinkID);
        }
        startActivity(intentXSeries);
    }

    /**
     * 进入萤石c连配网
     *
     * @param regWayResult
     * @param scanResult
     */
    private void startYSC(RegWayResult regWayResult, String scanResult) {
        // Always sends coor_type 7, not coorSubType, together with the scanned text, the ThinkID
        // and an empty room.
        Intent intentYSC = new Intent(QrcodeScanActivity.this, YSCoordinatorAddStep1Activity.class);
        intentYSC.putExtra("coordinator_result", regWayResult);
        intentYSC.putExtra("scan_result", scanResult);
        intentYSC.putExtra("ThinkID", regWayResult.getThinkID());
        intentYSC.putExtra("ys_b_device", false);
        intentYSC.putExtra("ys_device", true);
        intentYSC.putExtra("room", "");
        intentYSC.putExtra("coor_type", 7);
        startActivity(intentYSC);
    }

    /**
     * 解析京东接口返回的错误信息
     *
     * @param json
     */
    private void parseError(String json, String scanResult) {
        // Status "30014" restarts authorization for the same code; otherwise the nested "error"
        // string is parsed and a non-empty errorInfo is toasted. Any parse failure, such as a
        // missing key or non-JSON text, is swallowed with no feedback.
        try {
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            if ("30014".equals(status)) {
                showJDRegister(scanResult);
            } else {
                String error = object.getString("error");
                JSONObject jsonObjectError = new JSONObject(error);
                String errorInfo = jsonObjectError.getString("errorInfo");
                String errorCode = jsonObjectError.getString("errorCode");
                if (!errorInfo.isEmpty()) {
                    ToastUtils.myToast(QrcodeScanActivity.this, errorInfo, false);
                }
            }


        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Regardless of requestCode, the settings dialog appears only when a permission was denied
        // and no rationale may be shown, as after the user picks "don't ask again"; its button
        // opens the app settings.
        if (permissions.length > 0 && (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))) {
            DialogUtil.showCameraPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                @Override
                public void onClick(DialogFragment fragment) {
                    fragment.dismiss();
                    openAppSettings();
                }
            });
        }
    }

    /**
     * Chooses by the current label: the "open light" text means the torch is off, so it turns it
     * on, and onTorchOn then swaps the label.
     */
    public void switchFlashlight(View view) {
        if (getString(R.string.qrcode_open_light).equals(flashlightTv.getText())) {
            barcodeScannerView.setTorchOn();
        } else {
            barcodeScannerView.setTorchOff();
        }
    }

    /**
     * Both home and recent-apps presses set askedPermission to true, which keeps CaptureManager
     * from requesting the camera permission again until onStop clears the flag.
     */
    class HomeKeyOnListener implements HomeListener.HomeKeyListener.HomePressListener {
        public HomeKeyOnListener() {

        }

        @Override
        public void onHomePress() {
            setAskedPermission(true);
        }

        @Override
        public void onHomeRecentAppsPress() {
            setAskedPermission(true);
        }
    }
}
