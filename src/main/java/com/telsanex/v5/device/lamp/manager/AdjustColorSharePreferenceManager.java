/*
 * Reads and writes one JSON string under a single key in a private preferences file whose names
 * come from LampConstant; AdjustColorProvider uses it to keep its color list.
 */
package com.telsanex.v5.device.lamp.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自定义颜色数据存储
 * 前缀ADJUST_COLOR_
 */
public   class AdjustColorSharePreferenceManager {

    /**
     * 读取自定义颜色集合的JSON字符串
     */
    public static String getAdjustColorArray(Context context) {
        // Returns an empty string when nothing has been saved, which AdjustColorProvider treats as
        // no stored data.
        return context.getSharedPreferences(LampConstant.ADJUST_COLOR_SP_NAME, Context.MODE_PRIVATE).getString(LampConstant.ADJUST_COLOR_KEY_ADJUST_COLOR_ARRAY, "");
    }

    /**
     * 保存自定义颜色集合的JSON字符串
     */
    public static void saveAdjustColorArray(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(LampConstant.ADJUST_COLOR_SP_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(LampConstant.ADJUST_COLOR_KEY_ADJUST_COLOR_ARRAY, value);
        // apply updates memory at once and writes to disk in the background, returning no result.
        editor.apply();
    }
}
