package com.telsanex.v3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.slap.AccessPoint;

import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * Static helpers over Android SharedPreferences. Each value lives in a named file ("name") under a
 * key, and the files are opened with MODE_PRIVATE. Several helpers append the current user's
 * account to the file name or key, so each account sees its own value.
 */
public class SharedPreferenceUtils {


    public static String REFRESH_KEY ="refresh_key"; //下拉刷新控制标志;
    public static String REFRESH_NAME = "refresh_name" ;  //用于保存下拉刷新标志位
    public static String WIFI_KEY = "wifi_key"; // 保存 WIFI 账号
    public static String WIFI_NAME = "wifi_name";   // 用于保存wifi账号和密码
    public static final String GUEST_ACCOUNT_KEY = "guest_account_key"; // 保存 GUEST 账号
    public static final String GUEST_ACCOUNT_NAME = "guest_account_name"; // 用于保存guest的账号
    public static final String GUEST_RECORD_KEY = "guest_record_key"; // 上次登录为游客
    public static final String GUEST_RECORD_NAME = "guest_record_name"; // 是否是游客模式
    public static final String APP_VERSION_KEY = "app_version_key"; // 软件版本 ID
    public static final String APP_VERSION_NAME = "app_version_name"; // 软件版本 NAME
    public static String LOCAL_VOICE_GRAMMAR_KEY = "local_voice_grammar_key"; // 本地语音 Grammar
    public static  String LOCAL_VOICE_GRAMMAR_NAME = "local_voice_grammar_name";  // 用于保存本地语音 Grammar 的存储名称
    public static String CLOUD_VOICE_GRAMMAR_KEY = "cloud_voice_grammar_key"; // 云同步语音 Account
    public static String CLOUD_VOICE_GRAMMAR_NAME = "cloud_voice_grammar_name";  // 用于保存云同步 Account 的存储名称
    public static String VOICE_GRAMMAR_ID_KEY = "voice_grammar_id_key"; // 语音识别 Grammar ID
    public static String VOICE_GRAMMAR_ID_NAME = "voice_grammar_id_name";  // 用于保存 Grammar ID 的存储名称

    public static final String DEFAULT_FIND_KEY = "default_find_key";  //对应的值为默认的发现图片的地址
    public static final String DEFAULT_FIND_NAME = "default_find_name";  //用于保存默认的发现页面图片
    public static final String DEFAULT_HOME_IMAGE_KEY = "default_home_image_key";  //对应的值为默认的home页面图片地址
    public static final String DEFAULT_HOME_IMAGE_NAME = "default_home_image_name"; //用于保存默认的home页面图片
    public static final String DEFAULT_ROOM_IMAGE_KEY = "default_room_image_key";  //对应的值为默认的，单房间页面图片地址
    public static final String DEFAULT_ROOM_IMAGE_NAME = "default_room_image_name"; //用于保存默认的单房间页面图片

    public static final String LOCAL_FIND_KEY = "local_find_key";  //对应的值为自定义的发现图片的地址
    public static final String LOCAL_FIND_NAME = "local_find_name";  //用于保存自定义的发现页面图片
    public static final String LOCAL_HOME_IMAGE_KEY = "local_home_image_key";  //对应的值为自定义的home页面图片地址
    public static final String LOCAL_HOME_IMAGE_NAME = "local_home_image_name";  //用于保存自定义的home页面图片
    public static final String LOCAL_ROOM_IMAGE_KEY = "local_room_image_key";  //对应的值为自定义的单房间页面图片地址
    public static final String LOCAL_ROOM_IMAGE_NAME = "local_room_image_name";  //用于保存自定义的单房间页面图片

    public static final String VIBRATION = "vibration";
    public static final String AUDIO = "audio";
    public static final String GENERAL = "general";
    public static final String SWITCH_BACKGROUND = "switch_background";

    public static final String LOCK_KEY = "lock_key";
    public static final String LOCK_NAME = "lock_name";
    public static final String WRONG_TIMES_KEY = "wrong_times_key";
    public static final String WRONG_TIMES_NAME = "wrong_times_name";


    public static final String DEVICE_SORTING_KEY = "device_sorting_key";
    public static final String DEVICE_SORTING_NAME = "device_sorting_name";
    public static final String DEVICE_SHOWING_KEY = "device_showing_key";
    public static final String DEVICE_SHOWING_NAME = "device_showing_name";


