/*
 * Defines one holder of shared static values for the network module and has no methods. Most
 * members are strings used as key-like identifiers. Others are AT-style command and reply texts
 * with carriage-return endings and image file names. The rest are integer or string codes for
 * device models, scopes, states and dialog modes. One field is a storage path computed when the
 * class is initialized, and two are static device lists that start out null. Nothing here reads or
 * writes any of these values, so every rule they follow is set by the code that uses them.
 */
package com.telsanex.networkmodule;

import android.os.Environment;

import com.telsanex.networkmodule.bean.device.TbDevice;

import java.util.List;

/**
 * Almost every field is a static final primitive or String with a constant initializer, which
 * makes it a constant variable under Java's rules. Classes that read it get the value fixed when
 * they are built, so changing a value here means rebuilding those classes too. IMAGE_PATH and the
 * two device lists are not constant variables.
 */
public class Constants {
    /**
     * ThinkID开放平台的Key
     */
    public static final String THINK_ID = "ThinkID";
    /**
     * ThinkID开放平台的Key
     */
    public static final String THINK_ID_SHUMEIPAI = "ThinkIDShuMeiPai";
    /**
     * ThinkID开放平台的Key
     */
    public static final String THINK_ID_YS = "ThinkIDYS";

    /**
     * ThinkID开放平台的Key
     */
    public static final String THINK_ID_THC_010B = "think_id_thc_010b";

    /**
     * 微信开放平台APP ID
     */
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /////////////图片路径////////////////////

    public static final String IMAGE_TYPE_NO = "image_type_no";

    public static final String OLD_IMAGE_NAME = "old_image_name";

    /**
     * These names have no leading slash, so concatenating them with IMAGE_PATH gives a single
     * separator, for example IMAGE_PATH + NAME_HEAD_ACCOUNT ends in "/TelsaNex/head_account.jpg".
     * Each crop variant inserts "_crop" before ".jpg" but is its own literal, so renaming one name
     * does not rename its pair.
     */
    public static final String NAME_HEAD_ACCOUNT = "head_account.jpg";
    public static final String NAME_HEAD_ACCOUNT_CROP = "head_account_crop.jpg";
    public static final String NAME_HEAD_HOUSE = "head_house.jpg";
    public static final String NAME_HEAD_HOUSE_CROP = "head_house_crop.jpg";

    public static final String NAME_ICON_DEVICE = "icon_device.jpg";
    public static final String NAME_ICON_DEVICE_CROP = "icon_device_crop.jpg";
    public static final String NAME_ICON_PATTERN = "icon_pattern.jpg";
    public static final String NAME_ICON_PATTERN_CROP = "icon_pattern_crop.jpg";
    public static final String NAME_ICON_PATTERN_LOCAL = "icon_pattern_local.jpg";
    public static final String NAME_ICON_PATTERN_LOCAL_CROP = "icon_pattern_local_crop.jpg";
    public static final String NAME_ICON_COLOR_LAMP = "icon_color_lamp.jpg";
    public static final String NAME_ICON_COLOR_LAMP_CROP = "icon_color_lamp_crop.jpg";

    public static final String NAME_ICON_ROOM = "icon_room.jpg";
    public static final String NAME_ICON_ROOM_CROP = "icon_room_crop.jpg";
    public static final String NAME_PIC_FLOOR_PLAN = "pic_floor_plan.jpg";
    public static final String NAME_PIC_FLOOR_PLAN_CROP = "pic_floor_plan_crop.jpg";
    public static final String NAME_PIC_COORD_LOCATION = "pic_coord_location.jpg";
    public static final String NAME_PIC_COORD_LOCATION_CROP = "pic_coord_location_crop.jpg";
    public static final String NAME_PIC_DYNAMIC_CROP = "pic_dynamic_crop.jpg";

    public static final String CROP_IMAGE_PATH = "crop_image_path";

    /**
     * These two values use hyphens where most other keys here use underscores, so any string
     * comparison against them must use exactly "action-camera" or "action-gallery".
     */
    public static final String ACTION_CAMERA = "action-camera";
    public static final String ACTION_GALLERY = "action-gallery";


    public static final String MESSAGE_TYPE = "message_type";
    public static final String SHARE_KEY = "shareKey";
    ////////////////////////////////////////

    // 调用传递的参数/////////Start/////////
    // 共通参数
    public static final String SELECT_TYPE = "select_type";
    /**
     * The three operation strings are distinct, so an equals test tells adding, deleting and
     * replacing apart without any overlap.
     */
    public static final String ADD_DEVICES = "add_devices";
    public static final String DELETE_DEVICE = "delete_device";
    public static final String REPLACE_DEVICE = "replace_device";

    public static final String DEVICE_CHECK = "device_check";
    /**
     * Shares the "TELSANEX." prefix with ROOM_RESNAME_VOICE, FLOOR_RESNAME_VOICE and
     * SENCE_RESNAME_VOICE, so a test on the prefix alone matches all four and only the part after
     * the dot tells them apart.
     */
    public static final String DEVICE_RESNAME_VOICE = "TELSANEX.device";
    public static final String TERMINAL_SEQUENCE = "terminal_sequence";
    public static final String SELECT_STRING = "selectString";


    /**
     * These codes are Strings, so they must be compared with equals, and an int from elsewhere
     * must be turned into text first, for example String.valueOf(10) to match TYPE_R. Because they
     * are text, "10" and "1" are different values, but "10" sorts before "2".
     */
    public static final String TYPE_NO_NAME = "2";
    public static final String TYPE_AP = "4";
    public static final String TYPE_SMART_LINK = "3";
    public static final String TYPE_BLUE_TOOTH_SAFE = "5";
    public static final String TYPE_NBIOT = "6";
    public static final String TYPE_YING_SHI = "7";
    public static final String TYPE_XIAO_ZHI = "8";
    public static final String TYPE_XIAO_BAI = "9";
    public static final String TYPE_R = "10";
    public static final String TYPE_CABLE_REGISTER = "1";

