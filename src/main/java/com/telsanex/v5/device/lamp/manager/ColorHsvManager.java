/*
 * Holds one base color and its HSV components so callers can change saturation and brightness and
 * get the resulting color. buildColor parses an RGB hex string and splits it into hue, saturation
 * and value. setStat and setLightness overwrite the last two, and colorResult recombines all
 * three. Once either setter has run, getColorRgbForUse returns the recombined color instead of the
 * parsed base color, so colorResult must run after the setters for that output to reflect them.
 */
package com.telsanex.v5.device.lamp.manager;

import android.graphics.Color;
import android.util.Log;

import com.telsanex.v5.util.ColorUtils;

public class ColorHsvManager {
    /*********准备数据**********/
    // 当前颜色
    private int curColor;

    // 当前颜色对应的Rgb字符串
    private String curRgb;
    /**
     * Set by either setter and cleared by buildColor; it picks which color getColorRgbForUse
     * reports.
     */
    private boolean isForHsv = false;

    /**********计算结果数据********/
    // hsv计算结果颜色
    private int curColorAfterHsv;

    private static final float MAX = 1.0f;
    private static final String TAG = "ColorHsvManager";


    /**************获取到的调入颜色数据***********/
    // 亮度
    private float mVal;
    private float mHue;
    // 饱和度
    private float mSat;

    public ColorHsvManager setStat(float stat) {
        isForHsv = true;
        if (stat < 0.0f || stat > 1.0f) {
            throw new NumberFormatException("lightness can be 0 ~ 1.0f");
        }
        mSat = stat;
        return this;
    }

    /**
     * 设置色彩的亮度
     *
     * @param lightness 0.0f ~ 1.0f
     */
    public ColorHsvManager setLightness(float lightness) {
        isForHsv = true;
        if (lightness < 0.0f || lightness > 1.0f) {
            throw new NumberFormatException("lightness can be 0 ~ 1.0f");
        }
        mVal = lightness;
        return this;
    }

    private int getColorRgbForUseIml() {
        return isForHsv ? curColorAfterHsv : curColor;
    }

    /**
     * 根据Rgb字符串设置当前颜色并计算其HSV值
     *
     * @param color0xae578a 不带#的Rgb字符串
     */
    public void buildColor(String color0xae578a) {
        String colorRgb = color0xae578a;
        curRgb = colorRgb;
        // Expects six or eight hex digits without the leading '#'; Color.parseColor throws
        // IllegalArgumentException for anything else.
        curColor = Color.parseColor("#" + colorRgb);
        isForHsv = false;
        configHsvFunctionIml();
    }

    private void configHsvFunctionIml() {
        // 根据色值得到HSV
        // 初始颜色的hsv色值
        float[] hsvResults = new float[3];
        Color.colorToHSV(curColor, hsvResults);
        mHue = hsvResults[0];
        mSat = hsvResults[1];
        mVal = hsvResults[2];
    }

    public int colorResult() {
        Log.i(TAG, "c=" + mHue + "," + mSat + "," + mVal);
        // Example: base FF0000 gives hue 0, saturation 1 and value 1; after setLightness(0.5f)
        // this yields red at half brightness.
        curColorAfterHsv = Color.HSVToColor(new float[]{mHue, mSat, mVal});
        return curColorAfterHsv;
    }

    public String getColorRgbForUse() {
        return ColorUtils.colorToRgb16(getColorRgbForUseIml());
    }

    public int getCurColor() {
        return curColor;
    }

    public String getCurRgb() {
        return curRgb;
    }

    /**
     * 获取亮度的进度
     *
     * @return 亮度进度：0-100
     */
    public int getLightProgress() {
        // Truncates toward zero, so a value of 0.505 gives 50.
        return (int) (mVal * 100);
    }

    /**
     * 获取饱和度的进度
     *
     * @return 饱和度进度
     */
    public int getStatProgress() {
        return (int) (mSat * 100);
    }
}
