/*
 * Checks the quick devices screen reached from a room page: the comfort button starts it, and each
 * of its tab fragments lists the room's devices of one kind or shows the empty message. The same
 * room page's energy button starts a screen carrying the room's belong type and number, and a
 * second test checks that the quick devices screen's back control finishes it. Started activities
 * are not launched by Robolectric; the test pops the recorded intent and builds the next activity
 * from it by hand.
 */
package com.telsanex.v5.main.home.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.activity.QuickDevicesActivity;
import com.telsanex.v5.main.home.room.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickDevicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRoomPageOpensItsQuickDevicesByKindAndItsEnergy() throws Exception {
        // Logging in fills the local database, which the room lookups below read.
        Session.logIn(app);
        // opened from the living room's page by its comfort button
        FloorAndRoomActivity room = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1")
                .putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")));
        // The comfort button only records a start intent; nothing opens until the test builds the
        // activity.
        room.findViewById(R.id.iv_home_comfort).performClick();
        Session.settle();
        // getNextStartedActivity removes the recorded intent from the shadow's queue, so a later
        // call returns the next one.
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(QuickDevicesActivity.class.getName(), started.getComponent().getClassName());
        // Built from the very intent the page sent, so the screen gets the same extras the app
        // passes.
        QuickDevicesActivity screen = Robolectric.buildActivity(QuickDevicesActivity.class, started).setup().get();
        Session.settle();
        // A TreeMap sorts the tabs by device type, so the string compared below has a fixed order
        // whatever order the fragments were added in.
        Map<String, List<String>> tabs = new TreeMap<>();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(R.id.rv_room_device_list);
            List<String> devices = new ArrayList<>();
            // getSortDevice gives the adapter's devices in the order shown; only their device
            // numbers are kept.
            for (TbDevice d : ((DeviceListAdapter) list.getAdapter()).getSortDevice()) devices.add(d.getDeviceNo());
            // Each tab is keyed by the "device_type" argument its fragment was created with.
            tabs.put(tab.getArguments().getString("device_type"), devices);
            // An empty tab must show its show_no_device view instead of a blank list.
            if (devices.isEmpty()) assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.show_no_device).getVisibility());
        }
        // the living room: no camera (the seed's is in the bedroom); air conditioner and fresh-air unit; five music devices
        assertEquals("{Camera=[], Comfort=[D10, D12], Music=[D16, D23, D24, D25, D27]}", tabs.toString());

        // the room page's energy button: the room's consumption (belong type 3)
        room.findViewById(R.id.iv_home_energy).performClick();
        Session.settle();
        // The comfort intent was already popped, so this is the one the energy button started.
        Intent energy = shadowOf(room).getNextStartedActivity();
        // Both extras are joined with a slash so one assertion checks the belong type and the room
        // number together.
        assertEquals("3/R000000000000000000000001", energy.getStringExtra("belong_type") + "/" + energy.getStringExtra("type_no"));
    }

    @Test
    public void itsBackClosesTheScreen() throws Exception {
        Session.logIn(app);
        QuickDevicesActivity screen = Session.open(QuickDevicesActivity.class,
                new Intent().putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")));
        screen.findViewById(R.id.head_back_layout).performClick();
        // The back control finishes the screen at once, so no settle is needed before the check.
        assertTrue(screen.isFinishing());
    }
}
