package com.telsanex.v3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.push.LogoutPushNotificationTask;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconTypeUtil;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.PatternIconUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the v3 screens. Number and photo helpers come from core's Utils; the rules both app
 * versions share come from v5's Utils and icon tables. A device's class and resource type are
 * the ones the server gave the stored devices of its view type.
 */
public class Utils extends com.telsanex.core.util.Utils {

    // ---- device types ----

    /** The server's device type ("00001" to "00009", its resource type code) of the view type; "" when no device of it is stored. */
    public static String getDeviceClass(String viewType) {
        return getResourceTypeCode(viewType);
    }

    /** The server's resource type code (such as "10003" for door locks) of the view type; "" when unknown. */
    public static String getResourceTypeCode(String viewType) {
        Device device = storedDevice(viewType);
        return device == null || device.getResTypeCode() == null ? "" : device.getResTypeCode();
    }

    private static Device storedDevice(String viewType) {
        List<Device> devices = Device.find(Device.class, "view_type = ?", new String[]{viewType}, null, null, "1");
        return devices.isEmpty() ? null : devices.get(0);
    }

    /** The colour group ("01" to "08") of a view type. */
    public static String getClass(String viewType) {
        return com.telsanex.v5.util.Utils.getClass(viewType);
    }

    public static String getIconTypeClass(String viewType) {
        return DeviceIconTypeUtil.getIconTypeClass(viewType);
    }

    public static int getViewTypeName(String viewType) {
        return DeviceIconTypeUtil.getViewTypeName(viewType);
    }

    /** The layout of a device's list cell, its type number: 1 power supply up to 9 colour lamp. */
    public static int getDeviceCellType(Device device) {
        return parse(device.getResTypeCode());
    }

    public static boolean isP9(String viewType) {
        return com.telsanex.v5.util.Utils.isP9(viewType);
    }

    public static boolean hasEnergy(String viewType) {
        return com.telsanex.v5.util.Utils.hasEnergy(viewType);
    }

    /** Lights whose colour is adjusted: the group 9092 gathers them. */
    public static boolean isAdjustColorLight(String viewType) {
        for (String type : com.telsanex.core.util.Constants.ADJUST_COLOR_LIGHT) {
            if (type.equals(viewType)) {
                return true;
            }
        }
        return false;
    }

    /** Sensors whose values are drawn times 100 (7005, 7006 and 7007). */
    public static boolean multiply100(String viewType) {
        return "7005".equals(viewType) || "7006".equals(viewType) || "7007".equals(viewType);
    }

    /** Online at the cloud, so commands go there rather than over local UDP. */
    public static boolean isDeviceOnline(Device device) {
        return device.isOnline();
    }

    /** Devices whose state can start a linkage. */
    public static boolean isLinkageCondition(Device device) {
        String resType = device.getResTypeCode();
        String viewType = device.getViewType();
        return "00001".equals(resType) || "00002".equals(resType) || "00005".equals(resType)
                || "00006".equals(resType) || "00007".equals(resType) || "00009".equals(resType)
                || "10004".equals(resType) || "10005".equals(resType) || "10006".equals(resType)
                || !linkageStates(viewType).isEmpty() || com.telsanex.v5.util.Utils.isMusicDevice(viewType);
    }

    // ---- linkage conditions ----

