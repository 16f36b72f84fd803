/*
 * Lets the user pick a calibration value for one sensor device and saves it on the server. init
 * loads the device named in the intent and uses its subtype to choose the unit, label, reading key
 * and slider range. It then strips any stored calibration from the current reading, so the slider
 * can preview the reading under other values. Moving the slider updates mValues and redraws the
 * preview. Save checks that the device is online and, if required, asks for a password before
 * updateCalibration posts the value.
 */
package com.telsanex.v5.device.setting.numericalcalibration;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.rulescroll.PopProgressView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.utils.QuantizedSensorUtil;

public class NumericalCalibrationActivity extends ToolbarActivity {

    @BindView(R.id.calibration_image)
    ImageView iconImage;
    @BindView(R.id.calibration_name)
    HelveticaTextView tvName;
    @BindView(R.id.number_calibration)
    HelveticaTextView numberValues;
    @BindView(R.id.pop_progress_rule)
    PopProgressView popProgressRule;
    public FrameLayout itemFragment;
    public View itemView;
    public View rootView;
    private String deviceNo;
    private TbDevice device;
    private int subType;
    private TbDeviceSetting tbDeviceSetting;
    /**
     * The calibration value currently selected. It starts at the stored value (or 0), then follows
     * the slider, and it is what Save sends.
     */
    private volatile float mValues = 0f;
    /**
     * The sensor reading as text with the stored calibration removed. It is null when the subtype
     * has no reading key or no device was loaded.
     */
    private volatile String curValue;
    /**
     * unit follows the displayed reading and rUnit is passed to the slider. Both default to a
     * percent sign.
     */
    private String unit = "%";
    private String rUnit = "%";
    /**
     * ruleUnit is the slider step. init gives the slider maxValue * 2 as its maximum, for example
     * 40 with the defaults, or 0.4 for TVOC and formaldehyde.
     */
    private float ruleUnit = 1;
    private float maxValue = 20;
    private boolean isOnline = false;

    /**
     * Each subtype from 7001 to 7010 except 7008 picks a unit, label and reading key. Any other
     * subtype keeps the defaults and leaves curValue null, so no reading is shown, though an icon
     * is still set.
     */
    private void initIconAndName(int subType) {
        if (subType == 7001) {
            unit = "mg/m³";
            tvName.setText("TVOC");
            rUnit = "";
            maxValue = 0.2f;
            ruleUnit = 0.01f;
            curValue = device.getValue("phenol");
        } else if (subType == 7010) {
            maxValue = 0.2f;
            ruleUnit = 0.01f;
            unit = "mg/m³";
            tvName.setText("甲醛");
            rUnit = "";
            curValue = device.getValue("methanal");
        } else if (subType == 7002) {
            unit = "ppm";
            tvName.setText("氧气");
            curValue = device.getValue("oxygen");
        } else if (subType == 7003) {
            unit = "℃";
            rUnit = "℃";
            tvName.setText("温度");
            ruleUnit = 0.5f;
            curValue = device.getValue("temperature");
        } else if (subType == 7004) {
            unit = "%";
            tvName.setText("湿度");
            curValue = device.getValue("humidity");
        } else if (subType == 7005) {
            unit = "μg/m³";
            tvName.setText("PM2.5");
            curValue = device.getValue("pm25");
        } else if (subType == 7006) {
            unit = "ppm";
            tvName.setText("二氧化碳");
            curValue = device.getValue("carbondioxide");
        } else if (subType == 7007) {
            unit = "lux";
            tvName.setText("光照度");
            curValue = device.getValue("illuminance");
        } else if (subType == 7009) {
            unit = "dB";
            tvName.setText("噪音");
            curValue = device.getValue("noise");
        }
        int typeIcon = QuantizedSensorUtil.getInstance().getTypeIcon(true, true, subType);
        iconImage.setImageResource(typeIcon);

    }

    /**
     * Reads the stored calibration for this device from the local database and removes it from the
     * reading. The preview can then reapply any slider value to the same base.
     */
    private void initNumberValue() {
        tbDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
        if (tbDeviceSetting != null && (tbDeviceSetting.getCalibrateValue() != null)) {
            mValues = Float.valueOf(tbDeviceSetting.getCalibrateValue());
            if (curValue == null) {
                // No reading for this subtype, so there is nothing to strip.
            } else if ((subType == 7003) || (subType == 7004) || (subType == 7001) || (subType == 7010)) {
                curValue = "" + (Float.valueOf(curValue) - mValues);
            } else {
                // Percentage subtypes: for example, a CO2 reading of 500 with a stored value of 10
                // gives 500 / 1.1 ≈ 454.5.
                curValue = "" + (Float.valueOf(curValue) / ((mValues / 100) + 1));
            }
        }
        showIconNumber();
    }