    // 主页面选项
    public static final String HOME_PAGE ="home_page";// 主页面位置
    public static final String HOME_SUB_PAGE = "home_sub_page";//二级页面标识位置
    public static final String HOME_SUB_PAGE_VALUE = "home_sub_page_value";

    //保存网关状态提醒的标志
    public static final String COORDINATOR_STATE = "coordinator_state";

    //保存动态图标的状态
    public static final String DYNAMIC_PICTURE_STATE = "dynamic_picture_state";


    //按序列号保存萤石摄像头的 code
    public static final String YS_CODE_NAME = "ys_code_name";

    /**
     * Save the WIFI account and password
     * @param context Activity
     * @param s SSID
     * @param p password
     */
    public static void saveWifiPassword(Context context, String s, String p) {
        // Records the SSID as the last used network first, and only if Wi-Fi is connected. The
        // password below is stored whether or not that happens.
        saveWifi(context, s);
        // The password is stored in the same file as the last SSID, under the SSID itself as the
        // key. Quotes are stripped, so "\"Home\"" and "Home" map to the same entry.
        saveSharedPreference(context, WIFI_NAME, AccessPoint.removeDoubleQuotes(s), p);
    }

    /**
     * 获取对应SSID 的密码
     * @param context Activity
     * @param s 对应的 SSID
     * @return  对应的 Password
     */
    public static String getWifiPassword(Context context, String s) {
        // Strips quotes the same way as saveWifiPassword, so a quoted SSID from WifiInfo finds the
        // password saved under its unquoted form. Returns "" when no password is stored.
        return getSharedPreferenceString(context, WIFI_NAME, AccessPoint.removeDoubleQuotes(s), "");
    }

    /**
     * 保存 语音识别的 Grammar
     */
    public static void saveLocalVoiceGrammar(Context context, String s) {
        String account = new UserAct(context).getUser().getUserAccount();
        // The file name is the prefix plus the account, e.g. "local_voice_grammar_name" + "u1"
        // gives "local_voice_grammar_nameu1" without a separator. Each account therefore gets its
        // own file holding one key.
        saveSharedPreference(context, LOCAL_VOICE_GRAMMAR_NAME + account, LOCAL_VOICE_GRAMMAR_KEY, s);
    }

    /**
     * 获取 语音识别的 Grammar
     */
    public static String getLocalVoiceGrammar(Context context) {
        String account = new UserAct(context).getUser().getUserAccount();
        // Reads the per-account file written by saveLocalVoiceGrammar. Returns "" when this
        // account has no grammar stored.
        return getSharedPreferenceString(context, LOCAL_VOICE_GRAMMAR_NAME + account, LOCAL_VOICE_GRAMMAR_KEY, "") ;
    }

    /**
     * 保存云同步 Account
     */
    public static void saveCloudVoiceAccount(Context context) {
        String account = new UserAct(context).getUser().getUserAccount();
        // Unlike the grammar and grammar ID, this is a single global file and key. Saving stores
        // which account last did cloud sync and overwrites any earlier account.
        saveSharedPreference(context, CLOUD_VOICE_GRAMMAR_NAME, CLOUD_VOICE_GRAMMAR_KEY, account);
    }

    /**
     * 清空云同步 Account
     */
    public static void saveCloudVoiceAccountEmpty(Context context) {
        // Stores "" rather than removing the key. getCloudVoiceAccount therefore returns "" in
        // both the cleared and never-set cases.
        saveSharedPreference(context, CLOUD_VOICE_GRAMMAR_NAME, CLOUD_VOICE_GRAMMAR_KEY, "");
    }

    /**
     * 获取 Account
     */
    public static String getCloudVoiceAccount(Context context) {
        return getSharedPreferenceString(context, CLOUD_VOICE_GRAMMAR_NAME, CLOUD_VOICE_GRAMMAR_KEY, "") ;
    }

    /**
     * 保存语音识别的 Grammar ID
     */
    public static void saveVoiceGrammarId(Context context, String s) {
        String account = new UserAct(context).getUser().getUserAccount();
        // Per-account file, built the same way as the local grammar: the prefix with the account
        // appended.
        saveSharedPreference(context, VOICE_GRAMMAR_ID_NAME + account, VOICE_GRAMMAR_ID_KEY, s);
    }