    //参数//////////////////////////Start//////////////

    public static final String RESPONSE_OK = "+ok";

    /**
     * These commands end with a lone carriage return, while CMD_WSSSID through CMD_VER end with
     * "\r\n". A sender writes each string as given, so the two groups put different line endings
     * on the wire.
     */
    public static final String CMD_EXIT_CMD_MODE = "AT+Q\r";  // 退出CMD模式
    public static final String CMD_RELOAD = "AT+RELD\r";  //重新加载
    public static final String CMD_NETWORK_PROTOCOL = "AT+NETP\r";  //设置网络协议参数
    public static final String CMD_RESET = "AT+Z\r"; // 重启

    /**
     * Holds the same text as RESPONSE_OK, "+ok", so a string equality check cannot tell whether a
     * received "+ok" was treated as entering command mode or as a plain acknowledgement.
     */
    public static final String CMD_ENTER_CMD_MODE = "+ok";  // 进入CMD模式

    public static final String CMD_TRANSPARENT_TRANSMISSION = "AT+ENTM\r"; // 透传模式

    /**
     * Meant to go through String.format with one argument, for example String.format(CMD_WSSSID,
     * "Home") gives "AT+WSSSID=Home\r\n". The argument is inserted as is, so a value containing
     * "\r\n" would end the command early.
     */
    public static final String CMD_WSSSID = "AT+WSSSID=%s\r\n"; //连接的路由器的 SSID
    public static final String CMD_WSKEY = "AT+WSKEY=%s\r\n"; //连接的路由器的密码
    /**
     * %s takes any object's string form, so String.format(CMD_WSTRY, 3) gives "AT+WSTRY=3\r\n".
     */
    public static final String CMD_WSTRY = "AT+WSTRY=%s\r\n"; //连接尝试次数
    /**
     * Unlike the three commands above, this has no placeholder and can be sent without formatting.
     */
    public static final String CMD_WSTCH = "AT+WSTCH\r\n"; //查看 wifi 是否连上

    public static final String CMD_STA = "AT+WMODE=STA\r\n";
    public static final String CMD_VER = "AT+VER\r\n";

    //参数//////////////////////////End////////////////

    public static final String RESPONSE_ERR = "+ERR";

    /**
     * RESPONSE_OK "+ok" is a prefix of this and of all three replies below. A startsWith test
     * against RESPONSE_OK therefore also succeeds for "+ok=TRY NOK", so the more specific replies
     * need checking first.
     */
    public static final String RESPONSE_OK_OPTION = "+ok=";
    public static final String RESPONSE_WSTRY_OK = "+ok=TRY OK";
    /**
     * The NOK reply differs from RESPONSE_WSTRY_OK from the character after "TRY " onward, so an
     * exact equals test separates a successful try from a failed one.
     */
    public static final String RESPONSE_WSTRY_NOK = "+ok=TRY NOK";
    public static final String RESPONSE_REBOOT_OK = "+ok=rebooting";


    /**
     * The shortest command here: "AT+" followed only by a carriage return, with no command name.
     */
    public static final String CMD_TEST = "AT+\r";

    /**
     * The two scan strings differ only in their first two letters and carry no line ending, unlike
     * the AT commands, so they are sent as plain text exactly as written.
     */
    public static final String CMD_SCAN_MODULES = "HF-A11ASSISTHREAD";
    public static final String CMD_SCAN_TELSANEX_MODULES = "TH-A11ASSISTHREAD";


    /**
     * The "_"-ended prefixes are built to be concatenated, for example KEY_PRE_IP + 2 gives "ip_2"
     * and KEY_PRE_MAC + 2 gives "mac_2". Each prefix is distinct, so keys built for the same
     * number do not collide.
     */
    public static final String KEY_MODULE_COUNT = "module_count";
    public static final String KEY_PRE_IP = "ip_";
    public static final String KEY_PRE_MAC = "mac_";
    public static final String KEY_PRE_MODULEID = "moduleid_";
    public static final String KEY_PRE_ID = "id_";

    public static final String SELECTED_INDEX = "selected_index";
    public static final String SOCKET_STRING = "socket_string";
    public static final String UDP_STRING = "udp_string";

    /**
     * KEY_SSID is uppercase "SSID", while SSID further down is lowercase "ssid". They are
     * different keys, and a lookup with one will not find a value stored under the other.
     */
    public static final String KEY_IP = "ip";
    public static final String KEY_SSID = "SSID";
    public static final String KEY_ENCRYPTION = "ENCRYPTION";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_CMD_SCAN_MODULES = "cmd_scan_modules";
    public static final String KEY_UDP_PORT = "udp_port";

    //etc
    public static final String SOCKET_CONNECTED = "socket_connected";
    public static final String UDP_CONNECTED = "udp_connected";

    /**
     * Both defaults are long and both are 20, but no unit is set here. They are separate fields,
     * so one can change without affecting the other.
     */
    public static final long DEFAULT_TIME = 20;
    public static final String DEFAULT_SSID = "SmartAP";
    public static final long DEFAULT_CONNECT_TIME = 20;

    //SOCKET
    public static final String UDP_ADDRESS = "udp_address";
    /**
     * The three port numbers are distinct and lie within the valid TCP/UDP range of 0 to 65535.
     * Receive and send use different ports, so one socket cannot serve for both on a single port.
     */
    public static final int SOCKET_RECEIVE_PORT = 9012;
    public static final int SOCKET_SEND_PORT = 9000;
    public static final int UDP_PORT = 48899;


