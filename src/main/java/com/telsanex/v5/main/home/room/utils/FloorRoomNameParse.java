/*
 * Builds display labels for where a scene, linkage rule, room or device sits, such as a floor
 * prefix plus a room name. Scenes and linkages pick their label from a numeric belong type: 1 is a
 * room looked up by number, 2 is the whole house, and 3 is a floor number. Room records come from
 * RoomTaskHandler's database lookups. Floor numbers become Chinese words either through
 * parseFloorNo, which uses ParseNumToCN, or through arabic2ChineseFloor, which has its own digit
 * table. Device variants differ in how they treat the default room, an all_controll room name and
 * a missing floor.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.ParseNumToCN;

public class FloorRoomNameParse {

    /**
     * 解析 方案所在位置
     * 不属于房间/楼层/整屋 默认 整屋
     */
    public static String parseSceneBelongType(Context context, TbPattern pattern) {
        if (pattern == null)
            return "";
        // The belong type must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException out of this method for anything else; only 1, 2 and 3 get their
        // own cases.
        int belongType = Integer.parseInt(pattern.getBelongType());
        String roomBelongTypeNo = pattern.getBelongTypeNo();
        // The default room is read before the switch because cases 2 and 3 and the default case
        // all fall back to its name, or to whole_house when the database has none.
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        switch (belongType) {
            case 1:  //under room
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomBelongTypeNo);
                if (room == null)
                    return "";
                // A room named with the all_controll text is shown as default_str; the floor
                // prefix below is only added when the room has a floor number, so floor "2" with
                // room name R gives parseFloorNo("2") followed by R.
                String strRoom = context.getString(R.string.all_controll).equals(room.getName()) ? context.getString(R.string.default_str) : room.getName();
                if (!TextUtils.isEmpty(room.getFloorNo())) {
                    strRoom = parseFloorNo(context, room.getFloorNo()) + strRoom;
                }
                return strRoom;
            case 2:  //whole house
                return defaultRoom == null ? context.getString(R.string.whole_house) : defaultRoom.getName();
            case 3: //under floor
                // A floor-level scene shows only the floor label; with no floor number it is
                // treated like the whole house.
                if (!TextUtils.isEmpty(roomBelongTypeNo)) {
                    return parseFloorNo(context, roomBelongTypeNo);
                } else {
                    return defaultRoom == null ? context.getString(R.string.whole_house) : defaultRoom.getName();
                }
            default:
                return defaultRoom == null ? context.getString(R.string.whole_house) : defaultRoom.getName();
        }
    }

    /**
     * Follows the same belong-type rules as parseSceneBelongType, but the whole-house, empty-floor
     * and unknown cases return all_pattern_execute instead of the default room name, and floors
     * are formatted with the *_whole resources through parseSystemPwdFloorNo.
     */
    public static String parseSystemPwdSceneBelongType(Context context, TbPattern pattern) {
        if (pattern == null)
            return "";
        int belongType = Integer.parseInt(pattern.getBelongType());
        String roomBelongTypeNo = pattern.getBelongTypeNo();
        switch (belongType) {
            case 1:  //under room
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomBelongTypeNo);
                if (room == null)
                    return "";
                String strRoom = context.getString(R.string.all_controll).equals(room.getName()) ? context.getString(R.string.default_str) : room.getName();
                if (!TextUtils.isEmpty(room.getFloorNo())) {
                    strRoom = parseFloorNo(context, room.getFloorNo()) + strRoom;
                }
                return strRoom;
            case 2:  //whole house
                return context.getString(R.string.all_pattern_execute);
            case 3: //under floor
                if (!TextUtils.isEmpty(roomBelongTypeNo)) {
                    return parseSystemPwdFloorNo(context, roomBelongTypeNo);
                } else {
                    return context.getString(R.string.all_pattern_execute);
                }
            default:
                return context.getString(R.string.all_pattern_execute);
        }
    }


    /**
     * 解析 方案所在楼层
     */
    public static String parseFloorNo(Context context, String floorNo) {
        String FloorNo_T = "";
        // An empty string returns "" at once; a null value would fail on isEmpty, and every caller
        // in this class checks with TextUtils.isEmpty before calling.
        if (floorNo.isEmpty()) {
            return FloorNo_T;
        }
        try {
            int intFloorNo = Integer.parseInt(floorNo);
            // Negative numbers are basement floors: "-2" turns 2 into Chinese with ParseNumToCN
            // and formats it with under_floor_lou, while "0" maps to g_floor and "3" uses
            // floor_lou.
            if (intFloorNo < 0) {
                FloorNo_T = ParseNumToCN.numberToChinese(Math.abs(intFloorNo));
                FloorNo_T = String.format(context.getResources().getString(R.string.under_floor_lou), FloorNo_T);
            } else {
                if (intFloorNo == 0) {
                    //空楼层用 "G楼"来表示
                    FloorNo_T = context.getResources().getString(R.string.g_floor);
                } else {
                    FloorNo_T = ParseNumToCN.numberToChinese(Math.abs(intFloorNo));
                    FloorNo_T = String.format(context.getResources().getString(R.string.floor_lou), FloorNo_T);
                }
            }
        } catch (NumberFormatException e) {
            // A value that is not an integer, such as "B1", is logged and produces an empty label
            // rather than an exception.
            e.printStackTrace();
            FloorNo_T = "";
        }
        return FloorNo_T;
    }

    /**
     * 解析 方案所在楼层
     */
    public static String parseSystemPwdFloorNo(Context context, String floorNo) {
        // Same parsing and sign rules as parseFloorNo, only with the under_floor_lou_whole,
        // g_floor_whole and floor_lou_whole resources.
        String FloorNo_T = "";
        if (floorNo.isEmpty()) {
            return FloorNo_T;
        }
        try {
            int intFloorNo = Integer.parseInt(floorNo);
            if (intFloorNo < 0) {
                FloorNo_T = ParseNumToCN.numberToChinese(Math.abs(intFloorNo));
                FloorNo_T = String.format(context.getResources().getString(R.string.under_floor_lou_whole), FloorNo_T);
            } else {
                if (intFloorNo == 0) {
                    //空楼层用 "G楼"来表示
                    FloorNo_T = context.getResources().getString(R.string.g_floor_whole);
                } else {
                    FloorNo_T = ParseNumToCN.numberToChinese(Math.abs(intFloorNo));
                    FloorNo_T = String.format(context.getResources().getString(R.string.floor_lou_whole), FloorNo_T);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            FloorNo_T = "";
        }
        return FloorNo_T;
    }

    /**
     * 解析楼层和房间名称
     */
    public static String parseRoomName(Context context, TbRoom room) {
        String strName = "";
        if (room == null) {
            return strName;
        }
        // Default rooms show their bare name; other rooms get the floor prefix, which is empty
        // when their floor number is null or empty.
        if (room.isDefault()) {
            strName = room.getName();
        } else {
            strName = (TextUtils.isEmpty(room.getFloorNo()) ? "" : parseFloorNo(context, room.getFloorNo())) + room.getName();
        }

        return strName;
    }

    /**
     * 解析 规则 所在位置
     * 不属于房间/楼层/整屋 默认 整屋
     */
    public static String parseLinkageBelongType(Context context, Linkage linkage) {
        if (linkage == null) {
            return "";
        }
        // Belong type rules match parseSceneBelongType for linkage rules, including the fallback
        // to the default room name or whole_house for type 2, for an empty floor number and for
        // unknown types.
        int belongType = Integer.parseInt(linkage.getBelongType());
        String roomBelongTypeNo = linkage.getBelongTypeNo();
        TbRoom roomName = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        switch (belongType) {
            case 1:
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomBelongTypeNo);
                String strRoom = "";
                if (room == null)
                    return strRoom;
                if (context.getString(R.string.all_controll).equals(room.getName())) {
                    strRoom = context.getString(R.string.default_str);
                } else {
                    strRoom = room.getName();
                }
                if (!TextUtils.isEmpty(room.getFloorNo())) {
                    strRoom = parseFloorNo(context, room.getFloorNo()) + strRoom;
                }
                return strRoom;
            case 2:    //整屋
                return roomName == null ? context.getString(R.string.whole_house) : roomName.getName();
            case 3:
                if (!TextUtils.isEmpty(roomBelongTypeNo)) {
                    return parseFloorNo(context, roomBelongTypeNo);
                } else {
                    return roomName == null ? context.getString(R.string.whole_house) : roomName.getName();
                }
            default:
                return roomName == null ? context.getString(R.string.whole_house) : roomName.getName();
        }
    }

    /**
     * Returns "" for an empty floor number. The nameless_floor text is passed through unchanged,
     * and any other value is converted by arabic2ChineseFloor.
     */
    public static String getFloorCn(Context context, String floorNo) {
        if (TextUtils.isEmpty(floorNo))
            return "";
        return floorNo.equals(context.getString(R.string.nameless_floor)) ? floorNo
                : arabic2ChineseFloor(context, floorNo);
    }

    /**
     * Unlike getFloorCn, an empty floor number yields the nameless_floor text instead of "".
     */
    public static String getFloorNamelessCn(Context context, String floorNo) {
        if (TextUtils.isEmpty(floorNo))
            return context.getString(R.string.nameless_floor);
        return floorNo.equals(context.getString(R.string.nameless_floor)) ? floorNo
                : arabic2ChineseFloor(context, floorNo);
    }

    /**
     * Gives "" when the floor label is empty. A room with no name or the all_controll name shows
     * only the floor label; otherwise the room name is appended, so an empty floor number shows
     * nameless_floor plus the room name.
     */
    public static String getFloorRoomNamelessCn(Context context, TbRoom room) {
        if (room == null)
            return "";
        String roomFloorNo = getFloorNamelessCn(context, room.getFloorNo());
        String roomName = room.getName();
        return TextUtils.isEmpty(roomFloorNo) ? "" : (TextUtils.isEmpty(roomName) || roomName
                .equals(context.getString(R.string.all_controll))) ? roomFloorNo : roomFloorNo + roomName;
    }

    /**
     * Same composition as getFloorRoomNamelessCn, but an empty floor number makes getFloorCn
     * return "", so the whole result is "".
     */
    public static String getFloorRoomCn(Context context, TbRoom room) {
        if (room == null)
            return "";
        String roomFloorNo = getFloorCn(context, room.getFloorNo());
        String roomName = room.getName();
        return TextUtils.isEmpty(roomFloorNo) ? "" : (TextUtils.isEmpty(roomName) || roomName
                .equals(context.getString(R.string.all_controll))) ? roomFloorNo : roomFloorNo + roomName;
    }

    /**
     * With no floor label only the device name is shown. The room name is skipped when it is empty
     * or equals all_controll, and in every other case the result is floor, then room, then device
     * name.
     */
    public static String getFloorRoomDeviceCn(Context context, TbDevice device) {
        if (device == null)
            return "";
        String roomFloorNo = getFloorCn(context, device.getFloorNo());
        String roomName = device.getRoomName();
        String deviceName = device.getName();
        if (TextUtils.isEmpty(roomFloorNo)) {
            return "" + deviceName;
        }
        return TextUtils.isEmpty(roomName) || roomName
                .equals(context.getString(R.string.all_controll)) ? roomFloorNo + deviceName : roomFloorNo + roomName + deviceName;
    }

    /**
     * 楼层，数字转换成中文
     */
    public static String arabic2ChineseFloor(Context context, String floorNo) {
        // Blank and "0" inputs are checked after trimming; "0" gives g_floor directly, so the
        // digit loop below never has to handle a single zero.
        if (floorNo == null || floorNo.trim().equals("")) {
            return "";
        }

        if (floorNo.trim().equals("0")) {
            return context.getString(R.string.g_floor);
        }

        boolean under = false;
        if (floorNo.startsWith("-")) {
            // Every minus sign is removed and the label switches to the basement resource.
            floorNo = floorNo.replace("-", "");
            under = true;
        }

        char[] chineseNumber = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        // chineseUnit is indexed by place value counted from the right, so index 0 (ones) adds a
        // space and index 1 adds '十'.
        char[] chineseUnit = {' ', '十', '百', '千', '万', '十', '百', '千', '亿', '十', '百', '千'};

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < floorNo.length(); i++) {
            char number = floorNo.charAt(i);
            // Each character's offset from '0' selects its Chinese digit, so the loop expects
            // plain decimal digits.
            int index = number - '0';
            stringBuilder.append(chineseNumber[index]).append(chineseUnit[floorNo.length() - i - 1]);
        }
        // The replacements collapse zero runs and a leading one-ten: for "12" the loop builds "一十二
        // " and "一十" becomes "十", giving "十二"; for "10" it builds "一十零 " and then "十零" becomes
        // "十", giving "十".
        String strFloor = stringBuilder.toString().replaceAll("零[十百千]", "零")
                .replaceAll("零{2,}", "零")
                .replaceAll("亿万", "亿")
                .replaceAll("一十", "十")
                .replaceAll("十零", "十")
                .replaceAll("一百零", "一百")
                .replaceAll("一千零", "一千");

        // The trailing space left by the ones unit is trimmed before the number is put into the
        // under_floor_lou or floor_lou format.
        if (under) {
            int id = R.string.under_floor_lou;
            String floorNumber = String.format(context.getResources().getString(id), strFloor.trim());
            return floorNumber;
        } else {
            int id = R.string.floor_lou;
            String floorNumber = String.format(context.getResources().getString(id), strFloor.trim());
            return floorNumber;
        }
    }

    /**
     * 获取设备所在楼层房间 :3楼一层
     * 是默认房间，那么就不显示
     *
     * @return 所在楼层房间
     */
    public static String getDeviceFloorRoomName(Context mContext, TbDevice device) {
        if (device == null) {
            return "";
        }
        // setDaoSession is called on the device before its floor and room fields are read;
        // getDeviceFloorRoomNameBySelect, getDeviceRoomName and getDeviceTemp use the same order,
        // while getDeviceFloorRoom does not call it.
        NetWorkModule.getInstance().setDaoSession(device);
        String strDeviceFloorNo = device.getFloorNo();
        String strDeviceName = device.getRoomName();
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(device.getRoomNo());
        // A device whose room number resolves to the default room shows no location at all.
        if (room != null && room.isDefault()) {
            return "";
        }
        // Floor plus room name uses parseFloorNo as a prefix. A room name with no floor is shown
        // alone unless it is the all_controll name, and any case without a room name gives "".
        if (strDeviceFloorNo != null && !TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            return parseFloorNo(mContext, strDeviceFloorNo) + strDeviceName;
        } else if (TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            if (mContext.getString(R.string.all_controll).equals(strDeviceName)) {
                return "";
            } else {
                return strDeviceName;
            }
        } else {
            return "";
        }
    }

    /**
     * 获取设备所在楼层房间 :3楼一层
     * 包含默认房间
     *
     * @return 所在楼层房间
     */
    public static String getDeviceFloorRoom(Context mContext, TbDevice device) {
        if (device == null) {
            return "";
        }
        String strDeviceFloorNo = device.getFloorNo();
        String strDeviceName = device.getRoomName();
        if (strDeviceFloorNo != null && !TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            return parseFloorNo(mContext, strDeviceFloorNo) + strDeviceName;
        } else if (TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            // When the room is not in the database, the device's own room name is used.
            TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(device.getRoomNo());
            return room == null ? strDeviceName : room.getName();
        } else {
            return "";
        }
    }

    /**
     * 查看设备 解析楼层房间
     * 无楼层且为全品类管控房间，或无房间名称时，显示全部执行
     */
    public static String getDeviceFloorRoomNameBySelect(Context mContext, TbDevice device) {
        if (device == null)
            return "";
        NetWorkModule.getInstance().setDaoSession(device);
        String strDeviceFloorNo = device.getFloorNo();
        String strDeviceName = device.getRoomName(); //room name
        if (strDeviceFloorNo != null && !TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            return parseFloorNo(mContext, strDeviceFloorNo) + strDeviceName;
        } else if (TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            // Where getDeviceFloorRoomName returns "", this variant returns all_pattern_execute:
            // for the all_controll room name and for a missing room name.
            if (mContext.getString(R.string.all_controll).equals(strDeviceName)) {
                return mContext.getString(R.string.all_pattern_execute);
            } else {
                return strDeviceName;
            }
        } else {
            return mContext.getString(R.string.all_pattern_execute);
        }
    }

    /**
     * 查看设备 解析控制详情所在房间
     * 房间名称
     */
    public static String getDeviceRoomName(Context mContext, TbDevice device) {
        if (device == null)
            return "";
        NetWorkModule.getInstance().setDaoSession(device);
        String strDeviceName = device.getRoomName(); //room name
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(device.getRoomNo());
        // Only the room name is shown, never a floor prefix; devices in the default room give "".
        if (room != null && room.isDefault()) {
            return "";
        }
        if (strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            return strDeviceName;
        } else if (!TextUtils.isEmpty(strDeviceName)) {
            if (mContext.getString(R.string.all_controll).equals(strDeviceName)) {
                return "";
            } else {
                return strDeviceName;
            }
        } else {
            return "";
        }
    }

    /**
     * Only show_s_flag affects the result. With a floor and a room name, 0 gives floor plus room
     * and 1 gives the room name alone. Any other value with a floor gives "", for example 2 with
     * floor "3" and any room.
     */
    public static String getDeviceTemp(Context mContext, TbDevice device, boolean show_device_name_flag
            , boolean show_roomName_flag, int show_s_flag) {
        if (device == null)
            return "";
        NetWorkModule.getInstance().setDaoSession(device);
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(device.getRoomNo());
        String strDeviceFloorNo = device.getFloorNo();
        String strDeviceName = device.getRoomName(); //room name
        // Both an all_controll room name and membership in the default room blank the room name,
        // which sends every case to the final "" unless another room name is present.
        if (mContext.getString(R.string.all_controll).equals(strDeviceName)) {
            strDeviceName = "";
        }
        if (room != null && room.isDefault()) {
            strDeviceName = "";
        }

        if (strDeviceFloorNo != null && !TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName) && show_s_flag == 0) {
            return parseFloorNo(mContext, strDeviceFloorNo) + strDeviceName;
        } else if (strDeviceFloorNo != null && !TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(
                strDeviceName) && show_s_flag == 1) {
            return strDeviceName;
        } else if (TextUtils.isEmpty(strDeviceFloorNo) && strDeviceName != null && !TextUtils.isEmpty(strDeviceName)) {
            return strDeviceName;
        } else {
            return "";
        }
    }
}
