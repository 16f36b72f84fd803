/*
 * Drives the pages that list what light D1 belongs to: its scenes, its linkages and the devices of
 * its gateway. Each page is reached by tapping a row of D1's settings and building the Intent that
 * row started. Further tests check that a linkage switched off stays off after reopening, that
 * copying the local scene LP1 into Bedroom adds it to that room's scenes, and that D1 moved to
 * Bedroom is listed there. Lists get a fixed 1080x1920 size and are laid out by hand, so
 * RecyclerView creates row views the tests can read and click.
 */
package com.telsanex.v5.device.setting.belong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.setting.SelectFloorOrRoomActivity;
import com.telsanex.v5.device.setting.SettingOptionActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the light D1 belongs to (scenes, linkages, gateway, room), reached from its settings; copying the gateway's local scene LP1 into a room. */
@RunWith(RobolectricTestRunner.class)
public class BelongTest {

    /**
     * Runs before every test, so each test starts from the state DeviceScreens.login leaves.
     */
    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    /** Taps a row of D1's settings and opens the screen it starts, with the extras it passes. */
    private static <T extends Activity> T from(int row, Class<T> screen) throws Exception {
        // A fresh settings screen is opened on each call, so every from() starts from D1's state
        // as currently saved.
        DeviceSettingActivity setting = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D1"));
        // The row must be visible; a click on a hidden row would not follow the path a user takes.
        assertEquals(View.VISIBLE, setting.findViewById(row).getVisibility());
        setting.findViewById(row).performClick();
        // Robolectric records started activities instead of launching them. The recorded Intent is
        // checked against the expected class, then used as is, so the new screen gets exactly the
        // extras the settings row passed.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        DeviceScreens.settle();
        return a;
    }

    /**
     * A RecyclerView creates its child views only during layout. Without this measure and layout,
     * getChildAt would return null. The exact 1080x1920 specs give the rows read by the tests room
     * to appear.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void settingsListTheScenesLinkagesAndGatewayTheDeviceBelongsTo() throws Exception {
        SceneBelongActivity scenes = from(R.id.setting_pattern, SceneBelongActivity.class);
        List<String> names = new ArrayList<>();
        for (TbPattern p : scenes.getPatternData()) names.add(p.getName());
        // D1 must belong to exactly one scene, "Good night".
        assertEquals("[Good night]", names.toString());
        // When the page has scenes, the no-scene view must be hidden.
        assertEquals(View.GONE, scenes.findViewById(R.id.show_no_scene).getVisibility());

        LinkageBelongActivity linkages = from(R.id.setting_linkage, LinkageBelongActivity.class);
        RecyclerView rows = laidOut(linkages, R.id.rv_linkage);
        // Child 0 and child 1 follow adapter order because the list is never scrolled.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Door-opens,light-on", ((TextView) rows.getChildAt(0).findViewById(R.id.linkage_text_tv)).getText().toString());
        assertEquals("Home-again,light-on", ((TextView) rows.getChildAt(1).findViewById(R.id.linkage_text_tv)).getText().toString());

        DeviceBelongActivity gateway = from(R.id.setting_coordinator, DeviceBelongActivity.class);
        List<String> devices = new ArrayList<>();
        for (TbDevice d : gateway.getDeviceData()) devices.add(d.getDeviceNo());
        assertTrue(devices.contains("D1") && devices.contains("D3"));
        assertFalse(devices.contains("D28")); // the camera is its own gateway
        // The assertion uses >= rather than ==, so the adapter may hold rows beyond one per device
        // listed in getDeviceData.
        assertTrue(laidOut(gateway, R.id.rv_room_device_list).getAdapter().getItemCount() >= devices.size());
    }

    @Test
    public void aLinkageSwitchedOffInTheListStaysOff() throws Exception {
        LinkageBelongActivity linkages = from(R.id.setting_linkage, LinkageBelongActivity.class);
        // The switch of the first linkage must start checked, so the tap below turns it off.
        Switch use = laidOut(linkages, R.id.rv_linkage).getChildAt(0).findViewById(R.id.linkage_switch);
        assertTrue(use.isChecked());
        use.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list sends the switch's state 250 ms after the tap
        DeviceScreens.settle();
        // A new settings screen and a new linkage page are built, so the state read here comes
        // from what was saved, not from the tapped view.
        Switch again = laidOut(from(R.id.setting_linkage, LinkageBelongActivity.class), R.id.rv_linkage).getChildAt(0).findViewById(R.id.linkage_switch);
        assertFalse(again.isChecked());
    }

    @Test
    public void aLocalSceneCopiedToARoomBecomesOneOfItsScenes() throws Exception {
        // The room picker is opened directly with pattern_no LP1, not through a settings row.
        SelectFloorOrRoomActivity select = DeviceScreens.open(SelectFloorOrRoomActivity.class, new Intent().putExtra("pattern_no", "LP1"));
        DeviceScreens.settle();
        row(laidOut(select, R.id.recyclerview), "Bedroom").performClick();
        select.findViewById(R.id.toolbar_right_text).performClick();
        // The assert after await makes the test fail here if the wait ends without the screen
        // finishing.
        DeviceScreens.await(select::isFinishing);
        assertTrue(select.isFinishing());
        DeviceScreens.sync();
        List<String> inBedroom = new ArrayList<>();
        // This room number is the one Bedroom is checked against, both here and in the device-move
        // test.
        for (TbPattern p : PatternTaskHandler.getInstance().getRoomSceneFromDB("R000000000000000000000002")) inBedroom.add(p.getName());
        assertEquals("[Local scene]", inBedroom.toString());
    }

    @Test
    public void aDeviceMovedToAnotherRoomIsListedThere() throws Exception {
        DeviceSettingActivity setting = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D1"));
        setting.findViewById(R.id.setting_room).performClick();
        // The room picker is started for a result, so its Intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        SettingOptionActivity rooms = Robolectric.buildActivity(SettingOptionActivity.class, shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
        row(laidOut(rooms, R.id.recyclerview), "Bedroom").performClick();
        rooms.findViewById(R.id.toolbar_right_text).performClick();
        DeviceScreens.await(rooms::isFinishing);
        DeviceScreens.sync();
        List<String> inBedroom = new ArrayList<>();
        for (TbDevice d : DeviceTaskHandler.getInstance().getRoomDevicesFromDB("R000000000000000000000002")) inBedroom.add(d.getDeviceNo());
        assertTrue(inBedroom.toString(), inBedroom.contains("D1"));
        DeviceSettingActivity again = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D1"));
        // endsWith lets the shown value carry text before the room name and still match "Bedroom".
        assertTrue(((TextView) again.findViewById(R.id.setting_room).findViewById(R.id.value)).getText().toString().endsWith("Bedroom"));
    }

    /** The row of a room list whose name ends with the given room's. */
    private static View row(RecyclerView list, String room) {
        // Only children already laid out are searched, so the room must fit within the 1920-pixel
        // height. Rows without a left_text view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.left_text);
            if (name != null && name.getText().toString().endsWith(room)) return list.getChildAt(i);
        }
        // Thrown with the room name as its message, so a failure names the room that was not
        // found.
        throw new AssertionError(room);
    }
}
