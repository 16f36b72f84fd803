/*
 * Turns the readings of quantized sensors into what a device card shows: a text colour for the
 * sensor's state level, a status word, a formatted reading and an icon resource. Each method is a
 * chain of subtype comparisons. The chain reads the sensor state or a named value from a TbDevice,
 * or only the online flag, and maps it to an Android resource id or string. Nothing is stored
 * between calls. The colour method is static, while the rest are reached through the lazily
 * created shared instance. Unmatched codes fall back to color_666666, an empty status string, the
 * device's getNotNullFValue, or a default security icon.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class QuantizedSensorUtil {
    /**
     * Holds the single shared instance. Volatile makes the fully constructed object visible to
     * other threads once the reference is published, which the double-checked locking in
     * getInstance depends on.
     */
    private static volatile QuantizedSensorUtil util;
    private static final Object object = new Object();

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static QuantizedSensorUtil getInstance(){
        if(util == null){
            synchronized (object){
                if(util == null){
                    util = new QuantizedSensorUtil();
                }
            }
        }
        return util;
    }

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private QuantizedSensorUtil() {
    }

    /**
     * States "1", "2" and "3" are compared exactly, so "01" or " 2" keeps the color_666666
     * default, as does any subtype outside the five branches. For 7009 and the 7001/7005/7006/7010
     * group, the colour runs color_666666, color_FFA200, color_FF3B30 as the state rises. For
     * 7003, 7004 and 7007, both ends ("1" and "3") get color_FF3B30 and the middle "2" gets
     * color_666666.
     */
    public static int getQuantizedSensorTextColor(Context context, TbDevice entity,int subtype){

        int color=R.color.color_666666;

        String sensorState = entity.getSensorState();
        // A null or empty state keeps the default colour. Entity must be non-null, because
        // getSensorState is called on it before any check.
        if(sensorState == null || TextUtils.isEmpty(sensorState)){
            color = R.color.color_666666;
        }else {
            if (subtype == 7009) {
                if (sensorState.equals("1")) {
                    color = R.color.color_666666;
                } else if (sensorState.equals("2")) {
                    color = R.color.color_FFA200;
                } else if (sensorState.equals("3")) {
                    color = R.color.color_FF3B30;
                }
            } else if (subtype == 7001 || subtype == 7005 ||
                    subtype == 7006 || subtype == 7010) {
                if (sensorState.equals("1")) {
                    color = R.color.color_666666;
                } else if (sensorState.equals("2")) {
                    color = R.color.color_FFA200;
                } else if (sensorState.equals("3")) {
                    color = R.color.color_FF3B30;
                }
            } else if (subtype == 7003) {
                if (sensorState.equals("1")) {
                    color = R.color.color_FF3B30;
                } else if (sensorState.equals("2")) {
                    color = R.color.color_666666;
                } else if (sensorState.equals("3")) {
                    color = R.color.color_FF3B30;
                }
            } else if (subtype == 7004) {
                if (sensorState.equals("1")) {
                    color = R.color.color_FF3B30;
                } else if (sensorState.equals("2")) {
                    color = R.color.color_666666;
                } else if (sensorState.equals("3")) {
                    color = R.color.color_FF3B30;
                }
            } else if (subtype == 7007) {
                if (sensorState.equals("1")) {
                    color = R.color.color_FF3B30;
                } else if (sensorState.equals("2")) {
                    color = R.color.color_666666;
                } else if (sensorState.equals("3")) {
                    color = R.color.color_FF3B30;
                }
            }
        }

        // The int returned is the resolved colour value, not the resource id, so callers use it
        // directly as a colour.
        return context.getResources().getColor(color);
    }

    /**
     * When isHomeTabOnlineState is false, this returns device_offline_title without touching
     * entity, so entity is only dereferenced in the online path. Online, an absent state gives
     * no_data_msg. Otherwise each subtype branch first assigns its "1" text as a fallback, so an
     * unrecognised state such as "4" reads the same as "1". Subtypes 7002 and 7008, and any code
     * outside the branches, return the empty string.
     */
    public String getDeviceValue(Context context, TbDevice entity,boolean isHomeTabOnlineState,int subtype){

        String ret="";

        if (isHomeTabOnlineState) {

            String sensorState = entity.getSensorState();

            if(sensorState == null || TextUtils.isEmpty(sensorState)){
                ret = context.getResources().getString(R.string.no_data_msg);
            }else {
                if (subtype == 7009) {
                    ret = context.getResources().getString(R.string.noise_nice);
                    if (sensorState.equals("1")) {
                        ret = context.getResources().getString(R.string.noise_nice);
                    } else if (sensorState.equals("2")) {
                        ret = context.getResources().getString(R.string.noise);
                    } else if (sensorState.equals("3")) {
                        ret = context.getResources().getString(R.string.noise_bad);
                    }
                } else if (subtype == 7001 ||
                        subtype == 7005 ||
                        subtype == 7006 ||
                        subtype == 7010) {
                    ret = context.getResources().getString(R.string.linkage_nice);
                    if (sensorState.equals("1")) {
                        ret = context.getResources().getString(R.string.linkage_nice);
                    } else if (sensorState.equals("2")) {
                        ret = context.getResources().getString(R.string.linkage_ok);
                    } else if (sensorState.equals("3")) {
                        // Within the shared group only 7006 has its own state-3 text: 7006 with
                        // "3" gives linkage_hypoxia, while 7001 with "3" gives linkage_bad.
                        if(subtype == 7006){
                            ret = context.getResources().getString(R.string.linkage_hypoxia);
                        }else {
                            ret = context.getResources().getString(R.string.linkage_bad);
                        }

                    }
                } else if (subtype == 7003) {
                    // The 7003, 7004 and 7007 branches share the moderate string for state "2" and
                    // differ only at the two ends of the scale.
                    ret = context.getResources().getString(R.string.cold);
                    if (sensorState.equals("1")) {
                        ret = context.getResources().getString(R.string.cold);
                    } else if (sensorState.equals("2")) {
                        ret = context.getResources().getString(R.string.moderate);
                    } else if (sensorState.equals("3")) {
                        ret = context.getResources().getString(R.string.veryhot);
                    }
                } else if (subtype == 7004) {
                    ret = context.getResources().getString(R.string.verydry);
                    if (sensorState.equals("1")) {
                        ret = context.getResources().getString(R.string.verydry);
                    } else if (sensorState.equals("2")) {
                        ret = context.getResources().getString(R.string.moderate);
                    } else if (sensorState.equals("3")) {
                        ret = context.getResources().getString(R.string.damp);
                    }
                } else if (subtype == 7007) {
                    ret = context.getResources().getString(R.string.dusky);

                    if (sensorState.equals("1")) {
                        ret = context.getResources().getString(R.string.dusky);
                    } else if (sensorState.equals("2")) {
                        ret = context.getResources().getString(R.string.moderate);
                    } else if (sensorState.equals("3")) {
                        ret = context.getResources().getString(R.string.bright);
                    }
                }

            }
        } else {
            ret = context.getResources().getString(R.string.device_offline_title);
        }

        return ret;
    }


    /**
     * Subtypes 7001, 7003, 7004 and 7010 return a literal "0" untouched, and otherwise honour
     * need: true rounds to a whole number, false keeps decimals. Subtypes 7002, 7005, 7006, 7007
     * and 7009 always round and ignore need. 7008 returns its text as stored, and any other code
     * defers to getNotNullFValue. A null device gives the empty string. Its subtype must be
     * non-null, and each parsed value must be numeric, since Float.valueOf throws
     * NumberFormatException and nothing here catches it.
     */
    public String getFormatSensorValue(TbDevice tbDevice, boolean need){

        if(tbDevice == null)
            return "";

        String subType = tbDevice.getSubType();
        String retvalue = "";
        if (subType.equals("7001")) {
            String value = tbDevice.getValue("phenol");
            //当值为0时直接返回原值
            if(value.equals("0")){
                // Only the exact text "0" short-circuits. "0.0" goes on to formatting, and with
                // need false it becomes "0.00".
                return value;
            }
            if(need) {
                // Math.round on a float rounds half up to an int: "23.5" becomes "24", "23.46"
                // becomes "23", and "-2.5" becomes "-2".
                return String.valueOf(Math.round(Float.valueOf(value)));
            } else {
                // String.format without a Locale uses the default locale, so "23.456" becomes
                // "23.46", but the separator may be a comma in some locales.
                return String.format("%.2f", Float.valueOf(value));
            }
        } else if (subType.equals("7002")) {
            String value = tbDevice.getValue("oxygen");
            // Rounded whatever need is, and a "0" reading goes through the same rounding, giving
            // "0" again.
            retvalue = String.valueOf(Math.round(Float.valueOf(value)));
            return retvalue;
        } else if (subType.equals("7003")) {
            String value = tbDevice.getValue("temperature");
            //当值为0时直接返回原值
            if(value.equals("0")){
                return value;
            }

            if(need) {
                return String.valueOf(Math.round(Float.valueOf(value)));
            } else {
                return String.format("%.2f", Float.valueOf(value));
            }
        } else if (subType.equals("7004")) {
            String value = tbDevice.getValue("humidity");
            //当值为0时直接返回原值
            if(value.equals("0")){
                return value;
            }

            if(need) {
                return String.valueOf(Math.round(Float.valueOf(value)));
            } else {
                return String.format("%.2f", Float.valueOf(value));
            }
        } else if (subType.equals("7005")) {
            String value = tbDevice.getValue("pm25");
            retvalue = String.valueOf(Math.round(Float.valueOf(value)));
            return retvalue;
        } else if (subType.equals("7006")) {
            String value = tbDevice.getValue("carbondioxide");
            retvalue = String.valueOf(Math.round(Float.valueOf(value)));
            return retvalue;
        } else if (subType.equals("7007")) {
            String value = tbDevice.getValue("illuminance");
            retvalue = String.valueOf(Math.round(Float.valueOf(value)));
            return retvalue;
        } else if (subType.equals("7008")) {
            String value = tbDevice.getValue("weight");
            // Returned exactly as stored, without parsing, so this branch never reaches
            // Float.valueOf.
            return value;
        } else if (subType.equals("7009")) {
            String value = tbDevice.getValue("noise");
            retvalue = String.valueOf(Math.round(Float.valueOf(value)));
            return retvalue;
        } else if (subType.equals("7010")) {
            String value = tbDevice.getValue("methanal");
            //当值为0时直接返回原值
            if(value.equals("0")){
                return value;
            }

            if(need) {
                return String.valueOf(Math.round(Float.valueOf(value)));
            } else {
                // Three decimals here instead of two: "0.08" with need false becomes "0.080",
                // while need true rounds it to "0".
                return String.format("%.3f", Float.valueOf(value));
            }
        } else {
            // Every subtype outside 7001–7010 uses the device's own getNotNullFValue text.
            return tbDevice.getNotNullFValue();
        }
    }

    /*
        获取设备类型图标
     */
    public int getTypeIcon(boolean isHomeTabOnlineState,boolean haveLightPart, int subtype){
        // Online devices get the _on icon and offline ones the _black icon for the matched
        // subtype. The fallback takes its online icon from mipmap and its offline icon from
        // drawable.
        int fee;
        if(subtype == 7001){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_tvoc_on:R.drawable.icon_sense_tvoc_black;
        }else if(subtype == 7002){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_oxygen_on:R.drawable.icon_sense_oxygen_black;
        }else if(subtype == 7003){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_temperature_on:R.drawable.icon_sense_temperature_black;
        }else if(subtype == 7004){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_humidity_on:R.drawable.icon_sense_humidity_black;
        }else if(subtype == 7005){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_pm25_on:R.drawable.icon_sense_pm25_black;
        }else if(subtype == 7006){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_co2_on:R.drawable.icon_sense_co2_black;
        }else if(subtype == 7007){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_illumination_on:R.drawable.icon_sense_illumination_black;
        }else if(subtype == 7008){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_weight_on:R.drawable.icon_sense_weight_black;
        }else if(subtype == 7009){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_noise_on:R.drawable.icon_sense_noise_black;
        }else if(subtype == 7010){
            fee = isHomeTabOnlineState?R.drawable.icon_sense_ch20_on:R.drawable.icon_sense_ch20_black;
        }else {
            fee = isHomeTabOnlineState?R.mipmap.icon_equipment_security_default_on:R.drawable.icon_equipment_security_default_black;
        }

        return fee;
    }

    /*
          获取设备类型的默认黑色图标
         */
    public int getTypeIconBlack(int subtype){
        // Starts at the default black icon, so any subtype outside 7001–7010 returns it. Each
        // match gives the same id that getTypeIcon returns with isHomeTabOnlineState false.
        int fee=R.drawable.icon_equipment_security_default_black;
        if(subtype == 7001){
            fee = R.drawable.icon_sense_tvoc_black;
        }else if(subtype == 7002){
            fee = R.drawable.icon_sense_oxygen_black;
        }else if(subtype == 7003){
            fee = R.drawable.icon_sense_temperature_black;
        }else if(subtype == 7004){
            fee = R.drawable.icon_sense_humidity_black;
        }else if(subtype == 7005){
            fee = R.drawable.icon_sense_pm25_black;
        }else if(subtype == 7006){
            fee = R.drawable.icon_sense_co2_black;
        }else if(subtype == 7007){
            fee = R.drawable.icon_sense_illumination_black;
        }else if(subtype == 7008){
            fee = R.drawable.icon_sense_weight_black;
        }else if(subtype == 7009){
            fee = R.drawable.icon_sense_noise_black;
        }else if(subtype == 7010){
            fee = R.drawable.icon_sense_ch20_black;
        }

        return fee;
    }
}
