/*
 * Lets the user step a sensor device's calibration offset up or down and save it to the server.
 * init reads the Device from the launching intent, normalises its current reading into mValue, and
 * draws the name, unit, reading and offset for the device's view type. Each button press in
 * onClick checks range limits, moves mCalibrationValue and mSetCalibrationValue by the same step,
 * and redraws both texts from mValue, which does not change after init. Save runs
 * UpdateCalibrationTask, which on success hands the new offset back to the caller as the "value"
 * extra and closes the screen.
 */
package com.telsanex.v3.main.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

public class CalibrationSettingActivity extends ToolbarActivity implements View.OnClickListener {
    private String mViewType;
    private String mValue;
    private Device mDevice;
    /**
     * Total offset that is shown and sent on save: the device's stored calibration plus every step
     * taken on this screen.
     */
    private Float mCalibrationValue;
    // Offset applied to the displayed reading since this screen was opened
    private Float mSetCalibrationValue;
    private HelveticaTextView mCalibrationTextView;
    private HelveticaTextView mValueTextView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);

        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.calibration);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new UserAct(CalibrationSettingActivity.this).getUser();
                // With a locked setting and an expired password, a new UpdateCalibrationTask is
                // handed to the password dialog instead of being run at once; otherwise the save
                // starts immediately.
                if(user.isLockSetting() && Utils.isExpiredPassword(CalibrationSettingActivity.this)){
                    DialogUtils.showPasswordDialog(CalibrationSettingActivity.this, 1, new UpdateCalibrationTask(), null, null, null);
                }else{
                    new UpdateCalibrationTask().execute();
                }
            }
        });

        mDevice = (Device) getIntent().getSerializableExtra("device");
        mCalibrationValue = Float.valueOf(mDevice.getCalibrateVal());
        mSetCalibrationValue = 0f;
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mCalibrationTextView = (HelveticaTextView) findViewById(R.id.tv_calibration);
        findViewById(R.id.btn_decrease).setOnClickListener(this);
        findViewById(R.id.btn_increase).setOnClickListener(this);

        HelveticaTextView mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);
        mValueTextView = (HelveticaTextView) findViewById(R.id.tv_value);
        HelveticaTextView mUnitTextView = (HelveticaTextView) findViewById(R.id.tv_unit);

        mViewType = mDevice.getViewType();
        mValue = mDevice.getNotNullFValue();

        Drawable decrease = getResources().getDrawable(R.drawable.button1);
        ColorUtils.makeImageColor(this, decrease);

        Drawable increase = getResources().getDrawable(R.drawable.button);
        ColorUtils.makeImageColor(this, increase);
        findViewById(R.id.btn_decrease).setBackgroundDrawable(decrease);
        findViewById(R.id.btn_increase).setBackgroundDrawable(increase);

        try {
            // Normalises the reading for display. For view types where Utils.multiply100 holds,
            // the reading is scaled first, so "0.45" becomes "45.0". Any dotted value except
            // 7001/7010 is then rounded to a whole number, so "45.0" becomes "45".
            if (Utils.multiply100(mViewType)) {
                mValue = String.valueOf(Float.valueOf(mValue) * 100);
            }

            if (mValue.contains(".") && !mViewType.equals("7001") && !mViewType.equals("7010")) {
                mValue = String.valueOf(Math.round(Float.valueOf(mValue)));
            }
        }catch (Exception e){
            mValue = mValue.split("\\.")[0];
        }


        mValueTextView.setText(mValue);

        String hint;
        // Only a positive offset gets a "+" prefix. A negative float already formats with "-", and
        // zero shows no sign.
        if(mCalibrationValue > 0){
            hint = "+";
        }else{
            hint = "";
        }

        if (mViewType.equals("7003")) {
            mCalibrationTextView.setText(hint+String.format(getString(R.string.temperature), mCalibrationValue));
        } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
            // For 7001/7010 the offset is first turned into a two-decimal string, e.g. -0.05
            // becomes "-0.05", and that string is passed into the current_quality pattern.
            mCalibrationTextView.setText(hint+String.format(getString(R.string.current_quality), String.format("%.2f", mCalibrationValue)));
        } else {
            mCalibrationTextView.setText(hint+String.format(getString(R.string.percentage), Math.round(mCalibrationValue)));
        }

        if (mViewType.equals("7001")) {
            Drawable icon = getResources().getDrawable(R.drawable.tvoc);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.tvoc);
            mUnitTextView.setText(String.format(getString(R.string.current_quality), ""));
        } else if (mViewType.equals("7010")) {
            Drawable icon = getResources().getDrawable(R.drawable.tvoc);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.formaldehyde);
            mUnitTextView.setText(String.format(getString(R.string.current_quality), ""));
        } else if (mViewType.equals("7002")) {
            mNameTextView.setText(R.string.o2);
            mUnitTextView.setText(String.format(getString(R.string.co_two_current_concentration), ""));
        } else if (mViewType.equals("7003")) {
            Drawable icon = getResources().getDrawable(R.drawable.temperature);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.temperature_title);
            mUnitTextView.setText(String.format(getString(R.string.temperature), ""));
        } else if (mViewType.equals("7004")) {
            Drawable icon = getResources().getDrawable(R.drawable.humidity);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.humidity_title);
            mUnitTextView.setText(String.format(getString(R.string.percentage), ""));
        } else if (mViewType.equals("7005")) {
            mNameTextView.setText(R.string.pm25);
            mUnitTextView.setText(String.format(getString(R.string.pm_25_current_concentration), ""));
        } else if (mViewType.equals("7006")) {
            mNameTextView.setText(R.string.co_two);
            mUnitTextView.setText(String.format(getString(R.string.co_two_current_concentration), ""));
        } else if (mViewType.equals("7007")) {
            Drawable icon = getResources().getDrawable(R.drawable.illumination);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.illumination);
            mUnitTextView.setText(String.format(getString(R.string.current_illumination), ""));
        } else if (mViewType.equals("7009")) {
            Drawable icon = getResources().getDrawable(R.drawable.voice);
            ColorUtils.makeImageColor(this, icon);
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mNameTextView.setCompoundDrawablePadding(2);
            mNameTextView.setText(R.string.noisy);
            mUnitTextView.setText(String.format(getString(R.string.current_noise), ""));
        }

        ColorUtils.setDrawableColor(this, findViewById(R.id.outline).getBackground(), false);
        mNameTextView.setTextColor(ColorUtils.getColor(this, 0));
        mValueTextView.setTextColor(ColorUtils.getColor(this, 0));
        mUnitTextView.setTextColor(ColorUtils.getColor(this, 0));
        mCalibrationTextView.setTextColor(ColorUtils.getColor(this, 0));
        // The save text starts with false here and is switched to true by the first step applied
        // in onClick.
        setRightTextColor(false);
    }

    @Override
    public void onBackPressed() {
        // finish() runs without setResult, so the caller gets RESULT_CANCELED and no "value"
        // extra.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_decrease:
                // The total offset is capped at ±0.2 for 7001/7010 and at ±20 for every other
                // type. A press already at the limit does nothing and leaves the save text
                // unchanged.
                if((mViewType.equals("7001") || mViewType.equals("7010"))&&mCalibrationValue <= -0.2){
                    return;
                }
                if((!mViewType.equals("7001") && !mViewType.equals("7010")) && mCalibrationValue <= -20){
                    return;
                }

                // For 7004, 7001 and 7010, a press is refused once the adjusted reading would be
                // at or below zero. With mValue "1" and offset -1, the sum is 0, so the press is
                // blocked.
                if (mViewType.equals("7004") || mViewType.equals("7001") || mViewType.equals("7010")) {
                    if (mSetCalibrationValue + Float.parseFloat(mValue) <= 0) {
                        return;
                    }
                }

                setRightTextColor(true);

                // The step size depends on the type: 0.5 for 7003, 0.01 for 7001/7010, and 1
                // otherwise. Both offsets move together so that the saved total and the on-screen
                // delta stay in step.
                if (mViewType.equals("7003")) {
                    mCalibrationValue -= 0.5f;
                    mSetCalibrationValue -= 0.5f;
                } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
                    mCalibrationValue -= 0.01f;
                    mSetCalibrationValue -= 0.01f;
                } else {
                    mCalibrationValue -= 1;
                    mSetCalibrationValue -= 1;
                }

                String hint;
                if(mCalibrationValue > 0){
                    hint = "+";
                }else{
                    hint = "";
                }

                if (mViewType.equals("7003")) {
                    mCalibrationTextView.setText(hint+String.format(getString(R.string.temperature), mCalibrationValue));
                    // For 7003 the sum is shown as a raw float with no rounding, e.g. mValue "22"
                    // with offset -0.5 shows "21.5".
                    mValueTextView.setText(String.valueOf(Float.parseFloat(mValue) + mSetCalibrationValue));
                } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
                    mCalibrationTextView.setText(hint+String.format(getString(R.string.current_quality), String.format("%.2f", mCalibrationValue)));
                    mValueTextView.setText(String.valueOf(String.format("%.2f", Float.parseFloat(mValue) + mSetCalibrationValue)));
                } else if (mViewType.equals("7004")) {
                    mCalibrationTextView.setText(hint+String.format(getString(R.string.percentage), Math.round(mCalibrationValue)));
                    // For 7004 the step is added to the reading as is. With mValue "40" and offset
                    // -2, the display shows 38.
                    mValueTextView.setText(String.valueOf(Math.round(Float.parseFloat(mValue) + mSetCalibrationValue)));
                } else {
                    // Percentage calibration scales the reading
                    mCalibrationTextView.setText(hint+String.format(getString(R.string.percentage), Math.round(mCalibrationValue)));
                    // Worked case: mValue "50" with offset -3 gives 50 + (-3 × 50 / 100) = 48.5,
                    // which Math.round shows as 49.
                    mValueTextView.setText(String.valueOf(Math.round(Float.parseFloat(mValue) + mSetCalibrationValue * Float.parseFloat(mValue) / 100f)));
                }
                break;
            case R.id.btn_increase:
                // The increase limits mirror the decrease ones. 7004 also stops once reading plus
                // offset reaches 100, so mValue "99" with offset +1 blocks any further press.
                if((mViewType.equals("7001") || mViewType.equals("7010"))&&mCalibrationValue >= 0.2){
                    return;
                }
                if((!mViewType.equals("7001") && !mViewType.equals("7010")) && mCalibrationValue >= 20){
                    return;
                }

                if (mViewType.equals("7004")) {
                    if (mSetCalibrationValue + Float.parseFloat(mValue) >= 100) {
                        return;
                    }
                }
                setRightTextColor(true);
                if (mViewType.equals("7003")) {
                    mCalibrationValue += 0.5f;
                    mSetCalibrationValue += 0.5f;
                } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
                    mCalibrationValue += 0.01f;
                    mSetCalibrationValue += 0.01f;
                } else {
                    mCalibrationValue += 1;
                    mSetCalibrationValue += 1;
                }

                String hint2;
                if(mCalibrationValue > 0){
                    hint2 = "+";
                }else{
                    hint2 = "";
                }

                if (mViewType.equals("7003")) {
                    mCalibrationTextView.setText(hint2+String.format(getString(R.string.temperature), mCalibrationValue));
                    mValueTextView.setText(String.valueOf(Float.parseFloat(mValue) + mSetCalibrationValue));
                } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
                    mCalibrationTextView.setText(hint2+String.format(getString(R.string.current_quality), String.format("%.2f", mCalibrationValue)));
                    mValueTextView.setText(String.valueOf(String.format("%.2f", Float.parseFloat(mValue) + mSetCalibrationValue)));
                } else if (mViewType.equals("7004")) {
                    mCalibrationTextView.setText(hint2+String.format(getString(R.string.percentage), Math.round(mCalibrationValue)));
                    mValueTextView.setText(String.valueOf(Math.round(Float.parseFloat(mValue) + mSetCalibrationValue)));
                } else {
                    mCalibrationTextView.setText(hint2+String.format(getString(R.string.percentage), Math.round(mCalibrationValue)));
                    mValueTextView.setText(String.valueOf(Math.round(Float.parseFloat(mValue) + mSetCalibrationValue * Float.parseFloat(mValue) / 100f)));
                }

                break;
        }

    }

    class UpdateCalibrationTask extends AsyncTask<Void, Void, Integer> {
        String value;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {

            UserAct userAct = new UserAct(CalibrationSettingActivity.this);
            User user = userAct.getUser();

            // The value sent is the full total offset, not just this screen's delta. 7003, 7001
            // and 7010 send the float text, e.g. "-1.5". The other types send a rounded integer,
            // e.g. "3".
            if (mViewType.equals("7003")) {
                value = String.valueOf(mCalibrationValue);
            } else if (mViewType.equals("7001") || mViewType.equals("7010")) {
                value = String.valueOf(mCalibrationValue);
            } else {
                value = String.valueOf(Math.round(mCalibrationValue));
            }

            DeviceAct act = new DeviceAct(CalibrationSettingActivity.this);
            int result = act.updateCalibrationFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo(), value);

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            mProgressBar.setVisibility(View.GONE);

            // A server result of 1 is treated as success. The same "value" string computed in
            // doInBackground is put on the launching intent and returned with RESULT_OK. Any other
            // code is passed to AlertUtil and the screen stays open.
            if (result == 1) {
                Intent data = getIntent();
                data.putExtra("value",value);
                setResult(RESULT_OK,data);
                finish();

            } else {
                AlertUtil.showDialog(CalibrationSettingActivity.this, result);
            }
        }
    }
}
