package com.telsanex.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.dynamicpicture.DynamicPictureTemplateSelectionActivity;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.linkagetrigger.EditMessageActivity;
import com.telsanex.v3.main.room.FloorPlanPicturePreviewActivity;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.CloudSupport;

/** Logs in as the older app's start screen does (core's UserAct against the cloud stand-in) and opens its screens. */
public final class V3Session {

    private V3Session() {
    }

    /**
     * Screens that do not open yet: they need extras of flows not driven here (picture lists,
     * linkage items, device settings fetched first) or layouts the v5 screens share with other
     * widget types.
     */
    static final Set<String> LEFT = new HashSet<>(Arrays.asList(("AddConditionActivity AddExecuteActivity "
            + "ButtonSettingActivity CoordinatorSettingActivity DynamicPictureActivity DynamicPictureDetailActivity "
            + "DynamicPictureDownloadActivity DynamicPictureIncludingActivity DynamicPicturePreviewActivity "
            + "DynamicPicturePreviewGridActivity DynamicPicturePreviewRedoGridActivity DynamicPictureSelectionActivity "
            + "DynamicPictureSettingActivity DynamicPictureSortingActivity DynamicPictureTemplateSelectionActivity "
            + "DynamicPictureTemplateSelectorActivity DynamicPictureUploadActivity DynamicRePictureActivity "
            + "EditMessageActivity EditRoomActivity FloorPlanPicturePreviewActivity HouseChartActivity IconActivity "
            + "InfraredTV24KeysActivity LinkageEditActivity LinkageEditTimeActivity LocalSceneIconActivity "
            + "LocalSceneIconListActivity MainActivity OverVoltageSettingActivity ParameterAdjustmentActivity "
            + "PicturePreviewActivity PictureSelectorActivity RoomActivity SceneIconActivity SettingOptionActivity "
            + "ShareActivity ShareListActivity SwitchBindingActivity TimingListActivity WaterShowSettingActivity "
            + "ScanActivity LinkageActivity VoiceWifiConfigActivity LocalPatternSettingActivity LocalPatternSyncActivity "
            + "PatternDeviceListActivity PatternLinkageListActivity YingShiRegisterStep3Activity").split(" ")));

    /** Screens of LEFT that open now with the extras their callers pass ({@link #extrasA}). */
    static final Set<String> OPENED_A = new HashSet<>(Arrays.asList(("DynamicPictureActivity "
            + "DynamicPictureDetailActivity DynamicPictureDownloadActivity DynamicPictureIncludingActivity "
            + "DynamicPicturePreviewActivity DynamicPicturePreviewGridActivity DynamicPicturePreviewRedoGridActivity "
            + "DynamicPictureSelectionActivity DynamicPictureSettingActivity DynamicPictureSortingActivity "
            + "DynamicPictureTemplateSelectionActivity DynamicPictureTemplateSelectorActivity DynamicPictureUploadActivity "
            + "DynamicRePictureActivity FloorPlanPicturePreviewActivity HouseChartActivity IconActivity "
            + "LocalSceneIconActivity LocalSceneIconListActivity SceneIconActivity PicturePreviewActivity "
            + "PictureSelectorActivity EditMessageActivity EditRoomActivity RoomActivity").split(" ")));

    static {
        LEFT.removeAll(OPENED_A);
    }
    /**
     * Names of LEFT that open now (kept apart from LEFT's text to ease merging).
     */
    static final Set<String> OPENED_B = new HashSet<>(Arrays.asList(("AddConditionActivity AddExecuteActivity "
            + "ButtonSettingActivity CoordinatorSettingActivity InfraredTV24KeysActivity LinkageEditActivity "
            + "LinkageEditTimeActivity OverVoltageSettingActivity ParameterAdjustmentActivity "
            + "SettingOptionActivity ShareActivity ShareListActivity SwitchBindingActivity TimingListActivity "
            + "WaterShowSettingActivity ScanActivity LinkageActivity VoiceWifiConfigActivity LocalPatternSettingActivity "
            + "LocalPatternSyncActivity PatternDeviceListActivity PatternLinkageListActivity YingShiRegisterStep3Activity MainActivity").split(" ")));

