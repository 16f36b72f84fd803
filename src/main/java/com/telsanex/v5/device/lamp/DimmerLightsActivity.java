/*
 * Shows and sets the brightness of a dimmable light or a device group. initView reads the stored
 * brightness from the device, shows it as a percentage and then uses getLightControlType to show
 * either the colour-temperature slider or the plain dimmer slider. When the user releases a
 * slider, the percentage goes to actionControlDevice for a single online device or to
 * actionControlDeviceGroup for a group. A successful single-device command updates the device's
 * state and brightness and passes the device to DeviceTaskHandler. onResume reruns initView
 * through refreshDevice, so the view is rebuilt from the device each time the screen comes back.
 */
package com.telsanex.v5.device.lamp;

import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.widget.ColorTempVerticalSeekbar;
import com.telsanex.v5.widget.itemview.VerticalSeekBar;

public class DimmerLightsActivity extends BaseWirelessKeysActivity {
    private static final String TAG = "DimmerLightsActivity";

    @BindView(R.id.seek_bar)
    VerticalSeekBar seekBar;
    @BindView(R.id.tv_progress)
    HelveticaTextView percentageTextView;

    @BindView(R.id.seek_bar_color_temp)
    ColorTempVerticalSeekbar seekBarColorTemp;


    @Override
    public int getItemLayout() {
        return R.layout.dimmer_lights_activity;
    }

    @Override
    public void initView() {

        // Without a device, nothing on the screen is filled in.
        if (device == null) {
            return;
        }
        // The default is kept only when no parse branch below finds a value, for example a ";"
        // list with no brightnessvalue part.
        String defaultValue;
        if (device.isOpen()) {
            defaultValue = "100";
        } else {
            defaultValue = "0";
        }
        String fvalue = device.getNotNullFValue();
        String subType = device.getSubType();

        String value = defaultValue;
        //设置百分比
        if (fvalue.contains(";")) {
            // For example, "switch:1;brightnessvalue:60" gives "60".
            String[] temps = fvalue.split(";");
            for (String s : temps) {
                if (s.contains("brightnessvalue")) {
                    value = s.split(":")[1];
                }
            }

        } else if (fvalue.contains(":")) {
            // "brightnessvalue:45" gives "45"; a value with three or more parts such as "a:b:c"
            // keeps the default.
            String[] temps = fvalue.split(":");
            if (temps.length == 2) {
                value = temps[1];
            }
        } else {
            // A plain value such as "80" is used unchanged.
            value = fvalue;
        }

        // 这些子类型取值中冒号分隔的第四段
        if (subType.equals("2016")
                || subType.equals("2017")
                || subType.equals("2018")
                || subType.equals("2019")
                || subType.equals("2020")
                || subType.equals("2021")
                || subType.equals("2022")
                || subType.equals("2023")
                || subType.equals("2024")
                || subType.equals("2025")
                || subType.equals("2026")
                || subType.equals("2027")
                || subType.equals("2028")
                || subType.equals("2029")
                || subType.equals("2030")) {
            // This takes the fourth colon-separated part of a raw fvalue without ";" parts, when
            // present.
            String[] parts = fvalue.split(":");
            // For fvalue "1:2:3:70" the value becomes "70"; "1:2:70" keeps the earlier result.
            if (!fvalue.contains(";") && parts.length > 3) {
                String state = parts[3];
                value = state;
            }
        }

        // A state of "0" shows 0% whatever brightness was parsed.
        if (device.getState().equals("0")) {
            value = "0";
        }

        if (deviceGroup != null) {
            // For groups, this replaces all the parsing above, so the state check has to be
            // repeated after it.
            value = fvalue.contains("brightnessvalue") ? device.getValue("brightnessvalue")
                    : device.getValue();
            if (value.contains(".")) {
                // Drops the decimal part, so "55.5" becomes "55".
                value = value.split("\\.")[0];
            }

            if (device.getState().equals("0")) {
                value = "0";
            }
        }

        percentageTextView.setText(value + "%");

        // A control type of "1" selects the colour-temperature slider; any other value, including
        // null, selects the dimmer.
        if ("1".equals(device.getLightControlType())) {
            seekBar.setVisibility(View.GONE);
            seekBarColorTemp.setVisibility(View.VISIBLE);
            initColorTemp(value);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            seekBarColorTemp.setVisibility(View.GONE);
            initDimmer(value);
        }
    }

