/*
 * Selects and stores dynamic room backgrounds for a home. praseBelongType and praseTypeNo reduce a
 * TbRoom to a belong code and a number, which together with homeNo key both the
 * DynamicBgTaskHandler database queries and the shared-preference switch. Device-bound backgrounds
 * (type "R") are matched by building a "1"/"0" string from the current open state of their listed
 * devices and comparing it with the stored actions. Image directories sit under the app's external
 * files folder when storage is mounted, otherwise under internal storage, and are created on
 * demand.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.os.Environment;

import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.v5.R;

import java.io.File;
import java.util.List;

public class DynamicPictureUtils {
    public static final String TAG = "DynamicPictureUtils";
    /**
     * Directory names under the storage root: PATH_IMAGE holds per-home and per-room images, and
     * PATH_IMAGE_CACHE holds a shared cache.
     */
    private static final String PATH_IMAGE = "App_DyPgFile";
    private static final String PATH_IMAGE_CACHE = "App_DyPgFile_Cache";
    /**
     * Both overloads forward the same three query keys; the second also passes isHide to the
     * handler.
     */
    public static List<TbDynamicBackground> getDynamicBackgrounds(Context context, String homeNo, TbRoom room) {
        return DynamicBgTaskHandler.getInstance().getDynamicBackgroundsFromDB(homeNo, praseBelongType(context, room), praseTypeNo(context, room));
    }

    public static List<TbDynamicBackground> getDynamicBackgrounds(Context context, String homeNo, TbRoom room, boolean isHide) {
        return DynamicBgTaskHandler.getInstance().getDynamicBackgroundsFromDB(homeNo, praseBelongType(context, room), praseTypeNo(context, room), isHide);
    }

    /**
     * The handler's count is cast to int.
     */
    public static int getDynamicBackgroundCount(Context context, String homeNo, TbRoom room) {
        return (int) DynamicBgTaskHandler.getInstance().getDynamicBackgroundCountsFromDB(homeNo, praseBelongType(context, room), praseTypeNo(context, room));
    }

    /**
     * Returns the first "R" background whose actions equal the open/closed string of its devices,
     * or null. For example, deviceList "A;B;C" with A open, B closed and C absent from the
     * database builds "10", which matches actions "10". Missing devices add nothing to the string.
     * A single found device outside the room ends the whole search with null, not just this
     * background.
     */
    public static TbDynamicBackground getCurrentDynamicPicture(Context context, String homeNo, TbRoom room) {
        // 获取当前动态背景的状态
        List<TbDynamicBackground> list = DynamicPictureUtils.getDynamicBackgrounds(context, homeNo, room);
        for (TbDynamicBackground dp : list) {
            // 设备绑定的动态背景
            if ("R".equals(dp.getType())) {
                String devices[] = dp.getDeviceList().split(";");
                String actions = "";
                boolean allDevice = true;
                for (String device : devices) {
                    TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(device);
                    // 判断该设备存不存在
                    if (tbDevice != null) {
                        // 应该获取该房间的对应绑定的动态背景
                        // 首先判断当前绑定设备，是否在当前房间；
                        if (room.getType().equals(context.getResources().getString(R.string.floor_name))) {// 区域类型是楼层
                            if (!tbDevice.getFloorNo().equals(room.getFloorNo())) {
                                allDevice = false;
                                break;
                            }
                        } else {// 其他类型房间
                            // For the unassigned room no location check applies, so every device
                            // found in the database passes.
                            if (room.isDefault()) {// 未分房间
                                if (tbDevice == null) {
                                    allDevice = false;
                                    break;
                                }
                            } else {
                                if (!tbDevice.getRoomNo().equals(room.getRoomNo())) {
                                    allDevice = false;
                                    break;
                                }
                            }
                        }
                        // 记录设备开关状态
                        if (tbDevice.isOpen()) {
                            actions = actions + "1";
                        } else {
                            actions = actions + "0";
                        }
                    }
                }

                if (!allDevice) {
                    return null;
                }

                // Position matters: each character belongs to the next found device in deviceList
                // order, so stored actions must list states in that same order.
                if (dp.getActions().equals(actions)) {
                    return dp;
                }
            }
        }
        return null;
    }

    /**
     * Steps to the next visible background. It returns the first non-hidden entry after
     * dynamicPicture in list order, matched by dbNo; for example, with [a, b hidden, c] and
     * current a, c is returned. If the current entry is last, absent, or followed only by hidden
     * entries, it returns the first result of the isHide=false query, or null if that is empty.
     * dynamicPicture must not be null.
     */
    public static TbDynamicBackground getCurrentNotHideDynamicPicture(Context context, String homeNo, TbRoom room, TbDynamicBackground dynamicPicture) {
        // 获取当前动态背景的状态
        List<TbDynamicBackground> list = DynamicPictureUtils.getDynamicBackgrounds(context, homeNo, room);
        boolean find = false;
        for (TbDynamicBackground dp : list) {
            if (dynamicPicture.getDbNo().equals(dp.getDbNo())) {
                find = true;
            } else {
                if (find && !dp.isHidden()) {
                    return dp;
                }
            }
        }

        // The loop returns its first element at once, acting as a get-first that yields null on an
        // empty list.
        list = DynamicPictureUtils.getDynamicBackgrounds(context, homeNo, room, false);
        for (TbDynamicBackground dp : list) {
            return dp;
        }
        return null;
    }

    public static String getDynamicImageCachePath(Context context) {
        return getAppBackgroundFilePath(context,PATH_IMAGE_CACHE);
    }

    /**
     * Resolves to root/App_DyPgFile/homeNo and creates each level.
     */
    public static String getDynamicImagePath(Context context, String homeNo) {
        return getAppBackgroundFilePath(context,PATH_IMAGE,homeNo);
    }

    /**
     * Appends the room's type number under the home folder and creates it. For the unassigned room
     * the number is empty, so the path ends with a separator and names the home folder itself.
     */
    public static String getDynamicImagePath(Context context, String homeNo, TbRoom room) {
        String typeNo = praseTypeNo(context, room);
        String dir = getAppBackgroundFilePath(context, PATH_IMAGE, homeNo) + File.separator + typeNo;
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    /**
     * Builds root/userNo/homeNo and creates each missing level. The parameter named userNo
     * receives the PATH_ constants from the callers in this class. The path is returned whatever
     * mkdirs reports.
     */
    private static String getAppBackgroundFilePath(Context context, String userNo, String homeNo) {
        String dir = context.getFilesDir().getAbsolutePath();
        // The external app folder is used only when storage is mounted and getExternalFilesDir
        // returns non-null; otherwise files stay in internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if (context.getExternalFilesDir(null)!=null){
                dir = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }

        if (userNo != null && !userNo.isEmpty()) {// 添加子目录
            dir = dir + File.separator + userNo;
        }
        File f = new File(dir);

        if (!f.exists()) {
            f.mkdirs();
        }

        dir = dir + File.separator + homeNo;

        f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        LogUtils.i(TAG, "homeDir:" + dir);

        return dir;
    }

    // 存储到APP自己的文件夹内
    private static String getAppBackgroundFilePath(Context context, String userNo) {
        // Same root choice as the three-argument version but without the home level; used for the
        // shared cache folder.
        String dir = context.getFilesDir().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if (context.getExternalFilesDir(null)!=null){
                dir = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }

        if (userNo != null && !userNo.isEmpty()) {// 添加子目录
            dir = dir + File.separator + userNo;
        }
        File f = new File(dir);

        if (!f.exists()) {
            f.mkdirs();
        }

        LogUtils.i(TAG, "dir:" + dir);

        return dir;
    }

    /**
     * Returns true if deviceNo appears in the ';'-separated device list of the first "R"
     * background. The break stops the search after that background, so any later "R" entries are
     * not examined. deviceNo must not be null.
     */
    public static boolean isDynamicDevice(Context context, String homeNo, TbRoom room, String deviceNo) {
        List<TbDynamicBackground> list = DynamicPictureUtils.getDynamicBackgrounds(context, homeNo, room);
        for (TbDynamicBackground dp : list) {
            // 设备绑定的动态背景
            if ("R".equals(dp.getType())) {
                String devices[] = dp.getDeviceList().split(";");
                for (String device : devices) {
                    if (deviceNo.equals(device)) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Stores the per-room switch in the "dynamic_picture_state" preferences under homeNo followed
     * by the type number; for the unassigned room the key is just homeNo.
     */
    public static void saveDynamicState(Context context, String homeNo, TbRoom room, boolean state) {
        SharedPreferenceUtils.saveSharedPreference(context, "dynamic_picture_state", homeNo + praseTypeNo(context, room), state);
    }

    public static boolean getDynamicState(Context context, String homeNo, TbRoom room) {
        // Reads the same key that saveDynamicState writes; it is false until something has been
        // saved.
        return SharedPreferenceUtils.getSharedPreferenceBoolean(context, "dynamic_picture_state", homeNo + praseTypeNo(context, room), false);
    }

    /**
     * True only when the switch is on and more than one background exists. For example, the switch
     * on with one background gives false.
     */
    public static boolean isHasDynamic(Context context, String homeNo, TbRoom room) {
        boolean state = SharedPreferenceUtils.getSharedPreferenceBoolean(context, "dynamic_picture_state", homeNo + praseTypeNo(context, room), false);
        int count = DynamicPictureUtils.getDynamicBackgroundCount(context, homeNo, room);
        return state && count > 1;
    }

    /**
     * Codes: "0" for the unassigned room, "2" for a floor, "1" for any other room, and "" for
     * null.
     */
    public static String praseBelongType(Context context, TbRoom room) {
        String belongTo = "";
        if (room != null) {
            if (room.isDefault()) {// 未分房间
                belongTo = "0";
            } else {
                belongTo = room.getType().equals(context.getResources().getString(R.string.floor_name)) ? "2" : "1";
            }
        }
        return belongTo;
    }

    /**
     * Returns the floorNo for a floor and the roomNo for other rooms. The database queries,
     * getDynamicImagePath and the preference keys all depend on this value.
     */
    public static String praseTypeNo(Context context, TbRoom room) {
        // 未分房间没有房间编号，返回空值
        String roomNo = "";
        if (room != null) {
            if (room.isDefault()) {
                roomNo = "";
            } else {
                roomNo = room.getType().equals(context.getResources().getString(R.string.floor_name)) ? room.getFloorNo() : room.getRoomNo();
            }
        }
        return roomNo;
    }
}
