/*
 * Shows the house's system-password switches (enable, app screen lock, system settings lock,
 * single password, fingerprint unlock) and links to the device list, the scene list and the
 * password-change screen. initView reads the switch states from mCurHouseSetting and the device
 * and scene lists from the local store. initState then sets which rows are visible and attaches
 * the listeners. Each server-backed switch goes through actionSetLockSetting. On success,
 * updateLockSuccess stores the new flag and reruns initView. On failure, initView reruns and
 * resets the switch to the stored value. Fingerprint unlock is kept only in shared preferences
 * under the home id.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.finger.FingerUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.List;

public class SystemPwdSettingActivity extends BaseSmallToolbarActivity {


    @BindView(R.id.is_enable_sys_pwd)
    ItemSwitch isEnableSysPwd;
    @BindView(R.id.is_enable_app)
    ItemSwitch isEnableApp;
    @BindView(R.id.is_sys_setting)
    ItemSwitch isSysSetting;
    @BindView(R.id.is_finger_unlock)
    ItemSwitch isFingerUnlock;
    @BindView(R.id.ita_device_list)
    ItemTextArrow itaDeviceList;
    @BindView(R.id.ita_pattern_list)
    ItemTextArrow itaPatternList;
    @BindView(R.id.is_single_pwd)
    ItemSwitch isSinglePwd;

    /**
     * Read only to decide row visibility; an empty list hides its row.
     */
    private List<TbDevice> deviceList;
    private List<TbPattern> patternList;

    /**
     * 修改系统密码相关设置
     *
     * @param lockType 1 时不传启用状态；2 启用系统密码；3 应用屏锁；4 系统设置；7 单独密码；
     * @param enable   是否启用 true 启用  false 不启用
     * @param password 新密码
     */
    private void actionSetLockSetting(int lockType, boolean enable, String password) {
        // Without a house id no request is made and the switch keeps its clicked state.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeId = mCurHouseInfo.getHomeID();
            // Type 1 sends an empty enable string; every other type sends "1" or "0".
            String useStr = lockType == 1 ? "" : enable ? "1" : "0";
            showWaitDialog(R.string.loading_text_setting);
            RequestUtils.setLockSetting(this, homeId, String.valueOf(lockType), useStr, password, new MyObserver(this) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                    // Reloading from mCurHouseSetting undoes the visual toggle, because the stored
                    // flag is unchanged.
                    initView();
                }

                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    updateLockSuccess(lockType, enable, password);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void initEvent() {
        // Each listener passes the switch's checked state after the click, that is, the state
        // being requested.
        isEnableSysPwd.setOnClickListener(view ->
                actionSetLockSetting(2, isEnableSysPwd.isChecked(), ""));
        isEnableApp.setOnClickListener(view ->
                actionSetLockSetting(3, isEnableApp.isChecked(), ""));
        isSysSetting.setOnClickListener(view ->
                actionSetLockSetting(4, isSysSetting.isChecked(), ""));
        isSinglePwd.setOnClickListener(view ->
                actionSetLockSetting(7, isSinglePwd.isChecked(), ""));
        isFingerUnlock.setOnClickListener(view -> {
            // Fingerprint unlock is saved locally with no server request.
            SharedPreferenceUtils.saveFingerLockState(this, mCurHouseInfo.getHomeID(), isFingerUnlock.isChecked());
        });
        // setOnClickListener replaces any earlier listener, so running initEvent on each initView
        // does not stack listeners.
        boolean fingerEnable = SharedPreferenceUtils.getFingerLockState(this, mCurHouseInfo.getHomeID());
        isFingerUnlock.setChecked(fingerEnable);
    }

    /**
     * The app and system-settings rows appear only while the system password is on.
     */
    private void initState() {
        if (isEnableSysPwd.isChecked()) {
            isEnableApp.setVisibility(View.VISIBLE);
            isSysSetting.setVisibility(View.VISIBLE);
        } else {
            isEnableApp.setVisibility(View.GONE);
            isSysSetting.setVisibility(View.GONE);
        }
        // The single-password row is hidden when there are no devices and no scenes, whatever the
        // switch states.
        if (deviceList.size() == 0 && patternList.size() == 0) {
            isSinglePwd.setVisibility(View.GONE);
        } else {
            isSinglePwd.setVisibility(isEnableSysPwd.isChecked() ? View.VISIBLE : View.GONE);
        }
        if (deviceList.size() == 0) {
            itaDeviceList.setVisibility(View.GONE);
            itaPatternList.setTopFullLineVisibility(View.VISIBLE);
        } else {
            // The device row needs devices, the system password and the single password all on.
            // For example, enabled with single password off hides both list rows.
            itaDeviceList.setVisibility(isEnableSysPwd.isChecked() && isSinglePwd.isChecked() ? View.VISIBLE : View.GONE);
        }

        if (patternList.size() == 0) {
            itaPatternList.setVisibility(View.GONE);
            itaDeviceList.setBottomFullLineVisibility(View.VISIBLE);
        } else {
            itaPatternList.setVisibility(isEnableSysPwd.isChecked() && isSinglePwd.isChecked() ? View.VISIBLE : View.GONE);
        }

        // The fingerprint row needs the system password on and fingerprint hardware. It also swaps
        // the full and padded divider lines under the system-settings row.
        if (isEnableSysPwd.isChecked() && FingerUtils.supportFingerprint(this)) {
            isFingerUnlock.setVisibility(View.VISIBLE);
            isSysSetting.setBottomFullLineVisibility(View.GONE);
            isSysSetting.setBottomPaddingLineVisibility(View.VISIBLE);
        } else {
            isFingerUnlock.setVisibility(View.GONE);
            isSysSetting.setBottomFullLineVisibility(View.VISIBLE);
            isSysSetting.setBottomPaddingLineVisibility(View.GONE);
        }
        initEvent();
    }

    private void showDevicePwd() {
        startActivity(new Intent(this, SystemPwdSelectDeviceActivity.class));
    }

    private void showPatternPwd() {
        startActivity(new Intent(this, SystemPwdSelectPatternActivity.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_sys_pwd_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Switch states always come from mCurHouseSetting, which is why both request outcomes call
        // initView.
        isEnableSysPwd.setChecked(mCurHouseSetting.isLockUse());
        isEnableApp.setChecked(mCurHouseSetting.isLockScreen());
        isSysSetting.setChecked(mCurHouseSetting.isLockTotal());
        isSinglePwd.setChecked(mCurHouseSetting.isLockSingle());
        deviceList = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        patternList = PatternTaskHandler.getInstance().getSceneAllFromDB();
        initState();

    }


    @Override
    protected String getTitleText() {
        return getString(R.string.system_code);
    }


    @OnClick({R.id.ita_device_list, R.id.ita_pattern_list, R.id.ita_pwd_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ita_device_list:
                showDevicePwd();
                break;
            case R.id.ita_pattern_list:
                showPatternPwd();
                break;
            case R.id.ita_pwd_change:
                startActivity(new Intent(this, ChangeSystemPasswordActivity.class));
                break;

        }
    }

    private void updateLockSuccess(int lockType, boolean enable, String pwd) {
        // Type 1 matches no branch, so the setting is stored unchanged.
        if (lockType == 2) {//启用系统密码
            mCurHouseSetting.setLockUse(enable);
        } else if (lockType == 3) {//应用屏锁
            mCurHouseSetting.setLockScreen(enable);
        } else if (lockType == 4) {//系统设置
            mCurHouseSetting.setLockTotal(enable);
        } else if (lockType == 7) {//单独密码
            mCurHouseSetting.setLockSingle(enable);
        }
        // The setting is stored before initView so that the reload shows the new flag.
        HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
        initView();
    }
}
