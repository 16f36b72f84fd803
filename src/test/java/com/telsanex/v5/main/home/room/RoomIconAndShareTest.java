/*
 * Checks the room icon picker and room sharing against the server: an icon picked is saved and
 * read back after a reload; a share is made, listed, opened, edited and cancelled through the
 * share screens; and a new share is saved while another share is passed in. The helper next
 * follows each hop between screens by popping the intent the last screen started and building the
 * target activity from it. The @Before step logs in for each test and keeps the home id for
 * reloads.
 */
package com.telsanex.v5.main.home.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.room.activity.RoomIconActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareListActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareQRCodeActivity;
import com.telsanex.v5.main.home.room.bean.ShareRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomIconAndShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String homeID;

    @Before
    public void logIn() throws Exception {
        // The home id is needed later by Session.load to read the house back.
        homeID = Session.logIn(app);
    }

    private static TbRoom livingRoom() {
        // Looked up afresh each time, so share counts and types written by the screens are seen.
        return RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
    }

    private static View row(RecyclerView list, int position) {
        // A list with no size lays out no rows; the 900 by 1600 box gives the first rows view
        // holders.
        list.measure(0, 0);
        list.layout(0, 0, 900, 1600);
        // Returns null, and so throws here, if the position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen the last one started, as the app starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Pops the intent, so a second call would get the following one.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started a different activity than the one expected.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        // Lets the new screen's startup work and requests finish before the test touches it.
        Session.settle();
        return opened;
    }

    @Test
    public void anIconChosenIsSavedAtTheStandIn() {
        RoomIconActivity screen = Session.open(RoomIconActivity.class, new Intent().putExtra("room", livingRoom()));
        // The picker's grid is read through its rvIcon field; position 4 is tapped.
        View icon = row(screen.rvIcon, 4);
        icon.performClick();
        Session.settle();
        // The cell tapped marks itself selected before anything is saved.
        assertTrue(icon.isSelected());
        screen.findViewById(R.id.toolbar_right_text).performClick();
        // Saving finishes the screen only when the server answers, so the test waits.
        Session.await(screen::isFinishing);
        assertTrue(screen.isFinishing());

        Session.load(app, homeID);
        // After the reload, the room's type is "005", the value saved for the icon at position 4.
        assertEquals("005", livingRoom().getType());
    }

    @Test
    public void aRoomShareIsMadeListedAndCancelled() {
        RoomShareListActivity list = Session.open(RoomShareListActivity.class, new Intent().putExtra("room", livingRoom()));
        // With no share yet, the new share panel is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.cl_new_share).getVisibility());
        list.findViewById(R.id.tv_add_room_share).performClick();
        RoomShareActivity make = next(list, RoomShareActivity.class);
        ((EditText) make.findViewById(R.id.et_nick)).setText("Guest");
        make.findViewById(R.id.tv_qr_code).performClick();
        // The share screen finishes once the share is made and then starts the QR code screen.
        Session.await(make::isFinishing);
        RoomShareQRCodeActivity code = next(make, RoomShareQRCodeActivity.class);
        assertEquals("Guest", ((TextView) code.findViewById(R.id.qr_code_share_name)).getText().toString());
        // A drawable in the QR view shows the code image was made.
        assertNotNull(((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable());

        // Opened anew so the list reads the share just made, not the state it had when first
        // opened.
        list = Session.open(RoomShareListActivity.class, new Intent().putExtra("room", livingRoom()));
        RecyclerView shares = list.findViewById(R.id.rv_room_share);
        assertEquals(1, shares.getAdapter().getItemCount());
        // The room row keeps its share count as a string.
        assertEquals("1", livingRoom().getHomestayShareCount());
        // Tapping the row's time area opens that share's QR code screen.
        row(shares, 0).findViewById(R.id.cl_time).performClick();
        Session.settle();
        code = next(list, RoomShareQRCodeActivity.class);
        // tv_change leads on to the share screen for editing the same share.
        code.findViewById(R.id.tv_change).performClick();
        Session.settle();
        RoomShareActivity edit = next(code, RoomShareActivity.class);
        edit.findViewById(R.id.tv_cancel_share).performClick();
        Session.settle();
        // The cancel asks in a dialog list; the row at position 1 is the one that goes on with the
        // cancel, after which the screen finishes.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.dg_list), 1).performClick();
        Session.await(edit::isFinishing);
        assertTrue(edit.isFinishing());

        list = Session.open(RoomShareListActivity.class, new Intent().putExtra("room", livingRoom()));
        // After the cancel, the panel is hidden again and the count is back to "0".
        assertEquals(View.GONE, list.findViewById(R.id.cl_new_share).getVisibility());
        assertEquals("0", livingRoom().getHomestayShareCount());
    }

    @Test
    public void aShareIsMadeBesideOneWhoseTimeDoesNotParse() {
        // One share already in place, passed to the screen in shareInfoList with its times in the
        // form below.
        ShareRooms other = new ShareRooms();
        other.setShareNo("S0");
        other.setStartTime("2024-03-05 07:00");
        other.setEndTime("2024-03-06 07:00");
        ArrayList<ShareRooms> shares = new ArrayList<>();
        shares.add(other);
        // Opened in add mode for the room, with the other share in its list.
        RoomShareActivity make = Session.open(RoomShareActivity.class, new Intent()
                .putExtra("room_no", livingRoom().getRoomNo()).putExtra("addShareRooms", true)
                .putParcelableArrayListExtra("shareInfoList", shares));
        ((EditText) make.findViewById(R.id.et_nick)).setText("Guest");
        make.findViewById(R.id.tv_qr_code).performClick();
        // The test passes once making the new share finishes the screen, despite the other share's
        // times.
        Session.await(make::isFinishing);
        assertTrue(make.isFinishing());
    }
}
