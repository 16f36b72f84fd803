/*
 * Derives display text and flags from TbDevice records. It produces a summed power string with a
 * unit and tiered precision, and an averaged temperature in whole degrees. It also reports whether
 * any online sensor of a fixed subtype set shows state "1", and runs subtype and class tests that
 * decide whether a device may be paused, clicked or switched by touch. Every method reads only its
 * arguments and device getters and keeps no state. isShouldClose combines isAnotherDevice with
 * isSupportTouchOpen, so a class listed as touch-openable can still be refused.
 */
package com.telsanex.v5.util;

import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;

import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {

    /**
     * Trims zeros after the decimal point according to accuracy. With 1, "12.0" becomes "12". With
     * 2, "3.00" becomes "3" and "3.50" becomes "3.5", while "3.55" stays. Other accuracy values,
     * and strings without a dot, come back unchanged.
     */
    public static String getAccuracyValue(String value, int accuracy){
        String Value=value;
        if(!value.contains(".")){
            return value;
        }
        // split takes a regex, so the dot is escaped; "3.50" yields ["3", "50"].
        String[] vs = value.split("\\.");
        if(vs.length<1){
            return value;
        }

        if(accuracy==1){
            if(vs[1].equals("0")){
                Value=vs[0];
            }
        }else if(accuracy==2){
            if(vs[1].equals("00")){
                Value=vs[0];
            }else {
                // Only one trailing zero is dropped, which is enough because the "00" case was
                // handled just above.
                if(vs[1].endsWith("0")){
                    Value=vs[0]+"."+vs[1].substring(0,vs[1].length()-1);
                }
            }
        }

        return Value;
    }

    /**
     * Sums currentcapacity over online devices whose class is 1, then formats the total. An empty
     * list or a zero total gives an empty string.
     */
    public static String getPowerInfo(List<TbDevice> deviceList) {
        float power = 0f;
        String powerResult = "";
        for (TbDevice item : deviceList) {
            // 电源控制
            if (Utils.getDeviceClass(item.getType()) == 1 && item.onlineState()) {
                power = power + Float.valueOf(item.getValue("currentcapacity"));
            }
        }

        if (power != 0f) {
            // For example, 4.5 formats as "4.50" and becomes "4.5W", and 3 becomes "3W". A
            // negative total also falls into this first tier.
            if (power < 10) {// 小于10W，显示2位小数点
                powerResult = getAccuracyValue(String.format(Locale.getDefault(),"%.2f", power),2)+"W";
            } else if (power < 100) {// 大于10W，小于100W，显示一位小数点
                // For example, 45 formats as "45.0" and becomes "45W".
                powerResult = getAccuracyValue(String.format(Locale.getDefault(),"%.1f", power),1)+"W";
            } else if (power < 9999) {// 大于100W取整显示，最大为4位数值
                // Math.floor returns a double, so String.valueOf adds ".0": 1234.7 becomes
                // "1234.0" and then "1234W".
                String powerStr = String.valueOf(Math.floor(power));
                if(powerStr.endsWith(".0")){
                    powerStr=powerStr.replace(".0","");
                }

                powerResult = powerStr+"W";

            } else if (power < 99999f) {// 大于4位数显示千瓦，小数点后保留1位
                // Divides by 1000 before formatting. For example, 12345 gives "12.3KW", and 20000
                // gives "20.0" and then "20KW". A total just below 10000, such as 9999.5, also
                // lands here and shows "10KW".
                powerResult = getAccuracyValue(String.format(Locale.getDefault(),"%.1f", power / 1000),1) + "KW";
            } else {// 五位数以上取整千瓦
                // Math.round on a float yields an int, so dividing by 1000 is integer division and
                // truncates: 123456 gives "123KW".
                String powerStr = String.valueOf(Math.round(power)/1000);
                if(powerStr.endsWith(".0")){
                    powerStr=powerStr.replace(".0","");
                }
                powerResult = powerStr + "KW";
            }
        }
        return powerResult;
    }

    /**
     * True if at least one online device whose subtype is in the same set that isSomeoneSensor
     * tests reports sensor state "1". Offline devices are skipped, and an empty list gives false.
     */
    public static boolean getSensorState(List<TbDevice> deviceList) {
        boolean isOk = false;

        for (TbDevice device : deviceList) {
            if ("6001".equals(device.getSubType()) || "6010".equals(device.getSubType())
                    || "6002".equals(device.getSubType()) || "6006".equals(device.getSubType())
                    || "6005".equals(device.getSubType()) || "6011".equals(device.getSubType()) || "6012".equals(device.getSubType())) {
                if (!device.onlineState()) continue;
                if ("1".equals(device.getSensorState())) {
                    isOk = true;
                }
            }

        }
        return isOk;
    }

    /**
     * Averages temperatures per source and reports only the first source with any reading, in this
     * order: subtype 7003 (temperature value), then classes 10005, 10006 and 10004 (currenttemp).
     * For example, a 7003 device at 22 and an air conditioner at 26 give "22℃", because the air
     * conditioner total is ignored. No qualifying online device gives "".
     */
    public static String getTemperature(List<TbDevice> deviceList) {
        float _temperature = 0;
        float airTemperature = 0;
        float floorTemperature = 0;
        float freshAirTemperature = 0;
        int _count = 0;
        int airCount = 0;
        int floorCount = 0;
        int freshAirCount = 0;
        for (TbDevice item : deviceList) {

            // 不显示离线设备的温度
            if (!item.onlineState()) continue;
            if (item.getSubType().equals("7003")) {
                _count++;
                _temperature = _temperature
                        + Float.parseFloat(item.getValue("temperature"));
            }
            if (Utils.getDeviceClass(item.getType()) == 10005) {
                // Checks the raw value string for the key before parsing; a device without it is
                // skipped rather than counted as zero.
                if (!item.getValue().contains("currenttemp")) {
                    continue;
                }

                // Subtypes for which hasNoTemp is true are left out of both the sum and the count,
                // so they do not affect the average.
                if (!AirOperateValueUtils.hasNoTemp(Integer.parseInt(item.getSubType()))) {
                    airCount++;
                    airTemperature = airTemperature
                            + Float.parseFloat(item.getValue("currenttemp"));
                }
            }
            if (Utils.getDeviceClass(item.getType()) == 10006) {
                if (!item.getValue().contains("currenttemp")) {
                    continue;
                }
                floorCount++;
                floorTemperature = floorTemperature
                        + Float.parseFloat(item.getValue("currenttemp"));
            }

            if (Utils.getDeviceClass(item.getType()) == 10004) {
                if (!item.getValue().contains("currenttemp")) {
                    continue;
                }
                // Fresh air subtypes for which hasNoChart is true are likewise excluded from sum
                // and count.
                if(!AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(item.getSubType()))){
                    freshAirCount++;
                    freshAirTemperature = freshAirTemperature
                            + Float.parseFloat(item.getValue("currenttemp"));
                }
            }
        }
        if (_count != 0) {
            return getTemp(_temperature,_count);
        }else if(airCount!=0){
            return getTemp(airTemperature,airCount);
        }else if(floorCount!=0){
            return getTemp(floorTemperature,floorCount);
        }else if(freshAirCount!=0){
            return getTemp(freshAirTemperature,freshAirCount);
        } else {
            return "";
        }
    }

    /**
     * Floors the mean to whole degrees. For example, 23.5 and 24.8 average 24.15 and give "24℃",
     * while a mean of -3.5 floors to "-4℃".
     */
    private static String getTemp(float temp,int count){
        String temperatureStr = String.valueOf(Math.floor(temp / count));
        if(temperatureStr.endsWith(".0")){
            temperatureStr=temperatureStr.replace(".0","");
        }
        return temperatureStr+"℃";
    }

    public static boolean isPauseDevice(TbDevice device) {
        String type = device.getType();
        String subType = device.getSubType();

        // Integer.parseInt throws NumberFormatException for a non-numeric subtype. Converting back
        // with String.valueOf hands isMusicDevice the digits without any leading zeros.
        int intSubType = Integer.parseInt(subType);
        return intSubType == 5001 || intSubType == 5010 || intSubType == 4026 || Utils.isMusicDevice(String.valueOf(intSubType)) || "00007".equals(type);
    }

    /**
     * Checks run in order. A P9 subtype with overloadstate or locksetting equal to 1 is refused,
     * then subtype 9056 with malfunctionstate "1" is refused. Otherwise the device must not be one
     * of isAnotherDevice's types and must pass isSupportTouchOpen. A null device gives false.
     */
    public static boolean isShouldClose(TbDevice device) {
        if (device != null && Utils.isP9(device.getSubType())) {
            int over = device.getIntegerValue("overloadstate");
            int lock = device.getIntegerValue("locksetting");
            if (over == 1 || lock == 1) {
                // 过载或锁定状态
                return false;
            }
        }

        // 故障状态判断
        if (device != null && device.getSubType().equals("9056")) {
            String malfunctionState = device.getValue("malfunctionstate");
            if (!TextUtils.isEmpty(malfunctionState)) {
                if (malfunctionState.equals("1")) {
                    return false;
                }
            }
        }

        // Classes 7 and 10095 to 10097 are true in isSupportTouchOpen but excluded by
        // isAnotherDevice, so for them this returns false. The type string must parse as an int.
        return device != null && !DeviceInfoUtils.isAnotherDevice(Integer.parseInt(device.getType())) && isSupportTouchOpen(device.getSubType(), Integer.parseInt(device.getType()));
    }

    public static boolean isSomeoneSensor(String subType) {
        return "6001".equals(subType) || "6010".equals(subType) || "6002".equals(subType) || "6006".equals(subType)
                || "6005".equals(subType) || "6011".equals(subType) || "6012".equals(subType);
    }

    /**
     * 可以被触摸打开的设备类型
     */
    public static boolean isSupportTouchOpen(String subType, int deviceClass) {
        // These four subtypes are refused before the class is considered, whatever class they
        // carry.
        if ("9149".equals(subType) || "9169".equals(subType)
                || "9179".equals(subType) || "9189".equals(subType)) {
            return false;
        }
        switch (deviceClass) {
            case 1://电源
            case 2://灯
            case 7://机械设备
            case 9://调色灯
            case 10009:
            case 10001:
            case 10002://空调
            case 10004://新风
            case 10005://空调
            case 10006://温控器
            case 10095://IOT
            case 10096://IOT
            case 10097://IOT
            case 10099://可视对讲
                return true;
            // These classes and any unlisted class return the same false; the explicit cases only
            // label them.
            case 3://无线开关--配角
            case 4://红外--配角
            case 5://触发器--配角
            case 6://量化传感器--配角
            case 10003://门禁
            case 10007://空气检测仪
                return false;
            default:
                return false;
        }
    }

    /**
     * Matches classes 7, 10095, 10096 and 10097; isShouldClose relies on it to refuse them.
     */
    public static boolean isAnotherDevice(int type) {
        return type == 7 || type == 10097 || type == 10096 || type == 10095;
    }

    public static boolean isWirelessOrInfraredCanClick(int childType) {
        // Fixed allowlist of subtypes; 5001, 5010 and 4026 also appear in isPauseDevice.
        return childType == 5002
                || childType == 5003
                || childType == 5004
                || childType == 5011
                || childType == 5012
                || childType == 5035
                || childType == 5001
                || childType == 5010
                || childType == 4006
                || childType == 4030
                || childType == 4032
                || childType == 4026;
    }


}
