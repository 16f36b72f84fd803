/*
 * Lets the user view and change a house's automatic firmware upgrade schedule: an on/off switch, a
 * start and end hour picked from a fixed list, and a set of weekdays. initData fetches the stored
 * setting for the current house, and initValues copies it into the views and into the two index
 * fields, which the pickers, the range label and saveSetting all read. Weekdays travel as a
 * seven-character string of '1' and '0', Monday first and Sunday last, built from and spread onto
 * the seven check boxes. The toolbar save action either asks for the password first or saves at
 * once, and a successful save closes the page.
 */
package com.telsanex.v5.main.my.common;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.firmware.FirmwareSetting;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;

/**
 * 预约升级时间
 */

public class DeviceAutoUpgradeTimeActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.auto_upgrade_switch)
    ItemSwitch autoUpgradeSwitch;
    @BindView(R.id.tv_text_time_range)
    TextView tvTextTimeRange;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_time_repeat)
    TextView tvTimeRepeat;
    @BindView(R.id.cb_repeat1)
    CheckBox cbRepeat1;
    @BindView(R.id.cb_repeat2)
    CheckBox cbRepeat2;
    @BindView(R.id.cb_repeat3)
    CheckBox cbRepeat3;
    @BindView(R.id.cb_repeat4)
    CheckBox cbRepeat4;
    @BindView(R.id.cb_repeat5)
    CheckBox cbRepeat5;
    @BindView(R.id.cb_repeat6)
    CheckBox cbRepeat6;
    @BindView(R.id.cb_repeat7)
    CheckBox cbRepeat7;


    /**
     * Indexes into times for the start and end of the window. The pickers keep START_TIME strictly
     * below END_TIME, and the defaults 0 and 4 give 01:00 to 05:00.
     */
    private int START_TIME = 0;
    private int END_TIME = 4;

    /**
     * Only hours in this list can be picked or saved; saveSetting sends times[START_TIME] and
     * times[END_TIME], not the text held by the views.
     */
    private String[] times = new String[]{
            "01:00",
            "02:00",
            "03:00",
            "04:00",
            "05:00"
    };

    @Override
    protected int getItemLayout() {
        return R.layout.activity_auto_upgrade_time;
    }

    @Override
    protected void initView() {
        setRightTextColor(true);
        // When a password is required, saving waits until checkPassWordState reports a pass.
        setToolbarRightTextView(R.string.save, view -> {
            if (shouldCheckPassword()) {
                showPassWordPage();
            } else {
                saveSetting();
            }
        });
        // Shows the default range until getSetting returns the stored one.
        updateTimeRangeShow();
        tvTimeStart.setText(times[START_TIME]);
        tvTimeEnd.setText(times[END_TIME]);
    }

    @Override
    protected void initData() {
        getSetting();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.device_auto_update);
    }

    private void getSetting() {
        // With no current house or an empty home id, no request is made and the defaults stay on
        // screen.
        if (mCurHouseSetting == null) {
            return;
        }

        String houseId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        showWaitDialog(R.string.loading);
        DeviceRequestUtils.getAutoUpgradeSetting(this, houseId, new MyObserver(DeviceAutoUpgradeTimeActivity.this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                if (thResult != null) {
                    if (thResult.getBody() != null) {
                        // A body without a firmwareSetting entry leaves the views as they are; the
                        // wait dialog is hidden on both success and failure.
                        if (thResult.getBody().get("firmwareSetting") != null) {
                            JsonElement ele = thResult.getBody().get("firmwareSetting");
                            FirmwareSetting firmwareInitSetting = new Gson().fromJson(ele, FirmwareSetting.class);
                            initValues(firmwareInitSetting);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });

    }

    private void initValues(FirmwareSetting setting) {
        autoUpgradeSwitch.setChecked(setting.isUse());
        tvTimeStart.setText(setting.getStartTime());
        tvTimeEnd.setText(setting.getEndTime());

        String week = setting.getWeek();
        // An empty or all-zero week is shown as every day, so loading never leaves all boxes
        // cleared.
        if (TextUtils.isEmpty(week) || week.equals("0000000")) {
            week = "1111111";
        }
        // Character 0 is Monday and goes to cbRepeat2, and so on, while character 6 is Sunday and
        // goes to cbRepeat1, the same order getWeekTriggerSetting writes back.
        if (week.length() == 7) {
            cbRepeat2.setChecked("1".equals(week.substring(0, 1)));
            cbRepeat3.setChecked("1".equals(week.substring(1, 2)));
            cbRepeat4.setChecked("1".equals(week.substring(2, 3)));
            cbRepeat5.setChecked("1".equals(week.substring(3, 4)));
            cbRepeat6.setChecked("1".equals(week.substring(4, 5)));
            cbRepeat7.setChecked("1".equals(week.substring(5, 6)));
            cbRepeat1.setChecked("1".equals(week.substring(6, 7)));
        }
        initRepeatText(week);
        // A stored time that is not one of the entries in times leaves the matching index
        // unchanged.
        for (int i = 0; i < times.length; i++) {
            if (times[i].equals(setting.getStartTime())) {
                START_TIME = i;
                break;
            }
        }

        for (int i = 0; i < times.length; i++) {
            if (times[i].equals(setting.getEndTime())) {
                END_TIME = i;
                break;
            }
        }
        updateTimeRangeShow();
    }

    /**
     * Three exact patterns get a named label, so "0000011" shows the weekend string; any other
     * week is spelled out day by day.
     */
    private void initRepeatText(String week) {
        if ("1111111".equals(week)) {
            tvTimeRepeat.setText(getString(R.string.timing_week_day));
        } else if ("0000011".equals(week)) {
            tvTimeRepeat.setText(getString(R.string.timing_weekend));
        } else if ("1111100".equals(week)) {
            tvTimeRepeat.setText(getString(R.string.timing_workday));
        } else {
            tvTimeRepeat.setText(getTriggerDate(week));
        }
    }

    @OnCheckedChanged({R.id.cb_repeat1, R.id.cb_repeat2, R.id.cb_repeat3, R.id.cb_repeat4, R.id.cb_repeat5, R.id.cb_repeat6, R.id.cb_repeat7})
    public void onTriggerBoxChange(CompoundButton checkBox, boolean checked) {
        // Unchecking the only checked box puts it back. That setChecked call fires this listener
        // again, which then finds a box checked and refreshes the repeat text.
        if (isLastOne()) {
            checkBox.setChecked(!checked);
            Log.e("lake", "onTriggerBoxChange: " + getWeekTriggerSetting());
        } else {
            Log.e("lake", "onTriggerBoxChange: " + getWeekTriggerSetting());
            initRepeatText(getWeekTriggerSetting());
        }
    }

    @Override
    public void checkPassWordState(boolean isPass) {
        super.checkPassWordState(isPass);
        if (isPass) {
            saveSetting();
        }
    }

    /**
     * True when none of the seven boxes is checked. It runs after the change has been applied, so
     * it sees the box that was just cleared.
     */
    private boolean isLastOne() {
        return !(cbRepeat1.isChecked() || cbRepeat2.isChecked() || cbRepeat3.isChecked() || cbRepeat4.isChecked()
                || cbRepeat5.isChecked() || cbRepeat6.isChecked() || cbRepeat7.isChecked());

    }

    /**
     * Uses the same house checks as getSetting; if they fail, nothing is sent and no dialog
     * appears.
     */
    private void saveSetting() {
        if (mCurHouseSetting == null) {
            return;
        }

        String houseId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        showWaitDialog(R.string.save_setting);

        FirmwareSetting setting = new FirmwareSetting();
        setting.setStartTime(times[START_TIME]);
        setting.setEndTime(times[END_TIME]);
        // The switch state goes out as the string "1" or "0".
        setting.setIsUse(autoUpgradeSwitch.isChecked() ? "1" : "0");
        setting.setWeek(getWeekTriggerSetting());
        DeviceRequestUtils.setAutoUpgradeSetting(this, houseId, setting, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                // Success closes the page; on failure the page stays open with a toast, so the
                // user can save again.
                onBackPressed();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(DeviceAutoUpgradeTimeActivity.this, R.string.set_failed, false);
            }
        });
    }

    @OnClick({R.id.tv_time_start, R.id.tv_time_end})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_start:
            case R.id.tv_time_end:
                // The picker opens on the current index of whichever view was tapped.
                DialogUtil.showPickerDialog(getSupportFragmentManager(),
                        times,
                        v.getId() == R.id.tv_time_start ? START_TIME : END_TIME,
                        (pos, item, step) -> {
                            if (v.getId() == R.id.tv_time_start) {
                                // With END_TIME at 4, picking start position 4 is rejected and
                                // position 3 (04:00) is accepted, so start and end are never
                                // equal.
                                if (pos >= END_TIME) {
                                    ToastUtils.myToast(DeviceAutoUpgradeTimeActivity.this, R.string.update_invalid_time_setting_small, false);
                                    return;
                                }
                            } else {
                                // An end position at or below the start index is rejected the same
                                // way, leaving both the index and the text unchanged.
                                if (START_TIME >= pos) {
                                    ToastUtils.myToast(DeviceAutoUpgradeTimeActivity.this, R.string.update_invalid_time_setting_big, false);
                                    return;
                                }
                            }
                            if (v.getId() == R.id.tv_time_start) {
                                START_TIME = pos;
                                tvTimeStart.setText(times[START_TIME]);
                            } else {
                                END_TIME = pos;
                                tvTimeEnd.setText(times[END_TIME]);
                            }
                            updateTimeRangeShow();
                        });
                break;
        }
    }

    private void updateTimeRangeShow() {
        tvTextTimeRange.setText(getString(R.string.auto_upgrade_time_range, times[START_TIME], times[END_TIME]));
    }

    /**
     * Writes Monday through Saturday first, then Sunday from cbRepeat1; for example, only Monday
     * and Sunday checked gives "1000001".
     */
    private String getWeekTriggerSetting() {
        return (cbRepeat2.isChecked() ? "1" : "0") +
                (cbRepeat3.isChecked() ? "1" : "0") +
                (cbRepeat4.isChecked() ? "1" : "0") +
                (cbRepeat5.isChecked() ? "1" : "0") +
                (cbRepeat6.isChecked() ? "1" : "0") +
                (cbRepeat7.isChecked() ? "1" : "0") +
                (cbRepeat1.isChecked() ? "1" : "0");
    }

    /**
     * Lists the set days in Sunday-first order. Each set day appends ", " and its name, so
     * "1000001" yields ", sun, mon" before the leading separator is removed.
     */
    public String getTriggerDate(String triggerDate) {
        String tag = "";
        if (triggerDate.substring(6, 7).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.sun);
        }
        if (triggerDate.substring(0, 1).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.mon);
        }
        if (triggerDate.substring(1, 2).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.tue);
        }
        if (triggerDate.substring(2, 3).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.wen);
        }
        if (triggerDate.substring(3, 4).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.thu);
        }
        if (triggerDate.substring(4, 5).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.fri);
        }
        if (triggerDate.substring(5, 6).equals("1")) {
            tag = tag + ", " + getResources().getString(R.string.sat);
        }
        // replaceFirst removes only the separator before the first name; with no day set, the
        // result stays empty.
        tag = tag.replaceFirst(", ", "");
        return tag;
    }
}
