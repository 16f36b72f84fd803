/*
 * Converts linkage (automation) condition codes to and from the localized labels shown when a
 * condition is created, and makes copies of condition and execute entries. getLinkageAllStringHm
 * builds the label-to-key options for a device sub-type, device type or weather condition.
 * getLinkageDefaultConditionKey picks the key a new condition starts with. getLinkageStringRes
 * turns a stored key back into its label, using the private helpers for door-lock, music and
 * weather keys. isLinkageCondition decides whether a device can act as a condition at all. The
 * keys written by the option map and read back by the label lookup must stay in step.
 */
package com.telsanex.v5.util;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.v5.R;

import java.util.LinkedHashMap;

/**
 * Stateless static helpers. Every method reads labels through the Context it is given, so the
 * results follow the current locale.
 */
public class LinkageUtils {

    /**
     *并联设备-10005/10006-联动创建条件的 联动数值
     */
    public static LinkedHashMap<String,String> getLinkageAllStringHm(Context context,LinkageCondition linkageCondition){
        // With no device both codes stay empty, so none of the code-based branches below can
        // match. Only the weather check or the Utils check can then fill the map. A device whose
        // sub-type or type is null throws a NullPointerException at the first equals call.
        String subType = "";
        String deviceType = "";
        if(linkageCondition.getDevice()!=null){
            subType = linkageCondition.getDevice().getSubType();
            deviceType = linkageCondition.getDevice().getType();
        }
        // Keys are display labels and values are condition codes. LinkedHashMap keeps insertion
        // order, so the options appear in the order written here. If two resources resolved to the
        // same text, the later put would replace the code but keep the earlier position.
        LinkedHashMap<String,String> hm = new LinkedHashMap<>();
        // Only the first matching branch fills the map, so a code listed in two branches gets the
        // options of the earlier one. Branch order therefore matters when codes are added.
        if ((subType.equals("6001") || subType.equals("6010") || subType.equals("6002")
                || subType.equals("6006") || subType.equals("6005") || subType.equals("6011") || subType.equals("6012"))) {//红外入侵传感器联动人体感应器
            hm.put(context.getString(R.string.nobody), "0");
            hm.put(context.getString(R.string.haspeople), "1");
        }else if((subType.equals("7003")) || (deviceType.equals("10005")) || (deviceType.equals("10006")) ||
                (subType.equals("9008")) || (subType.equals("9011"))
                || (subType.equals("9012")) || (subType.equals("9018"))
                ){
            // Three-step scale with keys 1 to 3. Device types 10005 and 10006 get it whatever
            // their sub-type. getLinkageStringRes gives the same scale to the sub-types in
            // sameType.
            hm.put(context.getString(R.string.cold), "1");
            hm.put(context.getString(R.string.moderate), "2");
            hm.put(context.getString(R.string.veryhot), "3");

        }else if((subType.equals("7004"))){
            hm.put(context.getString(R.string.verydry), "1");
            hm.put(context.getString(R.string.moderate), "2");
            hm.put(context.getString(R.string.damp), "3");
        }else if((subType.equals("7007"))){
            hm.put(context.getString(R.string.dusky), "1");
            hm.put(context.getString(R.string.moderate), "2");
            hm.put(context.getString(R.string.bright), "3");
        }
        else if((subType.equals("6003")) || (subType.equals("6013"))){
            // Three states keyed 0, 1 and 2. Unlike the 1-based scales, this one starts at 0, and
            // the default key for this group is also 0.
            hm.put(context.getString(R.string.linkage_doorclose), "0");
            hm.put(context.getString(R.string.linkage_dooropen), "1");
            hm.put(context.getString(R.string.linkage_forgetclose), "2");

        }else if((subType.equals("6007")) || (subType.equals("6008")) || (subType.equals("6009")) || (subType.equals("6004"))){
            hm.put(context.getString(R.string.linkage_normal), "0");
            hm.put(context.getString(R.string.linkage_trigger), "1");

        }else if((subType.equals("9003")) || (subType.equals("9053"))){
            // Door-lock keys are not contiguous: 1, 2, 3, 6, then 16 to 26. Each label-key pair
            // must match the one doorLockOne decodes, or a saved condition would read back under
            // the wrong label.
            hm.put(context.getString(R.string.doorlock_alert1), "1");
            hm.put(context.getString(R.string.doorlock_alert2), "2");
            hm.put(context.getString(R.string.doorlock_alert3), "3");
            hm.put(context.getString(R.string.doorlock_alert4), "6");
            hm.put(context.getString(R.string.doorlock_alert5), "16");
            hm.put(context.getString(R.string.doorlock_alert6), "17");
            hm.put(context.getString(R.string.doorlock_alert7), "18");
            hm.put(context.getString(R.string.doorlock_alert8), "19");
            hm.put(context.getString(R.string.doorlock_alert9), "20");
            hm.put(context.getString(R.string.doorlock_alert10), "21");
            hm.put(context.getString(R.string.doorlock_alert11), "22");
            hm.put(context.getString(R.string.doorlock_alert12), "23");
            hm.put(context.getString(R.string.doorlock_alert13), "24");
            hm.put(context.getString(R.string.doorlock_alert14), "25");
            hm.put(context.getString(R.string.doorlock_alert15), "26");
        }else if((subType.equals("9013"))){
            // This sub-type offers a subset starting at key 3. The default key for 9013 is "3", so
            // the preselected value is the first option.
            hm.put(context.getString(R.string.doorlock_alert3), "3");
            hm.put(context.getString(R.string.doorlock_alert5), "16");
            hm.put(context.getString(R.string.doorlock_alert6), "17");
            hm.put(context.getString(R.string.doorlock_alert7), "18");
            hm.put(context.getString(R.string.doorlock_alert8), "19");
            hm.put(context.getString(R.string.doorlock_alert9), "20");
            hm.put(context.getString(R.string.doorlock_alert10), "21");
            hm.put(context.getString(R.string.doorlock_alert11), "22");
            hm.put(context.getString(R.string.doorlock_alert12), "23");
            hm.put(context.getString(R.string.doorlock_alert13), "24");
            hm.put(context.getString(R.string.doorlock_alert14), "25");
        }else if((subType.equals("9023"))){
            // Same list as 9013 plus the last alert, key 26.
            hm.put(context.getString(R.string.doorlock_alert3), "3");
            hm.put(context.getString(R.string.doorlock_alert5), "16");
            hm.put(context.getString(R.string.doorlock_alert6), "17");
            hm.put(context.getString(R.string.doorlock_alert7), "18");
            hm.put(context.getString(R.string.doorlock_alert8), "19");
            hm.put(context.getString(R.string.doorlock_alert9), "20");
            hm.put(context.getString(R.string.doorlock_alert10), "21");
            hm.put(context.getString(R.string.doorlock_alert11), "22");
            hm.put(context.getString(R.string.doorlock_alert12), "23");
            hm.put(context.getString(R.string.doorlock_alert13), "24");
            hm.put(context.getString(R.string.doorlock_alert14), "25");
            hm.put(context.getString(R.string.doorlock_alert15), "26");
        }else if((subType.equals("9043"))){
            // The list starts at key 2, which is also the default key for 9043.
            hm.put(context.getString(R.string.doorlock_alert2), "2");
            hm.put(context.getString(R.string.doorlock_alert3), "3");
            hm.put(context.getString(R.string.doorlock_alert4), "6");
            hm.put(context.getString(R.string.doorlock_alert5), "16");
            hm.put(context.getString(R.string.doorlock_alert6), "17");
            hm.put(context.getString(R.string.doorlock_alert7), "18");
            hm.put(context.getString(R.string.doorlock_alert8), "19");
            hm.put(context.getString(R.string.doorlock_alert9), "20");
            hm.put(context.getString(R.string.doorlock_alert10), "21");
            hm.put(context.getString(R.string.doorlock_alert11), "22");
            hm.put(context.getString(R.string.doorlock_alert12), "23");
            hm.put(context.getString(R.string.doorlock_alert13), "24");
            hm.put(context.getString(R.string.doorlock_alert14), "25");
            hm.put(context.getString(R.string.doorlock_alert15), "26");
        }else if((subType.equals("9027"))){
            // Single option, so a condition on this sub-type has only one possible value.
            hm.put(context.getString(R.string.gas_alert), "1");
        }else if((subType.equals("7001")) || (subType.equals("7005")) || (subType.equals("7006")) ||
                subType.equals("7010")){
            hm.put(context.getString(R.string.linkage_nice), "1");
            hm.put(context.getString(R.string.linkage_ok), "2");
            // 7006 shares the first two labels of this group but has its own label for key 3.
            // getLinkageStringRes makes the same split.
            if (subType.equals("7006")) {
                hm.put(context.getString(R.string.linkage_hypoxia), "3");

            } else {
                hm.put(context.getString(R.string.linkage_bad), "3");
            }
        }else if((subType.equals("7009"))){
            hm.put(context.getString(R.string.noise_nice), "1");
            hm.put(context.getString(R.string.noise), "2");
            hm.put(context.getString(R.string.noise_bad), "3");
        }else if(subType.equals("9099")){//声浪
            hm.put(context.getString(R.string.alarm_trigger),"1");
        }else if((subType.equals("9149"))){//音乐播放器
            // Keys come from array positions, one-based. If the music_info array held four
            // entries, its third entry would map to "3".
            String[] sound = context.getResources().getStringArray(R.array.music_info);
            for(int i=0;i<sound.length;i++){
                hm.put(sound[i],String.valueOf(i+1));
            }
        }else if((subType.equals("9159"))){//音乐
            // Only keys 7 and 8 are offered. They are not one-based positions, and 7 is the
            // default key for this sub-type.
            hm.put(context.getString(R.string.yz_play),"7");
            hm.put(context.getString(R.string.yz_pause),"8");
        }else if((linkageCondition.getType().equals("E"))){//天气
            switch (linkageCondition.getTypeNo()){
                case "1"://温度
                    hm.put(context.getString(R.string.cold), "1");
                    hm.put(context.getString(R.string.moderate), "2");
                    hm.put(context.getString(R.string.veryhot), "3");
                    break;
                case "2"://湿度
                    hm.put(context.getString(R.string.verydry), "1");
                    hm.put(context.getString(R.string.moderate), "2");
                    hm.put(context.getString(R.string.damp), "3");
                    break;
                case "3"://空气质量
                    // The air-quality and weather options are array-driven like the music list.
                    // For example, the second entry of weather_info_thr maps to "2".
                    String[] weatherThrArray = context.getResources().getStringArray(R.array.weather_info_thr);
                    for(int i=0;i<weatherThrArray.length;i++){
                        hm.put(weatherThrArray[i],String.valueOf(i+1));
                    }
                    break;
                case "4"://天气
                    String[] weatherArray = context.getResources().getStringArray(R.array.weather_info_four);
                    for(int i=0;i<weatherArray.length;i++){
                        hm.put(weatherArray[i],String.valueOf(i+1));
                    }
                    break;
            }

        }else if(Utils.isLinkageOnleyTypeDDevice(deviceType, subType)){
            hm.put(context.getString(R.string.device_close), "0");
            hm.put(context.getString(R.string.device_open), "1");
        }
        return hm;
    }