    /**
     * The states a sensor's linkage condition can wait for, key to label, in the order offered,
     * the default state first. Empty for devices that are no such sensor.
     */
    private static LinkedHashMap<String, Integer> linkageStates(String viewType) {
        LinkedHashMap<String, Integer> states = new LinkedHashMap<>();
        String t = viewType == null ? "" : viewType;
        if (t.matches("600[1256]|601[012]")) {
            states.put("1", R.string.haspeople);
            states.put("0", R.string.nobody);
        } else if (t.matches("6003|6013")) {
            states.put("0", R.string.linkage_doorclose);
            states.put("1", R.string.linkage_dooropen);
            states.put("2", R.string.linkage_forgetclose);
        } else if (t.matches("600[4789]")) {
            states.put("1", R.string.linkage_trigger);
            states.put("0", R.string.linkage_normal);
        } else if (t.matches("7003|9008|901[128]") || getResourceTypeCode(t).matches("1000[56]")) {
            states.put("1", R.string.cold);
            states.put("2", R.string.moderate);
            states.put("3", R.string.veryhot);
        } else if (t.equals("7004")) {
            states.put("1", R.string.verydry);
            states.put("2", R.string.moderate);
            states.put("3", R.string.damp);
        } else if (t.equals("7007")) {
            states.put("1", R.string.dusky);
            states.put("2", R.string.moderate);
            states.put("3", R.string.bright);
        } else if (t.matches("700[156]|7010")) {
            states.put("1", R.string.linkage_nice);
            states.put("2", R.string.linkage_ok);
            states.put("3", t.equals("7006") ? R.string.linkage_hypoxia : R.string.linkage_bad);
        } else if (t.equals("7009")) {
            states.put("1", R.string.noise_nice);
            states.put("2", R.string.noise);
            states.put("3", R.string.noise_bad);
        } else if (t.equals("9027")) {
            states.put("1", R.string.gas_alert);
        } else if (t.equals("9099")) {
            states.put("1", R.string.alarm_trigger);
        }
        return states;
    }

    /** Label to key of every state the condition on viewType may wait for. */
    public static LinkedHashMap<String, String> getLinkageAllStringHm(Context context, String viewType, String conditionKey) {
        LinkedHashMap<String, String> labels = new LinkedHashMap<>();
        for (java.util.Map.Entry<String, Integer> state : linkageStates(viewType).entrySet()) {
            labels.put(context.getString(state.getValue()), state.getKey());
        }
        return labels;
    }

    /** The state a new condition on viewType starts with; "1" for other devices. */
    public static String getLinkageDefaultConditionKey(String viewType) {
        LinkedHashMap<String, Integer> states = linkageStates(viewType);
        return states.isEmpty() ? "1" : states.keySet().iterator().next();
    }

    /** The label of state key of viewType, or 0 when there is none. */
    public static int getLinkageStringRes(String viewType, String conditionKey) {
        Integer res = linkageStates(viewType).get(conditionKey);
        return res == null ? 0 : res;
    }

    /** The label of the state a sensor last reported; a state without a label of its own is the normal one. */
    public static int getDeviceStatusRes(Device device) {
        int res = getLinkageStringRes(device.getViewType(), device.getSensorStateValue());
        return res == 0 ? R.string.normal : res;
    }

    // ---- icons and colours ----

    /** The default icon of a view type. */
    public static int getDeviceImage(String viewType) {
        return DeviceIconUtils.getDeviceIconRes(parse(getDeviceClass(viewType)), parse(viewType));
    }

    /** Devices are drawn in the colour scheme's colour of their group: "01" uses colour 1. */
    public static int getDeviceColor(Context context, String deviceClass) {
        int slot = parse(deviceClass);
        return ColorUtils.getColor(context, slot >= 1 && slot <= 8 ? slot : 0);
    }

    /** Scenes and rooms are drawn in the scheme's main colour. */
    public static int getSceneColor(Context context, String identifyIcon) {
        return ColorUtils.getColor(context, 0);
    }

    public static int getRoomColor(Context context, String identifyIcon) {
        return ColorUtils.getColor(context, 0);
    }

    /** A device group "qz_code_category" takes the colour of its category. */
    public static int getQzSceneColor(Context context, String category) {
        return getDeviceColor(context, category);
    }

    public static int getQzSceneImage(String patternNo) {
        return PatternIconUtil.getGroupIcon(patternNo);
    }

    public static int getSceneImage(String identifyIcon) {
        return PatternIconUtil.getSceneIconGary(identifyIcon);
    }

    public static int getRoomImageRes(String identifyIcon) {
        return com.telsanex.v5.util.Utils.getRoomImageRes(identifyIcon);
    }

    public static void setRoomIcon(Context context, String identifyIcon, ImageView imageView) {
        setRoomIcon(context, identifyIcon, imageView, false);
    }