    //传递的参数
    public static final String EXTRA_WIFI_SSID = "extra_wifi_ssid";
    public static final String EXTRA_WIFI_PASSWORD = "extra_wifi_password";

    //传递的参数/////////END/////////////////


    //参数/////////begin//////////////////////

    public static final String WIFI_CONFIG_TYPE = "wifi_config_type";
    /**
     * The three config codes 0, 1 and 2 are ints, while WIFI_CONFIG_TYPE above is the String key.
     * A code read back as text would need Integer.parseInt before comparing.
     */
    public static final int WIFI_CONFIG_TYPE_LINE = 0; //有线
    public static final int WIFI_CONFIG_TYPE_SMARTLINK = 1; // smartlink
    public static final int WIFI_CONFIG_TYPE_SMARTAP = 2;//smartAP

    public static final String IS_CONFIG_WIFI = "is_config_wifi";


    //参数/////////end//////////////////////

    public static final boolean IS_RELEASE = true;

    public static final String EMAIL_MATCH_STRING = "[A-Z0-9a-z._%+-]+@[A-Z0-9a-z._]+\\.[A-Za-z]{2,4}";//验证账号是否可以成为邮箱的正则表达式

    /**
     * Equals -Float.MAX_VALUE, the most negative finite float, so an exact == test against it is
     * reliable. Ordinary readings such as 0f or -40f never equal it.
     */
    public static final float NULL_VALUE = -3.4028235E38F;

    ////////////////////设置SharedPreferences变量//////////////////////////////////
    public static final String SHARED_PREFERENCES = "_preferences";
    public static final String VIRTUAL_ACCOUNT = "virtual_account"; // 虚拟账号
    public static final String SWITCH_ACCOUNT = "switch_account"; // 切换不同账号保存数据对象
    public static final String SWITCH_ACCOUNT_STRUCT = "switch_account_struct"; // 切换不同账号退出时保存回来的数据结构

    public static final String SWITCH_BIND_LIST = "switch_bind_list";//切换状态时掉网恢复保存绑定
    public static final String SWITCH_BIND_COUNT = "switch_bind_count";//切换状态时掉网恢复保存绑定

    public static final String SWITCH_DELETED = "switch_deleted";//切换状态时掉网恢复保存退出
    public static final String SWITCH_HOUSE = "switch_house";//切换房屋，切换状态掉网恢复
    public static final String SWITCH_HOUSE_ROLLBACK = "switch_house_rollback";//切换房屋，切换状态掉网恢复标志位，为false时不做操作
    public static final String SWITCH_ACCOUNT_ROLLBACK = "switch_account_rollback";//切换账号，切换状态掉网恢复标志位，为false时不做操作

    public static final String DELETE_COORDINATOR = "delete_coordinator";

    public static final String HOUSE_INFO = "house_info";//房屋信息

    // 共通参数
    public static final String TYPE_NO = "type_no";
    /**
     * The stored key texts are "start_time" and "end_time", not the field names, so other code has
     * to use these exact values.
     */
    public static final String TYPE = "type";
    public static final String STARTDATA = "start_time";
    public static final String ENDDATA = "end_time";
    public static final String QRCODE = "qrcode";
    public static final String CATEGORY = "category";
    public static final String MARK = "mark";
    public static final String IMAGES = "images";
    public static final String SHARE_IS_SERVERCENTER_TO_SESSION = "share_is_servercenter_to_session";

    //萤石摄像机
    public static final String YINGSHI_DEVICE_SERIAL = "yingshi_device_serial";
    public static final String YINGSHI_CAMERA_NO = "yingshi_camera_no";
    public static final String YINGSHI_CHANNEL_NO = "yingshi_channel_no";
    public static final String YINGSHI_ACCESS_TOKEN = "yingshi_access_token";
    public static final String YING_SHI_SECURE_VALIDATE = "ying_shi_secure_validate";
    public static final String YING_SHI_OPEN_SERVICE = "ying_shi_open_service";
    public static final String YING_SHI_IS_SUPPORT_PTZ = "is_support_ptz";
    /**
     * An int code, unlike the string keys around it.
     */
    public static final int YING_SHI_ERROR_CODE = 9099;  //错误编码

    //颜色设置
    public static final String COLOR_TYPE = "color_type";
    public static final String CUSTOM_COLOR = "custom_color";
    public static final String COLOR = "color";

    //局域网参数配置
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String VERIFY_CODE = "verify_code";
    /**
     * These folder names carry no slashes, unlike IMAGE_PATH, which ends with one, so joining them
     * to a parent path needs an explicit separator.
     */
    public static final String PATH_IMAGE = "App_ImageFile";
    public static final String PATH_CRASH = "App_CrashFile";

    // 调用传递的参数/////////END/////////////////

    // 背景名称
    public static final String DYNAMIC_PICTURE_BACGROUND_LIST = "dymanic_picture_background_list";
    // 背景名称
    public static final String DYNAMIC_PICTURE_BACGROUND_LIST_RETAKE = "dymanic_picture_background_list_retake";
    // 公共组件名称
    public static final String DYNAMIC_PICTURE_TEMPLATE = "dymanic_picture_template";
    // 区域组件名称
    public static final String DYNAMIC_PICTURE_BODY = "dymanic_picture_body";

