/*
 * Shows and edits the settings of the one coordinator passed in the launching intent. init binds
 * the setting rows and shows or hides them by the coordinator's product model and ISP value. It
 * then draws cached values from the local TerminalSetting record through setLayouts, and starts
 * GetCoordinatorInfoTask, which redraws once the server answers with 200. Row clicks open child
 * screens, mostly passing mCoordinator under the "coordinator" extra, and onActivityResult redraws
 * or finishes depending on what they return. Deletion goes through a confirm dialog, an optional
 * password check and DeleteCoordinatorTask, which for one model removes its camera devices through
 * EZOpenSDK before asking the server to delete the coordinator.
 */
package com.telsanex.v3.main.coordinator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.TerminalSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.model.YingShi;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.home.SettingOptionActivity;
import com.telsanex.v3.main.setting.general.WebViewActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.voice.VoiceWifiConfigActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CoordinatorSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = "CoordinatorSettingActivity";

    public static final int SETTING_REQUEST_CODE = 999;
    /**
     * Request codes tell onActivityResult which child returned. UPDATE_SETTING_REQUEST_CODE is
     * shared by the screens that edit the stored record, and its result may also carry a
     * replacement terminal sequence. LOCAL_SCENE_REQUEST_CODE brings back a scene count.
     */
    private static final int UPDATE_SETTING_REQUEST_CODE = 666;
    private static final int LOCAL_SCENE_REQUEST_CODE = 536;

    // 协调器信息
    private Coordinator mCoordinator;
    // 终端配置
    private TerminalSetting mTerminalSetting;

    /**
     * Each AsyncTask here makes this visible in onPreExecute and hides it in onPostExecute, so it
     * shows while either request runs.
     */
    private ProgressBar mProgressBar;

    /**
     * These are used only for the product image in the header. The manufacturer row's logo goes
     * through ItemDeviceSetting.setLogo instead.
     */
    private DisplayImageOptions mOptionsIcon;
    private ImageLoader mImageLoader;

    /**
     * Each row is an ItemDeviceSetting whose child views R.id.value (text) and R.id.right_image
     * (trailing image) are looked up with findViewById and changed below.
     */
    private ItemDeviceSetting mManufacturerSetting;
    private ItemDeviceSetting mPositionSetting;
    private ItemDeviceSetting mReplaceSetting;
    private ItemDeviceSetting mSearchSetting;
    private ItemDeviceSetting mEnableFunctionSetting;
    private ItemDeviceSetting mFirmwareUpdateSetting;
    private ItemDeviceSetting mLocalSceneSetting;
    private ItemDeviceSetting mIndicatorSolutionsSetting;
    private ItemDeviceSetting mTelecomOperatorSetting;
    private ItemDeviceSetting mSimCardNumberSetting;
    private ItemDeviceSetting mMACSetting;
    private ItemDeviceSetting mWifiConfigSetting;
    private ItemDeviceSetting mControlAreaSetting;
    private ItemDeviceSetting mUsageSetting;

    /**
     * These two rows are shown only for model YZS-010A. onClick has no case for them, so tapping
     * them does nothing.
     */
    private ItemDeviceSetting mBatteryPowerSetting;
    private ItemDeviceSetting mSnSetting;

    /**
     * The value labels are found once in init, so setLayouts and onActivityResult can change their
     * text without searching the rows again.
     */
    private HelveticaTextView mNameTextView;
    private HelveticaTextView mPositionTextView;
    private HelveticaTextView mEnableFunctionTextView;
    private HelveticaTextView mFirmwareTextView;
    private HelveticaTextView mLocalSceneTextView;
    private HelveticaTextView mControlAreaTextView;
    private HelveticaTextView mBatteryPowerTextView;
    private HelveticaTextView mSnTextView;

    private ImageView mLogoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_setting);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.coordinator_setting);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.coordinator_setting);

        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Utils.getImageOptions(1) picks the display options used when setLayouts loads the
        // product image.
        mImageLoader = MyApplication.getImageLoader(this);
        mOptionsIcon = Utils.getImageOptions(1);

        mManufacturerSetting = (ItemDeviceSetting) findViewById(R.id.setting_manufacturer);
        mPositionSetting = (ItemDeviceSetting) findViewById(R.id.setting_position);
        mReplaceSetting = (ItemDeviceSetting) findViewById(R.id.setting_replace);
        mSearchSetting = (ItemDeviceSetting) findViewById(R.id.setting_search);
        mEnableFunctionSetting = (ItemDeviceSetting) findViewById(R.id.setting_function_enable);
        mFirmwareUpdateSetting = (ItemDeviceSetting) findViewById(R.id.setting_firmware_update);
        mLocalSceneSetting = (ItemDeviceSetting) findViewById(R.id.setting_local_scene);
        mIndicatorSolutionsSetting = (ItemDeviceSetting) findViewById(R.id.setting_indicator_solutions);
        mTelecomOperatorSetting = (ItemDeviceSetting) findViewById(R.id.setting_telecom_operators);
        mSimCardNumberSetting = (ItemDeviceSetting) findViewById(R.id.setting_sim_card_number);
        mMACSetting = (ItemDeviceSetting) findViewById(R.id.setting_mac);
        mWifiConfigSetting = (ItemDeviceSetting) findViewById(R.id.setting_wifi);
        mControlAreaSetting = (ItemDeviceSetting) findViewById(R.id.setting_control_area);
        mUsageSetting = (ItemDeviceSetting) findViewById(R.id.setting_usage);

        mBatteryPowerSetting = (ItemDeviceSetting) findViewById(R.id.setting_battery_power);
        mSnSetting = (ItemDeviceSetting) findViewById(R.id.setting_sn);

        // All rows, the delete button and the icon area share this activity as their listener, and
        // onClick dispatches on the view id.
        mManufacturerSetting.setOnClickListener(this);
        mPositionSetting.setOnClickListener(this);
        mReplaceSetting.setOnClickListener(this);
        mSearchSetting.setOnClickListener(this);
        mEnableFunctionSetting.setOnClickListener(this);
        mFirmwareUpdateSetting.setOnClickListener(this);
        mLocalSceneSetting.setOnClickListener(this);
        mIndicatorSolutionsSetting.setOnClickListener(this);
        mTelecomOperatorSetting.setOnClickListener(this);
        mSimCardNumberSetting.setOnClickListener(this);
        mMACSetting.setOnClickListener(this);
        mWifiConfigSetting.setOnClickListener(this);
        mControlAreaSetting.setOnClickListener(this);
        mUsageSetting.setOnClickListener(this);
        mBatteryPowerSetting.setOnClickListener(this);
        mSnSetting.setOnClickListener(this);

        findViewById(R.id.btn_delete).setOnClickListener(this);

        findViewById(R.id.icon_layout).setOnClickListener(this);

        // The indicator solutions row appears only for the seven THR models listed. Any other
        // model string hides it.
        if (mCoordinator.getProductModel().equals("THR-R8")
                || mCoordinator.getProductModel().equals("THR-R8C")
                || mCoordinator.getProductModel().equals("THR-R8CP")
                || mCoordinator.getProductModel().equals("THR-R8P")
                || mCoordinator.getProductModel().equals("THR-R7")
                || mCoordinator.getProductModel().equals("THR-R8P2")
                || mCoordinator.getProductModel().equals("THR-R8CP2")) {
            mIndicatorSolutionsSetting.setVisibility(View.VISIBLE);
        } else {
            mIndicatorSolutionsSetting.setVisibility(View.GONE);
        }

        // The ISP rows start from the intent's coordinator. An empty value or "0" hides the
        // operator and SIM rows. "1", "2" and "3" pick one of three operator strings, and any
        // other value shows default_str. setLayouts repeats this from the stored record, so once a
        // record exists, its ISP value decides.
        if(!mCoordinator.getIsp().isEmpty() && !mCoordinator.getIsp().equals("0")) {
            mTelecomOperatorSetting.setVisibility(View.VISIBLE);
            mSimCardNumberSetting.setVisibility(View.VISIBLE);

            // The operator and SIM rows are display-only, so their trailing images are hidden.
            mTelecomOperatorSetting.findViewById(R.id.right_image).setVisibility(View.GONE);
            mSimCardNumberSetting.findViewById(R.id.right_image).setVisibility(View.GONE);

            int operators = R.string.default_str;
            if(mCoordinator.getIsp().equals("1")) {
                operators = R.string.china_mobile;
            } else if (mCoordinator.getIsp().equals("2")) {
                operators = R.string.china_unicom;
            } else if (mCoordinator.getIsp().equals("3")) {
                operators = R.string.china_telecom;
            }
            HelveticaTextView operatorView = (HelveticaTextView) mTelecomOperatorSetting.findViewById(R.id.value);
            operatorView.setText(operators);

            HelveticaTextView simCardNumberView = (HelveticaTextView) mSimCardNumberSetting.findViewById(R.id.value);
            simCardNumberView.setText(mCoordinator.getSim());
        } else {
            mTelecomOperatorSetting.setVisibility(View.GONE);
            mSimCardNumberSetting.setVisibility(View.GONE);
        }

        // The replace row is offered only for the models listed. Its screen returns through
        // UPDATE_SETTING_REQUEST_CODE, and that result can finish this activity.
        if (mCoordinator.getProductModel().equals("THP-S8")
                || mCoordinator.getProductModel().equals("THP-S16")
                || mCoordinator.getProductModel().equals("THL-S4")
                || mCoordinator.getProductModel().equals("THL-S4")
                || mCoordinator.getProductModel().equals("THR-R8CP")
                || mCoordinator.getProductModel().equals("THR-R7")
                || mCoordinator.getProductModel().equals("THP-H9C")) {
            mReplaceSetting.setVisibility(View.VISIBLE);
        } else {
            mReplaceSetting.setVisibility(View.GONE);
        }

        // The battery and serial rows belong only to YZS-010A. setLayouts fills them only for that
        // model as well.
        if (mCoordinator.getProductModel().equals("YZS-010A")) {
            mBatteryPowerSetting.setVisibility(View.VISIBLE);
            mSnSetting.setVisibility(View.VISIBLE);
        } else {
            mBatteryPowerSetting.setVisibility(View.GONE);
            mSnSetting.setVisibility(View.GONE);
        }

        // These four models get no firmware row; every other model shows it. So YZS-010A shows
        // battery and serial rows but no firmware row.
        if (mCoordinator.getProductModel().equals("YSV-010A")
                || mCoordinator.getProductModel().equals("THV-010B")
                || mCoordinator.getProductModel().equals("YZS-010A")
                || mCoordinator.getProductModel().equals("UHK-010A")) {
            // 隐藏 固件更新
            mFirmwareUpdateSetting.setVisibility(View.GONE);
        } else {
            // 显示 固件更新
            mFirmwareUpdateSetting.setVisibility(View.VISIBLE);
        }

        // For every model other than THV-010B, the position and enable-function rows are not
        // touched here, so they keep the visibility set in the layout.
        if (mCoordinator.getProductModel().equals("THV-010B")) {
            // 妙控宝 隐藏 使能功能 修改位置
            mEnableFunctionSetting.setVisibility(View.GONE);
            mPositionSetting.setVisibility(View.GONE);
            // 显示 配置WiFi 控制区域 使用说明
            mWifiConfigSetting.setVisibility(View.VISIBLE);
            mControlAreaSetting.setVisibility(View.VISIBLE);
            mUsageSetting.setVisibility(View.VISIBLE);
        } else {
            // 隐藏 配置WiFi 控制区域 使用说明
            mWifiConfigSetting.setVisibility(View.GONE);
            mControlAreaSetting.setVisibility(View.GONE);
            mUsageSetting.setVisibility(View.GONE);
        }

        // Search is offered only for THC-010A. It is started without a result, so returning from
        // it does not redraw.
        if (mCoordinator.getProductModel().equals("THC-010A")) {
            mSearchSetting.setVisibility(View.VISIBLE);
        } else {
            mSearchSetting.setVisibility(View.GONE);
        }

        mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);
        // Except for the name label, each label is the R.id.value child of its row.
        mPositionTextView = (HelveticaTextView) mPositionSetting.findViewById(R.id.value);
        mEnableFunctionTextView = (HelveticaTextView) mEnableFunctionSetting.findViewById(R.id.value);
        mFirmwareTextView = (HelveticaTextView) mFirmwareUpdateSetting.findViewById(R.id.value);
        mLocalSceneTextView = (HelveticaTextView) mLocalSceneSetting.findViewById(R.id.value);
        mControlAreaTextView = (HelveticaTextView) mControlAreaSetting.findViewById(R.id.value);
        mBatteryPowerTextView = (HelveticaTextView) mBatteryPowerSetting.findViewById(R.id.value);
        mSnTextView = (HelveticaTextView) mSnSetting.findViewById(R.id.value);

        // Battery and serial values are display-only, so their trailing images are hidden.
        mBatteryPowerSetting.findViewById(R.id.right_image).setVisibility(View.GONE);
        mSnSetting.findViewById(R.id.right_image).setVisibility(View.GONE);

        mLogoImageView = (ImageView) findViewById(R.id.img_icon);

        // Cached values are drawn first, so the screen is filled before the server refresh below
        // finishes.
        setLayouts();

        // The thread pool executor lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new GetCoordinatorInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Redraws values from the first local TerminalSetting row whose terminal_sequence equals the
     * coordinator's. If no row matches, nothing changes, and mTerminalSetting keeps its previous
     * value, which is null before the first match. The method reads only the local store. Callers
     * therefore run it after anything that may have written that row: init, a successful refresh,
     * and returns from child screens.
     */
    private void setLayouts() {
        List<TerminalSetting> terminalSettings = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", mCoordinator.getTerminalSequence());
        if (terminalSettings.size() > 0) {
            mTerminalSetting = terminalSettings.get(0);

            mNameTextView.setText(mTerminalSetting.getName());
            mPositionTextView.setText(mTerminalSetting.getDescribe());
            // Shows used over total. For example, 3 used of 8 gives "3/8".
            mEnableFunctionTextView.setText(mTerminalSetting.getUseNumber() + "/" + mTerminalSetting.getAllNumber());
            mFirmwareTextView.setText(mTerminalSetting.getCurrentVersion());
            // Both image addresses are built by appending the stored file names to fixed base
            // paths. The logo goes to the manufacturer row, and the product picture goes to the
            // header icon.
            mManufacturerSetting.setLogo("http://img.vendor.example/controller/ProductLogo/" + mTerminalSetting.getSmallLogo());
            mImageLoader.displayImage("http://img.vendor.example/controller/ProductsmallImg/" + mTerminalSetting.getProductImage(), mLogoImageView, mOptionsIcon);
            // The red dot marks an upgrade only when getHasUpgrade is exactly "1". Any other value
            // hides it.
            if (mTerminalSetting.getHasUpgrade().equals("1")) {
                mFirmwareUpdateSetting.setRedDotVisible(View.VISIBLE);
            } else {
                mFirmwareUpdateSetting.setRedDotVisible(View.GONE);
            }

            // The local scene row is hidden unless the record supports local patterns. When it is
            // shown, a sync number above zero turns on its red dot.
            if (mTerminalSetting.isSupportLocalPattern()) {
                mLocalSceneSetting.setVisibility(View.VISIBLE);
                mLocalSceneTextView.setText(mTerminalSetting.getLocalPatternNumber());
                // 本地情景是否有变化
                if (mTerminalSetting.getSyncNumberInt() > 0) {
                    mLocalSceneSetting.setRedDotVisible(View.VISIBLE);
                } else {
                    mLocalSceneSetting.setRedDotVisible(View.GONE);
                }
            } else {
                mLocalSceneSetting.setVisibility(View.GONE);
            }

            // Same ISP rules as in init, now from the stored record, so these values replace the
            // ones init drew from the intent.
            if(!mTerminalSetting.getIsp().isEmpty() && !mTerminalSetting.getIsp().equals("0")) {
                mTelecomOperatorSetting.setVisibility(View.VISIBLE);
                mSimCardNumberSetting.setVisibility(View.VISIBLE);

                mTelecomOperatorSetting.findViewById(R.id.right_image).setVisibility(View.GONE);
                mSimCardNumberSetting.findViewById(R.id.right_image).setVisibility(View.GONE);

                int operators = R.string.default_str;
                if(mTerminalSetting.getIsp().equals("1")) {
                    operators = R.string.china_mobile;
                } else if (mTerminalSetting.getIsp().equals("2")) {
                    operators = R.string.china_unicom;
                } else if (mTerminalSetting.getIsp().equals("3")) {
                    operators = R.string.china_telecom;
                }
                HelveticaTextView operatorView = (HelveticaTextView) mTelecomOperatorSetting.findViewById(R.id.value);
                operatorView.setText(operators);

                HelveticaTextView simCardNumberView = (HelveticaTextView) mSimCardNumberSetting.findViewById(R.id.value);
                simCardNumberView.setText(mTerminalSetting.getSim());
            } else {
                mTelecomOperatorSetting.setVisibility(View.GONE);
                mSimCardNumberSetting.setVisibility(View.GONE);
            }

            // An empty MAC hides the row. A non-empty one is shown as read-only text.
            if(!mTerminalSetting.getMac().isEmpty()) {
                mMACSetting.setVisibility(View.VISIBLE);
                mMACSetting.findViewById(R.id.right_image).setVisibility(View.GONE);

                HelveticaTextView macView = (HelveticaTextView) mMACSetting.findViewById(R.id.value);
                macView.setText(mTerminalSetting.getMac());

                // With the SIM row hidden, the MAC row gets its own 15dp top margin, converted to
                // pixels with the display density (at density 2.0 that is 30px). Later calls only
                // add this margin and never reset it.
                if (mSimCardNumberSetting.getVisibility() == View.GONE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMACSetting.getLayoutParams();
                    layoutParams.topMargin = (int) (15 * getResources().getDisplayMetrics().density);
                }
            } else {
                mMACSetting.setVisibility(View.GONE);
            }

            // The battery label uses the stored percentage string. At 10 or below it turns red:
            // "8" shows "8%" in red, while "55" shows "55%" in gray. Null or empty clears the
            // label. The string must parse as an integer.
            if (mCoordinator.getProductModel().equals("YZS-010A")) {
                mSnTextView.setText(mTerminalSetting.getYzSn());

                String yzbattery = mTerminalSetting.getYzBattery();
                Log.d("flag","-------------->setLayouts: yzbattery2222222"+ yzbattery);
                if(yzbattery != null &&!yzbattery.equals("")){
                    if (Integer.valueOf(yzbattery) <= 10) {
                        mBatteryPowerTextView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mBatteryPowerTextView.setTextColor(getResources().getColor(R.color.right_light_gray));
                    }
                    mBatteryPowerTextView.setText(yzbattery+"%");
                }else{
                    mBatteryPowerTextView.setText("");
                }
                mSnTextView.setText(mTerminalSetting.getYzSn());
            }

            // XbType "0" means the whole house. With "1", XbTypeNo is a room number, shown as
            // floor plus room name, and the label is left as is if no room matches. With "2",
            // XbTypeNo is a floor: blank shows the nameless-floor text, "0" shows "G", and "3"
            // shows "3F". Any other type leaves the label unchanged.
            if (mCoordinator.getProductModel().equals("THV-010B")) {
                // 妙控宝 显示 控制区域
                if (mTerminalSetting.getXbType().equals("0")) {
                    mControlAreaTextView.setText(R.string.overall_room);
                } else if (mTerminalSetting.getXbType().equals("1")) {
                    Room room = new RoomAct(CoordinatorSettingActivity.this)
                            .getRoomByRoomNo(mTerminalSetting.getXbTypeNo());
                    if (room != null) {
                        mControlAreaTextView.setText(Utils.arabic2ChineseFloor(CoordinatorSettingActivity.this,
                                room.getFloor()) + room.getName());
                    }
                } else if (mTerminalSetting.getXbType().equals("2")) {
                    if (mTerminalSetting.getXbTypeNo() == null || mTerminalSetting.getXbTypeNo().trim().isEmpty()) {
                        mControlAreaTextView.setText(R.string.nameless_floor);
                    } else {
                        if (mTerminalSetting.getXbTypeNo().equals("0")) {
                            mControlAreaTextView.setText("G");
                        } else {
                            mControlAreaTextView.setText(mTerminalSetting.getXbTypeNo() + "F");
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除协调器
     */
    class DeleteCoordinatorTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Stays -1 unless the camera SDK throws. onPostExecute then uses it to pick an SDK error
         * message instead of showing the plain result code.
         */
        private int YingShiErrorCode = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returns -1 when a YSV-010A coordinator has no devices in the local store, and 9099 when
         * removing a camera device fails. Otherwise it returns whatever delCoordByTerSeqFromServer
         * gives. flag starts true, so every other model goes straight to server deletion.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(CoordinatorSettingActivity.this).getUser();

            boolean flag = true;

            // For YSV-010A, each device under the coordinator is removed from the camera cloud
            // first. flag is reset to false so that server deletion runs only if this step gets
            // through.
            if (mCoordinator.getProductModel().equals("YSV-010A")) {
                flag = false;
                List<Device> devices = new CoordAct(CoordinatorSettingActivity.this)
                        .getCoordDevicesFromDB(mCoordinator.getCoordSequence());

                if (devices == null || devices.size() < 1) {
                    // 该协调器下没有设备
                    return -1;
                }

                try {
                    // Each device fetches its own token from the server, and the SDK token is
                    // replaced before that device's delete. A device whose token or id is null
                    // counts as done. A false delete result stops the loop with 9099, and the
                    // server is not called.
                    for (Device device : devices) {
                        // 同步萤石AccessToken
                        YingShi act = new CoordAct(CoordinatorSettingActivity.this)
                                .syncYingShiAccessToken(user.getUserAccount(), user.getPassword(), device.getDeviceNo());

                        if (act.getBody().getYsAccessToken().getAccessToken() != null
                                && act.getBody().getYsDeviceMapping().getDeviceId() != null) {
                            // 有AccessToken
                            // 重新设置AccessToken
                            EZOpenSDK.getInstance().setAccessToken(act.getBody().getYsAccessToken().getAccessToken());
                            // 删除萤石设备
                            boolean result = EZOpenSDK.getInstance().deleteDevice(act.getBody().getYsDeviceMapping().getDeviceSerial());
                            if (result) {
                                flag = true;
                            } else {
                                return 9099;
                            }
                        } else {
                            flag = true;
                        }
                    }
                } catch (BaseException e) {
                    // Any SDK exception ends the loop and records its error code. Code 120018 is
                    // the only value that still lets server deletion go ahead.
                    e.printStackTrace();
                    ErrorInfo errorInfo = e.getObject();
                    LogUtil.debugLog(TAG, errorInfo.toString());
                    YingShiErrorCode = errorInfo.errorCode;
                    flag = false;
                    if (errorInfo.errorCode == 120018) {
                        flag = true;
                    }
                }
            }
            // flag is true here for every model other than YSV-010A, after a loop with no failed
            // delete, or after exception 120018.
            if (flag) {
                // 删除服务器上的协调器
                return new CoordAct(CoordinatorSettingActivity.this)
                        .delCoordByTerSeqFromServer(user.getUserAccount(), user.getPassword(), mCoordinator);
            } else {
                // 萤石删除设备失败
                return 9099;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Results are handled in this order: -1 shows the no-device alert, 1 closes with
            // success, and 225 shows coord_delete_error. Anything else is reported as a failure.
            mProgressBar.setVisibility(View.GONE);

            if (integer == -1) {
                AlertUtil.showAlert(CoordinatorSettingActivity.this,R.string.invalid_delete_ying_shi_coordinator);
                return;
            }

            // On success, HomeFragment.sNeedUpdate is set, and the launching intent is returned
            // with delete_coordinator=true before closing.
            if (integer == 1) {
                // 成功
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("delete_coordinator", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (integer == 225){
                AlertUtil.showDialog(CoordinatorSettingActivity.this, getResources().getString(R.string.coord_delete_error));
            }else {
                // 删除失败
                // 判断是否有萤石错误码
                if (YingShiErrorCode != -1) {
                    // The message is found by a resource name built from the result code; for
                    // example, 9099 looks up ERROR_CODE_9099. getIdentifier returns 0 when no such
                    // string exists, and ERROR_CODE_99 is used then. The SDK code is appended
                    // after the message.
                    String strName = "ERROR_CODE_" + integer;
                    int resId = getResources().getIdentifier(strName, "string", getPackageName());
                    String strValue = getResources().getString(resId != 0 ? resId : getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName()));
                    AlertUtil.showDialog(CoordinatorSettingActivity.this, strValue + " " + YingShiErrorCode);
                    return;
                }
                // With no SDK code, the numeric result goes to the integer overload of
                // AlertUtil.showDialog.
                AlertUtil.showDialog(CoordinatorSettingActivity.this, integer);
            }
        }
    }

    /**
     * 弹出对话框
     */
    private void showDeleteDialog() {
        // Deletion starts only from the positive button. Cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If the password has expired and the user's lock setting is on, an
                        // unstarted DeleteCoordinatorTask is handed to the password dialog instead
                        // of being run here. Otherwise it runs at once on the thread pool. Each
                        // path builds a new task, because an AsyncTask instance can execute only
                        // once.
                        if (Utils.isExpiredPassword(CoordinatorSettingActivity.this)
                                && new UserAct(CoordinatorSettingActivity.this).getUser().isLockSetting()) {
                            DialogUtils.showPasswordDialog(CoordinatorSettingActivity.this,
                                    1, new DeleteCoordinatorTask(), null, null, null);
                        } else {
                            new DeleteCoordinatorTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // The request code each case uses decides how onActivityResult reacts when that screen
        // returns.
        switch (v.getId()) {
            case R.id.icon_layout: {
                // 点击头像 修改设备名称
                Intent nameIntent = new Intent(CoordinatorSettingActivity.this, ModifyNameActivity.class);
                nameIntent.putExtra("coordinator", mCoordinator);
                // Uses UPDATE_SETTING_REQUEST_CODE, so the name is redrawn from the local record
                // on return.
                startActivityForResult(nameIntent, UPDATE_SETTING_REQUEST_CODE);
            }
            break;

            case R.id.setting_manufacturer: {
                // 生产商
                startActivityForResult(new Intent(this, ManufacturerActivity.class)
                        .putExtra("coordinator", mCoordinator), UPDATE_SETTING_REQUEST_CODE);
                break;
            }

            case R.id.setting_wifi: {
                // 妙控宝 配置WiFi
                Intent voiceWiFiIntent = new Intent(this, VoiceWifiConfigActivity.class);
                // The WiFi screen gets only the ThinkID and the is_config_wifi flag, not the
                // coordinator object.
                voiceWiFiIntent.putExtra("ThinkID", mCoordinator.getThinkId());
                voiceWiFiIntent.putExtra("is_config_wifi", true);
                startActivityForResult(voiceWiFiIntent, 100);
                break;
            }

            case R.id.setting_position: {
                // 位置
                startActivityForResult(new Intent(this, PositionActivity.class)
                        .putExtra("coordinator", mCoordinator),UPDATE_SETTING_REQUEST_CODE);
                break;
            }

            case R.id.setting_replace: {
                // 替换设备
                startActivityForResult(new Intent(this, ReplaceCoordinatorActivity.class)
                        .putExtra("coordinator", mCoordinator),UPDATE_SETTING_REQUEST_CODE);
                break;
            }
            case R.id.setting_search: {
                startActivity(new Intent(this, CoordinatorSearchActivity.class)
                        .putExtra("coordinator", mCoordinator));
                break;
            }
            case R.id.setting_function_enable: {
                // 使能功能
                startActivityForResult(new Intent(this, ResourceListActivity.class)
                        .putExtra("coordinator", mCoordinator), UPDATE_SETTING_REQUEST_CODE);
                break;
            }
            case R.id.setting_firmware_update: {
                startActivityForResult(new Intent(this, FirmwareUpdateActivity.class)
                        .putExtra("coordinator", mCoordinator), UPDATE_SETTING_REQUEST_CODE);
                break;
            }
            case R.id.setting_local_scene: {
                // 本地情景
                startActivityForResult(new Intent(this, LocalSceneActivity.class)
                        .putExtra("coordinator", mCoordinator), LOCAL_SCENE_REQUEST_CODE);
                break;
            }
            case R.id.setting_indicator_solutions: {
                startActivityForResult(new Intent(this, IndicatorSolutionActivity.class)
                        .putExtra("coordinator", mCoordinator), UPDATE_SETTING_REQUEST_CODE);
                break;
            }

            case R.id.setting_control_area: {
                // 妙控宝 控制区域
                List<Room> rooms = new RoomAct(CoordinatorSettingActivity.this).getRoomsFromDB();
                List<Room> floorRooms = new RoomAct(CoordinatorSettingActivity.this).getFloorRoomsFromDB();
                int lenth = rooms.size() + floorRooms.size();

                String[] options = new String[lenth];
                ArrayList<String> values = new ArrayList<>();

                int index = 0;
                // 添加全屋选项
                options[index] = getString(R.string.overall_room);
                index++;

                for (Room room : floorRooms) {
                    // Floor labels follow the same rules as in setLayouts: blank shows the
                    // nameless-floor text, "0" shows "G", and any other value gets an "F" suffix.
                    if (room.getFloor() == null || room.getFloor().trim().isEmpty()) {
                        options[index] = getString(R.string.nameless_floor);
                    } else if (room.getFloor().equals("0")) {
                        options[index] = "G";
                    } else {
                        options[index] = room.getFloor() + "F";
                    }
                    values.add(room.getFloor());
                    index++;
                }

                // separate_index marks where the room entries begin. For example, floors "0" and
                // "2" with rooms A and B give options [whole house, G, 2F, A, B], values ["0",
                // "2", A's number, B's number] and separate_index 3.
                int separate_index = index;
                for (Room room : rooms) {
                    // 剔除全屋控制
                    if (!room.isOverall()) {
                        options[index] = Utils.arabic2ChineseFloor(CoordinatorSettingActivity.this, room.getFloor()) + room.getName();
                        values.add(room.getRoomNo());
                        index++;
                    }
                }

                // selected is an index into options. It is 0 for the whole house or when no record
                // is loaded; otherwise it is the position of the stored XbTypeNo in values plus
                // one, so A's number at values[2] gives 3. The loop keeps the last match and
                // leaves 0 if nothing matches.
                int selected = 0;
                if (mTerminalSetting == null || mTerminalSetting.getXbType().equals("0")) {
                    // 全屋
                    selected = 0;
                } else {
                    // 选中楼层或房间
                    for (int num = 0; num < values.size(); num ++) {
                        if (values.get(num).equals(mTerminalSetting.getXbTypeNo())) {
                            selected = num + 1;
                        }
                    }
                }
                // Request code 800 sends the picker's type and type_no back to onActivityResult.
                startActivityForResult(new Intent(this, SettingOptionActivity.class)
                        .putExtra("title", getString(R.string.room))
                        .putExtra("options", options)
                        .putExtra("option_type", 10)
                        .putExtra("selected_index", selected)
                        .putExtra("separate_index", separate_index)
                        .putStringArrayListExtra("values", values)
                        .putExtra("terminal_sequence", mCoordinator.getTerminalSequence()), 800);
                break;
            }

            case R.id.setting_usage: {
                // 妙控宝 使用说明
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                // Opens a fixed instructions page in WebViewActivity, with back navigation
                // allowed.
                webViewIntent.putExtra("webview_url", "http://apps-doc.vendor.example/gowild/instructions.html");
                webViewIntent.putExtra("webview_title", getString(R.string.usage));
                webViewIntent.putExtra("can_back", true);
                webViewIntent.putExtra("is_find_page", false);
                startActivity(webViewIntent);
                break;
            }

            case R.id.btn_delete:
                // 删除设备
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are separate ifs, but each request code matches only one of them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_SETTING_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // 替换协调器
                if (data != null) {
                    // A terminal_sequence in the result means the coordinator was replaced. The
                    // new sequence is stored on mCoordinator, and the launching intent is returned
                    // with replace_device=true. finish only schedules the close, so setLayouts
                    // below still runs, now keyed by the new sequence.
                    String tSequence = data.getStringExtra("terminal_sequence");
                    if (tSequence != null) {
                        mCoordinator.setTerminalSequence(tSequence);
                        Intent intent = getIntent();
                        intent.putExtra("replace_device", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
            // Runs for any result code, including cancel, so whatever the child saved to the local
            // record is shown.
            setLayouts();
        }

        // setLayouts runs before the count is written, so the returned local_scene_size overrides
        // the stored number it draws. The size defaults to 0 when the extra is missing.
        if (requestCode == LOCAL_SCENE_REQUEST_CODE) {
            // 本地情景
            setLayouts();

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int localSceneSize = data.getIntExtra("local_scene_size", 0);
                    mLocalSceneTextView.setText(String.valueOf(localSceneSize));
                }
            }
        }
        // Handled whenever data is present, whatever the result code. The chosen type and type_no
        // are written to the loaded record, if there is one, and the label then follows the same
        // rules as setLayouts.
        if (requestCode == 800) {
            // 妙控宝 控制区域
            if (data != null) {
                String type = data.getStringExtra("type");
                String typeNo = data.getStringExtra("type_no");

                if (mTerminalSetting != null) {
                    mTerminalSetting.setXbType(type);
                    mTerminalSetting.setXbTypeNo(typeNo);

                    // Saving persists the choice, so later setLayouts calls that re-read the
                    // record keep it.
                    mTerminalSetting.save();
                }

                if (type.equals("0")) {
                    // 控制区域 更新为 全屋
                    mControlAreaTextView.setText(R.string.overall_room);
                } else if (type.equals("1")) {
                    // 控制区域 更新为 房间
                    Room room = new RoomAct(this).getRoomByRoomNo(typeNo);
                    if (room != null) {
                        mControlAreaTextView.setText(Utils.arabic2ChineseFloor(this, room.getFloor()) + room.getName());
                    }
                } else if (type.equals("2")) {
                    // 控制区域 更新为 楼层
                    if (typeNo == null || typeNo.trim().isEmpty()) {
                        mControlAreaTextView.setText(R.string.nameless_floor);
                    } else {
                        if (typeNo.equals("0")) {
                            mControlAreaTextView.setText("G");
                        } else {
                            mControlAreaTextView.setText(typeNo + "F");
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新
     */
    class GetCoordinatorInfoTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Asks the server for this terminal sequence's info, using the stored account and
         * password, and returns the status code.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(CoordinatorSettingActivity.this).getUser();
            return new CoordAct(CoordinatorSettingActivity.this).getCoordinatorInfo(user.getUserAccount(), user.getPassword(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // Only 200 triggers a redraw from the local record. Any other code shows an error
            // dialog and leaves the cached values on screen.
            if (integer == 200) {
                setLayouts();
            } else {
                AlertUtil.showDialog(CoordinatorSettingActivity.this, integer);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