    /** With tint, the icon is drawn in the room colour. */
    public static void setRoomIcon(Context context, String identifyIcon, ImageView imageView, boolean tint) {
        setIcon(imageView, getRoomImageRes(identifyIcon), tint ? getRoomColor(context, identifyIcon) : 0);
    }

    /** With tint, the icon is drawn in the scene colour. */
    public static void setSceneIcon(Context context, String identifyIcon, ImageView imageView, boolean tint) {
        setIcon(imageView, getSceneImage(identifyIcon), tint ? getSceneColor(context, identifyIcon) : 0);
    }

    private static void setIcon(ImageView imageView, int res, int color) {
        imageView.setImageResource(res);
        if (color != 0) {
            imageView.setColorFilter(color);
        } else {
            imageView.clearColorFilter();
        }
    }

    /** The device's own picture when it has one, else the default icon of its view type. */
    public static void setDeviceImage(Context context, ImageView imageView, Device device) {
        int defaultImage = getDeviceImage(device.getViewType());
        if (device.isCustomImage() && device.getImage() != null && !device.getImage().isEmpty()) {
            MyApplication.getImageLoader(context).displayImage(ImageUtils.getImageUrl(device.getImage()), imageView,
                    getImageOptions(defaultImage, 10000));
        } else {
            imageView.setImageResource(defaultImage);
        }
    }

    /** Colours a sensor's reading by the level it reported: good, fair or poor. */
    public static void setQuantizedSensorStatusColor(Context context, Device device, TextView textView) {
        String level = device.getSensorStateValue();
        int color;
        if ("7009".equals(device.getViewType())) {
            color = context.getResources().getColor("3".equals(level) ? R.color.noise_3 : "2".equals(level) ? R.color.noise_2 : R.color.noise_1);
        } else if ("3".equals(level)) {
            color = context.getResources().getColor(R.color.bad_air_color);
        } else if ("1".equals(level)) {
            color = context.getResources().getColor(R.color.normal_air_color);
        } else {
            color = ColorUtils.getColor(context, 0);
        }
        textView.setTextColor(color);
    }

    /** Options showing the picture with rounded corners of the radius, in pixels; none below 1. */
    public static DisplayImageOptions getImageOptions(int cornerRadius) {
        return getImageOptions(0, cornerRadius);
    }

    /** Also shows defaultImage (when above 0) while loading and when there is no picture. */
    public static DisplayImageOptions getImageOptions(int defaultImage, int cornerRadius) {
        return getImageOptions(defaultImage, cornerRadius, Bitmap.Config.ARGB_8888);
    }

