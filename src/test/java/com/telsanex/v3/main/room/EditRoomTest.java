package com.telsanex.v3.main.room;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditRoomTest {

    @Test
    public void aRoomRenamedWithItsIconIsSavedAtTheCloud() throws Exception {
        V3Session.login();
        EditRoomActivity screen = V3Session.open(EditRoomActivity.class, V3Session.device("D1"));
        ((EditText) screen.findViewById(R.id.tv_name)).setText("Lounge");
        screen.toolbarRightTextView.performClick();
        V3Session.until(screen::isFinishing);
        // a new login syncs the rooms from the cloud stand-in
        V3Session.login();
        assertEquals("Lounge", Room.find(Room.class, "room_no = ?", "R1").get(0).getName());
    }
}
