/*
 * Builds the status line and icon for a fresh-air device card from the device's stored values. The
 * lazily created singleton uses double-checked locking on a volatile field. getDeviceValue chooses
 * by online state, on/off state and sub-type, and combines the current temperature, the mode and
 * the fan speed, whose names come from AirFreshOperateValueUtils' mode and speed maps. getTypeIcon
 * picks the matching on, off or offline drawable.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.util.AirFreshOperateValueUtils;

public class FreshAirUtil {
    private static volatile FreshAirUtil util;
    private static final Object object = new Object();
    private FreshAirUtil(){}

    /**
     * The field is volatile, so a thread that sees a non-null util outside the lock also sees a
     * fully constructed instance; the second null check inside the lock stops two threads from
     * both creating one.
     */
    public static FreshAirUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new FreshAirUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context mContext, TbDevice linkedDevice, boolean typeLinkage, boolean isOpen) {
        // An offline device, or a null linkedDevice while online, gives device_offline_title, the
        // latter through the return after the outer if.
        if (typeLinkage) {
            if (linkedDevice != null) {
                String roomTemp = linkedDevice.getValue("currenttemp");
                if (isOpen) {
                    // While the device is on but has no value or no sub-type, only device_open is
                    // shown; past this point the sub-type must parse as an integer.
                    if (TextUtils.isEmpty(linkedDevice.getValue()) || linkedDevice.getSubType().isEmpty()) {
                        return mContext.getResources().getString(R.string.device_open);
                    } else {
                        int devicesType = Integer.parseInt(linkedDevice.getSubType());
                        String fanSpeed = linkedDevice.getValue("windspeed");
                        String patterns = linkedDevice.getValue("mode");
                        AirFreshOperateValueUtils.AirFreshModeAccount modeAccount =
                                AirFreshOperateValueUtils.getAirFreshModeSourceMap(mContext).get(patterns);
                        AirFreshOperateValueUtils.AirFreshAccount speedAccount =
                                AirFreshOperateValueUtils.getAirFreshSpeedSourceMap(mContext).get(fanSpeed);
                        // For sub-types reported by hasNoChart, the listed groups return without
                        // any temperature. 9064, 9114 and 9154 show the mode, the speed or "mode |
                        // speed", and the six listed here show the speed only. Other hasNoChart
                        // sub-types continue to the temperature text.
                        if (AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(linkedDevice.getSubType()))) {
                            if (devicesType == 9064 || devicesType == 9114 || devicesType == 9154) {
                                if (modeAccount == null && speedAccount == null) {
                                    return "";
                                } else if (modeAccount == null) {
                                    return speedAccount.getName();
                                } else if (speedAccount == null) {
                                    return modeAccount.getName();
                                } else {
                                    if (linkedDevice.getSubType().equals("9064") || linkedDevice.getSubType().equals("9154")) {
                                        // For 9064 and 9154 the mode name is replaced by
                                        // mode_smart on the account object returned from the map
                                        // before being joined with the speed.
                                        modeAccount.setName(mContext.getString(R.string.mode_smart));
                                    }
                                    return modeAccount.getName()+" | "+speedAccount.getName();
                                }
                            } else if (devicesType == 9014 || devicesType == 9054 || devicesType == 9074 || devicesType == 9084
                                    || devicesType == 9104 || devicesType == 9144) {
                                if (speedAccount == null) {
                                    return "";
                                } else {
                                    return speedAccount.getName();
                                }
                            }
                        }


                        // currenttemp is shown with one decimal, for example "23.46" becomes
                        // "23.5℃"; a null or non-numeric value shows device_open instead.
                        String tempText;
                        try {
                            tempText = String.format("%.1f", Float.valueOf(roomTemp)) + "℃";
                        } catch (NumberFormatException | NullPointerException e) {
                            return mContext.getResources().getString(R.string.device_open);
                        }
                        // Sub-type 9044 pairs the temperature with the mode name, and every other
                        // sub-type pairs it with the fan speed; a missing account leaves just the
                        // temperature, for example "23.5℃ | " plus the speed name.
                        if (devicesType == 9044) {
                            if (modeAccount == null) {
                                return tempText;
                            } else {
                                return tempText + " | " + modeAccount.getName();
                            }
                        } else {
                            if (speedAccount == null) {
                                return tempText;
                            } else {
                                return tempText + " | " + speedAccount.getName();
                            }
                        }
                    }
                } else {
                    // When off, sub-types without hasNoChart still show the current temperature,
                    // formatted as above, and the rest show device_close.
                    if (!linkedDevice.getSubType().isEmpty() && !AirFreshOperateValueUtils.hasNoChart(Integer
                            .parseInt(linkedDevice.getSubType()))) {
                        return String.format("%.1f", Float.valueOf(roomTemp)) + "℃";
                    }
                    return mContext.getResources().getString(R.string.device_close);
                }
            }

        } else {
            return mContext.getResources().getString(R.string.device_offline_title);
        }
        return mContext.getResources().getString(R.string.device_offline_title);
    }

    /**
     * Offline devices always get the black icon, whatever isOpen says.
     */
    public int getTypeIcon(boolean typeLinkage, boolean isOpen) {
        if (typeLinkage) {
            if (isOpen) {
                return R.drawable.icon_equipment_environment_xinfeng_on;
            } else {
                return R.drawable.icon_equipment_environment_xinfeng_off;
            }
        } else {
            return R.drawable.icon_equipment_environment_xinfeng_black;
        }
    }
}
