package com.telsanex.v5.util;

import com.telsanex.v5.R;

/**
 * Icons of scenes by their type code ("1" to "13", also written "001"), and of device groups.
 */
public class PatternIconUtil {
    /** Scene icons in type order, 1 to 13; the same set as the icon picker's. */
    private static final int[] SCENE_ICONS = {
            R.drawable.icon_appscene_moren_black, R.drawable.icon_appscene_home_black,
            R.drawable.icon_appscene_outhome_black, R.drawable.icon_appscene_meet_black,
            R.drawable.icon_appscene_guests_black, R.drawable.icon_appscene_room_black,
            R.drawable.icon_appscene_outroom_black, R.drawable.icon_appscene_night_black,
            R.drawable.icon_appscene_cozy_black, R.drawable.icon_appscene_romantic_black,
            R.drawable.icon_appscene_movie_black, R.drawable.icon_appscene_safe_black,
            R.drawable.icon_appscene_nosafe_black};

    /**
     * The icon of a scene type; an empty, unknown or non-numeric type gives the default icon.
     */
    static int getSceneIcon(String type) {
        int index;
        try {
            index = Integer.parseInt(type.trim()) - 1;
        } catch (NumberFormatException | NullPointerException e) {
            return SCENE_ICONS[0];
        }
        return index >= 0 && index < SCENE_ICONS.length ? SCENE_ICONS[index] : SCENE_ICONS[0];
    }

    /**
     * The grey icon of list rows. The resources hold one scene icon set, which both variants use.
     */
    public static int getSceneIconGary(String type) {
        return getSceneIcon(type);
    }

    /**
     * The white icon of scene cards, from the same icon set.
     */
    public static int getSceneIconWhite(String type) {
        return getSceneIcon(type);
    }

    /**
     * The icon of a device group "qz_&lt;code&gt;_&lt;category&gt;" (see Utils.createDeviceGroup): the
     * code is a device type such as "00002" for a group by class, or a sub type such as "9016".
     */
    public static int getGroupIcon(String patternNo) {
        String code = patternNo.substring(patternNo.indexOf("qz_") + 3).split("_")[0];
        int value = Integer.parseInt(code);
        if (code.length() == 5) {
            return DeviceIconUtils.getDeviceIconRes(value, 0);
        }
        int deviceClass;
        if (value == 4003) {
            deviceClass = 4; // infrared air conditioner
        } else if (value == 5001 || value == 5010) {
            deviceClass = 3; // RF curtains
        } else if (value >= 9000 && value % 10 == 6) {
            deviceClass = 10006; // floor heating
        } else if (value >= 9000 && value % 10 == 5 || value == 9008 || value == 9011 || value == 9012
                || value == 9015 || value == 9018) {
            deviceClass = 10005; // air conditioners
        } else if (value == 9001) {
            deviceClass = 0; // its icon comes from the fallback helper
        } else {
            deviceClass = 7; // curtain motors
        }
        return DeviceIconUtils.getDeviceIconRes(deviceClass, value);
    }
}