    public static void login() throws Exception {
        // another test may have pointed core's SOAP host elsewhere since the stand-in started
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + CloudSupport.start().port());
        assertEquals(1, new UserAct(RuntimeEnvironment.getApplication()).login("13800000000", "demo1234"));
    }

    /** The screen's intent with the synced items under the keys the v3 screens pass each other. */
    public static Intent intent(Class<?> screen, Device device) {
        Coordinator coord = Coordinator.listAll(Coordinator.class).get(0);
        CoordResult result = new CoordResult();
        result.setCoord(coord);
        Room room = Room.listAll(Room.class).get(0);
        com.telsanex.core.model.Pattern pattern = com.telsanex.core.model.Pattern.listAll(com.telsanex.core.model.Pattern.class).get(0);
        Application app = RuntimeEnvironment.getApplication();
        return extrasB(new Intent(app, screen).putExtra("device", device)
                .putExtra("device_no", device.getDeviceNo()).putExtra("type_no", device.getDeviceNo())
                .putExtra("coordinator", coord).putExtra("coordinator_result", result)
                .putExtra("terminal_sequence", coord.getCoordSequence()).putExtra("room", room)
                .putExtra("pattern", pattern).putExtra("pattern_no", pattern.getPatternNo())
                .putExtra("floor", room.getFloor()).putExtra("belong_no", room.getRoomNo()).putExtra("account", "13800000000")
                .putExtra("ThinkID", coord.getCoordSequence())
                .putExtra("title", app.getString(R.string.username))
                .putExtra("category", app.getResources().getStringArray(R.array.device_category_options)[0])
                .putExtras(extrasA(screen)), device);
    }

    /**
     * What the callers of the OPENED_A screens pass: the living room's picture set (type 1, its room
     * number, its two devices and two pictures taken of them), the room itself, the first floor, an
     * icon's default name, the coordinator's local scene and an alert message of a linkage.
     */
    static Bundle extrasA(Class<?> screen) {
        Bundle b = new Bundle();
        if (!OPENED_A.contains(screen.getSimpleName())) return b;
        Application app = RuntimeEnvironment.getApplication();
        Room room = Room.find(Room.class, "room_no = ?", "R000000000000000000000001").get(0);
        b.putSerializable("room", room);
        b.putString("type", HomeActivity.TYPE_ROOM_IMAGE);
        b.putString("type_no", room.getRoomNo());
        b.putString("image_type_no", room.getIdentifyIcon());
        b.putString("name", room.getName());
        b.putCharSequenceArrayList("device_no_list", new ArrayList<>(Arrays.asList("D1", "D2")));
        b.putCharSequenceArrayList("pattern_no_list", new ArrayList<>());
        b.putInt("image_size", 2);
        String dir = Constants.getDynamicImagePath(app) + "/13800000000/";
        ArrayList<String> images = new ArrayList<>(Arrays.asList(dir + "R1_00.jpg", dir + "R1_01.jpg"));
        if (screen == FloorPlanPicturePreviewActivity.class) images = new ArrayList<>(Arrays.asList("1,plan1.jpg", "1,plan2.jpg"));
        b.putStringArrayList("images", images);
        b.putString("image_name", images.get(0));
        b.putInt("floor", 1);
        b.putString("device_default_name", device("D1").getName());
        b.putSerializable(EditMessageActivity.LINKAGE_EXECUTE, alertMessage());
        User user = new UserAct(app).getUser();
        if (screen.getSimpleName().startsWith("LocalSceneIcon")) {
            new PatternAct(app).getLocalPatterns(user.getUserAccount(), user.getPassword(), "1",
                    Coordinator.listAll(Coordinator.class).get(0).getCoordSequence());
            b.putSerializable("local_pattern", LocalPattern.listAll(LocalPattern.class).get(0));
        }
        if (screen == DynamicPictureTemplateSelectionActivity.class) {
            // the template picked in the preview: its picture's address, as the template list builds it
            DynamicPictureTemplate template = new UserAct(app).getDynamicPictureTemplates(user.getUserAccount(),
                    user.getPassword(), "2,0").getTemplates()[0];
            b.putString("image_name", Config.listAll(Config.class).get(0).getTemplateUrl() + template.getTemplateNo()
                    + "/" + template.getMapName());
        }
        return b;
    }

    /** A linkage's "send a message" execute as the execute screen adds it (type M, app message). */
    private static LinkageExecute alertMessage() {
        LinkageExecute execute = new LinkageExecute();
        execute.setLinkageNo("L1");
        execute.setType("M");
        execute.setKeyNum("0");
        execute.setTypeNo("");
        execute.setValue("1");
        execute.setAction("");
        execute.setMessage("The door opened");
        return execute;
    }

    /** The extras the callers of OPENED_B's screens pass beside the shared ones. */
    static Intent extrasB(Intent intent, Device device) {
        Application app = RuntimeEnvironment.getApplication();
        User user = new UserAct(app).getUser();
        switch (intent.getComponent().getShortClassName().replaceAll(".*\\.", "")) {
            case "ShareListActivity":
                return intent.putExtra("type", "D");
            case "LinkageEditActivity": // a new linkage, as the linkage list starts one
                LinkageTrigger linkage = new LinkageTrigger();
                linkage.setLinkageConditions(new ArrayList<>(Arrays.asList(new LinkageCondition())));
                linkage.setLinkageExecutes(new ArrayList<>(Arrays.asList(new LinkageExecute())));
                return intent.putExtra("type", 0).putExtra("linkage_type", "0").putExtra("belong_no", "")
                        .putExtra("linakge", linkage).putExtra("category", 0);
            case "AddConditionActivity":
            case "AddExecuteActivity":
                return intent.putExtra("category", 0).putExtra("belong_no", "");
            case "LinkageEditTimeActivity":
                LinkageCondition time = new LinkageCondition();
                time.setStartTime("00:00");
                time.setEndTime("23:59");
                time.setRepeat("1111111");
                return intent.putExtra("linkage_time", time).putExtra("position", 0);
            case "ParameterAdjustmentActivity": // the door sensor D4 as a linkage condition
                LinkageCondition sensor = new LinkageCondition();
                sensor.setDeviceNo("D4");
                sensor.setViewType(device("D4").getViewType());
                sensor.setConditionKey("1");
                return intent.putExtra("linkage_condition", sensor);
            case "LocalPatternSettingActivity":
            case "LocalPatternSyncActivity":
            case "SwitchBindingActivity": // the local scenes of the coordinator C0001
                new PatternAct(app).getLocalPatterns(user.getUserAccount(), user.getPassword(), "1", "C0001");
                LocalPattern local = LocalPattern.listAll(LocalPattern.class).get(0);
                return intent.putExtra("local_pattern", local).putExtra("FType", "N").putExtra("FTypeNo", local.getPatternNo());
            case "ScanActivity": // a phone on vibrate: no beep to load
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                return intent;
            case "ShareActivity": // a device shared to an account, as the device list opens it
                intent.removeExtra("room");
                intent.removeExtra("floor");
                return intent.putExtra("share_type", 0);
            case "VoiceWifiConfigActivity": // the Wi-Fi networks around (none)
                shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
                return intent;
            case "SettingOptionActivity":
                return intent.putExtra("options", app.getResources().getStringArray(R.array.device_hidden_choices))
                        .putExtra("option_type", 5).putExtra("selected_index", 1);
            case "ButtonSettingActivity":
            case "OverVoltageSettingActivity":
            case "WaterShowSettingActivity":
                new DeviceAct(app).getDeviceSetting(user.getUserAccount(), user.getPassword(), device.getDeviceNo());
                return intent.putExtra("device_setting", DeviceSetting.find(DeviceSetting.class, "device_no = ?", device.getDeviceNo()).get(0));
            case "TimingListActivity":
                return intent.putExtra("timing_setting_result",
                        new DeviceAct(app).getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), device.getDeviceNo()));
            case "YingShiRegisterStep3Activity": // the camera's QR text: serial, verify code, model
                return intent.putExtra("ThinkID", "ys\rTNX0000000002\rABCDEF\rCAM-C1-10W").putExtra("com.videogo.EXTRA_WIFI_SSID", "home")
                        .putExtra("com.videogo.EXTRA_WIFI_PASSWORD", "secret");
            default:
                return intent;
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Device device) {
        // a screen's background task that throws fails the screen, instead of the crash reporter ending the run
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        T activity = Robolectric.buildActivity(screen, intent(screen, device)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getName() + " " + crash[0], crash[0]);
        assertFalse(screen.getName(), activity.isDestroyed());
        return activity;
    }

    /**
     * Opens every registered screen of the package (the synced device D1 shown as the view type the
     * home screen maps to each block, else as it is) and names those that fail.
     */
    public static List<String> openPackage(String pkg, Map<String, String> viewTypes) throws Exception {
        List<String> failed = new ArrayList<>();
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity android:name=\"(" + Pattern.quote(pkg) + "\\.\\w+)\"").matcher(manifest);
        while (m.find()) {
            Class<? extends Activity> screen = Class.forName(m.group(1)).asSubclass(Activity.class);
            if (LEFT.contains(screen.getSimpleName()) && !OPENED_B.contains(screen.getSimpleName())) continue;
            Device device = device("D1");
            String viewType = viewTypes.get(screen.getSimpleName());
            if (viewType != null) device.setViewType(viewType);
            try {
                open(screen, device);
            } catch (AssertionError e) {
                failed.add(screen.getSimpleName() + ": " + e.getMessage());
            } catch (Throwable e) {
                failed.add(screen.getSimpleName() + ": " + e);
            }
        }
        return failed;
    }

    /**
     * A phone with its storage mounted that allows the camera and storage reading. Each test has its own storage
     * folder, so the file provider's folders cached by an earlier test of the sandbox are dropped.
     */
    public static void allowCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the check holds (a screen's background task has answered), 30 s at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static Device device(String deviceNo) {
        return Device.find(Device.class, "device_no = ?", deviceNo).get(0);
    }

    /** The shown text view reading text, or null. */
    public static View named(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.isShown() ? v : null;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = named(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }
}
