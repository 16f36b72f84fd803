/*
 * Runs a lamp control screen with a brightness slider, a color-temperature slider and a grid of
 * preset temperatures, and keeps the three in step. initView parses the device's stored value
 * string, fills the preset grid from AdjustColorProvider, then wires the listeners and places the
 * sliders. onResume reruns initView through refreshDevice. Releasing a slider or tapping a preset
 * calls actionControlDevice with operation "3" for brightness or "2" for temperature; only on
 * success is the value written back to device and handed to DeviceTaskHandler.
 */
package com.telsanex.v5.device.bichromatic;

import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.lamp.entity.ColorBeanWithNameColorPair;
import com.telsanex.v5.device.lamp.entity.ColorNameRgbPair;
import com.telsanex.v5.device.lamp.manager.AdjustColorProvider;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.widget.ColorTempVerticalSeekbar;
import com.telsanex.v5.widget.itemview.ColorLayout;
import com.telsanex.v5.widget.itemview.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class BichromaticTempActivity extends BaseWirelessKeysActivity {
    @BindView(R.id.tv_brightness_progress)
    HelveticaTextView tvBrightnessProgress;
    @BindView(R.id.seek_bar_brightness)
    VerticalSeekBar seekBarBrightness;
    @BindView(R.id.tv_color_temp_progress)
    HelveticaTextView tvColorTempProgress;
    @BindView(R.id.seek_bar_color_temp)
    ColorTempVerticalSeekbar seekBarColorTemp;
    @BindView(R.id.color_layout)
    ColorLayout colorLayout;

    private List<ColorNameRgbPair> colorNameRgbPairs;
    /**
     * Reused across refreshes and cleared in initDefaultData, so grid items do not pile up on each
     * onResume.
     */
    private List<ColorBeanWithNameColorPair> dataList = new ArrayList<>();
    /**
     * Labels indexed by temperature-slider position, while grid positions index specialColorNames,
     * whose text before "|" is matched against these labels.
     */
    private String[] specialColorAllNames;
    private String[] specialColorNames;
    /**
     * initView never resets this, so a refresh whose value string has no "colortempvalue" part
     * keeps the earlier temperature.
     */
    private String colortempvalue = "";
    /**
     * Grid index of the stored temperature, or -1 when no preset matches.
     */
    private int currentColorTempP = -1;

    @Override
    public void initView() {
        // Starts as 100 or 0 from the on/off flag and is replaced by whatever the value string
        // holds.
        String value = device.isOpen() ? "100" : "0";
        String notNullFValue = device.getNotNullFValue();
        // Accepts three forms: semicolon-separated "key:value" parts, a single "key:value" pair,
        // or a bare number. For example, "brightnessvalue:60" takes the second branch and gives
        // "60".
        if (notNullFValue.contains(";")) {
            String[] values = notNullFValue.split(";");
            for (String tt : values) {
                if (tt.contains("brightnessvalue")) {
                    value = tt.split(":")[1];
                }
                if (tt.contains("colortempvalue")) {
                    colortempvalue = tt.split(":")[1];
                }
            }
        } else if (notNullFValue.contains(":")) {
            String[] values = notNullFValue.split(":");
            if (values.length == 2) {
                value = values[1];
            }
        } else {
            value = notNullFValue;
        }
        //设备状态
        if(device.getState().equals("0")){
            value = "0";
        }
        // Max 39 gives progress 0 to 39, which getCurrentPosition folds onto label indices.
        seekBarColorTemp.setMax(39);
        tvBrightnessProgress.setText(value + "%");
        seekBarBrightness.setProgress(NumberUtil.toInt(value));
        specialColorAllNames = getResources().getStringArray(R.array.special_color_temp_all_name);
        specialColorNames = getResources().getStringArray(R.array.special_color_temp_kay_name);
        // Must run after both string arrays are loaded.
        currentColorTempP = getCuurentColorTempP(specialColorNames, colortempvalue);
        // Runs before configSeekBarAndColorLayout so the grid holds its items before a position is
        // selected in it.
        initDefaultData(NumberUtil.toInt(value));
        configSeekBarAndColorLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid, listeners and slider positions every time the screen returns to the
        // front.
        refreshDevice();
    }

    @Override
    protected void refreshDevice() {
        initView();
    }

    private void configSeekBarAndColorLayout() {
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The temperature slider is usable only while the device is online and brightness
                // is nonzero.
                tvBrightnessProgress.setText(i + "%");
                if(device.isOnline() && i != 0){
                    seekBarColorTemp.setLineColor(true);
                    seekBarColorTemp.setEnabled(true);
                }else{
                    seekBarColorTemp.setLineColor(false);
                    seekBarColorTemp.setEnabled(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // When offline nothing is sent, but the slider stays where the user left it.
                if (isDeviceOnline()) {
                    tvBrightnessProgress.setText(progress + "%");
                    if(device.isOnline() && progress != 0){
                        seekBarColorTemp.setLineColor(true);
                        seekBarColorTemp.setEnabled(true);
                    }else{
                        seekBarColorTemp.setLineColor(false);
                        seekBarColorTemp.setEnabled(false);
                    }
                    // Sends the progress as a decimal string, e.g. "45".
                    actionControlDevice("3", String.valueOf(seekBar.getProgress()));
                }
            }
        });
        seekBarColorTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvColorTempProgress.setText(specialColorAllNames[getCurrentPosition(i)]);
                // p is -1 when no preset's text before "|" equals the label.
                int p = getCurrentP(specialColorAllNames[getCurrentPosition(i)]);
                colorLayout.setSelectPosition(p);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isDeviceOnline()) {
                    // Sends the first four characters of the label, so each label must be at least
                    // four characters long or substring throws.
                    actionControlDevice("2", specialColorAllNames[getCurrentPosition(seekBar.getProgress())].substring(0, 4));
                }
            }
        });

        colorLayout.setOnColorItemClickListener(new ColorLayout.OnColorItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Preset taps are ignored while brightness is zero.
                if (seekBarBrightness.getProgress() == 0) {
                    return;
                }
                if (isDeviceOnline()) {
                    colorLayout.setSelectPosition(position);
                    // Moving the slider fires onProgressChanged, which refreshes the label and the
                    // grid selection.
                    seekBarColorTemp.setProgress(getCurrentProgress(position));
                    actionControlDevice("2", specialColorNames[position].split("\\|")[0].substring(0, 4));
                }
            }
        });
        colorLayout.setSelectPosition(currentColorTempP);
        // With a position of -1, getCurrentProgress falls back to getOtherProgress on the stored
        // value.
        seekBarColorTemp.setProgress(getCurrentProgress(currentColorTempP));
        tvColorTempProgress.setText(getColorTempText(specialColorAllNames, colortempvalue));

    }

    /**
     * Returns the first label that contains p as a substring, or "2700K" when none does.
     */
    private String getColorTempText(String[] all, String p) {
        for (int i = 0; i < all.length; i++) {
            String value = all[i];
            if (value.contains(p)) {
                return value;
            }
        }
        return "2700K";
    }

    /**
     * Has no break, so the last match wins.
     */
    private int getCurrentP(String value) {
        int p = -1;
        for (int i = 0; i < specialColorNames.length; i++) {
            if (specialColorNames[i].split("\\|")[0].equals(value)) {
                p = i;
            }

        }
        return p;
    }

    /**
     * Progress 0 and 1 map to index 0, progress 38 and 39 map to the last index, and anything else
     * maps to progress minus 2. For example, progress 10 gives index 8.
     */
    private int getCurrentPosition(int progress) {
        if (progress < 2) {
            return 0;
        }
        if (progress > 37) {
            return specialColorAllNames.length - 1;
        }
        return progress - 2;
    }

    /**
     * Fixed progress for the ten presets 0 to 9; for example, position 3 gives 15. Position -1
     * uses getOtherProgress, and any other position gives 0.
     */
    private int getCurrentProgress(int position) {
        int current = 0;
        switch (position) {
            case 0:
                current = 2;
                break;
            case 1:
                current = 8;
                break;
            case 2:
                current = 12;
                break;
            case 3:
                current = 15;
                break;
            case 4:
                current = 18;
                break;
            case 5:
                current = 20;
                break;
            case 6:
                current = 22;
                break;
            case 7:
                current = 25;
                break;
            case 8:
                current = 32;
                break;
            case 9:
                current = 37;
                break;

        }
        return position == -1 ? getOtherProgress(specialColorAllNames, colortempvalue) : current;
    }

    /**
     * 获取当前色温所在的位置
     */
    private int getCuurentColorTempP(String[] colortemps, String colortempvalue) {
        for (int i = 0; i < colortemps.length; i++) {
            String s = colortemps[i];
            // Tests only the text before "|" and returns the first hit.
            if (s.split("\\|")[0].contains(colortempvalue)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Inverts getCurrentPosition: the last label containing the value, at index i, gives progress
     * i + 2. For example, index 5 gives 7, and no match gives 1.
     */
    private int getOtherProgress(String[] colortemps, String colortempvalue) {
        int p = -1;
        for (int i = 0; i < colortemps.length; i++) {
            String s = colortemps[i];
            if (s.contains(colortempvalue)) {
                p = i;
            }

        }
        return Math.round(p + 2);
    }


    private void initDefaultData(int percent) {
        dataList.clear();
        // Clears the provider before the pairs are read back from it.
        AdjustColorProvider.getInstance().clear();
        colorNameRgbPairs = AdjustColorProvider.getInstance().getColorTempNameRgbPairs();
        for (int i = 0; i < colorNameRgbPairs.size(); i++) {
            ColorNameRgbPair colorNameRgbPair = colorNameRgbPairs.get(i);
            // Each bean carries its list index as its position.
            ColorBeanWithNameColorPair colorBean = new ColorBeanWithNameColorPair(colorNameRgbPair, i, 0);
            dataList.add(colorBean);
        }
        colorLayout.initView(dataList);

        // Uses the same enable rule as the brightness listener, applied to the parsed percent.
        if(device.isOnline() && percent != 0){
            seekBarColorTemp.setLineColor(true);
            seekBarColorTemp.setEnabled(true);
        }else{
            seekBarColorTemp.setLineColor(false);
            seekBarColorTemp.setEnabled(false);
        }
    }

    public void actionControlDevice(String operatetype, String value) {
        // Returns silently without a home ID or device number, so no wait dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String mcurent_homeid = mCurHouseInfo.getHomeID();

        if (null == device || null == device.getDeviceNo())
            return;
        final String device_id = device.getDeviceNo();
        final String type = operatetype;
        final String finalValue = value;
        // Both onSuccess and onFail hide this dialog; onFinish does nothing.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateDevice(this,
                mcurent_homeid, device_id, type, "1", finalValue, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        if ("2".equals(type)) {
                            // Only a successful request updates the cached device, so a failure
                            // leaves the UI ahead of the stored state until the next refresh.
                            device.setValue(finalValue, "colortempvalue");
                        }
                        if ("3".equals(type)) {
                            device.setValue(finalValue, "brightnessvalue");
                            // Sending brightness 0 also marks the device as off.
                            device.setOpen(!"0".equals(finalValue));
                        }
                        // Passes the updated device to DeviceTaskHandler.
                        DeviceTaskHandler.getInstance().put(device);

                    }

                    @Override
                    public void onFail(Throwable e, String msg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_bichromatic_temp;
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }
}