    // 组件区分
    public static final String DYNAMIC_PICTURE_TYPE_DEVICE = "R";  //设备
    /**
     * The type codes are single capital letters "R", "C", "A" and "P", distinct within this group.
     * "A" also equals TYPE_SHU_MEI_PAI, so a lone "A" does not show which group it came from.
     */
    public static final String TYPE_ICTURE_TYPE_CURTAIN = "C";  //窗帘
    public static final String DYNAMIC_PICTURE_TYPE_SPECIAL = "A";  //特殊设备
    public static final String DYNAMIC_PICTURE_TYPE_SCENE = "P";   //场景

    /**
     * These three value codes all begin with "A", the same letter as DYNAMIC_PICTURE_TYPE_SPECIAL,
     * and differ only in their three-digit suffix.
     */
    public static final String DYNAMIC_PICTURE_VALUE_CLOSE_ALL_LIGHTS_NO = "A001"; //全部灯-关闭
    public static final String DYNAMIC_PICTURE_VALUE_OPEN_ALL_LIGHTS_NO = "A002"; //全部灯-开启
    public static final String DYNAMIC_PICTURE_VALUE_CLOSE_ALL_DEVICES_NO = "A003"; //全部设备-关闭


    // 区域名称
    public static final String DYNAMIC_PICTURE_LIST = "dymanic_picture_list";
    public static final String DYNAMIC_PICTURE_TEMPLATES_LIST = "dymanic_picture_templates_list";

    public static final String BITMAP = "bitmap";

    /**
     * The three action strings differ after "action_", so an equals test picks out new, retake or
     * old picture without overlap.
     */
    public static final String DYNAMIC_IMAGE_PATH = "dynamic_image_path";
    public static final String ACTION_NEW_PICTURE = "action_new_picture";
    public static final String ACTION_RETAKE_PICTURE = "action_retake_picture";
    public static final String ACTION_OLD_PICTURE = "action_old_picture";
    public static final String DYNAMIC_SINGLE_EDIT = "dynamic_single_edit";

    public static final String IMAGE_NAME = "image_name";
    public static final String IMAGE_SIZE = "image_size";

    // 动态背景中的发布类型
    public static final String ACTION_SINGLE = "action_single";
    public static final String ACTION_MULTI = "action_multi";

    public static final String TITLE = "title";
    public static final String COORDINATOR_SEQUENCE = "coordinator_sequence";
    public static final String COORDINATOR_RESULT = "coordinator_result";
    public static final String COORDINATOR_RESULT_CONNECT = "coordinator_result_connect";
    public static final String COOR_SUB_TYPE = "coor_type";

    public static final String ISNEEDUPDATE = "isNeedUpdate";
    public static final String IS_ORDINARY_MEMBER = "is_ordinary_member";
    public static final String PERSPARAM_VOICE = "pers_param";
    public static final String AUDIO_VOICE = "audioparam";
    public static final String AUDIO_PARAMS_VOICE = "audioparams";

    public static final String ROOM_NO_VOICE = "roomNo";
    public static final String ROOM_NAME_VOICE = "roomName";
    public static final String FLOOR_NO_VOICE = "floorNo";
    public static final String FLOOR_NAME_VOICE = "floorName";
    public static final String PATTERN_NO_VOICE = "patternNo";
    /**
     * The key text is "senceName" exactly as written, so matching keys elsewhere must use that
     * same spelling.
     */
    public static final String PATTERN_NAME_VOICE = "senceName";
    public static final String DEVICE_NO_VOICE = "deviceNo";
    public static final String DEVICE_NAME_VOICE = "deviceName";

    public static final String RES_NAME_VOICE = "res_name";
    public static final String RES_TYPE_CODE = "resTypeCode";

    /**
     * Together with DEVICE_RESNAME_VOICE these form a family under the "TELSANEX." prefix.
     * SENCE_RESNAME_VOICE keeps the "sence" spelling in its value.
     */
    public static final String ROOM_RESNAME_VOICE = "TELSANEX.room";
    public static final String FLOOR_RESNAME_VOICE = "TELSANEX.floor";
    public static final String SENCE_RESNAME_VOICE = "TELSANEX.sence";

    public static final String NAME_VOICE = "id_name";
    public static final String VALUE_VOICE = "id_value";

    /**
     * The four "userword_" keys reuse the suffixes of ROOM_NAME_VOICE, FLOOR_NAME_VOICE and
     * DEVICE_NAME_VOICE. PATTERN uses "patternName" here but "senceName" in PATTERN_NAME_VOICE.
     */
    public static final String WORD_ROOM_NAME_VOICE = "userword_roomName";
    public static final String WORD_FLOOR_NAME_VOICE = "userword_floorName";

    public static final String WORD_PATTERN_NAME_VOICE = "userword_patternName";
    public static final String WORD_DEVICE_NAME_VOICE = "userword_deviceName";

    public static final String COORDINATOR = "coordinator";
    public static final String ALL_DEVICE_SEARCH = "all_device_search";
    public static final String ALL_PATTERN_SEARCH = "all_pattern_search";
    public static final String ALL_LINKAGE_SEARCH = "all_linkage_search";
    public static final String LINKAGETRIGGER = "linkagetrigger";
    public static final String LINKAGE = "linkage";
    public static final String DEVICE_LIST = "device_list";
    public static final String ROOM_LIST = "room_list";
    public static final String BEACONS = "beacons";

    /**
     * Holds the same value, 20000, as FAVORITE_HEADER_ID. NAMELESS_FLOOR, 999, equals
     * NAMELESS_FLOOR_FLOORPLAN, so comparing against either member of a pair gives the same
     * result.
     */
    public static final int HEADER_ID_FAVORITE = 20000;
    public static final int NAMELESS_FLOOR = 999;

