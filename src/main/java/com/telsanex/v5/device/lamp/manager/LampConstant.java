/*
 * String keys shared by the lamp color code: the preferences file name and the entry key used by
 * AdjustColorSharePreferenceManager, and keys for the values handed to the color-adjust screen.
 */
package com.telsanex.v5.device.lamp.manager;

public class LampConstant {

    /**
     * SharePreference
     */
    public static final String ADJUST_COLOR_SP_NAME = "ADJUST_COLOR_SP_NAME";
    /**
     * Key of the JSON color list inside that preferences file.
     */
    public static final String ADJUST_COLOR_KEY_ADJUST_COLOR_ARRAY = "ADJUST_COLOR_KEY_ADJUST_COLOR_ARRAY";

    /**
     * 进入到设置界面数据
     */
    // 对应的处理事件
    public static final String ADJUST_COLOR_UI_TYPE = "ADJUST_COLOR_UI_TYPE";
    // rgb值,应该用于界面判断处理
    public static final String ADJUST_COLOR_UI_RGB = "ADJUST_COLOR_UI_RGB";
    // rgb values
    public static final String ADJUST_COLOR_UI_VALUE = "ADJUST_COLOR_UI_VALUE";
    // device No
    public static final String ADJUST_COLOR_UI_DEVICE = "ADJUST_COLOR_UI_DEVICE";
    // light
    public static final String ADJUST_COLOR_UI_LIGHT = "ADJUST_COLOR_UI_LIGHT";
    public static final String ADJUST_COLOR_UI_CUSTOM = "ADJUST_COLOR_UI_CUSTOM";
    // adjust color array index
    public static final String ADJUST_COLOR_INDEX = "ADJUST_COLOR_INDEX";

}
