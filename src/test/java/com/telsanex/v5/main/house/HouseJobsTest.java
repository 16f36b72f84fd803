/*
 * Robolectric tests that drive house screens through their views after logging in through Session.
 * One test ticks every device a room's picker offers and saves, then reloads the home and checks
 * the local device table. The other walks the transfer flow from the house manager through the
 * guide and phone screens to verification. Each test starts from the home ID that the @Before
 * login returns. The helper next() links a tap on one screen to the screen it launches, by reading
 * the intent Robolectric recorded for that launch.
 */
package com.telsanex.v5.main.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.house.manager.HouseManagerActivity;
import com.telsanex.v5.main.house.manager.rooms.RoomAddDeviceActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferGuideActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferPhoneActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferVerifyActivity;
import com.telsanex.v5.select.SelectDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set before each test by logIn and passed to Session.load when the home's data must be read
     * again.
     */
    private String homeID;

    @Before
    public void logIn() throws Exception {
        homeID = Session.logIn(app);
    }

    /**
     * Scans every device in the local table in its stored order and keeps the numbers of those
     * whose room number equals roomNo; no match gives an empty list.
     */
    private static List<String> roomDevices(String roomNo) {
        List<String> out = new ArrayList<>();
        for (TbDevice d : DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB()) {
            if (roomNo.equals(d.getRoomNo())) out.add(d.getDeviceNo());
        }
        return out;
    }

    @Test
    public void devicesPickedForARoomAreInItsNextDeviceList() {
        RoomAddDeviceActivity screen = Session.open(RoomAddDeviceActivity.class, new Intent().putExtra("room_no", "R000000000000000000000001"));
        RecyclerView grid = screen.findViewById(R.id.rv_select_list);
        // Measuring and laying the grid out at 1080 by 1920 makes it bind view holders, so
        // findViewHolderForAdapterPosition below finds a row for each of the three offered
        // positions.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        SelectDeviceAdapter adapter = (SelectDeviceAdapter) grid.getAdapter();
        // the seed's D132 (no room), D140 and D141 (the default room) have no room of their own yet
        List<String> offered = new ArrayList<>();
        for (TbDevice d : adapter.getDataSetList()) offered.add(d.getDeviceNo());
        assertEquals(List.of("D132", "D140", "D141"), offered);
        // Ticks each offered device by tapping its row at the same adapter position it was read
        // from.
        for (int i = 0; i < offered.size(); i++) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.device_item).performClick();
        Session.settle();
        screen.findViewById(R.id.toolbar_right_text).performClick();
        // The save finishes the screen only after it completes, so the result code is read after
        // waiting for that.
        Session.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Reloads the home so the local table holds the rooms saved by the screen rather than the
        // seed.
        Session.load(app, homeID);
        List<String> living = roomDevices("R000000000000000000000001");
        assertTrue(living.toString(), living.containsAll(offered));
        // With all roomless devices now placed, the table's list of devices without a room must be
        // empty.
        assertTrue(DeviceTaskHandler.getInstance().getDevicesNoAttrOrderFromDB().isEmpty());
    }

    /** Taps the view and opens the screen it starts, with the intent it starts it with. */
    private static <T extends Activity> T next(Activity from, int view, Class<T> screen) {
        // The click starts the next screen, possibly later, so this waits until an intent is
        // recorded, checks its target class, and opens that class with the very intent, extras
        // included.
        from.findViewById(view).performClick();
        Session.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Session.open(screen, started);
    }

    @Test
    public void transferGoesOnToVerifyOnlyForARegisteredAccount() {
        HouseManagerActivity manager = Session.open(HouseManagerActivity.class, new Intent());
        TransferGuideActivity guide = next(manager, R.id.is_transfer, TransferGuideActivity.class);
        TransferPhoneActivity phone = next(guide, R.id.btn_tranfer_next, TransferPhoneActivity.class);
        EditText input = phone.findViewById(R.id.et_input_values);
        // Ten digits keep the next button disabled; the eleven-digit number below enables it.
        input.setText("1370000000");
        assertFalse(phone.findViewById(R.id.btn_tranfer_next).isEnabled());

        input.setText("13700000000");
        phone.findViewById(R.id.btn_tranfer_next).performClick();
        String notRegistered = app.getString(R.string.error_transefer_notrehister);
        // The refusal shows only as a toast, so the test waits for its text and then checks that
        // no screen was started.
        Session.await(() -> notRegistered.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notRegistered, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        input.setText("13900000000");
        Session.settle(); // past the screen's double-tap guard
        TransferVerifyActivity verify = next(phone, R.id.btn_tranfer_next, TransferVerifyActivity.class);
        // The verify screen gets the typed account as the "user_account" extra.
        assertEquals("13900000000", verify.getIntent().getStringExtra("user_account"));
    }
}
