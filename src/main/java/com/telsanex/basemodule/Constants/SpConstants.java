/*
 * Defines the string constants the app passes around as names and keys. It groups them into two
 * source-only annotation types, SPName and SPKey, whose @StringDef lists tell lint which of these
 * constants a parameter carrying either annotation may take. Many constants come in pairs, an
 * X_KEY string and an X_NAME string sharing a stem. Both annotations list members of both halves,
 * so neither annotation on its own separates names from keys. Next to the constants sits one
 * mutable field, the volatile flag initFirstSubPage: shared static state where a write on one
 * thread is seen by reads on other threads.
 */
package com.telsanex.basemodule.Constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All members are static, so callers reach them as SpConstants.X and never need an instance. Each
 * field is a static final String set from a literal, which makes it a compile-time constant. javac
 * copies the text into every class that uses it, so a changed value reaches another module only
 * after that module is recompiled.
 */
public class SpConstants {

    /**
     * Marks a String parameter, field or return value as taking one of the constants listed below.
     * With SOURCE retention the annotation is gone after compilation, so the check happens only in
     * lint and the IDE. At runtime an annotated parameter still accepts any String, including ones
     * not in this list.
     */
    @StringDef({
            // Each entry must be a compile-time constant String, which is why every value below is
            // a plain literal. A new constant is accepted at an @SPName site only after it is
            // added here. Entries that appear more than once, such as YS_CODE_NAME, GENERAL or
            // COLOR, change nothing, since only membership counts.
            ACTIONBAR_BACKGROUND,
            BUTTON_BACKGROUND,
            TAB_BAR_SELECTED_COLOR,
            RADIO_BUTTON_COLOR,
            ACTIONBAR_TEXT_COLOR,
            SWITCH_BACKGROUND,
            INTELLIGENCE_GUIDE_NAME,
            FIRST_OPEN_PAGE,
            HOME_PAGE,
            HOME_SUB_PAGE,
            HOME_SUB_PAGE_VALUE,
            DYNAMIC_PICTURE_STATE,
            DEVICE_ID,
            IS_CANCEL_DYNAMICBACKGROUND_DIALOG,
            COORDINATOR_STATE,
            FLOOR_HIDE_STATE,
            FLOOR_PLAN_SET_PROMPT_STATE,
            DEFAULT_HOME_IMAGE_NAME,
            DEFAULT_ROOM_IMAGE_NAME,
            LOCAL_HOME_IMAGE_NAME,
            LOCAL_ROOM_IMAGE_NAME,
            LOCAL_NOTE_NAME,
            DEVICE_SORTING_NAME,
            DEVICE_SHOWING_NAME,
            GUIDE_PAGE_NAME,
            FIRST_START_NAME,
            APP_VERSION_NAME,
            DEFAULT_COLOR_NAME,
            LOCAL_COLOR_NAME,
            GUEST_ACCOUNT_NAME,
            COORDINATOR_TERMINAL_NAME,
            COORDINATOR_ADD_ROOM_NAME,
            YS_C_SETTING_NAME,
            YS_C_COOR_SETTING_NAME,
            COORDINATOR_MB_UPDATE_NAME,
            COORDINATOR_ADD_COOR_DEVICE_NAME,
            COORDINATOR_DATA_SYNC_NAME,
            COORDINATOR_SYNC_NAME,
            COORDINATOR_ADD_QUICK_ROOM_NAME,
            COORDINATOR_SETTING_TERMINAL_NAME,
            COORDINATOR_DATA_SYNC_SEQ_NAME,
            FLOOR_COUNT_NAME,
            CURRENT_HOUSE_NAME,
            SWITCH_HOUSE_NAME,
            ACCESS_TOKEN_NAME,
            LOCK_NAME,
            PASSWORD_NAME,
            REFRESH_NAME,
            USERNAME_NAME,
            WIFI_NAME,
            IS_FINGER_LOCK_NAME,
            WRONG_TIMES_NAME,
            IS_GUEST_USER_NAME,
            GUEST_RECORD_NAME,
            PRIVACY_POLICY_NAME,
            YS_CODE_NAME,
            ADD_TYPE_NAME,
            LOCATIONINFO,
            AUDIO,
            VIBRATION,
            VOICE,
            CLOUD_VOICE_GRAMMAR_NAME,
            LOCAL_VOICE_GRAMMAR_NAME,
            VOICE_GRAMMAR_ID_NAME,
            LOCAL_FIND_NAME,
            DEFAULT_FIND_NAME,
            STUDY_MODE_TIP_NOT_SHOW_KEY_NAME,
            AUTOMATIC_DEVICE_GENERATION_CURRENT_VERSION,
            GENERAL,
            IS_ORDINARY_MEMBER_NAME,
            IS_TRANSFER_NAME,
            IS_TRANSFER_SHOW_NAME,
            COLOR,
            PWDSTR,
            ACCOUNTSTR,
            SPLASH_IMAGE_URL,
            APP_NEED_UPDATE_NAME,
            DEFAULT_COLOR_KEY,
            LOCAL_COLOR_KEY,
            BINDING_PHONE,
            FLOOR_COUNT_KEY,
            CURRENT_HOUSE_KEY,
            SWITCH_HOUSE_KEY,
            ACCESS_TOKEN_KEY,
            LOCK_KEY,
            PASSWORD_KEY,
            REFRESH_KEY,
            USERNAME_KEY,
            WIFI_KEY,
            VIRTUAL_ACCOUNT,
            VIRTUAL_VIRFY_CODE,
            BINDPHONETRANS_KEY,
            IS_FINGER_LOCK_KEY,
            WRONG_TIMES_KEY,
            IS_GUEST_USER_KEY,
            GUEST_RECORD_KEY,
            PRIVACY_POLICY_KEY,
            YS_CODE_NAME,
            ADD_TYPE_NAME,
            DEVICE_SORTING_KEY,
            DEVICE_SHOWING_KEY,
            GUIDE_PAGE_KEY,
            FIRST_START_KEY,
            APP_VERSION_KEY,
            LOCAL_HOME_IMAGE_KEY,
            LOCAL_ROOM_IMAGE_KEY,
            LOCAL_NOTE_KEY,
            DEFAULT_HOME_IMAGE_KEY,
            DEFAULT_ROOM_IMAGE_KEY,
            YS_ACCESS_TOKEN,
            DYNAMIC_PICTURE_USED_KEY,
            DYNAMIC_PICTURE_USED_NAME,
            COORDINATOR_TERMINAL_KEY,
            COORDINATOR_ADD_ROOM_KEY,
            YS_C_SETTING_KEY,
            YS_C_COOR_SETTING_KEY,
            COORDINATOR_MB_UPDATE_KEY,
            COORDINATOR_ADD_COOR_DEVICE_KEY,
            COORDINATOR_DATA_SYNC_KEY,
            COORDINATOR_SYNC_KEY,
            COORDINATOR_ADD_QUICK_ROOM_KEY,
            COORDINATOR_SETTING_TERMINAL_KEY,
            COORDINATOR_DATA_SYNC_SEQ_KEY,
            VOICE_GRAMMAR_ID_KEY,
            CLOUD_VOICE_GRAMMAR_KEY,
            LOCAL_VOICE_GRAMMAR_KEY,
            LOCAL_FIND_KEY,
            DEFAULT_FIND_KEY,
            IS_TRANSFER_KEY,
            IS_TRANSFER_SHOW_KEY,
            STUDY_MODE_TIP_NOT_SHOW_KEY,
            ACCOUNT_SWITCH_KEY,
            VIRTUALACCOUNT_KEY,
            BINDPHONETRANS_KEY,
            VIRTUALVIRFYCODE_KEY,
            VIRTUAL_VIRFY_CODE,
            IS_ORDINARY_MEMBER_KEY,
            SPLASH_IMAGE_URL_KEY,
            APP_NEED_UPDATE_KEY,
            APP_CURRENT_DATE,
            APP_CURRENT_DATE_KEY,
            ALI_NOTICE_KEY,
            ALI_NOTICE_NAME,
            DEFAULT_HOME_IMAGE_NAME,
            DEFAULT_ROOM_IMAGE_NAME,
            LOCAL_HOME_IMAGE_NAME,
            LOCAL_ROOM_IMAGE_NAME,
            LOCAL_NOTE_NAME,
            GENERAL,
            IS_ORDINARY_MEMBER_NAME,
            IS_TRANSFER_NAME,
            IS_TRANSFER_SHOW_NAME,
            COLOR,
            LATITUDE,
            LONGITUDE,
            SUNRISETIME,
            SUNSETTIME,
            END_X,
            END_Y,
            FLOOR_HIDE_STATE,
            FLOOR_PLAN_SET_PROMPT_STATE,
            GUEST_ACCOUNT_NAME,
            SPLASH_NAVIGATE_IMAGE_URL_NAME,
            SPLASH_NAVIGATE_IMAGE_URL_KEY,
            PAUSE_FENCE_LOCATION_NAME,
            PAUSE_FENCE_LOCATION_KEY

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SPName {
    }

    /**
     * Same kind of source-only check as SPName, used where a key string is expected. Its list also
     * carries NAME constants, so it accepts those as well.
     */
    @StringDef({
            // This list matches the SPName list except that it leaves out APP_NEED_UPDATE_NAME,
            // APP_NEED_UPDATE_KEY and both SPLASH_NAVIGATE_IMAGE_URL constants. Passing one of
            // those four where @SPKey is declared is flagged by lint, while @SPName accepts them.
            ACTIONBAR_BACKGROUND,
            BUTTON_BACKGROUND,
            TAB_BAR_SELECTED_COLOR,
            RADIO_BUTTON_COLOR,
            ACTIONBAR_TEXT_COLOR,
            SWITCH_BACKGROUND,
            INTELLIGENCE_GUIDE_NAME,
            FIRST_OPEN_PAGE,
            HOME_PAGE,
            HOME_SUB_PAGE,
            HOME_SUB_PAGE_VALUE,
            DYNAMIC_PICTURE_STATE,
            DEVICE_ID,
            IS_CANCEL_DYNAMICBACKGROUND_DIALOG,
            COORDINATOR_STATE,
            FLOOR_HIDE_STATE,
            FLOOR_PLAN_SET_PROMPT_STATE,
            DEFAULT_HOME_IMAGE_NAME,
            DEFAULT_ROOM_IMAGE_NAME,
            LOCAL_HOME_IMAGE_NAME,
            LOCAL_ROOM_IMAGE_NAME,
            LOCAL_NOTE_NAME,
            DEVICE_SORTING_NAME,
            DEVICE_SHOWING_NAME,
            GUIDE_PAGE_NAME,
            FIRST_START_NAME,
            APP_VERSION_NAME,
            DEFAULT_COLOR_NAME,
            LOCAL_COLOR_NAME,
            GUEST_ACCOUNT_NAME,
            COORDINATOR_TERMINAL_NAME,
            COORDINATOR_ADD_ROOM_NAME,
            YS_C_SETTING_NAME,
            YS_C_COOR_SETTING_NAME,
            COORDINATOR_MB_UPDATE_NAME,
            COORDINATOR_ADD_COOR_DEVICE_NAME,
            COORDINATOR_DATA_SYNC_NAME,
            COORDINATOR_SYNC_NAME,
            COORDINATOR_ADD_QUICK_ROOM_NAME,
            COORDINATOR_SETTING_TERMINAL_NAME,
            COORDINATOR_DATA_SYNC_SEQ_NAME,
            FLOOR_COUNT_NAME,
            CURRENT_HOUSE_NAME,
            SWITCH_HOUSE_NAME,
            ACCESS_TOKEN_NAME,
            LOCK_NAME,
            PASSWORD_NAME,
            REFRESH_NAME,
            USERNAME_NAME,
            WIFI_NAME,
            IS_FINGER_LOCK_NAME,
            WRONG_TIMES_NAME,
            IS_GUEST_USER_NAME,
            GUEST_RECORD_NAME,
            PRIVACY_POLICY_NAME,
            YS_CODE_NAME,
            ADD_TYPE_NAME,
            LOCATIONINFO,
            AUDIO,
            VIBRATION,
            VOICE,
            CLOUD_VOICE_GRAMMAR_NAME,
            LOCAL_VOICE_GRAMMAR_NAME,
            VOICE_GRAMMAR_ID_NAME,
            LOCAL_FIND_NAME,
            DEFAULT_FIND_NAME,
            STUDY_MODE_TIP_NOT_SHOW_KEY_NAME,
            AUTOMATIC_DEVICE_GENERATION_CURRENT_VERSION,
            GENERAL,
            IS_ORDINARY_MEMBER_NAME,
            IS_TRANSFER_NAME,
            IS_TRANSFER_SHOW_NAME,
            COLOR,
            PWDSTR,
            ACCOUNTSTR,
            SPLASH_IMAGE_URL,
            DEFAULT_COLOR_KEY,
            LOCAL_COLOR_KEY,
            BINDING_PHONE,
            FLOOR_COUNT_KEY,
            CURRENT_HOUSE_KEY,
            SWITCH_HOUSE_KEY,
            ACCESS_TOKEN_KEY,
            LOCK_KEY,
            PASSWORD_KEY,
            REFRESH_KEY,
            USERNAME_KEY,
            WIFI_KEY,
            VIRTUAL_ACCOUNT,
            VIRTUAL_VIRFY_CODE,
            BINDPHONETRANS_KEY,
            IS_FINGER_LOCK_KEY,
            WRONG_TIMES_KEY,
            IS_GUEST_USER_KEY,
            GUEST_RECORD_KEY,
            PRIVACY_POLICY_KEY,
            YS_CODE_NAME,
            ADD_TYPE_NAME,
            DEVICE_SORTING_KEY,
            DEVICE_SHOWING_KEY,
            GUIDE_PAGE_KEY,
            FIRST_START_KEY,
            APP_VERSION_KEY,
            LOCAL_HOME_IMAGE_KEY,
            LOCAL_ROOM_IMAGE_KEY,
            LOCAL_NOTE_KEY,
            DEFAULT_HOME_IMAGE_KEY,
            DEFAULT_ROOM_IMAGE_KEY,
            YS_ACCESS_TOKEN,
            DYNAMIC_PICTURE_USED_KEY,
            DYNAMIC_PICTURE_USED_NAME,
            COORDINATOR_TERMINAL_KEY,
            COORDINATOR_ADD_ROOM_KEY,
            YS_C_SETTING_KEY,
            YS_C_COOR_SETTING_KEY,
            COORDINATOR_MB_UPDATE_KEY,
            COORDINATOR_ADD_COOR_DEVICE_KEY,
            COORDINATOR_DATA_SYNC_KEY,
            COORDINATOR_SYNC_KEY,
            COORDINATOR_ADD_QUICK_ROOM_KEY,
            COORDINATOR_SETTING_TERMINAL_KEY,
            COORDINATOR_DATA_SYNC_SEQ_KEY,
            VOICE_GRAMMAR_ID_KEY,
            CLOUD_VOICE_GRAMMAR_KEY,
            LOCAL_VOICE_GRAMMAR_KEY,
            LOCAL_FIND_KEY,
            DEFAULT_FIND_KEY,
            IS_TRANSFER_KEY,
            IS_TRANSFER_SHOW_KEY,
            STUDY_MODE_TIP_NOT_SHOW_KEY,
            ACCOUNT_SWITCH_KEY,
            VIRTUALACCOUNT_KEY,
            BINDPHONETRANS_KEY,
            VIRTUALVIRFYCODE_KEY,
            VIRTUAL_VIRFY_CODE,
            IS_ORDINARY_MEMBER_KEY,
            SPLASH_IMAGE_URL_KEY,
            APP_CURRENT_DATE,
            APP_CURRENT_DATE_KEY,
            ALI_NOTICE_KEY,
            ALI_NOTICE_NAME,
            DEFAULT_HOME_IMAGE_NAME,
            DEFAULT_ROOM_IMAGE_NAME,
            LOCAL_HOME_IMAGE_NAME,
            LOCAL_ROOM_IMAGE_NAME,
            LOCAL_NOTE_NAME,
            GENERAL,
            IS_ORDINARY_MEMBER_NAME,
            IS_TRANSFER_NAME,
            IS_TRANSFER_SHOW_NAME,
            COLOR,
            LATITUDE,
            LONGITUDE,
            SUNRISETIME,
            SUNSETTIME,
            END_X,
            END_Y,
            FLOOR_HIDE_STATE,
            FLOOR_PLAN_SET_PROMPT_STATE,
            GUEST_ACCOUNT_NAME,
            PAUSE_FENCE_LOCATION_NAME,
            PAUSE_FENCE_LOCATION_KEY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SPKey {
    }

    // 界面颜色配置
    public static final String ACTIONBAR_BACKGROUND = "action_bar_background";
    /**
     * Like ACTIONBAR_BACKGROUND above, this colour string has no KEY/NAME partner and sits near
     * the top of both annotation lists, so either annotation accepts it.
     */
    public static final String ACTIONBAR_TEXT_COLOR = "action_bar_text_color";
    /**
     * The button, radio button, switch and tab bar colour strings follow the same pattern: single
     * lower-case snake_case literals listed in both annotations.
     */
    public static final String BUTTON_BACKGROUND = "button_background";
    public static final String RADIO_BUTTON_COLOR = "radio_button_color";
    public static final String SWITCH_BACKGROUND = "switch_background";
    /**
     * String equality is case-sensitive, so code that retypes one of these texts by hand has to
     * match the exact spelling; using the constant avoids that.
     */
    public static final String TAB_BAR_SELECTED_COLOR = "tab_bar_selected_color";

    /*
     * 首页类型(经典首页,图标首页)
     * */
    public static final String FIRST_OPEN_PAGE = "first_open_page";

    /**
     * Appears twice in each annotation list, once among the early entries and once in the trailing
     * block; the repetition does not widen what is accepted.
     */
    public static final String GENERAL = "general";

    /*
    * 场景配置标签
    * */
    public static final String COLOR = "color";

    //坐标
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * SUNSETTIME below and LOCATIONINFO also use camelCase literals, unlike the snake_case used by
     * most other values here. Matching them needs the exact capitalisation.
     */
    public static final String SUNRISETIME = "sunRiseTime";
    public static final String SUNSETTIME = "sunSetTime";
    /**
     * END_X and END_Y form a plain pair without KEY/NAME suffixes, and both are listed in SPName
     * and SPKey.
     */
    public static final String END_X ="end_x";
    public static final String END_Y ="end_y";
    /**
     * In both annotation lists this entry sits next to AUDIO, VIBRATION and VOICE rather than
     * beside the coordinate strings; list order has no effect on the check.
     */
    public static final String LOCATIONINFO="locationInfo";

    //首页类型(经典首页,图标首页)
    public static final String HOME_PAGE = "home_page";

    //首页二级页面名称
    public static final String HOME_SUB_PAGE = "home_sub_page";
    //首页二级页面名称数值
    public static final String HOME_SUB_PAGE_VALUE = "home_sub_page_value";
    // 动态图片状态
    public static final String DYNAMIC_PICTURE_STATE = "dynamic_picture_state";
    // 设备ID
    public static final String DEVICE_ID = "device_id";
    // 动态图片是否被取消
    public static final String IS_CANCEL_DYNAMICBACKGROUND_DIALOG = "";

    // 协调器状态
    public static final String COORDINATOR_STATE = "coordinator_state";

    // 隐藏平面图按钮
    public static final String FLOOR_HIDE_STATE = "floor_hide_note";

    // 楼层平面图是否设置平面
    public static final String FLOOR_PLAN_SET_PROMPT_STATE = "floor_plan_set_note";

    /*
     * 游客账号
     * */
    public static final String GUEST_ACCOUNT_KEY = "guest_account_key";
    public static final String GUEST_ACCOUNT_NAME = "guest_account_name";

    /*
     * 操作模式提示不再显示
     * */
    public static final String STUDY_MODE_TIP_NOT_SHOW_KEY = "study_mode_tip_not_show_key";
    /**
     * The literal ends in _key_name, so it differs from STUDY_MODE_TIP_NOT_SHOW_KEY only by the
     * trailing _name. Both strings are in each list.
     */
    public static final String STUDY_MODE_TIP_NOT_SHOW_KEY_NAME = "study_mode_tip_not_show_key_name";

    public static final String PAUSE_FENCE_LOCATION_KEY = "pause_fence_location_key";
    /**
     * Like its KEY partner, this value is accepted by SPName and SPKey alike.
     */
    public static final String PAUSE_FENCE_LOCATION_NAME = "pause_fence_location_name";


    /**
     * 背景图片
     */
    //保存网络版本默认背景的key
    public static final String DEFAULT_HOME_IMAGE_KEY = "default_home_image_key";
    //保存网络版本默认背景的name
    public static final String DEFAULT_HOME_IMAGE_NAME = "default_home_image_name";
    //保存网络版本房间背景的key
    public static final String DEFAULT_ROOM_IMAGE_KEY = "default_room_image_key";
    //保存网络版本房间背景的name
    public static final String DEFAULT_ROOM_IMAGE_NAME = "default_room_image_name";
    //保存本地版本默认背景的key
    public static final String LOCAL_HOME_IMAGE_KEY = "local_home_image_key";
    //保存本地版本默认背景的name
    public static final String LOCAL_HOME_IMAGE_NAME = "local_home_image_name";
    //保存房间本地背景的key
    public static final String LOCAL_ROOM_IMAGE_KEY = "local_room_image_key";
    //保存房间本地背景的name
    public static final String LOCAL_ROOM_IMAGE_NAME = "local_room_image_name";
    //保存本地版本默认设备头像的key
    public static final String LOCAL_NOTE_KEY = "local_note_key";
    //保存本地版本默认设备头像的name
    public static final String LOCAL_NOTE_NAME = "local_note_name";

    /*
     * 阿里推送
     *
     * */
    public static final String ALI_NOTICE_KEY = "ali_notice_key";
    /**
     * Both halves of this pair appear in both annotation lists, near APP_CURRENT_DATE rather than
     * in the first block.
     */
    public static final String ALI_NOTICE_NAME = "ali_notice_name";

    /**
     * 设备列表操作
     */
    //设备名字排序规则(默认从小到大,可修改)
    public static final String DEVICE_SORTING_KEY = "device_sorting_key";
    /**
     * The NAME half sits in the early block of each list, while DEVICE_SORTING_KEY sits further
     * down. The halves of a pair are entered separately, so adding or removing a pair means
     * editing two places in each of the two lists.
     */
    public static final String DEVICE_SORTING_NAME = "device_sorting_name";
    //设备显示隐藏
    public static final String DEVICE_SHOWING_KEY = "device_showing_key";
    /**
     * Listed in both annotations alongside DEVICE_SORTING_NAME.
     */
    public static final String DEVICE_SHOWING_NAME = "device_showing_name";

    /**
     * 智能引导相关
     */
    public static final String GUIDE_PAGE_KEY = "guide_page_key";
    /**
     * The literal reads guilde_page_name, so it does not match the field name letter for letter.
     * Anything that compares by value follows the literal. Changing it changes the string every
     * caller sees at once, after recompilation.
     */
    public static final String GUIDE_PAGE_NAME = "guilde_page_name";
    /**
     * This key is in neither annotation list, although INTELLIGENCE_GUIDE_NAME on the next line is
     * in both.
     */
    public static final String INTELLIGENCE_GUIDE_KEY = "intelligence_guide_key";
    /**
     * Listed near the top of both annotations, next to the interface colour strings.
     */
    public static final String INTELLIGENCE_GUIDE_NAME = "intelligence_guide_name";

    /*
     * APP引导页面
     * */
    public static final String FIRST_START_KEY = "first_start_key";
    /**
     * Both halves of the first-start pair are in SPName and SPKey.
     */
    public static final String FIRST_START_NAME = "first_start_name";

    /*
     * APP本地存储版本号
     * */
    public static final String APP_VERSION_KEY = "app_version_key";
    /**
     * The app-version pair follows the same stem_key / stem_name pattern and is listed in both
     * annotations.
     */
    public static final String APP_VERSION_NAME = "app_version_name";

    /**
     * 自定义用户界面
     */
    //保存网络版本用户界面自定义颜色(默认)的key
    public static final String DEFAULT_COLOR_KEY = "default_color_key";
    //保存网络版本用户界面自定义颜色(默认)的name
    public static final String DEFAULT_COLOR_NAME = "default_color_name";
    //保存本地版本用户界面自定义颜色的key
    public static final String LOCAL_COLOR_KEY = "local_color_key";
    //保存本地版本用户界面自定义颜色的name
    public static final String LOCAL_COLOR_NAME = "local_color_name";

    //绑定手机
    public static final String BINDING_PHONE = "binding_phone";

    /*
     * 当前楼层
     */
    public static final String FLOOR_COUNT_KEY = "floor_count_key";
    /**
     * Part of the floor, current-house and switch-house trio of pairs; all six strings are in both
     * annotation lists.
     */
    public static final String FLOOR_COUNT_NAME = "floor_count_name";

    /*
     * 当前房屋
     */
    public static final String CURRENT_HOUSE_KEY = "current_house_key";
    /**
     * Shares the current_house stem with CURRENT_HOUSE_KEY; only the suffix tells the two apart.
     */
    public static final String CURRENT_HOUSE_NAME = "current_house_name";

    /*
     * 切换房屋
     */
    public static final String SWITCH_HOUSE_KEY = "switch_house_key";
    /**
     * The switch-house pair uses a different stem from the current-house pair, so the two pairs
     * are separate strings.
     */
    public static final String SWITCH_HOUSE_NAME = "switch_house_name";


    /*
     * 账号
     */
    public static final String ACCOUNTSTR= "accountStr";
    /*
     * 密码
     */
    public static final String PWDSTR= "pwdStr";

    /***********************************
     * 扫描二维码绑定网关界面
     ***********************************/
    //终端之间旧版本同步界面之间传值进入
    public static final String COORDINATOR_TERMINAL_KEY = "coordinator_terminal_key";
    /**
     * This pair and the ten pairs below it all follow the stem_key / stem_name pattern. All
     * twenty-two strings appear in both annotation lists.
     */
    public static final String COORDINATOR_TERMINAL_NAME = "coordinator_terminal_name";
    //添加房间的key
    public static final String COORDINATOR_ADD_ROOM_KEY = "coordinator_add_room_key";
    /**
     * The add-room and add-quick-room pairs are distinct strings; coordinator_add_room is not a
     * prefix of coordinator_add_quick_room.
     */
    public static final String COORDINATOR_ADD_ROOM_NAME = "coordinator_add_room_name";
    //C版本进入保存的key
    public static final String YS_C_SETTING_KEY = "ys_c_setting_key";
    /**
     * The YS_C names are used as they stand; their literals keep the same stem in lower case.
     */
    public static final String YS_C_SETTING_NAME = "ys_c_setting_name";
    //C版本大网关连接保存key
    public static final String YS_C_COOR_SETTING_KEY = "ys_c_coor_setting_key";
    /**
     * The coor variant differs from YS_C_SETTING only by the extra coor segment in the stem.
     */
    public static final String YS_C_COOR_SETTING_NAME = "ys_c_coor_setting_name";
    //网关升级key
    public static final String COORDINATOR_MB_UPDATE_KEY = "coordinator_mb_update_key";
    /**
     * The MB_UPDATE pair follows the same lower-case stem scheme as the rest of the block.
     */
    public static final String COORDINATOR_MB_UPDATE_NAME = "coordinator_mb_update_name";
    //添加主机保存key
    public static final String COORDINATOR_ADD_COOR_DEVICE_KEY = "coordinator_add_coor_device_key";
    /**
     * The literal repeats the field name in lower case, including both coor segments.
     */
    public static final String COORDINATOR_ADD_COOR_DEVICE_NAME = "coordinator_add_coor_device_name";
    //数据同步保存key
    public static final String COORDINATOR_DATA_SYNC_KEY = "coordinator_data_sync_key";
    /**
     * coordinator_data_sync_name is a prefix of coordinator_data_sync_seq_name further down. Code
     * that matched by prefix rather than whole-string equality would confuse the two.
     */
    public static final String COORDINATOR_DATA_SYNC_NAME = "coordinator_data_sync_name";
    //流程同步保存key
    public static final String COORDINATOR_SYNC_KEY = "coordinator_sync_key";
    /**
     * coordinator_sync_name is not a prefix of the data-sync strings, because data sits between
     * coordinator and sync there.
     */
    public static final String COORDINATOR_SYNC_NAME = "coordinator_sync_name";
    //快速创建房间保存key
    public static final String COORDINATOR_ADD_QUICK_ROOM_KEY = "coordinator_add_quick_room_key";
    /**
     * Listed in both annotations along with its KEY partner.
     */
    public static final String COORDINATOR_ADD_QUICK_ROOM_NAME = "coordinator_add_quick_room_name";
    //终端设置保存key
    public static final String COORDINATOR_SETTING_TERMINAL_KEY = "coordinator_setting_terminal_key";
    /**
     * The setting-terminal pair is separate from the terminal pair at the top of this block,
     * though both contain the word terminal.
     */
    public static final String COORDINATOR_SETTING_TERMINAL_NAME = "coordinator_setting_terminal_name";
    //终端之间数据同步保存key
    public static final String COORDINATOR_DATA_SYNC_SEQ_KEY = "coordinator_data_sync_seq_key";
    /**
     * The last pair of the coordinator block; both strings are in each annotation list.
     */
    public static final String COORDINATOR_DATA_SYNC_SEQ_NAME = "coordinator_data_sync_seq_name";

    //更换手机
    public static final String IS_TRANSFER_KEY = "is_transfer_key";
    /**
     * The transfer pair and the transfer-show pair below it differ only by the inserted show
     * segment.
     */
    public static final String IS_TRANSFER_NAME = "is_transfer_name";

    //更换手机显示
    public static final String IS_TRANSFER_SHOW_KEY = "is_transfer_show_key";
    /**
     * Both halves are in SPName and SPKey; the NAME half is listed twice in each.
     */
    public static final String IS_TRANSFER_SHOW_NAME = "is_transfer_show_name";

    //AccessToken
    public static final String YS_ACCESS_TOKEN = "ysAccessToken";


    //小憩模式
    public static final String DYNAMIC_PICTURE_USED_KEY = "dynamic_picture_used_key";
    /**
     * The NAME half sits just after DYNAMIC_PICTURE_USED_KEY in both lists, apart from
     * DYNAMIC_PICTURE_STATE near the top.
     */
    public static final String DYNAMIC_PICTURE_USED_NAME = "dynamic_picture_used_name";

    // 感应家居密码
    public static final String LOCK_KEY = "lock_key";
    /**
     * LOCK_NAME pairs with LOCK_KEY above; both are in each annotation list.
     */
    public static final String LOCK_NAME = "lock_name";
    /**
     * The password pair starts here; like the lock pair, it is listed in both annotations.
     */
    public static final String PASSWORD_KEY = "password_key";
    /**
     * Listed among the early entries of each annotation, next to LOCK_NAME.
     */
    public static final String PASSWORD_NAME = "password_name";
    // 感应家居用户名
    public static final String USERNAME_KEY = "username_key";
    /**
     * The username pair follows the same stem_key / stem_name pattern.
     */
    public static final String USERNAME_NAME = "username_name";
    // wi-fi
    public static final String WIFI_KEY = "wifi_key";
    /**
     * Both halves of the wifi pair are in each annotation list.
     */
    public static final String WIFI_NAME = "wifi_name";
    // token
    public static final String REFRESH_KEY = "refresh_key";
    /**
     * The refresh pair is a separate string pair from the access-token pair below it.
     */
    public static final String REFRESH_NAME = "refresh_name";
    // 感应家居链接令牌
    public static final String ACCESS_TOKEN_KEY = "access_token_key";
    /**
     * ACCESS_TOKEN_NAME differs from YS_ACCESS_TOKEN, whose literal is the camelCase
     * ysAccessToken.
     */
    public static final String ACCESS_TOKEN_NAME = "access_token_name";
    // 是否是指纹锁
    public static final String IS_FINGER_LOCK_KEY = "is_finger_lock_key";
    /**
     * The finger-lock pair is accepted by both annotations.
     */
    public static final String IS_FINGER_LOCK_NAME = "is_finger_lock_name";
    // 错误次数
    public static final String WRONG_TIMES_KEY = "wrong_times_key";
    /**
     * The wrong-times pair is listed in both annotations.
     */
    public static final String WRONG_TIMES_NAME = "wrong_times_name";

    /**
     * 智能门锁控制界面
     */
    //访客账号
    public static final String IS_GUEST_USER_KEY = "is_guest_user_key";
    /**
     * The guest-user pair is separate from the guest-account pair earlier in the class; the
     * literals share only the word guest.
     */
    public static final String IS_GUEST_USER_NAME = "is_guest_user_name";
    //访客记录
    public static final String GUEST_RECORD_KEY = "guest_record_key";
    /**
     * Both halves of the guest-record pair are in each annotation list.
     */
    public static final String GUEST_RECORD_NAME = "guest_record_name";

    //隐私政策
    public static final String PRIVACY_POLICY_KEY = "privacy_policy_key";
    /**
     * The privacy-policy pair is listed in both annotations.
     */
    public static final String PRIVACY_POLICY_NAME = "privacy_policy_name";

    //登陆界面显示Code
    public static final String YS_CODE_NAME = "ys_code_name";
    /**
     * This key appears in neither annotation list, while ADD_TYPE_NAME on the next line is listed
     * twice in each.
     */
    public static final String ADD_TYPE_KEY = "add_type_key";
    /**
     * Also listed twice in each annotation, next to YS_CODE_NAME, which has no KEY partner.
     */
    public static final String ADD_TYPE_NAME = "add_type_name";
    //更换手机时成功后将状态码清除
    public static final String BINDPHONETRANS_KEY = "bind_phone_trans_key";

    //虚拟账号名（access_token造的）
    public static final String VIRTUAL_ACCOUNT = "virtual_account";
    //虚拟账号验证码（password）
    public static final String VIRTUAL_VIRFY_CODE = "virtual_virfy_code";
    /**
     * 亲情账号
     */
    //是否开启亲情账号
    public static final String IS_ORDINARY_MEMBER_KEY = "is_ordinary_member_key";
    /**
     * The NAME half appears twice in each annotation list and the KEY half once.
     */
    public static final String IS_ORDINARY_MEMBER_NAME = "is_ordinary_member_name";


    //声音
    public static final String AUDIO = "audio";
    //震动
    public static final String VIBRATION = "vibration";
    //声音
    public static final String VOICE = "voice";
    //云端语法文件存在key
    public static final String CLOUD_VOICE_GRAMMAR_KEY = "cloud_voice_grammar_key";
    /**
     * The cloud and local grammar pairs differ only in their first word; both pairs are in each
     * list.
     */
    public static final String CLOUD_VOICE_GRAMMAR_NAME = "cloud_voice_grammar_name";
    //本地语法文件存在key
    public static final String LOCAL_VOICE_GRAMMAR_KEY = "local_voice_grammar_key";
    /**
     * Listed in both annotations next to its cloud counterpart.
     */
    public static final String LOCAL_VOICE_GRAMMAR_NAME = "local_voice_grammar_name";
    //语法编号key
    public static final String VOICE_GRAMMAR_ID_KEY = "voice_grammar_id_key";
    /**
     * The grammar-id pair is accepted by SPName and SPKey.
     */
    public static final String VOICE_GRAMMAR_ID_NAME = "voice_grammar_id_name";
    //客户自己发现key
    public static final String LOCAL_FIND_KEY = "local_find_key";
    /**
     * The local-find and default-find pairs share find_key and find_name endings; only the first
     * word separates them.
     */
    public static final String LOCAL_FIND_NAME = "local_find_name";
    /**
     * Both find pairs appear in each annotation list.
     */
    public static final String DEFAULT_FIND_KEY = "default_find_key";
    /**
     * Listed near STUDY_MODE_TIP_NOT_SHOW_KEY_NAME in the early block of each list.
     */
    public static final String DEFAULT_FIND_NAME = "default_find_name";
    /**
     * ---------------------------------------------------
     * AUTOMATIC_DEVICE_GENERATION_CURRENT_VERSION  (根据房屋ID存储生成设备前的协调器版本）
     */
    public static final String AUTOMATIC_DEVICE_GENERATION_CURRENT_VERSION = "automatic_device_generation_current_version";

    /**
     * 引导页面本地图片链接以及下载完成后的本地图片链接
     */
    public static final String SPLASH_IMAGE_URL_KEY = "splash_image_url_key";
    /**
     * Pairs with SPLASH_IMAGE_URL_KEY but carries no _name suffix, in either the field name or the
     * literal. Both strings are in each list.
     */
    public static final String SPLASH_IMAGE_URL = "splash_image_url";


    /**
     * 引导页面上面APP的下载地址
     */
    public static final String SPLASH_NAVIGATE_IMAGE_URL_KEY = "navigate_url_key";
    /**
     * The literals are navigate_url_key and navigate_url_name, without the splash or image words.
     * Only SPName lists this pair.
     */
    public static final String SPLASH_NAVIGATE_IMAGE_URL_NAME = "navigate_url_name";
    /**
     * AccountSwitchUtils 是否需要更新的key以及Name
     */
    public static final String APP_NEED_UPDATE_KEY = "app_need_update_key";
    /**
     * Only SPName accepts this pair; SPKey leaves out both halves.
     */
    public static final String APP_NEED_UPDATE_NAME = "app_need_update_name";

    /**
     * 当前时间
     */
    public static final String  APP_CURRENT_DATE = "app_current_date";
    /**
     * APP_CURRENT_DATE on the line above takes the name role of this pair without a _name suffix.
     * Both strings are in each list.
     */
    public static final String APP_CURRENT_DATE_KEY = "app_current_date_key";


    //切换账号
    public static final String ACCOUNT_SWITCH_KEY = "account_switch_key";

    //切换账号虚拟有没有查过
    public static final String VIRTUALACCOUNT_KEY = "virtualaccount_key";
    /**
     * The literal is VIRTUAL_VIRFY_CODE's text plus _key, while VIRTUALACCOUNT_KEY joins virtual
     * and account without an underscore. These spellings can't be derived from one another, so use
     * the constants.
     */
    public static final String VIRTUALVIRFYCODE_KEY = "virtual_virfy_code_key";

    /**
     * 初始化第幾個二級頁面
     */
    public static volatile boolean initFirstSubPage;

}
