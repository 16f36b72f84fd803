/*
 * Shows and edits the settings of one coordinator, identified by the terminal sequence passed in
 * the "coordinator" extra. initView stores that terminal, and initData loads the coordinator and
 * its cached setting from the local database and renders them. It then fetches the setting from
 * the server, writes it back to the database and renders again. The product model string decides
 * which rows are visible and which request chains run. Deletion runs model-specific unbind steps
 * first, then a server delete, then local database cleanup and a RESULT_OK carrying
 * "delete_coordinator". For panel-type changes the code posts a new brand and protocol, then polls
 * on a Timer until the server reports them or three misses have been counted.
 */
package com.telsanex.v5.main.my.coor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.iot.IotInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.DeviceNameUpdateActivity;
import com.telsanex.v5.device.ys.YSVerifySMSActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.coor.add.door.DoorPairConnectActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.xb.XBSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.bean.PXTypeChange;
import com.telsanex.v5.main.my.coor.bean.XBrands;
import com.telsanex.v5.main.my.coor.bean.XProtocol;
import com.telsanex.v5.main.my.coor.indicator.IndicatorSolutionActivity;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;
import com.telsanex.v5.main.my.coor.k8.K8ShowParamsActivity;
import com.telsanex.v5.main.my.coor.mb.MBBindingActivity;
import com.telsanex.v5.main.my.coor.ys.DetectionReminderActivity;
import com.telsanex.v5.main.my.coor.ys.EquipmentVideoSettingActivity;
import com.telsanex.v5.main.my.coor.ys.YSEquipmentControlActivity;
import com.telsanex.v5.util.TypeSelectUtils;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Most behaviour branches on mCoordinator.getProductModel(). Several row groups are shown or
 * hidden by more than one method, so the order in which updateCommon and updateSetting run decides
 * the final visibility.
 */