    private void initColorTemp(String value) {
        // The range 0 to 110 leaves a 5-step margin at each end: brightness is progress minus 5,
        // so 0% sits at 5 and 100% at 105.
        seekBarColorTemp.setMax(110);
        seekBarColorTemp.setProgress(NumberUtil.toInt(value) + 5);
        seekBarColorTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamps the label while dragging: progress 3 shows 0%, 108 shows 100% and 50
                // shows 45%.
                if (progress < 5) {
                    percentageTextView.setText("0%");
                } else if (progress > 105) {
                    percentageTextView.setText("100%");
                } else {
                    percentageTextView.setText((progress - 5) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                // Releasing at or below 5 sends action "0" with value 0 (off); anything higher
                // sends action "2" with the value clamped to 100. For example, releasing at 107
                // sends "2" and "100".
                String action = value <= 5 ? "0" : "2";
                if (value <= 5) {
                    value = 0;
                    percentageTextView.setText("0%");
                } else if (value >= 105) {
                    value = 100;
                    percentageTextView.setText("100%");
                } else {
                    percentageTextView.setText((value - 5) + "%");
                    value = value - 5;
                }
                // A single device is only sent a command while it is online; a group is always
                // sent one.
                if (deviceGroup == null) {
                    if (isDeviceOnline()) {
                        actionControlDevice(action, String.valueOf(value));
                    }
                } else {
                    actionControlDeviceGroup(deviceGroup, "", action, String.valueOf(value));
                }
            }
        });

    }

    private void initDimmer(String value) {
        // The progress is used directly as the percentage, with no offset.
        seekBar.setProgress(NumberUtil.toInt(value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percentageTextView.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 sends action "0" (off); any other progress sends action "2" with that
                // percentage.
                String action = seekBar.getProgress() > 0 ? "2" : "0";

                percentageTextView.setText(seekBar.getProgress() + "%");

                if (deviceGroup == null) {
                    if (isDeviceOnline()) {
                        actionControlDevice(action, String.valueOf(seekBar.getProgress()));
                    }
                } else {
                    actionControlDeviceGroup(deviceGroup, "", action, String.valueOf(seekBar.getProgress()));
                }
            }
        });

    }

    //控制设备
    public void actionControlDevice(final String action, final String value) {
        // Returns without showing a dialog when the home or device is unknown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();
        // 控制设备
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        OperateRequestUtils.operateDevice(this, homeID, deviceNo, "0", action, value, new
                MyObserver(this) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        hideWaitDialog();
                        // The state is set to the sent action. Brightness is stored only when the
                        // light is not being switched off, so switching off keeps the last
                        // brightness.
                        device.setState(action);
                        if (!"0".equals(action)) {
                            device.setValue(value, "brightnessvalue");
                        }
                        DeviceTaskHandler.getInstance().put(device);
                    }

                    @Override
                    public void onFail(Throwable ex, String errMsg) {
                        showErrorInfo(ex, errMsg);
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    private void showErrorInfo(Throwable ex, String errMsg) {
        String msg;
        int id = 0;
        if (ex == null) {
            // With no exception, the message is looked up by the resource name
            // "ERROR_CODE_<code>"; a non-numeric or unknown code and any exception map to
            // ERROR_CODE_99.
            try {
                int code = Integer.parseInt(errMsg);
                // getIdentifier returns 0 for a name that does not exist, so an unknown code such
                // as "12" with no ERROR_CODE_12 string falls back below.
                id = getResources().getIdentifier("ERROR_CODE_" + code, "string", getPackageName());
            } catch (NumberFormatException ignored) {
            }
        }
        if (id != 0) {
            msg = getResources().getString(id);
        } else {
            msg = getResources().getString(getResources().getIdentifier("ERROR_CODE_" + 99, "string", getPackageName()));
        }
        ToastUtils.myToast(this, msg, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device so that changes made elsewhere show when the screen returns.
        refreshDevice();
    }

    @Override
    protected void refreshDevice() {
        initView();
    }

    @Override
    public boolean haveStudyMode() {
        // This screen offers no study mode.
        return false;
    }
}
