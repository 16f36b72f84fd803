/*
 * Builds, for a device or a pattern, the list of Controller rows a voice screen offers. Each row
 * maps a display label to a Controller.Cmd (key, action, value), and the entry matching the
 * device's current state is marked selected. getDeviceControl checks the device type and sends the
 * device to one builder, which appends rows to a shared LinkedList. The LinkedHashMaps keep labels
 * in the order they are put. The air-conditioner helpers parse the style JSON of the per-subtype
 * config loaded through DeviceTaskHandler with Gson, and turn its speed and mode names into
 * commands through fixed lookup maps.
 */
package com.telsanex.v5.voice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.speech.bean.Controller;
import com.telsanex.v5.R;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A class of static helpers only, with no fields. Each call builds its lookup maps and Controller
 * objects afresh, and the caller owns the returned list.
 */
public class VoiceControlUtil {

    /**
     * 构造电源/电采暖属性列表
     */
    private static void prasePowerOrHeatDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds a single row: open, close, then more-function. Open always uses action 1 and
        // close action 0, with value 0.
        final Controller powerCls = new Controller(device);
        final Map<String, Controller.Cmd> cmdPowerMap = new LinkedHashMap<>();

        boolean isOpen = device.isOpen();

        Controller.Cmd cmd00 = null;
        Controller.Cmd cmd01 = null;

        // Type 10006 (electric heating, per the caller's label) sends its on/off command on key 4.
        // Types 00001 and 00009 use key 0.
        if (device.getType().equals("10006")) {
            cmd00 = new Controller.Cmd("4", "1", "0");
            cmd01 = new Controller.Cmd("4", "0", "0");
        } else {
            cmd00 = new Controller.Cmd("0", "1", "0");
            cmd01 = new Controller.Cmd("0", "0", "0");
        }
        final Controller.Cmd cmd02 = new Controller.Cmd("action_detail");

        // Exactly one of open and close is marked selected, so the row always reflects the current
        // power state.
        if (isOpen) {
            cmd00.setSelected(true);
        } else {
            cmd01.setSelected(true);
        }

        // The labels are put in display order. Because the map is a LinkedHashMap, the row shows
        // open, close, more-function in that order.
        cmdPowerMap.put(context.getString(R.string.device_open), cmd00);
        cmdPowerMap.put(context.getString(R.string.device_close), cmd01);
        cmdPowerMap.put(context.getString(R.string.more_function), cmd02);

