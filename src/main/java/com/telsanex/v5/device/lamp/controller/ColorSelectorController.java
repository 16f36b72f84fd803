/*
 * Starts the colour selector screen with a slot index, UI customisation, device, brightness and
 * RGB string, and parseIntentExtra restores those values on the other side. curRgb is shared
 * state: it is set from the intent or setCurRgb, and parseValueRgb overwrites it from the device
 * value. getPreviewColor chains the steps together. It parses the device value into curRgb,
 * getPhoneColor divides the channels by curLightness to undo the brightness, and ColorUtils turns
 * the result into a hex string.
 */
package com.telsanex.v5.device.lamp.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.device.lamp.colorlampnew.ColorSelectorActivity;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.util.NumberUtil;

public class ColorSelectorController {

    private UiCustom mUiCustom;
    private TbDevice mDevice;

    private int index;
    private int curLightness;//记录颜色选择器中的亮度值
    private String curRgb;//记录打开选择器之前的颜色值
    private int curType;//选择器模式

    public ColorSelectorController() {

    }

    /**
     * The selector type is always 0 from this launcher; tbDevice must be non-null because its
     * device number is read.
     */
    public static void start2ColorSelectorActivity(Context context, int index, UiCustom uiCustom, TbDevice tbDevice, int curLight, String rgb) {
        Intent intent = new Intent(context, ColorSelectorActivity.class);
        intent.putExtra("ADJUST_COLOR_INDEX", index);
        intent.putExtra("ADJUST_COLOR_UI_CUSTOM", uiCustom);
        intent.putExtra("ADJUST_COLOR_UI_DEVICE", tbDevice);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        intent.putExtra("ADJUST_COLOR_UI_LIGHT", curLight);
        intent.putExtra("ADJUST_COLOR_UI_RGB", rgb);
        intent.putExtra("ADJUST_COLOR_UI_TYPE", 0);
        context.startActivity(intent);
    }

    public int getIndex() {
        return index;
    }

    public int getCurLightness() {
        return curLightness;
    }

    public ColorSelectorController setCurLightness(int curLightness) {
        this.curLightness = curLightness;
        return this;
    }

    public String getCurRgb() {
        return curRgb;
    }

    public void setCurRgb(String curRgb) {
        this.curRgb = curRgb;
    }

    public int getCurType() {
        return curType;
    }

    public void parseIntentExtra(Intent intent) {
        mUiCustom = (UiCustom) intent.getSerializableExtra("ADJUST_COLOR_UI_CUSTOM");
        mDevice = intent.getParcelableExtra("ADJUST_COLOR_UI_DEVICE");
        index = intent.getIntExtra("ADJUST_COLOR_INDEX", 0);//颜色list中的序列
        // Brightness defaults to 100 percent when the extra is missing.
        curLightness = intent.getIntExtra("ADJUST_COLOR_UI_LIGHT", 100);//初始化值为100
        curRgb = intent.getStringExtra("ADJUST_COLOR_UI_RGB");
        curType = intent.getIntExtra("ADJUST_COLOR_UI_TYPE", 0);
    }

    public TbDevice getmDevice() {
        return mDevice;
    }

    public UiCustom getmUiCustom() {
        return mUiCustom;
    }

    /**
     * 从设备值中解析出RGB值并记录到curRgb。 格式：R:G:B
     *
     * @param tbDevice 设备
     */
    private void parseValueRgb(TbDevice tbDevice) {
        String rgb, value = tbDevice.getValue();
        // There are three sources: an empty device value falls back to white at full brightness, a
        // value containing "colorvalue" is read through that key, and anything else is used whole.
        if (value == null || value.isEmpty()) {
            rgb = "255:255:255:100";
        } else if (value.contains("colorvalue")) {
            rgb = tbDevice.getValue("colorvalue");
        } else {
            rgb = tbDevice.getValue();
        }
        try {
            String[] split = rgb.split(":");
            if (split.length >= 4) {
                NumberUtil.toInt(split[3]);
            }
            // Only the first three fields are kept and normalised through NumberUtil, so
            // "10:20:30:50" becomes "10:20:30".
            String string10 = NumberUtil.toInt(split[0]) + ":" + NumberUtil.toInt(split[1]) + ":" + NumberUtil.toInt(split[2]);
            curRgb = string10;
        } catch (Exception e) {
            e.printStackTrace();
            curRgb = "255:255:255";
        }

    }

    public int getPhoneColor() {
        if (curRgb == null || curRgb.isEmpty()) {
            return Color.rgb(255, 255, 255);
        }
        String[] split = curRgb.split(":");
        if (split == null || split.length < 3) {
            return Color.rgb(255, 255, 255);
        }
        // A brightness of 0 is treated as 100 so that the division below never divides by zero.
        int light = curLightness == 0 ? 100 : curLightness;
        // Each channel is scaled by 100/light: curRgb "50:25:0" with lightness 50 gives 100:50:0.
        return Color.rgb(Integer.valueOf(split[0]) * 100 / light, Integer.valueOf(split[1]) * 100 / light, Integer.valueOf(split[2]) * 100 / light);
    }

    /**
     * parseValueRgb replaces whatever curRgb held before, so the preview always reflects the
     * device value.
     */
    public String getPreviewColor(TbDevice tbDevice) {
        parseValueRgb(tbDevice);
        return ColorUtils.colorToRgb16(getPhoneColor());
    }
}
