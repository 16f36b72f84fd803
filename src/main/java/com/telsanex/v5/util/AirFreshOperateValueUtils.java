/*
 * Builds the option entries a fresh-air device control screen offers: operating modes, two
 * families of fan speeds and child-lock states, plus a check for which device types have no chart.
 * Each source-map method turns localized strings and image resources from the given Context into
 * entries keyed by their own value. Each list method picks an ordered set of those keys by numeric
 * device type and looks them up in the matching map. Every entry carries a key shared by its whole
 * group ("32" for modes, "49" and "48" for the two speed families, "144" for lock), the action "1"
 * and a value equal to its map key. No state is kept between calls; each call builds new maps and
 * objects.
 */
package com.telsanex.v5.util;

import android.content.Context;

import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirFreshOperateValueUtils {

    /**
     * 新风设备模式
     */
    public static Map<String, AirFreshModeAccount> getAirFreshModeSourceMap(Context mContext) {
        Map<String, AirFreshModeAccount> data = new HashMap<>();
        // A null Context yields an empty map rather than an exception, so the list methods that
        // look keys up in it then add a null for each key.
        if (mContext == null)
            return data;
        // Keys "1" to "14" equal each entry's value, so a lookup by a value string returns the
        // entry carrying that same value.
        data.put("1", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_standby), R.mipmap.icon_devicecontrol_freshair_daiji, "32", "1", "1"));
        data.put("2", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_automatic), R.mipmap.icon_devicecontrol_freshair_zidong, "32", "1", "2"));
        data.put("3", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_external_circulation), R.mipmap.icon_devicecontrol_freshair_waixunhuan, "32", "1", "3"));
        data.put("4", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_internal_circulation), R.mipmap.icon_devicecontrol_freshair_neixunhuan, "32", "1", "4"));
        data.put("5", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_disinfection_sterilization), R.mipmap.icon_devicecontrol_freshair_xiaodushajun, "32", "1", "5"));
        data.put("6", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_manual), R.mipmap.icon_devicecontrol_freshair_shoudong, "32", "1", "6"));
        data.put("7", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_powerful), R.mipmap.icon_devicecontrol_freshair_qiangjing, "32", "1", "7"));
        data.put("8", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_power_saving), R.mipmap.icon_devicecontrol_freshair_shengdian, "32", "1", "8"));
        data.put("9", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_ventilation), R.mipmap.icon_devicecontrol_freshair_huanqi, "32", "1", "9"));
        data.put("10", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_exhaust_air), R.mipmap.icon_devicecontrol_freshair_paifeng, "32", "1", "10"));
        data.put("11", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_chun_qiu), R.mipmap.icon_devicecontrol_freshair_chunqiu, "32", "1", "11"));
        data.put("12", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_antifreeze), R.mipmap.icon_devicecontrol_freshair_fagndong, "32", "1", "12"));
        data.put("13", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_hot_cross), R.mipmap.icon_devicecontrol_freshair_rejiao, "32", "1", "13"));
        data.put("14", new AirFreshModeAccount(mContext.getResources().getString(R.string.fresh_air_mode_ordinary), R.mipmap.icon_devicecontrol_freshair_putong, "32", "1", "14"));
        return data;
    }

    /**
     * Returns modes in the order of the chosen key array, not HashMap order. For example,
     * deviceType 9044 selects "2", "6", "11", "12" and yields the automatic, manual, chun_qiu and
     * antifreeze entries, each with key "32", action "1" and its own value.
     */
    public static List<AirFreshModeAccount> getAirfreshModeList(Context mContext, int deviceType) {
        List<AirFreshModeAccount> alLockSource = new ArrayList<>();
        String[] operateValue = null;
        // 9064 and 9154 share one set; 9154 is also one of the two types given the key "49" speed
        // list below.
        if (deviceType == 9024) {
            operateValue = new String[]{"1", "2", "3", "4", "5"};
        } else if (deviceType == 9064 || deviceType == 9154) {
            operateValue = new String[]{"2", "7", "8", "9", "10"};
        } else if (deviceType == 9044) {
            operateValue = new String[]{"2", "6", "11", "12"};
        } else if (deviceType == 9114) {
            operateValue = new String[]{"3", "4", "13", "14"};
        }
        // other device types have no selectable modes
        if (operateValue == null) {
            return alLockSource;
        }

        // getAirFreshModeSourceMap builds a new map on each pass, so every returned entry is a new
        // object. A null Context gives a list of nulls as long as the key array.
        for (String key : operateValue) {
            alLockSource.add(getAirFreshModeSourceMap(mContext).get(key));
        }
        return alLockSource;
    }

    /**
     * 新风设备风速
     */
    public static Map<String, AirFreshAccount> getAirFreshPSpeedSourceMap(Context mContext) {
        // Has the same labels and values as the key "48" map and differs only in the key "49", so
        // entries from the two speed families can be told apart by key alone.
        Map<String, AirFreshAccount> data = new HashMap<>();
        if (mContext == null)
            return data;

        data.put("1", new AirFreshAccount(mContext.getResources().getString(R.string.air_high), "49", "1", "1"));
        data.put("2", new AirFreshAccount(mContext.getResources().getString(R.string.air_mid), "49", "1", "2"));
        data.put("3", new AirFreshAccount(mContext.getResources().getString(R.string.air_low), "49", "1", "3"));
        data.put("4", new AirFreshAccount(mContext.getResources().getString(R.string.fresh_air_speed_pause), "49", "1", "4"));
        data.put("5", new AirFreshAccount(mContext.getResources().getString(R.string.air_condition_speed_auto), "49", "1", "5"));
        return data;
    }

    /**
     * Only 9044 and 9154 get this speed family (high, mid, low, pause); any other type gets an
     * empty list.
     */
    public static List<AirFreshAccount> getAirFreshPSpeedList(Context mContext, int deviceType) {
        List<AirFreshAccount> alLockSource = new ArrayList<>();
        String[] operateValue = null;
        if (deviceType == 9044
                || deviceType == 9154) {
            operateValue = new String[]{"1", "2", "3", "4"};
        } else {
            return alLockSource;
        }

        for (String key : operateValue) {
            alLockSource.add(getAirFreshPSpeedSourceMap(mContext).get(key));
        }
        return alLockSource;
    }

    /**
     * 新风设备风速
     */
    public static Map<String, AirFreshAccount> getAirFreshSpeedSourceMap(Context mContext) {
        Map<String, AirFreshAccount> data = new HashMap<>();
        if (mContext == null)
            return data;

        // In the list below, value "5" (auto) is offered only to 9034, 9014 and 9094, and "4"
        // (pause) only to 9044.
        data.put("1", new AirFreshAccount(mContext.getResources().getString(R.string.air_high), "48", "1", "1"));
        data.put("2", new AirFreshAccount(mContext.getResources().getString(R.string.air_mid), "48", "1", "2"));
        data.put("3", new AirFreshAccount(mContext.getResources().getString(R.string.air_low), "48", "1", "3"));
        data.put("4", new AirFreshAccount(mContext.getResources().getString(R.string.fresh_air_speed_pause), "48", "1", "4"));
        data.put("5", new AirFreshAccount(mContext.getResources().getString(R.string.air_condition_speed_auto), "48", "1", "5"));
        return data;
    }

    /**
     * Unlike the other list methods, this one never returns an empty list: any type not named
     * falls through to high, mid and low. Example: 9144 gets only "2" and "3", that is mid and
     * low.
     */
    public static List<AirFreshAccount> getAirFreshSpeedList(Context mContext, int deviceType) {
        List<AirFreshAccount> alLockSource = new ArrayList<>();
        String[] operateValue = null;
        if (deviceType == 9054 || deviceType == 9084) {
            operateValue = new String[]{"1", "3"};
        } else if (deviceType == 9034 || deviceType == 9014
                || deviceType == 9094) {
            operateValue = new String[]{"1", "2", "3", "5"};
        } else if (deviceType == 9044) {
            operateValue = new String[]{"1", "2", "3", "4"};
        } else if (deviceType == 9144) {
            operateValue = new String[]{"2", "3"};
        } else {
            operateValue = new String[]{"1", "2", "3"};
        }

        for (String key : operateValue) {
            alLockSource.add(getAirFreshSpeedSourceMap(mContext).get(key));
        }
        return alLockSource;
    }


    /**
     * Plain holder for one selectable option. Its fields are public and also have getters and
     * setters, so either path can change them.
     */
    public static class AirFreshAccount {
        /**
         * 名字
         */
        public String name;
        /**
         * 标签
         */
        public String key;
        /**
         * 操作
         */
        public String action;
        /**
         * 值
         */
        public String value;

        /**
         * Stores all four strings as given, without checks; every caller in this class passes "1"
         * as the action.
         */
        public AirFreshAccount(String name, String key, String action, String value) {
            super();
            this.name = name;
            this.key = key;
            this.action = action;
            this.value = value;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Mode option with an icon; img holds the R.mipmap resource id that getAirFreshModeSourceMap
     * passes for that mode.
     */
    public static class AirFreshModeAccount extends AirFreshAccount {
        /**
         * 图标
         */
        public int img;

        public AirFreshModeAccount(String name, int img, String key, String action, String value) {
            super(name, key, action, value);
            this.img = img;
        }


        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }

    /**
     * 新风设备童锁
     */
    public static Map<String, LockSource> getLockSourceMap(Context mContext) {
        // Lock entries are keyed "0" to "4" under key "144". No method in this class selects among
        // them by device type, so the map is returned whole.
        Map<String, LockSource> data = new HashMap<>();
        if (mContext == null)
            return data;

        data.put("0", new LockSource(mContext.getResources().getString(R.string.air_lock_unlock), R.mipmap.btn_devicecontrol_lock_unlock, R.mipmap.btn_devicecontrol_lock_unlockoff, "144", "1", "0"));
        data.put("1", new LockSource(mContext.getResources().getString(R.string.air_lock_half_locked), R.mipmap.btn_devicecontrol_lock_partlock, R.mipmap.btn_devicecontrol_lock_partlockoff, "144", "1", "1"));
        data.put("2", new LockSource(mContext.getResources().getString(R.string.air_lock_full_locked), R.mipmap.btn_devicecontrol_lock_fulllock, R.mipmap.btn_devicecontrol_lock_fulllockoff, "144", "1", "2"));
        // Value "3" reuses the full-locked label and both images of "2", and "4" reuses those of
        // "0". Entries that differ only in value therefore share their name and images.
        data.put("3", new LockSource(mContext.getResources().getString(R.string.air_lock_full_locked), R.mipmap.btn_devicecontrol_lock_fulllock, R.mipmap.btn_devicecontrol_lock_fulllockoff, "144", "1", "3"));
        data.put("4", new LockSource(mContext.getResources().getString(R.string.air_lock_unlock), R.mipmap.btn_devicecontrol_lock_unlock, R.mipmap.btn_devicecontrol_lock_unlockoff, "144", "1", "4"));
        return data;
    }


    /**
     * True for exactly nine device types. 9024 and 9044, for example, are not listed, so they
     * return false.
     */
    public static boolean hasNoChart(int equipmentType) {
        return equipmentType == 9014 || equipmentType == 9054
                || equipmentType == 9064
                || equipmentType == 9074
                || equipmentType == 9084
                || equipmentType == 9104
                || equipmentType == 9114
                || equipmentType == 9144
                || equipmentType == 9154;
    }

    /**
     * Lock option with two image ids. resId receives the first mipmap passed by getLockSourceMap
     * and defaultRes the second, whose resource name ends in "off". Unlike the other option types,
     * these fields are private and reached only through the accessors.
     */
    public static class LockSource extends AirFreshAccount {
        private int resId;
        private int defaultRes;

        /**
         * Arguments run name, resId, defaultRes, then key, action, value; swapping the two ints
         * swaps which image each accessor returns.
         */
        public LockSource(String name, int resId, int defaultRes, String key, String action, String value) {
            super(name, key, action, value);
            this.resId = resId;
            this.defaultRes = defaultRes;
        }

        public int getDefaultRes() {
            return defaultRes;
        }

        public void setDefaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

    }
}
