/*
 * Lets the user adjust and save a device's sensor thresholds on a RangeSeekBar. initView sets up
 * the bar from the device's class, type and subtype, then fetches the current settings list from
 * the server. On success the list is stored in mSensorSettings and copied onto the bar's thumbs.
 * Saving writes the thumb values back into that same list, sends the whole list, and closes the
 * screen on success. A reset dialog fetches default settings and places them on the bar the same
 * way.
 */
package com.telsanex.v5.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.SensorSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.RangeSeekBar;

import java.util.List;

/**
 * Relies on the inherited fields device, mCurHouseInfo and deviceNo, and on inherited toolbar and
 * wait-dialog helpers.
 */
public class ParameterAdjustmentActivity extends BaseSettingActivity {

    @BindView(R.id.tv_over_value)
    TextView tvOverValue;

    @BindView(R.id.range_seek_bar)
    RangeSeekBar<Float> rangeSeekBar;

    @BindView(R.id.ll_clear)
    RelativeLayout llClear;

    /**
     * Settings list from the last successful fetch or reset; it is null until then, and saving
     * returns early while it is null. Entries 0, 1 and 2 are handled as three consecutive bands
     * whose shared edges are the two thumbs.
     */
    private List<SensorSetting> mSensorSettings;

    @Override
    public int getItemLayout() {
        return R.layout.activity_parameter_adjustment;
    }

