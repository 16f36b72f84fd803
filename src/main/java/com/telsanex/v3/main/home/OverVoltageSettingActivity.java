/*
 * Lets the user view and change a device's low and high voltage thresholds and an on/off switch,
 * and sends each change to the device through PlugAct on background tasks. The screen reads the
 * DeviceSetting passed in the intent, uses default voltages where the stored values are "0", and
 * shows the range on a two-thumb seek bar with three colored segments sized by layout weight.
 * Saving or restoring runs SetMaxMinVoltage, which sends two keyed values in turn and, when the
 * result is 1, moves the seek bar, saves the setting and sets DeviceSettingActivity.sNeedUpdate.
 * Toggling the switch runs SetOverCurrentClosePowerTask, which stores "2" or "1" under key "K".
 * Both tasks share mProgressBar and mDeviceSetting.
 */
package com.telsanex.v3.main.home;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v5.widget.RangeSeekBar;

import java.util.List;

public class OverVoltageSettingActivity extends ToolbarActivity {
    /**
     * Setting received through the intent and assigned in init; both tasks read its device number,
     * so init must run before any task starts.
     */
    private DeviceSetting mDeviceSetting;
    private Switch mSwitch;
    private ProgressBar mProgressBar;
    /**
     * Two-thumb bar whose selected float values are rounded to whole numbers when saved.
     */
    private RangeSeekBar<Float> mSeekBar;

