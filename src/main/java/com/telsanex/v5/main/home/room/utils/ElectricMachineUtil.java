/*
 * Builds the status string and icon id for devices that report an opening degree, through one
 * shared instance from getInstance. When the device is online, needs no code check and is open,
 * the status is its opendegree value shown as a whole percentage. Otherwise the status is the
 * needs-check, closed or offline resource text. getTypeIcon maps type codes to on, off or black
 * drawables, and several codes share one icon set.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class ElectricMachineUtil {
    private static volatile ElectricMachineUtil util = null;
    private static final Object object = new Object();
    private ElectricMachineUtil() {

    }
    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it prevents a duplicate.
     */
    public static ElectricMachineUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new ElectricMachineUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context context, TbDevice device, boolean isOnLine, boolean isOpen) {
        String value;
        if (isOnLine) {
            // A pending code check takes precedence over the open or closed state while the device
            // is online.
            if (device.isNeedCheckCode()) {
                value = context.getResources().getString(R.string.not_check_code);
            } else {
                if (isOpen) {
                    String numStr = device.getValue("opendegree");
                    // Only values with a decimal point are reworked; integer strings pass through
                    // unchanged.
                    if (numStr.contains(".")) {
                        try {
                            // Math.round on a float rounds half up to an int. For example, "37.5"
                            // becomes "38" and "37.4" becomes "37".
                            numStr = String.valueOf(Math.round(Float.valueOf(numStr)));
                        } catch (Exception e) {
                            // If the float parse fails, the digits before the first dot are kept.
                            // For example, "12.x" becomes "12".
                            numStr = numStr.split("\\.")[0];
                        }
                    }
                    // A degree of "0" is displayed as "100%". This includes a value such as "0.3",
                    // which rounds to 0 first. Every other value, "100" included, is shown as is
                    // with a percent sign.
                    value = (numStr.equals("0") ? "100" : numStr) + "%";
                } else {
                    value = context.getResources().getString(R.string.device_close);
                }
            }
        } else {//离线
            value = context.getResources().getString(R.string.device_offline_title);
        }
        return value;
    }

    public int getTypeIcon(boolean isOnline, boolean isOpen, int type) {
        int icon;
        // 9004, 9030 and unlisted types share the default icon set. The pairs 2101/9020, 2102/9021
        // and 2103/9022 each share one set.
        if (type == 9004) {
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_curtain_default_on;//窗帘-默认类型
                } else {
                    icon = R.drawable.icon_equipment_curtain_default_off;//窗帘-默认类型
                }
            } else {
                icon = R.drawable.icon_equipment_curtain_default_black;//窗帘-默认类型
            }
        } else if (type == 2101 || type == 9020) {
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_curtain_chuanglian_on;//窗帘-窗帘
                } else {
                    icon = R.drawable.icon_equipment_curtain_chuanglian_off;//窗帘-窗帘
                }
            } else {
                icon = R.drawable.icon_equipment_curtain_chuanglian_black;//窗帘-窗帘
            }
        } else if (type == 2102 || type == 9021) {
            //卷帘
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_curtain_juanlian_on;//窗帘-卷帘
                } else {
                    icon = R.drawable.icon_equipment_curtain_juanlian_off;//窗帘-卷帘
                }
            } else {
                icon = R.drawable.icon_equipment_curtain_juanlian_black;//窗帘-卷帘
            }
        } else if (type == 2103 || type == 9022) {//百叶帘
                if (isOnline) {
                    if (isOpen) {
                        icon = R.drawable.icon_equipment_curtain_baiyelian_on;//窗帘-百叶帘
                    } else {
                        icon = R.drawable.icon_equipment_curtain_baiyelian_off;//窗帘-百叶帘
                    }
                } else {
                    icon = R.drawable.icon_equipment_curtain_baiyelian_black;//窗帘-百叶帘
                }
        } else if (type == 9030) {
                if (isOnline) {
                    if (isOpen) {
                        icon = R.drawable.icon_equipment_curtain_default_on;//窗帘-默认类型
                    } else {
                        icon = R.drawable.icon_equipment_curtain_default_off;//窗帘-默认类型
                    }
                } else {
                    icon = R.drawable.icon_equipment_curtain_default_black;//窗帘-默认类型
                }
        } else if (type == 9120) {
                // 9120 takes its icons from the "other" group instead of the curtain group.
                if (isOnline) {
                    if (isOpen) {//电动晾衣架
                        icon = R.drawable.icon_equipment_other_diandongliangyijia_on;
                    } else {
                        icon = R.drawable.icon_equipment_other_diandongliangyijia_off;
                    }
                } else {
                    icon = R.drawable.icon_equipment_other_diandongliangyijia_black;
                }
        } else {
                // Unlisted type codes fall back to the default set. For example, type 1 offline
                // gives curtain_default_black.
                if (isOnline) {
                    if (isOpen) {
                        icon = R.drawable.icon_equipment_curtain_default_on;//窗帘-默认类型
                    } else {
                        icon = R.drawable.icon_equipment_curtain_default_off;//窗帘-默认类型
                    }
                } else {
                    icon = R.drawable.icon_equipment_curtain_default_black;//窗帘-默认类型
                }
        }
        return icon;
    }

}
