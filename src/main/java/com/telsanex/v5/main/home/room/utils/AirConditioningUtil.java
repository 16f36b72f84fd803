/*
 * Builds the status text and icon for an air-conditioner entry. getDeviceValue reads the device
 * value string in one of three shapes: a ';'-separated list of entries, a single 'mode:x' pair, or
 * a bare temperature. From these it combines a floored temperature with a mode label looked up in
 * the map from AirOperateValueUtils. Whether a temperature appears at all depends on the subtype,
 * checked through hasNoTemp. A single lazily created instance is shared and keeps no state between
 * calls.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.util.AirOperateValueUtils;

import java.util.Map;

public class AirConditioningUtil {
    private static volatile AirConditioningUtil util = null;
    private static final Object object = new Object();

    private AirConditioningUtil() {
    }

    /**
     * Double-checked locking on a volatile field: the unlocked check avoids synchronizing on every
     * call, and the locked one stops two first callers from each creating an instance.
     */
    public static AirConditioningUtil getInstance() {
        if (null == util) {
            synchronized (object) {
                if (null == util) {
                    util = new AirConditioningUtil();
                }
            }
        }
        return util;
    }

    /**
     * 处理值
     */
    public String getDeviceValue(Context context, TbDevice device, boolean isOnline, boolean isOn) {
        // Only the offline case returns early here; the on/off flag shapes the text further down.
        if (!isOnline) return context.getResources().getString(R.string.device_offline_title);
        String value = device.getValue();
        // An empty value shows '0℃' whatever the on/off state.
        if (TextUtils.isEmpty(value)) return "0℃";
        String temperature = "";
        String mode = "";
        // Mode codes are translated through this map; Map.get returns null for a code the map does
        // not contain.
        Map<String, String> airModes = AirOperateValueUtils.getAirModesMap(context);
        if (value.contains(";")) {//多种信息返回
            String[] details = value.split(";");
            for (String info : details) {
                //去掉空的设备类型
                if (info.contains("currenttemp")) {
                    // A temperature is shown only for subtypes that hasNoTemp rejects. The reading
                    // is floored, so 'currenttemp:25.7' becomes '25℃' and '-0.5' becomes '-1℃'.
                    if (!device.getSubType().isEmpty() && !AirOperateValueUtils.hasNoTemp(Integer.parseInt(device.getSubType())))
                        temperature = (int) Math.floor(Float.valueOf(info.split(":")[1])) + "℃";
                }
                //获取运行模式并适配
                if (info != null && !info.isEmpty() && info.split(":")[0].equals("mode")) {
                    // Everything after the first colon is the mode code, so 'mode:2' looks up '2'.
                    String airModeStr = info.substring(info.indexOf(":") + 1, info.length());
                    try {
                        mode = airModes.get(airModeStr);
                    } catch (Exception e) {
                        mode = airModes.get("1");
                    }
                }
            }
            // A subtype that supports temperature but reported none shows '0℃' rather than
            // nothing.
            if (TextUtils.isEmpty(temperature) && !device.getSubType().isEmpty() && !AirOperateValueUtils.hasNoTemp(Integer.parseInt(device.getSubType())))
                temperature = "0℃";
            // The result is chosen in this order. On with no temperature gives the mode alone. A
            // temperature with no mode gives the temperature alone, even when off. On with both
            // gives, for example, '25℃ | ' followed by the mode label. Off gives the temperature
            // or, when there is none, the close text.
            if (TextUtils.isEmpty(temperature) && isOn) return mode;
            if (TextUtils.isEmpty(mode) && !temperature.isEmpty()) return temperature;
            if (isOn)
                return temperature + " | " + mode;
            else {
                //没有温度且关闭
                if (temperature.isEmpty()) temperature = context.getResources().getString(R.string.device_close);
                return temperature;
            }
        } else if (value.contains(":")) {//单纯运行模式返回
            // Only a 'mode' key sets the mode; any other key leaves it as the empty string.
            if (value.split(":")[0].equals("mode")) {
                String airModeStr = value.substring(value.indexOf(":") + 1, value.length());
                try {
                    mode = airModes.get(airModeStr);
                } catch (Exception e) {
                    mode = airModes.get("1");
                }
            }
            // Subtype 9145 pairs the mode with a fixed '0℃' when on and shows only '0℃' when off;
            // other subtypes return the mode alone regardless of isOn.
            if (!device.getSubType().isEmpty() && Integer.parseInt(device.getSubType()) == 9145) {
                return isOn ? "0℃ | " + mode : "0℃";
            } else
                return mode;
        } else {//单纯温度返回
            // For a bare number, '23.9' is floored to '23℃', while '24' is parsed as an integer
            // and gives '24℃'.
            if (value.contains(".")) {
                temperature = (int) Math.floor(Double.parseDouble(value)) + "℃";
            } else if (!TextUtils.isEmpty(device.getValue()))
                temperature = Integer.parseInt(device.getValue()) + "℃";
            return temperature;
        }
    }

    /**
     * 空调图标
     */
    public int getTypeIcon(boolean isOnline, boolean isOn) {
        // Offline gives the offline drawable regardless of isOn; online picks the on or off
        // drawable.
        int iconType;
        if (isOnline) {
            if (isOn) {
                iconType = R.drawable.icon_equipment_environment_kongtiao_on;
            } else {
                iconType = R.drawable.icon_equipment_environment_kongtiao_off;
            }
        } else {
            iconType = R.drawable.icon_equipment_environment_kongtiao_black;
        }
        return iconType;
    }
}