    public static DisplayImageOptions getImageOptions(int defaultImage, int cornerRadius, Bitmap.Config config) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(config);
        if (defaultImage > 0) {
            builder.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
        }
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return builder.build();
    }

    // ---- device values ----

    /** The value a device row shows for button key: 0 power, 1 energy today, 2 this month, 3 cost. */
    public static String getDeviceButtonText(Device device, AppDeviceSetting setting, int key, boolean withUnit) {
        String value;
        switch (key) {
            case 0:
                value = device.getValue("P");
                break;
            case 1:
                value = device.getTodayElectricity();
                break;
            case 2:
                value = device.getValue("M");
                break;
            default:
                value = device.getCost();
                break;
        }
        String text = getTelsaNexFormatDecimalNumber(value);
        return withUnit ? text + getDeviceButtonUnit(setting, key, false) : text;
    }

    public static String getDeviceButtonUnit(AppDeviceSetting setting, int key, boolean bracketed) {
        String unit = key == 0 ? "W" : key == 1 || key == 2 ? "kWh" : setting.getTelsaNexCurrencySymbol();
        return bracketed ? "(" + unit + ")" : unit;
    }

    // ---- groups ----

    /**
     * Groups the devices of one type (deviceType "type|name") into "all name" of the category
     * ("no|name"). Hidden devices of the home screen are left out. Returns null unless more than
     * one device belongs.
     */
    public static DeviceGroup createDeviceGroup(Context context, List<Device> devices, String deviceType,
                                                String category, String categoryNo, String deviceTypeNo) {
        DeviceGroup group = new DeviceGroup();
        List<Device> members = new ArrayList<>();
        boolean firstOnline = true;
        for (Device device : devices) {
            if (context instanceof HomeActivity && device.isHidden(((HomeActivity) context).hiddenType)) {
                continue;
            }
            if (!deviceTypeNo.equals(device.getResTypeCode())) {
                continue;
            }
            members.add(device);
            if (group.getFirstOnlineDevice() == null) {
                group.setFirstOnlineDevice(device);
            }
            if ("1".equals(device.getIsPassWordLock())) {
                group.setIsPassWordLock("1");
            }
            if (device.isOnline() && firstOnline) {
                firstOnline = false;
                if (!group.getFirstOnlineDevice().isOnline()) {
                    group.setFirstOnlineDevice(device);
                }
            }
        }
        if (members.size() < 2) {
            return null;
        }
        group.setName(deviceGroupNameReplace(context, context.getString(R.string.all) + deviceType.split("\\|")[1]));
        group.setIdentifyIcon("0" + categoryNo);
        group.setIsEditVisible("0");
        group.setPatternNo("qz_" + deviceTypeNo + "_" + categoryNo);
        group.setDevices(members);
        return group;
    }

    public static String deviceGroupNameReplace(Context context, String name) {
        return com.telsanex.v5.util.Utils.deviceGroupNameReplace(context, name);
    }

    // ---- text ----

    public static String arabic2ChineseFloor(Context context, String floor) {
        return FloorRoomNameParse.arabic2ChineseFloor(context, floor);
    }

    public static String arabic3ChineseFloor(Context context, String floor) {
        return com.telsanex.v5.util.Utils.arabic3ChineseFloor(context, floor);
    }

    public static String getFloorName(Context context, String floor) {
        return arabic2ChineseFloor(context, floor);
    }

    public static String getBetweenTime(Context context, long timestamp) {
        return com.telsanex.v5.util.Utils.getBetweenTime(context, timestamp);
    }

    /** A duration as "mm:ss", or "HH:mm:ss" with hours. */
    public static String getFormatTime(long millis, boolean withHours, boolean withSeconds) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = withHours ? seconds % 3600 / 60 : seconds / 60;
        StringBuilder text = new StringBuilder();
        if (withHours) {
            text.append(String.format(Locale.US, "%02d:", hours));
        }
        text.append(String.format(Locale.US, "%02d", minutes));
        if (withSeconds) {
            text.append(String.format(Locale.US, ":%02d", seconds % 60));
        }
        return text.toString();
    }

    /** A message time "yyyy-MM-dd HH:mm:ss": the time for today's, else the date. */
    public static String formatMessageDate(Context context, String pubTime) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(pubTime).getTime();
            int flags = DateUtils.isToday(time) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
            return DateUtils.formatDateTime(context, time, flags);
        } catch (ParseException | NullPointerException e) {
            return pubTime == null ? "" : pubTime;
        }
    }

    /** first in colour1 and size1 (sp), then on the next line second in colour2 and size2. */
    public static CharSequence getMultiplyText(Context context, String first, String second, int color1, int color2,
                                               int size1, int size2) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, first, context.getResources().getColor(color1), size1);
        if (second != null && !second.isEmpty()) {
            text.append('\n');
            append(text, second, context.getResources().getColor(color2), size2);
        }
        return text;
    }

    private static void append(SpannableStringBuilder text, String part, int color, int size) {
        int start = text.length();
        text.append(part == null ? "" : part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(size, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows text with its last part drawn at proportion of the size, as units are. */
    public static void setSpannedText(TextView textView, String part, String text, float proportion) {
        SpannableStringBuilder spanned = new SpannableStringBuilder(text);
        int start = text.lastIndexOf(part);
        if (start >= 0) {
            spanned.setSpan(new RelativeSizeSpan(proportion), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanned);
    }

    public static int find(String text, String part) {
        return com.telsanex.v5.util.Utils.find(text, part);
    }

    public static boolean isValidInput(Context context, CharSequence text) {
        return com.telsanex.v5.util.Utils.isValidInput(context, text);
    }

    /** The calling code of the SIM's country, as "+86", or "+" when it is not listed. */
    public static String getZipCode(Context context) {
        String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.US);
        for (String option : context.getResources().getStringArray(R.array.country_code_options)) {
            String[] parts = option.split(",");
            if (parts[1].trim().equals(country)) {
                return "+" + parts[0];
            }
        }
        return "+";
    }

    // ---- hex and network ----

    public static byte[] hexStringToByteArray(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static int hex2Integer(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Two hex digits for 0 to 255. */
    public static String integer2Hex(int value) {
        return String.format("%02X", value);
    }

    /** The broadcast address of the network of a Wi-Fi address: 192.168.1.23 gives 192.168.1.255. */
    public static String intAddressTo255Ip(int ipAddress) {
        return (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + ".255";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The picture at url, or null when it cannot be loaded. */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---- files and photos ----

    /** The file's bytes in Base64, or "" when it cannot be read. */
    public static String encodeFileToBase64Binary(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
        } catch (IOException e) {
            return "";
        }
    }

    /** The user's own copy of a picture file on external storage: account + name. */
    public static File getImageFile(User user, String name) {
        return new File(Environment.getExternalStorageDirectory(), user.getUserAccount() + name);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        return PhotoUtils.getPath(context, uri);
    }

    /** Crops uri to outputX x outputY; the result comes back as the "data" bitmap. */
    public static void startPhotoZoom(Activity activity, Uri uri, int requestCode, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Takes a photo with the camera app; it comes back as the "data" bitmap. */
    public static void startCameraIntent(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** Whether external storage is there with at least 10 MB free; says which is missing if not. */
    public static boolean isValidStorage(Context context) {
        if (!hasSDCard()) {
            Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= 10L * 1024 * 1024;
    }

    /** Plays a sound file from the assets. */
    public static void playSound(Context context, String fileName) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
        }
    }

    public static void addButtonSound(Context context, String fileName) {
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(context, "general", "audio", true)) {
            playSound(context, fileName);
        }
    }

    // ---- screens ----

    /** Whether the password unlock has lapsed, so locked actions must ask for it again. */
    public static boolean isExpiredPassword(Context context) {
        return SystemPasswordUtils.isExpiredPassword(context);
    }

    public static AlertDialog getPasswordDialog(Context context, View view) {
        return com.telsanex.v5.util.AlertUtil.getPasswordDialog(context, view);
    }

    /** Signs the user's phone out of push messages before the account is dropped. */
    public static void logout(Context context) {
        User user = new UserAct(context).getUser();
        if (user != null) {
            new LogoutPushNotificationTask(context, user).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** The new screen slides in from the right over the old one. */
    public static void startAnimationActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.screen_left_in, R.anim.screen_hold);
    }

    public static void showKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        com.telsanex.v5.util.Utils.hideSoftKeyboard(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }

    /** The height of the list's rows at itemHeight each, with the dividers between them. */
    public static int getTotalItemHeightOfListView(ListView listView, int itemHeight) {
        if (listView.getAdapter() == null) {
            return 0;
        }
        int rows = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        return rows <= 0 ? 0 : rows * itemHeight + (rows - 1) * listView.getDividerHeight();
    }

    public static void enableDisableView(View view, boolean enabled) {
        com.telsanex.v5.util.Utils.enableDisableView(view, enabled);
    }

    public static void setVisibilityView(View view, int visibility) {
        com.telsanex.v5.util.Utils.setVisibilityView(view, visibility);
    }

    public static boolean isScreenOff(Context context) {
        return com.telsanex.v5.util.Utils.isScreenOff(context);
    }

    public static boolean isAppOnForeground(Context context) {
        return com.telsanex.v5.util.Utils.isAppOnForeground(context);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
