package com.telsanex.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.result.CoordResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.CloudSupport;

/** Logs in as the older app's start screen does (core's UserAct against the cloud stand-in) and opens its screens. */
public final class V3Session {

    private V3Session() {
    }

    public static void login() throws Exception {
        CloudSupport.start();
        assertEquals(1, new UserAct(RuntimeEnvironment.getApplication()).login("13800000000", "demo1234"));
    }

    /** The screen's intent with the synced items under the keys the v3 screens pass each other. */
    public static Intent intent(Class<?> screen, Device device) {
        Coordinator coord = Coordinator.listAll(Coordinator.class).get(0);
        CoordResult result = new CoordResult();
        result.setCoord(coord);
        Room room = Room.listAll(Room.class).get(0);
        com.telsanex.core.model.Pattern pattern = com.telsanex.core.model.Pattern.listAll(com.telsanex.core.model.Pattern.class).get(0);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device)
                .putExtra("device_no", device.getDeviceNo()).putExtra("type_no", device.getDeviceNo())
                .putExtra("coordinator", coord).putExtra("coordinator_result", result)
                .putExtra("terminal_sequence", coord.getCoordSequence()).putExtra("room", room)
                .putExtra("pattern", pattern).putExtra("pattern_no", pattern.getPatternNo());
    }

    public static <T extends Activity> T open(Class<T> screen, Device device) {
        T activity = Robolectric.buildActivity(screen, intent(screen, device)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
            Device device = device("D1");
            String viewType = viewTypes.get(screen.getSimpleName());
            if (viewType != null) device.setViewType(viewType);
            try {
                open(screen, device);
            } catch (AssertionError e) {
                failed.add(screen.getSimpleName() + ": closed");
            } catch (Throwable e) {
                failed.add(screen.getSimpleName() + ": " + e);
            }
        }
        return failed;
    }

    public static Device device(String deviceNo) {
        return Device.find(Device.class, "device_no = ?", deviceNo).get(0);
    }
}
