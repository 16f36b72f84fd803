/*
 * Supplies the status text and icon id for lock devices through one lazily created shared
 * instance. The text depends on whether the device is online and whether it still needs a code
 * check. The icon depends on online state and on whether the type is 9033.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class DoorLookUtil {
    private static volatile DoorLookUtil util = null;
    private static final Object object = new Object();

    private DoorLookUtil() {

    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is ever created.
     */
    public static DoorLookUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new DoorLookUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue( Context context, TbDevice device, boolean isOnLine){
        String value;
        if (isOnLine) {//在线
            // A pending code check replaces the plain online text, but an offline device shows the
            // offline text whatever its check state.
            if (device.isNeedCheckCode()){
                value = context.getResources().getString(R.string.not_check_code);//未校验
            }else{
                value=context.getResources().getString(R.string.device_online);//在线
            }
        } else {
            value = context.getResources().getString(R.string.device_offline_title);//离线
        }
        return value;
    }

    public int getTypeIcon(boolean isOnline, int type) {
        int icon;
        // Online icons come from mipmap and offline icons from drawable. Every type other than
        // 9033 uses the dianzimensuo set.
        if (type == 9033) {//蓝牙锁
            if (isOnline) {
                icon = R.mipmap.icon_equipment_security_lanyasuo_on;
            } else {
                icon = R.drawable.icon_equipment_security_lanyasuo_black;
            }
        } else {
            if (isOnline) {  //电子门锁
                icon = R.mipmap.icon_equipment_security_dianzimensuo_on;
            } else {
                icon = R.drawable.icon_equipment_security_dianzimensuo_black;
            }
        }
        return icon;
    }
}
