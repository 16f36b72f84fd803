/*
 * Lazily builds and hands out one shared list of named color/RGB pairs, plus a stored lightness
 * value. The list is first loaded from a JSON string kept in SharedPreferences. If nothing is
 * stored or the JSON cannot be parsed, it is rebuilt from paired string-array resources. save
 * writes the current list back as JSON, and clear drops it so the next getter reloads it. Both
 * getters fill the same field, so after clear whichever getter runs first decides whether the list
 * holds the saved colors or the color-temperature defaults.
 */
package com.telsanex.v5.device.lamp.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.lamp.entity.ColorNameRgbPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备调色提供类
 * 提供默认调色颜色数据和调色保存
 */
public class AdjustColorProvider {
    /**
     * Only stored and returned through setLightness and getLightness; nothing else in the class
     * reads it.
     */
    private int lightness;
    /**
     * Null until a getter loads it, and null again after clear; the same list backs both
     * getColorNameRgbPairs and getColorTempNameRgbPairs.
     */
    private List<ColorNameRgbPair> colorNameRgbPairs;

    private static AdjustColorProvider instance;

    /**
     * Creates the instance on first call inside a lock on the class, repeating the null check
     * inside so two racing threads do not both construct it.
     */
    public static AdjustColorProvider getInstance() {
        if (instance == null) {
            synchronized (AdjustColorProvider.class) {
                if (instance == null) {
                    instance = new AdjustColorProvider();
                }
            }
        }
        return instance;
    }

    private void initDefaultData() {
        String colorString = AdjustColorSharePreferenceManager.getAdjustColorArray(MyApp.getContext());
        // 如果已经本地存了
        if (!TextUtils.isEmpty(colorString)) {
            Gson gson = new Gson();
            try {
                // A stored "[]" parses to an empty list rather than falling back to the resources.
                colorNameRgbPairs = gson.fromJson(colorString, new TypeToken<List<ColorNameRgbPair>>() {}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // 从Arrays.xml获取默认颜色数据
                initDefaultDataFromArrayRes();
            }
        }
        else {
            // 从Arrays.xml获取默认颜色数据
            initDefaultDataFromArrayRes();
        }
    }

    private void initDefaultDataFromArrayRes() {
        String[] colorNames = MyApp.getContext().getResources().getStringArray(R.array.special_color_name);
        String[] colorRgbs = MyApp.getContext().getResources().getStringArray(R.array.special_color_rgb);
        // If the names array is empty the field stays null, which makes getColorNameRgbPairs throw
        // its NullPointerException.
        if (colorNames == null || colorNames.length <= 0) {
            return;
        }
        colorNameRgbPairs = new ArrayList<>();
        // Names and RGB strings are paired by index, so the RGB array must have at least as many
        // entries as the names array.
        for (int i = 0; i < colorNames.length; i++) {
            String colorName = colorNames[i];
            String colorRgb = colorRgbs[i];

            ColorNameRgbPair pair = new ColorNameRgbPair();
            pair.setName(colorName);
            pair.setRgb(colorRgb);

            colorNameRgbPairs.add(pair);
        }
    }

    private void initColorTempDefaultDataFromArrayRes() {
        String[] colorNames = MyApp.getContext().getResources().getStringArray(R.array.special_color_temp_name);
        String[] rgbs = MyApp.getContext().getResources().getStringArray(R.array.special_color_temp_rgb);
        colorNameRgbPairs = new ArrayList<>();
        for (int i = 0; i < colorNames.length; i++) {
            String colorName = colorNames[i];
            String colorRgb = rgbs[i];

            ColorNameRgbPair pair = new ColorNameRgbPair();
            pair.setName(colorName);
            pair.setRgb(colorRgb);

            colorNameRgbPairs.add(pair);
        }
    }

    public void clear() {
        colorNameRgbPairs = null;
    }

    public List<ColorNameRgbPair> getColorNameRgbPairs() {
        // A null field triggers the preferences-then-resources fallback in initDefaultData.
        if (colorNameRgbPairs == null) {
            initDefaultData();
        }

        NullPointerException exception = null;
        if (colorNameRgbPairs == null) {
            exception = new NullPointerException("colorNameRgbPairs is null");
            throw exception;
        }
        return colorNameRgbPairs;
    }

    public List<ColorNameRgbPair> getColorTempNameRgbPairs() {
        if (colorNameRgbPairs == null) {
            initColorTempDefaultDataFromArrayRes();
        }

        NullPointerException exception = null;
        if (colorNameRgbPairs == null) {
            exception = new NullPointerException("colorNameRgbPairs is null");
            throw exception;
        }
        return colorNameRgbPairs;
    }

    /**
     * 获取当前颜色的亮度
     */
    public int getLightness() {
        return lightness;
    }

    /**
     * 以JSON格式把当前颜色数组保存到本地SharedPreferences
     */
    public boolean save() {
        Gson gson = new Gson();
        // Serializes whatever the field holds now; call a getter first so it is loaded, because a
        // null field makes Gson produce the string "null".
        String colorString = gson.toJson(colorNameRgbPairs);
        AdjustColorSharePreferenceManager.saveAdjustColorArray(MyApp.getContext(), colorString);
        // Always returns true; apply in the preference manager writes in the background and
        // reports no failure.
        return true;
    }

    /**
     * 设置灯光亮度
     *
     * @param lightness 亮度
     */
    public AdjustColorProvider setLightness(int lightness) {
        // Returns this so calls can be chained.
        this.lightness = lightness;
        return this;
    }
}