    /**
     * The seven state codes run 1 to 7 without gaps or repeats. 0 is not among them, so a zero int
     * never matches any state.
     */
    public static final int STATE_CLOSE_ALL_DEVICES = 1;
    public static final int STATE_CLOSE_ALL_LIGHTS = 2;
    public static final int STATE_OPEN_ALL_LIGHTS = 3;
    public static final int STATE_CLOSE_ALL_AIRCONDITION = 4;
    public static final int STATE_OPEN_ALL_AIRCONDITION = 5;
    public static final int STATE_CLOSE_ALL_WARM = 6;
    public static final int STATE_OPEN_ALL_WARM = 7;

    public static final String NAME = "name";
    public static final String FLOOR_NO = "floor_no";
    public static final String ROOM_NO = "room_no";
    public static final String DEVICE_NO = "device_no";
    public static final String DEVICE_NO_LIST = "device_no_list";
    public static final String PATTERN_NO = "pattern_no";
    public static final String PATTERN_NO_LIST = "pattern_no_list";
    public static final String SELECT_DEVICES_NO = "select_devices_no";
    public static final String SELECT_LINKAGE_NO = "select_devices_no";
    public static final String POSITION = "position";
    public static final String INIT_MAIN_PAGE_SETTING_VALUE = "init_main_page_setting_value";

    public static final String SHOW_RESET_BUTTON = "show_reset_button";

    public static final String DEVICE_TYPE = "device_type";
    public static final String PATTERN_ADD_TYPE = "pattern_add_type";

    public static final String TIMING_SETTING = "time_setting";
    public static final String TIMING_SETTING_RESULT = "timing_setting_result";
    public static final String IS_PATTERN_TIMING = "is_pattern_timing";

    public static final String FLOOR = "floor";
    public static final String ROOM = "room";

    public static final String DEVICE = "device";
    public static final String PATTERN = "pattern";

    public static final String ATTRIBUTESETTING = "attributeSetting";

    public static final String FLOORS = "floors";

    public static final String BELONG_TYPE = "belong_type"; // 全屋 楼层 房间
    public static final String BELONG_TYPE_ALL = "1"; // 全屋
    public static final String BELONG_TYPE_FLOOR = "2"; // 楼层
    public static final String BELONG_TYPE_ROOM = "3"; // 房间

    public static final String FLOOR_PLAN_NO = "floor_plan_no";

    public static final String OPTION_TYPE = "option_type";
    public static final String OPTIONS = "options";
    /**
     * NAMELESS_HEADER_ID equals HEADER_ID_NAMELESS and CLASSIC_COLOR_ORDER, all 10000, and
     * FAVORITE_HEADER_ID equals HEADER_ID_FAVORITE at 20000. The two header ids differ, so a
     * header holding one is never confused with the other.
     */
    public static final int NAMELESS_HEADER_ID = 10000;
    public static final int FAVORITE_HEADER_ID = 20000;

    public static final String IS_SYNC_DATA = "isSyncData";

    /***语音参数key*********/
    public static final String PARAM = "param";
    public static final String INDEX = "index";

    /**
     * An int 1, unrelated to the string keys around it. It shares its value with TYPE_ROOM and
     * TYPE_DAY.
     */
    public static final int TYPE_TITLE = 1;
    public static final String VALUE = "value";

    public static final String VALUES = "values";

    public static final String PLAY_SOUND = "play_sound";
    /***分页刷新！！！*********/
    public static final int PAGE_COUNT = 20;
    public static final int CLASSIC_COLOR_ORDER = 10000;
    /*********超级用户高级权限*********/
    public static final String GENERAL_ADVANCED_PWD = "ADVANCED_PWD_PLACEHOLDER";
    public static final String TYPE_SORT_ALL = "0"; //排序分类：全屋0
    /**
     * These sort codes are offset from the BELONG_TYPE codes: floor is "1" here but "2" in
     * BELONG_TYPE_FLOOR, and room is "2" here but "3" there. One set cannot stand in for the other
     * without mapping.
     */
    public static final String TYPE_SORT_FLOOR = "1"; //排序分类：楼层1
    public static final String TYPE_SORT_ROOM = "2"; //排序分类：房间2
    public static final String TYPE_SORT_CATEGORY = "3"; //排序分类：分类3

    public static final String TYPE_SORT_COORD = "4"; //排序分类：协调器4

    public static final String FROM_SWITCH_ACCOUNT = "from_switch_account";
    public static final String SWITCH_ACCOUNT_BUNDLE = "SwitchAccountBundle";
    public static final String OPEN_PAGE_NAME = "OpenPageName";
    public static final String SWITCH_PANEL_BINDING = "SwitchPanelBinding";

    public static final String MEMBERS = "members";
    public static final String FINISH = "finish";
    public static final String MEMBERS_LIST = "memberList";

    public static final String HOUSE_CLASSS = "HouseClasss";

    public static final String IS_TEMPLATE = "is_template";
    public static final String TEMPLATE = "template";
    public static final String LOCAL_PATTERN = "local_pattern";

    public static final String LOCAL_SCENE = "local_scene";

    public static final String LOCAL_PATTERN_BELONG_COORD_SEQUENCE = "local_pattern_belong_coord_sequence";// 本地情景所属协调器
    public static final String LOCAL_SCENE_SIZE = "local_scene_size";// 本地情景个数

    public static final String ROBOT_TYPE = "robot_type";
    public static final String ROBOT_TOKEN = "robot_token";
    public static final String ROBOT_MAC = "robot_mac";
    public static final String ROBOT_DESC = "robot_desc";
    public static final String ROBOT_SOFT_AP_NAME = "robot_soft_ap_name";
    public static final String ROBOT_CID = "robot_c_id";
    public static final String ROBOT_UUID = "robot_uuid";
    public static final String UNIQUE_UUID = "unique_uuid"; //用户唯一uuid

