/*
 * Tests the time filter popup on its own, hosted by a bare Activity under the plain Application
 * class. Each test initialises the network module, builds the window, and then measures and lays
 * out its content view at 1080 by 1920 by hand. The popup is never shown, so without that layout
 * its RecyclerViews would have no child views. One test taps the second row of kinds and expects
 * the listener to get ALL_PATTERN once. The other stores a single room on floor 1 and expects two
 * floor rows, the first reading all_floor.
 */
package com.telsanex.v5.main.time;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeFilterWindowTest {

    @Test
    public void pickingAKindReportsIt() {
        // Done first in both tests, before the window is built or the room store is touched.
        NetWorkModule.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TimeFilterWindow.SelectType> picked = new ArrayList<>();
        TimeFilterWindow window = new TimeFilterWindow(activity);
        window.setOnFilterListener(new TimeFilterWindow.OnFilterListener() {
            public void onFilterType(TimeFilterWindow.SelectType type) {
                picked.add(type);
            }

            public void onFilterRoom(List<TbRoom> list) {
            }

            public void onClearFilter() {
            }
        });
        View content = window.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        RecyclerView kinds = content.findViewById(R.id.rv_time_type);
        // Index 1 is the second row of kinds; getChildAt returns null for it unless the layout
        // above has run.
        kinds.getChildAt(1).performClick();
        // Exactly one entry: a single click reports a single type.
        assertEquals(1, picked.size());
        assertEquals(TimeFilterWindow.SelectType.ALL_PATTERN, picked.get(0));
    }

    @Test
    public void aHouseWithoutAWholeHouseRoomListsAllFloorsAboveItsFloor() {
        NetWorkModule.getInstance().init(RuntimeEnvironment.getApplication());
        TbRoom room = new TbRoom();
        room.setRoomNo("R1");
        room.setName("Guest room");
        room.setType("002");
        room.setFloorNo("1");
        room.setIsDefault("0");
        RoomTaskHandler.getInstance().clearRoomsFromDB(); // only this room, as in a house that has no whole-house room
        RoomTaskHandler.getInstance().put(RuntimeEnvironment.getApplication(), room);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new TimeFilterWindow(activity).getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        RecyclerView floors = content.findViewById(R.id.rv_floor_list);
        // Two rows for a house whose only room is on floor 1; the first of them must be the
        // all_floor entry.
        assertEquals(2, floors.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.all_floor),
                ((TextView) floors.getChildAt(0).findViewById(R.id.tv_floor)).getText().toString());
    }
}
