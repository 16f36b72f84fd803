/*
 * Picks a list icon for devices with subtype codes 6001–6011, 7001–7010 and 9017, using the string
 * subtype and the device's own online flag. It also builds the floor-and-room label shown with it.
 * The methods are static and keep no state. The icon lookup returns an _on or _off drawable for
 * each known code, and a default pair for anything else.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class SensorDeviceDataUpdate {

    /**
     * Precondition: tbDevice and its subtype are non-null, since subType.equals is called
     * directly. Unlike the per-family helpers, which take the online state as an argument and use
     * _black icons for offline, this reads isOnline from the device and mostly uses _off icons.
     */
    public static int getSensorDeviceIcon(TbDevice tbDevice){
        String subType = tbDevice.getSubType();
        int icon;
        if(subType.equals("6001")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_hongwaiganying_on: R.drawable.icon_equipment_security_hongwaiganying_off;
        }else if(subType.equals("6002")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_hongwaiduishe_on:R.drawable.icon_equipment_security_hongwaiduishe_off;
        }else if(subType.equals("6003")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_dianci_on:R.drawable.icon_equipment_security_dianci_off;
        }else if(subType.equals("6004")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_youduqiti_on:R.drawable.icon_equipment_security_youduqiti_off;
        }else if(subType.equals("6005")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_zhendongganyingqi_on:R.drawable.icon_equipment_security_zhendongganyingqi_off;
        }else if(subType.equals("6006")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_mulian_on:R.drawable.icon_equipment_security_mulian_off;
        }else if(subType.equals("6007")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_yanwubaojing_on:R.drawable.icon_equipment_security_yanwubaojing_off;
        }else if(subType.equals("6008")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_chufakaiguan_on:R.drawable.icon_equipment_security_chufakaiguan_off;
        }else if(subType.equals("6009")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_jingbaokaiguan_on:R.drawable.icon_equipment_security_jingbaokaiguan_off;
        }else if(subType.equals("6010")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_diliweizhi_on:R.drawable.icon_equipment_security_diliweizhi_off;
        }else if(subType.equals("6011")){
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_hengbohongwai_on:R.drawable.icon_equipment_security_hengbohongwai_off;
        }else if(subType.equals("7001")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_tvoc_on:R.drawable.icon_sense_tvoc_off;
        }else if(subType.equals("7002")){
            // Only 7002 also checks isOpen. Online and open gives _on, online but not open gives
            // _off, and offline gives _black, so offline here looks different from every other
            // code.
            if(tbDevice.isOnline()){
                icon = tbDevice.isOpen()?R.drawable.icon_sense_oxygen_on:R.drawable.icon_sense_oxygen_off;
            }else {
                icon = R.drawable.icon_sense_oxygen_black;
            }
        }else if(subType.equals("7003")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_temperature_on:R.drawable.icon_sense_temperature_off;
        }else if(subType.equals("7004")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_humidity_on:R.drawable.icon_sense_humidity_off;
        }else if(subType.equals("7005")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_pm25_on:R.drawable.icon_sense_pm25_off;
        }else if(subType.equals("7006")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_co2_on:R.drawable.icon_sense_co2_off;
        }else if(subType.equals("7007")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_illumination_on:R.drawable.icon_sense_illumination_off;
        }else if(subType.equals("7008")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_weight_on:R.drawable.icon_sense_weight_off;
        }else if(subType.equals("7009")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_noise_on:R.drawable.icon_sense_noise_off;
        }else if(subType.equals("7010")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_ch20_on:R.drawable.icon_sense_ch20_off;
        }else if(subType.equals("9017")){
            icon = tbDevice.isOnline()?R.drawable.icon_sense_watermeter_on:R.drawable.icon_sense_watermeter_off;
        }else {
            // Unlisted codes, including 6012 and 6013 which TriggerSensorUtil handles, fall back
            // to the default security pair.
            icon = tbDevice.isOnline()?R.drawable.icon_equipment_security_default_on:R.drawable.icon_equipment_security_default_off;
        }
        return icon;
    }

    /**
     * Returns the parseFloorNo text joined directly to the room name, with no separator. It does
     * this only when the floor number and room name are both non-null and non-empty; if either is
     * missing the result is the empty string, not a partial label.
     */
    public static String getSensorDeviceTemp(Context context, TbDevice tbDevice){
        String temp = "";
        if(tbDevice.getFloorNo() != null && !tbDevice.getFloorNo().isEmpty() && tbDevice.getRoomName() != null && !tbDevice.getRoomName().isEmpty()){
            temp = FloorRoomNameParse.parseFloorNo(context, tbDevice.getFloorNo()) + tbDevice.getRoomName();
        }
        return temp;
    }

    public static String getSensorDeviceValue(TbDevice tbDevice, String val){
        return "";
    }

}
