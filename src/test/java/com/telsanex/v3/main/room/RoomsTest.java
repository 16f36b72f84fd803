package com.telsanex.v3.main.room;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.telsanex.core.model.Room;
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
        // the seed's floor 1 holds the living room only
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Living room", ((Room) list.getAdapter().getItem(0)).getName());
    }
}