    /**
     * 获取 语音识别的 Grammar ID
     */
    public static String getVoiceGrammarId(Context context) {
        String account = new UserAct(context).getUser().getUserAccount();
        return getSharedPreferenceString(context, VOICE_GRAMMAR_ID_NAME + account, VOICE_GRAMMAR_ID_KEY, "") ;
    }

    /**
     * for WIFI
     */

    public static void saveWifi(Context context, String s) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // getNetworkId() is -1 when the device has no current Wi-Fi network, so the SSID is
        // recorded only while connected. Otherwise the call does nothing and the previously stored
        // SSID stays.
        if (info.getNetworkId() >= 0)
            saveSharedPreference(context, WIFI_NAME, WIFI_KEY, AccessPoint.removeDoubleQuotes(s));
    }

    public static String getWifi(Context context) {
        return  getSharedPreferenceString(context, WIFI_NAME, WIFI_KEY, "");
    }


    /**
     * 保存自定义的发现页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 自定义的发现页面的图片的地址
     */
    public static void saveLocalFindUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // The file name is the prefix plus the account, so each account keeps its own custom find
        // image URL.
        SharedPreferenceUtils.saveSharedPreference(context, LOCAL_FIND_NAME + userAccount, LOCAL_FIND_KEY, url);
    }
    /**
     * 获取自定义的发现页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getLocalFindUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Uses the getter without a default, so this returns null when nothing is stored for this
        // account.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, LOCAL_FIND_NAME + userAccount, LOCAL_FIND_KEY);
    }
    /**
     * 获取现在实际的Find的图片
     * 如果是高级配置，就获取自定义的 如果没有获取到则调用默认的
     * @param context
     */
    public static String getFindUrl(Context context){
        // Both values are read before the advanced-config check, so each lookup runs even when
        // only one is used.
        String localFind =  SharedPreferenceUtils.getLocalFindUrl(context);
        String defaultFind = SharedPreferenceUtils.getDefaultFindUrl(context);
        boolean advance = new UserAct(context).getUser().isAdvanceConfig();
        // The custom image is used only when the user has advanced configuration and the stored
        // URL is non-null and not blank after trim. Otherwise the default is returned, and that
        // can be null if no default was ever saved.
        if(advance && localFind != null && !localFind.trim().isEmpty()){
            return localFind;
        }else{
            return  defaultFind;
        }
    }


    /**
     * 保存自定义的home页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 自定义的home页面的图片的地址
     */
    public static void saveLocalHomeUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        SharedPreferenceUtils.saveSharedPreference(context, LOCAL_HOME_IMAGE_NAME + userAccount, LOCAL_HOME_IMAGE_KEY, url);
    }
    /**
     * 获取自定义的home页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getLocalHomeUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns null when this account has no custom home image.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, LOCAL_HOME_IMAGE_NAME + userAccount, LOCAL_HOME_IMAGE_KEY);
    }
    /**
     * 获取现在实际的Home的图片
     * 如果是高级配置，就获取自定义的 如果没有获取到则调用默认的
     * @param context
     */
    public static String getHomeUrl(Context context){
        String localHome =  SharedPreferenceUtils.getLocalHomeUrl(context);
        String defaultHome = SharedPreferenceUtils.getDefaultHomeUrl(context);
        boolean advance = new UserAct(context).getUser().isAdvanceConfig();
        // Same rule as getFindUrl: a non-blank custom URL wins only under advanced configuration,
        // and otherwise the default (possibly null) is returned.
        if(advance && localHome != null && !localHome.trim().isEmpty()){
            return localHome;
        }else{
            return  defaultHome;
        }
    }


    /**
     * 保存自定义的单房间页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 自定义的单房间页面的图片的地址
     */
    public static void saveLocalRoomUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        SharedPreferenceUtils.saveSharedPreference(context, LOCAL_ROOM_IMAGE_NAME + userAccount, LOCAL_ROOM_IMAGE_KEY, url);
    }
    /**
     * 获取自定义的单房间页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getLocalRoomUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns null when this account has no custom room image.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, LOCAL_ROOM_IMAGE_NAME + userAccount, LOCAL_ROOM_IMAGE_KEY);
    }


    /**
     * 保存默认的发现页面的图片地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 默认的发现页面的图片地址
     */
    public static void saveDefaultFindUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();

        // Default URLs are also stored per account, in a file named by the prefix plus the
        // account.
        SharedPreferenceUtils.saveSharedPreference(context, DEFAULT_FIND_NAME + userAccount, DEFAULT_FIND_KEY, url);
    }
    /**
     * 获取默认的发现页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getDefaultFindUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns null when no default was saved for this account. getFindUrl can then return
        // null.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, DEFAULT_FIND_NAME + userAccount, DEFAULT_FIND_KEY);
    }



    /**
     * 获取现在实际的room的图片
     * 如果是高级配置，就获取自定义的 如果没有获取到则调用默认的
     * @param context
     */
    public static String getRoomUrl(Context context){
        String localHome =  SharedPreferenceUtils.getLocalRoomUrl(context);
        String defaultHome = SharedPreferenceUtils.getDefaultRoomUrl(context);
        boolean advance = new UserAct(context).getUser().isAdvanceConfig();
        // Same rule as getFindUrl, applied to the room image. A whitespace-only custom URL counts
        // as absent.
        if(advance && localHome != null && !localHome.trim().isEmpty()){
            return localHome;
        }else{
            return  defaultHome;
        }
    }


    /**
     * 保存默认的home页面图片地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 默认的home页面的图片地址
     */
    public static void saveDefaultHomeUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        SharedPreferenceUtils.saveSharedPreference(context, DEFAULT_HOME_IMAGE_NAME + userAccount, DEFAULT_HOME_IMAGE_KEY, url);
    }
    /**
     * 获取默认的home的页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getDefaultHomeUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns null when no default home image was saved for this account.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, DEFAULT_HOME_IMAGE_NAME + userAccount, DEFAULT_HOME_IMAGE_KEY);
    }

    /**
     * 保存默认的room页面图片地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     * @param url 默认的room页面的图片地址
     */
    public static void saveDefaultRoomUrl(Context context, String url){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        SharedPreferenceUtils.saveSharedPreference(context, DEFAULT_ROOM_IMAGE_NAME + userAccount, DEFAULT_ROOM_IMAGE_KEY, url);
    }
    /**
     * 按序列号保存摄像头的 code
     */
    public static void saveYSCode(Context context, String serial, String code){
        // All cameras share one file, and the serial is the key. Saving again for the same serial
        // overwrites the earlier code.
        SharedPreferenceUtils.saveSharedPreference(context, YS_CODE_NAME, serial, code);
    }
    /**
     * 按序列号获取摄像头的 code
     */
    public static String getYSCode(Context context, String serial) {
        // Returns null when no code is stored for this serial.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, YS_CODE_NAME, serial);
    }
    /**
     * 获取默认的room页面的图片的地址
     * 会通过一个用户账户来区分不同的地址
     * @param context
     */
    public static String getDefaultRoomUrl(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns null when no default room image was saved for this account.
        return  SharedPreferenceUtils.getSharedPreferenceString(context, DEFAULT_ROOM_IMAGE_NAME + userAccount, DEFAULT_ROOM_IMAGE_KEY);
    }
    /**
     * 网关状态提醒 对应的网关
     * @param mac 某一个网关
     * @param state 是否需要提醒
     */
    public static void saveCoordinatorState(Context context ,String mac, boolean state){
        // One file for all gateways, keyed by the mac string. The value is not tied to a user
        // account.
        SharedPreferenceUtils.saveSharedPreference(context,COORDINATOR_STATE,mac,state);
    }

    /**
     * 获取网关状态提醒
     * @param mac
     */
    public static boolean getCoordinatorState(Context context ,String mac){
        // Defaults to false, so a gateway never saved counts as not needing a reminder.
        return SharedPreferenceUtils.getSharedPreferenceBoolean(context,COORDINATOR_STATE,mac, false);
    }

    /**
     * Returns the per-account dynamic-icon state for a device type, or false if nothing is stored.
     */
    public static boolean getDynamicState(Context context, String typeNo){

        User user = new UserAct(context).getUser();
        // When there is no current user this returns false and reads nothing.
        if(user!=null){
            // The key is typeNo followed directly by the account, e.g. "12" + "u1" gives "12u1".
            // Types and accounts are joined without a separator.
            return SharedPreferenceUtils.getSharedPreferenceBoolean(context,DYNAMIC_PICTURE_STATE, typeNo + user.getUserAccount(), false);
        }else{
            return false;
        }


    }
    /**
     * Stores the dynamic-icon state under the same typeNo + account key that getDynamicState
     * reads.
     */
    public static void saveDynamicState(Context context, String typeNo,boolean state){

        // Unlike getDynamicState, this does not check for a null user before using it.
        String userAccount = new UserAct(context).getUser().getUserAccount();
        SharedPreferenceUtils.saveSharedPreference(context, DYNAMIC_PICTURE_STATE, typeNo + userAccount,state);

    }

    /**
     * 获取到保存的主页面的位置的参数
     * @return 对应的参数
     */
    public static String getHomePageValue(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Returns a key name, not a stored value: prefix + package name + account, e.g.
        // "home_page" + "com.example" + "u1". Callers use it as the key for this account's home
        // page position.
        return HOME_PAGE + context.getPackageName() + userAccount;
    }
    /**
     * 获取到保存的次级页面位置的参数
     * @return 对应的参数
     */
    public static String getHomeSubPageIndex(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Key name built the same way as getHomePageValue, from the sub-page index prefix.
        return HOME_SUB_PAGE + context.getPackageName() + userAccount;
    }
    /**
     * 获取到保存的次级页面的值的参数
     * @return 对应的参数
     */
    public static String getHomeSubPageValue(Context context){
        String userAccount = new UserAct(context).getUser().getUserAccount();
        // Key name built the same way as getHomePageValue, from the sub-page value prefix.
        return HOME_SUB_PAGE_VALUE + context.getPackageName() + userAccount;
    }


    /**
     * One global sorting setting, not tied to an account.
     */
    public static void saveSortingType(Context context, int type){
        SharedPreferenceUtils.saveSharedPreference(context, DEVICE_SORTING_NAME, DEVICE_SORTING_KEY, type);
    }

    public static int getSortingType(Context context){
        // Returns 0 when no sorting type has been saved.
        return  SharedPreferenceUtils.getSharedPreferenceInt(context, DEVICE_SORTING_NAME, DEVICE_SORTING_KEY, 0);
    }

    public static void saveShowType(Context context, int type){
        SharedPreferenceUtils.saveSharedPreference(context, DEVICE_SHOWING_NAME, DEVICE_SHOWING_KEY, type);
    }

    public static int getShowType(Context context){
        // Returns 0 when no show type has been saved.
        return  SharedPreferenceUtils.getSharedPreferenceInt(context, DEVICE_SHOWING_NAME, DEVICE_SHOWING_KEY, 0);
    }


    /**
     * Save the content in configuration documents
     *
     * @param context        The context to save
     * @param name  The name of configuration documents
     * @param key   The name of key
     * @param value The date to save.
     * @return Return true if success, otherwise return false.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, String value) {
        // getSharedPreferences creates the named file on first use, so saving to a new name needs
        // no setup.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit() writes synchronously and reports success. This blocks the calling thread until
        // the write finishes.
        return editor.commit();
    }

    /**
     * Save the content in configuration documents
     *
     * @param context        The context to save
     * @param name  The name of configuration documents
     * @param key   The name of key
     * @param value The date to save.
     * @return Return true if success, otherwise return false.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Save the content in configuration documents
     *
     * @param context        The context to save
     * @param name  The name of configuration documents
     * @param key   The name of key
     * @param value The date to save.
     * @return Return true if success, otherwise return false.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Save the content in configuration documents
     *
     * @param context        The context to save
     * @param name  The name of configuration documents
     * @param key   The name of key
     * @param value The date to save.
     * @return Return true if success, otherwise return false.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is find, return it, otherwise return null.
     */
    public static String getSharedPreferenceString(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, MODE_PRIVATE);
        // Returns null, not "", when the key is absent. Callers that call methods on the result
        // must handle that.
        return sharedPreferences.getString(key, null);
    }

    /**
     * @param context      The context to get
     * @param name         The name of configuration document
     * @param key          The name of key
     * @param defaultValue The name of default value
     * @return If corresponding value is find, return it, otherwise return the default value.
     */
    public static String getSharedPreferenceString(Context context, String name, String key, String defaultValue) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        return savedPreference.getString(key, defaultValue);
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is find, return it, otherwise return -1.
     */
    public static int getSharedPreferenceInt(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, MODE_PRIVATE);
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // value.
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * @param context      The context to get
     * @param name         The name of configuration document
     * @param key          The name of key
     * @param defaultValue The name of default value
     * @return If corresponding value is find, return it, otherwise return the default value.
     */
    public static int getSharedPreferenceInt(Context context, String name, String key, int defaultValue) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        return savedPreference.getInt(key, defaultValue);
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is find, return it, otherwise return -1.
     */
    public static long getSharedPreferenceLong(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, MODE_PRIVATE);
        try {
            // getLong throws ClassCastException when the key holds a different type, such as an
            // int written through the int overload.
            return sharedPreferences.getLong(key, -1);
        } catch (ClassCastException e) {
            // A type mismatch is treated like a missing key and gives -1.
            return -1;
        }
    }

    /**
     * @param context      The context to get
     * @param name         The name of configuration document
     * @param key          The name of key
     * @param defaultValue The name of default value
     * @return If corresponding value is find, return it, otherwise return the default value.
     */
    public static long getSharedPreferenceLong(Context context, String name, String key, long defaultValue) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        try {
            return savedPreference.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            // A key stored with a different type gives the caller's default instead of throwing.
            return defaultValue;
        }
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is find, return it, otherwise return false.
     */
    public static boolean getSharedPreferenceBoolean(Context context, String name, String key) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        // Returns false when absent, so a stored false and a missing key read the same.
        return savedPreference.getBoolean(key, false);
    }

    /**
     * @param context      The context to get
     * @param name         The name of configuration document
     * @param key          The name of key
     * @param defaultValue The name of default value
     * @return If corresponding value is find, return it, otherwise return the default value.
     */
    public static boolean getSharedPreferenceBoolean(Context context, String name, String key, boolean defaultValue) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        return savedPreference.getBoolean(key, defaultValue);
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is remove, return true, otherwise return false.
     */
    public static boolean removeSharedPreference(Context context, String name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.remove(key);
        // Removing a key that does not exist still commits. The result reflects the write, not
        // whether the key was present.
        return editor.commit();
    }

    /**
     * @param context The context to get
     * @param name    The name of configuration document
     * @param key     The name of key
     * @return If corresponding value is exist, return true, otherwise return false.
     */
    public static boolean existSharedPreferenceKey(Context context, String name, String key) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        // True for any stored type, including a stored empty string.
        return savedPreference.contains(key);
    }

    /**
     * Get the size of configuration document
     *
     * @param context The context to get
     * @param name    The name of configuration document
     */
    public static int getSharedPreferenceSize(Context context, String name) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        // Counts every key in the file. A name never written gives 0.
        return savedPreference.getAll().size();
    }

    /**
     * Get the map of configuration document
     *
     * @param context The context to get
     * @param name    The name of configuration document
     */
    public static Map<String, ?> getSharedPreferenceAll(Context context, String name) {
        SharedPreferences savedPreference = context.getSharedPreferences(name, MODE_PRIVATE);
        // The returned map mixes value types, so callers must check each value's type before
        // casting.
        return savedPreference.getAll();
    }


    /**
     * Save a boolean flag in the default shared preferences
     *
     * @param context The context to get
     * @param title   The name of key
     * @param content The date to save
     */
    public static void setSharedPreferencesFlag(Context context, String title, boolean content) {
        // This writes to the app's default preferences file, not to any of the named files above.
        // getSharedPreferenceBoolean with a name will not see these flags.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(title, content);
        // apply() writes asynchronously and reports no result, unlike the commit-based save
        // methods.
        editor.apply();
    }
    /**
     * Save the message count.
     *
     * @param context The context to get
     * @param messageCount The date to save
     */
    public static void saveMessageCount(Context context, String messageCount) {
        // The count is stored as a String, so callers must parse it to do arithmetic.
        SharedPreferences.Editor editor = context.getSharedPreferences("message_count_name", MODE_PRIVATE).edit();
        editor.putString("message_count_key", messageCount);
        editor.apply();
    }

    /**
     *
     * @param context The context to get
     * @return The saved message count, or "0" if none is saved.
     */
    public static String getMessageCount(Context context) {
        SharedPreferences sharedPreference = context.getSharedPreferences("message_count_name", MODE_PRIVATE);
        // Returns "0" when nothing has been saved, so a caller that parses the result gets 0
        // instead of a null.
        return sharedPreference.getString("message_count_key", "0");
    }




}