    public static final String WIRELESS_INFRARED = "wireless_infrared";
    public static final String BINDING_NUM = "bind_num"; //绑定点位
    public static final String BINDING_TYPE = "bind_type"; //绑定类型

    /**
     * Built when the class is first loaded, from the external storage root plus "/TelsaNex/". It
     * ends with a slash, so file names are appended directly. Changing the storage location after
     * loading does not update it.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TelsaNex/";


    public static final String ATTRIBUTESETTING_SIGN = "attributeSetting_sign";

    public static final String ATTRIBUTESETTING_BG = "attributeSetting_bg";

    public static final String TYPE_SHU_MEI_PAI = "A";


    public static final String SEPARATE_INDEX = "separate_index"; //分割索引

    public static final String HIDDEN_TYPE = "hidden_type";  //无参设备显示的类型
    public static final String SHARE_ROOM = "shareRooms";
    public static final String ADD_SHARE_ROOM = "addShareRooms";
    /**
     * Plain ints 30 and 150, with no unit set here. Their meaning depends on how the comparing
     * code measures battery and signal.
     */
    public static final int BATTERY_MIN = 30;
    public static final int WIFI_MIN = 150; //WiFi信号最小值

    public static final String FAMILY_IMAGE = "family_image";
    /*************能源发电电价***********/
    public static final String POWER_PRICING = "power_price";
    public static final String SELECT_IMAGE = "select_image";

    public static final String URL = "URL";
    /****能源*****/
    public static final String ALL_ENERGY_DEVICE = "1"; //全部设备能耗
    /**
     * ALL_ENERGY_DEVICE, FLOOR_ENERGY_DEVICE and ROOM_ENERGY_DEVICE hold "1", "2" and "3", the
     * same texts as BELONG_TYPE_ALL, BELONG_TYPE_FLOOR and BELONG_TYPE_ROOM.
     */
    public static final String FLOOR_ENERGY_DEVICE = "2"; //楼层能耗
    public static final String ROOM_ENERGY_DEVICE = "3"; //房间能耗

    /**
     * TYPE_ALL 0 and TYPE_CATEGORY 3 are int forms of TYPE_SORT_ALL and TYPE_SORT_CATEGORY, for
     * example Integer.parseInt(TYPE_SORT_CATEGORY) == TYPE_CATEGORY holds.
     */
    public static final int TYPE_ALL = 0;

    public static final int TYPE_CATEGORY = 3;

    public static final String HOUSE_EXISTENT = "house_existent";
    public static final String ROOM_HAS_AREA_SET = "room_area_set"; // 房间是否有面积设置

    public static final String ALL_DEVICE_CMDS_RESULT = "all_device_cmds_result"; //发送指令结果
    public static final String CHILD_LINKAGE_UNIQUE_TAG = "child_linkage_unique_tag"; //子联动关联父联动的唯一标识
    public static final String LINKAGE_EXECUTE_UNIQUE_TAG = "linkage_execute_unique_tag"; //联动唯一标识符
    public static final String LINKAGE_CONDITION = "linkage_condition"; //联动数据名称
    public static final String LINKAGE_EXECUTE = "linkage_execute"; //联动关键字名称
    public static final String CHILD_LINKAGE_TAG = "child_linkage_tag"; //子联动关联父联动前两段
    /**
     * 0x01 is the int 1.
     */
    public static final int CHECK_CONN = 0x01; //处理超时连接
    public static final int TIMER_CHECK_CMD = 30000; //定时器轮询间隔
    /**
     * A different string here points the code that uses it at a different table, so rows kept
     * under the current name would no longer be found through it.
     */
    public static final String ACCOUNT_TABLE_NAME = "account_table_name_v3"; //数据库表名
    public static final String DEVICE_SETTING_REPALY_NEED = "do_not_need_replay"; //协调器是否需要回复，进行调试
    /**
     * 0x13 is 19 in decimal, the same int as the model code R8. A lone 19 therefore does not show
     * which of the two it means.
     */
    public static final int DEVICE_SETTING_REPALY = 0x13; //联动调试
    public static final String LINKAGE_PLAYER_TYPE = "linkage_player_type"; //自定义联动类别，根据类别走不同流程
    public static final String LINKAGE_SUN_TIME_START = "linkage_sun_time_start"; //日出事件UI持有数据，下次编辑使用
    public static final String LINKAGE_SUN_TIME_END = "linkage_sun_time_end"; //日落事件UI持有数据，下次编辑使用
    public static final String PASSWORD_TYPE = "password_type"; //密码框起始事件，0 起始事件不做任何处理  1 http事件 2 整体数据上报事件
    /**
     * The four dialog codes run 0 to 3 without repeats.
     */
    public static final int PASSWORD_DIALOG_OPERATOR_NOTHING = 0; //密码框起始事件，0 起始事件不做任何处理
    public static final int PASSWORD_DIALOG_OPERATOR_HTTPACTION = 1; //密码框起始事件，1 http事件
    public static final int PASSWORD_DIALOG_OPERATOR_ACTIVITY = 2; //密码框起始事件，2 整体数据上报事件
    public static final int PASSWORD_DIALOG_OPERATOR_SHOWPOPUP = 3; //密码框起始事件，3 显示右上角弹框
    public static final String PASSWORD_PAGE_TYPE = "password_page_type"; //密码输入框判断密码类型，区分输入验证密码是谁的密码

