/*
 * Launches the rename screen by putting a colour slot index, UI customisation, device and colour
 * value into the intent, and restores them on the receiving side in parseIntentExtra. The slot
 * index selects an entry in the colour list held by AdjustColorProvider. getColorName reads and
 * caches that entry's name, and saveName renames the entry and asks the provider to save. Call
 * parseIntentExtra first, then getColorName, then saveName, because saveName compares against the
 * name cached by getColorName.
 */
package com.telsanex.v5.device.lamp.controller;

import android.content.Context;
import android.content.Intent;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.R;
import com.telsanex.v5.device.lamp.ChangeAdjustLightNameActivity;
import com.telsanex.v5.device.lamp.entity.ColorNameRgbPair;
import com.telsanex.v5.device.lamp.manager.AdjustColorProvider;

import java.util.List;

public class ChangeAdjustLightNameController {

    private UiCustom mUiCustom;
    private TbDevice mDevice;
    private int index;
    private String key;
    private String colorValue = "";
    private String oldName;

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * Fetched once when the controller is built; saveName edits the name of an element of this
     * list and then calls the provider's save.
     */
    List<ColorNameRgbPair> colorNameRgbPairs = AdjustColorProvider.getInstance().getColorNameRgbPairs();

    /**
     * These extra keys must match the ones read in parseIntentExtra; tbDevice must be non-null
     * because its device number is read here.
     */
    public static void start2ChangeAdjustLightNameActivity(Context context, int index, UiCustom uiCustom, String colorValue, TbDevice tbDevice) {
        Intent intent = new Intent(context, ChangeAdjustLightNameActivity.class);
        intent.putExtra("ADJUST_COLOR_INDEX", index);
        intent.putExtra("ADJUST_COLOR_UI_CUSTOM", uiCustom);
        intent.putExtra("ADJUST_COLOR_UI_DEVICE", tbDevice);
        intent.putExtra("ADJUST_COLOR_UI_VALUE", colorValue);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        context.startActivity(intent);
    }

    //获取已选灯光颜色
    public String getColorName() {
        // The first result is cached, so later calls keep returning that name even after the list
        // entry is renamed.
        if (oldName != null)
            return oldName;
        if (index >= 0 && index < colorNameRgbPairs.size()) {
            oldName = colorNameRgbPairs.get(index).getName();
            return oldName;
        }
        // An index outside the list, for example 3 with two entries, yields an empty name.
        oldName = "";
        return oldName;
    }

    public void parseIntentExtra(Intent intent) {
        // Defaults to slot 0 when the extra is absent.
        index = intent.getIntExtra("ADJUST_COLOR_INDEX", 0);
        // The key is the slot index offset by ten: index 2 gives "12".
        key = String.valueOf(index + 10);
        mUiCustom = (UiCustom) intent.getSerializableExtra("ADJUST_COLOR_UI_CUSTOM");
        mDevice = intent.getParcelableExtra("ADJUST_COLOR_UI_DEVICE");
        colorValue = intent.getStringExtra("ADJUST_COLOR_UI_VALUE");
    }

    public void saveName(Context context,String text) {
        // oldName must already be set by getColorName; an unchanged name shows a toast and saves
        // nothing.
        if (oldName.equals(text)) {
            ToastUtils.showToast(context,context.getString(R.string.please_edit_name));
            return;
        }
        // An index outside the list is skipped without saving or giving feedback.
        if (index >= 0 && index < colorNameRgbPairs.size()) {
            colorNameRgbPairs.get(index).setName(text);
            AdjustColorProvider.getInstance().save();
        }
    }

    public int getIndex() {
        return index;
    }

    public UiCustom getmUiCustom() {
        return mUiCustom;
    }

    public TbDevice getmDevice() {
        return mDevice;
    }

    public String getKey() {
        return key;
    }
}