    /**
     * Colored bars below the seek bar, one each for below the low thumb, between the thumbs and
     * above the high thumb, resized by the seek bar listener.
     */
    private HelveticaTextView mRange1TextView, mRange2TextView, mRange3TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_over_voltage);

        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.over_voltage_setting);
        setToolbarLeftButton();
        // Rounds the selected floats, so 201.6 is sent as "202"; key "161" carries the low value
        // and "162" the high one, and passing true closes the screen once both succeed.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存数据
                new SetMaxMinVoltage(
                        String.valueOf(Math.round(mSeekBar.getSelectedMinValue())),
                        String.valueOf(Math.round(mSeekBar.getSelectedMaxValue())), "161", "162", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView toolbarTitle = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.over_voltage_setting);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mDeviceSetting = (DeviceSetting) getIntent().getSerializableExtra("device_setting");

        mSwitch = (Switch) findViewById(R.id.switch_view);
        ColorUtils.setSwitchDrawable(this, mSwitch);
        // Only "2" counts as checked; any other stored value leaves the switch off. This runs
        // before the listener is attached, so restoring the state does not send a request.
        mSwitch.setChecked(mDeviceSetting.getValue("K").equals("2"));

        mRange1TextView = (HelveticaTextView) findViewById(R.id.tv_range_1);
        mRange2TextView = (HelveticaTextView) findViewById(R.id.tv_range_2);
        mRange3TextView = (HelveticaTextView) findViewById(R.id.tv_range_3);

        mSeekBar = (RangeSeekBar<Float>) findViewById(R.id.range_seek_bar);

        final HelveticaTextView nameTextView = (HelveticaTextView) findViewById(R.id.tv_label);

        // Key "I" holds the low threshold and "J" the high one; a stored "0" is replaced by the
        // setting's default.
        String minValue = mDeviceSetting.getValue("I");
        String maxValue = mDeviceSetting.getValue("J");

        if (minValue.equals("0")) {
            minValue = String.valueOf(mDeviceSetting.getDefaultBelowVoltage());
        }

        if (maxValue.equals("0")) {
            maxValue = String.valueOf(mDeviceSetting.getDefaultOverVoltage());
        }

        // The label first shows the stored or default strings as they are; the listener later
        // rewrites it with rounded values.
        nameTextView.setText(String.format(getString(R.string.current_voltage), minValue, maxValue));

        // With notify-while-dragging on, the segment sizes and label follow the thumbs during a
        // drag, not only on release.
        mSeekBar.setNotifyWhileDragging(true);
        mSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Float minValue, Float maxValue) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mRange1TextView.getLayoutParams();
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mRange2TextView.getLayoutParams();
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mRange3TextView.getLayoutParams();

                // Weights are the distances between bar bounds and thumbs, so with bounds 187 to
                // 253 and thumbs at 202 and 237 the segments get 15, 35 and 16.
                lp1.weight = minValue - bar.getAbsoluteMinValue().floatValue();
                lp2.weight = maxValue - minValue;
                lp3.weight = (bar.getAbsoluteMaxValue().floatValue() - maxValue);

                mRange1TextView.setLayoutParams(lp1);
                mRange2TextView.setLayoutParams(lp2);
                mRange3TextView.setLayoutParams(lp3);

                nameTextView.setText(String.format(getString(R.string.current_voltage),
                        Math.round(minValue), Math.round(maxValue)));
            }
        });
        // These absolute bounds are what the listener subtracts from when it computes the first
        // and last segment weights.
        mSeekBar.setRangeValues(187f, 253f);

        mSeekBar.setThumb1Color(getResources().getColor(R.color.over_voltage));
        mSeekBar.setThumb2Color(ColorUtils.getColor(this, 0));

        mRange1TextView.setBackgroundColor(getResources().getColor(R.color.over_voltage));
        mRange2TextView.setBackgroundColor(ColorUtils.getColor(this, 0));
        mRange3TextView.setBackgroundColor(getResources().getColor(R.color.red));

        // Float.valueOf throws NumberFormatException if the stored or default string is not a
        // number.
        mSeekBar.setSelectedMinValue(Float.valueOf(minValue));
        mSeekBar.setSelectedMaxValue(Float.valueOf(maxValue));
        mSeekBar.notifyDataChanged();

        findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.showDialog(OverVoltageSettingActivity.this, R.string.restore_param_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restore sends the fixed pair 202 and 237 under the same keys but without
                        // the finish flag, so the screen stays open and the thumbs move to those
                        // values on success.
                        new SetMaxMinVoltage("202", "237", "161", "162").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        });
        findViewById(R.id.btn_restore).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_primary));

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends "2" and unchecked "1"; if the request fails only an error dialog
                // is shown, and the switch keeps its new position.
                new SetOverCurrentClosePowerTask(isChecked ? "2" : "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.save);
        // Same save action as the toolbar button, giving the menu item identical behavior.
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存数据
                new SetMaxMinVoltage(
                        String.valueOf(Math.round(mSeekBar.getSelectedMinValue())),
                        String.valueOf(Math.round(mSeekBar.getSelectedMaxValue())), "161", "162", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the switch value for the current device and, on success, writes it to the stored
     * record under "K".
     */
    class SetOverCurrentClosePowerTask extends AsyncTask<Void, Void, Integer> {
        String value;

        public SetOverCurrentClosePowerTask(String value) {
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(OverVoltageSettingActivity.this);
            User user = userAct.getUser();
            PlugAct act = new PlugAct(OverVoltageSettingActivity.this);
            // The account and password come from the locally stored user; a return of 1 means
            // success and any other code is handed to AlertUtil for a message.
            return act.setOverCurrentClosePower(user.getUserAccount(), user.getPassword(), mDeviceSetting.getDeviceNo(), value);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 1) {
                // The record is looked up again by device number instead of using mDeviceSetting,
                // so the in-memory setting keeps its old "K"; only the first match is changed, and
                // sNeedUpdate is set even when no record is found.
                List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDeviceSetting.getDeviceNo());
                if (deviceSettings.size() != 0) {
                    deviceSettings.get(0).setValue(value, "K");
                    deviceSettings.get(0).save();
                }
                DeviceSettingActivity.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(OverVoltageSettingActivity.this, integer);
            }
        }
    }

    /**
     * Sends a pair of values under two keys and, when both succeed, mirrors them on the seek bar
     * and in the saved setting.
     */
    class SetMaxMinVoltage extends AsyncTask<Void, Void, Integer> {
        String value1, value2;
        String keyNo1, keyNo2;
        /**
         * Stays false with the four-argument constructor, which the restore button uses.
         */
        boolean finish;

        public SetMaxMinVoltage(String value1, String value2, String keyNo1, String keyNo2) {
            this.value1 = value1;
            this.value2 = value2;
            this.keyNo1 = keyNo1;
            this.keyNo2 = keyNo2;
        }

        public SetMaxMinVoltage(String value1, String value2, String keyNo1, String keyNo2, boolean finish) {
            this(value1, value2, keyNo1, keyNo2);
            this.finish = finish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(OverVoltageSettingActivity.this);
            User user = userAct.getUser();
            PlugAct act = new PlugAct(OverVoltageSettingActivity.this);
            // The second key is sent only when the first returns 1, so a failure on the second
            // leaves the first value applied on the device while nothing is saved locally.
            int result1 =  act.setMaxMinVoltage(user.getUserAccount(), user.getPassword(), mDeviceSetting.getDeviceNo(), keyNo1, value1);
            if (result1 == 1) {
                return new PlugAct(OverVoltageSettingActivity.this).setMaxMinVoltage(user.getUserAccount(), user.getPassword(), mDeviceSetting.getDeviceNo(), keyNo2, value2);
            } else {
                return result1;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 1) {
                // The values are the rounded integer strings built by the callers, so parsing them
                // back puts the thumbs on whole volts.
                mSeekBar.setSelectedMinValue(Float.valueOf(value1));
                mSeekBar.setSelectedMaxValue(Float.valueOf(value2));
                mSeekBar.notifyDataChanged();

                mDeviceSetting.setValue(value1, "I");
                mDeviceSetting.setValue(value2, "J");
                mDeviceSetting.save();
                // Tells DeviceSettingActivity that the saved settings changed.
                DeviceSettingActivity.sNeedUpdate = true;
                // Closing happens only after a successful save-button request; on failure the
                // error dialog is shown and the screen stays.
                if (finish) {
                    OverVoltageSettingActivity.this.finish();
                }
            } else {
                AlertUtil.showDialog(OverVoltageSettingActivity.this, integer);
            }
        }
    }
}
