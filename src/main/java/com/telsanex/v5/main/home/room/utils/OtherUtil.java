/*
 * Gives status text and icons for devices where class 9001 is the only code handled specially.
 * When a 9001 device is online and on, its text is the device's current temperature string, and
 * its icon has separate on, off and offline variants.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class OtherUtil {
    private static volatile OtherUtil util;
    private static final Object object = new Object();

    private OtherUtil() {
    }

    public static OtherUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new OtherUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context context, TbDevice tbDevice, boolean isOnline, boolean isOn, int type) {
        String result;
        if (isOnline) {
            if (type == 9001) {
                if (isOn) {
                    // The temperature string is returned as the device gives it, with no unit or
                    // rounding added here.
                    result = tbDevice.getCurrentIntegerTemperature();
                } else {
                    result = context.getResources().getString(R.string.device_close);
                }
            } else {
                result = context.getResources().getString(R.string.device_online);
            }
        } else {
            result = context.getResources().getString(R.string.device_offline_title);
        }
        return result;
    }

    /**
     * Unlisted classes ignore isOn and have no black variant: online gives the default on icon and
     * offline gives the default off icon.
     */
    public int getTypeIcon(boolean isOnline, boolean isOn, int deviceClass) {
        if (deviceClass == 9001) {
            if (isOnline) {
                if (isOn) return R.drawable.icon_equipment_other_zhongyangreshui_on;
                else return R.drawable.icon_equipment_other_zhongyangreshui_off;
            } else return R.drawable.icon_equipment_other_zhongyangreshui_black;
        } else {
            if (isOnline) return R.drawable.icon_equipment_security_default_on;
            else return R.drawable.icon_equipment_security_default_off;
        }
    }
}
