/*
 * Builds the status text and picks the icon for light devices. getDeviceValue turns the device's
 * value string into a whole-number percentage when the light is online and on, and otherwise
 * returns a close or offline string. getTypeIcon chooses among three icons per light class based
 * on online and on state. One lazily created shared instance is handed out through the same
 * double-checked getInstance pattern used by InfraredUtil and OtherUtil.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class LightUtil {
    /**
     * Volatile, so the unlocked null check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile LightUtil util;
    private static final Object object = new Object();

    private LightUtil() {
    }

    /**
     * Takes the lock only while the instance is still null and checks again inside it, so at most
     * one instance is built.
     */
    public static LightUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new LightUtil();
                }
            }
        }
        return util;
    }

    /**
     * Offline takes priority over on/off: isOnline false yields the offline string even when isOn
     * is true.
     */
    public String getDeviceValue(Context context, TbDevice tbDevice, boolean isOnline, boolean isOn) {
        String result;
        if (isOnline) {
            if (isOn) {
                // The value string is either a ';'-separated list of key:value pairs or a single
                // piece. lightDegree starts as the whole string, so a bare value such as "70" is
                // shown as "70%".
                String device_color = tbDevice.getNotNullFValue();
                String lightDegree = device_color;
                if (device_color.contains(";")) {
                    String[] splits = device_color.split(";");
                    // For a list, brightness defaults to 100 unless a pair carrying
                    // brightnessvalue supplies it; for "x:1;brightnessvalue:45" the loop sets it
                    // to "45".
                    lightDegree = "100";
                    for (String s : splits) {
                        if (s.contains("brightnessvalue")) {
                            // Matches by contains, so a later matching pair overwrites an earlier
                            // one. A pair with no ':' or with an empty value is skipped.
                            String[] pair = s.split(":");
                            if (pair.length > 1) {
                                lightDegree = pair[1];
                            }
                        }
                    }
                } else {
                    // A single pair counts only when it has exactly two parts and its key is
                    // exactly brightnessvalue. So "brightnessvalue:80" gives "80", while
                    // "other:5", "a:b:c" and "brightnessvalue:" all give "100".
                    if (device_color.contains(":")) {
                        String[] splits = device_color.split(":");
                        if (splits.length == 2 && splits[0].equals("brightnessvalue")) {
                            lightDegree = splits[1];
                        } else {
                            lightDegree = "100";
                        }
                    }
                }
                // Decimal text is rounded half up through Math.round on the float, so "45.6" and
                // "45.5" both become "46". If parsing throws, as for "4.5.6", the part before the
                // first dot ("4") is kept instead.
                if (!TextUtils.isEmpty(lightDegree) && lightDegree.contains(".")) {
                    try {
                        lightDegree = String.valueOf(Math.round(Float.valueOf(lightDegree)));
                    } catch (Exception e) {
                        lightDegree = lightDegree.split("\\.")[0];
                    }
                }
                // Only null falls back to 100 here; an empty string passes through unchanged and
                // yields "%".
                if (lightDegree == null) {
                    lightDegree = "100";
                }
                result = lightDegree + "%";
            } else {
                result = context.getResources().getString(R.string.device_close);
            }
        } else {
            result = context.getResources().getString(R.string.device_offline_title);
        }
        return result;
    }

    /**
     * Each light class has three icons: black when offline, whatever isOn says, and on or off when
     * online. Class 2001 and any unlisted class share the dimdefault set.
     */
    public int getTypeIcon(boolean isOnline, boolean isOn, int deviceClass) {
        if (deviceClass == 2001) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimdefault_on;
                else return R.drawable.icon_equipment_light_dimdefault_off;
            } else return R.drawable.icon_equipment_light_dimdefault_black;
        } else if (deviceClass == 2002) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimbideng_on;
                else return R.drawable.icon_equipment_light_dimbideng_off;
            } else return R.drawable.icon_equipment_light_dimbideng_black;
        } else if (deviceClass == 2003) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimshedeng_on;
                else return R.drawable.icon_equipment_light_dimshedeng_off;
            } else return R.drawable.icon_equipment_light_dimshedeng_black;
        } else if (deviceClass == 2004) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimshuijingdeng_on;
                else return R.drawable.icon_equipment_light_dimshuijingdeng_off;
            } else return R.drawable.icon_equipment_light_dimshuijingdeng_black;
        } else if (deviceClass == 2005) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimxingkongdeng_on;
                else return R.drawable.icon_equipment_light_dimxingkongdeng_off;
            } else return R.drawable.icon_equipment_light_dimxingkongdeng_black;
        } else if (deviceClass == 2006) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimdengdai_on;
                else return R.drawable.icon_equipment_light_dimdengdai_off;
            } else return R.drawable.icon_equipment_light_dimdengdai_black;
        } else if (deviceClass == 2007) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimjingdeng_on;
                else return R.drawable.icon_equipment_light_dimjingdeng_off;
            } else return R.drawable.icon_equipment_light_dimjingdeng_black;
        } else if (deviceClass == 2008) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimludeng_on;
                else return R.drawable.icon_equipment_light_dimludeng_off;
            } else return R.drawable.icon_equipment_light_dimludeng_black;
        } else if (deviceClass == 2009) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimyuanbideng_on;
                else return R.drawable.icon_equipment_light_dimyuanbideng_off;
            } else return R.drawable.icon_equipment_light_dimyuanbideng_black;
        } else if (deviceClass == 2010) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimtongdeng_on;
                else return R.drawable.icon_equipment_light_dimtongdeng_off;
            } else return R.drawable.icon_equipment_light_dimtongdeng_black;
        } else if (deviceClass == 2011) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimbeijingdeng_on;
                else return R.drawable.icon_equipment_light_dimbeijingdeng_off;
            } else return R.drawable.icon_equipment_light_dimbeijingdeng_black;
        } else if (deviceClass == 2012) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimdideng_on;
                else return R.drawable.icon_equipment_light_dimdideng_off;
            } else return R.drawable.icon_equipment_light_dimdideng_black;
        } else if (deviceClass == 2013) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimtaideng_on;
                else return R.drawable.icon_equipment_light_dimtaideng_off;
            } else return R.drawable.icon_equipment_light_dimtaideng_black;
        } else if (deviceClass == 2014) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimlvhuadeng_on;
                else return R.drawable.icon_equipment_light_dimlvhuadeng_off;
            } else return R.drawable.icon_equipment_light_dimlvhuadeng_black;
        } else if (deviceClass == 2015) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimled_on;
                else return R.drawable.icon_equipment_light_dimled_off;
            } else return R.drawable.icon_equipment_light_dimled_black;
        } else {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_light_dimdefault_on;
                else return R.drawable.icon_equipment_light_dimdefault_off;
            } else return R.drawable.icon_equipment_light_dimdefault_black;
        }
    }
}
