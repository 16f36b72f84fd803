/*
 * Turns a light's state into the status text and icon shown for it. The text comes from the device
 * value string, after offline and off states are handled first. getDeviceValue, and the 9091
 * subtype path of getDeviceValueForAdjustableLight, read a percentage from a 'brightnessvalue'
 * entry. Other subtypes on that path take the fourth field of a colon-separated colour string.
 * getTypeIcon picks a drawable from the numeric subtype and the online/on flags. One lazily
 * created shared instance serves all callers and holds no per-device state.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.util.NumberUtil;

public class AdjustableLightUtil {
    /**
     * volatile lets the double-checked lock in getInstance publish only a fully constructed
     * instance.
     */
    private static volatile AdjustableLightUtil util = null;
    private static final Object object = new Object();
    final int levelCount = 4;

    private AdjustableLightUtil() {
    }

    /**
     * Checks once without the lock for the common case, then again under the lock, so two threads
     * racing on first use create only one instance.
     */
    public static AdjustableLightUtil getInstance() {
        if (null == util) {
            synchronized (object) {
                if (null == util) {
                    util = new AdjustableLightUtil();
                }
            }
        }
        return util;
    }


    /**
     * 显示数据值
     *
     * @param device   当前实体类
     * @param isOnline 是否在线
     * @param isOn     是否开
     */
    public String getDeviceValue(Context context, TbDevice device, boolean isOnline, boolean isOn) {
        // Offline is checked before on/off, so an offline device shows the offline text even when
        // isOn is true.
        if (!isOnline) return context.getResources().getString(R.string.device_offline_title);
        if (!isOn) return context.getResources().getString(R.string.device_close);
        // Three value shapes are handled: several ';'-separated entries, one 'key:value' pair, or
        // a bare number. Example: 'switch:1;brightnessvalue:55.6' splits into two entries; the
        // second yields '55.6', which rounds to 56 and gives '56%'.
        String valueStr = device.getNotNullFValue();
        if (valueStr.contains(";")) {
            String[] details = valueStr.split(";");
            // The default of 100 applies when no entry names brightnessvalue; if several entries
            // do, the last one wins.
            valueStr = "100";
            for (String info : details) {
                if (info.contains("brightnessvalue")) {
                    valueStr = info.split(":")[1];
                }
            }
        } else if (valueStr.contains(":")) {
            String[] split = valueStr.split(":");
            // A single pair counts only when its key is exactly brightnessvalue, so 'mode:2' falls
            // back to '100'. A bare value such as '80' skips both branches and becomes '80%'.
            if (split.length == 2 && split[0].equals("brightnessvalue")) {
                valueStr = split[1];
            } else {
                valueStr = "100";
            }
        }

        // Decimals are rounded to the nearest whole number, so 55.5 becomes 56. If the text is not
        // a valid float, everything from the first dot onward is dropped instead.
        if (!TextUtils.isEmpty(valueStr) && valueStr.contains(".")) {
            try {
                valueStr = String.valueOf(Math.round(Float.valueOf(valueStr)));
            } catch (Exception e) {
                valueStr = valueStr.split("\\.")[0];
            }
        }
        // Null check before the percent sign is appended, which would otherwise give 'null%'.
        if (valueStr == null) valueStr = "100";
        valueStr += "%";
        return valueStr;
    }


    /**
     * 显示可调光灯的数据值
     */
    public String getDeviceValueForAdjustableLight(Context context, TbDevice device, boolean isOnline, boolean isOn) {
        if (!isOnline) return context.getResources().getString(R.string.device_offline_title);
        // After the offline and off checks, subtype '9091' is read as a brightness value. Every
        // other subtype, including a null one, is read as a colour value.
        if (!isOn) return context.getResources().getString(R.string.device_close);
        //双色灯||单路调光
        if ("9091".equals(device.getSubType()))
            return showBichromaticLamp(device);
        //彩色灯
        else
            return showColorLamp(device);
    }


    /**
     * Parses brightness the same way as getDeviceValue: the last brightnessvalue entry of a ';'
     * list, an exact brightnessvalue pair, or the bare value. It then rounds decimals and appends
     * '%'.
     */
    private String showBichromaticLamp(TbDevice device) {
        String valueStr = device.getNotNullFValue();
        String brightness = valueStr;
        if (valueStr.contains(";")) {
            String values[] = valueStr.split(";");
            brightness = "100";
            String brightnessValue;
            for (String value : values) {
                if (value.contains("brightnessvalue")) {
                    brightnessValue = value.split(":")[1];
                    brightness = brightnessValue;
                }
            }
        } else if (valueStr.contains(":")) {
            String str[] = valueStr.split(":");
            if (str.length == 2 && str[0].equals("brightnessvalue")) {
                brightness = str[1];
            } else {
                brightness = "100";
            }
        }
        if (!TextUtils.isEmpty(brightness) && brightness.contains(".")) {
            try {
                brightness = String.valueOf(Math.round(Float.valueOf(brightness)));
            } catch (Exception e) {
                brightness = brightness.split("\\.")[0];
            }
        }
        if (brightness == null) brightness = "100";
        brightness += "%";
        return brightness;
    }

    /**
     * Reads the brightness as the fourth colon-separated field of a colour string. An empty value
     * uses '255:255:255:100'. A value mentioning colorvalue is narrowed to that entry through
     * getValue("colorvalue"), and anything else is split as it is. Example: '255:0:0:40' gives
     * '40%'.
     */
    private String showColorLamp(TbDevice device) {
        String colorStr;
        if (device.getValue() == null || device.getValue().isEmpty()) {
            colorStr = "255:255:255:100";
        } else if (device.getValue().contains("colorvalue")) {
            colorStr = device.getValue("colorvalue");
        } else {
            colorStr = device.getValue();
        }

        // Stays 100 when the string has fewer than four fields or when parsing throws, because the
        // assignment is then skipped.
        int value = 100;
        try {
            String[] values = colorStr.split(":");
            if (values.length >= 4) {
                value = NumberUtil.toInt(values[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value + "%";
    }

    /**
     * Each listed subtype maps to its own on, off and offline drawables, and offline takes
     * priority over isOn. Subtypes 2016 and 2099 and any unlisted code share the default family,
     * whose online-and-on drawable is the starting value. Example: 2017, online and off, gives the
     * colshedeng off drawable.
     */
    public int getTypeIcon(boolean isOnline, boolean isOn, int deviceSubType) {
        int iconType = R.drawable.icon_equipment_light_coldefault_on;
        if (deviceSubType == 2016 || deviceSubType == 2099) {
            if (isOnline) {
                if (!isOn) {
                    iconType = R.drawable.icon_equipment_light_coldefault_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coldefault_black;
            }

        } else if (deviceSubType == 2017) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colshedeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colshedeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colshedeng_black;
            }

        } else if (deviceSubType == 2018) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colbideng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colbideng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colbideng_black;
            }

        } else if (deviceSubType == 2019) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_coldengdai_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_coldengdai_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coldengdai_black;
            }

        } else if (deviceSubType == 2020) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colshuijingdeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colshuijingdeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colshuijingdeng_black;
            }
        } else if (deviceSubType == 2021) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colxingkongdeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colxingkongdeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colxingkongdeng_black;
            }

        } else if (deviceSubType == 2022) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_coljingdeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_coljingdeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coljingdeng_black;
            }

        } else if (deviceSubType == 2023) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colludeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colludeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colludeng_black;
            }

        } else if (deviceSubType == 2024) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colyuanbideng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colyuanbideng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colyuanbideng_black;
            }

        } else if (deviceSubType == 2025) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_coltongdeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_coltongdeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coltongdeng_black;
            }

        } else if (deviceSubType == 2026) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colbeijingdeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colbeijingdeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colbeijingdeng_black;
            }

        } else if (deviceSubType == 2027) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_coldideng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_coldideng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coldideng_black;
            }

        } else if (deviceSubType == 2028) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_coltaideng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_coltaideng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coltaideng_black;
            }

        } else if (deviceSubType == 2029) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_collvhuadeng_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_collvhuadeng_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_collvhuadeng_black;
            }

        } else if (deviceSubType == 2030) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colled_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colled_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colled_black;
            }

        } else if (deviceSubType == 9092) {
            if (isOnline) {
                if (isOn) {
                    iconType = R.drawable.icon_equipment_light_colike_on;
                } else {
                    iconType = R.drawable.icon_equipment_light_colike_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_colike_black;
            }

        } else {
            if (isOnline) {
                if (!isOn) {
                    iconType = R.drawable.icon_equipment_light_coldefault_off;
                }
            } else {
                iconType = R.drawable.icon_equipment_light_coldefault_black;
            }
        }
        return iconType;
    }

}
