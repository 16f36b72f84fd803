package com.telsanex.v3.main.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.model.Room;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /** A floor's own picture at the cloud is the one its page shows: the login fills the floors the page looks it up in. */
    @Test
    public void aFloorsPageShowsTheFloorsOwnPicture() throws Exception {
        V3Session.login();
        User user = new UserAct(RuntimeEnvironment.getApplication()).getUser();
        assertEquals(200, new DeviceAct(RuntimeEnvironment.getApplication()).uploadHomeImage(user.getUserAccount(),
                user.getPassword(), "2", "1", "own.jpg", "", "", "")); // as the floor page's picture upload sends it
        V3Session.login();
        FloorDeviceActivity floor = Robolectric.buildActivity(FloorDeviceActivity.class,
                V3Session.intent(FloorDeviceActivity.class, V3Session.device("D1")).putExtra("floor", "1")).setup().get();
        assertEquals(Arrays.asList("own.jpg"), floor.homeViewpagerAdapter.getImageNames());
    }

    /** The floor page's picture, long-pressed, retaken with the camera (camera and storage allowed): the camera starts once. */
    @Test
    public void aFloorsPictureRetakenWithTheCameraStartsTheCameraOnce() throws Exception {
        V3Session.login();
        V3Session.allowCamera();
        FloorDeviceActivity floor = Robolectric.buildActivity(FloorDeviceActivity.class,
                V3Session.intent(FloorDeviceActivity.class, V3Session.device("D1")).putExtra("floor", "1")).setup().get();
        while (shadowOf(floor).getNextStartedActivity() != null) ; // what opened before the press is not its
        floor.homeViewpagerAdapter.onItemLongClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Album | Camera | Cancel
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(floor).getNextStartedActivity()) != null; ) started.add(i.getAction());
        assertEquals(Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE), started);
    }

    /** A floor's page left and come back to still hears the device updates. */
    @Test
    public void aFloorsPageHearsDeviceUpdatesAfterItComesBack() throws Exception {
        V3Session.login();
        ActivityController<FloorDeviceActivity> page = Robolectric.buildActivity(FloorDeviceActivity.class,
                V3Session.intent(FloorDeviceActivity.class, V3Session.device("D1")).putExtra("floor", "1")).setup();
        page.pause().resume();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("upDataRoomDeviceActivity")));
    }

    /** A room deleted elsewhere while its page is in the background: the page comes back again and again. */
    @Test
    public void aRoomsPageComesBackAfterTheRoomIsDeletedElsewhere() throws Exception {
        V3Session.login();
        Intent intent = V3Session.intent(RoomDeviceActivity.class, V3Session.device("D1"));
        ActivityController<RoomDeviceActivity> page = Robolectric.buildActivity(RoomDeviceActivity.class, intent).setup();
        Room.deleteAll(Room.class, "room_no = ?", ((Room) intent.getSerializableExtra("room")).getRoomNo());
        page.pause().resume().pause().resume();
        assertFalse(page.get().isFinishing());
    }
}
