package com.telsanex.v3.main.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telsanex.core.model.Room;
import java.util.ArrayList;
import java.util.List;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Test
    public void roomListOfAFloorShowsTheRoomsSyncedFromTheCloud() throws Exception {
        V3Session.login();
        ListView list = Robolectric.buildActivity(RoomSortingActivity.class,
                V3Session.intent(RoomSortingActivity.class, V3Session.device("D1")).putExtra("floor", "1")).setup().get()
                .findViewById(R.id.list_view);
        // the seed's living room is on floor 1, its bedroom on floor 2
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Room) list.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.contains("Living room"));
        assertFalse(names.contains("Bedroom"));
    }
}
