package com.telsanex.v5.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The buttons and temperature range of floor heating devices. Sub types 9006 and 9016 keep their
 * lock under "mode", sent on address "5" ("3" locked, "4" unlocked); the others keep it under
 * "panellock", sent on address "16" ("0" unlocked, "1" half locked, "2" fully locked).
 */
public class FloorHeatingValueUtils {
    /** The range the floor heating screen uses when the device config gives none. */
    private static final int DEFAULT_MIN_TEMPERATURE = 5, DEFAULT_MAX_TEMPERATURE = 35;

    /**
     * "mode" values of 9006 and 9016, keyed by value.
     */
    public static Map<String, FloorHeatingSource> getModeSourceMap() {
        Map<String, FloorHeatingSource> map = new HashMap<>();
        map.put("3", new FloorHeatingSource(R.string.air_lock_full_locked, R.mipmap.btn_devicecontrol_lock_fulllock,
                R.mipmap.btn_devicecontrol_lock_fulllockoff, "5", "3"));
        map.put("4", new FloorHeatingSource(R.string.air_lock_unlock, R.mipmap.btn_devicecontrol_lock_unlock,
                R.mipmap.btn_devicecontrol_lock_unlockoff, "5", "4"));
        return map;
    }

    /**
     * "panellock" values, keyed by value.
     */
    public static Map<String, FloorHeatingSource> getLockSourceMap() {
        Map<String, FloorHeatingSource> map = new HashMap<>();
        map.put("0", new FloorHeatingSource(R.string.air_lock_unlock, R.mipmap.btn_devicecontrol_lock_unlock,
                R.mipmap.btn_devicecontrol_lock_unlockoff, "16", "0"));
        map.put("1", new FloorHeatingSource(R.string.air_lock_half_locked, R.mipmap.btn_devicecontrol_lock_partlock,
                R.mipmap.btn_devicecontrol_lock_partlockoff, "16", "1"));
        map.put("2", new FloorHeatingSource(R.string.air_lock_full_locked, R.mipmap.btn_devicecontrol_lock_fulllock,
                R.mipmap.btn_devicecontrol_lock_fulllockoff, "16", "2"));
        return map;
    }

    /**
     * Only the thermostat sub types report and take a temperature (the ones
     * FloorHeatingUtil.getDeviceValue shows one for); heaters such as 9056 only switch.
     */
    public static boolean hasNoTemp(int subType) {
        return !(subType == 9006 || subType == 9016 || subType == 9026 || subType == 9036 || subType == 9046
                || subType == 9066 || subType == 9076 || subType == 9086 || subType == 9096);
    }

    /**
     * The highest settable temperature: "max" of the device's config style, else 35.
     */
    public static int getMaxTemperature(TbDevice device) {
        return getStyleTemperature(device, "max", DEFAULT_MAX_TEMPERATURE);
    }

    /**
     * The lowest settable temperature: "min" of the device's config style, else 5.
     */
    public static int getMinTemperature(TbDevice device) {
        return getStyleTemperature(device, "min", DEFAULT_MIN_TEMPERATURE);
    }

    private static int getStyleTemperature(TbDevice device, String key, int defaultValue) {
        if (device == null || TextUtils.isEmpty(device.getSubType())) {
            return defaultValue;
        }
        TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        if (config == null || TextUtils.isEmpty(config.getStyle())) {
            return defaultValue;
        }
        Object value = new Gson().fromJson(config.getStyle(), Map.class).get(key);
        // Gson reads a bare number as a double, e.g. 35.0.
        return value != null ? (int) Float.parseFloat(value.toString()) : defaultValue;
    }

    /**
     * One button: its name and icons, and the address and value it sends. The on icon shows
     * while the device is on, the off icon while it is off.
     */
    public static class FloorHeatingSource {
        private final int nameRes;
        private final int onRes;
        private final int offRes;
        private final String key;
        private final String value;

        public FloorHeatingSource(int nameRes, int onRes, int offRes, String key, String value) {
            this.nameRes = nameRes;
            this.onRes = onRes;
            this.offRes = offRes;
            this.key = key;
            this.value = value;
        }

        public String getName() {
            return MyApp.getContext().getString(nameRes);
        }

        /** A button not chosen shows the light (off) icon, as the other lock sources' default; the chosen one its on icon. */
        public int getNormalRes() {
            return offRes;
        }

        public int getOnRes() {
            return onRes;
        }

        public int getOffRes() {
            return offRes;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
