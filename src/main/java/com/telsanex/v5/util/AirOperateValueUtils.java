/*
 * Builds lookup tables for an air-conditioner control screen, each mapping a string code to a
 * localized label, a drawable resource, a key string shared by every entry of that table, and the
 * value to send. Each getter allocates a new map and reads labels through the given Context on
 * every call, so repeated calls repeat all resource lookups. The tables cover wind direction,
 * mode, fan speed and lock state, with speed in two orderings and each in a by-name form and a
 * by-value form. Per-subtype rules decide whether a model lacks temperature and its minimum and
 * maximum temperature, which for a few subtypes also depend on the device's current "mode" value.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AirOperateValueUtils {

    //获取界面上的风向图标集合
    public static Map<String, AirConditionSource> getAirDirectionsSourceMap(Context mContext) {
        // Keys run 0 to 7 plus 9 and 10, so a lookup of "8" or any other code returns null and
        // callers must handle that.
        Map<String, AirConditionSource> map = new HashMap<>();
        // Labels P0 to P5 are literal strings and are not localized; only the entries for 6, 7, 9
        // and 10 read string resources.
        map.put("0", new AirConditionSource("P0", R.mipmap.icon_devicecontrol_airconditioning_p0, "80", "0"));
        map.put("1", new AirConditionSource("P1", R.mipmap.icon_devicecontrol_airconditioning_p1, "80", "1"));
        map.put("2", new AirConditionSource("P2", R.mipmap.icon_devicecontrol_airconditioning_p2, "80", "2"));
        map.put("3", new AirConditionSource("P3", R.mipmap.icon_devicecontrol_airconditioning_p3, "80", "3"));
        map.put("4", new AirConditionSource("P4", R.mipmap.icon_devicecontrol_airconditioning_p4, "80", "4"));
        map.put("5", new AirConditionSource("P5", R.mipmap.icon_devicecontrol_airconditioning_p5, "80", "5"));
        // In every entry the value equals the map key, so a selected item's value can be sent back
        // without knowing which key it came from.
        map.put("6", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_wind_pause), R.mipmap.icon_devicecontrol_airconditioning_stop, "80", "6"));
        map.put("7", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_wind_swing), R.mipmap.icon_devicecontrol_airconditioning_yaobai, "80", "7"));
        map.put("9", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_wind_swing_up_down), R.mipmap.icon_devicecontrol_airconditioning_shangxia, "80", "9"));
        map.put("10", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_wind_swing_left_right), R.mipmap.icon_devicecontrol_airconditioning_zuoyou, "80", "10"));
        return map;
    }

    //获取界面上的风向名称数据集合
    public static Map<String, String> getAirDirectionsMap(Context mContext) {
        // Holds the same key set and the same labels as getAirDirectionsSourceMap, but as bare
        // names, for places that only show text.
        Map<String, String> map = new HashMap<>();
        map.put("0", "P0");
        map.put("1", "P1");
        map.put("2", "P2");
        map.put("3", "P3");
        map.put("4", "P4");
        map.put("5", "P5");
        map.put("6", mContext.getResources().getString(R.string.air_condition_wind_pause));
        map.put("7", mContext.getResources().getString(R.string.air_condition_wind_swing));
        map.put("9", mContext.getResources().getString(R.string.air_condition_wind_swing_up_down));
        map.put("10", mContext.getResources().getString(R.string.air_condition_wind_swing_left_right));
        return map;
    }

    //获取空调模式的图标集合
    public static Map<String, AirConditionSource> getAirModesSourceMap(Context mContext) {
        // Mode codes run 1 to 17 with no "0" entry, so a reported mode of "0" or an empty mode
        // finds nothing.
        Map<String, AirConditionSource> map = new HashMap<>();
        map.put("1", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_hot), R.mipmap.icon_devicecontrol_airconditioning_heating, "32", "1"));
        map.put("2", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_refrigeration), R.mipmap.icon_devicecontrol_airconditioning_cold, "32", "2"));
        // Modes 3 and 5 share the songfeng icon, so the icon alone cannot tell them apart; use the
        // name or the value.
        map.put("3", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_air), R.mipmap.icon_devicecontrol_airconditioning_songfeng, "32", "3"));
        map.put("4", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_automatic), R.mipmap.icon_devicecontrol_airconditioning_auto, "32", "4"));
        map.put("5", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_ventilation), R.mipmap.icon_devicecontrol_airconditioning_songfeng, "32", "5"));
        map.put("6", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_dehumidification), R.mipmap.icon_devicecontrol_airconditioning_wet, "32", "6"));
        map.put("7", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_one), R.mipmap.icon_devicecontrol_airconditioning_yiti, "32", "7"));
        map.put("8", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_heating), R.mipmap.icon_devicecontrol_airconditioning_cainuan, "32", "8"));
        map.put("9", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_refrigeration_speed), R.mipmap.icon_devicecontrol_airconditioning_coldksrs, "32", "9"));
        map.put("10", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_hot_speed), R.mipmap.icon_devicecontrol_airconditioning_heatingksrs, "32", "10"));
        map.put("11", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_refrigeration_ordinary), R.mipmap.icon_devicecontrol_airconditioning_coldptrs, "32", "11"));
        map.put("12", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_hot_ordinary), R.mipmap.icon_devicecontrol_airconditioning_heatingptrs, "32", "12"));
        map.put("13", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_speed_hot_water), R.mipmap.icon_devicecontrol_airconditioning_ksrs, "32", "13"));
        map.put("14", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_ordinary_hot_water), R.mipmap.icon_devicecontrol_airconditioning_ptrs, "32", "14"));
        map.put("15", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_Water_pump_circulation), R.mipmap.icon_devicecontrol_airconditioning_sbxh, "32", "15"));
        map.put("16", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_purify), R.mipmap.icon_devicecontrol_airconditioning_purify, "32", "16"));
        map.put("17", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_mode_dehumidification_and_reheating), R.mipmap.icon_devicecontrol_airconditioning_wetheat, "32", "17"));
        return map;
    }

    //获取空调模式名称数据集合
    public static Map<String, String> getAirModesMap(Context mContext) {
        // Mirrors the labels of getAirModesSourceMap key for key; a new mode must be added to both
        // maps to stay in step.
        Map<String, String> map = new HashMap<>();
        map.put("1", mContext.getResources().getString(R.string.air_condition_mode_hot));
        map.put("2", mContext.getResources().getString(R.string.air_condition_mode_refrigeration));
        map.put("3", mContext.getResources().getString(R.string.air_condition_mode_air));
        map.put("4", mContext.getResources().getString(R.string.air_condition_mode_automatic));
        map.put("5", mContext.getResources().getString(R.string.air_condition_mode_ventilation));
        map.put("6", mContext.getResources().getString(R.string.air_condition_mode_dehumidification));
        map.put("7", mContext.getResources().getString(R.string.air_condition_mode_one));
        map.put("8", mContext.getResources().getString(R.string.air_condition_mode_heating));
        map.put("9", mContext.getResources().getString(R.string.air_condition_mode_refrigeration_speed));
        map.put("10", mContext.getResources().getString(R.string.air_condition_mode_hot_speed));
        map.put("11", mContext.getResources().getString(R.string.air_condition_mode_refrigeration_ordinary));
        map.put("12", mContext.getResources().getString(R.string.air_condition_mode_hot_ordinary));
        map.put("13", mContext.getResources().getString(R.string.air_condition_mode_speed_hot_water));
        map.put("14", mContext.getResources().getString(R.string.air_condition_mode_ordinary_hot_water));
        map.put("15", mContext.getResources().getString(R.string.air_condition_mode_Water_pump_circulation));
        map.put("16", mContext.getResources().getString(R.string.air_condition_mode_purify));
        map.put("17", mContext.getResources().getString(R.string.air_condition_mode_dehumidification_and_reheating));
        return map;
    }

    //获取锁状态的数据集合
    public static Map<String, LockSource> getLockSourceMap(Context mContext) {
        // Each entry holds two icons, res and defaultRes, taken from a lock image and its "off"
        // variant.
        Map<String, LockSource> map = new HashMap<>();
        map.put("0", new LockSource(mContext.getResources().getString(R.string.air_lock_unlock), R.mipmap.btn_devicecontrol_lock_unlock,
                R.mipmap.btn_devicecontrol_lock_unlockoff, "144", "0"));
        map.put("1", new LockSource(mContext.getResources().getString(R.string.air_lock_half_locked), R.mipmap.btn_devicecontrol_lock_partlock,
                R.mipmap.btn_devicecontrol_lock_partlockoff, "144", "1"));
        map.put("2", new LockSource(mContext.getResources().getString(R.string.air_lock_full_locked), R.mipmap.btn_devicecontrol_lock_fulllock,
                R.mipmap.btn_devicecontrol_lock_fulllockoff, "144", "2"));
        // Code "3" shows the same label and icons as "2", and code "4" shows the same as "0"; the
        // entries differ only in the value they carry.
        map.put("3", new LockSource(mContext.getResources().getString(R.string.air_lock_full_locked), R.mipmap.btn_devicecontrol_lock_fulllock,
                R.mipmap.btn_devicecontrol_lock_fulllockoff, "144", "3"));
        map.put("4", new LockSource(mContext.getResources().getString(R.string.air_lock_unlock), R.mipmap.btn_devicecontrol_lock_unlock,
                R.mipmap.btn_devicecontrol_lock_unlockoff, "144", "4"));
        return map;
    }

    /**
     * Extends AirConditionSource with a second drawable id in defaultRes, kept beside the
     * inherited res.
     */
    public static class LockSource extends AirConditionSource {
        private int defaultRes;

        public LockSource(String name, int res, int defaultRes, String key, String value) {
            super(name, res, key, value);
            this.defaultRes = defaultRes;
        }

        public int getDefaultRes() {
            return defaultRes;
        }

        public void setDefaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
        }

        /**
         * This constructor leaves defaultRes at its Java default of 0, so getDefaultRes returns 0
         * until setDefaultRes is called.
         */
        public LockSource(String name, int res, String key, String value) {
            super(name, res, key, value);
        }
    }

    //判断设备是否缺少温度
    public static boolean hasNoTemp(int subType) {
        // Plain membership test on nine subtype codes; any other code, including -1, returns
        // false.
        return subType == 9105 || subType == 9115 || subType == 9165 || subType == 9185
                || subType == 9155 || subType == 9205 || subType == 9215 || subType == 9225 || subType == 9255;
    }

    /**
     * Mutable holder whose fields are set by the constructor or the setters; it does not override
     * equals or hashCode, so two entries with equal fields are still different map values.
     */
    public static class AirConditionSource {
        private String name;    //图标名称
        private int res;    //图标资源
        private String key; //对应发送标识
        private String value;   //对应value

        public AirConditionSource(String name, int res, String key, String value) {
            this.name = name;
            this.res = res;
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getRes() {
            return res;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so iterating yields the six named speeds first, then
     * the numeric keys in the order 3, 5, 2, 1, 0, 4. In this variant the named speeds carry
     * ascending values, Auto 0 through VeryHigh 5; for example "Low" sends "2".
     */
    public static LinkedHashMap<String, AirConditionSource> getOtherAirSpeedSourceMap(Context mContext) {
        LinkedHashMap<String, AirConditionSource> map = new LinkedHashMap<>();
        map.put("Auto", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_auto), R.mipmap.icon_devicecontrol_airconditioning_auto, "48", "0"));
        map.put("VeryLow", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_lower), R.mipmap.icon_devicecontrol_airconditioning_chaodi, "48", "1"));
        map.put("Low", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_lower), R.mipmap.icon_devicecontrol_airconditioning_disu, "48", "2"));
        map.put("Medium", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_medium), R.mipmap.icon_devicecontrol_airconditioning_zhongsu, "48", "3"));
        map.put("High", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_high), R.mipmap.icon_devicecontrol_airconditioning_gaosu, "48", "4"));
        map.put("VeryHigh", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_high), R.mipmap.icon_devicecontrol_airconditioning_chaogao, "48", "5"));

        // Numeric entries are keyed by their own value, so a named key and a numeric key can carry
        // the same value with different labels and icons, for example "Low" and "2" both carry
        // "2".
        map.put("3", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_three), R.mipmap.icon_devicecontrol_airconditioning_speed_s3, "48", "3"));
        map.put("5", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_five), R.mipmap.icon_devicecontrol_airconditioning_speed_s5, "48", "5"));
        map.put("2", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_two), R.mipmap.icon_devicecontrol_airconditioning_speed_s2, "48", "2"));
        map.put("1", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_one), R.mipmap.icon_devicecontrol_airconditioning_speed_s1, "48", "1"));
        // Entry "0" repeats the Auto entry's label, icon, key and value under a second key.
        map.put("0", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_auto), R.mipmap.icon_devicecontrol_airconditioning_auto, "48", "0"));
        map.put("4", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_four), R.mipmap.icon_devicecontrol_airconditioning_speed_s4, "48", "4"));
        return map;
    }

    /**
     * Holds only the numeric entries with key equal to value, in a HashMap with no fixed order. A
     * reported value of "2" therefore shows the "two" label, never the "Low" label, even though
     * "Low" in getOtherAirSpeedSourceMap also sends "2".
     */
    public static Map<String, AirConditionSource> getOtherAirSpeedSourceMapByValue(Context mContext) {
        Map<String, AirConditionSource> map = new HashMap<>();
        map.put("0", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_auto), R.mipmap.icon_devicecontrol_airconditioning_auto, "48", "0"));
        map.put("3", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_three), R.mipmap.icon_devicecontrol_airconditioning_speed_s3, "48", "3"));
        map.put("5", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_five), R.mipmap.icon_devicecontrol_airconditioning_speed_s5, "48", "5"));
        map.put("2", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_two), R.mipmap.icon_devicecontrol_airconditioning_speed_s2, "48", "2"));
        map.put("1", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_one), R.mipmap.icon_devicecontrol_airconditioning_speed_s1, "48", "1"));
        map.put("4", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_four), R.mipmap.icon_devicecontrol_airconditioning_speed_s4, "48", "4"));
        return map;
    }

    /**
     * Uses a different value order from getOtherAirSpeedSourceMap: Auto 0, VeryLow 5, Low 3,
     * Medium 2, High 1, VeryHigh 4. For example choosing "Low" sends "3" here but "2" in the other
     * variant, so the two maps cannot be swapped without changing the values sent.
     */
    public static LinkedHashMap<String, AirConditionSource> getAirSpeedSourceMap(Context mContext) {
        LinkedHashMap<String, AirConditionSource> map = new LinkedHashMap<>();
        map.put("Auto", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_auto), R.mipmap.icon_devicecontrol_airconditioning_auto, "48", "0"));
        map.put("VeryLow", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_lower), R.mipmap.icon_devicecontrol_airconditioning_chaodi, "48", "5"));
        map.put("Low", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_lower), R.mipmap.icon_devicecontrol_airconditioning_disu, "48", "3"));
        map.put("Medium", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_medium), R.mipmap.icon_devicecontrol_airconditioning_zhongsu, "48", "2"));
        map.put("High", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_high), R.mipmap.icon_devicecontrol_airconditioning_gaosu, "48", "1"));
        map.put("VeryHigh", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_high), R.mipmap.icon_devicecontrol_airconditioning_chaogao, "48", "4"));
        // The two long-named keys, with values "6" and "7", appear only in this variant and in
        // getAirSpeedSourceMapByValue.
        map.put("Device_Air_WindSpeed_UltraHigh", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_strong), R.mipmap.icon_devicecontrol_airconditioning_chaoqiang, "48", "6"));
        map.put("Device_Air_WindSpeed_UltraLow", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_jing), R.mipmap.icon_devicecontrol_airconditioning_chaojing, "48", "7"));

        // Numeric keys here cover 1 to 5 with no "0" entry, unlike getOtherAirSpeedSourceMap, and
        // iterate after the named speeds in the order 3, 5, 2, 1, 4.
        map.put("3", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_three), R.mipmap.icon_devicecontrol_airconditioning_speed_s3, "48", "3"));
        map.put("5", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_five), R.mipmap.icon_devicecontrol_airconditioning_speed_s5, "48", "5"));
        map.put("2", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_two), R.mipmap.icon_devicecontrol_airconditioning_speed_s2, "48", "2"));
        map.put("1", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_one), R.mipmap.icon_devicecontrol_airconditioning_speed_s1, "48", "1"));
        map.put("4", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_four), R.mipmap.icon_devicecontrol_airconditioning_speed_s4, "48", "4"));
        return map;
    }

    /**
     * Inverse of the named entries of getAirSpeedSourceMap for values 0 to 7. For example a
     * reported "5" gives the super-lower label and chaodi icon, matching VeryLow above, and "3"
     * gives the Low label.
     */
    public static Map<String, AirConditionSource> getAirSpeedSourceMapByValue(Context mContext) {
        Map<String, AirConditionSource> map = new HashMap<>();
        map.put("0", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_auto), R.mipmap.icon_devicecontrol_airconditioning_auto, "48", "0"));
        map.put("1", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_high), R.mipmap.icon_devicecontrol_airconditioning_gaosu, "48", "1"));
        map.put("2", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_medium), R.mipmap.icon_devicecontrol_airconditioning_zhongsu, "48", "2"));
        map.put("3", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_lower), R.mipmap.icon_devicecontrol_airconditioning_disu, "48", "3"));
        map.put("4", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_high), R.mipmap.icon_devicecontrol_airconditioning_chaogao, "48", "4"));
        map.put("5", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_lower), R.mipmap.icon_devicecontrol_airconditioning_chaodi, "48", "5"));
        map.put("6", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_strong), R.mipmap.icon_devicecontrol_airconditioning_chaoqiang, "48", "6"));
        map.put("7", new AirConditionSource(mContext.getResources().getString(R.string.air_condition_speed_super_jing), R.mipmap.icon_devicecontrol_airconditioning_chaojing, "48", "7"));
        return map;
    }

    /**
     * 获取对应空调类型的最大温度数据
     *
     * @param device 空调设备
     * @return 最大温度
     */
    public static int getMaxTemperature(TbDevice device) {
        // TextUtils.isEmpty is true for null and "", so a missing subtype becomes -1 and falls to
        // the default branch; a non-empty string that is not an integer makes parseInt throw
        // NumberFormatException.
        Integer subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
        // The mode is read for every subtype but used only in the 9105 branch.
        String mode = device.getValue("mode");
        switch (subType) {
            case 9005:
            case 9025:
            case 9045:
                // Paired with getMinTemperature, these subtypes give a range of 16 to 32.
                return 32;
            case 9055:
                // Paired with the minimum of 16, subtype 9055 gives a range of 16 to 31.
                return 31;
            case 9065:
            case 9095:
            case 9135:
            case 9195:
            case 9205:
            case 9225:
            case 9255:
            case 9265:
                // Paired with getMinTemperature, which returns 5 for the same eight subtypes,
                // these give a range of 5 to 35.
                return 35;
            case 9105:
                // Mode "1" or "4" lowers the maximum to 30; any other mode, including null or
                // empty, gives 32. For example mode "4" returns 30 and mode "2" returns 32.
                if (!TextUtils.isEmpty(mode) && ("1".equals(mode) || "4".equals(mode)))
                    return 30;
                else return 32;
            default:
                // Unlisted subtypes and the -1 case return 30, which with the minimum default of
                // 10 gives a range of 10 to 30.
                return 30;
        }
    }

    /**
     * 获取对应空调类型的最小温度数据
     *
     * @param device 空调设备
     * @return 最小温度
     */
    public static int getMinTemperature(TbDevice device) {
        // Parsed the same way as in getMaxTemperature, so the same empty and non-numeric cases
        // apply and both methods pick matching branches.
        Integer subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
        String mode = device.getValue("mode");
        switch (subType) {
            case 9005:
            case 9025:
            case 9035:
            case 9045:
            case 9055:
            case 9075:
            case 9165:
            case 9175:
            case 9215:
            case 9245:
            case 9275:
                // Several of these subtypes, such as 9035 and 9075, have no case in
                // getMaxTemperature and so take its default maximum of 30, giving 16 to 30.
                return 16;
            case 9008:
            case 9018:
                // Subtypes 9008 and 9018 take the default maximum of 30, so their range is 10 to
                // 30.
                return 10;
            case 9011:
            case 9015:
            case 9115:
            case 9185:
                return 18;
            case 9012:
            case 9125:
            case 9155:
                // Mode "1" lowers the minimum to 17; any other mode gives 19. These subtypes take
                // the default maximum of 30.
                if (!TextUtils.isEmpty(mode) && "1".equals(mode))
                    return 17;
                else return 19;
            case 9065:
            case 9095:
            case 9135:
            case 9195:
            case 9205:
            case 9225:
            case 9255:
            case 9265:
                // Matches the eight subtypes that getMaxTemperature maps to 35.
                return 5;
            case 9085:
                // Subtype 9085 returns 0, the lowest minimum in this switch, and takes the default
                // maximum of 30.
                return 0;
            case 9105:
                // Mode "2" or "4" raises the minimum to 18, otherwise 16. With getMaxTemperature
                // this gives 18 to 30 for mode "4", 16 to 30 for mode "1", 18 to 32 for mode "2"
                // and 16 to 32 for any other mode.
                if (!TextUtils.isEmpty(mode) && ("2".equals(mode) || "4".equals(mode)))
                    return 18;
                else return 16;
            case 9145:
                // Mode "1" gives a minimum of 10, any other mode 18; the maximum stays at the
                // default 30.
                if (!TextUtils.isEmpty(mode) && "1".equals(mode))
                    return 10;
                else return 18;
            default:
                // The -1 case from a missing subtype also lands here, returning 10.
                return 10;
        }
    }
}