    public static final String BINDING_DEVICE_ACTION = "binding_action";
    public static final String BINDING_DEVICE_OPEN_AUTO = "binding_action_AUTO";
    public static final String BINDING_DEVICE_STATUS = "binding_status";
    public static final String BINDING_DEVICE_KEY = "binding_key";
    public static final String BINDING_DEVICE_DELETENO = "binding_delete_no";
    public static final String BINDING_DEVICE_TYPE = "binding_type";
    public static final String PANEL_BIND_BACK = "panel_bind_back";
    /**
     * S3W is 29, the only number between S6TC at 28 and YSV_010A at 30, so it fits the model code
     * sequence declared further down even though it sits here.
     */
    public static final int S3W = 29;
    /*联动播放类型*/
    public static final String LINKAGE_TYPE = "linkage_type";
    /*绑定的结果  每个面板 或开关 的 指令+按钮+动作 */
    public static final String LINKAGE_VALUE = "linkage_value";
    /*指定面板或者开关*/
    public static final String LINKAGE_TIME = "linkage_time";
    /*接收指令*/
    public static final String LINKAGE_REMINDER = "linkage_reminder";
    /*接收指令*/
    public static final String LINKAGE_REMINDERS = "linkage_reminders";
    /*是否手动输入*/
    public static final String IS_MANUAL_INPUT = "is_manual_input";
    /*LinkageBindPanelSetFragment 面板名称 */
    public static final String MB_PANEL = "mb_panel";
    /*LinkageBindPanelSetFragment 面板路数 */
    public static final String MB_PANEL_ROUTE_NUM = "mb_panel_route_num";
    /*LinkageBindPanelSetFragment 绑定的类型判断 */
    public static final String MB_BOUND_TYPE = "mb_bound_type";
    /*LinkageBindPanelSetFragment 绑定的面板型号 */
    public static final String MB_PANEL_TYPE_NAME = "mb_panel_type_name";
    /*LinkageBindPanelSetFragment 联动中的定位部分判断 */
    public static final String LINKAGE_ADD_CONDITION_CONTAIN_LOCATION = "linkage_add_condition_contain_location";
    /*添加条件中是否包含锁 */
    public static final String LINKAGE_ADD_CONDITION_CONTAIN_LOCK = "linkage_add_condition_contain_lock";
    /*添加条件中是否显示按钮 用于开关控制开关控制*/
    public static final String LINKAGE_ADD_CONDITION_SHOW_SWITCHBINDING = "linkage_add_condition_show_switch_binding";
    /*添加条件中判断 联动接收的是否定时*/
    public static final String LINKAGE_SUN_TIME = "linkage_sun_time";
    /*按钮和所选开关的区分*/
    public static final String LINKAGE_NO = "linkage_no";
    /**
     * 楼宇对讲获取主机SIP服务器的类型值
     */
    public static final String K8 = "k8";
    /*联动 场景  部分根据房间搜索的场景 */
    public static final String LINKAGE_BELONG_NO = "linkage_belong_no";

    // 账号、房屋
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_ID = "account_id";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PASSWORD = "user_password";
    public static final String GUEST_ACCOUNT = "guest-user";
    public static final String GUEST_PASSWORD = "GUEST_PASSWORD_PLACEHOLDER";
    public static final String HOME_ID = "home_id";
    public static final String HOUSE_NAME = "house_name";
    public static final String HOUSE_CHART_SET = "house_chart_set";
    /**
     * HOME_IMAGE_BEFORE_STR and SMALL_IMAGE_TAIL are independent literals that are joined onto
     * other text. Neither one contains a path separator.
     */
    public static final String HOME_IMAGE_BEFORE_STR = "ads_";
    public static final String SMALL_IMAGE_TAIL = "@25p";

    // 验证码类型
    public static final String CAPTCHA_TYPE_REGISTER = "0";
    /**
     * The captcha codes run "1" to "4" after CAPTCHA_TYPE_REGISTER "0". They are text, so they are
     * compared with equals and not as numbers.
     */
    public static final String CAPTCHA_TYPE_RESETPASSWORD_USER = "1";
    public static final String CAPTCHA_TYPE_RESETPASSWORD_SYSTEM = "2";
    public static final String CAPTCHA_TYPE_TRANSFER = "3";
    public static final String CAPTCHA_TYPE_TRIAL_ACCOUNT_CHECK = "4";

    // 请求码
    public static final int ADD_DEVICE_REQUEST_CODE = 1342;
    /**
     * The request codes 1342, 2312 and 1 are distinct positive ints, so results for the
     * add-device, color and file-choice requests can be told apart.
     */
    public static final int SET_COLOR_REQUEST_CODE = 2312;
    public static final int REQUEST_CODE_CHOOSE_FILE = 1;
    /**
     * The value 1 equals Activity.RESULT_FIRST_USER and differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so it marks its own outcome.
     */
    public static final int RESULT_CODE_CHOOSE_FILE = 1;
    public static final String FILE_TO_SEND = "FilePath";

    // 协调器
    public static final String COORDSETTING = "coordsetting";
    public static final String DELONG_COORDINATOR = "belong_coordinator";
    /**
     * The coordinator codes 0 to 2 are ints distinct from the COORDINATOR and DELONG_COORDINATOR
     * string keys.
     */
    public static final int COOR_AIR_SWITCH = 0;
    public static final int COOR_RELAY = 1;
    public static final int COOR_DIMMING = 2;
    public static final String URL_ADD_COO = "http://app-image.example/controller/NetWorkConfig/";

    public static final String BLUETOOTH_NAME = "TelsaNex_BTLock";
    /**
     * This is six characters of literal text, "<", "0", "x", "0", "d" and ">", not the
     * carriage-return character that the AT commands use as "\r".
     */
    public static final String ENTER = "<0x0d>";
    public static final String KEY_NO = "key_no";

