/*
 * Sorts a flat device list into ordered groups. initBaseGroup loads three string-array resources
 * into static maps keyed by the text before each entry's first '|'. initDeviceGroups reloads those
 * maps, buckets devices by a type|category key and by sub type, then walks typeAllArr so groups
 * come out in that array's order. Each group is built with Utils.createDeviceGroup. The maps and
 * arrays are shared static state, refilled on every call.
 */
package com.telsanex.v5.main.home.room.utils;

import android.app.Activity;
import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternGroupUtil {

    /**
     * Fixes which buckets become groups and in what order. Entries containing '|' name a type and
     * category pair; the rest name a sub type. A bucket whose key is absent here is never turned
     * into a group.
     */
    public static final String[] typeAllArr = new String[]{
            "00001|01",
            "00002|01",
            "00003|01",
            "00001|02",
            "00003|02",
            "5001",
            "5010",
            "9004",
            "2101",
            "2102",
            "2103",
            "9020",
            "9021",
            "9022",
            "9030",
            "9120",
            "4003",
            "9005",
            "9008",
            "9011",
            "9012",
            "9015",
            "9018",
            "9025",
            "9035",
            "9045",
            "9055",
            "9065",
            "9075",
            "9085",
            "9095",
            "9105",
            "9115",
            "9125",
            "9135",
            "9145",
            "9155",
            "9165",
            "9175",
            "9185",
            "9195",
            "9205",
            "9215",
            "9225",
            "9235",
            "9245",
            "9265",
            "9275",
            "9001",
            "9016",
            "9026",
            "9036",
            "9046",
            "9066",
            "9076",
            "9086",
            "9096",
            "9006",
    };
    private static String[] deviceClassesArr;
    /**
     * Values are the whole resource entries, not just the text after the key.
     */
    private static Map<String, String> deviceClassesHm;
    private static Map<String, String> deviceSpecialsHm;
    private static Map<String, String> deviceCategoriesHm;
    private static String[] deviceSpecialsArr;
    private static String[] deviceCategoriesArr;

    /**
     * Each map is created once and then refilled, so entries from an earlier load stay unless
     * overwritten. When two entries share a key, the later one in the array wins.
     */
    public static void initBaseGroup(Context context) {
        deviceSpecialsArr = context.getResources().getStringArray(R.array.special_device_class);
        deviceClassesArr = context.getResources().getStringArray(R.array.device_class);
        deviceCategoriesArr = context.getResources().getStringArray(R.array.device_category_options);
        if (deviceClassesHm == null) {
            deviceClassesHm = new HashMap<>();
        }
        for (String deviceClass : deviceClassesArr) {
            // Only the text before the first '|' is the key, so an entry like "4003|x" is stored
            // under "4003".
            String key = deviceClass.split("\\|")[0];
            deviceClassesHm.put(key, deviceClass);
        }
        if (deviceCategoriesHm == null) {
            deviceCategoriesHm = new HashMap<>();
        }
        for (String deviceCategory : deviceCategoriesArr) {
            String key = deviceCategory.split("\\|")[0];
            deviceCategoriesHm.put(key, deviceCategory);
        }
        if (deviceSpecialsHm == null) {
            deviceSpecialsHm = new HashMap<>();
        }
        for (String deviceSpecial : deviceSpecialsArr) {
            String key = deviceSpecial.split("\\|")[0];
            // The entry for key 9065 has one substring replaced before it is stored, so its text
            // differs from the raw resource entry.
            if (key.equals("9065")) {
                deviceSpecial = deviceSpecial.replace("海洛尔", "海林");
            }
            deviceSpecialsHm.put(key, deviceSpecial);
        }
    }

    /**
     * Groups the devices by class (type|category) and by special sub type, in the order of typeAllArr.
     */
    public static List<TbDeviceGroup> initDeviceGroups(List<TbDevice> deviceList, Activity activity) {
        // Reloads the maps from this activity's resources on every call, before any lookup below.
        initBaseGroup(activity);
        List<TbDeviceGroup> mDeviceGroupList = new ArrayList<>();
        Map<String, List<TbDevice>> mDeviceDateMap = new HashMap<>();
        if (!(deviceList == null || deviceList.isEmpty())) {
            // 设备分组 Hm
            for (TbDevice tbDevice : deviceList) {
                String type = tbDevice.getType();
                String subType = tbDevice.getSubType();
                String deviceClass = tbDevice.getDeviceClass();
                String finD = type + "|" + deviceClass;
                // A device joins a type|category bucket only when its type is a known class key
                // and its category is 01, 02 or 05. For example, type "00001" with category "02"
                // goes to the bucket "00001|02".
                if (deviceClassesHm.containsKey(type) &&
                        (deviceClass.equals("01") || deviceClass.equals("02") || deviceClass.equals("05"))) {
                    List<TbDevice> deviceArrayList;
                    if (mDeviceDateMap.containsKey(finD)) {
                        deviceArrayList = mDeviceDateMap.get(finD);
                    } else {
                        deviceArrayList = new ArrayList<>();
                    }
                    deviceArrayList.add(tbDevice);
                    // The put is needed to store a newly created list; for an existing key it
                    // re-stores the same list.
                    mDeviceDateMap.put(finD, deviceArrayList);
                }
                // Independently of the test above, a known sub type also puts the device in a
                // bucket of its own, so one device can appear in two groups.
                if (deviceSpecialsHm.containsKey(subType)) {
                    List<TbDevice> deviceArrayList;
                    if (mDeviceDateMap.containsKey(subType)) {
                        deviceArrayList = mDeviceDateMap.get(subType);
                    } else {
                        deviceArrayList = new ArrayList<>();
                    }
                    deviceArrayList.add(tbDevice);
                    mDeviceDateMap.put(subType, deviceArrayList);
                }
            }

            if (mDeviceDateMap.size() > 0) {
                for (String deviceCls : typeAllArr) {
                    String mDeviceClass = deviceCls.split("\\|")[0];
                    if (mDeviceDateMap.containsKey(deviceCls)) {
                        List<TbDevice> deviceDateList = mDeviceDateMap.get(deviceCls);
                        int level;
                        // Keys containing '|' become level 1 groups and plain sub type keys become
                        // level 2.
                        level = deviceCls.split("\\|").length > 1 ? 1 : 2;
                        String mName;
                        String mType;
                        if (level == 1) {
                            // Level 1 takes its name from the type part and its category entry
                            // from the part after '|': "00001|02" looks up "00001" and "02".
                            mName = deviceClassesHm.get(mDeviceClass);
                            String deviceCategory = deviceCls.split("\\|")[1];
                            mType = deviceCategoriesHm.get(deviceCategory);
                        } else {
                            mName = deviceSpecialsHm.get(mDeviceClass);
                            // Level 2 takes the category from the first device in the bucket. A
                            // bucket is created only when a device is added to it, so get(0)
                            // always has an element.
                            mType = deviceCategoriesHm.get(deviceDateList.get(0).getDeviceClass());
                        }

                        TbDeviceGroup mDeviceGroup = Utils.createDeviceGroup(activity, deviceDateList, level, mName, mType);
                        // A null result from createDeviceGroup is dropped, leaving no placeholder
                        // in the list.
                        if (mDeviceGroup != null)
                            mDeviceGroupList.add(mDeviceGroup);
                    }
                }
            }
        }
        // A null or empty input, or one where no device matched any bucket, gives an empty list
        // rather than null.
        return mDeviceGroupList;
    }

}
