/*
 * Shows and edits the settings of one device, named by the "device_no" intent extra. init reads
 * the current house, the user's role, the device, its setting record and its coordinator from the
 * local database, then asks the server for the device setting. That reply is parsed on a
 * background thread, stored, and then initValue redraws the screen. initValue also runs on every
 * onResume, so changes saved by the sub-pages opened from the rows show on return.
 * setItemsVisibility picks the rows, the init* fillers write their values, and password-gated
 * actions park their intent in flag until checkPassWordState resumes them.
 */
package com.telsanex.v5.device.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.setting.belong.DeviceBelongActivity;
import com.telsanex.v5.device.setting.belong.LinkageBelongActivity;
import com.telsanex.v5.device.setting.belong.SceneBelongActivity;
import com.telsanex.v5.device.setting.binding.SwitchBindingActivity;
import com.telsanex.v5.device.setting.log.LogListActivity;
import com.telsanex.v5.device.setting.numericalcalibration.NumericalCalibrationActivity;
import com.telsanex.v5.device.setting.options.CountDownActivity;
import com.telsanex.v5.device.setting.options.DimmingCycleActivity;
import com.telsanex.v5.device.setting.options.OverCurrentActivity;
import com.telsanex.v5.device.setting.options.OverTimeActivity;
import com.telsanex.v5.device.setting.options.SetLongestOpenTimeActivity;
import com.telsanex.v5.device.setting.power.PowerPriceSelectActivity;
import com.telsanex.v5.device.setting.share.DeviceShareActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.setting.OverVoltageActivity;
import com.telsanex.v5.setting.ParameterAdjustmentActivity;
import com.telsanex.v5.setting.TimeListActivity;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.SettingUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置页面
 */
public class DeviceSettingActivity extends ToolbarActivity {

    /**
     * Request code used by both the name editor and the icon editor, so either one can return an
     * "edit_name" extra. onActivityResult applies that extra only when it is present and
     * non-empty.
     */
    public static final int EDIT_NAME_REQUEST = 1;
    /**
     * Sent as "option_type" to the option picker opened by toSettingRoom. When the picker returns
     * with this type, its "selected_index" is used as an index into mRoomValues.
     */
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_DIMMINGCYCLE = 11;
    /**
     * Shared request code for most sub-pages. On return the device is re-read from the database,
     * but only the room picker's result is written into a row directly. The other rows pick up
     * their new values when onResume calls initValue again.
     */
    public static final int OPTION_REQUEST_CODE = 800;
    /**
     * Request code for the switch-binding page. Its "bind_num" result is written into
     * mDeviceSetting and saved, so the binding count stays current without a server round trip.
     */
    public static final int OPTION_REQUEST_BINDING = 900;