    public static final String DATA = "data";
    public static final String DELETE = "delete";
    public static final String EDIT_NAME = "edit_name";
    public static final String DEVICE_CMDS_RESULT = "device_cmds_result";
    public static final String DEVICE_FEED_ID = "device_feed_id";
    public static final String DEVICE_GROUP = "device_group";
    public static final String MSG_SEARCH_ROOM_NO = "search_room_no";
    public static final String PATTERN_ITEM_NUMBER = "pattern_item_number";
    public static final String PATTERN_LINKAGE_NUMBER = "pattern_linkage_number";
    public static final String TEMPLATE_GROUP = "template_group";
    public static final String TIMING_SETTINGS = "timeSettings";
    public static final String TV_STUDY_MODE = "tv_study_mode";
    public static final String SCAN_RESULT = "scan_result";
    public static final String SYNC_STATE = "sync_state";
    public static final String UICUSTOM_DATA = "uicustom_data";
    public static final String R_SERIES_SETTING_INFO_BODY = "r_series_setting_info_body";
    public static final String NEED_UPDATA = "needUpdata";
    public static final String IS_NEED_SHOW_CHANGE_DIALOG = "is_need_show_change_dialog";
    public static final String IS_SHOW_ALERT = "isShowAlert";
    public static final String IS_XIAO_ZHI = "is_xiao_zhi";
    public static final String SHOW_TEMPERATURE = "showTemperature";
    public static final String SHOW_TIME = "showTime";
    public static final String WIFI_LIST_DATA = "wifi_list_data";
    public static final String WIFI_LIST_SELECTED = "wifi_list_selected";

    /**
     * Same values as NAMELESS_HEADER_ID (10000) and NAMELESS_FLOOR (999).
     */
    public static final int HEADER_ID_NAMELESS = 10000;
    public static final int NAMELESS_FLOOR_FLOORPLAN = 999;

    // 分享
    public static final String SHARE_INFO = "shareInfo";
    public static final String SHARE_INFO_LIST = "shareInfoList";
    public static final String SHARE_LINK = "shareLink";
    public static final String SHARE_TIME = "share_time";
    public static final String SHARE_TYPE = "share_type";
    /**
     * SHARE_TYPE is a key, while SHARE_TYPE_WX is a value-like string with a different word style
     * ("shareType"). They never compare equal.
     */
    public static final String SHARE_TYPE_WX = "shareType_wx";

    // 萤石
    public static final String YS_DEVICE = "ys_device";
    public static final String YS_B_DEVICE = "ys_b_device";
    public static final String YS_C_DEVICE = "ys_c_device";
    public static final String YS_MULTI = "ys_multi";
    public static final String YS_CALENDAR = "ys_calendar";
    public static final String YS_CALENDAR_FILE = "ys_calendar_file";
    public static final String YS_VERIFY_CODE = "ys_verify_code";

    // 类型
    public static final int TYPE_DEVICE = 0;
    /**
     * TYPE_ROOM 1 and TYPE_FLOOR 2 share values with TYPE_DAY 1 and TYPE_MONTH 2 below. An int
     * alone cannot show which of the two groups it belongs to.
     */
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_FLOOR = 2;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_YEAR = 3;
    /**
     * TYPE_WEEK is 5, and 4 is not used in this group.
     */
    public static final int TYPE_WEEK = 5;

    // 设备型号
    public static final int ENVIRONMENTAL_SENSOR = 3;
    public static final int X_SERIES = 4;
    /**
     * The model codes here, plus S3W, are all distinct, running 3, 4, 7, 8, then 10 to 32 and a
     * few higher values, so a switch over them has no duplicate labels.
     */
    public static final int YINSHI_MACHINE = 7;
    public static final int EDGE_HOST = 8;
    public static final int P9S = 10;
    public static final int P8 = 11;
    public static final int P8S = 12;
    public static final int P8Pro = 13;
    public static final int P16 = 14;
    public static final int P16S = 15;
    public static final int P4DS = 16;
    public static final int P8DS = 17;
    public static final int R7 = 18;
    public static final int R8 = 19;
    public static final int R8_add = 20;
    public static final int R8Pro = 21;
    public static final int R8Pro_add = 22;
    public static final int X = 23;
    public static final int H = 24;
    public static final int THDN = 25;
    public static final int XPro = 26;
    public static final int HPro = 27;
    public static final int S6TC = 28;
    public static final int YSV_010A = 30;
    public static final int ZHINENG = 31;
    public static final int JD_IOT = 32;
    /**
     * The 70 to 72 codes are kept separate from the 28 to 30 range used by S6TC, S3W and YSV_010A,
     * so each has its own label.
     */
    public static final int YINSHI_MACHINE_S6TC = 70;
    public static final int YINSHI_MACHINE_S3W = 71;
    public static final int YINSHI_MACHINE_YSV = 72;
    /**
     * 105 and 106 are the highest model codes here.
     */
    public static final int XIAOBAI_MACHINE = 105;
    public static final int APPLE_MACHINE = 106;

    // 绑定类型
    public static final String bindingTypeT1 = "T0001";
    /**
     * The binding codes are zero-padded four-digit strings, so "T0002" must match exactly. "T2"
     * would not match.
     */
    public static final String bindingTypeT2 = "T0002";
    public static final String bindingTypeT3 = "T0003";

    /**
     * Static and not final, with no initializer, so this field is null until some code assigns it.
     * All code in the process shares the one reference.
     */
    public static List<TbDevice> mDeviceList;
    /**
     * A separate field from mDeviceList. Reassigning one leaves the other unchanged, but if both
     * refer to the same List object, a change made through either shows in both.
     */
    public static List<TbDevice> mDeviceListUserSelected;

}
