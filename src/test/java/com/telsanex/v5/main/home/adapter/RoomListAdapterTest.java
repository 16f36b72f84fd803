/*
 * Tests RoomListAdapter on its own. Rooms are built by hand, and view holders are created and
 * bound directly against a bare RecyclerView parent, with no screen. One test checks the floor
 * plan header and the click index; the other checks how per-room values render for an owner and
 * for an ordinary member.
 */
package com.telsanex.v5.main.home.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.OnRecyclerViewClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The plain Application class is used instead of the one in the manifest, so none of the app's own
 * startup runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomListAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> clicked = new ArrayList<>();
    /**
     * Serves only as the parent view passed to onCreateViewHolder; a layout manager is set so it
     * can be a holder's parent.
     */
    private RecyclerView parent;

    @Before
    public void setUp() {
        // The network module is initialised with the test application before each test.
        NetWorkModule.getInstance().init(app);
        parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
    }

    /**
     * Every room gets the same type and floor "1"; only the number and name differ.
     */
    private TbRoom room(String roomNo, String name) {
        TbRoom room = new TbRoom();
        room.setRoomNo(roomNo);
        room.setName(name);
        room.setType("002");
        room.setFloorNo("1");
        return room;
    }

    /**
     * Creates a holder for the view type at that position and binds it, the way RecyclerView
     * would.
     */
    private RecyclerView.ViewHolder bind(RoomListAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theFloorPlanHeadsTheListAndRoomsKeepTheirIndex() {
        // The trailing false is passed the same way in both tests.
        RoomListAdapter adapter = new RoomListAdapter(app, Arrays.asList(room("R1", "Kitchen"), room("R2", "Study")), false);
        adapter.setItemClickListener(new OnRecyclerViewClickListener() {
            public void onItemIconClickListener(int position) {
            }

            public void onItemClickListener(int position) {
                clicked.add(position);
            }

            public void onFloorPlanOpen(String name) {
            }

            public void onFloorPlanItemClickListener(TbRoom tbRoom) {
            }
        });
        // Floor "1" adds the floor plan header: two rooms plus the header give 3 items, with the
        // header at position 0.
        adapter.setCurrentSelectedFloor("", new TbHouseSetting(), "1");
        assertEquals(3, adapter.getItemCount());
        assertEquals(RoomListAdapter.TYPE_FLOOR_PLAN, adapter.getItemViewType(0));

        // Study sits at adapter position 2 because the header comes first, but its click reports
        // 1, its index in the room list.
        RecyclerView.ViewHolder study = bind(adapter, 2);
        assertEquals("Study", ((TextView) study.itemView.findViewById(R.id.tv_room_name)).getText().toString());
        study.itemView.performClick();
        assertEquals(Arrays.asList(1), clicked);

        // Floor "0" removes the header: the count drops to 2 and position 0 holds a room row of
        // view type 0.
        adapter.setCurrentSelectedFloor("", new TbHouseSetting(), "0");
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void ordinaryMembersSeeCountsButNoLightsOrTemperature() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("onlineNum", 2);
        values.put("totalNum", 5);
        values.put("isShowLight", true);
        values.put("deviceTemp", "22\u2103");
        values.put("sensorState", false);
        // Per-room values are keyed by room number; "R1" matches the only room given to the
        // adapter.
        HashMap<String, HashMap<String, Object>> formatValue = new HashMap<>();
        formatValue.put("R1", values);
        RoomListAdapter adapter = new RoomListAdapter(app, Arrays.asList(room("R1", "Kitchen")), false);
        adapter.setFormatValue(formatValue);

        View owner = bind(adapter, 0).itemView;
        // The device count is shown as onlineNum/totalNum, so 2 and 5 give "2/5".
        assertEquals("2/5", ((TextView) owner.findViewById(R.id.tv_room_devices)).getText().toString());
        assertEquals("22\u2103", ((TextView) owner.findViewById(R.id.tv_room_temp)).getText().toString());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.iv_room_light).getVisibility());

        // A fresh holder is bound after switching to ordinary, so none of the owner row's state
        // carries over.
        adapter.setOrdinary(true);
        View member = bind(adapter, 0).itemView;
        assertEquals("2/5", ((TextView) member.findViewById(R.id.tv_room_devices)).getText().toString());
        // For an ordinary member the temperature text is empty, while the count is still shown.
        assertEquals("", ((TextView) member.findViewById(R.id.tv_room_temp)).getText().toString());
        // INVISIBLE, not GONE, so the light icon keeps its space in the row.
        assertEquals(View.INVISIBLE, member.findViewById(R.id.iv_room_light).getVisibility());
    }
}
