/*
 * Wraps Android SharedPreferences in static helpers. Generic typed save, read, check and remove
 * calls open a named private preferences file on every call, and the app-specific getters and
 * setters fix a file name and key and route through those calls. Writes use commit(), so they are
 * synchronous and return whether they succeeded; setSharedPreferencesFlag is the exception, using
 * the default preferences file with apply(). Many keys or file names embed the current house and
 * username, both read back from this same class, so saveCurHouse and saveUsername must run first
 * for those values to land in the intended slot. The password is stored only after passing through
 * EncryptUtil.
 */
package com.telsanex.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.telsanex.basemodule.R;

import java.util.Map;

/**
 * Holds no fields; every call fetches the SharedPreferences instance by name again, so all state
 * lives in the preference files.
 */
public class SharedPreferenceUtils {

    /**
     * Reports whether the key exists with any type, so a stored false, 0 or empty string still
     * returns true.
     */
    public static boolean existSharedPreferenceKey(Context context, String name, String key) {
        // MODE_PRIVATE keeps the file private to this app; the file is created on the first write
        // if it does not exist.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Returns the result of commit, true once the change is written; removing an absent key still
     * commits and reports success.
     */
    public static boolean removeSharedPreference(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * One of four saveSharedPreference overloads; Java picks the one matching the value's static
     * type, so an int argument is stored as an int, not a long, which decides which typed getter
     * can read it back.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getSharedPreferenceBoolean(Context context, String name, String key) {
        return getSharedPreferenceBoolean(context, name, key, false);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String name, String key, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static boolean saveSharedPreference(Context context, String name, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Returns -1 for a missing key, unlike the boolean and string readers; getAppVersionCode
     * inherits this -1.
     */
    public static int getSharedPreferenceInt(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    public static int getSharedPreferenceInt(Context context, String name, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static boolean saveSharedPreference(Context context, String name, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * getLong throws ClassCastException when the key holds another type, for example an int
     * written through the int overload; that case is turned into the same -1 as a missing key.
     */
    public static long getSharedPreferenceLong(Context context, String name, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getLong(key, -1);
        } catch (ClassCastException e) {
            return -1;
        }
    }

    /**
     * Same type-mismatch fallback as the reader above, but the caller's default is returned in
     * both the missing and the mismatched case.
     */
    public static long getSharedPreferenceLong(Context context, String name, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Passing a null value to putString removes the key, after which the string getters return
     * their default.
     */
    public static boolean saveSharedPreference(Context context, String name, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * The empty-string default lets callers such as getPassword call isEmpty() on the result
     * without a null check, provided nothing was stored under the key with a non-string type.
     */
    public static String getSharedPreferenceString(Context context, String name, String key) {
        return getSharedPreferenceString(context, name, key, "");
    }

    public static String getSharedPreferenceString(Context context, String name, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * Returns every key and value in the named file, mixing all stored types.
     */
    public static Map<String, ?> getSharedPreferenceAll(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    /**
     * Counts keys by building the full map first; a file with nothing saved yields 0.
     */
    public static int getSharedPreferenceSize(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getAll().size();
    }

    public static void saveGuidePage(Context context, int page) {
        saveSharedPreference(context, "guilde_page_name", "guide_page_key", page);
    }

    /**
     * Reads 0 when no page has been saved.
     */
    public static int getGuidePage(Context context) {
        return getSharedPreferenceInt(context, "guilde_page_name", "guide_page_key", 0);
    }

    public static void saveUsername(Context context, String username) {
        saveSharedPreference(context, "username_name", "username_key", username);
    }

    /**
     * Reads an empty string before any username is saved; the per-user keys built below then have
     * no username part.
     */
    public static String getUsername(Context context) {
        return getSharedPreferenceString(context, "username_name", "username_key");
    }

    /**
     * Null or empty input is stored as an empty string instead of being encrypted; getPassword
     * relies on this to skip decryption.
     */
    public static void savePassword(Context context, String password) {
        if (password == null || password.isEmpty()) {
            saveSharedPreference(context, "password_name", "password_key", "");
        } else {
            // Encrypts with EncryptUtil using a fixed key string and the DES algorithm name;
            // getPassword passes the same two arguments to decrypt.
            String encryptPassword = EncryptUtil.encrypt(password, "12345678", "DES");
            saveSharedPreference(context, "password_name", "password_key", encryptPassword);
        }
    }

    public static String getPassword(Context context) {
        String value = getSharedPreferenceString(context, "password_name", "password_key");
        // An empty stored value, including the never-saved case, is returned as is.
        if (value.isEmpty()) {
            return value;
        } else {
            return EncryptUtil.decrypt(value, "12345678", "DES");
        }
    }

    public static void saveAccessToken(Context context, String token) {
        saveSharedPreference(context, "access_token_name", "access_token_key", token);
    }

    public static String getAccessToken(Context context) {
        return getSharedPreferenceString(context, "access_token_name", "access_token_key");
    }

    public static void saveVirtualAccount(Context context, String token) {
        saveSharedPreference(context, "virtual_account", "virtualaccount_key", token);
    }

    public static String getVirtualAccount(Context context) {
        return getSharedPreferenceString(context, "virtual_account", "virtualaccount_key");
    }

    public static void saveVirtualVirfyCode(Context context, String token) {
        saveSharedPreference(context, "virtual_virfy_code", "virtual_virfy_code_key", token);
    }

    public static String getVirtualVirfyCode(Context context) {
        return getSharedPreferenceString(context, "virtual_virfy_code", "virtual_virfy_code_key");
    }

    public static void saveSplashImageUrl(Context context, String url) {
        saveSharedPreference(context, "splash_image_url", "splash_image_url_key", url);
    }

    public static String getSplashImageUrl(Context context) {
        return getSharedPreferenceString(context, "splash_image_url", "splash_image_url_key");
    }

    public static void saveDoorLockDialogShow(Context context, boolean state) {
        saveSharedPreference(context, "local_note_name", "local_note_key", state);
    }

    public static boolean getDoorLockDialogShow(Context context) {
        // Defaults to true, so the dialog counts as shown until false has been saved.
        return getSharedPreferenceBoolean(context, "local_note_name", "local_note_key", true);
    }

    public static void saveAccountSwitchState(Context context, boolean state) {
        saveSharedPreference(context, "general", "account_switch_key", state);
    }

    public static boolean getAccountSwitchState(Context context) {
        return getSharedPreferenceBoolean(context, "general", "account_switch_key");
    }

    public static String getFirstStartPage(Context context) {
        String current_house = getCurHouse(context);
        String username = getUsername(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Looks up the per-user, per-house key first; with username u1 and house h1 the key is
        // first_open_pageu1h1.
        String value = sharedPreferences.getString("first_open_page" + username + current_house, "");
        // On a miss, reads the house-only key (default "0") and copies that value into the
        // per-user key, so the next call takes the other branch. The value returned here is not
        // translated.
        if (value == null || value.isEmpty()) {
            String defaultValue = sharedPreferences.getString("first_open_page" + current_house, "0");
            saveFirstStartPage(context, defaultValue);
            return defaultValue;
        } else {
            // Only a value found under the per-user key is translated through getSelectedPage.
            return getSelectedPage(context, value);
        }
    }

    // Entries are "page|value"; the last entry whose value matches wins
    private static String getSelectedPage(Context context, String value) {
        // Starts from the input, so a value that matches no entry is returned unchanged.
        String result = value;
        // The entries come from the start_first_page string array resource.
        String[] app_key_array = context.getResources().getStringArray(R.array.start_first_page);
        for (String app_key : app_key_array) {
            // split takes a regex, so the pipe must be escaped; every entry needs a pipe, or
            // reading index 1 throws ArrayIndexOutOfBoundsException.
            String app_key_request_array[] = app_key.split("\\|");
            // Example: the entry "2|home" with the value "home" sets the result to "2".
            if (value.equals(app_key_request_array[1])) {
                result = app_key_request_array[0];
            }
        }
        return result;
    }

    /**
     * Writes under the same per-user, per-house key that getFirstStartPage reads, so the username
     * and house current at call time choose the slot.
     */
    public static void saveFirstStartPage(Context context, String page) {
        String current_house = getCurHouse(context);
        String username = getUsername(context);
        saveSharedPreference(context, "general", "first_open_page" + username + current_house, page);
    }

    public static void saveFloorHideState(Context context, boolean state) {
        String current_house = getCurHouse(context);
        String username = getUsername(context);
        // The key varies by username and house, so each user and house pair keeps its own flag.
        saveSharedPreference(context, "general", "floor_hide_note" + username + current_house, state);
    }

    public static boolean getFloorHideState(Context context) {
        String current_house = getCurHouse(context);
        String username = getUsername(context);
        // Reads false until this user and house pair has saved a value.
        return getSharedPreferenceBoolean(context, "general", "floor_hide_note" + username + current_house);
    }

    public static void saveFloorPlanPromptState(Context context, boolean state) {
        saveSharedPreference(context, "general", "floor_plan_set_note", state);
    }

    public static boolean getFloorPlanPromptState(Context context) {
        return getSharedPreferenceBoolean(context, "general", "floor_plan_set_note");
    }

    /**
     * Unlike the other setters, this writes to the default preferences file rather than a named
     * one. It uses apply(), which saves in the background and returns nothing, so there is no
     * success result.
     */
    public static void setSharedPreferencesFlag(Context context, String key, boolean flag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    public static void saveAppVersionCode(Context context, int versionCode) {
        saveSharedPreference(context, "app_version_name", "app_version_key", versionCode);
    }

    /**
     * Returns -1 when no version code has been saved.
     */
    public static int getAppVersionCode(Context context) {
        return getSharedPreferenceInt(context, "app_version_name", "app_version_key");
    }

    public static void saveAppNeedUpdate(Context context, boolean need) {
        saveSharedPreference(context, "app_need_update_name", "app_need_update_key", need);
    }

    public static boolean getAppNeedUpdate(Context context) {
        return getSharedPreferenceBoolean(context, "app_need_update_name", "app_need_update_key");
    }

    //设备排列显示时信息显示变量
    public static void saveShowType(Context context, int state) {
        saveSharedPreference(context, "device_showing_name", "device_showing_key", state);
    }

    public static int getShowType(Context context) {
        return getSharedPreferenceInt(context, "device_showing_name", "device_showing_key", 0);
    }

    //设备排列类型定义
    public static void saveSortingType(Context context, int state) {
        saveSharedPreference(context, "device_sorting_name", "device_sorting_key", state);
    }

    public static int getSortingType(Context context) {
        return getSharedPreferenceInt(context, "device_sorting_name", "device_sorting_key", 0);
    }

    //当前家
    public static void saveCurHouse(Context context, String curHouse) {
        saveSharedPreference(context, "current_house_name", "current_house_key", curHouse);
    }

    /**
     * Returns an empty string when no house is saved; house-scoped names then fall back to the
     * bare prefix.
     */
    public static String getCurHouse(Context context) {
        return getSharedPreferenceString(context, "current_house_name", "current_house_key");
    }

    //语音识别,本地语法文件id
    public static void saveLocalVoiceGrammar(Context context, String code) {
        // The current house is appended to the file name, not the key, so each house gets its own
        // preferences file; changing the current house switches which grammar id is read.
        saveSharedPreference(context, "local_voice_grammar_name" + getCurHouse(context), "local_voice_grammar_key", code);
    }

    public static String getLocalVoiceGrammar(Context context) {
        return getSharedPreferenceString(context, "local_voice_grammar_name" + getCurHouse(context), "local_voice_grammar_key");
    }

    public static void saveCloudVoiceAccount(Context context) {
        // Stores the current house id itself as the value; saveCloudVoiceAccountEmpty clears it to
        // an empty string.
        saveSharedPreference(context, "cloud_voice_grammar_name", "cloud_voice_grammar_key", getCurHouse(context));
    }

    public static void saveCloudVoiceAccountEmpty(Context context) {
        saveSharedPreference(context, "cloud_voice_grammar_name", "cloud_voice_grammar_key", "");
    }

    public static String getCloudVoiceAccount(Context context) {
        return getSharedPreferenceString(context, "cloud_voice_grammar_name", "cloud_voice_grammar_key");
    }

    //语音识别,语法文件id
    public static void saveVoiceGrammarId(Context context, String code) {
        // House-scoped file name, as with the local grammar entry above.
        saveSharedPreference(context, "voice_grammar_id_name" + getCurHouse(context), "voice_grammar_id_key", code);
    }

    public static String getVoiceGrammarId(Context context) {
        return getSharedPreferenceString(context, "voice_grammar_id_name" + getCurHouse(context), "voice_grammar_id_key");
    }

    //是否切换家
    public static void saveSwitchHouse(Context context, boolean switchHouse) {
        saveSharedPreference(context, "switch_house_name", "switch_house_key", switchHouse);
    }

    public static boolean getSwitchHouse(Context context) {
        return getSharedPreferenceBoolean(context, "switch_house_name", "switch_house_key");
    }

    public static void saveCoordinatorState(Context context, String id, boolean state) {
        // The caller's id is the key, so each id keeps its own flag in one shared file; ids never
        // saved read as false.
        saveSharedPreference(context, "coordinator_state", id, state);
    }

    public static boolean getCoordinatorState(Context context, String id) {
        return getSharedPreferenceBoolean(context, "coordinator_state", id);
    }

    //学习模式提示是否不再显示
    public static void saveIsStudyModeTipNotShowCode(Context context, boolean show) {
        saveSharedPreference(context, "study_mode_tip_not_show_key_name", "study_mode_tip_not_show_key", show);
    }

    public static boolean getIsStudyModeTipNotShowCode(Context context) {
        return getSharedPreferenceBoolean(context, "study_mode_tip_not_show_key_name", "study_mode_tip_not_show_key");
    }

    //当前账号是否为体验用户
    public static void saveIsGuestUser(Context context, boolean state) {
        saveSharedPreference(context, "is_guest_user_name", "is_guest_user_key", state);
    }

    public static boolean getIsGuestUser(Context context) {
        return getSharedPreferenceBoolean(context, "is_guest_user_name", "is_guest_user_key");
    }

    //是否为普通家庭成员
    public static void saveOrdinaryMember(Context context, boolean isOrdinaryMember) {
        saveSharedPreference(context, "is_ordinary_member_name", "is_ordinary_member_key", isOrdinaryMember);
    }

    public static boolean getIsOrdinaryMembers(Context context) {
        return getSharedPreferenceBoolean(context, "is_ordinary_member_name", "is_ordinary_member_key");
    }

    //是否开关指纹锁
    public static void saveFingerLockState(Context context, String doorName, boolean low_battery) {
        // The door name serves as both the file name and the key, so each door gets its own file
        // holding one boolean.
        saveSharedPreference(context, doorName, doorName, low_battery);
    }

    public static boolean getFingerLockState(Context context, String doorName) {
        return getSharedPreferenceBoolean(context, doorName, doorName);
    }

    //日期保存
    public static void saveCurrentDate(Context context, String date) {
        saveSharedPreference(context, "app_current_date", "app_current_date_key", date);
    }

    public static String getAppCurrentDate(Context context) {
        return getSharedPreferenceString(context, "app_current_date", "app_current_date_key");
    }

    //默认首页背景
    public static void saveDefaultHomeUrl(Context context, String url) {
        // House-scoped file name; the room and find image entries below follow the same pattern,
        // so each house keeps its own URLs.
        saveSharedPreference(context, "default_home_image_name" + getCurHouse(context), "default_home_image_key", url);
    }

    public static String getDefaultHomeUrl(Context context) {
        return getSharedPreferenceString(context, "default_home_image_name" + getCurHouse(context), "default_home_image_key");
    }

    //默认房间背景
    public static void saveDefaultRoomUrl(Context context, String url) {
        saveSharedPreference(context, "default_room_image_name" + getCurHouse(context), "default_room_image_key", url);
    }

    public static String getDefaultRoomUrl(Context context) {
        return getSharedPreferenceString(context, "default_room_image_name" + getCurHouse(context), "default_room_image_key");
    }

    //本地房间背景
    public static void saveLocalRoomUrl(Context context, String url) {
        saveSharedPreference(context, "local_room_image_name" + getCurHouse(context), "local_room_image_key", url);
    }

    public static String getLocalRoomUrl(Context context) {
        return getSharedPreferenceString(context, "local_room_image_name" + getCurHouse(context), "local_room_image_key");
    }

    //默认查看背景
    public static void saveDefaultFindUrl(Context context, String url) {
        saveSharedPreference(context, "default_find_name" + getCurHouse(context), "default_find_key", url);
    }

    public static String getDefaultFindUrl(Context context) {
        return getSharedPreferenceString(context, "default_find_name" + getCurHouse(context), "default_find_key");
    }

    //本地查看背景
    public static void saveLocalFindUrl(Context context, String url) {
        saveSharedPreference(context, "local_find_name" + getCurHouse(context), "local_find_key", url);
    }

    public static String getLocalFindUrl(Context context) {
        return getSharedPreferenceString(context, "local_find_name" + getCurHouse(context), "local_find_key");
    }

    //自动生成设备的版本
    public static void saveAutomaticDeviceGenerationCurrentVersion(Context context, String version) {
        // The file name and the key are the same string.
        saveSharedPreference(context, "automatic_device_generation_current_version", "automatic_device_generation_current_version", version);
    }

    public static String getAutomaticDeviceGenerationSavedVersion(Context context) {
        return getSharedPreferenceString(context, "automatic_device_generation_current_version", "automatic_device_generation_current_version");
    }

    //保存wifi和密码
    public static void saveWifi(Context context, String value) {
        // getConnectionInfo describes the current Wi-Fi connection; a negative network id means no
        // configured network is connected, and then nothing is saved.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int wifiId = wifiInfo.getNetworkId();
        if (wifiId >= 0) {
            saveSharedPreference(context, "wifi_name", "wifi_key", value);
        }
    }

    public static String getWifi(Context context) {
        return getSharedPreferenceString(context, "wifi_name", "wifi_key");
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        saveWifi(context, ssid);
        // Stores the password in the same file, with the SSID itself as the key. This runs even
        // when saveWifi skipped saving the SSID, and an SSID equal to wifi_key would overwrite the
        // saved SSID.
        saveSharedPreference(context, "wifi_name", ssid, password);
    }

    public static String getWifiPassword(Context context, String ssid) {
        return getSharedPreferenceString(context, "wifi_name", ssid);
    }

    public static boolean getIsDynamicBackgroundDialogShow(Context context) {
        return getSharedPreferenceBoolean(context, "", "", true);
    }

    public static void saveIsDynamicBackgroundDialogShow(Context context, boolean show) {
        saveSharedPreference(context, "", "", show);
    }

    /**
     * Reads no preference. It only builds and returns a key from a fixed prefix, the package name
     * and the current house.
     */
    public static String getHomePageValue(Context context) {
        String house = getCurHouse(context);
        String key = "home_page" + context.getPackageName() + house;
        return key;
    }

    /**
     * Like getHomePageValue, this returns a built key string, not a stored value.
     */
    public static String getHomeSubPageValue(Context context) {
        String house = getCurHouse(context);
        String key = "home_sub_page_value" + context.getPackageName() + house;
        return key;
    }

    /**
     * Returns the house-scoped prefix string without reading any preference.
     */
    public static String getHomeSubPageIndex(Context context) {
        String house = getCurHouse(context);
        String prefix = "home_sub_page" + context.getPackageName() + house;
        return prefix;
    }

    public static String getNavigateUrl(Context context) {
        return getSharedPreferenceString(context, "navigate_url_name", "navigate_url_key");
    }

    public static void saveNavigateUrl(Context context, String url) {
        saveSharedPreference(context, "navigate_url_name", "navigate_url_key", url);
    }

    public static String getBindingPhoneTransfer(Context context) {
        return getSharedPreferenceString(context, "binding_phone", "bind_phone_trans_key");
    }

    public static void saveBindingPhoneTransfer(Context context, String bindPhone) {
        saveSharedPreference(context, "binding_phone", "bind_phone_trans_key", bindPhone);
    }

    /**
     * The caller's code is the key in the ys_code_name file; a code that was never saved reads as
     * an empty string.
     */
    public static String getYSCode(Context context, String code) {
        return getSharedPreferenceString(context, "ys_code_name", code);
    }

    public static void saveYSCode(Context context, String code, String value) {
        saveSharedPreference(context, "ys_code_name", code, value);
    }
}
