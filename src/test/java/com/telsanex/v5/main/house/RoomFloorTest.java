/*
 * Robolectric tests of rooms and floors: adding a room on a chosen floor, reordering rooms by
 * drag, a floor disappearing with its last room, and moving a room to another floor from its
 * settings. The helpers open the real screens, pick floors through the floor picker dialog and
 * save from the toolbar. After each change, Session.load reloads the house from the cloud into the
 * local database, and the checks then read the task handlers or a newly opened room list.
 */
package com.telsanex.v5.main.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.main.home.room.activity.RoomSettingActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.house.manager.adapter.RoomManagerListAdapter;
import com.telsanex.v5.main.house.manager.rooms.AddRoomActivity;
import com.telsanex.v5.main.house.manager.rooms.RoomListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomFloorTest {

    /**
     * Shared by the request helpers and by Session.load.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id of the house the session logs into; each reload targets it.
     */
    private String homeID;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts logged in.
        homeID = Session.logIn(app);
    }

    /** Picks a floor in the floor picker that the screen's row opens (floors -5 to 100). */
    private static void pickFloor(FragmentActivity screen, int row, int floor) {
        ((ViewGroup) screen.findViewById(R.id.ll_rows)).getChildAt(row).performClick();
        // The row click opens the picker as a dialog fragment; settle lets that transaction run so
        // the tag lookup finds it.
        Session.settle();
        PickerDialog picker = (PickerDialog) screen.getSupportFragmentManager().findFragmentByTag("pd1");
        // Calls the value-change listener directly with floor + 5, because the picker's values
        // start at 0 for floor -5; floor 3 gives 8, and floor 2 gives 7.
        shadowOf(picker.np1).getOnValueChangeListener().onValueChange(picker.np1, 0, floor + 5);
        // OK confirms the pick, and the second settle lets the screen apply it.
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        Session.settle();
    }

    /** Adds a room through the add-room screen on the floor given (null: the screen's own floor). */
    private void addRoom(Integer floor) {
        AddRoomActivity add = Session.open(AddRoomActivity.class, new Intent());
        // Row 2 of the add-room screen is its floor row; with null, the room keeps the floor the
        // screen starts with.
        if (floor != null) pickFloor(add, 2, floor);
        add.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(add::isFinishing);
        // Reloads so that later checks see the new room and any new floor.
        Session.load(app, homeID);
    }

    private static RecyclerView roomList() {
        // Each call opens a new room list, so it shows the database as it is now; the 5000-pixel
        // height binds every row.
        RecyclerView rv = Session.open(RoomListActivity.class, new Intent()).findViewById(R.id.rv_room_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static RoomManagerListAdapter rooms() {
        return (RoomManagerListAdapter) roomList().getAdapter();
    }

    private static List<String> names(RoomManagerListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // getSortRooms lists only rooms in display order, without floor title rows, so three rooms
        // give three names while the list has five rows.
        for (TbRoom r : adapter.getSortRooms()) names.add(r.getName());
        return names;
    }

    private static List<String> floors() {
        List<String> out = new ArrayList<>();
        // Floor numbers are strings, in database order.
        for (TbFloor f : FloorTaskHandler.getInstance().getAll()) out.add(f.getFloorNo());
        return out;
    }

    @Test
    public void draggingARoomUpSavesTheOrderForTheNextList() {
        addRoom(null);
        RoomManagerListAdapter adapter = rooms();
        // The new room's name is taken from the list because the add-room screen chooses it.
        String added = names(adapter).get(1);
        assertEquals(List.of("Living room", added, "Bedroom"), names(adapter));
        // rows: floor 1's title, Living room, the new room; floor 2's title, Bedroom
        adapter.onMove(2, 1);
        // Ending the drag with ACTION_STATE_IDLE, as ItemTouchHelper does on release, is the step
        // the test expects to save the order.
        adapter.onSelectedChange(null, ItemTouchHelper.ACTION_STATE_IDLE);
        Session.settle();

        // The reload and a fresh list show the order that the cloud kept.
        Session.load(app, homeID);
        assertEquals(List.of(added, "Living room", "Bedroom"), names(rooms()));
    }

    @Test
    public void aFloorComesWithItsFirstRoomAndGoesWithItsLast() {
        // Floor 3 does not exist until a room is added on it.
        addRoom(3);
        assertEquals(List.of("1", "2", "3"), floors());
        // rows: 1F's title, Living room, 2F's title, Bedroom, 3F's title, the new room
        roomList().findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.delete_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete and the dialog's dismissal complete before the reload.
        Session.settle();
        Session.load(app, homeID);
        // Floor 3 is gone together with its only room.
        assertEquals(List.of("1", "2"), floors());
    }

    @Test
    public void roomSettingsMoveTheRoomToAnotherFloor() {
        // The settings screen gets the room record from the local database as its extra.
        RoomSettingActivity settings = Session.open(RoomSettingActivity.class,
                new Intent().putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")));
        // Row 3 of the settings screen is its floor row, and floor 2 is picked.
        pickFloor(settings, 3, 2);
        Session.load(app, homeID);
        assertEquals("2", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001").getFloorNo());
        // The device D1 moves to floor 2 together with the room that holds it.
        assertEquals("2", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getFloorNo());
    }
}
