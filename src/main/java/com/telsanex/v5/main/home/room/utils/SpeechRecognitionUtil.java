/*
 * Supplies status text and icons for one family of devices through a lazily created shared
 * instance, using the same double-checked locking as the other room helpers. Only the online flag
 * and the integer subtype drive the results; no device object is read.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.v5.R;

/**
 * @Description: 语音识别状态工具类
 */

public class SpeechRecognitionUtil {
    private static volatile SpeechRecognitionUtil util;
    private static final Object object = new Object();

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from each creating an instance.
     */
    public static SpeechRecognitionUtil getInstance(){
        if(util == null){
            synchronized (object){
                if(util == null){
                    util = new SpeechRecognitionUtil();
                }
            }
        }
        return util;
    }

    private SpeechRecognitionUtil() {
    }


    public String getDeviceValue(Context context, boolean isHomeTabOnlineState){

        String ret="";

        if (isHomeTabOnlineState) {
            ret = context.getResources().getString(R.string.device_online);
        } else {
            ret = context.getResources().getString(R.string.device_offline_title);
        }

        return ret;
    }

    /*
        获取设备类型图标
     */
    public int getTypeIcon(boolean isHomeTabOnlineState,int subtype){

        int fee = R.mipmap.icon_equipment_security_default_on;
        if (subtype == 9108) {//语音识别
            fee = isHomeTabOnlineState?R.drawable.icon_equipment_other_xiaobai_on:R.drawable.icon_equipment_other_xiaobai_off;
        }else if(subtype == 9098){
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_default_on:R.drawable.icon_equipment_security_default_off;
        }else {
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_default_on:R.drawable.icon_equipment_security_default_off;
        }

        return fee;
    }

    /*
          获取设备类型默认黑色图标
         */
    public int getTypeDefaultIcon(int subtype){
        // Only 9108 has its own black icon. Its offline icon in getTypeIcon is the _off variant,
        // so the two methods differ for that code.
        int fee = R.drawable.icon_equipment_security_default_black;
        if(subtype == 9108){
            fee = R.drawable.icon_equipment_other_xiaobai_black;
        }
        return fee;
    }
}
