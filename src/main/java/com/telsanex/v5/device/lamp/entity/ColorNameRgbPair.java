/*
 * Holds a colour's display name, key and an rgb string of the form "R:G:B" or "R:G:B:L", where L
 * is a brightness percentage defaulting to 100 when absent. The conversion methods recover the
 * full-brightness colour by scaling each channel by 100/L, with L clamped to at least 1. getCurRgb
 * then rescales that colour to a requested brightness. The string forms return null or white when
 * rgb has fewer than three fields. The parcel writes name, rgb and key in that fixed order.
 */
package com.telsanex.v5.device.lamp.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 颜色的名字和对应的rgb信息
 */

public class ColorNameRgbPair implements Parcelable {

    private String name;
    private String rgb;
    private String key;

    /**
     * Name and rgb start empty; key stays null until set.
     */
    public ColorNameRgbPair() {
        name = "";
        rgb = "";
    }

    /**
     * Removes only a fourth brightness field; a value with three or fewer fields, or an empty or
     * null one, comes back unchanged.
     */
    public String getRGBWithoutLight() {
        if (rgb != null && !rgb.isEmpty()) {
            String strRgb[] = rgb.split(":");
            if (strRgb.length >= 4) {
                return strRgb[0] + ":" + strRgb[1] + ":" + strRgb[2];
            }
        }
        return rgb;
    }

    /**
     * 亮度调节后的rgb值
     *
     * @param progress 亮度
     * @return R:G:B
     */
    public String getCurRgb(int progress) {
        // Non-numeric fields make Integer.valueOf throw NumberFormatException, which is not caught
        // here.
        if (rgb != null && !rgb.isEmpty()) {
            String strPhone[] = rgb.split(":");
            if (strPhone != null && strPhone.length >= 3) {
                int r = Integer.valueOf(strPhone[0]);
                int g = Integer.valueOf(strPhone[1]);
                int b = Integer.valueOf(strPhone[2]);
                int light = 100;
                if (strPhone.length > 3) {
                    light = Integer.valueOf(strPhone[3]);
                }
                // A zero or negative brightness is clamped to 1 so the division below cannot
                // divide by zero.
                if (light <= 0) {
                    light = 1;
                }
                // The first pass restores full brightness and the second applies progress. For
                // example, "100:50:0:50" at progress 80 gives 200:100:0 and then 160:80:0, with
                // integer division truncating each step.
                r = r * 100 / light;
                g = g * 100 / light;
                b = b * 100 / light;

                r = r * progress / 100;
                g = g * progress / 100;
                b = b * progress / 100;

                return r + ":" + g + ":" + b;
            }
        }
        // An empty rgb or one with fewer than three fields yields white.
        return "255:255:255";
    }

    /**
     * Same as transToOriginalRGB, so this can return null.
     */
    public String getPhoneRgb() {
        return transToOriginalRGB();
    }

    /**
     * Uses the same scaling as transToOriginalRGB but packs the result into an ARGB int, falling
     * back to opaque white instead of null.
     */
    public int getPhoneColor() {
        if (rgb == null || rgb.isEmpty()) {
            return Color.rgb(255, 255, 255);
        }
        String strPhone[] = rgb.split(":");
        if (strPhone == null || strPhone.length < 3) {
            return Color.rgb(255, 255, 255);
        }
        int light = 100;
        if (strPhone.length > 3) {
            light = Integer.valueOf(strPhone[3]);
        }
        if (light <= 0) {
            light = 1;
        }
        return Color.rgb(Integer.valueOf(strPhone[0]) * 100 / light, Integer.valueOf(strPhone[1]) * 100 / light, Integer.valueOf(strPhone[2]) * 100 / light);
    }

    /**
     * 获取到真实的rgb格式
     *
     * @return R:G:B
     */
    public String transToOriginalRGB() {
        // Returns null for empty or short values. "60:30:90" keeps brightness 100 and comes back
        // unchanged, while "60:30:90:50" becomes "120:60:180".
        if (rgb == null || rgb.isEmpty()) {
            return null;
        }
        String strPhone[] = rgb.split(":");
        if (strPhone == null || strPhone.length < 3) {
            return null;
        }
        int light = 100;
        if (strPhone.length > 3) {
            light = Integer.valueOf(strPhone[3]);
        }
        if (light <= 0) {
            light = 1;
        }
        return Integer.valueOf(strPhone[0]) * 100 / light + ":" + Integer.valueOf(strPhone[1]) * 100 / light + ":" + Integer.valueOf(strPhone[2]) * 100 / light;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public ColorNameRgbPair setName(String name) {
        this.name = name;
        return this;
    }

    public String getRgb() {

        return rgb;
    }

    public ColorNameRgbPair setRgb(String rgb) {
        this.rgb = rgb;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads name, rgb, then key.
        dest.writeString(this.name);
        dest.writeString(this.rgb);
        dest.writeString(this.key);
    }

    protected ColorNameRgbPair(Parcel in) {
        this.name = in.readString();
        this.rgb = in.readString();
        this.key = in.readString();
    }

    public static final Parcelable.Creator<ColorNameRgbPair> CREATOR = new Parcelable.Creator<ColorNameRgbPair>() {
        @Override
        public ColorNameRgbPair createFromParcel(Parcel source) {
            return new ColorNameRgbPair(source);
        }

        @Override
        public ColorNameRgbPair[] newArray(int size) {
            return new ColorNameRgbPair[size];
        }
    };
}