    /**
     *联动创建条件的默认条件值
     */
    public static String getLinkageDefaultConditionKey(String subType, String deviceType){
        // Returns the key a newly created condition preselects. For several sub-types it is the
        // first key getLinkageAllStringHm lists for them: 9013 gives 3, 9043 gives 2, 9159 gives
        // 7. For the 6001 group it is "1", the second option. A null sub-type or device type
        // throws a NullPointerException.
        if((subType.equals("6001") || subType.equals("6010") || subType.equals("6002")
                || subType.equals("6006") || subType.equals("6005") || subType.equals("6011") || subType.equals("6012"))) {//红外入侵传感器联动人体感应器
            return "1";
        }else if((subType.equals("7003")) || (deviceType.equals("10005")) || (deviceType.equals("10006")) ||
                (subType.equals("9008")) || (subType.equals("9011")) || (subType.equals("9012"))
                || (subType.equals("9018")) || (subType.equals("9149"))) {
            if(subType.equals("9106")){
                return "0";
            }else {
                return "1";
            }
        }else if((subType.equals("7004"))){
            return "1";
        }else if((subType.equals("7007"))){
            return "1";
        }else if((subType.equals("6003")) || (subType.equals("6013"))){
            // This three-state group is keyed from 0, so its default is 0 rather than 1.
            return "0";

        }else if((subType.equals("6007")) || (subType.equals("6008")) || (subType.equals("6009")) || (subType.equals("6004")) ||
                (subType.equals("9003")) || (subType.equals("9053"))
                ){
            return "1";
        }
        else if((subType.equals("9013"))){
            // 9013 and 9023 offer no key below 3, so 3 is their default.
            return "3";
        }else if((subType.equals("9023"))){
            return "3";
        }else if((subType.equals("9043"))){
            return "2";
        }else if((subType.equals("9159"))){//音乐
            return "7";
        }else if((subType.equals("9027"))){
            return "1";
        }
        // Any code not listed, including weather conditions, defaults to "1".
        return "1";
    }

