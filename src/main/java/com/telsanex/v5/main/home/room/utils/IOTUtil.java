/*
 * Supplies status text and icons for appliance device cards, keyed by an integer device type,
 * through a double-checked-locking singleton. getDeviceValue shows offline, start/pause for 9701,
 * or open/close for all other types. getTypeIcon and getTypeDefaultIcon map 9501 and 9601 to their
 * own images and all other types to one shared set.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.v5.R;

public class IOTUtil {
    private static volatile IOTUtil util;
    private static final Object object = new Object();
    private IOTUtil(){}

    public static IOTUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new IOTUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context mContext, boolean typeLinkage, boolean isOpen, int deviceType) {
        if (typeLinkage) {
            // Type 9701 reports its running state as start or pause instead of open or close.
            if (deviceType == 9701) {
                if (isOpen) {
                    return mContext.getResources().getString(R.string.device_start);
                } else {
                    return mContext.getResources().getString(R.string.device_pause);
                }
            } else {
                if (isOpen) {
                    return mContext.getResources().getString(R.string.device_open);
                } else {
                    return mContext.getResources().getString(R.string.device_close);
                }
            }
        } else {
            return mContext.getResources().getString(R.string.device_offline_title);
        }
    }

    /**
     * When offline, each branch returns the same black icon that getTypeDefaultIcon gives for that
     * type, so the two methods stay in step.
     */
    public int getTypeIcon(boolean typeLinkage, boolean isOpen, int deviceType) {
        if (deviceType == 9501) {
            if (typeLinkage)
                return isOpen ? R.drawable.icon_equipment_power_jiashiqi_on : R.drawable.icon_equipment_power_jiashiqi_off;
            else
                return R.drawable.icon_equipment_power_jiashiqi_black;
        } else if (deviceType == 9601) {
            if (typeLinkage)
                return isOpen ? R.mipmap.icon_equipment_environment_kqjhq_on : R.mipmap.icon_equipment_environment_kqjhq_off;
            else
                return R.mipmap.icon_equipment_environment_kqjhq_black;

        } else {
            if (typeLinkage)
                return isOpen ? R.mipmap.icon_equipment_other_saodijiqiren_on : R.mipmap.icon_equipment_other_saodijiqiren_off;
            else
                return R.mipmap.icon_equipment_other_saodijiqiren_black;
        }
    }

    public int getTypeDefaultIcon(int deviceType) {
        if (deviceType == 9501) {
            return R.drawable.icon_equipment_power_jiashiqi_black;
        } else if (deviceType == 9601) {
            return R.mipmap.icon_equipment_environment_kqjhq_black;
        } else {
            return R.mipmap.icon_equipment_other_saodijiqiren_black;
        }
    }

}