    @Override
    public void initView() {
        setRightTextColor(true);
        if (device != null) {
            setToolbarTitle(device.getName());
        }
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bar's range, mode and labels are set before the fetch starts, so fetched values land
        // on a bar that is already configured.
        initRangeSeek();
        actionGetSensorSettings();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSetSensorSettings();
            }
        });
    }

    /**
     * 获取传感器 设置
     */
    private void actionGetSensorSettings() {
        // Without a home id or a device number, no request is made and the bar keeps the state
        // initRangeSeek gave it.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getSensorSettings(this, homeID, deviceNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                // Reads the sensorSettings array from the response body; an empty array leaves
                // both mSensorSettings and the bar unchanged.
                JsonArray jsonArray = result.getBody().get("sensorSettings").getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    mSensorSettings = new Gson().fromJson(jsonArray, new TypeToken<List<SensorSetting>>() {
                    }.getType());
                    // notifyDataChanged comes after the thumb updates so the bar redraws with the
                    // new values.
                    setSensorSettings();
                    rangeSeekBar.notifyDataChanged();
                }
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Copies mSensorSettings onto the thumbs. For device class 5 the lower thumb is pinned to the
     * bar's absolute minimum and the upper thumb takes entry 0's sensitivity. For the listed
     * subtypes and types the thumbs take entry 1's start and end, which is the middle band. Other
     * devices leave the thumbs untouched.
     */
    private void setSensorSettings() {
        String subType = device != null ? device.getSubType() : "";
        // A missing device gives an empty subtype, so the method returns before any list entry is
        // read.
        if (subType.isEmpty()) return;
        if (Utils.getDeviceClass(device.getType()) == 5) {
            rangeSeekBar.setSelectedMinValue(rangeSeekBar.getAbsoluteMinValue());
            rangeSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings.get(0).getSenstivity()));
        } else if (subType.equals("7001") || subType.equals("7010") || subType.equals("7004")
                || subType.equals("7003") || subType.equals("7005") || subType.equals("7006")
                || subType.equals("7007") || subType.equals("7009")
                || device.getType().equals("10005") || device.getType().equals("10006") || device.getType().equals("10004")) {
            // A non-numeric value, or a list with fewer than two entries, lands in the catch and
            // shows an error toast instead of moving the thumbs.
            try {
                rangeSeekBar.setSelectedMinValue(Float.valueOf(mSensorSettings.get(1).getSensorStartVal()));
                rangeSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings.get(1).getSensorEndVal()));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.myToast(this, getResources().getString(R.string.get_sensor_setting_error), false);
            }
        }
    }


    /**
     * 设置传感器
     */
    private void actionSetSensorSettings() {

        // Reads both thumbs first, before the guards run; in class 5 single-thumb mode only the
        // maximum is used.
        float minValue = rangeSeekBar.getSelectedMinValue();
        float maxValue = rangeSeekBar.getSelectedMaxValue();

        // Nothing is sent without a home id or a fetched list.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || mSensorSettings == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        // With no device or no device number the list is sent exactly as fetched. A subtype that
        // matches none of the branches below also sends it unchanged.
        if (device != null && device.getDeviceNo() != null) {
            String subType = device.getSubType();
            // Class 5 truncates the upper thumb to an int and stores it as the sensitivity of
            // entries 0 and 1; for example 245.8 becomes "245".
            if (Utils.getDeviceClass(device.getType()) == 5) {
                mSensorSettings.get(0).setSenstivity(String.valueOf((int) maxValue));
                mSensorSettings.get(1).setSenstivity(String.valueOf((int) maxValue));
            } else if (subType.equals("7004") || subType.equals("7003") || device.getType().equals("10005")
                    || device.getType().equals("10006") || device.getType().equals("10004")) {
                // These types cast both thumbs to int before writing. With thumbs at 18.6 and
                // 26.2, entry 0 ends at 18, entry 1 spans 18 to 26, and entry 2 starts at 26, so
                // the three bands stay contiguous.
                try {
                    mSensorSettings.get(0).setSensorEndVal(String.valueOf((int) minValue));
                    mSensorSettings.get(1).setSensorStartVal(String.valueOf((int) minValue));
                    mSensorSettings.get(1).setSensorEndVal(String.valueOf((int) maxValue));
                    mSensorSettings.get(2).setSensorStartVal(String.valueOf((int) maxValue));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.myToast(this, getResources().getString(R.string.get_sensor_setting_error), false);
                    // A list with fewer than three entries shows the toast and returns here, so no
                    // request is sent.
                    return;
                }
            } else if (subType.equals("7007") || subType.equals("7006") || subType.equals("7005")) {
                // Unlike the branch above, these subtypes write the float text as it is, so 1250.5
                // stays "1250.5" rather than being truncated.
                mSensorSettings.get(0).setSensorEndVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorStartVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorEndVal(String.valueOf(maxValue));
                mSensorSettings.get(2).setSensorStartVal(String.valueOf(maxValue));
            } else if (subType.equals("7001") || subType.equals("7010")) {
                // The float text keeps fractional thresholds; for example 0.15 on the 0 to 0.3 bar
                // is stored as "0.15".
                mSensorSettings.get(0).setSensorEndVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorStartVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorEndVal(String.valueOf(maxValue));
                mSensorSettings.get(2).setSensorStartVal(String.valueOf(maxValue));
            } else if (subType.equals("7009")) {
                // Same three-band write as above, again using float text.
                mSensorSettings.get(0).setSensorEndVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorStartVal(String.valueOf(minValue));
                mSensorSettings.get(1).setSensorEndVal(String.valueOf(maxValue));
                mSensorSettings.get(2).setSensorStartVal(String.valueOf(maxValue));
            }
        }

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // Sends the whole list, keyed by the deviceNo field; success closes the screen through
        // onBackPressed.
        DeviceRequestUtils.setSensorSettings(this, homeID, this.deviceNo, mSensorSettings, new MyObserver(this, true) {
            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                onBackPressed();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });

    }


    /**
     * Chooses the range, thumb mode, labels, colours and title text from the device class, type
     * and subtype. The subtype checks here must stay in step with those in setSensorSettings and
     * actionSetSensorSettings, or fetched and saved values land on a bar with a different scale.
     */
    private void initRangeSeek() {

        if (Utils.getDeviceClass(device.getType()) == 5) {
            // Class 5 uses a single thumb with empty band labels. Subtype 6012 gets the range
            // values 600 and 5, and every other class 5 device gets 600 and 30.
            rangeSeekBar.setSingle(true);
            if ("6012".equals(device.getSubType())) {
                rangeSeekBar.setRangeValues(600f, 5f);
            } else {
                rangeSeekBar.setRangeValues(600f, 30f);
            }
            initRangeSeekBar("", "", "");
            rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_org);
            tvOverValue.setText(R.string.custom_sensor_sensitivity);
        } else if (device.getSubType().equals("7004")) {
            // Subtype 7004 uses a 0 to 100 scale.
            rangeSeekBar.setRangeValues(0f, 100f);
            initRangeSeekBar(R.string.verydry, R.string.moderate, R.string.moist, Color.parseColor("#E5BE9C"), Color.parseColor("#D5E29C"), Color.parseColor("#CCED9A"));
            rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_e5be9c);
            rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_cced9a);
            tvOverValue.setText(R.string.custom_humidity);
        } else if (device.getSubType().equals("7003") || device.getType().equals("10005") || device.getType().equals("10006") || device.getType().equals("10004")) {
            rangeSeekBar.setRangeValues(8f, 50f);
            initRangeSeekBar(R.string.cold, R.string.moderate, R.string.veryhot, Color.parseColor("#29ABE2"), Color.parseColor("#F7D679"), Color.parseColor("#F99755"));
            rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_29abe2);
            rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_f99755);
            tvOverValue.setText(R.string.custom_temperature);
        } else {
            // A subtype outside this chain leaves the bar's range and labels as they already were.
            if (device.getSubType().equals("7007")) {
                rangeSeekBar.setRangeValues(0f, 360f);
                initRangeSeekBar(R.string.dusky, R.string.moderate, R.string.bright, Color.parseColor("#AAAAAA"), Color.parseColor("#CCCCCC"), Color.parseColor("#EEEEEE"));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_aaaaaa);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_eeeeee);
                tvOverValue.setText(R.string.custom_illumination);
            } else if (device.getSubType().equals("7006")) {
                rangeSeekBar.setRangeValues(0f, 3000f);
                initRangeSeekBar(R.string.linkage_nice, R.string.linkage_ok, R.string.linkage_hypoxia, getResources().getColor(R.color.color_FFA200), getResources().getColor(R.color.blue_color), getResources().getColor(R.color.bad_air_color));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_org);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_b4231e);
                tvOverValue.setText(R.string.custom_co2);
            } else if (device.getSubType().equals("7005")) {
                rangeSeekBar.setRangeValues(0f, 300f);
                initRangeSeekBar(R.string.linkage_nice, R.string.linkage_ok, R.string.linkage_bad, getResources().getColor(R.color.color_FFA200), getResources().getColor(R.color.blue_color), getResources().getColor(R.color.bad_air_color));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_org);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_b4231e);
                tvOverValue.setText(R.string.custom_pm25);
            } else if (device.getSubType().equals("7001")) {
                rangeSeekBar.setRangeValues(0f, 3.0f);
                // Value type 1 is set only for the two fractional scales, 0 to 3.0 here and 0 to
                // 0.3 for 7010.
                rangeSeekBar.setValueType(1);
                initRangeSeekBar(R.string.linkage_nice, R.string.linkage_ok, R.string.linkage_bad, getResources().getColor(R.color.color_FFA200), getResources().getColor(R.color.blue_color), getResources().getColor(R.color.bad_air_color));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_org);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_b4231e);
                tvOverValue.setText(R.string.custom_tvoc);
            } else if (device.getSubType().equals("7010")) {
                rangeSeekBar.setValueType(1);
                rangeSeekBar.setRangeValues(0f, 0.3f);
                initRangeSeekBar(R.string.linkage_nice, R.string.linkage_ok, R.string.linkage_bad, getResources().getColor(R.color.color_FFA200), getResources().getColor(R.color.blue_color), getResources().getColor(R.color.bad_air_color));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_org);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_b4231e);
                tvOverValue.setText(R.string.custom_pa);
            } else if (device.getSubType().equals("7009")) {
                // The only scale in this chain that starts above zero, at 30.
                rangeSeekBar.setRangeValues(30f, 130f);
                initRangeSeekBar(R.string.noise_nice, R.string.noise, R.string.noise_bad, getResources().getColor(R.color.color_FFA200), getResources().getColor(R.color.noise_2), getResources().getColor(R.color.noise_3));
                rangeSeekBar.setThumbDrag1(R.mipmap.img_devicesetting_value_drag_org);
                rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_ff3333);
                tvOverValue.setText(R.string.custom_noise);
            }
        }
    }

    /**
     * Single-thumb variant: takes plain text and sets no colours.
     */
    private void initRangeSeekBar(String first, String second, String third) {
        rangeSeekBar.setFirstProgressText(first);
        rangeSeekBar.setSecondProgressText(second);
        rangeSeekBar.setThirdProgressText(third);
    }

    /**
     * Resolves the three label resources and sets one colour per band. Thumb 1 takes the first
     * band's colour and thumb 2 takes the third band's colour.
     */
    private void initRangeSeekBar(int first, int second, int third, int firstColor, int secondColor, int thirdColor) {
        rangeSeekBar.setFirstProgressText(getResources().getString(first));
        rangeSeekBar.setSecondProgressText(getResources().getString(second));
        rangeSeekBar.setThirdProgressText(getResources().getString(third));
        rangeSeekBar.setFirstProgressColor(firstColor);
        rangeSeekBar.setSecondProgressColor(secondColor);
        rangeSeekBar.setThirdProgressColor(thirdColor);
        rangeSeekBar.setThumbDrag1Color(firstColor);
        rangeSeekBar.setThumbDrag2Color(thirdColor);
    }

    /**
     * Bound to three views, but only ll_clear does anything; clicks on the label or on the bar
     * match no case.
     */
    @OnClick({R.id.tv_over_value, R.id.range_seek_bar, R.id.ll_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clear:
                showClearDialog();
                break;
        }
    }

    private void showClearDialog() {
        // The first listener only dismisses the dialog; the second starts the reset request.
        DialogUtil.showWarningDialog(this, R.string.reset_data_title, R.string.reset_data_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actionRecoverDefaultSensorSettings();
            }
        });
    }

    /**
     * 恢复默认值
     */
    private void actionRecoverDefaultSensorSettings() {
        // Same guards as the fetch: with no home id or device number, nothing is requested.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.recoverDefaultSensorSettings(this, homeID, deviceNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                JsonArray jsonArray = result.getBody().get("sensorSettings").getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {

                    // The defaults replace mSensorSettings completely, so a later save sends the
                    // defaults together with any thumb edits made afterwards.
                    mSensorSettings = new Gson().fromJson(jsonArray, new TypeToken<List<SensorSetting>>() {
                    }.getType());
                    // The bar's limit is turned off only while setSensorSettings places the
                    // defaults, and it is turned back on before the redraw.
                    rangeSeekBar.setIsHaveLimit(false);
                    setSensorSettings();
                    rangeSeekBar.setIsHaveLimit(true);
                    rangeSeekBar.notifyDataChanged();
                }
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
}
