/*
 * Produces status text and icons for meter-style device cards, keyed by an integer device type,
 * through a double-checked-locking singleton. Only type 9017 shows a reading in getDeviceValue:
 * monthly or daily consumption chosen by the current house setting, formatted by
 * getFormatSensorValue. Other online types show device_online. getTypeIcon and getTypeDefaultIcon
 * map 9007, 9027 and 9017 to their own images and every other type to a shared security default.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;

public class GasCheckUtil {
    private static volatile GasCheckUtil util;
    private static final Object object = new Object();

    private GasCheckUtil() {
    }

    public static GasCheckUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new GasCheckUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context mContext, boolean typeLinkage, TbDevice linkedDevice,
                                 int deviceType) {
        // Offline devices show device_offline_title for every type; for type 9017 linkedDevice
        // must be non-null, since its value is read without a check.
        if (typeLinkage) {
            if (deviceType == 9017) {
                if (linkedDevice.getValue() == null || linkedDevice.getValue().isEmpty()) {
                    return mContext.getResources().getString(R.string.device_online);
                }
                TbHouseSetting currentHouse = HomeTaskHandler.getInstance().getCurHouseSetting(mContext);
                if (currentHouse != null && currentHouse.getSetting() != null) {
                    // A water button setting of "2" shows the monthly reading (wcpmonth), and any
                    // other setting shows today's (wcptoday); without a house setting the card
                    // shows device_online.
                    if (currentHouse.getSetting().getWaterButtonShow().equals("2")) {
                        return getFormatSensorValue(linkedDevice.getValue("wcpmonth")) + "m³";
                    } else {
                        return getFormatSensorValue(linkedDevice.getValue("wcptoday")) + "m³";
                    }
                } else {
                    return mContext.getResources().getString(R.string.device_online);
                }

            } else {
                return mContext.getResources().getString(R.string.device_online);
            }
        } else {
            return mContext.getResources().getString(R.string.device_offline_title);
        }
    }

    //格式化 保留几位小数点
    public static String getFormatSensorValue(String value) {
        // Values of 100 or more are rounded to whole numbers (123.6 gives "124"), values from 10
        // up to 100 keep one decimal (12.34 gives "12.3"), and smaller ones keep two (3.456 gives
        // "3.46"). A non-numeric string throws NumberFormatException.
        if (value == null || value.isEmpty()) {
            return "";
        }
        String strFloatValue = "";
        float demoValue = Float.valueOf(value);
        if (demoValue >= 100) {
            strFloatValue = String.valueOf(Math.round(demoValue));
        } else if (demoValue >= 10 && demoValue < 100) {
            strFloatValue = String.format("%.1f", Float.valueOf(demoValue));
        } else {
            strFloatValue = String.format("%.2f", Float.valueOf(value));
            // A small value that rounds to "0.00", such as 0.004, is shown as "0"; negative values
            // also land in this branch, so -5 gives "-5.00".
            if (strFloatValue.equals("0.00")) {
                strFloatValue = "0";
            } else {
                strFloatValue = String.format("%.2f", Float.valueOf(value));
            }
        }
        return strFloatValue;
    }

    /**
     * Online icons come from mipmap resources except for the 9017 water meter, and offline ones
     * from drawables; any type other than 9007, 9027 and 9017 gets the security default pair.
     */
    public int getTypeIcon(boolean typeLinkage, int deviceType) {
        if (deviceType == 9007) {
            if (typeLinkage) {
                return R.mipmap.icon_equipment_other_dianliangjiance_on;
            } else {
                return R.drawable.icon_equipment_other_dianliangjiance_off;
            }
        } else if (deviceType == 9027) {
            if (typeLinkage) {
                return R.mipmap.icon_equipment_other_meiqifa_on;
            } else {
                return R.drawable.icon_equipment_other_meiqifa_off;
            }
        } else if (deviceType == 9017) {
            if (typeLinkage) {
                return R.drawable.icon_sense_watermeter_on;
            } else {
                return R.drawable.icon_sense_watermeter_off;
            }
        } else {
            if (typeLinkage) {
                return R.mipmap.icon_equipment_security_default_on;
            } else {
                return R.drawable.icon_equipment_security_default_off;
            }
        }
    }

    public int getTypeDefaultIcon(int deviceType) {
        if (deviceType == 9007) {
            return R.drawable.icon_equipment_other_dianliangjiance_black;
        } else if (deviceType == 9027) {
            return R.drawable.icon_equipment_other_meiqifa_black;
        } else if (deviceType == 9017) {
            return R.drawable.icon_sense_watermeter_black;
        } else {
            return R.drawable.icon_equipment_security_default_black;
        }
    }
}