        powerCls.setDeviceControlMap(cmdPowerMap);
        cmds.add(powerCls);
    }

    /**
     * 构造空调属性列表
     */
    private static void praseAirconDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds up to three rows: modes (heat and cold), wind speeds taken from the subtype
        // config, and a more-function row. The first two are filled only while the device is on,
        // so an off air conditioner gets just the more-function row.
        final Controller airCls = new Controller(device);
        final Controller airCls2 = new Controller(device);
        final Controller airCls3 = new Controller(device);

        final Map<String, Controller.Cmd> cmdAirMap = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> cmdSpeedMap = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> cmdAirMap3 = new LinkedHashMap<>();

        boolean isOpen = device.isOpen();
        // The speed list is built before the on/off check, so the subtype config is read from the
        // database even for a device that is off.
        List<AirSource> airSourceList = getAirSourceList(context, device);
        // Mode commands use key 32 and action 1, with value 1 for heat and 2 for cold. These match
        // entries "1" and "2" of getAirModesSourceMap.
        Controller.Cmd cmd00 = new Controller.Cmd("32", "1", "1");
        Controller.Cmd cmd01 = new Controller.Cmd("32", "1", "2");
        Controller.Cmd cmd03 = new Controller.Cmd("action_detail");
        if (isOpen) {
            String mode = device.getValue("mode");
            String speed = device.getValue("windspeed");

            cmdAirMap.put(context.getString(R.string.air_heat), cmd00);
            cmdAirMap.put(context.getString(R.string.air_cold), cmd01);
            // Speed entries are keyed by their localized name. If two config names resolve to the
            // same label, the later command replaces the earlier one but keeps the first one's
            // position.
            for (AirSource air : airSourceList) {
                Controller.Cmd cmd = new Controller.Cmd(air.getKey(), "1", air.getValue());
                cmdSpeedMap.put(air.getName(), cmd);
            }


            // Only mode "1" or "2" selects an entry. Any other mode, such as "4", leaves the mode
            // row with nothing selected.
            if ("1".equals(mode)) {
                cmd00.setSelected(true);
            } else if ("2".equals(mode)) {
                cmd01.setSelected(true);
            }
            // Every speed entry whose value equals the current windspeed is selected. In
            // getAirSpeedSourceMap, "Low" and "3" both carry value 3, so a config listing both
            // gets two selected entries when the speed is 3.
            for (AirSource air : airSourceList) {
                Controller.Cmd cmd = cmdSpeedMap.get(air.getName());
                if (speed.equals(air.getValue()) && cmd != null) {
                    cmd.setSelected(true);
                }
            }

        }
        // The more-function row is always added, and always last.
        cmdAirMap3.put(context.getString(R.string.more_function), cmd03);

        // Empty maps are skipped, so an off device or a config with no usable speeds produces no
        // blank rows.
        if (!cmdAirMap.isEmpty()) {
            airCls.setDeviceControlMap(cmdAirMap);
            cmds.add(airCls);
        }

        if (!cmdSpeedMap.isEmpty()) {
            airCls2.setDeviceControlMap(cmdSpeedMap);
            cmds.add(airCls2);
        }
        airCls3.setDeviceControlMap(cmdAirMap3);
        cmds.add(airCls3);
    }


    /**
     * Turns the wind_speed entries of the subtype config into AirSource commands, in config order.
     * A null or empty subtype returns an empty list without touching the database.
     */
    private static List<AirSource> getAirSourceList(Context context, TbDevice device) {
        List<AirSource> list = new ArrayList<>();
        if (device.getSubType() == null || device.getSubType().isEmpty()) {
            return list;
        }

        // The style text is parsed into an untyped Map. The wind_speed value is then turned back
        // into text with toString and parsed again as a list of string maps, each read through its
        // "Name" field.
        TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        Map<String, Object> style = new Gson().fromJson(config.getStyle(), Map.class);
        if (style.containsKey("wind_speed")) {
            List<Map<String, String>> speedList = new Gson().fromJson(style.get("wind_speed").toString(), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            // Subtypes 9005 and 9165 use the other lookup map, where Low, Medium and High carry
            // values 2, 3 and 4 instead of 3, 2 and 1. For example, Name "High" gives value 4 for
            // 9165 but 1 for any other subtype.
            if (!"9005".equals(device.getSubType()) && !"9165".equals(device.getSubType())) {
                for (Map<String, String> map : speedList) {
                    // The lookup map is rebuilt, with its string resources, on each call inside
                    // the loop. A name missing from the map, such as "Auto", is silently dropped.
                    if (getAirSpeedSourceMap(context).get(map.get("Name")) != null)
                        list.add(getAirSpeedSourceMap(context).get(map.get("Name")));
                }

            } else {
                for (Map<String, String> map : speedList) {
                    if (getDefaultOtherAirSpeedSourceMap(context).get(map.get("Name")) != null)
                        list.add(getDefaultOtherAirSpeedSourceMap(context).get(map.get("Name")));
                }
            }

        }
        return list;
    }


    /**
     * Builds the same three-row layout as the air-conditioner builder. Here the mode and speed
     * choices come from AirFreshOperateValueUtils for the numeric subtype, not from the style
     * config.
     */
    private static void praseAirFreshDevice(Context context, List<Controller> cmds, TbDevice device) {
        final Controller airCls = new Controller(device);
        final Controller airCls2 = new Controller(device);
        final Controller airCls3 = new Controller(device);

        final Map<String, Controller.Cmd> cmdAirMap = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> cmdSpeedMap = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> cmdAirMap3 = new LinkedHashMap<>();
        // The subtype must be numeric. Integer.parseInt throws NumberFormatException on null or
        // non-digit text before any row is built.
        int subtype = Integer.parseInt(device.getSubType());

        List<AirFreshOperateValueUtils.AirFreshModeAccount> airFreshModeList = AirFreshOperateValueUtils.getAirfreshModeList(context, subtype);
        List<AirFreshOperateValueUtils.AirFreshAccount> airFreshSpeedList = AirFreshOperateValueUtils.getAirFreshSpeedList(context, subtype);
        List<AirFreshOperateValueUtils.AirFreshAccount> airFreshSpeedListFor = new ArrayList<>();


        boolean isOpen = device.isOpen();

        Controller.Cmd cmd02 = new Controller.Cmd("action_detail");
        if (isOpen) {
            String mode = device.getValue("mode");
            String speed = device.getValue("windspeed");
            // Each mode becomes a command built from the account's own key, action and value,
            // labelled by its name. The entry whose value equals the current mode is selected.
            for (AirFreshOperateValueUtils.AirFreshModeAccount a : airFreshModeList) {
                String value = a.value;
                // For subtypes 9064 and 9154, the value-"2" mode is relabelled as smart mode. The
                // name is written into the account object from the returned list, not only into
                // the map key.
                if ((subtype == 9064 || subtype == 9154) && a.getValue().equals("2")) {
                    a.name = context.getString(R.string.mode_smart);
                }
                Controller.Cmd cmd = new Controller.Cmd(a.key, a.action, a.value);
                if (mode.equals(value)) {
                    cmd.setSelected(true);
                }
                cmdAirMap.put(a.name, cmd);
            }
            // The speed list is walked from its end, and the loop stops once the map holds four
            // entries. With six speeds s0 to s5, the row gets s5, s4, s3 and s2, in that order. A
            // repeated name does not grow the map, so the walk continues past it.
            for (int i = airFreshSpeedList.size() - 1; i >= 0; i--) {
                AirFreshOperateValueUtils.AirFreshAccount a = airFreshSpeedList.get(i);
                String value = a.value;
                Controller.Cmd cmd = new Controller.Cmd(a.key, a.action, value);
                // Each speed whose value equals the current windspeed is selected. If none match,
                // the row shows no selection.
                if (speed.equals(value)) {
                    cmd.setSelected(true);
                }
                cmdSpeedMap.put(a.name, cmd);
                if (cmdSpeedMap.size() >= 4) {
                    break;
                }
            }
        }
        // The more-function command goes in its own row, which is added after the mode and speed
        // rows.
        cmdAirMap3.put(context.getString(R.string.more_function), cmd02);


        if (!cmdAirMap.isEmpty()) {
            airCls.setDeviceControlMap(cmdAirMap);
            cmds.add(airCls);
        }

        if (!cmdSpeedMap.isEmpty()) {
            airCls2.setDeviceControlMap(cmdSpeedMap);
            cmds.add(airCls2);
        }
        airCls3.setDeviceControlMap(cmdAirMap3);
        cmds.add(airCls3);
    }

    /**
     * 构造射频/红外设备属性列表
     */
    private static void parseWirelessAndInfraredDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds a single row whose entries depend on the type (3 or 4) and the subtype. Commands
        // differ only by key, with action 1 and an empty value. The same key can carry different
        // labels: for 4032, key 1 is labelled close.
        Controller controller = new Controller(device);
        final Map<String, Controller.Cmd> cmdsMap = new LinkedHashMap<>();
        Controller.Cmd cmd06 = new Controller.Cmd("action_detail");
        // Both codes must be numeric strings, or parseInt throws. A type or subtype not listed
        // below still gets a row holding only the more-function entry.
        int type = Integer.parseInt(device.getType());
        int subtype = Integer.parseInt(device.getSubType());
        // Under type 3: 5002 gets open only; 5003, 5004, 5011, 5012 and 5035 get open and close;
        // 5001 and 5010 get open, pause and close.
        if (3 == type) {
            if (subtype == 5002) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                cmdsMap.put(context.getResources().getString(R.string.device_open), cmd00);
            } else if (subtype == 5003 ||
                    subtype == 5004 ||
                    subtype == 5011 ||
                    subtype == 5012 ||
                    subtype == 5035) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                Controller.Cmd cmd01 = new Controller.Cmd("2", "1", "");
                cmdsMap.put(context.getResources().getString(R.string.device_open), cmd00);
                cmdsMap.put(context.getResources().getString(R.string.device_close), cmd01);
            } else if (subtype == 5001 || subtype == 5010) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                Controller.Cmd cmd01 = new Controller.Cmd("2", "1", "");
                Controller.Cmd cmd02 = new Controller.Cmd("3", "1", "");
                cmdsMap.put(context.getResources().getString(R.string.device_open), cmd00);
                cmdsMap.put(context.getResources().getString(R.string.device_pause), cmd01);
                cmdsMap.put(context.getResources().getString(R.string.device_close), cmd02);
            }
        } else if (4 == type) {
            // Under type 4: 4006 and 4030 get open only; 4032 gets close and the default infrared
            // entry; 4026 gets open, pause and close.
            if (subtype == 4006 || subtype == 4030) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                cmdsMap.put(context.getResources().getString(R.string.device_open), cmd00);
            } else if (subtype == 4032) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                Controller.Cmd cmd02 = new Controller.Cmd("3", "1", "");
                cmdsMap.put(context.getResources().getString(R.string.device_close), cmd00);
                cmdsMap.put(context.getResources().getString(R.string.infrared_default), cmd02);
            } else if (subtype == 4026) {
                Controller.Cmd cmd00 = new Controller.Cmd("1", "1", "");
                Controller.Cmd cmd01 = new Controller.Cmd("2", "1", "");//暂停
                Controller.Cmd cmd02 = new Controller.Cmd("3", "1", "");//关标识
                cmdsMap.put(context.getResources().getString(R.string.device_open), cmd00);
                cmdsMap.put(context.getResources().getString(R.string.device_pause), cmd01);
                cmdsMap.put(context.getResources().getString(R.string.device_close), cmd02);
            }
        }
        // More-function is put last, after the subtype-specific entries, so it always ends the
        // row.
        cmdsMap.put(context.getString(R.string.more_function), cmd06);
        controller.setDeviceControlMap(cmdsMap);
        cmds.add(controller);
    }

    /**
     * 根据设备配置获取空调支持的模式列表
     */
    public static List<String> getAirModesSourceList(Context context, TbDevice device) {

        // Returns the config mode codes that getAirModesSourceMap knows, in config order. Only
        // type 10005 with a non-empty subtype reads the config; any other device gets an empty
        // list.
        List<String> list = new ArrayList<>();

        if ("10005".equals(device.getType())
                && !(device.getSubType() == null || device.getSubType().isEmpty()) ) {

            TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
            Map<String, Object> style = new Gson().fromJson(config.getStyle(), Map.class);
            // A missing mode key, or one whose value prints as an empty list, ends the method with
            // an empty list.
            if (!style.containsKey("mode") || style.get("mode").toString().equals("[]"))
                return list;
            // The list's printed form is stripped of brackets and spaces. For example, a mode list
            // of strings "1", "2", "16" prints as "[1, 2, 16]" and becomes "1,2,16", which gives
            // keys 1, 2 and 16.
            String strMode = style.get("mode").toString().replace("[", "").replace("]", "").replace(" ", "");
            String[] modeList = null;
            // Text without a comma is treated as a single mode code.
            if (strMode.contains(","))
                modeList = strMode.split(",");
            else
                modeList = new String[]{strMode};
            for (int i = 0; i < modeList.length; i++) {
                String key = modeList[i];

                // Codes with no AirSource entry are dropped. The method returns the codes
                // themselves, not the AirSource objects.
                if(getAirModesSourceMap(context).get(key) != null) {
                    list.add(key);
                }
            }

            return list;
        }
        return list;
    }

    /**
     * Maps config mode codes to AirSource commands that all use key 32. Codes 1 to 17 send their
     * own number as the value. The fresh-air codes map to smaller values: 102 sends 2, 211 sends
     * 11 and 206 sends 6. So "2" and "102" send the same value under different labels.
     */
    public static Map<String, AirSource> getAirModesSourceMap(Context context) {
        Map<String, AirSource> map = new HashMap<>();
        AirSource hot = (new AirSource(context.getResources().getString(R.string.air_condition_mode_hot), "32", "1"));
        map.put("1", hot);
        AirSource cold = (new AirSource(context.getResources().getString(R.string.air_condition_mode_refrigeration), "32", "2"));
        map.put("2", cold);
        AirSource windOutside = (new AirSource(context.getResources().getString(R.string.air_condition_mode_air), "32", "3"));
        map.put("3", windOutside);
        AirSource auto = (new AirSource(context.getResources().getString(R.string.air_condition_mode_automatic), "32", "4"));
        map.put("4", auto);
        AirSource ventilate = (new AirSource(context.getResources().getString(R.string.air_condition_mode_ventilation), "32", "5"));
        map.put("5", ventilate);
        AirSource dehumidification = (new AirSource(context.getResources().getString(R.string.air_condition_mode_dehumidification), "32", "6"));
        map.put("6", dehumidification);
        AirSource typeONE = (new AirSource(context.getResources().getString(R.string.air_condition_mode_one), "32", "7"));
        map.put("7", typeONE);
        AirSource typeTWO = (new AirSource(context.getResources().getString(R.string.air_condition_mode_heating), "32", "8"));
        map.put("8", typeTWO);
        AirSource typeTHREE = (new AirSource(context.getResources().getString(R.string.air_condition_mode_refrigeration_speed), "32", "9"));
        map.put("9", typeTHREE);
        AirSource typeFOUR = (new AirSource(context.getResources().getString(R.string.air_condition_mode_hot_speed), "32", "10"));
        map.put("10", typeFOUR);
        AirSource typeFIVE = (new AirSource(context.getResources().getString(R.string.air_condition_mode_refrigeration_ordinary), "32", "11"));
        map.put("11", typeFIVE);
        AirSource typeSIX = (new AirSource(context.getResources().getString(R.string.air_condition_mode_hot_ordinary), "32", "12"));
        map.put("12", typeSIX);
        AirSource typeSEVEN = (new AirSource(context.getResources().getString(R.string.air_condition_mode_speed_hot_water), "32", "13"));
        map.put("13", typeSEVEN);
        AirSource typeEIGHT = (new AirSource(context.getResources().getString(R.string.air_condition_mode_ordinary_hot_water), "32", "14"));
        map.put("14", typeEIGHT);
        AirSource typeNINE = (new AirSource(context.getResources().getString(R.string.air_condition_mode_Water_pump_circulation), "32", "15"));
        map.put("15", typeNINE);
        AirSource typeTEN = (new AirSource(context.getResources().getString(R.string.air_condition_mode_purify), "32", "16"));
        map.put("16", typeTEN);
        AirSource typeEIGHTEEN = (new AirSource(context.getResources().getString(R.string.air_condition_mode_dehumidification_and_reheating), "32", "17"));
        map.put("17", typeEIGHTEEN);
        AirSource outside = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_automatic), "32", "2"));
        map.put("102", outside);
        AirSource inside = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_external_circulation), "32", "3"));
        map.put("103", inside);
        AirSource outAndIn = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_internal_circulation), "32", "4"));
        map.put("104", outAndIn);
        AirSource typeTEN2 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_powerful), "32", "7"));
        map.put("107", typeTEN2);
        AirSource typeELEVEN = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_power_saving), "32", "8"));
        map.put("108", typeELEVEN);
        AirSource typeTWELVE = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_ventilation), "32", "9"));
        map.put("109", typeTWELVE);
        AirSource type13 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_exhaust_air), "32", "10"));
        map.put("110", type13);
        AirSource type14 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_chun_qiu), "32", "11"));
        map.put("211", type14);
        AirSource type15 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_antifreeze), "32", "12"));
        map.put("212", type15);
        AirSource type16 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_hot_cross), "32", "13"));
        map.put("113", type16);
        AirSource type17 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_ordinary), "32", "14"));
        map.put("114", type17);
        AirSource type18 = (new AirSource(context.getResources().getString(R.string.fresh_air_mode_manual), "32", "6"));
        map.put("206", type18);

        return map;
    }

    /**
     * A mutable holder of one command choice: display label, command key and value to send. The
     * lookup maps here build one per map entry.
     */
    public static class AirSource {
        private String name;
        private String key;
        private String value;

        public AirSource(String name, String key, String value) {
            this.name = name;
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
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

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 按新风子类型获取风速列表
     */
    public static List<String> getAirFreshSpeedList(TbDevice device) {
        // Returns the speed codes a fresh-air subtype offers. Subtype 9134 gets an empty list, and
        // any unlisted subtype gets 1, 2 and 3.
        List<String> list = new ArrayList<>();
        // The subtype must be a numeric string, or Integer.parseInt throws NumberFormatException.
        int subtype = Integer.parseInt(device.getSubType());
        if (subtype == 9054 || subtype == 9084) {
            list.add("1");
            list.add("3");
        } else if (subtype == 9034 || subtype == 9014
                || subtype == 9094
        ) {
            list.add("0");
            list.add("1");
            list.add("2");
            list.add("3");
        } else if (subtype == 9044) {
            list.add("1");
            list.add("2");
            list.add("3");
            // Subtype 9044 also offers code 204, which getOtherAirSpeedSourceMap labels as pause
            // and sends as value 4.
            list.add("204");
        } else if (subtype == 9144) {
            list.add("2");
            list.add("3");
        } else if (subtype != 9134) {
            list.add("1");
            list.add("2");
            list.add("3");
        }
        return list;
    }

    /**
     * Returns the mode codes for a fresh-air subtype, using string comparisons. A null or unlisted
     * subtype therefore returns an empty list instead of throwing.
     */
    public static List<String> getAirFreshModesSourceList(TbDevice device) {

        List<String> list = new ArrayList<>();
        if ("9024".equals(device.getSubType())) {
            list.add("101");
            list.add("102");
            list.add("103");
            list.add("104");
            list.add("105");
        } else if ("9064".equals(device.getSubType())
                || "9154".equals(device.getSubType())) {
            list.add("102");//自动
            list.add("107");//强效
            list.add("108");//省电
            list.add("109");//通风
            list.add("110");//排风
        } else if ("9044".equals(device.getSubType())) {
            // These are the 9044 mode codes, which getAirModesSourceMap sends as values 2, 6, 11
            // and 12.
            list.add("102");
            list.add("206");
            list.add("211");
            list.add("212");
        } else if ("9114".equals(device.getSubType())) {
            list.add("103");
            list.add("104");
            list.add("213");
            list.add("214");
        }
        return list;
    }


    /**
     * Maps config speed names to device speed codes for subtypes other than 9005 and 9165, as used
     * by getAirSpeedList. Named speeds give single digits; for example, "Low" gives 3 and "High"
     * gives 1. Numeric names "1" to "5" give 101 to 105.
     */
    public static Map<String, String> getAirSpeedMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Auto", "0");
        map.put("VeryLow", "5");
        map.put("Low", "3");
        map.put("Medium", "2");
        map.put("High", "1");
        map.put("VeryHigh", "4");
        map.put("Device_Air_WindSpeed_UltraHigh", "6");
        map.put("Device_Air_WindSpeed_UltraLow", "7");
        map.put("3", "103");
        map.put("5", "105");
        map.put("2", "102");
        map.put("1", "101");
        map.put("4", "104");
        return map;
    }

    /**
     * Maps config speed names to AirSource commands on key 48, in the default scale where a higher
     * speed has a smaller value. Named and numbered speeds share values: "Low" and "3" both send
     * 3, with different labels.
     */
    public static LinkedHashMap<String, AirSource> getAirSpeedSourceMap(Context context) {
        LinkedHashMap<String, AirSource> map = new LinkedHashMap<>();
        AirSource lower = (new AirSource(context.getResources().getString(R.string.air_condition_speed_lower), "48", "3"));
        map.put("Low", lower);
        AirSource medium = (new AirSource(context.getResources().getString(R.string.air_condition_speed_medium), "48", "2"));
        map.put("Medium", medium);
        AirSource high = (new AirSource(context.getResources().getString(R.string.air_condition_speed_high), "48", "1"));
        map.put("High", high);
        AirSource three = (new AirSource(context.getResources().getString(R.string.air_condition_speed_three), "48", "3"));
        map.put("3", three);
        AirSource two = (new AirSource(context.getResources().getString(R.string.air_condition_speed_two), "48", "2"));
        map.put("2", two);
        AirSource one = (new AirSource(context.getResources().getString(R.string.air_condition_speed_one), "48", "1"));
        map.put("1", one);
        return map;
    }

    /**
     * The 9005 and 9165 variant of the map above. Here Low, Medium and High send 2, 3 and 4. The
     * numbered entries "1" to "3" keep the same values as in the default map.
     */
    public static LinkedHashMap<String, AirSource> getDefaultOtherAirSpeedSourceMap(Context context) {
        LinkedHashMap<String, AirSource> map = new LinkedHashMap<>();
        AirSource lower = (new AirSource(context.getResources().getString(R.string.air_condition_speed_lower), "48", "2"));
        map.put("Low", lower);
        AirSource medium = (new AirSource(context.getResources().getString(R.string.air_condition_speed_medium), "48", "3"));
        map.put("Medium", medium);
        AirSource high = (new AirSource(context.getResources().getString(R.string.air_condition_speed_high), "48", "4"));
        map.put("High", high);
        AirSource three = (new AirSource(context.getResources().getString(R.string.air_condition_speed_three), "48", "3"));
        map.put("3", three);
        AirSource two = (new AirSource(context.getResources().getString(R.string.air_condition_speed_two), "48", "2"));
        map.put("2", two);
        AirSource one = (new AirSource(context.getResources().getString(R.string.air_condition_speed_one), "48", "1"));
        map.put("1", one);
        return map;
    }

    /**
     * The 9005 and 9165 counterpart of getAirSpeedMap, on an ascending scale: VeryLow gives 1 and
     * VeryHigh gives 5. Unlike the default map, it also maps "0" to "0".
     */
    public static Map<String, String> getOtherAirSpeedMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Auto", "0");
        map.put("VeryLow", "1");
        map.put("Low", "2");
        map.put("Medium", "3");
        map.put("High", "4");
        map.put("VeryHigh", "5");
        map.put("3", "103");
        map.put("5", "105");
        map.put("2", "102");
        map.put("1", "101");
        map.put("0", "0");
        map.put("4", "104");
        return map;
    }

    /**
     * Keyed by device speed code rather than config name, with every command on key 48. Codes 101
     * to 105 send values 1 to 5. Code 204 sends 4, the same value as codes 4 and 104.
     */
    public static Map<String, AirSource> getOtherAirSpeedSourceMap(Context context) {
        Map<String, AirSource> map = new LinkedHashMap<>();
        AirSource auto = (new AirSource(context.getResources().getString(R.string.air_condition_speed_auto), "48", "0"));
        map.put("0", auto);
        AirSource high = (new AirSource(context.getResources().getString(R.string.air_condition_speed_high), "48", "1"));
        map.put("1", high);
        AirSource medium = (new AirSource(context.getResources().getString(R.string.air_condition_speed_medium), "48", "2"));
        map.put("2", medium);
        AirSource lower = (new AirSource(context.getResources().getString(R.string.air_condition_speed_lower), "48", "3"));
        map.put("3", lower);
        AirSource superHigh = (new AirSource(context.getResources().getString(R.string.air_condition_speed_super_high), "48", "4"));
        map.put("4", superHigh);
        AirSource superLow = (new AirSource(context.getResources().getString(R.string.air_condition_speed_super_lower), "48", "5"));
        map.put("5", superLow);
        AirSource superStrong = (new AirSource(context.getResources().getString(R.string.air_condition_speed_super_strong), "48", "6"));
        map.put("6", superStrong);
        AirSource superJing = (new AirSource(context.getResources().getString(R.string.air_condition_speed_super_jing), "48", "7"));
        map.put("7", superJing);
        AirSource one = (new AirSource(context.getResources().getString(R.string.air_condition_speed_one), "48", "1"));
        map.put("101", one);
        AirSource two = (new AirSource(context.getResources().getString(R.string.air_condition_speed_two), "48", "2"));
        map.put("102", two);
        AirSource three = (new AirSource(context.getResources().getString(R.string.air_condition_speed_three), "48", "3"));
        map.put("103", three);
        AirSource four = (new AirSource(context.getResources().getString(R.string.air_condition_speed_four), "48", "4"));
        map.put("104", four);
        AirSource five = (new AirSource(context.getResources().getString(R.string.air_condition_speed_five), "48", "5"));
        map.put("105", five);
        AirSource pause = (new AirSource(context.getResources().getString(R.string.fresh_air_speed_pause), "48", "4"));
        map.put("204", pause);
        return map;
    }

    /**
     * Like getAirSourceList, but returns speed code strings, and it also requires type 10005. Any
     * other type, or an empty subtype, returns an empty list.
     */
    public static List<String> getAirSpeedList(TbDevice device) {
        List<String> list = new ArrayList<>();
        if (!"10005".equals(device.getType())
                || (device.getSubType() == null || device.getSubType().isEmpty())) {
            return list;
        }
        TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        Map<String, Object> style = new Gson().fromJson(config.getStyle(), Map.class);
        if (style.containsKey("wind_speed")) {
            List<Map<String, String>> speedList = new Gson().fromJson(style.get("wind_speed").toString(), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            // The subtype test picks the ascending map for 9005 and 9165. For example, Name "Low"
            // gives code "2" there and "3" for other subtypes. Names not in the chosen map are
            // dropped.
            if ("9005".equals(device.getSubType()) || "9165".equals(device.getSubType())) {
                for (Map<String, String> map : speedList) {
                    if (getOtherAirSpeedMap().get(map.get("Name")) != null)
                        list.add(getOtherAirSpeedMap().get(map.get("Name")));
                }
            } else {
                for (Map<String, String> map : speedList) {
                    if (getAirSpeedMap().get(map.get("Name")) != null)
                        list.add(getAirSpeedMap().get(map.get("Name")));
                }
            }
        }
        return list;
    }

    public static List<Controller> getDeviceControl(Context context, TbDevice device) {
        // A null device returns an empty list. The list is filled by whichever builder the checks
        // below select.
        List<Controller> cmds = new LinkedList<>();
        if (device != null) {
            String type = device.getType();
            // The type codes are compared with the constant first, so a null type matches nothing
            // here instead of throwing.
            if ("00001".equals(type) || "00009".equals(type)
                    || "10006".equals(type)) {//电源
                prasePowerOrHeatDevice(context,cmds,device);
            } else if ("00002".equals(type)) {//灯光
                praseLampDevice(context,cmds,device);
            } else if ("10005".equals(type)) {//空调设备
                praseAirconDevice(context,cmds,device);
            } else if ("10004".equals(type)) {//新风设备
                praseAirFreshDevice(context,cmds,device);
            } else if ("00007".equals(type)) {//窗帘设备
                praseCurtainDevice(context,cmds,device);
            } else if (Utils.isMusicDevice(device.getSubType())) {//音乐设备
                parseMusicDevice(context,cmds,device);
            } else if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(device.getSubType()))) {//射频红外设备
                parseWirelessAndInfraredDevice(context,cmds,device);
            }
        }


        return cmds;
    }

    /**
     * 构造窗帘属性列表
     */
    private static void praseCurtainDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds one row: open, pause and close all use key 16, with actions 1, 2 and 3 and value
        // 0, followed by more-function. None of the entries is marked selected.
        final Controller curtainCls = new Controller(device);
        final Map<String, Controller.Cmd> cmdCurtainMap = new LinkedHashMap<>();

        boolean isOpen = device.isOpen();

        Controller.Cmd cmd00 = new Controller.Cmd("16", "1", "0");
        Controller.Cmd cmd01 = new Controller.Cmd("16", "2", "0");
        Controller.Cmd cmd02 = new Controller.Cmd("16", "3", "0");
        Controller.Cmd cmd06 = new Controller.Cmd("action_detail");

        cmdCurtainMap.put(context.getString(R.string.device_open), cmd00);
        cmdCurtainMap.put(context.getString(R.string.blinds_pause), cmd01);
        cmdCurtainMap.put(context.getString(R.string.device_close), cmd02);
        cmdCurtainMap.put(context.getString(R.string.more_function), cmd06);

        curtainCls.setDeviceControlMap(cmdCurtainMap);
        cmds.add(curtainCls);

    }

    /**
     * 构造音乐属性列表
     */
    private static void parseMusicDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds up to three rows: play/pause, previous/next and more-function. The first two are
        // filled only while the device is on.
        boolean isOpen = device.isOpen();
        final Controller controllerCls = new Controller(device);
        final Controller controllerCls2 = new Controller(device);
        final Controller drCmd = new Controller(device);

        final Map<String, Controller.Cmd> cmdPowerMap = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> cmdPowerMap2 = new LinkedHashMap<>();
        final Map<String, Controller.Cmd> drMap = new LinkedHashMap<>();

        // Play and pause use key 80 with values 1 and 2. Previous and next use key 81 with values
        // 0 and 1. All use action 1.
        Controller.Cmd cmd00 = new Controller.Cmd("80", "1", "1");
        Controller.Cmd cmd01 = new Controller.Cmd("80", "1", "2");
        Controller.Cmd cmd03 = new Controller.Cmd("81", "1", "0");
        Controller.Cmd cmd04 = new Controller.Cmd("81", "1", "1");
        Controller.Cmd cmd02 = new Controller.Cmd("action_detail");

        if (isOpen) {
            cmdPowerMap.put(context.getResources().getString(R.string.yz_play), cmd00);
            cmdPowerMap.put(context.getResources().getString(R.string.yz_pause), cmd01);
            cmdPowerMap2.put(context.getResources().getString(R.string.yz_previous), cmd03);
            cmdPowerMap2.put(context.getResources().getString(R.string.yz_next), cmd04);
            // A playstate of exactly "1" selects play. Any other value, including a missing one,
            // selects pause. Previous and next are never selected.
            if ("1".equals(device.getValue("playstate"))) {
                cmd00.setSelected(true);
            } else {
                cmd01.setSelected(true);
            }
        }
        // Rows with no entries are skipped. The more-function row is added last whatever the power
        // state.
        if (!cmdPowerMap.isEmpty()) {
            controllerCls.setDeviceControlMap(cmdPowerMap);
            cmds.add(controllerCls);
        }
        if (!cmdPowerMap2.isEmpty()) {
            controllerCls2.setDeviceControlMap(cmdPowerMap2);
            cmds.add(controllerCls2);
        }
        drMap.put(context.getString(R.string.more_function), cmd02);
        drCmd.setDeviceControlMap(drMap);
        cmds.add(drCmd);
    }


    /**
     * Returns the minimum or maximum temperature for the device. It falls back to 16 and 30 when
     * the subtype is empty or the style text parses to null.
     */
    public static int getDeviceTemp(TbDevice device, boolean isMin) {

        if (device.getSubType() == null || device.getSubType().isEmpty())
            return isMin ? 16 : 30;


        int subtype = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());

        // Looks up the config by subtype and parses its style. Gson returns null for empty style
        // text, which leads to the defaults below.
        TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        Map<String, Object> style = new Gson().fromJson(config.getStyle(), Map.class);
        if (style == null) {
            return isMin ? 16 : 30;
        }
        // Subtype 9105 takes its maximum from AirOperateValueUtils. 9105, 9145 and 9155 take their
        // minimum from it. Every other request reads the style keys below.
        if (subtype == 9105) {
            if (isMin==false) {
                return AirOperateValueUtils.getMaxTemperature(device);
            }
        }
        if (subtype == 9105 ||
                subtype == 9145 ||
                subtype == 9155) {
            if (isMin) {
                return AirOperateValueUtils.getMinTemperature(device);
            }
        }

        // The "min" or "max" value is read through its string form and parsed as an int. A missing
        // key falls back to 16 or 30.
        if (isMin) {
            return style.get("min") != null ? Integer.parseInt(style.get("min").toString()) : 16;

        } else {

            return style.get("max") != null ? Integer.parseInt(style.get("max").toString()) : 30;
        }

    }

    /**
     * 构造灯光属性列表
     */
    private static void praseLampDevice(Context context, List<Controller> cmds, TbDevice device) {
        // Builds one row with three brightness presets (key 0, action 2, values 100, 60 and 30),
        // close (action 0), then more-function. At most one entry is selected.
        final Controller lightCls = new Controller(device);
        final Map<String, Controller.Cmd> cmdLightMap = new LinkedHashMap<>();

        // The lamp counts as on only when its state is exactly "1". In every other case only the
        // close entry is selected.
        boolean isOpen = device.getState().equals("1");
        String bright = "100";
        final Controller.Cmd cmd00 = new Controller.Cmd("0","2","100");
        final Controller.Cmd cmd01 = new Controller.Cmd("0","2","60");
        final Controller.Cmd cmd02 = new Controller.Cmd("0","2","30");
        final Controller.Cmd cmd03 = new Controller.Cmd("0","0","0");
        final Controller.Cmd cmd04 = new Controller.Cmd("action_detail");
        if (isOpen) {//正常处理
            //亮度
            if (device.isOpen()) {
                bright = "100";
            } else {
                bright = "0";
            }
            String fValue = device.getNotNullFValue();
            String subType = device.getSubType();
            //判断fValue 格式：";" 或 ":"
            if (fValue.contains(";")) {
                String[] fvalueArr = fValue.split(";");
                for (String f : fvalueArr) {
                    if (f.contains("brightnessvalue")) {
                        bright = f.split(":")[1];
                    }
                }
                fValue = bright;
            } else {
                // In the plain colon form, the second field is used only when there are exactly
                // two fields; otherwise the fallback applies. Text with neither separator is kept
                // whole.
                if (fValue.contains(":")) {
                    String[] fvalueArr = fValue.split(":");
                    fValue = fvalueArr.length == 2 ? fvalueArr[1] : bright;
                }
            }
            // Subtypes 2016 to 2030 re-read the raw fValue. They take its fourth colon-separated
            // field and ignore the result above, so they need at least four fields.
            if (subType.equals("2016") || subType.equals("2017") || subType.equals("2018") ||
                    subType.equals("2019") || subType.equals("2020") || subType.equals("2021") ||
                    subType.equals("2022") || subType.equals("2023") || subType.equals("2024") ||
                    subType.equals("2025") || subType.equals("2026") || subType.equals("2027") ||
                    subType.equals("2028") || subType.equals("2029") || subType.equals("2030")){
                String[] fvalueArr = device.getNotNullFValue().split(":");
                fValue = fvalueArr[3];
            }
            // Only exact values select a preset: 30, 60, 100, or 0 for close. A reading such as 75
            // leaves the row with no selection.
            int brightValue = NumberUtil.toInt(device.getState().equals("0") ? "0" : fValue);
            if (brightValue == 30) {
                cmd02.setSelected(true);
            } else if (brightValue == 60) {
                cmd01.setSelected(true);
            } else if (brightValue == 100) {
                cmd00.setSelected(true);
            } else if (brightValue == 0) {
                cmd03.setSelected(true);
            }

        } else {
            cmd03.setSelected(true);
        }
        // The percent labels are fixed text, not resources. The display order is 100%, 60%, 30%,
        // close, more-function.
        cmdLightMap.put("100%", cmd00);
        cmdLightMap.put("60%",cmd01);
        cmdLightMap.put("30%",cmd02);
        cmdLightMap.put(context.getString(R.string.device_close),cmd03);
        cmdLightMap.put(context.getString(R.string.more_function), cmd04);
        lightCls.setDeviceControlMap(cmdLightMap);
        cmds.add(lightCls);

    }

    public static List<Controller> getPatternControl(Context context, TbPattern pattern) {
        // A pattern always gets one row with two entries: execute, which sends the excute_pattern
        // command, and settings, which sends action_detail. Neither is marked selected.
        List<Controller> cntls = new LinkedList<>();
        Controller drCmd = new Controller(pattern);
        Map<String, Controller.Cmd> drMap = new LinkedHashMap<>();

        Controller.Cmd cmd01 = new Controller.Cmd("excute_pattern");
        Controller.Cmd cmd02 = new Controller.Cmd("action_detail");

        drMap.put(context.getString(R.string.execute), cmd01);
        drMap.put(context.getString(R.string.pattern_setting), cmd02);
        drCmd.setDeviceControlMap(drMap);
        cntls.add(drCmd);
        return cntls;
    }

}