public class CoordinatorSettingActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.ll_coordinator)
    LinearLayout llCoordinator;
    @BindView(R.id.setting_coordinator_name)
    ItemTextArrow settingCoordinatorName;
    @BindView(R.id.setting_equip_shutdown)
    ItemTextArrow settingEquipShutdown;
    @BindView(R.id.setting_local_pattern)
    ItemTextArrow settingLocalPattern;
    @BindView(R.id.setting_control_area)
    ItemTextArrow settingControlArea;
    @BindView(R.id.setting_firmware_update)
    ItemTextArrow settingFirmwareUpdate;
    @BindView(R.id.setting_manufacturer)
    ItemTextArrow settingManufacturer;
    @BindView(R.id.setting_replace)
    ItemTextArrow settingReplace;
    @BindView(R.id.setting_network)
    ItemTextArrow settingNetwork;
    @BindView(R.id.setting_dimming_position)
    ItemTextArrow settingDimmingPosition;
    @BindView(R.id.is_alarm)
    ItemSwitch isAlarm;
    @BindView(R.id.setting_usage)
    ItemTextArrow settingUsage;

    @BindView(R.id.setting_conditioner)
    ItemTextArrow settingConditioner;
    @BindView(R.id.setting_warmer)
    ItemTextArrow settingWarmer;
    @BindView(R.id.setting_fresh_air)
    ItemTextArrow settingFreshAir;
    @BindView(R.id.setting_indicator_panel_light)
    ItemTextArrow settingIndicatorPanelLight;

    @BindView(R.id.setting_show)
    ItemTextArrow settingShow;
    @BindView(R.id.setting_type_switch)
    ItemTextArrow settingTypeSwitch;

    @BindView(R.id.ll_k8_parent)
    LinearLayout llK8Parent;
    @BindView(R.id.ll_indicator_panel_light)
    LinearLayout llIndicatorPanelLight;

    @BindView(R.id.ll_ys_parent)
    LinearLayout llYSParent;
    @BindView(R.id.ll_ys_pic_reversal)
    LinearLayout llYSPicReversal;
    @BindView(R.id.ll_door_pair)
    LinearLayout llDoorPair;
    @BindView(R.id.setting_ys_door_bell_state)
    ItemTextArrow settingYSDoorBellState;
    @BindView(R.id.setting_ys_ptz_control)
    ItemTextArrow settingYSPTZControl;
    @BindView(R.id.setting_ys_advanced)
    ItemTextArrow settingYSAdvanced;
    @BindView(R.id.setting_ys_reminder)
    ItemTextArrow settingYSReminder;
    @BindView(R.id.setting_ys_equipment_video)
    ItemTextArrow settingYSEquipmentVideo;
    @BindView(R.id.setting_ys_video_encryption)
    ItemTextArrow settingYSVideoEncryption;

    @BindView(R.id.ll_elect_parent)
    LinearLayout llElectParent;
    @BindView(R.id.setting_telecom_operator)
    ItemTextArrow settingTelecomOperator;
    @BindView(R.id.setting_sim)
    ItemTextArrow settingSIM;
    @BindView(R.id.setting_battery)
    ItemTextArrow settingBattery;

    @BindView(R.id.ll_device_indicator)
    LinearLayout llDeviceIndicator;
    @BindView(R.id.setting_device_indicator)
    ItemTextArrow settingDeviceIndicator;

    @BindView(R.id.setting_data_sync)
    ItemTextArrow settingDataSync;

    @BindView(R.id.setting_device_mac)
    ItemTextArrow settingDeviceMAC;

    @BindView(R.id.ll_device_mac)
    LinearLayout llDeviceMAC;

    @BindView(R.id.setting_ip)
    ItemTextArrow settingIP;

    @BindView(R.id.setting_signal)
    ItemTextArrow settingSignal;
    @BindView(R.id.tv_signal_info)
    TextView tvSignalInfo;

    /**
     * mTask and mTimer are created together in startTimeTask and cleared together in stopTimer.
     * Both are non-null only while panel-type polling is running.
     */
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * Loaded in initData from the local database by terminal sequence. When it is null,
     * onViewClicked closes the screen instead of handling any click, and most render and launch
     * helpers dereference it without checking.
     */
    private TbCoordinator mCoordinator;
    /**
     * Filled by ysBUpdateView from the local database. The YS click targets and startReminder act
     * only when it is non-null and both its reminder-status and encryption fields are non-null.
     */
    private TbServerYSInfo tbServerYSInfo;
    /**
     * Used when launching the name editor and the K8 parameter screen. onActivityResult reads an
     * "edit_name" extra back under this code.
     */
    private static final int EDIT_NAME_REQUEST = 48;
    /**
     * Shared by several child screens. onActivityResult reaches an empty case for this code, so
     * their results do not refresh this screen.
     */
    private static final int UPDATE_SWITCH_SETTING_REQUEST_CODE = 49;
    /**
     * Switch-panel bindings from the latest server setting. k8UpdateView, mbUpdateView,
     * showK8Conditioner and showK8ParamsActivity read it, and it stays null until actionGetSetting
     * succeeds.
     */
    private List<SwitchPanelBinding> mSwitchPanelBindingListBean;

    @BindView(R.id.setting_device_type_select)
    ItemTextArrow settingDeviceTypeSelect;
    @BindView(R.id.ll_manufacturer_parent)
    LinearLayout llManufacturerParent;
    @BindView(R.id.ll_type_select)
    LinearLayout llTypeSelect;
    @BindView(R.id.ll_network_parent)
    LinearLayout llNetworkParent;

    /**
     * Brand and protocol numbers the server currently reports for the panel, set by
     * getTypeSelectInfoForPX after trimming and dropping any decimal part. The pickers use them to
     * preselect entries.
     */
    private String xBrandNoOld;
    private String xProtocolNoOld;

    /**
     * Target brand and protocol of the last setTypeForPX call. Polling compares the Old values
     * against these to detect that the change has been applied.
     */
    private String xBrandNoNew;
    private String xProtocolNoNew;
    /**
     * Counts polls that did not yet see the new type. setTypeForPX success and stopTimer reset it
     * to 0, and resetType gives up when it finds 3.
     */
    private int resetCount = 0;

    /**
     * Picker choice remembered for updateDeviceState. selectedIndex is the protocol (or secondary)
     * position and selectedName is the brand or category label the user chose.
     */
    private int selectedIndex;
    private String selectedName = "";

    /**
     * Set only by getCoordinatorState from the server's "isOnline" field ("1" means true).
     * showTypeSelect refuses to open a picker while it is false.
     */
    private boolean isOnline = false;

    /**
     * Sends the server-side delete for one terminal. It quietly returns when there is no current
     * home or the sequence is empty. force is false on the normal path and true only after the
     * user confirms the "10076" prompt. On success the local records are removed, except that for
     * THA-S01 a prompt is shown first and cleanup waits for its button.
     */
    private void actionCoordinatorDelete(String terminalSequence, boolean force) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        if (terminalSequence == null || terminalSequence.isEmpty()) {
            return;
        }

        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.deleteNew(CoordinatorSettingActivity.this, homeId, terminalSequence, force,
                new MyObserver(CoordinatorSettingActivity.this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // THA-S01 routes through showDoorPairInfo, whose button runs the same
                        // deleteCoorInfo cleanup, so the user sees the pairing message before the
                        // screen closes.
                        if (mCoordinator.getProductModel().equals("THA-S01")) {
                            showDoorPairInfo(terminalSequence);
                        } else {
                            deleteCoorInfo(terminalSequence);
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                        // Only error code "10076" leads anywhere: it opens
                        // showDeleteDialogConfirm, which repeats this call with force set to true.
                        // Other failures just close the wait dialog.
                        if (errorCode != null && errorCode.equals("10076")) {
                            showDeleteDialogConfirm();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Local side of a completed delete. It drops the coordinator and every device under its
     * terminal from the database, then returns the launching intent with "delete_coordinator" set
     * so the caller can refresh. actionGetSetting repeats these same steps inline for error
     * "10023".
     */
    private void deleteCoorInfo(String terminalSequence) {
        CoordinatorTaskHandler.getInstance().deleteCoordByTerminalSequence(terminalSequence);
        DeviceTaskHandler.getInstance().removeDevicesByTerminal(terminalSequence);

        Intent intent = getIntent();
        intent.putExtra("delete_coordinator", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * First step of the deletion chain for JDS/JDA/JDH models: actionRobotDelete, then
     * queryRobotID, then jdDeviceDelete, then actionCoordinatorDelete. The wait dialog opened here
     * stays up across the steps and is closed by whichever step fails or by the unbind callback.
     */
    private void actionRobotDelete(TbDevice tbDevice) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        AnotherRequestUtils.getDeviceOwnerToken(this, homeId, tbDevice.getDeviceNo(), "1",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        Gson gson = new Gson();
                        // Gson parses the body into an untyped Map. The "token" value is
                        // registered with AuthorizeManager before the unbind, because the SDK call
                        // in jdDeviceDelete relies on that registered token.
                        Map<String, String> mapTemp = gson.fromJson(result.getBody(), Map.class);
                        AuthorizeManager.getInstance().registerAccessToken(mapTemp.get("token"));

                        queryRobotID(homeId, tbDevice);
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Asks the server for the SDK-side device ID of this device, read from the "ID" key. That ID,
     * not the app's own device number, is what DeviceControlManager.unbindDevice takes.
     */
    private void queryRobotID(String homeId, TbDevice tbDevice) {
        AnotherRequestUtils.queryDeviceID(this, homeId, tbDevice.getDeviceNo(), "1",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        Gson gson = new Gson();
                        Map<String, String> mapTemp = gson.fromJson(result.getBody(), Map.class);
                        String ID = mapTemp.get("ID");
                        jdDeviceDelete(tbDevice, ID);
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Unbinds the device through DeviceControlManager and decides whether to continue with the
     * server delete. A success reply, or an error object whose errorCode is "0" or "2013",
     * proceeds to actionCoordinatorDelete. Status "30014" goes to showTokenFail. Any other error
     * shows its errorInfo as a toast when it is non-empty.
     */
    private void jdDeviceDelete(TbDevice tbDevice, String deviceId) {
        DeviceControlManager.unbindDevice(deviceId, "0", new ResponseCallback() {
            @Override
            public void onFailure(String message) {
                hideWaitDialog();
                ToastUtils.myToast(CoordinatorSettingActivity.this, message, false);
            }

            @Override
            public void onSuccess(String result) {
                hideWaitDialog();
                if (CommonUtil.isSuccess(result)){
                    actionCoordinatorDelete(tbDevice.getTerminalSequence(), false);
                } else {
                    try {
                        // The reply is parsed as JSON with a top-level "status" and an "error"
                        // field that itself holds a JSON string. A JSONException from a missing
                        // key is caught and ignored, which leaves the screen unchanged.
                        JSONObject object = new JSONObject(result);
                        if ("30014".equals(object.getString("status"))) {
                            showTokenFail(tbDevice, deviceId);
                        } else {
                            String body = object.getString("error");
                            JSONObject errObject = new JSONObject(body);
                            String errorInfo = errObject.getString("errorInfo");
                            String errorCode = errObject.getString("errorCode");
                            if ("0".equals(errorCode) || "2013".equals(errorCode)) {
                                actionCoordinatorDelete(tbDevice.getTerminalSequence(), false);
                            } else if (!errorInfo.isEmpty()) {
                                ToastUtils.myToast(CoordinatorSettingActivity.this, errorInfo, false);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        });
    }

    /**
     * Offers re-authorization. The second button runs showJDRegisterPage, and on success
     * getIOTToken registers a fresh token and calls jdDeviceDelete again with the same deviceId.
     */
    private void showTokenFail(TbDevice tbDevice, String deviceId) {
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.jd_token_invalid,
                R.string.cancel, R.string.jd_token_bind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showJDRegisterPage(tbDevice, deviceId);
                    }
                });
    }

    /**
     * Called when the password page opened from showDeleteDialog returns. Only a successful check
     * continues into deleteCoordinator.
     */
    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            deleteCoordinator();
        }
    }

    /**
     * First step of deleting a YSV_A coordinator. The server sync returns a "ysInfo" object whose
     * token and serial feed DeleteYSCTask. force is "0" on the first try, and DeleteYSCTask calls
     * this again with "1" when the SDK reports 110002. When "ysInfo" is absent or not an object,
     * nothing further happens.
     */
    private void actionYingShiDelete(TbDevice tbDevice, String force) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeID = mCurHouseInfo.getHomeID();
        if (tbDevice != null && tbDevice.getDeviceNo() != null) {
            YSRequestUtils.syncForYS(this, homeID, tbDevice.getDeviceNo(), force,
                    new MyObserver(this, true) {
                        @Override
                        public void onSuccess(THResult result) {
                            hideWaitDialog();
                            JsonObject object = result.getBody();
                            JsonElement ysElement = object.get("ysInfo");
                            JsonObject ysInfo = ysElement != null && ysElement.isJsonObject() ? ysElement.getAsJsonObject() : null;
                            if (ysInfo != null) {
                                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the
                                // shared pool rather than the serial default executor, so it is
                                // not queued behind other AsyncTasks.
                                new DeleteYSCTask(tbDevice, ysInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorCode) {
                            hideWaitDialog();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    /**
     * Deletes the camera through EZOpenSDK off the main thread, then chooses the next step in
     * onPostExecute. A result of 1 means continue with the server delete. A result of -1 means
     * look at mYingShiErrorCode.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteYSCTask extends AsyncTask<Void, Void, Integer> {

        /**
         * -1 means no code was recorded. 0 is set when the access token is missing, 9099 when
         * deleteDevice returns false, and otherwise it holds the error code from the SDK's
         * BaseException.
         */
        private int mYingShiErrorCode = -1;
        private String accessToken;
        private String deviceSerial;

        private TbDevice tbDevice;

        /**
         * Reads "accessToken" and "deviceSerial" from ysInfo as strings, so both keys have to be
         * present in the sync reply.
         */
        public DeleteYSCTask(TbDevice tbDevice, JsonObject ysInfo) {
            this.tbDevice = tbDevice;
            this.accessToken = ysInfo.get("accessToken").getAsString();
            this.deviceSerial = ysInfo.get("deviceSerial").getAsString();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // An empty token is reported as code 0 and an empty serial as result 1.
                // onPostExecute sends both cases on to actionCoordinatorDelete, so the server
                // delete still happens without an SDK call.
                if (accessToken == null || accessToken.isEmpty()) {
                    mYingShiErrorCode = 0;
                    return -1;
                } else if (deviceSerial == null || deviceSerial.isEmpty()) {
                    return 1;
                }

                // The SDK is initialized with the YingShi_AppKey resource and given the token
                // before deleteDevice. initSDK uses a different key resource for the settings
                // screens.
                EZOpenSDK.initLib((Application) MyApp.getContext(), getResources()
                        .getString(R.string.YingShi_AppKey));

                EZOpenSDK.getInstance().setAccessToken(accessToken);
                if (EZOpenSDK.getInstance().deleteDevice(deviceSerial)){
                    return 1;
                } else {
                    mYingShiErrorCode = 9099;
                    return -1;
                }
            } catch (BaseException e) {
                e.printStackTrace();
                mYingShiErrorCode = e.getObject().errorCode;
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                actionCoordinatorDelete(tbDevice.getTerminalSequence(), false);
            } else if (integer == -1) {
                // Codes 120018 and 0 are treated the same as a successful SDK delete and continue
                // to the server delete.
                if (mYingShiErrorCode == 120018 ||
                        mYingShiErrorCode == 0) {

                    actionCoordinatorDelete(tbDevice.getTerminalSequence(), false);
                } else if (mYingShiErrorCode == -1) {

                } else if (mYingShiErrorCode == 106002) {
                    DialogUtil.showPormptDialog(CoordinatorSettingActivity.this,
                            R.string.ys_device_token_fail, (dialog, which) -> dialog.dismiss());
                } else if (mYingShiErrorCode == 110002) {
                    actionYingShiDelete(tbDevice, "1");
                } else {
                    // The message resource is looked up by its name "ERROR_CODE_9099" through
                    // getIdentifier, and the numeric code is appended after a space.
                    String coordinatorFail = getResources().getString(getResources()
                            .getIdentifier("ERROR_CODE_9099", "string", getPackageName()));
                    DialogUtil.showMessageDialog(CoordinatorSettingActivity.this, coordinatorFail
                            + " " + mYingShiErrorCode, (dialog, which) -> dialog.dismiss());
                }
            }
        }
    }

    @Override
    protected void initData() {
        if (terminal != null && !TextUtils.isEmpty(terminal)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);

            String coordinatorTerminalName = "coordinator_terminal_name";
            String coordinatorTerminalKey = "coordinator_terminal_key";
            String coordinatorTerminal = SharedPreferenceUtils.getSharedPreferenceString(this,
                    coordinatorTerminalName, coordinatorTerminalKey);

            // Fallback: when no coordinator exists for the intent's terminal, a terminal sequence
            // parked under "coordinator_terminal_name"/"coordinator_terminal_key" is used instead
            // and replaces terminal. Both branches clear that preference, so a parked value is
            // used at most once.
            if (mCoordinator == null && !coordinatorTerminal.isEmpty()) {
                mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coordinatorTerminal);
                this.terminal = coordinatorTerminal;

                SharedPreferenceUtils.saveSharedPreference(this, coordinatorTerminalName,
                        coordinatorTerminalKey, "");
            } else {
                SharedPreferenceUtils.saveSharedPreference(this, coordinatorTerminalName,
                        coordinatorTerminalKey, "");
            }

            // Records the terminal now being shown under a separate preference key. This happens
            // after the fallback, so it may hold the parked terminal rather than the intent's.
            SharedPreferenceUtils.saveSharedPreference(this, "coordinator_setting_terminal_name",
                    "coordinator_setting_terminal_key", terminal);

            updateSettingState();
        }
        // Runs even when terminal is empty. In that case mCoordinator is null and actionGetSetting
        // only shows the sync-failure toast.
        actionGetSetting();
    }

    @Override
    protected void initView() {
        // Only captures the terminal sequence. The views and the coordinator are used later, from
        // initData onward.
        terminal = getIntent().getStringExtra("coordinator");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.coordinator_setting);
    }

    /**
     * Terminal sequence of the coordinator shown, from the "coordinator" extra or the preference
     * fallback in initData. The PX requests and the YS launch extras use this field rather than
     * mCoordinator.
     */
    private String terminal;

    /**
     * Fetches the setting for this terminal from the server. On success it reveals llCoordinator,
     * stores the setting in the database, keeps its switch-panel bindings and re-renders through
     * updateSetting. updateCommon is not rerun, because it depends only on the product model
     * already rendered from the database.
     */
    private void actionGetSetting() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            ToastUtils.myToast(this, R.string.data_sync_fail, false);
            return;
        }

        String homeID = mCurHouseInfo.getHomeID();
        if (mCoordinator != null && mCoordinator.getTerminalSequence() != null) {
            String terminalSequence = mCoordinator.getTerminalSequence();
            showWaitDialog(R.string.wait_info);
            CoordinatorRequestUtils.getTerminalSetting(CoordinatorSettingActivity.this, homeID,
                    terminalSequence, new MyObserver(CoordinatorSettingActivity.this, true) {
                        @Override
                        public void onSuccess(THResult result) {
                            JsonObject object = result.getBody();
                            JsonElement settingST = object.get("setting");
                            if (settingST != null) {
                                hideWaitDialog();
                                llCoordinator.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                // The "setting" element is mapped straight onto TbCoordSetting, so
                                // the server's field names have to match that bean.
                                TbCoordSetting tbCoordSetting = gson.fromJson(settingST, TbCoordSetting.class);

                                NetWorkModule.getInstance().setDaoSession(tbCoordSetting);
                                /**更新db*/
                                CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(tbCoordSetting);

                                String productModel = mCoordinator.getProductModel();
                                /**开关面板list bean*/
                                mSwitchPanelBindingListBean = tbCoordSetting.getSwitchPanelBindings();
                                //更新页面
                                updateSetting(productModel, tbCoordSetting);
                            } else {
                                ToastUtils.myToast(CoordinatorSettingActivity.this, R.string.data_sync_fail, false);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorCode) {
                            hideWaitDialog();
                            // Error "10023" is handled exactly like a finished delete: the local
                            // coordinator and its devices are removed and the caller receives
                            // "delete_coordinator".
                            if ("10023".equals(errorCode)) {
                                CoordinatorTaskHandler.getInstance().deleteCoordByTerminalSequence(terminalSequence);
                                DeviceTaskHandler.getInstance().removeDevicesByTerminal(terminalSequence);
                                Intent intent = getIntent();
                                intent.putExtra("delete_coordinator", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {
            ToastUtils.myToast(this, R.string.data_sync_fail, false);
        }
    }

    @OnClick({R.id.btn_delete, R.id.setting_manufacturer, R.id.setting_local_pattern, R.id.setting_usage,
            R.id.setting_firmware_update, R.id.setting_control_area, R.id.setting_equip_shutdown,
            R.id.setting_coordinator_name, R.id.setting_replace, R.id.setting_network,R.id.setting_dimming_position,
            R.id.setting_conditioner,R.id.setting_warmer,R.id.setting_device_indicator,R.id.setting_type_switch,
            R.id.setting_fresh_air,R.id.setting_indicator_panel_light,R.id.setting_show, R.id.setting_device_type_select
            ,R.id.ll_door_pair, R.id.setting_data_sync, R.id.ll_ys_pic_reversal,
            R.id.setting_ys_door_bell, R.id.setting_ys_wireless_receiver, R.id.setting_ys_ptz_control,
            R.id.setting_ys_advanced, R.id.setting_ys_reminder, R.id.setting_ys_equipment_video, R.id.setting_ys_video_encryption})
    public void onViewClicked(View view) {
        // isFastClick drops repeated taps, so one tap cannot start two requests or open two
        // screens.
        if (isFastClick()) {
            return;
        }

        // With no coordinator loaded there is nothing to configure. The screen closes and reports
        // "delete_coordinator" so the caller reloads its list.
        if (mCoordinator == null) {
            Intent intent = getIntent();
            intent.putExtra("delete_coordinator", true);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.setting_coordinator_name:
                toEditCoordinatorName();
                break;
            case R.id.setting_equip_shutdown:
                showDeviceShutDownEnable();
                break;
            case R.id.setting_local_pattern:
                showLocalPattern();
                break;
            case R.id.setting_control_area:
                showControlArea();
                break;
            case R.id.setting_firmware_update:
                showFirmwareUpdate();
                break;
            case R.id.setting_manufacturer:
                showManufacturer();
                break;
            case R.id.setting_usage:
                showUsage();
                break;
            case R.id.setting_replace:
                // The ten models listed here open the master replacement screen and every other
                // model opens the slave one. The same ten names appear in replaceUpdateView as the
                // models that also get the data-sync row.
                String productModel = mCoordinator.getProductModel();
                if ("THP-H8S".equals(productModel) ||
                        "THR-R8".equals(productModel) ||
                        "THR-R82".equals(productModel) ||
                        "THR-R8P".equals(productModel) ||
                        "THR-R8P2".equals(productModel) ||
                        "THP-H9S".equals(productModel) ||
                        "THP-H9S2".equals(productModel) ||
                        "THP-H9S3".equals(productModel) ||
                        "H900".equals(productModel) ||
                        "THP-H8P".equals(productModel)) {
                    showMasterReplaceView();
                } else {
                    showSlaveReplaceView();
                }
                break;
            case R.id.setting_network:
                showNetWork();
                break;
            case R.id.setting_dimming_position:
                showPosition();
                break;
            case R.id.setting_conditioner:
                showK8Conditioner(0);
                break;
            case R.id.setting_warmer:
                showK8Conditioner(1);
                break;
            case R.id.setting_fresh_air:
                showK8Conditioner(2);
                break;
            case R.id.setting_indicator_panel_light:
                showIndicatorInfoDialog();
                break;

            case R.id.setting_device_indicator:
                showIndicatorSolutionView();
                break;

            case R.id.setting_type_switch:
                typeSwitch();
                break;
            case R.id.setting_show:
                showK8ParamsActivity();
                break;
            case R.id.setting_device_type_select:
                /**弹窗选择品牌和协议*/
                showTypeSelect();
                break;
            case R.id.ll_door_pair:
                /**门磁模块配对*/
                showDoorPair();
                break;
            case R.id.setting_data_sync:
                showDataSyncView();
                break;
            case R.id.ll_ys_pic_reversal:
                setVideoMirror();
                break;
            case R.id.setting_ys_wireless_receiver: // 无线接收
                wirelessReceiverSet();
                break;
            case R.id.setting_ys_door_bell: // 门铃
                doorBellSet();
                break;
            case R.id.setting_ys_ptz_control: //云台控制
                // The YS rows act only after ysBUpdateView has loaded tbServerYSInfo with both
                // fields. The number passed to initSDK picks the target screen in startYSActivity:
                // 0 video, 1 PTZ, 2 encryption, 3 more.
                if (tbServerYSInfo != null && tbServerYSInfo.getCheckRemindStatus() != null && tbServerYSInfo.getIsEncrypt() != null) {
                    initSDK(1);
                }
                break;
            case R.id.setting_ys_advanced:
                if (tbServerYSInfo != null && tbServerYSInfo.getCheckRemindStatus() != null && tbServerYSInfo.getIsEncrypt() != null) {
                    initSDK(3);
                }
                break;
            case R.id.setting_ys_reminder:
                startReminder();
                break;
            case R.id.setting_ys_equipment_video:
                if (tbServerYSInfo != null && tbServerYSInfo.getCheckRemindStatus() != null && tbServerYSInfo.getIsEncrypt() != null) {
                    initSDK(0);
                }
                break;
            case R.id.setting_ys_video_encryption:
                if (tbServerYSInfo != null && tbServerYSInfo.getCheckRemindStatus() != null && tbServerYSInfo.getIsEncrypt() != null) {
                    initSDK(2);
                }
                break;
        }
    }

    /**
     * The manufacturer screen and the other launchers below pass the coordinator's terminal
     * sequence under "terminal_sequence". Screens started with UPDATE_SWITCH_SETTING_REQUEST_CODE
     * do not trigger a refresh here.
     */
    private void showManufacturer() {
        Intent intent = new Intent(this,CoordinatorManufacturerActivity.class);
        intent.putExtra("terminal_sequence",mCoordinator.getTerminalSequence());
        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    private void showControlArea() {
        Intent intent = new Intent(this, SettingControlAreaActivity.class);
        intent.putExtra("terminal_sequence",mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    /**
     * The data-sync screen gets two identifiers: the terminal sequence under "coordinator" and the
     * coordinator sequence under "coordinator_sequence".
     */
    private void showDataSyncView() {
        Intent intent = new Intent(this, CoordinatorDataSyncActivity.class);
        intent.putExtra("coordinator",mCoordinator.getTerminalSequence());
        intent.putExtra("coordinator_sequence",mCoordinator.getCoordSequence());
        startActivity(intent);
    }

    private void startReminder() {
        // Same guard as the other YS rows, so the reminder screen opens only when the server YS
        // info is fully loaded.
        if (tbServerYSInfo == null || tbServerYSInfo.getCheckRemindStatus() == null || tbServerYSInfo.getIsEncrypt() == null) {
            return;
        }
        Intent intent = new Intent(this, DetectionReminderActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    /**
     * Maps the flag from onViewClicked to a target. 0 opens EquipmentVideoSettingActivity, and 1,
     * 2 and 3 open YSEquipmentControlActivity with "control" set to "ptz", "encryption" or "more".
     * Callers pass only 0 to 3, since any other value would leave intent null.
     */
    private void startYSActivity(int flag) {
        Intent intent = null;
        if (flag == 0) {
            intent = new Intent(this, EquipmentVideoSettingActivity.class);
            intent.putExtra("coordinator", terminal);
        } else if (flag == 1) {
            intent = new Intent(this, YSEquipmentControlActivity.class);
            intent.putExtra("coordinator", terminal);
            intent.putExtra("control", "ptz");
        } else if (flag == 2) {
            intent = new Intent(this, YSEquipmentControlActivity.class);
            intent.putExtra("coordinator", terminal);
            intent.putExtra("control", "encryption");
        } else if (flag == 3) {
            intent = new Intent(this, YSEquipmentControlActivity.class);
            intent.putExtra("coordinator", terminal);
            intent.putExtra("control", "more");
        }

        startActivity(intent);
    }

    /**
     * Obtains a client access token before opening a YS settings screen. The token is read from
     * "serverYSInfo.ysAccessToken" and handed to EZOpenSDK after initLib with the release main app
     * key, then startYSActivity runs. When the map is empty or the token is empty, nothing opens.
     */
    private void initSDK(int flag) {
        showWaitDialog(R.string.loading);

        YSRequestUtils.getClientAccessToken(this, new MyObserver(this, true) {

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                JsonObject object = result.getBody();
                JsonElement serverObject = object.get("serverYSInfo");
                Gson gson = new Gson();
                // Parsed as an untyped Map, so "ysAccessToken" comes back as an Object and is cast
                // to String.
                Map<String, Object> mapTemp = gson.fromJson(serverObject, Map.class);
                if (mapTemp != null && !mapTemp.isEmpty()) {
                    String tempYS = (String) mapTemp.get("ysAccessToken");
                    if (tempYS.isEmpty()){
                        return;
                    }
                    String accessToken = tempYS;
                    String appKey = getResources().getString(R.string.YingShi_AppKey_Main_Release);
                    EZOpenSDK.initLib((Application) MyApp.getContext(), appKey);

                    EZOpenSDK.getInstance().setAccessToken(accessToken);

                    startYSActivity(flag);
                }
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void doorBellSet() {
    }

    private void wirelessReceiverSet() {
    }

    /**
     * Flips the camera picture. The device record is looked up with the coordinator's terminal
     * sequence as its key, and its device number drives a sync with force "0". The returned token,
     * serial and channel go to overturnForYS. The wait dialog stays open until overturnForYS or a
     * failure closes it.
     */
    private void setVideoMirror() {
        showWaitDialog(R.string.loading_waiting);
        String appKey = getResources().getString(R.string.YingShi_AppKey);
        String HomeId = mCurHouseInfo.getHomeID();
        EZOpenSDK.initLib((Application) MyApp.getContext(), appKey);
        String mCoordinatorSeq = mCoordinator.getTerminalSequence();
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(mCoordinatorSeq);
        String deviceNo = tbDevice.getDeviceNo();
        YSRequestUtils.syncForYS(this, HomeId, deviceNo, "0",
                new MyObserver(this, true) {
                    @Override
                    public void onSuccess(THResult result) {

                        JsonObject object = result.getBody();
                        JsonElement ysElement = object.get("ysInfo");
                        JsonObject ysInfo = ysElement != null && ysElement.isJsonObject() ? ysElement.getAsJsonObject() : null;

                        if (ysInfo != null) {
                            String accessToken = ysInfo.get("accessToken").getAsString();
                            String deviceSerial = ysInfo.get("deviceSerial").getAsString();
                            String channelNo = ysInfo.get("channelNo").getAsString();
                            overturnForYS(HomeId, deviceNo, accessToken, deviceSerial, channelNo);
                        } else {
                            hideWaitDialog();
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Picks one of three paths. With no token the user is sent to SMS verification. With no serial
     * the camera counts as not yet added: pending add-flow preferences are cleared, this
     * coordinator is recorded under "ys_c_coor_setting_name", and the QR scan screen opens in
     * manual-input mode with the device number. Otherwise the overturn request is sent with "2".
     */
    private void overturnForYS(String HomeId, String sequence, String accessToken, String deviceSerial, String channelNo) {
        if (accessToken == null || accessToken.isEmpty()) {
            hideWaitDialog();
            Intent intent = new Intent(this, YSVerifySMSActivity.class);
            startActivity(intent);
        } else if (deviceSerial == null || deviceSerial.isEmpty()) {
            hideWaitDialog();
            // The first four keys are reset to "", which keeps stale room or device choices from
            // an earlier add flow out of the one started here.
            SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_room_name", "coordinator_add_room_key", "");
            SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
            SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", "");
            SharedPreferenceUtils.saveSharedPreference(this, "ys_c_setting_name", "ys_c_setting_key", "");
            SharedPreferenceUtils.saveSharedPreference(this, "ys_c_coor_setting_name", "ys_c_coor_setting_key", mCoordinator.getTerminalSequence());

            Intent intent = new Intent(this, QrcodeScanActivity.class);
            intent.putExtra("is_manual_input", true);
            intent.putExtra("device_no", sequence);
            intent.putExtra("ys_c_device", true);
            startActivity(intent);
        } else {
            YSRequestUtils.overturnForYS(this, HomeId, accessToken, deviceSerial, channelNo,
                    "2", new MyObserver(this, true) {
                        @Override
                        public void onSuccess(THResult result) {
                            hideWaitDialog();
                            ToastUtils.myToast(CoordinatorSettingActivity.this, R.string.ys_device_flip, true);
                        }

                        @Override
                        public void onFail(Throwable e, String errorCode) {
                            hideWaitDialog();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    /**
     * Renders from locally stored data only: the manufacturer logo when a URL exists, model-based
     * visibility, then the cached setting. It does nothing when no coordinator was found.
     */
    private void updateSettingState() {
        if (mCoordinator != null) {
            String productModel = mCoordinator.getProductModel();
            String producerLogoUrl = mCoordinator.getProducerLogoUrl();
            TbCoordSetting tbCoordSetting =
                    CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(mCoordinator.getTerminalSequence());
            if (producerLogoUrl != null && !producerLogoUrl.isEmpty()) {
                settingManufacturer.setLogo(producerLogoUrl, true);
            }

            updateCommon(productModel);

            updateSetting(productModel, tbCoordSetting);
        }
    }

    /**
     * Sets row visibility from the product model alone. The blocks run in order and later ones
     * override earlier ones. Example: for "APV-011A" the THV-010B block first hides
     * llNetworkParent, then the APV block shows it again with the network row hidden and the usage
     * row retitled. For "THZ-001B" the firmware row is first made visible, then hidden by its own
     * block.
     */
    private void updateCommon(String productModel) {
        if (productModel == null) {
            return;
        }

        /** 添加指示解决方案*/
        if (productModel.equals("THR-R8")
                || productModel.equals("THR-R82")
                || productModel.equals("THR-R8C")
                || productModel.equals("THR-R8CP")
                || productModel.equals("THR-R8P")
                || productModel.equals("THR-R7")
                || productModel.equals("THR-R8P2")
                || productModel.equals("THR-R8CP2")
                || productModel.equals("THR-R8C2")
                || productModel.equals("R8Clite")) {
            llDeviceIndicator.setVisibility(View.VISIBLE);
        } else {
            llDeviceIndicator.setVisibility(View.GONE);
        }


        // Only "YZS-010A" turns the electrical group and battery row on here. Later blocks for
        // "THC-010B" and "THA-S01", as well as ispUpdateView and nbIOTUpdateView, can show the
        // group again.
        if (productModel.equals("YZS-010A")) {
            llElectParent.setVisibility(View.VISIBLE);
            settingBattery.setVisibility(View.VISIBLE);
        } else {
            llElectParent.setVisibility(View.GONE);
            settingBattery.setVisibility(View.GONE);
        }

        // The YS camera models and three others hide firmware, operator, SIM and MAC rows. They
        // also take the name from the coordinator record, since updateSetting may not have a
        // setting name for them yet.
        if (productModel.equals(CoordinatorProductModel.YSV_A.getProductModel())
                || productModel.equals(CoordinatorProductModel.YSV_B.getProductModel())
                || productModel.equals(CoordinatorProductModel.YSV_C.getProductModel())
                || productModel.equals("THV-010B")
                || productModel.equals("YZS-010A")
                || productModel.equals("UHK-010A")) {
            settingFirmwareUpdate.setVisibility(View.GONE);
            settingTelecomOperator.setVisibility(View.GONE);
            settingSIM.setVisibility(View.GONE);
            llDeviceMAC.setVisibility(View.GONE);
            String coordName = mCoordinator.getName();
            if (coordName != null && !coordName.isEmpty()) {
                settingCoordinatorName.setValue(coordName);
            }
        } else {
            settingFirmwareUpdate.setVisibility(View.VISIBLE);
        }

        if (productModel.equals("THV-010B")) {
            settingEquipShutdown.setVisibility(View.GONE);
            settingDimmingPosition.setVisibility(View.GONE);
            llNetworkParent.setVisibility(View.VISIBLE);
            settingNetwork.setVisibility(View.VISIBLE);

            settingControlArea.setVisibility(View.VISIBLE);
            settingUsage.setVisibility(View.VISIBLE);
        } else {
            llNetworkParent.setVisibility(View.GONE);
            settingNetwork.setVisibility(View.GONE);

            settingControlArea.setVisibility(View.GONE);
            settingUsage.setVisibility(View.GONE);
        }

        // This block has no else branch. For models outside it, llK8Parent and the rows inside
        // keep whatever visibility the layout or earlier calls gave them.
        if (productModel.equals("THB-S10")
                || productModel.equals("THB-S6")
                || productModel.equals("THB-S10-2")
                || "P9X-MB".equals(productModel)) {
            llK8Parent.setVisibility(View.VISIBLE);
            if ("P9X-MB".equals(productModel)) {
                settingTypeSwitch.setVisibility(View.VISIBLE);
                settingShow.setVisibility(View.GONE);
                settingEquipShutdown.setVisibility(View.GONE);
            } else {
                llIndicatorPanelLight.setVisibility(View.VISIBLE);
                settingTypeSwitch.setVisibility(View.GONE);
            }
        }

        if (productModel.equals("APV-011A")) {
            llNetworkParent.setVisibility(View.VISIBLE);
            settingNetwork.setVisibility(View.GONE);
            settingControlArea.setVisibility(View.GONE);
            settingUsage.setVisibility(View.VISIBLE);
            settingUsage.setTitle(R.string.configuration_description);

            settingFirmwareUpdate.setVisibility(View.GONE);
            settingEquipShutdown.setVisibility(View.GONE);
        }

        if (productModel.equals("THC-010B")) {
            llElectParent.setVisibility(View.VISIBLE);
            settingTelecomOperator.setVisibility(View.VISIBLE);
            settingBattery.setVisibility(View.VISIBLE);
            // Hides the row's arrow image, so the battery value is shown without a navigation cue.
            settingBattery.findViewById(R.id.right_image).setVisibility(View.GONE);
        }

        // "THA-S01" shows signal and battery rows without arrows, plus the tvSignalInfo text below
        // them. doorUpdateView fills the values.
        if (productModel.equals("THA-S01")) {
            settingFirmwareUpdate.setVisibility(View.GONE);
            llElectParent.setVisibility(View.VISIBLE);

            settingSignal.setVisibility(View.VISIBLE);
            settingSignal.findViewById(R.id.right_image).setVisibility(View.GONE);
            tvSignalInfo.setVisibility(View.VISIBLE);
            
            settingBattery.setVisibility(View.VISIBLE);
            settingBattery.findViewById(R.id.right_image).setVisibility(View.GONE);
        }

        if (productModel.equals("THZ-001B")) {
            settingIP.setVisibility(View.VISIBLE);
            settingIP.setRightImageVisibility(View.GONE);
            settingEquipShutdown.setVisibility(View.GONE);
            settingFirmwareUpdate.setVisibility(View.GONE);
        } else {
            settingIP.setVisibility(View.GONE);
        }

        // These three models hide the manufacturer and firmware rows. Every other model shows the
        // manufacturer row, even when an earlier block hid the firmware row.
        if ("JDS-010A".equals(productModel)
                || "JDA-010A".equals(productModel)
                || "JDH-010A".equals(productModel)) {
            settingManufacturer.setVisibility(View.GONE);
            settingFirmwareUpdate.setVisibility(View.GONE);
        } else {
            /**厂家选择*/
            settingManufacturer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills row values from a setting. It runs once with the database copy and again with the
     * server copy, and it skips everything when the setting is null. Example: deviceUseNum "3" and
     * deviceAllNum "10" make the shutdown row read "3/10". The firmware red dot shows only when
     * hasUpgrade is exactly "1".
     */
    private void updateSetting(String productModel, TbCoordSetting tbCoordSetting) {
        if (tbCoordSetting == null) {
            return;
        }

        NetWorkModule.getInstance().setDaoSession(tbCoordSetting);
        String coordName = tbCoordSetting.getName();
        String deviceUseNum = tbCoordSetting.getDeviceUseNum();
        String deviceAllNum = tbCoordSetting.getDeviceAllNum();

        String curVersion = tbCoordSetting.getCurVersion();
        String hasUpgrade = tbCoordSetting.getHasUpgrade();
        String isSupportLocalPattern = tbCoordSetting.getIsSupportLocalPattern();
        String localPatternNum = tbCoordSetting.getLocalPatternNum();
        String localPatternNotSyncNum = tbCoordSetting.getLocalPatternNotSyncNum();
        String isp = tbCoordSetting.getIsp();
        String sim = tbCoordSetting.getSim();
        String mac = tbCoordSetting.getMac();
        String yzSn = tbCoordSetting.getYzSn();
        String battery = tbCoordSetting.getBattery();

        String syncType = tbCoordSetting.getXbalType();
        String syncRoomNo = tbCoordSetting.getXbalTypeNo();
        if (coordName != null && !coordName.isEmpty()) {
            settingCoordinatorName.setValue(coordName);
        }

        if (deviceUseNum != null && deviceAllNum != null) {
            settingEquipShutdown.setValue(deviceUseNum + "/" + deviceAllNum);
        }

        if (curVersion != null && !curVersion.isEmpty()) {
            settingFirmwareUpdate.setValue(curVersion);
        }

        if (hasUpgrade != null && hasUpgrade.equals("1")) {
            settingFirmwareUpdate.setRedDotVisible(View.VISIBLE);
        } else {
            settingFirmwareUpdate.setRedDotVisible(View.GONE);
        }

        /**判断是否支持本地情景*/
        if (isSupportLocalPattern != null && isSupportLocalPattern.equals("1")) {
            settingLocalPattern.setVisibility(View.VISIBLE);
            if (localPatternNum != null && !localPatternNum.isEmpty()) {
                settingLocalPattern.setValue(localPatternNum);
            }

            if (localPatternNotSyncNum != null && !localPatternNotSyncNum.isEmpty()) {
                Integer.valueOf(localPatternNotSyncNum);
            }
        } else {
            // The local-pattern row is hidden unless isSupportLocalPattern is exactly "1", which
            // includes when the value is null.
            settingLocalPattern.setVisibility(View.GONE);
        }

        // Each helper below checks the model itself and leaves the screen alone for models it does
        // not cover, so they can all be called unconditionally.
        replaceUpdateView(productModel, tbCoordSetting);

        ysBUpdateView(productModel, tbCoordSetting);
        ysCUpdateView(productModel, tbCoordSetting);
        /**ISP 运营商 SIM卡 */
        ispUpdateView(isp, sim);
        /**更新MAC地址*/
        macUpdateView(mac, productModel);

        // The helpers in this block read mCoordinator, directly or through the requests they
        // start, so they run only when a coordinator is loaded.
        if (mCoordinator != null) {
            xbUpdateView(productModel, syncType, syncRoomNo);
            k8UpdateView(productModel);
            /**mb数据展示更新*/
            mbUpdateView(productModel, tbCoordSetting);
            /**nb信息展示更新*/
            nbIOTUpdateView(productModel, tbCoordSetting);

            doorUpdateView(productModel, tbCoordSetting);
            p9xUpdateView(productModel, tbCoordSetting);


            // For "THZ-001B" the IP row is rewritten on every render, and an empty address clears
            // an old value instead of leaving it.
            if (productModel.equals("THZ-001B") ){
                if (!TextUtils.isEmpty(tbCoordSetting.getLocalIPAddress())) {
                    settingIP.setValue(tbCoordSetting.getLocalIPAddress());
                } else {
                    settingIP.setValue("");
                }
            }

        }

    }

    /**
     * For the three K8 models, rows start at "not set" and are filled from switch-panel bindings.
     * Bind types "0" to "2" resolve devices through boundTypeNo/boundTypeValue, and device types
     * "10005", "10006" and "10004" fill the conditioner, warmer and fresh-air rows. Bind types
     * "5", "4" and "3" switch on the time, temperature and power parts of the show row.
     */
    private void k8UpdateView(String productModel) {
        if (productModel.equals("THB-S10")
                || productModel.equals("THB-S6")
                || productModel.equals("THB-S10-2")) {
            settingConditioner.setValue(R.string.not_set);
            settingWarmer.setValue(R.string.not_set);
            settingFreshAir.setValue(R.string.not_set);
            settingShow.setValue(R.string.not_set);

            if (mSwitchPanelBindingListBean == null || mSwitchPanelBindingListBean.size() <= 0) {
                return;
            }

            /**是否显示时间、温度、功率*/
            boolean display[] = {false, false, false};
            String value = "";
            for (int i = 0; i < mSwitchPanelBindingListBean.size(); i++) {
                SwitchPanelBinding bindingListBean = mSwitchPanelBindingListBean.get(i);
                String type = bindingListBean.getBundType();
                if (type.equals("0") || type.equals("1") || type.equals("2")) {
                    List<TbDevice> deviceList = DeviceTaskHandler.getInstance()
                            .getDevicesForDbByCoordtionRouteNum(
                                    bindingListBean.getBoundTypeNo(), bindingListBean.getBoundTypeValue());

                    for (int j = 0; j < deviceList.size(); j++) {
                        TbDevice childDevice = deviceList.get(j);
                        String floorNo = childDevice.getFloorNo();
                        String roomName = "";
                        // The room name is left out when it equals the all_controll string, so
                        // such a device shows as floor label plus device name only. When several
                        // devices share a type, the last one processed sets the row.
                        if (!deviceList.get(j).getRoomName().equals(getString(R.string.all_controll))) {
                            roomName = deviceList.get(j).getRoomName();
                        }

                        if (deviceList.get(j).getType().equals("10005")) {
                            settingConditioner.setValue(FloorRoomNameParse.getFloorCn(this, floorNo) + roomName + deviceList.get(j).getName());
                        } else if (deviceList.get(j).getType().equals("10006")) {
                            settingWarmer.setValue(FloorRoomNameParse.getFloorCn(this, floorNo) + roomName + deviceList.get(j).getName());
                        } else if (deviceList.get(j).getType().equals("10004")) {
                            settingFreshAir.setValue(FloorRoomNameParse.getFloorCn(this, floorNo) + roomName+ deviceList.get(j).getName());
                        }
                    }
                } else if (type.equals("3")) {
                    display[2] = true;
                } else if (type.equals("4")) {
                    display[1] = true;
                } else if (type.equals("5")) {
                    display[0] = true;
                }
            }

            // The show text is built in time, temperature, power order with place_line between
            // parts. Example: bind types "5" and "3" give display = {true, false, true}, so the
            // value is time text + separator + power text. Power alone gets no separator.
            if (display[0]) {
                value = getString(R.string.time);
            }
            if (display[1]) {
                if (display[0]) {
                    value += getResources().getString(R.string.place_line);
                }
                value += getString(R.string.temperature_title);
            }
            if (display[2]) {
                if (!display[0] && !display[1]) {
                    value += getString(R.string.power_used);
                } else {
                    value += getResources().getString(R.string.place_line);
                    value += getString(R.string.power_used);
                }
            }

            if (!TextUtils.isEmpty(value)) {
                settingShow.setValue(value);
            }
        }
    }

    /**
     * Only for "THV-010B" with a non-empty xbalType. "0" shows the default room's name. "1" looks
     * the room up by xbalTypeNo and prefixes its floor label. "2" shows the floor label built from
     * xbalTypeNo, or nameless_floor when that is empty.
     */
    private void xbUpdateView(String productModel, String syncType, String syncRoomNo) {
        if (productModel.equals("THV-010B") &&
                syncType != null && !syncType.isEmpty()) {
            /**0 全家 1房间 2楼层*/
            if (syncType.equals("0")) {
                TbRoom room = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
                settingControlArea.setValue(room.getName());
            } else if (syncType.equals("1")) {
                if (syncRoomNo != null && !syncRoomNo.isEmpty()) {
                    TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(syncRoomNo);
                    if (room != null) {
                        settingControlArea.setValue(FloorRoomNameParse.arabic2ChineseFloor(this, room.getFloorNo()) + room.getName());
                    }
                }
            } else if (syncType.equals("2")) {
                if (syncRoomNo != null && !syncRoomNo.isEmpty()) {
                    settingControlArea.setValue(FloorRoomNameParse.arabic2ChineseFloor(this, syncRoomNo));
                } else {
                    settingControlArea.setValue(R.string.nameless_floor);
                }
            }
        }
    }

    /**
     * For "P9X-MB" this starts three requests: online state, current panel type and the brand
     * list. It shows default values, then counts devices of types "10005" and "10006" across
     * bindings "0" to "2". Example: two "10005" devices make the conditioner row mb_value
     * formatted with 2. The fresh-air row shows "1/1" when any "10004" device is bound and "0/1"
     * otherwise.
     */
    private void mbUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if ("P9X-MB".equals(productModel)) {
            //获取最新连接状态
            getCoordinatorState();
            //请求获取panel type
            getTypeSelectInfoForPX(false);
            //获取对应的品牌
            getBrandAndProtocolForPX();

            settingConditioner.setValue(R.string.mb_default_value);
            settingWarmer.setValue(R.string.mb_default_value);
            settingFreshAir.setValue("0/1");
            settingTypeSwitch.setValue(tbCoordSetting.getTypeSelectName());

            if (mSwitchPanelBindingListBean == null || mSwitchPanelBindingListBean.size() <= 0) {
                return;
            }

            int conditionerNum = 0;
            int warmerNum = 0;
            int freshAirNum = 0;

            for (int i = 0; i < mSwitchPanelBindingListBean.size(); i++) {
                SwitchPanelBinding bindingListBean = mSwitchPanelBindingListBean.get(i);
                String type = bindingListBean.getBundType();
                if (type.equals("0") || type.equals("1") || type.equals("2")) {
                    List<TbDevice> deviceList = DeviceTaskHandler.getInstance()
                            .getDevicesForDbByCoordtionRouteNum(
                                    bindingListBean.getBoundTypeNo(), bindingListBean.getBoundTypeValue());

                    for (int j = 0; j < deviceList.size(); j++) {
                        if (deviceList.get(j).getType().equals("10005")) {
                            conditionerNum += 1;
                        } else if (deviceList.get(j).getType().equals("10006")) {
                            warmerNum += 1;
                        } else if (deviceList.get(j).getType().equals("10004")) {
                            freshAirNum = 1;
                        }
                    }
                }
            }

            settingConditioner.setValue(getString(R.string.mb_value, conditionerNum));
            settingWarmer.setValue(getString(R.string.mb_value, warmerNum));

            if (freshAirNum == 1) {
                settingFreshAir.setValue("1/1");
            }
        }
    }

    /**
     * For "THC-010B" the operator row's top margin is set to 0, with the other margins kept.
     * Battery shows as value plus "%", for example "35" becomes "35%", in grey, or in red when
     * isPowerLow is "1".
     */
    private void nbIOTUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if (productModel.equals("THC-010B")) {
            llElectParent.setVisibility(View.VISIBLE);
            settingTelecomOperator.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) settingTelecomOperator.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
            settingTelecomOperator.setLayoutParams(params);

            settingBattery.setValue2(tbCoordSetting.getBattery() + "%", getResources().getColor(R.color.color_8E8E93));
            if (tbCoordSetting.getIsPowerLow() != null && tbCoordSetting.getIsPowerLow().equals("1")) {
                settingBattery.setValue2(tbCoordSetting.getBattery() + "%", getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * For "THA-S01" the signal row shows getSignalState's text. Battery shows its percentage in
     * red only when isPowerLow is "1", and the normal text in grey otherwise.
     */
    private void doorUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
            if (productModel.equals("THA-S01")) {
                settingSignal.setValue2(getSignalState(tbCoordSetting.getSignalIntensity(), tbCoordSetting.getSignalValue()));

                if (tbCoordSetting.getIsPowerLow() != null && tbCoordSetting.getIsPowerLow().equals("1")) {
                    settingBattery.setValue2(tbCoordSetting.getBattery() + "%", getResources().getColor(R.color.red));
                } else {
                    settingBattery.setValue2(getString(R.string.normal), getResources().getColor(R.color.color_8E8E93));
                }
            }
    }

    /**
     * signalIntensity "0", "1" and "2" map straight to strong, moderate and weak. An empty
     * intensity falls back to parsing signalValue, which must then be a decimal integer: below 50
     * is weak, below 80 moderate, below 100 strong. Example: "65" gives moderate. A value of 100
     * or more, or a null intensity, returns "".
     */
    private String getSignalState(String signalIntensity, String signalValue) {
        if ("0".equals(signalIntensity)) {
            return getString(R.string.strong_signal);
        } else if ("1".equals(signalIntensity)) {
            return getString(R.string.moderate_signal);
        } else if ("2".equals(signalIntensity)) {
            return getString(R.string.weak_degree_signal);
        } else if (signalIntensity != null && signalIntensity.isEmpty()) {
            int mValue = Integer.parseInt(signalValue);
            if (mValue < 50) {
                return getString(R.string.weak_degree_signal);
            } else if (mValue < 80){
                return getString(R.string.moderate_signal);
            }  else if (mValue < 100){
                return getString(R.string.strong_signal);
            }
        }

        return "";
    }

    /**
     * Operator and SIM rows appear only for a non-empty isp other than "0". Values "1" to "3" pick
     * a carrier string and anything else shows default_str. For "THC-010B" the SIM row first gets
     * "IMSI", which a non-empty sim value then replaces. The else branch hides the two rows but
     * leaves llElectParent as it was.
     */
    private void ispUpdateView(String isp, String sim) {
        if (isp != null && !isp.isEmpty() && !isp.equals("0") ) {
            llElectParent.setVisibility(View.VISIBLE);
            settingTelecomOperator.setVisibility(View.VISIBLE);
            settingSIM.setVisibility(View.VISIBLE);
            settingTelecomOperator.findViewById(R.id.right_image).setVisibility(View.GONE);
            settingSIM.findViewById(R.id.right_image).setVisibility(View.GONE);

            /**THC-010B 与其他的不同*/
            if (mCoordinator.getProductModel().equals("THC-010B")) {
                settingSIM.setValue2("IMSI");
            }

            int ispStr = R.string.default_str;
            /**1=中国移动 2=中国联通 3=中国电信*/
            if (isp.equals("1")) {
                ispStr = R.string.china_mobile;
            } else if (isp.equals("2")) {
                ispStr = R.string.china_unicom;
            } else if (isp.equals("3")) {
                ispStr = R.string.china_telecom;
            }
            settingTelecomOperator.setValue2(ispStr);

            if (sim != null && !sim.isEmpty()) {
                settingSIM.setValue2(sim);
            }
        } else {
            settingTelecomOperator.setVisibility(View.GONE);
            settingSIM.setVisibility(View.GONE);
        }

    }

    /**
     * Covers YSV_C and YSV_B. The YS section shows only when the device stored under the setting's
     * terminal sequence is online, and the PTZ row only for YSV_B. It also loads tbServerYSInfo,
     * which the YS clicks need. A status of "0" shows ys_close and any other value shows ys_open.
     */
    private void ysBUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if (productModel.equals(CoordinatorProductModel.YSV_C.getProductModel()) ||
                productModel.equals(CoordinatorProductModel.YSV_B.getProductModel())) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDB(tbCoordSetting.getTerminalSequence());
            if (device != null && device.isOnline()) {
                llYSParent.setVisibility(View.VISIBLE);
                if (productModel.equals(CoordinatorProductModel.YSV_B.getProductModel())) {
                    settingYSPTZControl.setVisibility(View.VISIBLE);
                } else {
                    settingYSPTZControl.setVisibility(View.GONE);
                }
            } else {
                llYSParent.setVisibility(View.GONE);
            }

            tbServerYSInfo = CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq(tbCoordSetting.getTerminalSequence());

            if (tbServerYSInfo != null && tbServerYSInfo.getCheckRemindStatus() != null && tbServerYSInfo.getIsEncrypt() != null) {
                settingYSReminder.setValue(tbServerYSInfo.getCheckRemindStatus().equals("0") ? getString(R.string.ys_close) : getString(R.string.ys_open));
                settingYSVideoEncryption.setValue(tbServerYSInfo.getIsEncrypt().equals("0") ? getString(R.string.ys_close) : getString(R.string.ys_open));
            }


        }
    }

    /**
     * For YSV_A the picture-reversal row, which starts setVideoMirror, is shown only while the
     * matching device record is online.
     */
    private void ysCUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if (productModel.equals(CoordinatorProductModel.YSV_A.getProductModel())) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDB(tbCoordSetting.getTerminalSequence());
            if (device != null && device.isOnline()) {
                llYSPicReversal.setVisibility(View.VISIBLE);
            } else {
                llYSPicReversal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For these six panel models this shows the type-select row and starts the same three requests
     * as mbUpdateView. The stored type name appears in orange, or a grey "please select"
     * placeholder when none is stored.
     */
    private void p9xUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if ("THK-162K".equals(productModel)
                || "P9X-KT-2".equals(productModel)
                || "P9X-YY".equals(productModel)
                || "THF-012H".equals(productModel)
                || "P9X-DN".equals(productModel)
                || "P9X-CL".equals(productModel)) {
            llTypeSelect.setVisibility(View.VISIBLE);
            //获取最新连接状态
            getCoordinatorState();
            //请求获取panel type
            getTypeSelectInfoForPX(false);
            //获取对应的品牌
            getBrandAndProtocolForPX();

            if (!TextUtils.isEmpty(tbCoordSetting.getTypeSelectName())) {
                settingDeviceTypeSelect.setValue(tbCoordSetting.getTypeSelectName(), getResources().getColor(R.color.color_FFA200));
            } else {
                settingDeviceTypeSelect.setValue(getString(R.string.bind_please_select), getResources().getColor(R.color.color_8E8E93));
            }
        }
    }

    /**
     * Shows the MAC without an arrow when one is present, except for "THA-S01", which never shows
     * this row here.
     */
    private void macUpdateView(String mac, String productModel) {
        if (mac != null && !mac.isEmpty() && !productModel.equals("THA-S01")) {
            llDeviceMAC.setVisibility(View.VISIBLE);
            settingDeviceMAC.findViewById(R.id.right_image).setVisibility(View.GONE);
            settingDeviceMAC.setValue(mac);
        } else {
            llDeviceMAC.setVisibility(View.GONE);
        }
    }

    /**
     * The replace row appears for sixteen models. The ten master models among them also get the
     * data-sync row with its state text. Of those, "THP-H9S3" and "H900" also show the door-pair
     * entry. Models outside the outer list hide both the replace and data-sync rows.
     */
    private void replaceUpdateView(String productModel, TbCoordSetting tbCoordSetting) {
        if (productModel.equals("THP-S8")
                || productModel.equals("THP-S16")
                || productModel.equals("THL-S4")
                || productModel.equals("THR-R8CP")
                || productModel.equals("THP-H9C")
                || productModel.equals("THP-H9C2")
                || "THP-H8S".equals(productModel)
                || "THR-R8".equals(productModel)
                || "THR-R82".equals(productModel)
                || "THR-R8P".equals(productModel)
                || "THR-R8P2".equals(productModel)
                || "THP-H9S".equals(productModel)
                || "THP-H9S2".equals(productModel)
                || "THP-H9S3".equals(productModel)
                || "H900".equals(productModel)
                || "THP-H8P".equals(productModel)) {
            settingReplace.setVisibility(View.VISIBLE);
            if ("THP-H8S".equals(productModel)
                    || "THR-R8".equals(productModel)
                    || "THR-R82".equals(productModel)
                    || "THR-R8P".equals(productModel)
                    || "THR-R8P2".equals(productModel)
                    || "THP-H9S".equals(productModel)
                    || "THP-H9S2".equals(productModel)
                    || "THP-H9S3".equals(productModel)
                    || "H900".equals(productModel)
                    || "THP-H8P".equals(productModel)) {
                if ("THP-H9S3".equals(productModel)
                        || "H900".equals(productModel)) {
                    llDoorPair.setVisibility(View.VISIBLE);
                }
                settingDataSync.setVisibility(View.VISIBLE);
                settingDataSync.setValue(getSyncState(tbCoordSetting.getIsSyncData()));
            } else {
                settingDataSync.setVisibility(View.GONE);
            }
        } else {
            settingReplace.setVisibility(View.GONE);
            settingDataSync.setVisibility(View.GONE);
        }
    }

    /**
     * "-1" gives sync_fail and "0" gives unsync. Any other value, including null, gives an empty
     * value text.
     */
    private String getSyncState(String isSyncData) {
        if ("-1".equals(isSyncData)) {
            return getString(R.string.sync_fail);
        } else if ("0".equals(isSyncData)) {
            return getString(R.string.unsync);
        }
        return "";
    }

    /**
     * The delete button confirms first. When shouldCheckPassword is true the password page opens
     * and checkPassWordState continues later. Otherwise deleteCoordinator runs at once.
     */
    private void showDeleteDialog() {
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.delete_message,
                R.string.cancel, R.string.delete,
                (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    if (shouldCheckPassword()) {
                        dialog.dismiss();
                        showPassWordPage();
                    } else {
                        deleteCoordinator();
                    }
                });
    }

    /**
     * Second confirmation after the server answered "10076". Accepting repeats the delete with
     * force set to true.
     */
    private void showDeleteDialogConfirm() {
        DialogUtil.showPormptDialog(this, R.string.delete_message_confirm,
                R.string.delete, (dialog, which) -> {
                    dialog.dismiss();
                    actionCoordinatorDelete(mCoordinator.getTerminalSequence(), true);
                });
    }

    private void deleteCoordinator() {
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }

        String terminalSequence = mCoordinator.getTerminalSequence();
        String productModel = mCoordinator.getProductModel();
        deleteConditionJudge(terminalSequence, productModel);
    }

    /**
     * Picks the deletion chain: YSV_A removes the camera through EZOpenSDK first, the three
     * JD-prefixed models unbind through the device-control SDK first, and all other models go
     * straight to the server delete.
     */
    private void deleteConditionJudge(String terminalSequence, String productModel) {
        if (CoordinatorProductModel.YSV_A.getProductModel().equals(productModel)) {
            ysDelete(terminalSequence);
        } else if ("JDS-010A".equals(productModel)
                || "JDA-010A".equals(productModel)
                || "JDH-010A".equals(productModel)) {
            jdDelete(terminalSequence);
        } else {
            actionCoordinatorDelete(terminalSequence, false);
        }
    }

    /**
     * The camera delete works on the first device stored under this terminal. When there is none,
     * only a prompt is shown and nothing is deleted.
     */
    private void ysDelete(String terminalSequence) {
        List<TbDevice> tbDeviceList =
                DeviceTaskHandler.getInstance().getCoordDevicesFromDB(terminalSequence);

        if (tbDeviceList != null && tbDeviceList.size() > 0) {
            actionYingShiDelete(tbDeviceList.get(0), "0");
        } else {
            DialogUtil.showPormptDialog(this, R.string.invalid_delete_ying_shi_coordinator,
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Same rule as ysDelete. Without a stored device the unbind chain cannot start, so the user
     * only gets a prompt.
     */
    private void jdDelete(String terminalSequence) {
        List<TbDevice> tbDeviceList =
                DeviceTaskHandler.getInstance().getCoordDevicesFromDB(terminalSequence);

        if (tbDeviceList != null && tbDeviceList.size() > 0) {
            actionRobotDelete(tbDeviceList.get(0));
        } else {
            DialogUtil.showPormptDialog(this, R.string.invalid_delete_robot_coordinator,
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Counts slave coordinators of model "THA-S01" under this coordinator's sequence. At exactly
     * five, a prompt is shown instead of the pairing screen.
     */
    private void showDoorPair() {
        int doorCount = 0;
        for (TbCoordinator coordinator : CoordinatorTaskHandler.getInstance()
                .getSlaveCoordsFromDB(mCoordinator.getCoordSequence())) {
            if (coordinator.isSlave() && coordinator.getProductModel().equals("THA-S01")) {
                doorCount++;
            }
        }
        if (doorCount == 5) {
            DialogUtil.showPormptDialog(this, R.string.door_pair_info);
        } else {
            showPairView();
        }
    }

    /**
     * Called after the server delete of a THA-S01 succeeded. The local records are removed and the
     * screen closes only when the prompt's button is pressed.
     */
    private void showDoorPairInfo(String terminalSequence) {
        DialogUtil.showPormptDialog(this, getString(R.string.door_pair_delete_message_confirm),
                view -> deleteCoorInfo(terminalSequence));
    }

    private void showPairView() {
        Intent intent = new Intent(this, DoorPairConnectActivity.class);
        intent.putExtra("coordinator", mCoordinator.getCoordSequence());
        startActivity(intent);
    }

    /**
     * The edited name comes back through onActivityResult as "edit_name" under EDIT_NAME_REQUEST.
     */
    private void toEditCoordinatorName() {
        Intent intent = new Intent(this, DeviceNameUpdateActivity.class);
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
        startActivityForResult(intent, EDIT_NAME_REQUEST);
    }

    private void showPosition() {
        Intent intent = new Intent(this, CoordinatorPositionActivity.class);
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    /**
     * The local-pattern screen is keyed by the coordinator sequence under its own extra name,
     * unlike the neighbouring launchers that pass the terminal sequence.
     */
    private void showLocalPattern() {
        Intent intent = new Intent(this, CoordinatorLocalPatternActivity.class);
        intent.putExtra("local_pattern_belong_coord_sequence", mCoordinator.getCoordSequence());
        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    private void showDeviceShutDownEnable() {
        Intent intent = new Intent(this, CoordinatorDeviceShutDownEnableActivity.class);
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    private void showFirmwareUpdate() {
        Intent intent = new Intent(this, CoordinatorFirmwareUpdateActivity.class);
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    private void showMasterReplaceView() {
        Intent intent = new Intent(this, MasterReplaceCoordinatorActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    private void showSlaveReplaceView() {
        Intent intent = new Intent(this, SlaveReplaceCoordinatorActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    /**
     * The Wi-Fi screen is opened in reconfigure mode ("is_config_wifi") with the coordinator's
     * ThinkID.
     */
    private void showNetWork() {
        Intent intent = new Intent(this, XBSetNetWorkWifiActivity.class);
        intent.putExtra("ThinkID", mCoordinator.getThinkID());
        intent.putExtra("is_config_wifi", true);
        startActivity(intent);
    }

    /**
     * The web page depends on the model: "APV-011A" gets the configuration page and title,
     * "THV-010B" the usage help page. Other models open the web view without a URL or title extra.
     */
    private void showUsage() {
        Intent intent = new Intent(this, WebViewActivity.class);

        if (mCoordinator.getProductModel().equals("APV-011A")) {
            intent.putExtra("webview_url", "http://apps-doc.example/HomeKit/instructions.html");
            intent.putExtra("webview_title", getString(R.string.configuration_description));
        } else if (mCoordinator.getProductModel().equals("THV-010B")) {
            intent.putExtra("webview_url",
                    "http://faq.example/#/mobile/problemhelp?problemID=3d8fae75-766d-4831-8aef-ff246144e0cb");
            intent.putExtra("webview_title", getString(R.string.usage));
        }

        intent.putExtra("can_back", true);
        intent.putExtra("is_find_page", false);
        startActivity(intent);
    }

    /**
     * Only the second button continues, into the same indicator screen that the device-indicator
     * row opens directly.
     */
    private void showIndicatorInfoDialog() {
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.set_indicator_solution_message,
                (dialog, which) -> dialog.dismiss(), (dialog, which) -> showIndicatorSolutionView());
    }

    private void showIndicatorSolutionView() {
        Intent intent = new Intent(this, IndicatorSolutionActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    /**
     * Opens the brand/protocol picker at position 0, 0 using maps from initNumPickerValue, so the
     * brand list has to be loaded first. In the callback currentPosition indexes
     * xBrandsName/xBrandNoList and parentPosition indexes that brand's protocol list. The row
     * shows "brand-protocol" and setTypeForPX starts the change with surInt 0.
     */
    private void typeSwitch() {
        DialogUtil.showPickerDialog(getSupportFragmentManager(),
                xBrandsNameAndxProtocolHM, 0, 0,  (currentPosition, parentPosition, childPosition) -> {
                    selectedName = xBrandsName[currentPosition];
                    selectedIndex = parentPosition;
                    List<XProtocol> protocolList = xBrandsNameAndxProtocolList.get(xBrandsName[currentPosition]);
                    settingDeviceTypeSelect.setValue(xBrandsName[currentPosition] + "-" + protocolList.get(parentPosition).getxProtocolName());
                    setTypeForPX(xBrandNoList[currentPosition], protocolList.get(parentPosition).getxProtocolNo(), 0);
                });
    }

    /**
     * type 0, 1 and 2 become resTypeCode "10005", "10006" and "10004". "P9X-MB" opens
     * MBBindingActivity with every binding and the current type-switch text. The other models open
     * K8ConditionerActivity with "k8" and the binding whose bundType equals the type, for example
     * type 1 picks bundType "1", with a later match replacing an earlier one.
     */
    private void showK8Conditioner(int type) {
        Intent intent = new Intent(this, K8ConditionerActivity.class);
        if ("P9X-MB".equals(mCoordinator.getProductModel())) {
            String mbPanelTypeName = settingTypeSwitch.getValue();
            intent = new Intent(this, MBBindingActivity.class);
            intent.putExtra("mb_panel_type_name", mbPanelTypeName);
        }  else {
            intent.putExtra("k8", true);
        }
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());

        if (mSwitchPanelBindingListBean != null && mSwitchPanelBindingListBean.size() > 0) {
            if ("P9X-MB".equals(mCoordinator.getProductModel())) {
                intent.putParcelableArrayListExtra("SwitchPanelBinding", new ArrayList<>(mSwitchPanelBindingListBean));
            } else {
                for (SwitchPanelBinding switchPanelBinding : mSwitchPanelBindingListBean) {
                    if (switchPanelBinding.getBundType().equals(type + ""))
                        intent.putExtra("SwitchPanelBinding", switchPanelBinding);
                }
            }
        }

        if (type == 0) {
            intent.putExtra("resTypeCode", "10005");
            intent.putExtra("type", "0");
        } else if (type == 1) {
            intent.putExtra("resTypeCode", "10006");
            intent.putExtra("type", "1");
        } else {
            intent.putExtra("resTypeCode", "10004");
            intent.putExtra("type", "2");
        }

        startActivityForResult(intent, UPDATE_SWITCH_SETTING_REQUEST_CODE);
    }

    /**
     * Bind types "5" and "4" set the showTime and showTemperature flags, and the binding with type
     * "3" is passed whole. The screen's result comes back under EDIT_NAME_REQUEST and renames the
     * coordinator only if it carries a non-empty "edit_name".
     */
    private void showK8ParamsActivity() {
        Intent intent = new Intent(this, K8ShowParamsActivity.class);
        intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
        if (mSwitchPanelBindingListBean != null && mSwitchPanelBindingListBean.size() > 0) {
            for (int i = 0; i < mSwitchPanelBindingListBean.size(); i++) {
                String type = mSwitchPanelBindingListBean.get(i).getBundType();
                if (type.equals("5")) {
                    intent.putExtra("showTime", true);
                } else if (type.equals("4")) {
                    intent.putExtra("showTemperature", true);
                } else if (type.equals("3")) {
                    intent.putExtra("SwitchPanelBinding", mSwitchPanelBindingListBean.get(i));
                }
            }
        }

        startActivityForResult(intent, EDIT_NAME_REQUEST);
    }

    /**
     * Starts the SDK's authorization flow with the release app key and a callback address. The
     * returned pin goes to getIOTToken, which completes the retry of the unbind.
     */
    private void showJDRegisterPage(TbDevice tbDevice, String deviceId) {
        AuthorizeManager.getInstance().authorize(getString(R.string.jd_sdk_AppKey_Release),
                "https://thirdplatform.example/common/iot/authorize",
                "",
                new AuthorizeCallback() {
                    @Override
                    public void onResponse(String pin, String info) {
                        getIOTToken(tbDevice, deviceId, pin);
                    }
                });
    }

    /**
     * Exchanges the pin for an access token, with device count "1" and user count "0". When
     * "iotInfo" holds a non-empty token it is registered and jdDeviceDelete is tried again.
     * Failures end the flow without any message.
     */
    private void getIOTToken(TbDevice tbDevice, String deviceId, String pin) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;

        String deviceCount = "1";
        String userCount = "0";
        AnotherRequestUtils.getIotAccessToken(this, mCurHouseInfo.getHomeID(), deviceCount, pin, userCount,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        if (result.getBody() != null) {
                            Gson gson = new Gson();
                            IotInfo iotInfo = gson.fromJson(result.getBody().get("iotInfo"), IotInfo.class);
                            if (iotInfo != null && iotInfo.getIotAccessToken() != null && !iotInfo.getIotAccessToken().isEmpty()) {
                                AuthorizeManager.getInstance().registerAccessToken(iotInfo.getIotAccessToken());
                                jdDeviceDelete(tbDevice, deviceId);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Needs three results from earlier requests: isOnline from getCoordinatorState,
     * xBrandsArrayList from getBrandAndProtocolForPX and xBrandNoOld from getTypeSelectInfoForPX.
     * Without them it prompts or returns. "P9X-YY" uses the category picker and the other models
     * the two-level picker.
     */
    private void showTypeSelect() {
        if (!isOnline) {
            DialogUtil.showPormptDialog(this, R.string.ERROR_CODE_19997);
            return;
        }
        xAudioVedioName = getResources().getStringArray(R.array.p9x);
        if (xBrandsArrayList == null ||  xBrandNoOld ==null) {
            return;
        }

        if (mCoordinator.getProductModel().equals("P9X-YY")) {
            showMultPicker();
        } else {
            showDoublePicker();
        }
    }

    /**
     * Preselects the current type. parentSelPos is the index whose brand number equals
     * xBrandNoOld, and childSelPos the index of xProtocolNoOld in that brand's protocols, with 0
     * when nothing matches. This works because initNumPickerValue fills xBrandsName in the same
     * order as xBrandsArrayList. Example: xBrandNoOld "12" at list index 2 gives parentSelPos 2.
     */
    private void showDoublePicker() {
        int parentSelPos = 0;
        int childSelPos = 0;
        if (!TextUtils.isEmpty(xBrandNoOld)){

            for (int i = 0; i < xBrandsArrayList.size(); i++) {
                if(xBrandNoOld.equals(xBrandsArrayList.get(i).getxBrandNo())){
                    parentSelPos = i;
                }
            }
        }
        if (!TextUtils.isEmpty(xProtocolNoOld)){

            List<XProtocol> protocols =  xBrandsNameAndxProtocolList.get(xBrandsName[parentSelPos]);
            if (protocols != null){
                for (int i = 0; i < protocols.size(); i++) {
                    if(xProtocolNoOld.equals(protocols.get(i).getxProtocolNo())){
                        childSelPos = i;
                    }
                }
            }
        }

        DialogUtil.showPickerDialog(getSupportFragmentManager(),
                xBrandsNameAndxProtocolHM, parentSelPos, childSelPos,  (currentPosition, parentPosition, childPosition) -> {
                    selectedName = xBrandsName[currentPosition];
                    selectedIndex = parentPosition;
                    List<XProtocol> protocolList = xBrandsNameAndxProtocolList.get(xBrandsName[currentPosition]);
                    settingDeviceTypeSelect.setValue(xBrandsName[currentPosition] + "-" + protocolList.get(parentPosition).getxProtocolName());
                    setTypeForPX(xBrandNoList[currentPosition], protocolList.get(parentPosition).getxProtocolNo(), 0);
                });
    }

    /**
     * Three-level preselection for "P9X-YY": the category from audioVedioIndex, the brand position
     * inside that category, and the protocol index. In the callback the chosen brand name is
     * mapped back to its index in xBrandsArrayList, and that index selects the brand number and
     * protocol list.
     */
    private void showMultPicker() {
        int audioIndex = 0;
        int parentIndex = 0;
        int childIndex = 0;
        if (!TextUtils.isEmpty(xBrandNoOld)){

            for (int i = 0; i < xBrandsArrayList.size(); i++) {
                if(xBrandNoOld.equals(xBrandsArrayList.get(i).getxBrandNo())){
                    Set<String> set = xBrandsNameAndxAudioVedioHM.get(xAudioVedioName[audioVedioIndex]).keySet();
                    Iterator<String> it = set.iterator();

                    // Counts keys until the current brand name is consumed. Example: keys [A, B,
                    // C] with brand B: A does not match (audioIndex 1), then B matches and the
                    // loop stops, so audioIndex stays 1.
                    while (it.hasNext() && !it.next().equals(xBrandsArrayList.get(i).getxBrandName())) {
                        audioIndex++;
                    }
                    parentIndex = i;
                }
            }
        }
        if (!TextUtils.isEmpty(xProtocolNoOld)) {
            List<XProtocol> protocols =  xBrandsNameAndxProtocolList.get(xBrandsName[parentIndex]);
            if (protocols != null) {
                for (int i = 0; i < protocols.size(); i++) {
                    if (xProtocolNoOld.equals(protocols.get(i).getxProtocolNo())) {
                        childIndex = i;
                    }
                }
            }
        }

        DialogUtil.showPickerDialog(getSupportFragmentManager(), xAudioVedioName,
                xBrandsNameAndxAudioVedioHM, audioVedioIndex, audioIndex, childIndex,
                (currentPosition, parentPosition, childPosition, flag) -> {
                    selectedName = xAudioVedioName[currentPosition];
                    Set<String> keys = xBrandsNameAndxAudioVedioHM.get(xAudioVedioName[currentPosition]).keySet();
                    String[] xBrandsNames = new String[keys.size()];
                    int j = 0;
                    for (String key : keys) {
                        xBrandsNames[j] = key;
                        j++;
                    }

                    String xBrandName = xBrandsNames[parentPosition];
                    int xBrandIndex = 0;
                    for (int i = 0; i < xBrandsArrayList.size(); i++) {
                        if(xBrandsArrayList.get(i).getxBrandName().equals(xBrandName)){
                            xBrandIndex = i;
                        }
                    }

                    List<XProtocol> protocolList = xBrandsNameAndxProtocolList.get(xBrandsName[xBrandIndex]);
                    if (protocolList != null) {
                        settingDeviceTypeSelect.setValue(xBrandsName[xBrandIndex] + "-" + protocolList.get(childPosition).getxProtocolName());
                        // The chosen category is stored right away. resetType restores it from
                        // initIndex if the change is later given up.
                        audioVedioIndex = currentPosition;
                        setTypeForPX(xBrandNoList[xBrandIndex], protocolList.get(childPosition).getxProtocolNo(), 0);
                    }
                });
    }

    /**
     * 获取对应的品牌
     */
    private void getBrandAndProtocolForPX() {
        // Loads the brand and protocol list for this terminal into xBrandsArrayList, then builds
        // the picker data. The pickers cannot open until this has completed, since showTypeSelect
        // returns while the list is null.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.getBrandAndProtocolForPX(this, homeId, terminal,
                new MyObserver(this){
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        JsonElement jsonElement = result.getBody().get("xBrands");
                        Gson gson = new Gson();
                        // A TypeToken keeps the element type, so the list holds XBrands objects
                        // rather than untyped maps.
                        xBrandsArrayList = gson.fromJson(jsonElement, new TypeToken<List<XBrands>>() {}.getType());

                        initNumPickerValue(xBrandsArrayList);

                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取连接状态
     */
    private void getCoordinatorState() {
        // Updates isOnline from the "terminal.isOnline" field, where "1" means true and any other
        // value false. A failed request or a missing field leaves the last value unchanged.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        CoordinatorRequestUtils.checkTerminalOnline(this, mCurHouseInfo.getHomeID(),
                terminal, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        if (result != null && result.getBody() != null) {
                            JsonElement jsonElement = result.getBody().get("terminal");
                            Map<String, String> mapTemp = new Gson().fromJson(jsonElement, Map.class);
                            if (jsonElement != null && mapTemp != null && mapTemp.get("isOnline") != null) {
                                String isOnline = mapTemp.get("isOnline");
                                if (isOnline.equals("1")) {
                                    CoordinatorSettingActivity.this.isOnline = true;
                                } else {
                                    CoordinatorSettingActivity.this.isOnline = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 初始化展示数据
     */
    private void initNumPickerValue(ArrayList<XBrands> panels) {
        // Builds the lookup structures the pickers share: a brand-name map to protocol names, a
        // brand-name map to protocol lists, and two parallel arrays of brand names and numbers in
        // server order. "P9X-YY" additionally gets the category map from initP9XValue.
        if (panels == null) {
            return;
        }

        String xBrandName;
        String xBrandNo;
        xBrandsNameAndxProtocolHM = TypeSelectUtils.getBrandNameAndProtocol(panels);

        xBrandsNameAndxProtocolList = TypeSelectUtils.getBrandNameAndProtocolList(panels);
        xBrandsName = new String[panels.size()];
        xBrandNoList = new String[panels.size()];
        for (int i = 0; i < panels.size(); i++) {
            XBrands panel = panels.get(i);
            xBrandName = panel.getxBrandName();
            xBrandNo = panel.getxBrandNo();
            xBrandsName[i] = xBrandName;
            xBrandNoList[i] = xBrandNo;
        }

        if (mCoordinator.getProductModel().equals("P9X-YY")) {
            initP9XValue(panels);
        }

    }

    /**
     * audioVedioIndex is the category the multi-picker opens at. initIndex is the category at load
     * time, used to roll back on failure. xAudioVedioName holds the category labels from
     * R.array.p9x. The map goes from category label to brand name to protocol names.
     */
    private int audioVedioIndex = 0;
    private String[] xAudioVedioName;
    private int initIndex;
    private LinkedHashMap<String, LinkedHashMap<String, String[]>> xBrandsNameAndxAudioVedioHM;

    private void initP9XValue(ArrayList<XBrands> panels) {
        // Groups brands into four categories by type codes "9159", "9169", "9179" and "9189".
        // LinkedHashMap keeps the insertion order, so category positions 0 to 3 follow these put
        // calls.
        xBrandsNameAndxAudioVedioHM = new LinkedHashMap<>();

        ArrayList<XBrands> brandFM = TypeSelectUtils.getXBrandsByType("9159", panels);
        ArrayList<XBrands> brandTV = TypeSelectUtils.getXBrandsByType("9169", panels);
        ArrayList<XBrands>  brandTYY = TypeSelectUtils.getXBrandsByType("9179", panels);
        ArrayList<XBrands>  brandSXQ = TypeSelectUtils.getXBrandsByType("9189", panels);

        LinkedHashMap<String, String[]> brandNameAndxProtocolsFM =
                TypeSelectUtils.getBrandNameAndProtocol(brandFM);
        LinkedHashMap<String, String[]> brandNameAndxProtocolsTV =
                TypeSelectUtils.getBrandNameAndProtocol(brandTV);
        LinkedHashMap<String, String[]> brandNameAndxProtocolsTYY =
                TypeSelectUtils.getBrandNameAndProtocol(brandTYY);
        LinkedHashMap<String, String[]> brandNameAndxProtocolsSXQ =
                TypeSelectUtils.getBrandNameAndProtocol(brandSXQ);

        // showMultPicker looks this map up with entries of R.array.p9x, so those entries must
        // equal these four labels and appear in the same order.
        xBrandsNameAndxAudioVedioHM.put(getResources().getString(R.string.bfq), brandNameAndxProtocolsFM);
        xBrandsNameAndxAudioVedioHM.put(getResources().getString(R.string.gf), brandNameAndxProtocolsTV);
        xBrandsNameAndxAudioVedioHM.put(getResources().getString(R.string.tyy), brandNameAndxProtocolsTYY);
        xBrandsNameAndxAudioVedioHM.put(getResources().getString(R.string.sxq), brandNameAndxProtocolsSXQ);


        // The current category comes from the text before the first "-" in the type-select row.
        // Example: "BrandX-P1" gives "BrandX". If that name is a key of the second map, the
        // position is 1. An unknown name keeps 0.
        String value = settingDeviceTypeSelect.getValue();
        String[] split = value.split("-");
        String brandName = split[0];
        int currentPosition = 0;
        if (brandNameAndxProtocolsFM.containsKey(brandName)) {
            //FM
            currentPosition = 0;
        } else if (brandNameAndxProtocolsTV.containsKey(brandName)) {
            //TV
            currentPosition = 1;
        } else if (brandNameAndxProtocolsTYY.containsKey(brandName)) {
            //TYY
            currentPosition = 2;
        } else if (brandNameAndxProtocolsSXQ.containsKey(brandName)) {
            //SXQ
            currentPosition = 3;
        }
        audioVedioIndex = currentPosition;
        initIndex = currentPosition;

    }

    /**
     * 获取pannelType
     */
    private void getTypeSelectInfoForPX(boolean isRetry) {
        // Reads the panel type the server currently reports. Brand and protocol numbers are
        // trimmed and cut at the first ".", so "12.0" becomes "12". With isRetry set by the
        // polling timer, the result is compared with the target from setTypeForPX: a match calls
        // resetTypeSuccess, and a mismatch, empty reply or failure calls resetType.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        CoordinatorRequestUtils.typeSelectInfoForPX(this, mCurHouseInfo.getHomeID(), terminal,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        if (result.getBody() != null) {
                            JsonElement jsonElement = result.getBody().get("pxTypeChange");
                            Gson gson = new Gson();
                            PXTypeChange pxTypeChange = gson.fromJson(jsonElement, PXTypeChange.class);
                            if (pxTypeChange != null) {
                                if (!TextUtils.isEmpty(pxTypeChange.getxBrandNo())) {
                                    xBrandNoOld = pxTypeChange.getxBrandNo().trim();
                                    if (xBrandNoOld.contains(".")) {
                                        xBrandNoOld = xBrandNoOld.substring(0, xBrandNoOld.indexOf("."));
                                    }
                                }
                                if (!TextUtils.isEmpty(pxTypeChange.getxProtocolNo())) {
                                    xProtocolNoOld = pxTypeChange.getxProtocolNo().trim();
                                    if (xProtocolNoOld.contains(".")) {
                                        xProtocolNoOld = xProtocolNoOld.substring(0, xProtocolNoOld.indexOf("."));
                                    }
                                }

                                if (isRetry) {
                                    if (xBrandNoOld != null && xBrandNoOld.equals(xBrandNoNew) &&
                                            xProtocolNoOld != null && xProtocolNoOld.equals(xProtocolNoNew)) {
                                        resetTypeSuccess();
                                    } else {
                                        resetType();
                                    }
                                }

                            } else {
                                if (isRetry) {
                                    resetType();
                                }
                            }
                        } else {
                            if (isRetry) {
                                resetType();
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        if (isRetry) {
                            resetType();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Runs once polling sees the new type. It stops the timer, saves the row's current text as the
     * stored type name, renames the coordinator's devices through updateDeviceState and closes the
     * wait dialog that setTypeForPX opened.
     */
    private void resetTypeSuccess() {
        //去掉定时任务
        stopTimer();
        //保存新的类型名称
        TbCoordSetting tbCoordSetting =
                CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
        if(tbCoordSetting != null){
            tbCoordSetting.setTypeSelectName(settingDeviceTypeSelect.getValue());
            CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(tbCoordSetting);
        }

        /**更新关联此协调器的设备名称*/
        updateDeviceState();
        hideWaitDialog();
    }

    /**
     * Parallel arrays in server order: index i of xBrandsName and xBrandNoList describe the same
     * brand.
     */
    private String[] xBrandsName;
    private String[] xBrandNoList;

    private LinkedHashMap<String, String[]> xBrandsNameAndxProtocolHM;

    private HashMap<String, List<XProtocol>> xBrandsNameAndxProtocolList;

    private ArrayList<XBrands> xBrandsArrayList;

    /**
     * 重置type
     */
    private void resetType() {
        if (resetCount == 3) {
            TbCoordSetting tbCoordSetting =
                    CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(mCoordinator.getTerminalSequence());
            if (!TextUtils.isEmpty(tbCoordSetting.getTypeSelectName())) {
                settingDeviceTypeSelect.setValue(tbCoordSetting.getTypeSelectName(), getResources().getColor(R.color.color_FFA200));
            } else {
                /**没有设置按键值*/
                settingDeviceTypeSelect.setValue(getString(R.string.bind_please_select), getResources().getColor(R.color.color_8E8E93));
            }

            audioVedioIndex = initIndex;
            hideWaitDialog();
            stopTimer();
            ToastUtils.myToast(this, R.string.type_change_fail, false);
            return;
        }
        resetCount++;
    }

    /**
     * 修改pannelType
     */
    private void setTypeForPX(String brandNo, String protocolNo, int surInt) {
        if ( mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        xBrandNoNew = brandNo;
        xProtocolNoNew = protocolNo;
        CoordinatorRequestUtils.setTypeForPX(this, homeId, terminal,
                brandNo, protocolNo, surInt, new MyObserver(this){
                    @Override
                    public void onSuccess(THResult result) {
                        resetCount = 0;
                        //添加定时任务 请求最新的数据
                        startTimeTask();
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                        if ("10076".equals(errorCode)) {
                            DialogUtil.showPormptDialog(CoordinatorSettingActivity.this, R.string.ERROR_CODE_10076,
                                    R.string.ok, (dialog, which) -> {
                                        dialog.dismiss();
                                        setTypeForPX(brandNo, protocolNo, 1);
                                    });
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 定时
     */
    private void startTimeTask(){
        // Polls the panel type every 2000 ms, with the first run immediately. Each tick calls
        // getTypeSelectInfoForPX(true), which ends in either resetTypeSuccess or resetType. Only
        // stopTimer ends the polling, and stopTimer is reached through those two methods or when
        // the screen is destroyed.
        mTimer = new Timer();
        // run executes on the Timer's own background thread rather than the main thread.
        mTask = new TimerTask() {
            @Override
            public void run() {
                //请求panel type
                getTypeSelectInfoForPX(true);
            }
        };

        mTimer.schedule(mTask, 0, 2000);
    }

    /**
     * Cancels and clears both the timer and the task, and resets the miss counter. Calling it when
     * nothing is scheduled only resets the counter.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        resetCount = 0;
    }

    /**
     * show 更新设备名称
     */
    private void updateDeviceState() {
        // Refreshes the brand list, then derives one device name and subType from the picker
        // choice and writes them to every device of this coordinator. Array entries have the form
        // "<subType>|<name>". An entry matches when its name contains selectedName, and a later
        // match replaces an earlier one. If nothing matches, both values stay "" and are written
        // that way.
        getBrandAndProtocolForPX();
        /**更新 名字*/
        String name = "";
        String subType = "";
        String[] conditionTypeChange = getResources().getStringArray(R.array.condition_type_change);
        getResources().getStringArray(R.array.condition_type_change_2);
        String[] warmTypeChange = getResources().getStringArray(R.array.warm_type_change);
        String[] airTypeChange = getResources().getStringArray(R.array.air_type_change);
        String[] p9XTypeChange = getResources().getStringArray(R.array.p9x_type_change);
        String[] clTypeChange = getResources().getStringArray(R.array.cl_type_change);

        List<TbDevice> deviceList = DeviceTaskHandler.getInstance()
                .getCoordDevicesFromDB(mCoordinator.getTerminalSequence());

        // For "P9X-DN", choosing the hl label ignores the array and uses selectedIndex: 0 gives
        // subType "9026" with the hlzydn name, and any other index gives "9106" with the hldnazmk
        // name.
        if (mCoordinator.getProductModel().equals("P9X-DN")) {
            for (String aWarmTypeChange : warmTypeChange) {
                String subTypeTemp = aWarmTypeChange.split("\\|")[0];
                String type = aWarmTypeChange.split("\\|")[1];
                if (selectedName.equals(getString(R.string.hl))) {
                    if (selectedIndex == 0) {
                        name = getString(R.string.hlzydn);
                        subType = "9026";
                    } else {
                        name = getString(R.string.hldnazmk);
                        subType = "9106";
                    }
                } else if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }
            }
        }
        if (mCoordinator.getProductModel().equals("THF-012H")) {
            for (String anAirTypeChange : airTypeChange) {
                String subTypeTemp = anAirTypeChange.split("\\|")[0];
                String type = anAirTypeChange.split("\\|")[1];
                if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }

                // For "THF-012H", a matched name containing the bl label is narrowed by
                // selectedIndex: 0 gives "9064", 1 gives "9074", both named blzyxf, and other
                // indexes give "9154" while keeping the matched name.
                if (name.contains(getString(R.string.bl))) {
                    if (selectedIndex == 0) {
                        subType = "9064";
                        name = getString(R.string.blzyxf);
                    } else if (selectedIndex == 1) {
                        subType = "9074";
                        name = getString(R.string.blzyxf);
                    } else {
                        subType = "9154";
                    }
                }

            }
        }

        if (mCoordinator.getProductModel().equals("P9X-YY")) {
            for (String aP9XTypeChange : p9XTypeChange) {
                String subTypeTemp = aP9XTypeChange.split("\\|")[0];
                String type = aP9XTypeChange.split("\\|")[1];
                if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }
            }
        }

        if (mCoordinator.getProductModel().equals("P9X-CL")) {
            for (String aClTypeChange : clTypeChange) {
                String subTypeTemp = aClTypeChange.split("\\|")[0];
                String type = aClTypeChange.split("\\|")[1];
                if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }
            }
        }

        /**冷气名称 */
        if (mCoordinator.getProductModel().equals("THK-162K")) {
            for (String aConditionTypeChange : conditionTypeChange) {
                String subTypeTemp = aConditionTypeChange.split("\\|")[0];
                String type = aConditionTypeChange.split("\\|")[1];
                if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }
                // For "THK-162K" the djzykt, yk, hl and mkwe labels each replace the matched name
                // and subType by selectedIndex. These checks run inside the loop, so a later
                // matching entry is narrowed again on its own pass.
                if (name.contains(getString(R.string.djzykt))) {
                    if (selectedIndex == 0) {
                        subType = "9005";
                        name = getString(R.string.djzykt);
                    } else {
                        subType = "9105";
                        name = getString(R.string.djzyktmini);
                    }
                }
                /**YK 名称*/
                if (name.contains(getString(R.string.yk))) {
                    if (selectedIndex == 0) {
                        subType = "9075";
                        name = getString(R.string.ykzykt);
                    } else if (selectedIndex == 1){
                        subType = "9125";
                        name = getString(R.string.ykkt);
                    } else {
                        subType = "9205";
                        name = getString(R.string.ykzj);
                    }
                }
                /**HL 名称*/
                if (name.contains(getString(R.string.hl))) {
                    if (selectedIndex == 0) {
                        subType = "9065";
                        name = getString(R.string.hlzykt);
                    } else {
                        subType = "9255";
                        name = getString(R.string.hlfpkzq);
                    }
                }
                /**MKWE 名称*/
                if (name.contains(getString(R.string.mkwe))) {
                    if (selectedIndex == 0) {
                        subType = "9045";
                        name = getString(R.string.mkwezykt);
                    } else {
                        subType = "9275";
                        name = getString(R.string.mkwemaczykt);
                    }
                }
            }
        }

        /**更新conditioner名称*/
        if (mCoordinator.getProductModel().equals("P9X-KT-2")) {
            for (String aConditionTypeChange : conditionTypeChange) {
                String subTypeTemp = aConditionTypeChange.split("\\|")[0];
                String type = aConditionTypeChange.split("\\|")[1];
                if (type.contains(selectedName)) {
                    name= type;
                    subType  = subTypeTemp;
                }
            }
        }

        // Every device under the coordinator gets the same name and subType, and the whole list is
        // written back to the database in one put call.
        for (int i = 0; i < deviceList.size(); i++) {
            deviceList.get(i).setName(name);
            deviceList.get(i).setSubType(subType);
        }

        DeviceTaskHandler.getInstance().put(deviceList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without RESULT_OK or without data are ignored. A non-empty name under
        // EDIT_NAME_REQUEST updates the row, the in-memory coordinator and its database record, so
        // later renders keep the new name.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case UPDATE_SWITCH_SETTING_REQUEST_CODE:
                    break;
                case EDIT_NAME_REQUEST:
                    String finalName = data.getStringExtra("edit_name");
                    if (finalName != null && !finalName.isEmpty()) {
                        settingCoordinatorName.setValue(finalName);
                        mCoordinator.setName(finalName);
                        CoordinatorTaskHandler.getInstance().put(mCoordinator);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields here. Until it runs they are null, so no view may
        // be touched earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops panel-type polling, so the timer does not keep sending requests after the screen
        // is gone.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected int getItemLayout() {
        // Layout resource holding every row bound above.
        return R.layout.coordinator_setting_activity;
    }
}
