/*
 * Holds shared constants for the app: string keys, integer type, state and request codes, socket
 * ports and a timeout, a number-format regex, guest login strings and helpers that build file
 * paths. The path helpers chain. getDBPath appends a file name to getPackageFilePath, which
 * prefers the app's private data directory and falls back to IMAGE_PATH on external storage.
 * IMAGE_PATH is computed once, when the class is first initialized, so later changes to external
 * storage are not reflected in it. getAppCacheFilePath is different: it chooses between the
 * internal and external cache directory again on every call.
 */
package com.telsanex.v3.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Constants {

    public static final String SOCKET_STRING = "socket_string";

    public static final String UDP_STRING = "udp_string";

    public static final String UDP_ADDRESS = "udp_address";

    public static final String USER_ACCOUNT = "user_account";

    public static final String USER_PASSWORD = "user_password";

    public static final String SWITCH_ACCOUNT = "switch_account";

    public static final String SWITCH_BIND_COUNT = "switch_bind_count";

    public static final String QRCODE = "qrcode";

    public static final String BLUETOOTH_NAME = "TelsaNex_BTLock";

    public static final String COORDINATOR = "coordinator";

    public static final String ADD_DEVICES = "add_devices";

    public static final String DELETE = "delete";

    public static final String BEACONS = "beacons";

    public static final String REPLACE_DEVICE = "replace_device";

    public static final String DELETE_COORDINATOR = "delete_coordinator";

    public static final String DELETE_DEVICE = "delete_device";

    public static final String CATEGORY = "category";

    public static final String ROOM = "room";

    public static final String FLOOR = "floor";

    public static final String ACCOUNT_TABLE_NAME = "account_table_name_v3";

    public static final String DEVICE_DEFAULT_NAME = "device_default_name";

    public static final String INDEX = "index";

    public static final String COLOR = "color";

    public static final String IMAGES = "images";

    public static final String TERMINAL_SEQUENCE = "terminal_sequence";

    public static final String SELECTED_INDEX = "selected_index";

    /**
     * TYPE_DEVICE through TYPE_ALL are the consecutive codes 0 to 4. TYPE_TITLE reuses 1, the same
     * value as TYPE_ROOM, so code that switches on a single int cannot tell those two apart.
     */
    public static final int TYPE_DEVICE = 0;

    public static final int TYPE_ROOM = 1;

    public static final int TYPE_FLOOR = 2;

    public static final int TYPE_CATEGORY = 3;

    public static final int TYPE_ALL = 4;

    public static final int TYPE_TITLE = 1;

    public static final String ACCOUNT = "account";

    public static final String PASSWORD = "password";

    public static final String FROM_SWITCH_ACCOUNT = "from_switch_account";

    public static final String FINISH = "finish";

    public static final String DEVICE_NO_LIST = "device_no_list";

    public static final String DEVICE = "device";

    public static final String IS_PATTERN_TIMING = "is_pattern_timing";

    public static final String PATTERN_NO_LIST = "pattern_no_list";

    public static final String PATTERN_NO = "pattern_no";

    public static final String PATTERN_ITEM_NUMBER = "pattern_item_number";

    public static final String PATTERN = "pattern";

    public static final String DEVICE_GROUP = "device_group";

    public static final String TITLE = "title";

    public static final String HOUSE_NAME = "house_name";

    public static final String IMAGE_SIZE = "image_size";

    public static final String SMALL_IMAGE_TAIL = "@25p";

    public static final String VALUES = "values";

    public static final String POSITION = "position";

    public static final String PATTERN_LINKAGE_NUMBER = "pattern_linkage_number";

    public static final String LINKAGE_TIME = "linkage_time";

    public static final String LINKAGETRIGGER = "linkagetrigger";

    public static final String VALUE = "value";

    public static final String TIMING_SETTING = "time_setting";

    public static final String TIMING_SETTING_RESULT = "timing_setting_result";

    public static final String DYNAMIC_PICTURE_TYPE_DEVICE = "R";

    public static final String DYNAMIC_PICTURE_TYPE_SCENE = "P";

    public static final String DYNAMIC_PICTURE_TYPE_SPECIAL = "A";

    public static final String TYPE_ICTURE_TYPE_CURTAIN = "C";

    public static final String DYNAMIC_PICTURE_VALUE_CLOSE_ALL_LIGHTS_NO = "A001";

    public static final String DYNAMIC_PICTURE_VALUE_OPEN_ALL_LIGHTS_NO = "A002";

    public static final String DYNAMIC_PICTURE_VALUE_CLOSE_ALL_DEVICES_NO = "A003";

    public static final String TYPE = "type";

    public static final String CUSTOM_COLOR = "custom_color";

    public static final String OPTIONS = "options";

    /**
     * The three STATE codes are 1, 2 and 3, so they overlap numerically with TYPE_ROOM, TYPE_FLOOR
     * and TYPE_CATEGORY and must not be mixed with those codes in one field.
     */
    public static final int STATE_CLOSE_ALL_DEVICES = 1;

    public static final int STATE_CLOSE_ALL_LIGHTS = 2;

    public static final int STATE_OPEN_ALL_LIGHTS = 3;

    public static final String TEMPLATE_GROUP = "template_group";

    public static final String COLOR_TYPE = "color_type";

    public static final String TEMPLATE = "template";

    public static final String OLD_IMAGE_NAME = "old_image_name";

    /**
     * Evaluated once during static initialization of Constants. It ends with "/", so
     * getPackageFilePath can return it in place of the data-dir path and callers can still append
     * a file name directly.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TelsaNex/";

    public static final String IMAGE_NAME = "image_name";

    public static final String IS_TEMPLATE = "is_template";

    public static final String IMAGE_TYPE_NO = "image_type_no";

    public static final String POWER_PRICING = "power_price";

    public static final int SET_COLOR_REQUEST_CODE = 2312;

    public static final String COORDINATOR_RESULT = "coordinator_result";

    public static final String DEVICE_NO = "device_no";

    public static final String KEY_NO = "key_no";

    public static final String SOCKET_CONNECTED = "socket_connected";

    public static final String LINKAGE_CONDITION = "linkage_condition";

    public static final String SELECT_IMAGE = "select_image";

    public static final String IS_XIAO_ZHI = "is_xiao_zhi";

    public static final String TYPE_NO = "type_no";

    public static final String DEVICE_SETTING = "device_setting";

    public static final String YING_SHI_SECURE_VALIDATE = "ying_shi_secure_validate";

    public static final String OPTION_TYPE = "option_type";

    public static final String HIDDEN_TYPE = "hidden_type";

    public static final String SEPARATE_INDEX = "separate_index";

    public static final String LOCAL_SCENE = "local_scene";

    public static final String LOCAL_SCENE_SIZE = "local_scene_size";

    public static final String LOCAL_PATTERN = "local_pattern";

    public static final String LOCAL_PATTERN_BELONG_COORD_SEQUENCE = "local_pattern_belong_coord_sequence";

    public static final String SHARE_TIME = "share_time";

    public static final String SHARE_TYPE = "share_type";

    public static final String HOUSE_CHART_SET = "house_chart_set";

    public static final String FAMILY_IMAGE = "family_image";

    public static final String IS_YING_SHI_REGISTER = "is_ying_shi_register";

    public static final String YING_SHI_OPEN_SERVICE = "ying_shi_open_service";

    public static final String YING_SHI_SIGN = "ying_shi_sign";

    public static final int YING_SHI_ERROR_CODE = 9099;

    public static final String IS_CONFIG_WIFI = "is_config_wifi";

    public static final String SSID = "ssid";

    public static final String PLAY_SOUND = "play_sound";

    public static final String BITMAP = "bitmap";

    public static final String THINK_ID = "ThinkID";

    public static final String INIT_MAIN_PAGE_SETTING_VALUE = "init_main_page_setting_value";

    public static final String SHARE_NOTIFICATION = "share_notification";

    public static final int ADD_DEVICE_REQUEST_CODE = 1342;

    public static final String DYNAMIC_SINGLE_EDIT = "dynamic_single_edit";

    public static final String NAME = "name";

    public static final int CLASSIC_COLOR_ORDER = 10000;

    /**
     * -Float.MAX_VALUE is the most negative finite float, so equality checks with == work on it,
     * which would not be true of NaN.
     */
    public final static float NULL_VALUE = -Float.MAX_VALUE;

    /**
     * Receive and send use different ports, 9012 and 9000, so a socket bound for receiving does
     * not collide with the send port.
     */
    public static final int SOCKET_RECEIVE_PORT = 9012;

    public static final int SOCKET_SEND_PORT = 9000;

    public static final int SOCKET_TIMEOUT = 10000;

    /**
     * CHECK_CONN and COORDINATOR_UPDATE_SUCCESS both equal 1, so they cannot share one switch or
     * message-code space.
     */
    public static final int CHECK_CONN = 1;

    //coordinator update
    public static final int COORDINATOR_UPDATE_SUCCESS = 1;

    /**
     * Matches 7 to 11 characters: "1", one character from the bracket class, one digit, then 4 to
     * 8 more digits. Inside brackets "|" is a literal, so it belongs to the class too. For
     * example, "1391234" matches (1, 3, 9, then four digits), while "1612345" fails on the second
     * character.
     */
    public static final String checkNumber = "^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$";

    /**
     * GUEST_ACCOUNT passes checkNumber: "1", "3", "9", then eight digits, 11 characters in total.
     * GUEST_PASSWORD holds the same string.
     */
    public static final String GUEST_ACCOUNT = "13912345678";

    public static final String GUEST_PASSWORD = "13912345678";

    /**
     * Returns the app's private data directory plus "/TelsaNex/", creating the directory if
     * needed. If looking up the package info throws, it falls back to IMAGE_PATH on external
     * storage. The result always ends with "/", so callers can append a file name directly.
     */
    public static String getPackageFilePath(Context context) {
        // Both the try path and the catch path assign this, so the initial value is never
        // returned.
        String dbPath = "";

        try {
            // getPackageInfo throws PackageManager.NameNotFoundException if the package lookup
            // fails, which sends control to the fallback. mkdirs reports failure by returning
            // false rather than throwing, so a directory that could not be created still yields
            // the data-dir path.
            File destDir = new File(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir + "/TelsaNex/");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            // Builds the same string as destDir, including the trailing "/", by repeating the
            // package lookup rather than reusing destDir.
            dbPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir + "/TelsaNex/";
        } catch (Exception e) {
            e.printStackTrace();
            // A nested try means a failure while creating the external folder is only logged, and
            // the method still goes on to return IMAGE_PATH.
            try {
                File mediaStorageDir = new File(Constants.IMAGE_PATH);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            dbPath = Constants.IMAGE_PATH;
        }

        return dbPath;
    }

    //数据库路径
    public static String getDBPath(Context context) {
        // Relies on the trailing "/" from getPackageFilePath. A data directory D gives
        // D/TelsaNex/account3.db; after the fallback the result is IMAGE_PATH followed by
        // account3.db.
        return getPackageFilePath(context) + "account3.db";
    }

    //动态图片
    public static String getDynamicImagePath(Context context) {

        // The context argument is ignored. Unlike getPackageFilePath, the result has no trailing
        // separator and no directory is created, so callers must add "/" themselves before a file
        // name.
        return Environment.getExternalStorageDirectory() + "/ceshi";

    }

    /**
     * Starts from the internal cache directory, so a path is returned even without external
     * storage. For a name of "a.jpg" the result is <cache dir>/a.jpg. The name is appended as
     * given, with no checks.
     */
    public static String getAppCacheFilePath(Context context, String name) {
        String path = context.getCacheDir().getAbsolutePath() + File.separator + name;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null even when the state reads mounted, so the
            // internal path is kept in that case instead of throwing a NullPointerException.
            if (context.getExternalCacheDir() != null) {
                path = context.getExternalCacheDir().getAbsolutePath() + File.separator + name;
            }
        }
        Log.v("contants", "appCachePath:" + path);
        return path;
    }
}
