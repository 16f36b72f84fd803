/*
 * Static, stateless helpers shared by the app's screens: input validation with toast feedback,
 * number and time formatting for display, tables that map device type and subtype code strings to
 * classes and feature flags, view and keyboard utilities, feedback sounds, and grouping of a
 * floor's or room's devices into one group object. The class has no fields, so calls can come in
 * any order; state lives only in the passed Context, Activity or bean objects and in the vibration
 * and audio preferences. Several methods build on each other: the sound wrappers all go through
 * addButtonSound, hasEnergy and hasCountDown reuse isP9, hasCountDown parses codes with
 * getDeviceClass, the voice and linkage checks reuse isMusicDevice, and createDeviceGroup finishes
 * by passing its name through deviceGroupNameReplace. Most code methods take code strings such as
 * "9007" and compare them exactly, so they expect non-null, unpadded codes.
 */
package com.telsanex.v5.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.my.common.manager.SystemPasswordPreferenceManager;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {

    /**
     * Returns true when the char is in the accepted set: NUL, tab, LF, CR, 0x20–0xD7FF or
     * 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF) are outside every range, so any character
     * stored as a surrogate pair, such as most emoji, makes this return false. Because a char
     * never exceeds 0xFFFF, the last range adds nothing.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Checks one UTF-16 unit at a time and stops at the first one isEmojiCharacter rejects,
     * showing the input-error toast once before returning true. For example, "ab" plus an emoji
     * gives true at index 2, the emoji's high surrogate. An empty string returns false without
     * showing a toast.
     */
    public static boolean containsEmoji(Context context, String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //非法字符
                ToastUtils.myToast(context, R.string.error_input, false);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The foreground process is found by matching the application package name against each
        // running process name, so work in a separately named process of the same app does not
        // count.
        String packageName = context.getApplicationContext().getPackageName();

        // getRunningAppProcesses may return null, and this method treats that as not in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Both the process name and IMPORTANCE_FOREGROUND must match; a visible but non-foreground
        // importance gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // Any failure is caught and ends in "", including a label declared as a literal string
        // instead of a resource (labelRes is then 0 and getString throws). Callers therefore never
        // get null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is the resource id of the application label, so the name is resolved in the
            // current configuration's language.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送短信判断手机号是否合法
     *
     * @param phoneNum
     * @return
     */
    public static boolean checkPhoneNumMatched(String phoneNum) {
        // The length check rejects null and wrong lengths before the regex is compiled.
        if (phoneNum == null || phoneNum.length() != 11) {
            return false;
        }

        // The pattern needs '1' as the first digit and a listed second digit, then nine more
        // digits, eleven in total. For example, "13812345678" matches and "12812345678" does not.
        String str = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * 将阿拉伯数字翻译成中文数字
     *
     * @param arabicNumStr
     * @return
     */
    public static String arabic3ChineseFloor(Context context, String arabicNumStr) {
        // Null, empty or blank input yields "" rather than a floor label.
        if (!(arabicNumStr != null && !arabicNumStr.trim().equals(""))) {
            return "";
        }

        // Zero is treated as its own floor and gets the ground-floor string instead of a number.
        if (arabicNumStr.trim().equals("0")) {
            return context.getString(R.string.g_floor);
        }

        // A leading '-' marks a floor below ground. replace strips every '-' from the string, and
        // the sign is later expressed through the under_floor_lou format instead of the number.
        boolean isUnderFloor = arabicNumStr.startsWith("-");
        if (isUnderFloor) {
            arabicNumStr = arabicNumStr.replace("-", "");
        }

        // Digit glyphs are indexed by charAt(i) - '0', so the string must contain only ASCII
        // digits after the sign is removed.
        char[] charryPeace = new char[] { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
        // Unit markers are indexed by the number of places remaining to the right (index 0 is a
        // space for the ones place), which limits input to twelve digits.
        char[] charryPieces = new char[] { ' ', '十', '百', '千', '万', '十', '百', '千', '亿', '十', '百', '千' };
        StringBuilder sBuilderPeace = new StringBuilder();
        // Each digit is followed by the unit for its position. For example, "12" builds '一' + '十'
        // then '二' + ' ', giving "一十二 ".
        for (int i = 0; i < arabicNumStr.length(); i++) {
            sBuilderPeace.append(charryPeace[arabicNumStr.charAt(i) - '0']);
            sBuilderPeace.append(charryPieces[arabicNumStr.length() - i - 1]);
        }
        // These cleanup passes collapse zero runs and strip redundant units. Tracing "12": "一十二 "
        // becomes "十二 " through the "一十"→"十" rule, and trim later removes the space. For "10":
        // "一十零 " becomes "十零 " and then "十 ".
        String result = sBuilderPeace.toString().replaceAll("零[十百千]", "零").replaceAll("零{2,}", "零").replaceAll("亿万", "亿").replaceAll("一十", "十").replaceAll("十零", "十").replaceAll("一百零", "一百").replaceAll("一千零", "一千");
        // Both format strings take one %s, filled with the trimmed numeral; only the resource
        // differs for floors below ground.
        if (isUnderFloor) {
            return String.format(context.getResources().getString(R.string.under_floor_lou), result.trim());
        } else {
            return String.format(context.getResources().getString(R.string.floor_lou), result.trim());
        }
    }

    /**
     * 获取类型
     *
     * @param subtype
     * @return
     */
    public static String getClass(String subtype) {
        // Maps a subtype code to a two-digit class string by testing the groups in order and
        // returning at the first match. This group of switch-like codes maps to "01". Codes not
        // listed in any group also end in "01", so an unknown subtype is indistinguishable from a
        // listed class-01 one. subtype must be non-null.
        if (subtype.equals("1001") || subtype.equals("1002") || subtype.equals("1003")  //开关
                || subtype.equals("1004") || subtype.equals("1005")
                || subtype.equals("1006") || subtype.equals("1007")
                || subtype.equals("1008") || subtype.equals("1009")
                || subtype.equals("1010") || subtype.equals("1011")
                || subtype.equals("1012") || subtype.equals("1013")
                || subtype.equals("1014") || subtype.equals("1015")
                || subtype.equals("1016") || subtype.equals("2001")
                || subtype.equals("2002") || subtype.equals("2003")
                || subtype.equals("2004") || subtype.equals("2005")
                || subtype.equals("2006") || subtype.equals("2007")
                || subtype.equals("2008") || subtype.equals("2009")
                || subtype.equals("2010") || subtype.equals("2011")
                || subtype.equals("2012") || subtype.equals("2013")
                || subtype.equals("2014") || subtype.equals("2015")
                || subtype.equals("2016") || subtype.equals("2017")
                || subtype.equals("2018") || subtype.equals("2019")
                || subtype.equals("2020") || subtype.equals("2021")
                || subtype.equals("2022") || subtype.equals("2023")
                || subtype.equals("2024") || subtype.equals("2025")
                || subtype.equals("2026") || subtype.equals("2027")
                || subtype.equals("2028") || subtype.equals("2029")
                || subtype.equals("2030") || subtype.equals("2099")
                || subtype.equals("5011") || subtype.equals("5012")
                || subtype.equals("5013") || subtype.equals("5014")
                || subtype.equals("5015") || subtype.equals("5016")
                || subtype.equals("5017") || subtype.equals("5027")
                || subtype.equals("5028") || subtype.equals("5029")
                || subtype.equals("5030") || subtype.equals("5031")
                || subtype.equals("5032") || subtype.equals("5033")
                || subtype.equals("5034") || subtype.equals("9090")
                || subtype.equals("9091") || subtype.equals("9092")) {
            return "01";
        }

        //P9
        if (subtype.equals("1101") || subtype.equals("1102") || subtype.equals("1103")
                || subtype.equals("1104") || subtype.equals("1105")
                || subtype.equals("1106") || subtype.equals("1107")
                || subtype.equals("1108") || subtype.equals("1109")
                || subtype.equals("1110") || subtype.equals("1111")
                || subtype.equals("1112") || subtype.equals("1113")
                || subtype.equals("1114") || subtype.equals("1115")) {
            // The 1101–1115 codes are the same light codes isP9 accepts, and they map to the same
            // class as the group above.
            return "01";
        }

        // The curtain codes and the listed 50xx codes map to "02".
        if (subtype.equals("3001") || subtype.equals("3002") || subtype.equals("3003")  // 窗帘
                || subtype.equals("3004") || subtype.equals("3005")
                || subtype.equals("3006") || subtype.equals("3007")
                || subtype.equals("3008") || subtype.equals("3009")
                || subtype.equals("3010") || subtype.equals("3011")
                || subtype.equals("3099") || subtype.equals("5003")
                || subtype.equals("5019") || subtype.equals("5020")
                || subtype.equals("5021") || subtype.equals("5022")
                || subtype.equals("5023") || subtype.equals("5024")
                || subtype.equals("5025") || subtype.equals("5026")
                || subtype.equals("3020") || subtype.equals("3021")) {
            return "02";
        }

        //P9
        if (subtype.equals("3101") || subtype.equals("3102")
                || subtype.equals("3103") || subtype.equals("3104")
                || subtype.equals("3105") || subtype.equals("3106")
                || subtype.equals("3107") || subtype.equals("3108")
                || subtype.equals("3130") || subtype.equals("3140")
                || subtype.equals("3150") || subtype.equals("3199")
                || subtype.equals("3109") || subtype.equals("3110")
                || subtype.equals("3111") || subtype.equals("3120")
                || subtype.equals("3121")) {
            // These 31xx codes are exactly the curtain codes isP9 accepts, so every P9 code
            // classifies as "01" or "02".
            return "02";
        }

        // The listed box-type codes map to "03". 5001, 5010, 2101–2103, 9020–9022 and 9030 also
        // appear in the subtype list of isCanShareWeChat.
        if (subtype.equals("5001") || subtype.equals("5010") || subtype.equals("9004")  //2GBOX
                || subtype.equals("2101") || subtype.equals("2102")
                || subtype.equals("2103") || subtype.equals("9020")
                || subtype.equals("9021") || subtype.equals("9022")
                || subtype.equals("9120") || subtype.equals("9030")) {
            return "03";
        }

        // Codes that isMusicDevice accepts map to "04", together with the other listed TV and
        // audio codes.
        if (subtype.equals("4002") || subtype.equals("4025") || subtype.equals("4026")//电视
                || subtype.equals("4027") || subtype.equals("4028")
                || subtype.equals("4029") || subtype.equals("5035")
                || subtype.equals("9009")
                || subtype.equals("9019")
                || subtype.equals("9029")
                || subtype.equals("9039")
                || subtype.equals("9049")
                || subtype.equals("9059")
                || subtype.equals("9069")
                || subtype.equals("9089")
                || subtype.equals("9010")
                || subtype.equals("9109")
                || subtype.equals("9119")
                || subtype.equals("9079")
                || subtype.equals("9129")
                || subtype.equals("9139")
                || subtype.equals("9149")
                || subtype.equals("9159")
                || subtype.equals("9169")
                || subtype.equals("9179")
                || subtype.equals("9189")
                || subtype.equals("9199")
                ) {
            return "04";
        }

        // The largest group, covering the air-conditioner, fresh-air and multi-split codes, maps
        // to "05". It contains every code for which getResourceTypeCode returns "10008".
        if (subtype.equals("4003") || subtype.equals("4030") || subtype.equals("4032")  //空调和新风
                || subtype.equals("7001") || subtype.equals("7002")
                || subtype.equals("7003") || subtype.equals("7004")
                || subtype.equals("7005") || subtype.equals("7006")
                || subtype.equals("7007") || subtype.equals("9005")
                || subtype.equals("9006") || subtype.equals("9026")
                || subtype.equals("9008") || subtype.equals("9011")
                || subtype.equals("9012") || subtype.equals("9015")
                || subtype.equals("9018") || subtype.equals("9001")
                || subtype.equals("9007") || subtype.equals("9016")
                || subtype.equals("9025") || subtype.equals("7009")
                || subtype.equals("9035") || subtype.equals("9045")
                || subtype.equals("9055") || subtype.equals("9065")

                || subtype.equals("9036")  // 多联机
                || subtype.equals("9014")
                || subtype.equals("9024")
                || subtype.equals("9075")

                || subtype.equals("7010")

                || subtype.equals("9034")
                || subtype.equals("9044")
                || subtype.equals("9054")
                || subtype.equals("9064")

                || subtype.equals("9095")  //真空管空调

                || subtype.equals("9046")
                || subtype.equals("9105")

                || subtype.equals("9056")

                || subtype.equals("9085")
                || subtype.equals("9115")
                || subtype.equals("9125")
                || subtype.equals("9135")

                || subtype.equals("9066")
                || subtype.equals("9076")
                || subtype.equals("9086")
                || subtype.equals("9096")
                || subtype.equals("9106")

                || subtype.equals("9145")
                || subtype.equals("9155")
                || subtype.equals("9165")
                || subtype.equals("9175")
                || subtype.equals("9185")
                || subtype.equals("9195")
                || subtype.equals("9205")
                || subtype.equals("9215")
                || subtype.equals("9225")
                || subtype.equals("9235")
                || subtype.equals("9245")
                || subtype.equals("9255")
                || subtype.equals("9265")
                || subtype.equals("9275")

                || subtype.equals("9017")
                || subtype.equals("9074") || subtype.equals("9084") || subtype.equals("9094") || subtype.equals("9104") || subtype.equals("9114") || subtype.equals("9124") || subtype.equals("9134")
                || subtype.equals("9144") || subtype.equals("9154")
                )
        {
            return "05";
        }
        // The floor-heating codes map to "06".
        if (subtype.equals("4006") || subtype.equals("4007")  //地暖
                || subtype.equals("4009") || subtype.equals("4024")
                || subtype.equals("5002") || subtype.equals("5004")
                || subtype.equals("5005") || subtype.equals("5006")
                || subtype.equals("4018")) {
            return "06";
        }

        // The sweeper codes and the water-purifier group below both map to "07", so callers cannot
        // tell them apart by class.
        if (subtype.equals("6001") || subtype.equals("6002") || subtype.equals("6003")  //扫地机
                || subtype.equals("6004") || subtype.equals("6005")
                || subtype.equals("6006") || subtype.equals("6007")
                || subtype.equals("6008") || subtype.equals("6009")
                || subtype.equals("6010") //扫拖一体机
                || subtype.equals("9003") || subtype.equals("9013")
                || subtype.equals("9033") || subtype.equals("9099")) {
            return "07";
        }

        if (subtype.equals("6011") || subtype.equals("6012") || subtype.equals("6013")  //净水器
                || subtype.equals("9023") || subtype.equals("9027")
                || subtype.equals("9053") || subtype.equals("9043")
                || subtype.equals("9098") || subtype.equals("9108")) {
            return "07";
        }

        // 7008 alone maps to "08"; it is also the one 70xx code left out of
        // isNumericalCalibration's 7001–7010 list.
        if (subtype.equals("7008")) {  //风暖
            return "08";
        }

        // Fallback for every unlisted code, including an empty string.
        return "01";

    }

    /**
     * 得到一个单词在另一个单词的所出现的次数
     *
     * @param str    目标字符串
     * @param prefix 需要寻找的字符串
     * @return 一个数字, 该词语出现的次数
     */
    public static int find(String str, String prefix) {

        // Counts non-overlapping occurrences by moving the search start past each match. For
        // example, find("aaaa", "aa") returns 2, not 3.
        int count = 0;
        int pos = 0;
        while (true) {
            pos = str.indexOf(prefix, pos);
            if (pos == -1) {
                break;
            }
            count++;
            pos += prefix.length();
        }
        return count;
    }

    /**
     * 触摸按钮音效
     *
     * @param mcontext
     * @param fileName
     */
    public static void addButtonSound(Context mcontext, String fileName) {
        // A new player is created on every call and released on each exit path: by the completion
        // listener after playback, in either catch block, or at once when audio is off. The two
        // preferences are independent, so vibration and sound can each occur alone.
        MediaPlayer mp = new MediaPlayer();
        // 震动
        if (SystemPasswordPreferenceManager.getVibration(mcontext)) {
            Vibrator vibrator = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for a fixed 500 ms whenever the vibration preference is on, whether or not
            // sound plays.
            vibrator.vibrate(500);
        }
        // 声音
        if (SystemPasswordPreferenceManager.getAudio(mcontext)) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            try {
                // reset puts the new player in the idle state that setDataSource requires.
                mp.reset();
                // fileName is a path inside the APK assets folder, for example
                // "sound/device_action.wav"; a missing asset throws IOException, which the catch
                // below handles by releasing the player.
                AssetFileDescriptor afd = mcontext.getAssets().openFd(fileName);
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The descriptor is closed right after setDataSource because the player no
                    // longer needs it; finally closes it even if setDataSource throws.
                    afd.close();
                }
                // Releasing in onCompletion frees the native player after the sound ends, since no
                // reference to it survives this method.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                // prepare is synchronous and blocks the calling thread until the short asset is
                // ready, so start can follow at once.
                mp.prepare();
                mp.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mp.release();
            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
            }

        } else {
            // With audio off, the unused player is still released to free its native resources.
            mp.release();
        }
    }

    /**
     * 按键聲音
     *
     * @param mcontext
     */
    public static void buttonEffect(Context mcontext) {
        // Each of the five wrappers only chooses an asset under "sound/" and delegates to
        // addButtonSound, so they all obey the same vibration and audio preferences.
        String fileName = "sound/device_action.wav";
        addButtonSound(mcontext, fileName);
    }


    /**
     * 场景/联动 完成提示音
     *
     * @param context
     */
    public static void sceneFinishSound(Context context) {
        // Played when a scene or linkage finishes; it vibrates too if vibration is enabled.
        String fileName = "sound/scene_finish.wav";
        addButtonSound(context, fileName);
    }

    /**
     * 场景/联动 执行失败提示音
     *
     * @param context
     */
    public static void sceneErrorSound(Context context) {
        // The error sound uses the same path as success, so the preferences can mute it as well.
        String fileName = "sound/scene_error.wav";
        addButtonSound(context, fileName);
    }

    /**
     * 抓拍特殊音效
     *
     * @param context
     */
    public static void ysCaptureEffect(Context context) {
        String fileName = "sound/screenshot.wav";
        addButtonSound(context, fileName);
    }

    /**
     * 录像特殊音效
     *
     * @param context
     */
    public static void ysVideoEffect(Context context) {
        String fileName = "sound/videotape.wav";
        addButtonSound(context, fileName);
    }

    /**
     * 判断输入的名字是否合法
     *
     * @param mcontext
     * @param s
     * @return
     */
    public static boolean isValidInput(Context mcontext, CharSequence s) {
        // The character class rejects any of the single quote, '<', '>', '&', backslash and '/'
        // anywhere in the text. find stops at the first one, and the method then shows the
        // input-error toast and returns false.
        Pattern pattern = null;
        pattern = Pattern.compile("['<>&\\\\/]");
        Matcher m = pattern.matcher(s);
        if (m.find()) {
            ToastUtils.myToast(mcontext, R.string.error_input, false);
            return false;
        }
        return true;
    }

    /**
     * @param mcontext
     * @param s
     * @return
     */
    public static boolean isLinkageNameValidInput(Context mcontext, CharSequence s) {
        Pattern pattern = null;
        // The pattern is anchored at both ends with '*', so find succeeds only when the whole text
        // consists of CJK ideographs (4E00–9FA5), letters, digits, underscore and the listed ASCII
        // and full-width punctuation. The empty string matches and returns true. Unlike
        // isValidInput, this check shows no toast.
        pattern = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9.。\\-()（）,，…]*$");
        Matcher m = pattern.matcher(s);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断输入或者显示是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Null, empty and whitespace-only input are rejected before the regex, which alone would
        // accept "".
        if (null == str || "".equals(str.trim()))
            return false;

        // Only ASCII digits pass: "-1", "1.5" and " 12" return false, and so does "12" when it has
        // any surrounding space.
        return str.matches("^[0-9]*$");
    }

    /**
     * 格式化数字，保留两位小数
     *
     * @return word
     */
    public static String getTelsaNexFormatDecimalNumber(String number) {
        // "0.0" is the result for null or empty input and when parsing fails, because the catch
        // leaves word at the last value assigned.
        String word = String.valueOf(0.0f);

        try {
            if (number == null || number.isEmpty())
                return word;

            double value = Double.parseDouble(number);
            // The grouped pattern's output only decides which branch runs next; most numbers are
            // finally rendered by String.format without grouping.
            DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###.00");
            DECIMAL_FORMAT.setRoundingMode(RoundingMode.HALF_DOWN);
            word = DECIMAL_FORMAT.format(value);
            // A value under one formats with no integer digits, such as ".50" or ",50" in locales
            // with a comma separator. Exactly zero becomes "0", and "0.5" becomes "0.50" by
            // prefixing a zero.
            if (word.equals(".00") || word.equals(",00")) {
                word = "0";
            } else if (word.startsWith(".") || word.startsWith(",")) {
                word = "0" + word;
            } else {
                // For other numbers the output is reformatted from a float: "1234.5" first gives
                // "1,234.50" and then "1234.50". Values below 0.0001, negatives included, give
                // "0.00", so "-3" returns "0.00".
                float f = Float.valueOf(number);
                if (f < 0.0001) {
                    word = "0.00";
                } else {
                    word = String.format(Locale.getDefault(), "%.2f", f);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return word;
    }

    //计算字串长度，每个汉字算2位
    public static int getChineseLength(String val) {
        // Characters from U+0391 to U+FFE5, a range that takes in Greek, CJK and full-width forms,
        // count as two and everything else as one. For example, "ab中" has length 4. Null or empty
        // gives 0.
        int len = 0;
        if (TextUtils.isEmpty(val)) return len;

        for (int i = 0; i < val.length(); i++) {
            String temp = val.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }

    //是否显示影音
    public static boolean hasMusic(String subType) {

        // Only these four codes return true; each is also accepted by isMusicDevice, whose list is
        // longer.
        if (subType.equals("9009")
                || subType.equals("9069") || subType.equals("9089") || subType.equals("9139")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示距今的时间
     *
     * @param context
     * @param timestamp
     * @return
     */
    public static String getBetweenTime(Context context, long timestamp) {
        // Differences are bucketed by elapsed seconds and truncated toward zero. For example,
        // 5,400,000 ms is 5400 s: that is not under 3600, but it is under 86400, so the result is
        // 1 plus the hours-ago text. A timestamp in the future gives a negative difference and
        // falls into the first bucket.
        long times = new Date().getTime() - timestamp;
        if (times < 1 * 60 * 1000) {
            return context.getString(R.string.seconds_ago);
        } else if (times / 1000 < 60 * 60) {
            return ((int) (times / 1000.0 / 60)) + context.getString(R.string.minutes_ago);
        } else if (times / 1000 < 24 * 3600) {
            return ((int) (times / 1000.0 / 60 / 60)) + context.getString(R.string.hours_ago);
        } else if (times / 1000 < 24 * 3600 * 7) {
            return ((int) (times / 1000.0 / 60 / 60 / 24)) + context.getString(R.string.days_ago);
        } else if (times / 1000 < 24 * 3600 * 30) {
            // Weeks cover 7 to 29 days and months use 30-day months, so 45 days gives "1" plus the
            // month text and 400 days gives "1" plus the year text.
            return ((int) (times / 1000.0 / 60 / 60 / 24 / 7)) + context.getString(R.string.weeks_ago);
        } else if (times / 1000 < 24 * 3600 * 365) {
            return ((int) (times / 1000.0 / 60 / 60 / 24 / 30)) + context.getString(R.string.month_ago);
        } else {
            return ((int) (times / 1000.0 / 60 / 60 / 24 / 365)) + context.getString(R.string.year_ago);
        }
    }

    /**
     * Parses text of the form year-month-day hour in the default locale and time zone; minutes and
     * seconds end up zero. Text that cannot be parsed leaves the calendar at the current time
     * rather than failing, so callers cannot detect a parse error from the result.
     */
    public static Calendar stringToCalendar(String time) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 判断是否管理员成员
     *
     * @param houseInfo
     * @return
     */
    public static boolean judgeIsManagerMembers(TbHouseListInfo houseInfo) {
        // True only for relation "1"; a null house or an empty relation gives false.
        boolean isManagerMembers = false;
        //1:有管理员、拥有者权限 2：普通成员 0：其他
        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getRelation()) && houseInfo.getRelation().equals("1")) {
            isManagerMembers = true;
        }
        return isManagerMembers;
    }

    /**
     * 判断成员关系是否为0（其他）
     *
     * @param houseInfo
     * @return
     */
    public static boolean judgeIsOrdinaryHouser(TbHouseListInfo houseInfo) {
        // True only for relation "0"; a null house or an empty relation gives false, just as in
        // the other two relation checks.
        boolean isManagerMembers = false;
        //1:有管理员、拥有者权限 2：普通成员 0：其他
        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getRelation()) && houseInfo.getRelation().equals("0")) {
            isManagerMembers = true;
        }
        return isManagerMembers;
    }

    /**
     * 判断是否普通成员
     *
     * @param mode
     * @return
     */
    public static boolean judgeIsOrdinaryMembers(TbHouseListInfo mode) {
        // True only for relation "2"; the three relation checks are mutually exclusive for any
        // given house.
        boolean isOrdinaryMembers = false;
        //1:有管理员、拥有者权限 2：普通成员 0：其他
        if (mode != null && !TextUtils.isEmpty(mode.getRelation()) && mode.getRelation().equals("2")) {
            isOrdinaryMembers = true;
        }
        return isOrdinaryMembers;
    }

    /**
     * 获取设备大类
     */
    public static int getDeviceClass(String className) {
        // Leading zeros are dropped, so "00003" gives 3 and "10005" gives 10005. Null or
        // non-numeric text gives -1, which matches none of the constants hasCountDown compares
        // against.
        try {
            return Integer.parseInt(className);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 判断设备是否有电量
     *
     * @param subtype
     * @return
     */
    public static boolean hasEnergy(String subtype) {
        // True for any P9 code as defined by isP9, plus 9007.
        if (isP9(subtype) || (subtype.equals("9007"))) {
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否有照明
     *
     * @param subtype
     * @return
     */
    public static boolean hasLight(String subtype) {
        // Empty or null gives false. Otherwise the code must parse as an int, or
        // NumberFormatException propagates. Any value up to 2099, so all 1xxx and 2xxx codes,
        // counts as lighting, as do 9091 and 9092.
        boolean isLight = false;
        if (!TextUtils.isEmpty(subtype)) {
            isLight = Integer.parseInt(subtype) <= 2099 ||
                    Integer.parseInt(subtype) == 9091 ||
                    Integer.parseInt(subtype) == 9092;
        }
        return isLight;
    }

    /**
     * 判断是否可以做微信分享
     *
     * @param device
     * @return
     */
    public static boolean isCanShareWeChat(TbDevice device) {
        // Type, subtype and class must all be non-null, because equals is called on each.
        String deviceClass = device.getDeviceClass();
        String deviceType = device.getType();
        String subType = device.getSubType();
        // True when the type is in the listed set or the subtype is in the listed set. Type
        // "00003" qualifies only together with class "01", "02" or "06", as getClass would assign
        // to switch, curtain or floor-heating subtypes.
        return (deviceType.equals("00001")
                || deviceType.equals("00002")
                || deviceType.equals("00006")
                || deviceType.equals("00009")
                || deviceType.equals("10005")
                || deviceType.equals("10006")
                || deviceType.equals("10004")
                || deviceType.equals("00004")
                || subType.equals("5001")
                || subType.equals("5010")
                || subType.equals("2101")
                || subType.equals("2102")
                || subType.equals("2103")
                || subType.equals("9020")
                || subType.equals("9021")
                || subType.equals("9022")
                || subType.equals("9030")
                //智能一期，电视，功放，地暖，扫地机，净水器，智能场景(电视，音响，地暖，Audio设备没有提供)
                || subType.equals("6001")
                || subType.equals("4009")
                || subType.equals("4007")
                || subType.equals("4018")
                || subType.equals("4024")
                || subType.equals("9069")
                || subType.equals("9023")
                || subType.equals("9089")
                //PW
                || subType.equals("9007")
                || subType.equals("9017")
                || subType.equals("9199"))
                || (deviceType.equals("00003")
                && (deviceClass.equals("01")
                || deviceClass.equals("02")
                || deviceClass.equals("06")));
    }

    /**
     * 判断是否需要数值校准
     *
     * @param subtype
     * @return
     */
    public static boolean isNumericalCalibration(String subtype) {

        // The listed 70xx codes are the fresh-air codes from getClass's class-05 group, with 7008
        // left out.
        if (subtype.equals("7001") || subtype.equals("7002") || subtype.equals("7003")
                || subtype.equals("7004") || subtype.equals("7005")
                || subtype.equals("7006") || subtype.equals("7007")
                || subtype.equals("7009")
                || subtype.equals("7010")
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是P9的设备
     *
     * @param subtype
     * @return
     */
    public static boolean isP9(String subtype) {

        // Accepts the light codes 1101–1115 and the curtain codes from 3101 to 3111 plus 3120,
        // 3121, 3130, 3140, 3150 and 3199; this is the same set as getClass's two P9 blocks.
        if (subtype.equals("1101") || subtype.equals("1102") || subtype.equals("1103")  //灯光
                || subtype.equals("1104") || subtype.equals("1105")
                || subtype.equals("1106") || subtype.equals("1107")
                || subtype.equals("1108") || subtype.equals("1109")
                || subtype.equals("1110") || subtype.equals("1111")
                || subtype.equals("1112") || subtype.equals("1113")
                || subtype.equals("1114") || subtype.equals("1115")

                || subtype.equals("3101") || subtype.equals("3102")//窗帘
                || subtype.equals("3103") || subtype.equals("3104")
                || subtype.equals("3105") || subtype.equals("3106")
                || subtype.equals("3108")
                || subtype.equals("3109") || subtype.equals("3110")
                || subtype.equals("3111") || subtype.equals("3120")
                || subtype.equals("3121")
                || subtype.equals("3199")
                || subtype.equals("3107")
                || subtype.equals("3130")
                || subtype.equals("3140")
                || subtype.equals("3150")) {
            return true;
        } else {
            return false;
        }
    }

    //判断设备是否开放倒计时
    public static boolean hasCountDown(TbDevice device) {
        // Starts from true and clears it by rule; the last rule below overrides everything before
        // it.
        boolean hasCountDown = true;
        String subType = device.getSubType();
        // Subtype 9099, or a type that parses to 5 or 6, disables the countdown outright.
        if ("9099".equals(device.getSubType()) || getDeviceClass(device.getType()) == 5 || getDeviceClass(device.getType()) == 6) {
            hasCountDown = false;
        } else if (getDeviceClass(device.getType()) != 10005 && getDeviceClass(device.getType()) != 10006
                && getDeviceClass(device.getType()) != 10004 && !Utils.isP9(subType)) {
            // For example, type "00003" with subtype "2001" reaches the last branch because its
            // type parses to 3, and gives false. Subtype 9027 is excluded there, so it keeps the
            // countdown even with type 3 or 4.
            if (subType.equals("9007") || subType.equals("9017")) {
                hasCountDown = false;
            } else if (!subType.equals("9027") && (getDeviceClass(device.getType()) == 3 || getDeviceClass(device.getType()) == 4
                    || subType.equals("9003") || subType.equals("9013")  //扫地机，风暖
                    || subType.equals("9033") || subType.equals("9043") || subType.equals("9053")
                    || subType.equals("9023")
                    || subType.equals("9159") || subType.equals("9169") || subType.equals("9179") || subType.equals("9189")
                    )) {
                hasCountDown = false;
            }
        }

        // These four subtypes never get a countdown, whatever their type.
        if (subType.equals("9149") || subType.equals("9501") || subType.equals("9601") || subType.equals("9701")) {
            hasCountDown = false;
        }

        return hasCountDown;
    }

    //app是否多联动音响
    public static boolean isMusicDevice(String subType) {
        // An empty code returns false before the comparisons; null would throw on isEmpty.
        if (subType.isEmpty()) {
            return false;
        }

        return subType.equals("9009")
                || subType.equals("9019")
                || subType.equals("9029")
                || subType.equals("9039")
                || subType.equals("9049")
                || subType.equals("9059")
                || subType.equals("9069")
                || subType.equals("9109")
                || subType.equals("9119")
                || subType.equals("9079")
                || subType.equals("9129")
                || subType.equals("9139")
                || subType.equals("9199")
                || subType.equals("9089");
    }

    /**
     * 判断是否支持语音或者设备
     *
     * @param deviceClass
     * @param subtype
     * @return
     */
    public static boolean isSupportVoice(String deviceClass, String subtype) {

        // The class checks run first and short-circuit, so subtype is parsed only when none of
        // them match; a non-numeric subtype then throws NumberFormatException.
        return "00001".equals(deviceClass) || "00002".equals(deviceClass) || "00009".equals(deviceClass)
                || "00007".equals(deviceClass) || "10004".equals(deviceClass)
                || "10005".equals(deviceClass) || "10006".equals(deviceClass)
                || Utils.isMusicDevice(subtype) || DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(subtype));
    }

    /**
     * 联动设置，判断是否为仅支持类型D的设备
     *
     * @param deviceClass
     * @param subType
     * @return
     */
    public static boolean isLinkageOnleyTypeDDevice(String deviceClass, String subType) {
        // Each parseInt is guarded by an isEmpty check, so an empty subType falls through to the
        // class comparisons instead of throwing. A non-empty non-numeric one still throws.
        return isMusicDevice(subType) || (!subType.isEmpty() && AirOperateValueUtils.hasNoTemp(Integer.parseInt(subType)))
                || (!subType.isEmpty() && AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(subType)))
                || "00001".equals(deviceClass) || "00002".equals(deviceClass) || "00009".equals(deviceClass)
                || "00007".equals(deviceClass);
    }

    /**
     * 递归设置view是否显示
     *
     * @param view
     * @param Visibility
     */
    public static void setVisibilityView(View view, int Visibility) {
        // The view itself is set first, then each child is visited depth-first, so every
        // descendant ends with the same visibility. Unlike enableDisableView, this method has no
        // null guard.
        view.setVisibility(Visibility);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setVisibilityView(viewGroup.getChildAt(i), Visibility);
            }
        }
    }

    /**
     * 场景槽专用设备详细信息
     *
     * @return
     */
    public static List<String> getDevCmdsKeyNameList(List<DeviceAct> list) {
        // Returns null, not an empty list, for a null or empty input, so callers must check for
        // null. Otherwise the names keep the input order.
        if (list != null && list.size() > 0) {
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                DeviceAct item = list.get(i);
                result.add(item.getName());
            }
            return result;
        } else {
            // Same null-for-empty contract as the child-action variant below.
            return null;
        }
    }

    /**
     * Mirrors getDevCmdsKeyNameList for the child actions: names in input order, or null for a
     * null or empty list.
     */
    public static List<String> getDevCmdsActNameList(List<DeviceActChild> list) {
        if (list != null && list.size() > 0) {
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                DeviceActChild item = list.get(i);
                result.add(item.getName());
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 将星期字符串转换为显示文本
     *
     * @return
     */
    public static String transferWeek(Context mContext, String runtime) {

        // runtime is a flag string of at least seven chars, with one position per day in the order
        // of the one..seven labels and '1' meaning the day is selected.
        String week = mContext.getResources().getString(R.string.repeat_every);
        List<String> weeklist = new ArrayList<String>();
        weeklist.add(mContext.getResources().getString(R.string.one));
        weeklist.add(mContext.getResources().getString(R.string.two));
        weeklist.add(mContext.getResources().getString(R.string.three));
        weeklist.add(mContext.getResources().getString(R.string.four));
        weeklist.add(mContext.getResources().getString(R.string.five));
        weeklist.add(mContext.getResources().getString(R.string.six));
        weeklist.add(mContext.getResources().getString(R.string.seven));

        // For example, "1010000" appends the first and third labels, each followed by a comma,
        // after the repeat_every prefix.
        for (int i = 0; i < 7; i++) {
            if (runtime.substring(i, i + 1).equals("1")) {
                week += weeklist.get(i) + ",";
            }
        }
        // Drops the comma left after the last selected day.
        week = week.substring(0, week.length() - 1);
        // The three fixed patterns replace the built list with a single label: the first five
        // days, all seven, and the last two.
        if (runtime.equals("1111100")) {
            week = mContext.getResources().getString(R.string.timing_workday);
        } else if (runtime.equals("1111111")) {
            week = mContext.getResources().getString(R.string.timing_week_day);
        } else if (runtime.equals("0000011")) {
            week = mContext.getResources().getString(R.string.timing_weekend);
        }

        return week;
    }

    /**
     * Room codes are compared as three-digit strings. 001, 011 and 014 share the cellar icon, and
     * any other code, including unknown ones, gets the default icon.
     */
    public static int getRoomImageRes(String roomNo) {
        int result = R.drawable.icon_room_default;
        if (roomNo.equals("001"))//地下室
        {
            result = R.drawable.icon_room_cellarroom;
        } else if (roomNo.equals("002"))//卧室
        {
            result = R.drawable.icon_room_bedroom;
        } else if (roomNo.equals("003")) //客厅
        {
            result = R.drawable.icon_room_livingroom;
        } else if (roomNo.equals("004")) //餐厅
        {
            result = R.drawable.icon_room_diningroom;
        } else if (roomNo.equals("005")) //厨房
        {
            result = R.drawable.icon_room_kitchen;
        } else if (roomNo.equals("006")) //儿童房
        {
            result = R.drawable.icon_room_babyroom;
        } else if (roomNo.equals("007")) //书房
        {
            result = R.drawable.icon_room_studyroom;
        } else if (roomNo.equals("008")) //健身房
        {
            result = R.drawable.icon_room_fitness;
        } else if (roomNo.equals("009")) //影音室
        {
            result = R.drawable.icon_room_videoroom;
        } else if (roomNo.equals("010")) //棋牌室
        {
            result = R.drawable.icon_room_chessroom;
        } else if (roomNo.equals("011")) //地下室
        {
            result = R.drawable.icon_room_cellarroom;
        } else if (roomNo.equals("012")) //盥洗室
        {
            result = R.drawable.icon_room_bathroom;
        } else if (roomNo.equals("013")) //厕所
        {
            result = R.drawable.icon_room_toilet;
        } else if (roomNo.equals("014")) //车库
        {
            result = R.drawable.icon_room_cellarroom;
        }
        return result;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        //隐藏软键盘
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            // Setting ALWAYS_HIDDEN keeps the keyboard from reopening on its own when the window
            // regains focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * type 1 names the group after both floor and room, type 2 after the floor only, and any other
     * type gives "". floorType and roomType must look like "code|name", because index 1 is read
     * without a length check once more than one device is collected. Returns null for a null list
     * or when at most one device qualifies.
     */
    public static TbDeviceGroup createDeviceGroup(Activity mActivity, List<TbDevice> deviceLlist, int type, String floorType, String roomType) {
        /*
        type 1:楼层区域群组，2：房间区域群组
         */
        if (deviceLlist == null) return null;

        List<TbDevice> devicelist = new ArrayList<TbDevice>();
        TbDeviceGroup mGroup = new TbDeviceGroup();
        boolean isFirst = true;
        for (TbDevice tempdevice : deviceLlist) {
            TbDevSetting tempSetting = tempdevice.getSetting();
            //在楼层房间页过滤掉隐藏设备
            if ((mActivity instanceof FloorAndRoomActivity && tempSetting != null) ? !tempSetting.isHidden() : true) {
                // Devices whose type parses to 4 are never grouped; getType must be numeric or
                // parseInt throws.
                if (Integer.parseInt(tempdevice.getType()) == 4) {
                    continue;
                }
                devicelist.add(tempdevice);
                // getDevices stays null until setDevices at the end, so this really tests whether
                // a first device is set yet; the first device that passes the filters becomes the
                // provisional representative.
                if (mGroup.getDevices() == null && mGroup.getFirstOnlineDevice() == null) {
                    mGroup.setFirstOnlineDevice(tempdevice);
                }
                // If any included device uses the password lock, the group setting is created on
                // demand and marked "1"; nothing ever resets it to another value.
                if (tempSetting != null && tempSetting.getIsUsePasswordLock().equals("1")) {
                    TbPattSetting tempTbPattSetting = mGroup.setting;
                    if (tempTbPattSetting == null) {
                        tempTbPattSetting = new TbPattSetting();
                    }
                    tempTbPattSetting.setIsUsePasswordLock("1");
                    mGroup.setting = tempTbPattSetting;
                }
                // isFirst limits this to the first online device seen. It replaces the provisional
                // representative only when that one is offline, so an online first device stays.
                if (tempdevice.isOnline() && isFirst) {
                    if (mGroup.getFirstOnlineDevice() != null && !mGroup.getFirstOnlineDevice().isOnline()) {
                        mGroup.setFirstOnlineDevice(tempdevice);
                    }
                    isFirst = false;
                }
            }
        }
        if (devicelist.size() > 1) {
            // Index 1 of each pair is the display name and index 0 the code. For example,
            // floorType "2|A" and roomType "03|B" give the pattern number "qz_2_03" and the group
            // type "003".
            String name = floorType.split("\\|")[1];
            String typename = roomType.split("\\|")[1];
            floorType = floorType.split("\\|")[0];
            roomType = roomType.split("\\|")[0];
            mGroup.setName(type == 1 ? mActivity.getResources().getString(R.string.all) + name + typename : type == 2 ? mActivity.getResources().getString(R.string.all) + name : "");
            mGroup.setType("0" + roomType);
            TbPattSetting tbPattSetting = mGroup.setting;
            if (tbPattSetting == null) {
                tbPattSetting = new TbPattSetting();
            }
            // The group setting is always visible and carries the same pattern number as the group
            // itself.
            tbPattSetting.setIsHidden("0");
            tbPattSetting.setPatternNo("qz_" + floorType + "_" + roomType);
            mGroup.setting = tbPattSetting;
            mGroup.setPatternNo("qz_" + floorType + "_" + roomType);
            mGroup.setDevices(devicelist);
            // The name is built first and then passed through the substitution table.
            mGroup.setName(deviceGroupNameReplace(mActivity, mGroup.getName()));
            return mGroup;
        }
        return null;
    }

    /**
     * At most one substitution is applied: the first resource string the name contains is
     * replaced, every occurrence of it, and later entries are not checked.
     */
    public static String deviceGroupNameReplace(Context mActivity, String name) {
        if (name.contains(mActivity.getResources().getString(R.string.dydg))) {
            return name.replace(mActivity.getResources().getString(R.string.dydg), mActivity.getResources().getString(R.string.dg));
        } else if (name.contains(mActivity.getResources().getString(R.string.ktdg))) {
            return name.replace(mActivity.getResources().getString(R.string.ktdg), mActivity.getResources().getString(R.string.tg));
        } else if (name.contains(mActivity.getResources().getString(R.string.dydy))) {
            return name.replace(mActivity.getResources().getString(R.string.dydy), mActivity.getResources().getString(R.string.cz));
        } else if (name.contains(mActivity.getResources().getString(R.string.wxdy))) {
            return name.replace(mActivity.getResources().getString(R.string.wxdy), mActivity.getResources().getString(R.string.wxcz));
        }
        return name;
    }

    /**
     * 递归设置view是否使能
     *
     * @param view
     * @param enabled
     */
    public static void enableDisableView(View view, boolean enabled) {

        // The null guard also protects the recursion; each descendant gets the same enabled state
        // as the root.
        if (view == null) return;
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                enableDisableView(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Returns "10008" only for these thirteen codes, all of which are in getClass's class-05
     * group; every other subtype yields "".
     */
    public static String getResourceTypeCode(String subType) {
        if (!subType.equals("9014") && !subType.equals("9024") && !subType.equals("9034")
                && !subType.equals("9044") && !subType.equals("9054") && !subType.equals("9064")
                && !subType.equals("9074") && !subType.equals("9084") && !subType.equals("9094")
                && !subType.equals("9104") && !subType.equals("9114") && !subType.equals("9124")
                && !subType.equals("9134")) {
            return "";
        }
        return "10008";
    }

    /**
     * Input is "r:g:b" with an optional fourth brightness field (default 100). Each channel is
     * scaled by 100/brightness with integer division and capped at 255, for example
     * "50:100:200:50" gives "100:200:255:50". Null, empty, or fewer than three fields are returned
     * unchanged. Non-numeric fields throw NumberFormatException.
     */
    public static String transToOriginalRGB(String rgb) {
        if (rgb != null && !rgb.isEmpty()) {
            String[] rgbs = rgb.split(":");
            if (rgbs != null && rgbs.length >= 3) {
                int r = Integer.valueOf(rgbs[0]);
                int g = Integer.valueOf(rgbs[1]);
                int b = Integer.valueOf(rgbs[2]);
                int pmw = 100;
                if (rgbs.length > 3) {
                    pmw = Integer.valueOf(rgbs[3]);
                }
                // A brightness of zero or less is raised to 1, which avoids division by zero but
                // multiplies the channels by 100 before capping.
                if (pmw <= 0) {
                    pmw = 1;
                }

                int red = r * 100 / pmw;
                int green = g * 100 / pmw;
                int blue = b * 100 / pmw;

                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                if (blue > 255) {
                    blue = 255;
                }

                // The brightness is always written back, so "10:20:30" becomes "10:20:30:100".
                rgb = red + ":" + green + ":" + blue + ":" + pmw;
            }
        }

        return rgb;
    }

    public static boolean isScreenOff(Context context) {
        // Display.getState exists from API 20. There the result is true if any display reports
        // STATE_OFF; older releases fall back to PowerManager.isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();
            for (Display display : displays) {
                if (display.getState() == Display.STATE_OFF) {
                    return true;
                }
            }
            return false;
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return !pm.isScreenOn();
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame's bottom lies above two-thirds of the
     * decor view height. For example, with a height of 1800 the threshold is 1200, and a visible
     * bottom of 1100 returns true. The decor view must already be laid out, or the height is 0 and
     * the result is false.
     */
    public static boolean isSoftShowing(Activity activity) {
        //获取当屏幕内容的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若不可视区域高度大于1/3屏幕高度，则键盘显示

        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Below Android 6.0 this always returns true, because permissions are granted at install. If
     * the package lookup fails, the target defaults to 23, which selects the Context check.
     */
    public static boolean selfPermissionGranted(String permission, Context context) {
        int targetSdkVersion = 23;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean result = true;
        // Apps targeting below 23 go through the support library's PermissionChecker, which also
        // consults the permission's app-op. Apps targeting 23 or later use the plain runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有6.0才判断
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                // targetSdkVersion < 23, 需要使用PermissionChecker判断
                result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion >= 23, 使用Context的checkSelfPermission提供的判断
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

}
