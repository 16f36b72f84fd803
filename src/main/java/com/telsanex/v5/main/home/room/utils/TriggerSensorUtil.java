/*
 * Maps a security device's integer subtype and reported state string to the status word and icon a
 * device card shows, through a lazily created shared instance. getDeviceValue sorts subtypes into
 * three groups. The first maps "1" to haspeople and everything else to nobody. 6003 and 6013 add a
 * third state "2". 6004, 6007, 6008 and 6009 separate normal from triggered. The icon methods
 * share one subtype table, giving mipmap _on icons when online and drawable _black icons
 * otherwise.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

/**
 * @Description: 安防传感器相关的辅助类（各种状态的显示处理等）
 */

public class TriggerSensorUtil {
    /**
     * Shared instance. Volatile lets the double-checked locking in getInstance publish it fully
     * constructed.
     */
    private static volatile TriggerSensorUtil util;
    private static final Object object = new Object();

    public static TriggerSensorUtil getInstance(){
        if(util == null){
            synchronized (object){
                if(util == null){
                    util = new TriggerSensorUtil();
                }
            }
        }
        return util;
    }

    private TriggerSensorUtil() {
    }


    /**
     * Check order matters: offline wins over everything, then a missing state gives no_data_msg,
     * and only then is the subtype consulted. So isNeedCheckCode is never read for an offline
     * device or one with no state. Subtypes outside the three groups return the empty string.
     */
    public String getDeviceValue(Context context, TbDevice entity,boolean isHomeTabOnlineState,int subtype){

        String ret="";

        if (isHomeTabOnlineState) {
            String sensorState = entity.getSensorState();

            if(sensorState == null || TextUtils.isEmpty(sensorState)){
                ret = context.getResources().getString(R.string.no_data_msg);
            }else {
                if (subtype == 6001 ||
                        subtype == 6010 ||
                        subtype == 6002 ||
                        subtype == 6006 ||
                        subtype == 6005 ||
                        subtype == 6011 ||
                        subtype == 6012) {
                    String noString = context.getResources().getString(R.string.nobody);
                    // For 6011 a pending check code overrides the state: 6011 with state "1" and
                    // isNeedCheckCode true shows not_check_code rather than haspeople. Other codes
                    // in this group ignore the flag.
                    if(entity.isNeedCheckCode() && subtype == 6011) {
                        ret = context.getResources().getString(R.string.not_check_code);
                    }else {
                        // Any state other than "1", including unknown values such as "2", reads as
                        // nobody.
                        ret = noString;
                        if(sensorState.equals("0")){
                            ret = context.getResources().getString(R.string.nobody);
                        }else if(sensorState.equals("1")){
                            ret = context.getResources().getString(R.string.haspeople);
                        }
                    }
                } else if (subtype == 6003 ||
                        subtype == 6013) {
                    // Unknown states fall back to linkage_doorclose, the same as "0".
                    ret = context.getResources().getString(R.string.linkage_doorclose);
                    if(sensorState.equals("0")){
                        ret = context.getResources().getString(R.string.linkage_doorclose);
                    }else if(sensorState.equals("1")){
                        ret = context.getResources().getString(R.string.linkage_dooropen);
                    }else if(sensorState.equals("2")){
                        ret = context.getResources().getString(R.string.linkage_forgetclose);
                    }
                } else if (subtype == 6007 ||
                        subtype == 6008 ||
                        subtype == 6009||
                        subtype == 6004) {

                    // Only "1" means triggered; "0" and any other value show linkage_normal.
                    ret = context.getResources().getString(R.string.linkage_normal);
                    if(sensorState.equals("0")){
                        ret = context.getResources().getString(R.string.linkage_normal);
                    }else if(sensorState.equals("1")){
                        ret = context.getResources().getString(R.string.linkage_trigger);
                    }
                }

            }
        } else {
            ret = context.getResources().getString(R.string.device_offline_title);
        }

        return ret;
    }