    /**
     *联动-创建条件-获取条件名称
     */
    public static String getLinkageStringRes(Context context, LinkageCondition linkageCondition, String subType, String keyValue) {
        // The sub-type is taken from the caller, not from the device, so it can be "E" for
        // weather. Only the device type is read from the condition here.
        String deviceType = "";
        if (linkageCondition.getDevice() != null) {
            deviceType = linkageCondition.getDevice().getType();
        }
        String value = "";
        // Each branch first sets its lowest label and then replaces it when the key matches. An
        // unknown key therefore yields that first label. If no branch matches at all, the initial
        // empty value is returned.
        if ((subType.equals("6001") || subType.equals("6010") || subType.equals("6002")
                || subType.equals("6006") || subType.equals("6005") || subType.equals("6011") || subType.equals("6012"))) {
            value = context.getString(R.string.haspeople);
            if (keyValue.equals("0")) {
                value = context.getString(R.string.nobody);
            } else if (keyValue.equals("1")) {
                value = context.getString(R.string.haspeople);
            }
        } else if (deviceType.equals("10005")
                || deviceType.equals("10006")
                || deviceType.equals("10004")) {
            // For these device types the condition type selects the scale. "D", or sub-type 9106,
            // gives open or close. "R" gives the temperature scale. Any other type leaves the
            // value empty.
            if (linkageCondition.getType().equals("D") || subType.equals("9106")) {
                if (keyValue.equals("0")) {
                    value = context.getString(R.string.device_close);
                } else if (keyValue.equals("1")) {
                    value = context.getString(R.string.device_open);
                }
            } else if (linkageCondition.getType().equals("R")) {
                if (keyValue.equals("1")) {
                    value = context.getString(R.string.cold);
                } else if (keyValue.equals("2")) {
                    value = context.getString(R.string.moderate);
                } else if (keyValue.equals("3")) {
                    value = context.getString(R.string.veryhot);
                }
            }
        } else if (sameType(subType) || (linkageCondition.getType().equals("E") && linkageCondition.getTypeNo().equals("1"))
                ) {
            // Covers the sub-types that getLinkageAllStringHm lists with the temperature scale,
            // plus weather temperature conditions (type "E", typeNo "1").
            value = context.getString(R.string.cold);
            if (keyValue.equals("1")) {
                value = context.getString(R.string.cold);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.moderate);
            } else if (keyValue.equals("3")) {
                value = context.getString(R.string.veryhot);
            }
        } else if ((subType.equals("7004")) || (subType.equals("E") && linkageCondition.getTypeNo().equals("2"))) {
            value = context.getString(R.string.verydry);
            if (keyValue.equals("1")) {
                value = context.getString(R.string.verydry);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.moderate);
            } else if (keyValue.equals("3")) {
                value = context.getString(R.string.damp);
            }
        } else if ((subType.equals("7007"))) {
            value = context.getString(R.string.dusky);
            if (keyValue.equals("1")) {
                value = context.getString(R.string.dusky);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.moderate);
            } else if (keyValue.equals("3")) {
                value = context.getString(R.string.bright);
            }
        } else if ((subType.equals("6003")) || (subType.equals("6013"))) {
            // Decodes the three states keyed 0 to 2 that the option map writes for 6003 and 6013.
            value = context.getString(R.string.linkage_doorclose);
            if (keyValue.equals("0")) {
                value = context.getString(R.string.linkage_doorclose);
            } else if (keyValue.equals("1")) {
                value = context.getString(R.string.linkage_dooropen);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.linkage_forgetclose);
            }
        } else if ((subType.equals("6007")) || (subType.equals("6008")) || (subType.equals("6009")) || (subType.equals("6004"))) {
            value = context.getString(R.string.linkage_normal);
            if (keyValue.equals("0")) {
                value = context.getString(R.string.linkage_normal);
            } else if (keyValue.equals("1")) {
                value = context.getString(R.string.linkage_trigger);
            }
        } else if ((subType.equals("9003")) || (subType.equals("9013")) || (subType.equals("9023")) || (subType.equals("9043")) ||
                (subType.equals("9053"))
                ) {
            // All five door-lock sub-types share one decoder. That works because the subsets 9013,
            // 9023 and 9043 use the same key for each label as the full 9003 list.
            value = doorLockOne(context, keyValue);

        } else if ((subType.equals("9027"))) {
            // Only one option exists for this sub-type, so the key is not read.
            value = context.getString(R.string.gas_alert);
        } else if ((subType.equals("7001")) || (subType.equals("7005")) || (subType.equals("7006")) ||
                subType.equals("7010")) {
            value = context.getString(R.string.linkage_nice);
            if (keyValue.equals("1")) {
                value = context.getString(R.string.linkage_nice);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.linkage_ok);
            } else if (keyValue.equals("3")) {
                // Mirrors the option map: only 7006 shows a different label for key 3.
                if (subType.equals("7006")) {
                    value = context.getString(R.string.linkage_hypoxia);
                } else {
                    value = context.getString(R.string.linkage_bad);
                }
            }
        } else if ((subType.equals("7009"))) {
            value = context.getString(R.string.noise_nice);
            if (keyValue.equals("1")) {
                value = context.getString(R.string.noise_nice);
            } else if (keyValue.equals("2")) {
                value = context.getString(R.string.noise);
            } else if (keyValue.equals("3")) {
                value = context.getString(R.string.noise_bad);
            }
        } else if (subType.equals("9099")) {//声浪
            value = context.getString(R.string.alarm_trigger);
        } else if ((subType.equals("9149")) || (subType.equals("9159"))) {//音乐播放器
            // Both music sub-types decode through the music_info array by position.
            value = musicInfo(context, keyValue);
        } else if ((subType.equals("E"))) {//天气
            // Weather keys are decoded per typeNo by weatherInfo.
            value = weatherInfo(context, linkageCondition.getTypeNo(), keyValue);
        } else if (Utils.isLinkageOnleyTypeDDevice(deviceType, subType)) {
            if (keyValue.equals("0")) {
                value = context.getString(R.string.device_close);
            } else if (keyValue.equals("1")) {
                value = context.getString(R.string.device_open);
            }
        }
        // Returns an empty value when neither the codes nor the key matched anything.
        return value;
    }


    /**
     * Builds a new execute entry from an existing one, field by field. Its order number is one
     * higher than the source's, so the copy can sit right after it.
     */
    public static LinkageExecute getCopyExecute(LinkageExecute linkageExecute){
        LinkageExecute newLinkageExecute = new LinkageExecute();
        // The execute number is not carried over. The copy gets a blank number instead of the
        // source's identifier.
        newLinkageExecute.setExecuteNo("");
        newLinkageExecute.setAction(linkageExecute.getAction());
        newLinkageExecute.setActName(linkageExecute.getActName());
        newLinkageExecute.setDelayTime(linkageExecute.getDelayTime());
        newLinkageExecute.setDevice(linkageExecute.getDevice());
        newLinkageExecute.setDeviceCmdsResult(linkageExecute.getDeviceCmdsResult());
        newLinkageExecute.setKey(linkageExecute.getKey());
        newLinkageExecute.setKeyName(linkageExecute.getKeyName());
        newLinkageExecute.setMessage(linkageExecute.getMessage());
        newLinkageExecute.setContacts(linkageExecute.getContacts());
        newLinkageExecute.setPattern(linkageExecute.getPattern());
        newLinkageExecute.setType(linkageExecute.getType());
        newLinkageExecute.setTypeNo(linkageExecute.getTypeNo());
        newLinkageExecute.setValue(linkageExecute.getValue());
        // Order numbers are numeric strings: "3" becomes "4". A null or non-numeric order number
        // makes Integer.parseInt throw a NumberFormatException.
        newLinkageExecute.setOrderNo(String.valueOf(Integer.parseInt(linkageExecute.getOrderNo())+1));
        return newLinkageExecute;
    }

    /**
     * Builds a new condition from an existing one, field by field. Like the execute copy, the
     * condition number is not carried over and the order number is one higher.
     */
    public static LinkageCondition getCopyCondition(LinkageCondition linkageCondition){
        LinkageCondition newLinkageCondition = new LinkageCondition();
        newLinkageCondition.setConditionKey(linkageCondition.getConditionKey());
        newLinkageCondition.setMac(linkageCondition.getMac());
        newLinkageCondition.setConditionSelectMode(linkageCondition.getConditionSelectMode());
        newLinkageCondition.setDevice(linkageCondition.getDevice());
        newLinkageCondition.setEndConditionVal(linkageCondition.getEndConditionVal());
        newLinkageCondition.setEndTime(linkageCondition.getEndTime());
        newLinkageCondition.setEndType(linkageCondition.getEndType());
        newLinkageCondition.setGeographicalPosition(linkageCondition.getGeographicalPosition());
        newLinkageCondition.setIsStartup(linkageCondition.getIsStartup());
        newLinkageCondition.setLongitudeAndlatitude(linkageCondition.getLongitudeAndlatitude());
        newLinkageCondition.setPhoneName(linkageCondition.getPhoneName());
        newLinkageCondition.setRelation(linkageCondition.getRelation());
        newLinkageCondition.setRepeat(linkageCondition.getRepeat());
        newLinkageCondition.setStartConditionVal(linkageCondition.getStartConditionVal());
        newLinkageCondition.setStartTime(linkageCondition.getStartTime());
        newLinkageCondition.setStartType(linkageCondition.getStartType());
        newLinkageCondition.setType(linkageCondition.getType());
        newLinkageCondition.setTypeNo(linkageCondition.getTypeNo());
        // The copy does not keep the source's condition number.
        newLinkageCondition.setConditionNo("");
        // "5" becomes "6". A null or non-numeric order number makes Integer.parseInt throw a
        // NumberFormatException.
        newLinkageCondition.setOrderNo(String.valueOf(Integer.parseInt(linkageCondition.getOrderNo())+1));
        return newLinkageCondition;
    }

    /**
     * Reverses the door-lock key table of getLinkageAllStringHm. For example, "6" decodes to
     * alert4 and "16" to alert5. Any other key returns the alert1 label.
     */
    private static String doorLockOne(Context context, String keyValue) {
        String value = context.getString(R.string.doorlock_alert1);
        if (keyValue.equals("1")) {
            value = context.getString(R.string.doorlock_alert1);
        } else if (keyValue.equals("2")) {
            value = context.getString(R.string.doorlock_alert2);
        } else if (keyValue.equals("3")) {
            value = context.getString(R.string.doorlock_alert3);
        } else if (keyValue.equals("6")) {
            value = context.getString(R.string.doorlock_alert4);
        } else if (keyValue.equals("16")) {
            value = context.getString(R.string.doorlock_alert5);
        } else if (keyValue.equals("17")) {
            value = context.getString(R.string.doorlock_alert6);
        } else if (keyValue.equals("18")) {
            value = context.getString(R.string.doorlock_alert7);
        } else if (keyValue.equals("19")) {
            value = context.getString(R.string.doorlock_alert8);
        } else if (keyValue.equals("20")) {
            value = context.getString(R.string.doorlock_alert9);
        } else if (keyValue.equals("21")) {
            value = context.getString(R.string.doorlock_alert10);
        } else if (keyValue.equals("22")) {
            value = context.getString(R.string.doorlock_alert11);
        } else if (keyValue.equals("23")) {
            value = context.getString(R.string.doorlock_alert12);
        } else if (keyValue.equals("24")) {
            value = context.getString(R.string.doorlock_alert13);
        } else if (keyValue.equals("25")) {
            value = context.getString(R.string.doorlock_alert14);
        } else if (keyValue.equals("26")) {
            value = context.getString(R.string.doorlock_alert15);
        }
        return value;
    }

    /**
     * Sub-types that share the temperature scale in getLinkageStringRes. It matches the sub-type
     * half of the temperature branch in getLinkageAllStringHm.
     */
    private static boolean sameType(String subType) {
        return subType.equals("7003") || subType.equals("9008") || subType.equals("9011")
                || subType.equals("9012") || subType.equals("9018");
    }

    /**
     * Decodes a weather key by typeNo. For typeNo 3 and 4 the key is turned into a position in the
     * array that built the options. Any other typeNo returns the excellent label without reading
     * the key.
     */
    private static String weatherInfo(Context context, String typeNo, String keyValue) {
        String value;
        if (typeNo.equals("3")) {
            value = context.getString(R.string.excellent);
            String[] sound = context.getResources().getStringArray(R.array.weather_info_thr);
            // Key "5" gives position 4. Positions outside the range the check allows keep the
            // default label. A non-numeric key throws a NumberFormatException.
            int position = Integer.parseInt(keyValue) - 1;
            if (position > 0 && position < 19) {
                value = sound[position];
            }
        } else if (typeNo.equals("4")) {
            value = context.getString(R.string.sunny);
            String[] sound = context.getResources().getStringArray(R.array.weather_info_four);
            int position = Integer.parseInt(keyValue) - 1;
            if (position > 0 && position < 38) {
                value = sound[position];
            }
        } else {
            value = context.getString(R.string.excellent);
        }
        return value;
    }

    /**
     * Decodes a music key into the music_info entry at its position. Positions outside the checked
     * range keep the mute label.
     */
    private static String musicInfo(Context context, String keyValue) {
        String value;
        value = context.getString(R.string.yz_mute);
        String[] sound = context.getResources().getStringArray(R.array.music_info);
        // Key "3" gives position 2, the third array entry, which is the entry the option map keyed
        // as "3". A non-numeric key throws a NumberFormatException.
        int position = Integer.parseInt(keyValue) - 1;
        if (position > 0 && position < 19) {
            value = sound[position];
        }
        return value;
    }

    /*条件*/
    public static boolean isLinkageCondition(TbDevice device){
        // A device qualifies if its type is in the first list, if Utils.isMusicDevice accepts its
        // sub-type, or if its sub-type is in the second list.
        String subType = device.getSubType();
        String type = device.getType();
        // The first two comparisons call equals on the type itself, so a null type throws a
        // NullPointerException before the null-safe comparisons after it run.
        if (type.equals("00005") || type.equals("00006")
                || "10005".equals(type)
                || "10006".equals(type)
                || "00001".equals(type)
                || "00002".equals(type)
                || "00009".equals(type)
                || "00007".equals(type)
                || "10004".equals(type)
                || Utils.isMusicDevice(subType)) {
            return true;
        } else if (subType.equals("9001") ||
                subType.equals("9003") ||
                subType.equals("9013") ||
                subType.equals("9033") ||
                subType.equals("9027") ||
                subType.equals("9023") ||
                subType.equals("9053") ||
                subType.equals("9043") ||
                subType.equals("9099") ||//声浪
                subType.equals("9149") ||//音乐播放器
                subType.equals("9159")
                ) {
            // Accepted by sub-type alone, whatever the device type.
            return true;
        }
        // Every device not matched above is rejected as a condition.
        return false;
    }


}