    /**
     * Each row below is bound by ButterKnife in init. None of them is shown or hidden here:
     * setItemsVisibility decides that for every row on each initValue.
     */
    @BindView(R.id.setting_timing)
    ItemTextArrow mTimingSetting;
    @BindView(R.id.setting_message)
    ItemTextArrow mMessageSetting;
    @BindView(R.id.setting_coordinator)
    ItemTextArrow mCoordinatorSetting;
    @BindView(R.id.setting_share)
    ItemTextArrow mShareSetting;
    @BindView(R.id.setting_switch_bind)
    ItemTextArrow mSwitchBindSetting;
    @BindView(R.id.device_name)
    ItemTextArrow mDeviceName;
    @BindView(R.id.device_icon)
    ItemIconArrow deviceIcon;
    @BindView(R.id.setting_room)
    ItemTextArrow mRoomSetting;
    @BindView(R.id.setting_over_current)
    ItemTextArrow mOverCurrentSetting;
    @BindView(R.id.setting_over_voltage)
    ItemTextArrow mOverVoltageSetting;
    @BindView(R.id.setting_power)
    ItemTextArrow mPowerSetting;
    @BindView(R.id.dimming_cycle)
    ItemTextArrow mDimmingCycle;
    @BindView(R.id.setting_adjust_param)
    ItemTextArrow mParameterSetting;
    @BindView(R.id.setting_countdown)
    ItemTextArrow mCountdownSetting;
    @BindView(R.id.setting_max_on_time)
    ItemTextArrow mMaxOnTimeSetting;
    @BindView(R.id.setting_overtime)
    ItemTextArrow mOvertimeAlertSetting;
    @BindView(R.id.setting_home_page_showing)
    ItemTextArrow mHomePageShowingSetting;
    @BindView(R.id.btn_delete)
    HelveticaTextView mBtnDelete;
    @BindView(R.id.setting_numerical_calibration)
    ItemTextArrow mCalibrationSetting;
    @BindView(R.id.setting_variable_ratio)
    ItemTextArrow mVariableRatioSetting;
    @BindView(R.id.setting_wifi)
    ItemTextArrow mNetworkSetting;
    @BindView(R.id.setting_linkage)
    ItemTextArrow mSettingLinkage;
    @BindView(R.id.setting_function_adjust)
    ItemTextArrow settingFunctionAdjust;
    @BindView(R.id.power_data_clear_tv)
    HelveticaTextView powerDataClearTv;
    @BindView(R.id.setting_pattern)
    ItemTextArrow settingPattern;
    /**
     * Each ll_x layout holds a group of rows, and ll_x_parent is the card around it.
     * hideOrVisibleLinearLayout shows a card only while at least one of its rows is visible.
     */
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_name_parent)
    LinearLayout llNameParent;
    @BindView(R.id.ll_controller)
    LinearLayout llController;
    @BindView(R.id.ll_controller_parent)
    LinearLayout llControllerParent;
    @BindView(R.id.ll_power)
    LinearLayout llPower;
    @BindView(R.id.ll_power_parent)
    LinearLayout llPowerParent;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.ll_switch_parent)
    LinearLayout llSwitchParent;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_time_parent)
    LinearLayout llTimeParent;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.ll_device_parent)
    LinearLayout llDeviceParent;
    @BindView(R.id.setting_mode_choice)
    ItemTextArrow settingModeChoice;
    @BindView(R.id.set_password)
    ItemSwitch setPassword;
    @BindView(R.id.device_hide)
    ItemSwitch deviceHide;
    @BindView(R.id.ll_control_type)
    LinearLayout llControlType;
    @BindView(R.id.setting_control_type)
    ItemTextArrow settingControlType;
    @BindView(R.id.fl_line)
    FrameLayout flLine;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * String-array resources loaded once in init, before any server data arrives.
     */
    private String[] mDelayOptions;
    private String[] mMaxOnTimeOptions;
    private String[] mOvertimeOptions;
    private String[] mDimmingCycles;
    /**
     * Built by toSettingRoom each time the room row is tapped, with the house's default room at
     * index 0. onActivityResult reads mRoomValues at the returned index, so the room result
     * depends on toSettingRoom having filled it in this same activity instance.
     */
    private List<TbRoom> rooms;
    /**
     * Local database copy of the device. It is re-read in init, in initValue and after each
     * OPTION_REQUEST_CODE result. If it is still null when initValue runs, the page shows an error
     * and closes.
     */
    private TbDevice mDevice;
    /**
     * Per-device counters, price and calibration, keyed by device number. actionGetSetting
     * replaces it from a background thread with the server's copy and stores that copy in the
     * database.
     */
    private TbDeviceSetting mDeviceSetting;
    private TbCoordinator mCoordinator;
    /**
     * Setting object embedded in mDevice, taken from getSetting. It carries the shared, hidden and
     * password-lock flags that gate rows and clicks.
     */
    private TbDevSetting mDevSetting;
    private String deviceNo;
    private TextView mShareTextView;
    private int mHiddenType;
    private String[] mRoomValues;
    private String[] mCurrentValues;
    private String[] mDelayValues;
    private String[] mMaxOnTimeValues;
    private Unbinder bind;
    /**
     * True when Utils.judgeIsOrdinaryMembers says the current house relation is a plain member.
     * Together with isGuestUser it shows values read-only and blocks most clicks.
     */
    boolean ordinaryMember;
    private boolean isGuestUser;
    /**
     * Read from the "do_not_need_replay" extra and false by default. When true, a successful
     * deleteDevice sets result code 19 with "delete_device" set to true before closing.
     */
    private boolean needReplay = false;
    /**
     * Pending action waiting for the password page, read by checkPassWordState. 0 is the
     * variable-ratio page, 1 the lock switch and 2 deletion; -1 means nothing is pending.
     */
    private int flag = -1;


    /**
     * Runs from onCreate after the layout is set. Role flags and the house setting are read first
     * because the switch listeners and later visibility rules depend on them.
     */
    @Override
    public void init() {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        ordinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        // The Unbinder kept here is released in onDestroy. Binding must come before the first use
        // of any bound row in the lines below.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(getString(R.string.device_setting));
        setToolbarLeftButton();
        mRoomSetting.setMaxEms();
        // Text child of the share row. The shared-device branch of setItemsVisibility hides it.
        mShareTextView = mShareSetting.findViewById(R.id.value);

        needReplay = getIntent().getBooleanExtra("do_not_need_replay", false);

        // If the extra is missing, mDevice stays null. actionGetSetting then returns at once, and
        // the onResume call to initValue closes the page with an error toast.
        deviceNo = getIntent().getStringExtra("device_no");
        if (deviceNo != null) {
            mDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            mDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
        }

        if (mDevice != null) {
            mDevSetting = mDevice.getSetting();
            //获得协调器
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(mDevice.getTerminalSequence());
        }

        mHiddenType = getIntent().getIntExtra("hidden_type", 0);

        mCurrentValues = getResources().getStringArray(R.array.current_options);
        mDelayValues = getResources().getStringArray(R.array.delay_value_short_options);
        mDelayOptions = getResources().getStringArray(R.array.delay_options);
        mMaxOnTimeOptions = getResources().getStringArray(R.array.max_on_time_options);
        mOvertimeOptions = getResources().getStringArray(R.array.over_time_options);
        mMaxOnTimeValues = getResources().getStringArray(R.array.max_on_time_value_short_options);
        // The dimming-cycle option set depends on the coordinator model: one model gets its own
        // array, two others share a second array, and any other model or a missing coordinator
        // gets the general array. getProductModel is compared with equals, so it must not be null
        // here.
        if (mCoordinator != null && mCoordinator.getProductModel().equals("THL-S64")) {
            mDimmingCycles = getResources().getStringArray(R.array.dimming_cycle_option_dalin);
        } else if (mCoordinator != null && (mCoordinator.getProductModel().equals("THL-S4")
                || mCoordinator.getProductModel().equals("THL-H4"))) {
            mDimmingCycles = getResources().getStringArray(R.array.dimming_cycle_option_pd4s);
        } else {
            mDimmingCycles = getResources().getStringArray(R.array.dimming_cycle_options);
        }

        if (mCoordinator != null) {
            mCoordinatorSetting.setValue(mCoordinator.getName());
        }

        // Members can't change the lock: the click is dropped and no request is sent. For others,
        // lockDevice treats the switch's checked state at click time as the requested lock state,
        // and a failed request or password check flips it back.
        setPassword.setOnClickListener(v -> {
            if (ordinaryMember) {
                return;
            }
            lockDevice();
        });

        // Same member guard as the lock switch. The checked state is passed on as the requested
        // hidden state, and setDeviceHide flips the switch back if the request fails.
        deviceHide.setOnClickListener(v -> {
            if (ordinaryMember) {
                return;
            }
            hideDevice(deviceHide.isChecked());
        });


        // The server fetch starts last, once the local objects and listeners are set. Its reply
        // redraws the page a second time on top of the local-data pass that onResume triggers.
        actionGetSetting();
    }

    /**
     * Results are handled only for RESULT_OK with a data intent. A cancelled sub-page changes
     * nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {

            // 编辑设备名称 的返回
            if (requestCode == EDIT_NAME_REQUEST) {
                String editName = data.getStringExtra("edit_name");
                if (editName != null && !editName.isEmpty()) {
                    mDeviceName.showMemberValue(ordinaryMember || isGuestUser, editName);
                    // The new name goes into the in-memory device and is saved locally at once, so
                    // the next initValue from onResume reads the same name back.
                    mDevice.setName(editName);
                    DeviceTaskHandler.getInstance().put(mDevice);
                }

                // 统一的 返回
            } else if (requestCode == OPTION_REQUEST_CODE) {
                // The sub-page may have changed the device in the database, so the local copy is
                // refreshed. The selected index defaults to 0, which in mRoomValues is the
                // unassigned-room label.
                mDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                int option_type = data.getIntExtra("option_type", -1);
                int index = data.getIntExtra("selected_index", 0);
                if (option_type == TYPE_ROOM) {
                    mRoomSetting.setValue(mRoomValues[index]);
                }
            } else if (requestCode == OPTION_REQUEST_BINDING) {

                if (mDeviceSetting != null) {
                    int num = data.getIntExtra("bind_num", 0);

                    // The count is kept as a string, so a returned 3 is stored as "3". That is the
                    // value initDeviceSettingValue later formats into the binding row.
                    mDeviceSetting.setSwitchSettingNum(num + "");
                    DeviceTaskHandler.getInstance().put(mDeviceSetting);
                }
            }
        }
    }

    /**
     * Closes directly. deleteDevice and the device-not-found path call this after any setResult,
     * so the result they set reaches the caller.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets every row's visibility from device type, subtype, coordinator model and user role.
     * Later steps override earlier ones, so the order matters: the per-type branch comes first,
     * then the subtype and model overrides, then the role restrictions in
     * hideSettingsForMembersAndGuests, and last the group containers. Requires mDevice to be non-null.
     */
    private void setItemsVisibility() {
        // The subtype is read without a null check and then compared with equals throughout. A
        // device record with no subtype would stop this method before any row is set.
        String subType = mDevice.getSubType();

        // 默认 所有人可见
        settingFunctionAdjust.setVisibility(View.VISIBLE);

        // The lock row needs four things: the house relation is not the one excluded here, the
        // user is not a guest, the device is not shared, and the house has single-device lock on.
        // Excluded users also lose the hide switch.
        if (mCurHouseInfo != null
                && !mCurHouseInfo.getRelation().equals("2") // 不是 访客
                && !isGuestUser) {
            if (mDevSetting != null
                    && !mDevSetting.isSharedDevice()
                    && mCurHouseSetting != null
                    && mCurHouseSetting.isLockSingle()) {
                setPassword.setVisibility(View.VISIBLE);
            } else {
                setPassword.setVisibility(View.GONE);
            }
        } else {
            // 访客不可见
            setPassword.setVisibility(View.GONE);
            deviceHide.setVisibility(View.GONE);
        }

        // 数值标定
        if (Utils.isNumericalCalibration(mDevice.getSubType())) {
            mCalibrationSetting.setVisibility(View.VISIBLE);
        } else {
            mCalibrationSetting.setVisibility(View.GONE);
        }

        // 只有9007用到变比设置
        if (mDevice.getSubType().equals("9007")) {
            mVariableRatioSetting.setVisibility(View.VISIBLE);
            mShareSetting.setVisibility(View.VISIBLE);
        } else {
            mVariableRatioSetting.setVisibility(View.GONE);
        }
        if (mDevice.getSubType().equals("9017")) {
            mSettingLinkage.setVisibility(View.GONE);
        }

        // Shared devices are checked first, so this branch applies before any type rule can. The
        // room and share rows stay, but the share row's own value text is hidden.
        if (mDevSetting != null && mDevSetting.isSharedDevice()) {
            // 共享设备
            mRoomSetting.setVisibility(View.VISIBLE);
            mCalibrationSetting.setVisibility(View.GONE);
            mOverCurrentSetting.setVisibility(View.GONE);
            mOverVoltageSetting.setVisibility(View.GONE);
            mHomePageShowingSetting.setVisibility(View.GONE);
            mTimingSetting.setVisibility(View.GONE);
            mMessageSetting.setVisibility(View.GONE);
            mMaxOnTimeSetting.setVisibility(View.GONE);
            mOvertimeAlertSetting.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.VISIBLE);
            mCoordinatorSetting.setVisibility(View.GONE);
            mSwitchBindSetting.setVisibility(View.GONE);
            mParameterSetting.setVisibility(View.GONE);
            mShareTextView.setVisibility(View.GONE);
            mNetworkSetting.setVisibility(View.GONE);
            mCountdownSetting.setVisibility(View.GONE);

        } else if ("9099".equals(mDevice.getSubType()) || Utils.getDeviceClass(mDevice.getType()) == 5
                || Utils.getDeviceClass(mDevice.getType()) == 6) {
            mRoomSetting.setVisibility(View.VISIBLE);
            mOverCurrentSetting.setVisibility(View.GONE);
            mOverVoltageSetting.setVisibility(View.GONE);
            mHomePageShowingSetting.setVisibility(View.GONE);
            mTimingSetting.setVisibility(View.GONE);
            // Only non-members get a decision on the message row here. For members the row keeps
            // its earlier state, and hideSettingsForMembersAndGuests hides it at the end anyway.
            if (!ordinaryMember) {
                if (subType.equals("9017")
                        || (mCoordinator != null && (mCoordinator.getProductModel().equals(CoordinatorProductModel.YSB_A.getProductModel())
                        || mCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_C.getProductModel())
                        || mCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_B.getProductModel())
                        || mCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())))) {
                    mMessageSetting.setVisibility(View.VISIBLE);
                    if (mCoordinator != null && (mCoordinator.getProductModel().equals(CoordinatorProductModel.YSB_A.getProductModel())
                            || mCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel()))) {
                        mSettingLinkage.setVisibility(View.GONE);

                    }
                } else {
                    mMessageSetting.setVisibility(View.GONE);
                }

            }

            if (subType.equals("9017")) {
                mSettingLinkage.setVisibility(View.GONE);
            }
            mCountdownSetting.setVisibility(View.GONE);
            mMaxOnTimeSetting.setVisibility(View.GONE);
            mOvertimeAlertSetting.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.VISIBLE);
            mCoordinatorSetting.setVisibility(View.VISIBLE);
            mSwitchBindSetting.setVisibility(View.GONE);
            mPowerSetting.setVisibility(View.GONE);
            powerDataClearTv.setVisibility(View.GONE);
            settingPattern.setVisibility(View.GONE);
            boolean isWaterDevice = subType.equals("9017");
            // Within this branch the network row is shown only for "9099". "6003" adds mode choice
            // and parameter rows, "6013" shows the message row and hides parameters, and the final
            // else shows parameters with no mode choice.
            if ("9099".equals(mDevice.getSubType())) {
                if (mCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_B.getProductModel())) {
                    settingPattern.setVisibility(View.VISIBLE);
                }
                mNetworkSetting.setVisibility(View.VISIBLE);
                mParameterSetting.setVisibility(View.GONE);
            } else if (isWaterDevice) {
                mNetworkSetting.setVisibility(View.GONE);

                mParameterSetting.setVisibility(View.GONE);
            } else if (subType.equals("6010")) {
                mShareSetting.setVisibility(View.GONE);
                mNetworkSetting.setVisibility(View.GONE);
            } else if (subType.equals("6003") || subType.equals("6013")) {
                if (subType.equals("6003")) {
                    settingModeChoice.setVisibility(View.VISIBLE);
                    mParameterSetting.setVisibility(View.VISIBLE);
                }
                if (subType.equals("6013")) {
                    mMessageSetting.setVisibility(View.VISIBLE);
                    mParameterSetting.setVisibility(View.GONE);
                }
                mNetworkSetting.setVisibility(View.GONE);
            } else {
                settingModeChoice.setVisibility(View.GONE);
                mNetworkSetting.setVisibility(View.GONE);
                mParameterSetting.setVisibility(View.VISIBLE);
            }
        } else if (Utils.getDeviceClass(mDevice.getType()) == 10005 || Utils.getDeviceClass(mDevice.getType()) == 10006
                || Utils.getDeviceClass(mDevice.getType()) == 10004) {
            mNetworkSetting.setVisibility(View.GONE);
            mRoomSetting.setVisibility(View.VISIBLE);
            mOverCurrentSetting.setVisibility(View.GONE);
            mOverVoltageSetting.setVisibility(View.GONE);
            mHomePageShowingSetting.setVisibility(View.GONE);
            mTimingSetting.setVisibility(View.VISIBLE);
            mMessageSetting.setVisibility(View.VISIBLE);
            mCountdownSetting.setVisibility(View.VISIBLE);
            mMaxOnTimeSetting.setVisibility(View.VISIBLE);
            mOvertimeAlertSetting.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.VISIBLE);
            mCoordinatorSetting.setVisibility(View.VISIBLE);
            mSwitchBindSetting.setVisibility(View.VISIBLE);

            if (Utils.getDeviceClass(mDevice.getType()) == 10005 &&
                    AirOperateValueUtils.hasNoTemp(Integer.parseInt(subType))) {
                mParameterSetting.setVisibility(View.GONE);
            } else if (Utils.getDeviceClass(mDevice.getType()) == 10004 &&
                    AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(subType))) {
                mParameterSetting.setVisibility(View.GONE);
            } else if ("9106".equals(mDevice.getSubType())) {
                mParameterSetting.setVisibility(View.GONE);
            } else {
                mParameterSetting.setVisibility(View.VISIBLE);
            }
            mPowerSetting.setVisibility(View.GONE);
            powerDataClearTv.setVisibility(View.GONE);
        } else {
            if (Utils.isP9(subType)) {
                mNetworkSetting.setVisibility(View.GONE);

                mRoomSetting.setVisibility(View.VISIBLE);
                mOverCurrentSetting.setVisibility(View.VISIBLE);
                mOverVoltageSetting.setVisibility(View.VISIBLE);
                mHomePageShowingSetting.setVisibility(View.VISIBLE);
                mTimingSetting.setVisibility(View.VISIBLE);
                mMessageSetting.setVisibility(View.VISIBLE);
                mCountdownSetting.setVisibility(View.VISIBLE);
                mMaxOnTimeSetting.setVisibility(View.VISIBLE);
                mOvertimeAlertSetting.setVisibility(View.VISIBLE);
                mShareSetting.setVisibility(View.VISIBLE);
                mCoordinatorSetting.setVisibility(View.VISIBLE);
                mSwitchBindSetting.setVisibility(View.VISIBLE);
                mParameterSetting.setVisibility(View.GONE);
                mPowerSetting.setVisibility(View.VISIBLE);
                powerDataClearTv.setVisibility(View.VISIBLE);
            } else if (subType.equals("9007")) {
                mNetworkSetting.setVisibility(View.GONE);

                mRoomSetting.setVisibility(View.VISIBLE);
                mOverCurrentSetting.setVisibility(View.GONE);
                mOverVoltageSetting.setVisibility(View.GONE);
                mHomePageShowingSetting.setVisibility(View.GONE);
                mTimingSetting.setVisibility(View.GONE);
                mMessageSetting.setVisibility(View.GONE);
                mCountdownSetting.setVisibility(View.GONE);
                mMaxOnTimeSetting.setVisibility(View.GONE);
                mOvertimeAlertSetting.setVisibility(View.GONE);
                mShareSetting.setVisibility(View.VISIBLE);
                mCoordinatorSetting.setVisibility(View.VISIBLE);
                mSwitchBindSetting.setVisibility(View.GONE);
                mParameterSetting.setVisibility(View.GONE);
                mPowerSetting.setVisibility(View.VISIBLE);
                powerDataClearTv.setVisibility(View.GONE);
                settingPattern.setVisibility(View.GONE);
                mSettingLinkage.setVisibility(View.GONE);
            } else if (subType.equals("9017")) {
                mShareSetting.setVisibility(View.VISIBLE);
                mNetworkSetting.setVisibility(View.GONE);

                mRoomSetting.setVisibility(View.VISIBLE);
                mOverCurrentSetting.setVisibility(View.GONE);
                mOverVoltageSetting.setVisibility(View.GONE);
                mHomePageShowingSetting.setVisibility(View.VISIBLE);
                mTimingSetting.setVisibility(View.GONE);
                mMessageSetting.setVisibility(View.GONE);
                mCountdownSetting.setVisibility(View.GONE);
                mMaxOnTimeSetting.setVisibility(View.GONE);
                mOvertimeAlertSetting.setVisibility(View.GONE);
                mShareSetting.setVisibility(View.VISIBLE);
                mCoordinatorSetting.setVisibility(View.VISIBLE);
                mSwitchBindSetting.setVisibility(View.GONE);
                mParameterSetting.setVisibility(View.GONE);
                mPowerSetting.setVisibility(View.GONE);
                powerDataClearTv.setVisibility(View.GONE);
                settingPattern.setVisibility(View.GONE);
            } else if (subType.equals("9027")) {
                mNetworkSetting.setVisibility(View.GONE);
                mParameterSetting.setVisibility(View.GONE);

                mRoomSetting.setVisibility(View.VISIBLE);
                mOverCurrentSetting.setVisibility(View.GONE);
                mOverVoltageSetting.setVisibility(View.GONE);
                mHomePageShowingSetting.setVisibility(View.GONE);
                mTimingSetting.setVisibility(View.VISIBLE);
                mMessageSetting.setVisibility(View.VISIBLE);
                mCountdownSetting.setVisibility(View.VISIBLE);
                mMaxOnTimeSetting.setVisibility(View.VISIBLE);
                mOvertimeAlertSetting.setVisibility(View.GONE);
                mShareSetting.setVisibility(View.VISIBLE);
                mCoordinatorSetting.setVisibility(View.VISIBLE);
                mSwitchBindSetting.setVisibility(View.VISIBLE);
                mPowerSetting.setVisibility(View.GONE);
                powerDataClearTv.setVisibility(View.GONE);
            } else {
                mNetworkSetting.setVisibility(View.GONE);

                mRoomSetting.setVisibility(View.VISIBLE);
                mOverCurrentSetting.setVisibility(View.GONE);
                mOverVoltageSetting.setVisibility(View.GONE);
                mHomePageShowingSetting.setVisibility(View.GONE);
                mCoordinatorSetting.setVisibility(View.VISIBLE);
                mParameterSetting.setVisibility(View.GONE);
                mPowerSetting.setVisibility(View.GONE);
                powerDataClearTv.setVisibility(View.GONE);
                mOvertimeAlertSetting.setVisibility(View.GONE);
                // Countdown and max-on-time rows are hidden for device classes 3 and 4 and for
                // "9017". The subtype groups below can then trim the rows further, but none of
                // them shows a row again.
                if (Utils.getDeviceClass(mDevice.getType()) == 3
                        || Utils.getDeviceClass(mDevice.getType()) == 4
                        || "9017".equals(mDevice.getSubType())) {
                    mCountdownSetting.setVisibility(View.GONE);
                    mMaxOnTimeSetting.setVisibility(View.GONE);
                    mCountdownSetting.setVisibility(View.GONE);
                } else {
                    mCountdownSetting.setVisibility(View.VISIBLE);
                    mMaxOnTimeSetting.setVisibility(View.VISIBLE);

                }

                if (subType.equals("9003")
                        || subType.equals("9013")
                        || subType.equals("9033")
                        || subType.equals("9043")
                        || subType.equals("9053")) {
                    mTimingSetting.setVisibility(View.GONE);
                    mMessageSetting.setVisibility(View.GONE);
                    mCountdownSetting.setVisibility(View.GONE);
                    mMaxOnTimeSetting.setVisibility(View.GONE);
                    mShareSetting.setVisibility(View.GONE);
                    mSwitchBindSetting.setVisibility(View.GONE);
                }

                if (subType.equals("9023") || "9501".equals(subType)
                        || "9601".equals(subType) || "9701".equals(subType)) {
                    mTimingSetting.setVisibility(View.GONE);
                    mMessageSetting.setVisibility(View.GONE);
                    mCountdownSetting.setVisibility(View.GONE);
                    mMaxOnTimeSetting.setVisibility(View.GONE);
                    mSwitchBindSetting.setVisibility(View.GONE);
                }

                if (subType.equals("9159")) {
                    mTimingSetting.setVisibility(View.GONE);
                    mCountdownSetting.setVisibility(View.GONE);
                    mMaxOnTimeSetting.setVisibility(View.GONE);
                    mShareSetting.setVisibility(View.GONE);
                }

                // All three subtypes lose timing, countdown, max-on-time and share rows. Switch
                // binding is kept only for "9169".
                if (subType.equals("9169") || subType.equals("9179")
                        || subType.equals("9189")) {
                    mTimingSetting.setVisibility(View.GONE);
                    if (!subType.equals("9169")) {
                        mSwitchBindSetting.setVisibility(View.GONE);
                    }
                    mCountdownSetting.setVisibility(View.GONE);
                    mMaxOnTimeSetting.setVisibility(View.GONE);
                    mShareSetting.setVisibility(View.GONE);
                }

                if (mCoordinator != null && !mCoordinator.getProductModel().equals("EBG-010B")) {
                    mCoordinator.getProductModel().equals("EBJ-010B");
                }
            }
        }
        // From here the overrides apply to any type branch, and a later one wins over an earlier
        // one. For example, a type "10003" device that fails isCanShareWeChat still ends with the
        // share row visible, because that check runs first.
        if (subType.equals("9149")) {
            mSwitchBindSetting.setVisibility(View.GONE);
            mTimingSetting.setVisibility(View.GONE);
            mCountdownSetting.setVisibility(View.GONE);
            mMaxOnTimeSetting.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.GONE);
            settingPattern.setVisibility(View.GONE);
            mMessageSetting.setVisibility(View.GONE);
        }
        // 不能分享时隐藏分享
        if (!Utils.isCanShareWeChat(mDevice)) {
            mShareSetting.setVisibility(View.GONE);
        }

        if (mDevice.getType().equals("10003")) {
            settingPattern.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.VISIBLE);
        }

        // For one coordinator model the protection rows are hidden and the linkage row is forced
        // visible. That undoes any earlier hiding of the linkage row by subtype.
        if (mCoordinator != null && mCoordinator.getProductModel() != null) {
            if (mCoordinator.getProductModel().equals("THJ-010B")) {
                mOverCurrentSetting.setVisibility(View.GONE);
                mOverVoltageSetting.setVisibility(View.GONE);
                mOvertimeAlertSetting.setVisibility(View.GONE);
                mSettingLinkage.setVisibility(View.VISIBLE);
            }
        }
        if (Utils.getDeviceClass(mDevice.getSubType()) == 3
                || Utils.getDeviceClass(mDevice.getSubType()) == 4) {
            mCountdownSetting.setVisibility(View.GONE);
            mMaxOnTimeSetting.setVisibility(View.GONE);
            mCountdownSetting.setVisibility(View.GONE);
        }
        // Applies to light devices: type "00002" or subtype "9091". The control-type row is shown
        // for coordinators that isControlType accepts. The dimming-cycle row is shown for three
        // coordinator models or for "9091".
        if (mDevice.getType().equals("00002") || "9091".equals(mDevice.getSubType())) {
            if (mCoordinator != null && (mCoordinator.getProductModel().equals("THL-S64")
                    || isControlType(mCoordinator.getProductModel()) || "9091".equals(mDevice.getSubType()))) {
                if (isControlType(mCoordinator.getProductModel())) {
                    llControlType.setVisibility(View.VISIBLE);
                    // A light control type of "1" is shown as brightness plus colour temperature,
                    // and any other value as brightness only.
                    settingControlType.showMemberValue(ordinaryMember, "1".equals(mDevice.getLightControlType()) ?
                            getString(R.string.brightness) + "&" + getString(R.string.color_temp) : getString(R.string.brightness));
                    // For members the divider lines are hidden and the controller card loses its
                    // top margin. Others get a 15dp margin, which DensityUtils.dip2px converts to
                    // pixels.
                    flLine.setVisibility(ordinaryMember ? View.GONE : View.VISIBLE);
                    viewLine.setVisibility(ordinaryMember ? View.GONE : View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llControllerParent.getLayoutParams();
                    layoutParams.topMargin = ordinaryMember ? 0 : DensityUtils.dip2px(this, 15);
                    llControllerParent.setLayoutParams(layoutParams);
                }
                if (mCoordinator.getProductModel().equals("THL-S64")
                        || mCoordinator.getProductModel().equals("THL-S4")
                        || mCoordinator.getProductModel().equals("THL-H4")
                        || ("9091".equals(mDevice.getSubType()))) {
                    mDimmingCycle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llControlType.setVisibility(View.GONE);
            mDimmingCycle.setVisibility(View.GONE);
        }
        // The null check keeps this line safe even when the subtype is missing.
        if (null == mDevice.getSubType() || !mDevice.getSubType().equals("4003")) {
            settingFunctionAdjust.setVisibility(View.GONE);
        }
        // The role pass runs after every type rule so its hiding always wins. The one-model
        // binding override follows, and the card containers are computed last so they reflect each
        // row's final state.
        hideSettingsForMembersAndGuests();
        hideSwitchBindingForP9XCL();
        hideOrVisibleLinearLayout();
    }


    /**
     * Runs after the role pass and can only hide. For one coordinator model the switch-binding row
     * is removed whatever the type branches decided.
     */
    private void hideSwitchBindingForP9XCL() {
        if (mCoordinator != null && mCoordinator.getProductModel().equals("P9X-CL"))
            mSwitchBindSetting.setVisibility(View.GONE);
    }

    /**
     * Returns true when the model equals the product model of any of the seven listed
     * CoordinatorProductModel constants. equals is called on the constant's side, so a null model
     * returns false.
     */
    private boolean isControlType(String productModel) {
        return CoordinatorProductModel.P2DC.getProductModel().equals(productModel) ||
                CoordinatorProductModel.P2DS.getProductModel().equals(productModel)
                || CoordinatorProductModel.P4DC.getProductModel().equals(productModel)
                || CoordinatorProductModel.P4DS.getProductModel().equals(productModel)
                || CoordinatorProductModel.P8DC.getProductModel().equals(productModel)
                || CoordinatorProductModel.P8DS.getProductModel().equals(productModel)
                || CoordinatorProductModel.P9D.getProductModel().equals(productModel);
    }

    /**
     * Members and guests lose the delete button and every management row. llDeviceParent set here
     * is worked out again by hideOrVisibleLinearLayout, which runs next and looks at llDevice's
     * children.
     */
    private void hideSettingsForMembersAndGuests() {
        if (ordinaryMember || isGuestUser) {
            mBtnDelete.setVisibility(View.GONE);
            mNetworkSetting.setVisibility(View.GONE);
            mSwitchBindSetting.setVisibility(View.GONE);
            mMessageSetting.setVisibility(View.GONE);
            mCoordinatorSetting.setVisibility(View.GONE);
            mVariableRatioSetting.setVisibility(View.GONE);
            mParameterSetting.setVisibility(View.GONE);
            llDeviceParent.setVisibility(View.GONE);
            powerDataClearTv.setVisibility(View.GONE);
            mSettingLinkage.setVisibility(View.GONE);
            mShareSetting.setVisibility(View.GONE);
            settingFunctionAdjust.setVisibility(View.GONE);
            mOvertimeAlertSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 根据子项的显示或隐藏 控制父项
     */
    private void hideOrVisibleLinearLayout() {
        // 名称及图标条目
        if (getChildVisibleView(llName) > 0) {
            llNameParent.setVisibility(View.VISIBLE);
        } else {
            llNameParent.setVisibility(View.GONE);
        }
        // 设备控制条目
        if (getChildVisibleView(llController) > 0) {
            llControllerParent.setVisibility(View.VISIBLE);
        } else {
            llControllerParent.setVisibility(View.GONE);
        }
        // 电量及计费条目
        if (getChildVisibleView(llPower) > 0) {
            llPowerParent.setVisibility(View.VISIBLE);
        } else {
            llPowerParent.setVisibility(View.GONE);
        }
        // 绑定及联动条目
        if (getChildVisibleView(llSwitch) > 0 || llControlType.getVisibility() == View.VISIBLE) {
            llSwitchParent.setVisibility(View.VISIBLE);
        } else {
            llSwitchParent.setVisibility(View.GONE);
        }
        // 定时及倒计时条目
        if (getChildVisibleView(llTime) > 0) {
            llTimeParent.setVisibility(View.VISIBLE);
        } else {
            llTimeParent.setVisibility(View.GONE);
        }
        // 设备设置条目
        if (getChildVisibleView(llDevice) > 0) {
            llDeviceParent.setVisibility(View.VISIBLE);
        } else {
            llDeviceParent.setVisibility(View.GONE);
        }

    }

    /**
     * 获取子项中显式的控件数量
     *
     * @param linearLayout 父级layout
     * @return 子项中显式的控件数量
     */
    private int getChildVisibleView(LinearLayout linearLayout) {
        int count = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called from onResume and after the server setting is stored, so each call re-reads the
     * device, its setting record and its coordinator from the database. Visibility is set before
     * the values are filled in.
     */
    private void initValue() {
        deviceNo = getIntent().getStringExtra("device_no");
        if (deviceNo != null) {
            mDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            mDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
        }

        if (mDevice != null) {
            mDevSetting = mDevice.getSetting();
            //获得协调器
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(mDevice.getTerminalSequence());
        }

        // Without a device record, every later step would dereference null. The page shows the
        // device-not-found error and closes, and the return keeps the rest of the method from
        // running.
        if (mDevice == null) {
            ToastUtils.myToast(this, getResources().getString(R.string.ERROR_CODE_10030), false);
            finish();
            return;
        }

        setItemsVisibility();

        initDeviceValue();
        initHouseSettingValue();
        initDeviceTimeValue();
        initDeviceSettingValue();
        initHideStatus();
        initPassWordStatus();
    }

    /**
     * 初始化计费
     */
    private void initDeviceSettingValue() {
        if (mDevice != null && mDeviceSetting != null) {
            if ("6003".equals(mDevice.getSubType()) || "6013".equals(mDevice.getSubType())) {
                // For the two subtypes with a mode-choice row, an isReversal of "0" shows the
                // always-open label and any other value shows the always-closed label.
                if ("0".equals(mDevice.getIsReversal())) {
                    settingModeChoice.showMemberValue(ordinaryMember, getString(R.string.mode_always_open));
                } else {
                    settingModeChoice.showMemberValue(ordinaryMember, getString(R.string.mode_always_close));
                }
            }
            String switchBindNum = mDeviceSetting.getLinkageNum();
            // Each count row formats its count into the R.string.number template. The share count
            // is an int and is turned into a string first.
            mSettingLinkage.setValue(getResources().getString(R.string.number, switchBindNum));

            String settingPatternNum = mDeviceSetting.getPatternsNum();
            settingPattern.setValue(getResources().getString(R.string.number, settingPatternNum));
            int shareNum = mDeviceSetting.getTotalShareNum();

            mShareSetting.setValue(getResources().getString(R.string.number, shareNum + ""));
            String count = mDeviceSetting.getSwitchSettingNum();
            mSwitchBindSetting.setValue(getResources().getString(R.string.number, count));

            // A value of 0 shows the closed label. Any other value is put into the hours template,
            // so 3 is passed in as "3".
            int hours = mDeviceSetting.getTimeOutRemindInt();
            if (hours == 0) {
                mOvertimeAlertSetting.setValue(getResources().getString(R.string.wireless_close));
            } else {
                mOvertimeAlertSetting.setValue(String.format(getString(R.string.hours), String.valueOf(hours)));
            }
            // The price row is written only when the house setting exists and has a setting.
            // Calculation type "1" shows the unit price, the currency symbol and "/kWh". Type "2"
            // shows the dynamic-price label, and any other type leaves the row as it was.
            if (mCurHouseSetting != null) {
                if (mCurHouseSetting.getSetting() != null) {
                    if ("1".equals(mDeviceSetting.getCalculationType())) {
                        mPowerSetting.showMemberValue(ordinaryMember || isGuestUser, mDeviceSetting.getUnitPrice() + mCurHouseSetting.getTelsaNexCurrencySymbol() + "/kWh");
                    } else if ("2".equals(mDeviceSetting.getCalculationType())) {
                        mPowerSetting.showMemberValue(ordinaryMember || isGuestUser, getString(R.string.dynamic_price));
                    }
                }
            } else {
                mPowerSetting.showMemberValue(ordinaryMember || isGuestUser, getString(R.string.not_set));
            }

            // Both the calibration value and its unit come from SettingUtils, which is keyed by
            // the subtype parsed as an int. A non-numeric subtype throws here.
            mCalibrationSetting.showMemberValue(ordinaryMember || isGuestUser, SettingUtils.getCalibrationValue(mDeviceSetting.getCalibrateValue(), Integer.parseInt(mDevice.getSubType()))
                    + SettingUtils.getCalibrationUnit(Integer.parseInt(mDevice.getSubType())));
        }
    }

    /**
     * 初始化时间
     */
    private void initDeviceTimeValue() {
        if (mDevice != null) {
            if (mDeviceSetting != null) {
                mTimingSetting.setValue(getResources().getString(R.string.number, mDeviceSetting.getTimeSettingNum()));
            }
            TbDevCountDown tbDevCountDown = mDevice.getCountDown();
            TbDevLongestOpenTime tbDevLongestOpenTime = DeviceTaskHandler.getInstance().getDevLongestOpenTimeByDeviceNo(mDevice.getDeviceNo());
            // A countdown that is missing or "0" shows mDelayValues[2]. Any other delay is mapped
            // to an array position by SettingUtils.getDelayWheelIndex, and the short label at that
            // position is shown.
            if (tbDevCountDown != null && !tbDevCountDown.getDelayTime().equals("0")) {
                String currentDelay = tbDevCountDown.getDelayTime();
                mCountdownSetting.showMemberValue(ordinaryMember || isGuestUser, mDelayValues[SettingUtils.getDelayWheelIndex(currentDelay)]);
            } else {
                mCountdownSetting.showMemberValue(ordinaryMember || isGuestUser, mDelayValues[2]);
            }

            // The longest open time comes from a separate database lookup by device number. A
            // missing record or "0" shows the not-set label, and any other value is mapped into
            // mMaxOnTimeValues by SettingUtils.getMaxOnTimeWheelIndex.
            if (tbDevLongestOpenTime != null && !tbDevLongestOpenTime.getLot().equals("0")) {
                String currentDelay = tbDevLongestOpenTime.getLot();
                mMaxOnTimeSetting.showMemberValue(ordinaryMember || isGuestUser, mMaxOnTimeValues[SettingUtils.getMaxOnTimeWheelIndex(currentDelay)]);
            } else {
                mMaxOnTimeSetting.showMemberValue(ordinaryMember || isGuestUser, getString(R.string.not_set2));
            }
        }
    }


    /**
     * 初始化设备基础信息
     */
    private void initDeviceValue() {
        if (mDevice != null) {
            mDeviceName.showMemberValue(ordinaryMember || isGuestUser, mDevice.getName());
            // The icon resource is chosen from the type and subtype parsed as ints. Members and
            // guests see it without the edit arrow.
            deviceIcon.showMemberIcon(ordinaryMember || isGuestUser, DeviceIconUtils.getDeviceIconRes(Integer.parseInt(mDevice.getType()), Integer.parseInt(mDevice.getSubType())));
            TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(mDevice.getRoomNo());
            if (room != null) {
                // The unassigned label covers three cases: the device's room is the default room,
                // the floor-and-room name comes back empty, or no room matches the device's room
                // number.
                if (room.isDefault()) {
                    mRoomSetting.showMemberValue(ordinaryMember || isGuestUser, getResources().getString(R.string.not_assigned_device_room));
                } else {
                    String deviceFloorRoomName = FloorRoomNameParse.getDeviceFloorRoomName(this, mDevice);
                    if (TextUtils.isEmpty(deviceFloorRoomName)) {
                        mRoomSetting.showMemberValue(ordinaryMember || isGuestUser, getResources().getString(R.string.not_assigned_device_room));
                    } else {
                        mRoomSetting.showMemberValue(ordinaryMember || isGuestUser, deviceFloorRoomName);
                    }
                }
            } else {
                mRoomSetting.showMemberValue(ordinaryMember || isGuestUser, getResources().getString(R.string.not_assigned_device_room));
            }
            String loadsetting = mDevice.getValue("loadsetting");
            // A load setting of "0" is shown as "10A", and any other value gets an "A" suffix, so
            // "16" becomes "16A".
            if (loadsetting.equals("0")) {
                mOverCurrentSetting.showMemberValue(ordinaryMember || isGuestUser, "10A");
            } else {
                mOverCurrentSetting.showMemberValue(ordinaryMember || isGuestUser, loadsetting + "A");
            }
            String voverrunaction = mDevice.getValue("voverrunaction");
            String vlowersetting = mDevice.getValue("vlowersetting");
            String vuppersetting = mDevice.getValue("vuppersetting");
            // A voltage limit of "0" is replaced by the device's default. A range is shown only
            // when voverrunaction is "2": a lower "0" with a default of 190 and an upper "250"
            // shows "190-250V". Any other action shows the unopened label.
            if (vlowersetting.equals("0")) {
                vlowersetting = mDevice.getDefaultBelowVoltage() + "";
            }
            if (vuppersetting.equals("0")) {
                vuppersetting = mDevice.getDefaultOverVoltage() + "";
            }
            if (voverrunaction.equals("2")) {
                mOverVoltageSetting.showMemberValue(isGuestUser || ordinaryMember, vlowersetting + "-" + vuppersetting + "V");
            } else {
                mOverVoltageSetting.showMemberValue(isGuestUser || ordinaryMember, getString(R.string.device_unopen));
            }

            String periodvalue = mDevice.getValue("periodvalue");
            if (!periodvalue.isEmpty()) {
                // The period is scaled by 100 and cut to an int only to test for zero. "0.005"
                // becomes 0 and shows the immediate label, while "0.5" becomes 50 and shows the
                // original "0.5" in the seconds template. An empty value leaves the row unchanged.
                float value = (int) (Float.parseFloat(periodvalue) * 100);
                mDimmingCycle.showMemberValue(isGuestUser || ordinaryMember, value == 0 ? getResources().getString(R.string.immediately_like) : getResources().getString(R.string.seconds, periodvalue));
            }

        }
    }

    /**
     * Mirrors the stored hidden flag onto the switch. This overwrites any unconfirmed toggle each
     * time initValue runs.
     */
    private void initHideStatus() {
        if (mDevSetting != null) {
            boolean hiddenSetting = mDevSetting.isHidden();
            deviceHide.setChecked(hiddenSetting);
        }

    }

    private void initPassWordStatus() {
        if (mDevSetting != null) {
            boolean passWordLock = mDevSetting.isPasswordLock();
            setPassword.setChecked(passWordLock);
        }
    }

    /**
     * 初始化家庭设置
     */
    private void initHouseSettingValue() {
        if (mDevice != null && mCurHouseSetting != null) {
            SettingBean settingBean = mCurHouseSetting.getSetting();
            if ("9017".equals(mDevice.getSubType())) {
                String waterShowButton = settingBean == null ? null : settingBean.getWaterButtonShow();
                mHomePageShowingSetting.showMemberValue(isGuestUser || ordinaryMember, SettingUtils.getWaterShowButtonText(this, waterShowButton));
            } else {
                if (mCurHouseSetting.isEnergyButtonShow() && settingBean != null) {
                    String showButton = settingBean.getEnergyButtonTopShow();
                    String showBelowButton = settingBean.getEnergyButtonBelowShow();
                    mHomePageShowingSetting.showMemberValue(isGuestUser || ordinaryMember, SettingUtils.getShowButtonText(this, showButton));
                } else {
                    mHomePageShowingSetting.showMemberValue(isGuestUser || ordinaryMember, getString(R.string.not_used));
                }
            }


        }
    }

    /**
     * Handles every tappable row through one ButterKnife handler.
     */
    @OnClick({R.id.btn_delete, R.id.setting_wifi, R.id.setting_linkage, R.id.setting_pattern,
            R.id.setting_switch_bind, R.id.setting_coordinator, R.id.setting_power,
            R.id.setting_share, R.id.setting_timing, R.id.setting_message, R.id.setting_room, R.id.device_name,
            R.id.device_icon,
            R.id.setting_over_current, R.id.setting_over_voltage,
            R.id.setting_home_page_showing,
            R.id.setting_numerical_calibration, R.id.dimming_cycle,
            R.id.setting_countdown, R.id.setting_max_on_time, R.id.setting_overtime, R.id.setting_variable_ratio,
            R.id.power_data_clear_tv, R.id.setting_adjust_param, R.id.setting_mode_choice, R.id.setting_control_type,
            R.id.setting_function_adjust})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before anything else is checked.
        if (isFastClick()) {
            return;
        }
        if (mDevice == null) {
            return;
        }
        // Members and guests may open only the scene and timing pages. Every other tap stops here,
        // even when the row is visible.
        if ((ordinaryMember || isGuestUser) && !(view.getId() == R.id.setting_pattern || view.getId() == R.id.setting_timing)) return;
        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.setting_timing: // 定时模式选择
                showTimeView();
                break;
            case R.id.setting_message: // 消息
                showLogListView();
                break;
            case R.id.setting_share:
                showShareSettingView();
                break;
            case R.id.setting_switch_bind:
                // A shared device can't open the switch-binding page. A prompt explains why, and
                // the return skips the page.
                if (mDevSetting != null && mDevSetting.isSharedDevice()) {
                    //分享设备提示
                    DialogUtil.showPormptDialog(this, R.string.invalid_operator_shared_device, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    return;
                }
                showSwitchBindingSettingView();
                break;
            case R.id.setting_coordinator:
                showDeviceBelongSettingView();
                break;
            case R.id.setting_pattern:
                showSceneBelongSettingView();
                break;
            case R.id.setting_linkage:
                showLinkageBelongSettingView();
                break;
            case R.id.setting_power:
                showPowerPriceSettingView();
                break;
            case R.id.setting_home_page_showing:
                toButtonSetting();
                break;
            //房间
            case R.id.setting_room:
                toSettingRoom();
                break;
            case R.id.device_icon:
                toEditDeviceIcon();
                break;
            case R.id.device_name: // 名称
                toEditDeviceName();
                break;
            case R.id.setting_over_current: // 过流
                toOverCurrent();
                break;
            case R.id.setting_over_voltage: // 过压
                showOverVoltageView();
                break;

            case R.id.setting_numerical_calibration: // 数值标定
                showNumericalCalibrationSettingView();
                break;

            case R.id.dimming_cycle: // 调光周期
                toDimmingCycle();
                break;

            case R.id.setting_countdown: // 倒计时
                toCountDown();
                break;

            case R.id.setting_max_on_time: // 最长开启时间
                toMaxOnTime();
                break;

            case R.id.setting_overtime: // 超长未开
                // The overtime page is opened only once the device setting record is loaded.
                if (mDeviceSetting == null) {
                    break;
                }
                toSettingOverTime();
                break;
            case R.id.setting_variable_ratio: // 变比设置
                // When the system password has expired and the house uses total lock, the password
                // page opens and flag 0 tells checkPassWordState to open this page after a
                // successful check.
                if (SystemPasswordUtils.isExpiredPassword(this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()) {
                    showPassWordPage();
                    flag = 0;
                } else {
                    toVariableRationSetting();
                }
                break;
            case R.id.setting_wifi:
                showScanActivity();
                break;
            case R.id.power_data_clear_tv:
                showClearPowerDataDialog();
                break;


            case R.id.setting_adjust_param://参数调节
                showParameterAdjustmentView();
                break;
            case R.id.setting_mode_choice://模式选择
                toChoiceMode();
                break;
            case R.id.setting_control_type:
                showControlType();
                break;
            case R.id.setting_function_adjust:
                toFunctionAdjust();
                break;
        }
    }



    /**
     * Sends the new light control type for the current house. Only after the server accepts it are
     * the device and its row updated, so a failure leaves both at the old value. Type "0" is
     * labelled brightness and any other value brightness plus colour temperature.
     */
    private void setDeviceControlType(String deviceNo, String type) {
        if (mDevice != null && mCurHouseInfo != null) {
            showWaitDialog(R.string.wait_info);
            DeviceRequestUtils.setDeviceControlType(this, mCurHouseInfo.getHomeID(), deviceNo, type, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    ToastUtils.myToast(DeviceSettingActivity.this, R.string.control_type_change_success, true);
                    mDevice.setLightControlType(type);
                    DeviceTaskHandler.getInstance().put(mDevice);
                    settingControlType.setValue("0".equals(mDevice.getLightControlType()) ? DeviceSettingActivity.this.getString(R.string.brightness)
                            : DeviceSettingActivity.this.getString(R.string.brightness) + "&" + DeviceSettingActivity.this.getString(R.string.color_temp));
                }

                @Override
                public void onFail(Throwable t, String code) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void toChoiceMode() {
        Intent intent = new Intent(this, ChoiseModeActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void showParameterAdjustmentView() {
        Intent intent = new Intent(this, ParameterAdjustmentActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    /**
     * The first listener only dismisses the dialog. The confirm listener starts actionReset.
     */
    private void showClearPowerDataDialog() {

        DialogUtil.showWarningDialog(this, R.string.clear_data_title, R.string.delete_energy_data_content, (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            actionReset();
        });
    }


    /**
     * Each missing piece (house, home ID, device or device number) ends the call silently before
     * any dialog is shown. Success and failure each hide the wait dialog and show their own toast.
     */
    private void actionReset() {
        if (mCurHouseInfo == null) {
            return;
        }

        if (mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeNo = mCurHouseInfo.getHomeID();

        if (mDevice == null) {
            return;
        }

        if (mDevice.getDeviceNo() == null) {
            return;
        }

        String deviceNo = mDevice.getDeviceNo();


        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        StatisticsRequestUtils.reset(this, homeNo, "1", "4", deviceNo, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                ToastUtils.myToast(DeviceSettingActivity.this, R.string.clear_success, true);
            }

            @Override
            public void onFail(Throwable t, String code) {
                hideWaitDialog();
                ToastUtils.myToast(DeviceSettingActivity.this, R.string.clear_fail, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showLinkageBelongSettingView() {
        Intent intent = new Intent(this, LinkageBelongActivity.class);

        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    private void showSceneBelongSettingView() {
        Intent intent = new Intent(this, SceneBelongActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }


    /**
     * Fetches this device's setting from the server for the current house. The same guard chain as
     * actionReset applies, and the wait dialog opens only after every guard has passed.
     */
    private void actionGetSetting() {
        if (mCurHouseInfo == null) {
            return;
        }

        if (mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeNo = mCurHouseInfo.getHomeID();

        if (mDevice == null) {
            return;
        }

        if (mDevice.getDeviceNo() == null) {
            return;
        }

        String deviceNo = mDevice.getDeviceNo();


        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getSetting(this, homeNo, deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // Only the "setting" member of the reply body is used. When it is absent, no
                // background work starts and the page is not redrawn.
                JsonElement data = result.getBody().get("setting");
                if (data != null) {

                    // Parsing and database writes run on the thread-pool executor, off the main
                    // thread. onPostExecute runs on the main thread, where it closes the dialog
                    // and redraws the page.
                    new AsyncTask<Void, Void, Integer>() {

                        @Override
                        protected Integer doInBackground(Void... voids) {
                            try {
                                Gson gson = new Gson();
                                TbDeviceSetting deviceSetting = gson.fromJson(data, TbDeviceSetting.class);
                                if (deviceSetting != null) {
                                    deviceSetting.setDeviceNo(deviceNo);
                                    DeviceTaskHandler.getInstance().put(deviceSetting);

                                    // The parsed record replaces the field before the redraw, so
                                    // initValue draws the server values, though initValue also
                                    // re-reads this record from the database.
                                    mDeviceSetting = deviceSetting;

                                    if (mDevSetting != null) {
                                        mDevice.setHidden(deviceSetting.getHiddenSetting());

                                        mDevSetting.setHiddenSetting(deviceSetting.getHiddenSetting());
                                        // A count flag is true only for a non-null count above
                                        // zero, so "3" gives true and "0" or null gives false. A
                                        // non-numeric count throws, lands in the catch, and skips
                                        // the redraw.
                                        mDevSetting.setIsHaveTimeSetting(deviceSetting.getTimeSettingNum() != null && Integer.valueOf(deviceSetting.getTimeSettingNum()) > 0);
                                        mDevSetting.setIsHaveSwitchSetting(deviceSetting.getSwitchSettingNum() != null && Integer.valueOf(deviceSetting.getSwitchSettingNum()) > 0);

                                        boolean hasShared = false;

                                        // A device counts as shared when either its beacon share
                                        // count (parsed from a string) or its internet share count
                                        // is above zero.
                                        if (Integer.valueOf(deviceSetting.getBeaconShareNum()) > 0 || deviceSetting.getTotalInternetShareNum() > 0) {
                                            hasShared = true;
                                        }

                                        mDevSetting.setIsHaveBIShare(hasShared);
                                        mDevSetting.setBattery(deviceSetting.getBattery());

                                        DeviceTaskHandler.getInstance().put(mDevice);
                                        DeviceTaskHandler.getInstance().put(mDevSetting);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure returns -1, and onPostExecute then closes the dialog
                                // without redrawing.
                                return -1;

                            }

                            return 1;

                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Integer integer) {
                            super.onPostExecute(integer);
                            hideWaitDialog();
                            if (integer == 1) {
                                initValue();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                }
            }

            @Override
            public void onFail(Throwable t, String code) {
                // Code "10030" removes the device from the local database and closes the page. Any
                // other failure only closes the wait dialog.
                if ("10030".equals(code)) {
                    DeviceTaskHandler.getInstance().removeDeviceByNo(deviceNo);
                    onBackPressed();
                }
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 删除设备
     */
    private void showDeleteDialog() {
        DialogUtil.showWarningDialog(this, R.string.prompt,
                R.string.delete_message_device_setting, R.string.cancel, R.string.device_setting_delete_ok,
                (dialog, which) -> {
                }, (dialog, which) -> {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                        flag = 2;
                    } else {
                        deleteDevice(mDevice);
                    }
                });
    }

    private void deleteDevice(final TbDevice tbDevice) {
        if (tbDevice == null) {
            return;
        }

        TbHouseListInfo house = mCurHouseInfo;

        if (house == null) {
            return;
        }

        final String homeNo = house.getHomeID();

        final String deviceNo = tbDevice.getDeviceNo();

        showWaitDialog(R.string.loading_text_delete_device);

        // Deletion is sent as stopOrEnable with "0". Only a successful reply removes the local
        // record, sets the optional result and closes the page.
        DeviceRequestUtils.stopOrEnable(this, homeNo, deviceNo, "0", new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                DeviceTaskHandler.getInstance().removeDeviceByNo(deviceNo);

                if (needReplay) {
                    Intent data = new Intent();
                    data.putExtra("delete_device", true);
                    setResult(19, data);
                }

                onBackPressed();
            }

            @Override
            public void onFail(Throwable t, String code) {
                hideWaitDialog();
                // A failure code containing "10033" gets its own prompt, and any other code gets a
                // generic failure toast. code must be non-null for contains.
                if (code.contains("10033")) {
                    DialogUtil.showPormptDialog(DeviceSettingActivity.this, R.string.ERROR_CODE_10033_0, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    ToastUtils.myToast(DeviceSettingActivity.this, R.string.function_enable_fail, false);
                }


            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Clears three stored room and name preferences, then stores this device number and clears the
     * coordinator key before opening the scanner in manual-input mode.
     */
    private void showScanActivity() {
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_room_name",
                "coordinator_add_room_key", "");

        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_quick_room_name",
                "coordinator_add_quick_room_key", "");


        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_coor_device_name",
                "coordinator_add_coor_device_key", "");

        Intent intent = new Intent(this, QrcodeScanActivity.class);
        intent.putExtra("is_manual_input", true);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        SharedPreferenceUtils.saveSharedPreference(this, "ys_c_setting_name", "ys_c_setting_key", deviceNo);
        SharedPreferenceUtils.saveSharedPreference(this, "ys_c_coor_setting_name", "ys_c_coor_setting_key", "");
        startActivity(intent);
    }

    /**
     * 编辑设备的图标
     */
    private void toEditDeviceIcon() {
        if (ordinaryMember || isGuestUser) {
            return;
        }

        if (mDevSetting != null && mDevSetting.isSharedDevice()) {
            //分享设备提示
            DialogUtil.showPormptDialog(this, R.string.invalid_operator_shared_device);
            return;
        }

        Intent intent = new Intent(this, DeviceIconUpdateActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, EDIT_NAME_REQUEST);

    }

    /**
     * 编辑设备名称
     */
    private void toEditDeviceName() {
        if (ordinaryMember || isGuestUser) {
            return;
        }

        if (mDevSetting != null && mDevSetting.isSharedDevice()) {
            //分享设备提示
            DialogUtil.showPormptDialog(this, R.string.invalid_operator_shared_device);
            return;
        }


        Intent intent = new Intent(this, DeviceNameUpdateActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, EDIT_NAME_REQUEST);

    }

    private void showTimeView() {
        Intent intent = new Intent(this, TimeListActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    /**
     * Builds the picker list with the default room first. If the single rooms are A and B and the
     * default is D, the list is D, A, B, and a device in B gives index 2. Slot 0 is then
     * relabelled as unassigned.
     */
    private void toSettingRoom() {
        if (ordinaryMember || isGuestUser) {
            return;
        }
        rooms = RoomTaskHandler.getInstance().getSingleRoomsFromDB();
        rooms.add(0, RoomTaskHandler.getInstance().getDefaultRoomFromDB());
        mRoomValues = new String[rooms.size()];
        int index = 0;
        for (int i = 0; i < rooms.size(); i++) {
            mRoomValues[i] = FloorRoomNameParse.parseRoomName(this, rooms.get(i));
            if (rooms.get(i).getRoomNo().equals(mDevice.getRoomNo())) {
                index = i;
            }
        }
        //默认房间设置
        mRoomValues[0] = getString(R.string.not_assigned_device_room);
        Intent intent = new Intent(this, SettingOptionActivity.class);
        intent.putExtra("title", getString(R.string.room));
        intent.putExtra("device_no", mDevice.getDeviceNo());
        intent.putExtra("options", mRoomValues);
        // Sends the room objects along with their labels, so the picker's index lines up with both
        // rooms and mRoomValues.
        intent.putParcelableArrayListExtra("room", (ArrayList) rooms);
        intent.putExtra("option_type", TYPE_ROOM);
        intent.putExtra("selected_index", index);
        startActivityForResult(intent, OPTION_REQUEST_CODE);


    }

    private void toOverCurrent() {
        Intent intent = new Intent(this, OverCurrentActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);

    }


    private void toVariableRationSetting() {
        Intent intent = new Intent(this, VariableRationActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void toCountDown() {
        Intent intent = new Intent(this, CountDownActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }


    private void toDimmingCycle() {
        Intent intent = new Intent(this, DimmingCycleActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void toMaxOnTime() {
        Intent intent = new Intent(this, SetLongestOpenTimeActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    /**
     * The action string tells the button-setting page whether to edit the water layout ("9017") or
     * the energy layout.
     */
    private void toButtonSetting() {
        Intent intent = new Intent(this, ButtonSettingActivity.class);
        if ("9017".equals(mDevice.getSubType())) {
            intent.setAction("action_water");

        } else {
            intent.setAction("action_energy");

        }
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void toSettingOverTime() {
        Intent intent = new Intent(this, OverTimeActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void toFunctionAdjust() {
        Intent intent = new Intent(this, FunctionAdjustActivity.class);
        intent.putExtra("device_no", mDevice.getDeviceNo());
        startActivityForResult(intent, OPTION_REQUEST_CODE);
    }

    private void showPowerPriceSettingView() {
        Intent intent = new Intent(this, PowerPriceSelectActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    private void showOverVoltageView() {
        Intent intent = new Intent(this, OverVoltageActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    private void showShareSettingView() {
        Intent intent = new Intent(this, DeviceShareActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    /**
     * Passes the requested state straight to setDeviceHide. The switch's visual state is reverted
     * there if the request fails.
     */
    private void hideDevice(final boolean isHide) {
        Log.e("lake", "hideDevice: " + isHide);
        setDeviceHide(mDevice, isHide);
    }

    /**
     * Shows a two-entry picker where index 0 is brightness and 1 is brightness plus colour
     * temperature. The current type preselects its entry, and an empty type counts as 0. The
     * chosen index is sent as "0" or "1".
     */
    private void showControlType() {
        if (mDevice == null) {
            return;
        }
        String[] controlsArray = new String[2];
        controlsArray[0] = getString(R.string.brightness);
        controlsArray[1] = getString(R.string.brightness) + "&" + getString(R.string.color_temp);
        int oldLightControlType = 0;
        if (!mDevice.getLightControlType().isEmpty()) {
            oldLightControlType = Integer.parseInt(mDevice.getLightControlType());
        }
        DialogUtil.showPickerDialog(getSupportFragmentManager(), controlsArray, oldLightControlType, (index, index1, index2) -> {
            setDeviceControlType(deviceNo, String.valueOf(index));
        });
    }

    /**
     * Without a house setting, the lock request is sent at once with type 5. Otherwise the
     * password page opens first, and flag 1 makes checkPassWordState send it.
     */
    private void lockDevice() {
        if (mCurHouseSetting == null) {
            setDeviceLock(5, setPassword.isChecked(), deviceNo);
        } else {
            showPassWordPage();
            flag = 1;
        }
    }

    /**
     * On success the lock flag is saved to the device's stored setting and the switch is set to
     * match. Turning the lock on also marks single lock and lock use on the in-memory house
     * setting. On failure the switch is flipped back.
     */
    private void setDeviceLock(final int type, final boolean isLock, final String deviceNo) {
        final TbHouseListInfo house = mCurHouseInfo;
        if (house == null) {
            return;
        }

        String homeID = house.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);

        RequestUtils.setLockSetting(this, homeID, type + "", isLock ? "1" : "0", deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                TbDevSetting devSetting = mDevice.getSetting();
                NetWorkModule.getInstance().setDaoSession(mDevice);
                devSetting.setIsPasswordLock(isLock);
                setPassword.setChecked(isLock);
                DeviceTaskHandler.getInstance().put(devSetting);
                if (isLock) {
                    mCurHouseSetting.setLockSingle(true);
                    mCurHouseSetting.setLockUse(true);
                }
            }

            @Override
            public void onFail(Throwable t, String code) {
                hideWaitDialog();
                setPassword.setChecked(!isLock);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Hidden is encoded as "11111" and visible as "00000". The same string is written to both the
     * device setting and the device, and both are saved.
     */
    private void setDeviceHide(final TbDevice tbDevice, final boolean isHide) {
        if (tbDevice == null) {
            return;
        }

        final TbHouseListInfo house = mCurHouseInfo;

        if (house == null) {
            return;
        }

        final String homeNo = house.getHomeID();

        final String deviceNo = tbDevice.getDeviceNo();

        showWaitDialog(R.string.loading_text_setting);

        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(homeNo)) {
            return;
        }

        DeviceRequestUtils.setHidden(this, homeNo, deviceNo, isHide ? "11111" : "00000", new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                TbDevSetting devSetting = tbDevice.getSetting();
                NetWorkModule.getInstance().setDaoSession(tbDevice);
                devSetting.setHiddenSetting(isHide ? "11111" : "00000");
                tbDevice.setHidden(isHide ? "11111" : "00000");
                DeviceTaskHandler.getInstance().put(devSetting);
                DeviceTaskHandler.getInstance().put(tbDevice);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(Throwable t, String code) {
                hideWaitDialog();
                // Undoes the toggle the user made, so the switch again matches the stored state.
                deviceHide.setChecked(!deviceHide.isChecked());
            }
        });
    }

    /**
     * Opens the log list for this device only: message type 4, type "R" and the device number,
     * with the device's name as title.
     */
    private void showLogListView() {
        Intent intent = new Intent(this, LogListActivity.class);

        intent.putExtra("message_type", 4);
        intent.putExtra("type", "R");
        intent.putExtra("type_no", mDevice.getDeviceNo());
        intent.putExtra("title", mDevice.getName());
        startActivity(intent);
    }

    private void showNumericalCalibrationSettingView() {
        Intent intent = new Intent(this, NumericalCalibrationActivity.class);
        intent.putExtra("device_no", deviceNo);
        startActivity(intent);
    }

    /**
     * Tapping does nothing without a coordinator. Otherwise the page lists devices under the
     * coordinator with this terminal sequence.
     */
    private void showDeviceBelongSettingView() {
        if (mCoordinator == null) {
            return;
        }
        Intent intent = new Intent(this, DeviceBelongActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        intent.putExtra("belong_coordinator", true);
        startActivity(intent);
    }

    /**
     * The page reports its new count through OPTION_REQUEST_BINDING, and onActivityResult writes
     * that count into mDeviceSetting.
     */
    private void showSwitchBindingSettingView() {
        Intent intent = new Intent(this, SwitchBindingActivity.class);
        intent.putExtra("device_no", deviceNo);
        intent.putExtra("bind_type", "R");
        startActivityForResult(intent, OPTION_REQUEST_BINDING);
    }

    /**
     * Resumes the action recorded in flag after the password page. A failed check for the lock
     * switch reverts the switch. A failed check for the other two actions does nothing.
     */
    @Override
    public void checkPassWordState(boolean isSetPassWordState) {
        super.checkPassWordState(isSetPassWordState);
        if (flag == 0) {
            if (isSetPassWordState) {
                toVariableRationSetting();
            }
        } else if (flag == 1) {
            if (isSetPassWordState) {
                setDeviceLock(5, setPassword.isChecked(), deviceNo);
            } else {
                setPassword.setChecked(!setPassword.isChecked());
            }
        } else if (flag == 2) {
            if (isSetPassWordState) {
                deleteDevice(mDevice);
            }
        }

    }

    /**
     * The layout must be set before init, because init binds and uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Redraws from the local database on every return to the page, including the first start right
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initValue();
    }
}