    /**
     * Reapplies mValues to the base reading the same way it was removed. It is added for
     * temperature, humidity, TVOC and formaldehyde, and the rest are scaled by 1 + mValues/100.
     * Continuing the examples, 23.5 + 1.5 shows 25.0, and moving the slider to 20 shows
     * round(454.5 × 1.2) = 545.
     */
    private void showIconNumber() {
        if (curValue == null) {
            return;
        }
        if (subType == 7003) {
            numberValues.setText(String.format("%.1f", Float.parseFloat(curValue) + mValues)+ unit);
        } else if (subType == 7004) {
            numberValues.setText(String.format("%.1f", Float.parseFloat(curValue) + mValues)+ unit);
        } else if ((subType == 7001) || (subType == 7010)) {
            numberValues.setText(String.format("%.3f", Float.parseFloat(curValue) + mValues)+ unit);
        } else {
            numberValues.setText((Math.round(Float.parseFloat(curValue) * ((mValues / 100) + 1)) ) + unit);
        }
    }

    /**
     * Needs the inherited current house info and non-empty house and device numbers; otherwise it
     * returns with no request and no message. The value is sent as its float string, so 1.5
     * becomes "1.5".
     */
    private void updateCalibration(float fValue) {
        if( mCurHouseInfo == null ){
            return;
        }
        final String fHouseNo = mCurHouseInfo.getHomeID();
        final float fCalibrateValue = fValue;
        if (!TextUtils.isEmpty(fHouseNo) && !TextUtils.isEmpty(deviceNo)) {
            showWaitDialog(R.string.floor_plan_setting);
            DeviceRequestUtils.calibrate(this, fHouseNo, deviceNo, fCalibrateValue + "", new MyObserver(this) {

                @Override
                public void onSuccess(THResult result) {
                    // The local setting row is updated only after the server accepts the value, and
                    // only if it was loaded in initNumberValue.
                    if (tbDeviceSetting != null) {
                        tbDeviceSetting.setCalibrateValue(fCalibrateValue + "");
                        DeviceTaskHandler.getInstance().put(tbDeviceSetting);
                    }
                    onBackPressed();
                }

                @Override
                public void onFail(Throwable e, String message) {
                    ToastUtils.myToast(NumericalCalibrationActivity.this, "保存失败！", false);
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }



    @Override
    public void checkPassWordState(boolean rightPassWord) {
        super.checkPassWordState(rightPassWord);
        if (rightPassWord) {
            updateCalibration(mValues);
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.base_setting);
        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftTextView(R.string.cancel, view -> onBackPressed());
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        // The item layout is inflated separately and bound with ButterKnife against itemView, so
        // the bound views come from this layout before it is added to the frame.
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        ButterKnife.bind(this,itemView);
        itemFragment.addView(itemView);

        // With no device number, no device, subtype or reading is loaded, and the slider keeps its
        // default range and unit.
        deviceNo = getIntent().getStringExtra("device_no");
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            isOnline = device.isOnline();
            subType = Integer.parseInt(device.getSubType());
            initIconAndName(subType);
            initNumberValue();
        }
        setToolbarTitle(R.string.numerical_calibration);
        setToolbarRightTextView(R.string.save, view -> {
            // Uses the online flag captured in init, so a device that comes online while the
            // screen is open is still refused.
            if (!isOnline ){
                ToastUtils.myToast(this, R.string.device_19997_error, false);
                return;
            }
            if (shouldCheckPassword()) {
                showPassWordPage();
            } else {
                updateCalibration(mValues);
            }
        });

        // Must run after initIconAndName, which sets maxValue, ruleUnit and rUnit, and after
        // initNumberValue, which sets the starting mValues.
        popProgressRule.setMAX_VALUES(maxValue * 2).setUNIT_V(ruleUnit).setUnitStr(rUnit).refreshView();
        popProgressRule.setValue(mValues);
        popProgressRule.setOnProgressChangedListener(value -> {
            mValues = value;
            Log.e("calibration", "popProgressRule:mValues= " + mValues);
            showIconNumber();
        });

    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public int getLayout() {
        return R.layout.base_setting;
    }

    private int getItemLayout() {
        return R.layout.activity_numerical_calibration;
    }
}