    /*
        获取设备类型图标
     */
    public int getTypeIcon(boolean isHomeTabOnlineState,int subtype){

        // 6003 and 6013 share one icon pair. Any code without a branch gets the default security
        // pair, whose online icon also comes from mipmap.
        int fee;
        if(subtype == 6001){//红外探测器
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_hongwaiganying_on:R.drawable.icon_equipment_security_hongwaiganying_black;
        }else if(subtype == 6002){
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_hongwaiduishe_on:R.drawable.icon_equipment_security_hongwaiduishe_black;
        }else if(subtype == 6003 || subtype == 6013){//电磁|磁簧
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_dianci_on:R.drawable.icon_equipment_security_dianci_black;
        }else if(subtype == 6004){//有毒气体探测器
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_youduqiti_on:R.drawable.icon_equipment_security_youduqiti_black;
        }else if(subtype == 6005){//震动传感器
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_zhendongganyingqi_on:R.drawable.icon_equipment_security_zhendongganyingqi_black;
        }else if(subtype == 6006){//幕帘式红外
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_mulian_on:R.drawable.icon_equipment_security_mulian_black;
        }else if(subtype == 6007){//烟雾报警器
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_yanwubaojing_on:R.drawable.icon_equipment_security_yanwubaojing_black;
        }else if(subtype == 6008){//触发开关
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_chufakaiguan_on:R.drawable.icon_equipment_security_chufakaiguan_black;
        }else if(subtype == 6009){//警报开关
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_jingbaokaiguan_on:R.drawable.icon_equipment_security_jingbaokaiguan_black;
        }else if(subtype == 6010){
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_diliweizhi_on:R.drawable.icon_equipment_security_diliweizhi_black;
        }else if(subtype == 6011){
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_hengbohongwai_on:R.drawable.icon_equipment_security_hengbohongwai_black;
        }else if(subtype == 6012){//红外人体探测器
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_rentihongwai_on:R.drawable.icon_equipment_security_rentihongwai_black;
        }else{
            fee=isHomeTabOnlineState?R.mipmap.icon_equipment_security_default_on:R.drawable.icon_equipment_security_default_black;
        }

        return fee;
    }

    /*
          获取设备默认黑色图标
         */
    public int getTypeDefaultIcon(int subtype){
        // Gives the same _black drawable that getTypeIcon returns for each subtype when offline,
        // so both chains need the same entry when a subtype is added.
        int fee;
        if(subtype == 6001){//红外探测器
            fee =R.drawable.icon_equipment_security_hongwaiganying_black;
        }else if(subtype == 6002){
            fee =R.drawable.icon_equipment_security_hongwaiduishe_black;
        }else if(subtype == 6003 || subtype == 6013){//电磁|磁簧
            fee =R.drawable.icon_equipment_security_dianci_black;
        }else if(subtype == 6004){//有毒气体探测器
            fee =  R.drawable.icon_equipment_security_youduqiti_black;
        }else if(subtype == 6005){//震动传感器
            fee =R.drawable.icon_equipment_security_zhendongganyingqi_black;
        }else if(subtype == 6006){//幕帘式红外
            fee = R.drawable.icon_equipment_security_mulian_black;;
        }else if(subtype == 6007){//烟雾报警器
            fee =  R.drawable.icon_equipment_security_yanwubaojing_black;
        }else if(subtype == 6008){//触发开关
            fee =  R.drawable.icon_equipment_security_chufakaiguan_black;
        }else if(subtype == 6009){//警报开关
            fee =  R.drawable.icon_equipment_security_jingbaokaiguan_black;
        }else if(subtype == 6010){
            fee =  R.drawable.icon_equipment_security_diliweizhi_black;
        }else if(subtype == 6011){
            fee =  R.drawable.icon_equipment_security_hengbohongwai_black;
        }else if(subtype == 6012){//红外人体探测器
            fee = R.drawable.icon_equipment_security_rentihongwai_black;
        }else{
            fee = R.drawable.icon_equipment_security_default_black;
        }

        return fee;
    }
}
