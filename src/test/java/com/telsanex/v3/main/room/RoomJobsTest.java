/*
 * Tests room screens: renaming a room, adding one with no floor, tapping a cell on the house chart
 * for a room, deleting a room's plan, and how the chart's grid adapter styles a check box. The
 * saving tests press the screen's toolbar button and wait for the screen to finish. They then log
 * in again and read the rooms or floor areas held locally, so the checks see what came back from
 * the server. The chart tests find the living room by its room number in the list before acting on
 * it.
 */
package com.telsanex.v3.main.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Test
    public void aRoomRenamedWithItsIconIsSavedAtTheCloud() throws Exception {
        V3Session.login();
        EditRoomActivity screen = V3Session.open(EditRoomActivity.class, V3Session.device("D1"));
        ((EditText) screen.findViewById(R.id.tv_name)).setText("Lounge");
        screen.toolbarRightTextView.performClick();
        V3Session.until(screen::isFinishing);
        // a new login syncs the rooms from the cloud stand-in
        V3Session.login();
        // The room with that number must now carry the new name.
        assertEquals("Lounge", Room.find(Room.class, "room_no = ?", "R000000000000000000000001").get(0).getName());
    }

    @Test
    public void aRoomAddedWithNoFloorPickedIsSavedAtTheCloudAndListed() throws Exception {
        V3Session.login();
        AddRoomActivity screen = V3Session.open(AddRoomActivity.class, V3Session.device("D1"));
        ((EditText) screen.findViewById(R.id.tv_name_value)).setText("Study");
        screen.toolbarRightTextView.performClick();
        V3Session.until(screen::isFinishing);
        // a new login syncs the rooms from the cloud stand-in; the Room tab lists getRoomsFromDB
        V3Session.login();
        Room study = null;
        for (Room r : new RoomAct(screen).getRoomsFromDB()) if (r.getName().equals("Study")) study = r;
        // With no floor picked, the saved room's floor is the empty string.
        assertEquals("", study.getFloor());
    }

    @Test
    public void aCellTappedOnTheHouseChartJoinsTheRoomsAreaAtTheCloud() throws Exception {
        V3Session.login();
        HouseChartActivity screen = V3Session.open(HouseChartActivity.class, V3Session.device("D1"));
        ListView rooms = screen.findViewById(R.id.list_view);
        int living = 0;
        while (!((Room) rooms.getAdapter().getItem(living)).getRoomNo().equals("R000000000000000000000001")) living++;
        // Selecting the room makes the chart's taps apply to that room.
        rooms.performItemClick(null, living, 0);
        // the top left cell of the first floor's plan, beside the living room's cells 1 and 2 of the seed
        View chart = ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        // The touch lands at (1, 1) pixels inside the chart's first child, which is the top left
        // cell.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        screen.toolbarRightTextView.performClick();
        V3Session.until(screen::isFinishing);
        V3Session.login();
        String cells = FloorArea.find(FloorArea.class, "room_no = ?", "R000000000000000000000001").get(0).getSelectedArea();
        // The sets are compared so order does not matter. The tapped cell 0 joins the seeded cells
        // 1 and 2.
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2")), new HashSet<>(Arrays.asList(cells.split(","))));
    }

    @Test
    public void aCellTappedOnTheHouseChartLeavesTheSameRoomsAreaOnAnotherFloorOut() throws Exception {
        V3Session.login();
        // the same room number with a stored area on another floor
        FloorArea other = new FloorArea();
        // Floor "99" with cell "7" is an area for the same room that the chart's floor must not
        // take in.
        other.setFloorId("99");
        other.setRoomNo("R000000000000000000000001");
        other.setSelectedArea("7");
        other.save();
        HouseChartActivity screen = V3Session.open(HouseChartActivity.class, V3Session.device("D1"));
        ListView rooms = screen.findViewById(R.id.list_view);
        int living = 0;
        while (!((Room) rooms.getAdapter().getItem(living)).getRoomNo().equals("R000000000000000000000001")) living++;
        rooms.performItemClick(null, living, 0);
        View chart = ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        screen.toolbarRightTextView.performClick();
        V3Session.until(screen::isFinishing);
        V3Session.login();
        // Floor 99 is excluded, so only the chart floor's record is read. Its cells must be 0, 1
        // and 2, without 7.
        String cells = FloorArea.find(FloorArea.class, "room_no = ? and floor_id != ?", "R000000000000000000000001", "99").get(0).getSelectedArea();
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2")), new HashSet<>(Arrays.asList(cells.split(","))));
    }

    /** The living room's plan deleted on the house chart (its long press, Delete) draws its cells 1 and 2 plain again. */
    @Test
    public void aRoomsPlanDeletedOnTheHouseChartDrawsItsCellsPlain() throws Exception {
        V3Session.login();
        HouseChartActivity screen = V3Session.open(HouseChartActivity.class, V3Session.device("D1"));
        ListView rooms = screen.findViewById(R.id.list_view);
        int living = 0;
        while (!((Room) rooms.getAdapter().getItem(living)).getRoomNo().equals("R000000000000000000000001")) living++;
        rooms.performItemClick(null, living, 0);
        // Idling lets work posted by the room selection finish before the long press.
        shadowOf(Looper.getMainLooper()).idle();
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, null, living, 0);
        // Item 0 of the long-press menu is Delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        int plain = screen.getResources().getColor(R.color.transparent);
        GridView grid = screen.findViewById(R.id.grid_view);
        // This reads the fill color of the background on grid cell 1's image view.
        IntSupplier cell = () -> ((GradientDrawable) grid.getChildAt(1).findViewById(R.id.image_view).getBackground()).getColor().getDefaultColor();
        V3Session.until(() -> cell.getAsInt() == plain); // once the delete's reply is in
        assertEquals(plain, cell.getAsInt());
    }

    /** A house chart check box styled by its adapter shows the plain cell while enabled and unchecked, the grey one once disabled. */
    @Test
    public void aHouseChartCheckBoxLooksDisabledOnlyWhenItIs() {
        Context app = RuntimeEnvironment.getApplication();
        CheckBox box = new CheckBox(app);
        // Only setCheckBoxButton is exercised. The constructor gets the context, "1", 800 and
        // nulls for the rest.
        new HouseGridViewAdapter(app, "1", null, 800, null, null, null).setCheckBoxButton(app, box);
        // getCurrent returns the drawable for the box's present state. An enabled, unchecked box
        // gives the transparent fill.
        assertEquals(app.getResources().getColor(R.color.transparent), ((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor().getDefaultColor());
        box.setEnabled(false);
        // Disabling changes the state, so getCurrent switches to the house_disable_color fill.
        assertEquals(app.getResources().getColor(R.color.house_disable_color), ((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor().getDefaultColor());
    }
}
