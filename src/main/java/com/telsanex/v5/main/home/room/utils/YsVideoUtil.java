/*
 * Turns a device's online flag and a show value into status text, and turns its online flag, show
 * flag and type code into an icon resource id. Type 9099 gets its own icons and every other type a
 * shared default set, and one lazily created instance with no instance fields serves all calls.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.v5.R;

public class YsVideoUtil {
    private volatile static YsVideoUtil util;
    private static final Object object = new Object();

    private YsVideoUtil() {
    }

    public static YsVideoUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new YsVideoUtil();
                }
            }
        }
        return util;
    }

    /**
     * 获取需要展示的设备状态
     *
     * @param isOnline 设备是否在线
     * @param value    为"1"时表示显示
     */
    public String getDeviceValue(Context context, boolean isOnline, String value) {
        if (isOnline) {
            // value must be non-null while online because equals is called on it, and it is not
            // read when offline. Only the exact string "1" counts as shown, so "true" or " 1" give
            // the hidden text.
            if (value.equals("1")) {
                return context.getResources().getString(R.string.device_online_show);
            } else {
                return context.getResources().getString(R.string.device_online_hide);
            }
        } else {
            return context.getResources().getString(R.string.device_offline_title);
        }
    }

    public int getTypeIcon(boolean isOnline, boolean isShow, int type) {
        // The nested ternary gives three icons for type 9099: on when online and shown, off when
        // online and hidden, and black whenever offline, the last being the same icon
        // getTypeDefaultIcon(9099) returns.
        if (type == 9099) {
            return isOnline ? isShow ? R.drawable.icon_equipment_security_yingshishexiangtou_on : R.drawable.icon_equipment_security_yingshishexiangtou_off : R.drawable.icon_equipment_security_yingshishexiangtou_black;
        } else {
            return isOnline ? isShow ? R.drawable.icon_equipment_security_default_on : R.drawable.icon_equipment_security_default_off : R.drawable.icon_equipment_security_default_off;
        }
    }

    public int getTypeDefaultIcon(int type) {
        if (type == 9099) {
            return R.drawable.icon_equipment_security_yingshishexiangtou_black;
        }else {
            return R.drawable.icon_equipment_security_default_black;
        }
    }
}
