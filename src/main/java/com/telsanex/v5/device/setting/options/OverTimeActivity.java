/*
 * Lets the user choose a timeout reminder for a device and sends it with
 * DeviceRequestUtils.timeOutRemind. The value sent is SettingUtils.getOvertime applied to the
 * chosen row. On success, the value is written into deviceSetting and saved locally, and the
 * screen closes with RESULT_OK. The stored value is preselected by formatting it into option text
 * and looking for an exact match.
 */
package com.telsanex.v5.device.setting.options;

import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.SettingUtils;

public class OverTimeActivity extends BaseSettingOptionsActivity {
    private String[] mOvertimeOptions;
    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            actionSetTimeOutRemind();
        }
    }

    private void actionSetTimeOutRemind() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();
        // selectedIndex is read when the request is sent, so after the password page the row
        // chosen before that page is used.
        final String overtime = String.valueOf(SettingUtils.getOvertime(selectedIndex));

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.timeOutRemind(this, houseId, deviceNo, overtime, new MyObserver(
                OverTimeActivity.this, true) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {

            }

            @Override
            public void onSuccess(THResult result) {

                // deviceSetting must have been found in the database when the screen loaded for
                // this cache update to work.
                deviceSetting.setTimeOutRemind("" + overtime);
                DeviceTaskHandler.getInstance().put(deviceSetting);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.overtime_alert);
    }

    @Override
    protected String getBottomText() {
        // null hides the bottom label, just as an empty string would.
        return null;
    }

    @Override
    protected String getTopText() {
        return getResources().getString(R.string.setting_overtime_time_hint);
    }

    @Override
    protected String[] getOptionValues() {
        mOvertimeOptions = getResources().getStringArray(R.array.over_time_options);
        return  mOvertimeOptions;
    }

    @Override
    protected void applySelection() {
        // A stored 0 selects row 0; any other number is formatted through R.string.hours and
        // compared with each option's full text.
        final int overminute = deviceSetting.getTimeOutRemindInt();
        if (overminute == 0) {
            selectIndex(0);
        }else {
            String overTimeValue = String.format(getString(R.string.hours), String.valueOf(overminute));
            selectIndex(getIndex(overTimeValue));
        }
    }

    @Override
    protected void save() {
        if (SystemPasswordUtils.isExpiredPassword(this)
                && mCurHouseSetting != null
                && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            actionSetTimeOutRemind();
        }
    }

    /**
     * Needs an exact text match; with none, row 0 is used, the same row as a stored 0.
     */
    private int getIndex(String timeValue) {
        int index = 0;
        for (int i = 0; i < mOvertimeOptions.length; i++) {
            if (mOvertimeOptions[i].equals(timeValue)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
