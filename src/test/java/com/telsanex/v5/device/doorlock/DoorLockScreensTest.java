/*
 * Tests door lock D26: a slide to the right sends one open command, and the check-code menu
 * decides whether a slide opens the lock at all. pickFromMenu opens the toolbar's dialog, asserts
 * that its first row carries the expected text, and clicks it. slide dispatches a down at the
 * middle of the lock, a move to its right edge and an up. The note screen of the check-code flow
 * is built by hand, and its result is passed back to the lock page as if the user had returned
 * from it.
 */
package com.telsanex.v5.device.doorlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.StepperTouchView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The door lock D26: sliding the lock to the right opens it at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockScreensTest {

    @Test
    public void slidingTheLockOpensTheDoorAtTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        slide(DeviceScreens.open(DoorLockActivity.class, new Intent().putExtra("device_no", "D26")));
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        // Exactly one command: device D26, key 16, action 1, value 0.
        assertEquals(Collections.singletonList("D26/16/1/0"), cloud.commands());
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        // Cleared and synced first, so state "1" has to come back through sync.
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D26").getState());
    }

    /**
     * The lock's code is cleared and applied through the check-code menu (the note screen first): the app asks the
     * lock (key 160), reads its code state back from the cloud, and only a lock with its code applied slides open.
     */
    @Test
    public void onlyALockWithItsCodeAppliedOpens() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        DoorLockActivity a = DeviceScreens.open(DoorLockActivity.class, new Intent().putExtra("device_no", "D26"));
        pickFromMenu(a, R.string.clear_code);
        DeviceScreens.await(() -> a.getString(R.string.clear_code_success).equals(ShadowToast.getTextOfLatestToast()));
        slide(a);
        // The condition holds at once; the toast read next must then be the warning for a lock
        // whose code is cleared.
        DeviceScreens.await(() -> true);
        assertEquals(a.getString(R.string.check_code_warning), ShadowToast.getTextOfLatestToast());

        pickFromMenu(a, R.string.check_code);
        // The menu starts the note screen for a result; it is taken from the shadow and run as its
        // own activity.
        Intent note = shadowOf(a).getNextStartedActivityForResult().intent;
        DoorLockNoteDialog n = Robolectric.buildActivity(DoorLockNoteDialog.class, note).setup().get();
        n.findViewById(R.id.btn_full_dialog_ok).performClick();
        // Hands the note screen's result code back to the lock page.
        shadowOf(a).receiveResult(note, shadowOf(n).getResultCode(), null);
        DeviceScreens.await(() -> a.getString(R.string.check_code_success).equals(ShadowToast.getTextOfLatestToast()));
        slide(a);
        DeviceScreens.await(() -> cloud.commands().size() == 3);
        // The two key-160 commands carry matchcodestate 0 and then 1, followed by the single open;
        // the slide refused earlier added no command.
        assertEquals(Arrays.asList("D26/160//matchcodestate:0", "D26/160//matchcodestate:1", "D26/16/1/0"), cloud.commands());
    }

    private static void pickFromMenu(DoorLockActivity a, int item) {
        a.toolbarRightTwoBtn.performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dg_list);
        View row = DeviceScreens.item(menu, 0);
        // The wanted item has to be the first row; checking its text makes a different menu fail
        // here instead of clicking the wrong item.
        assertEquals(a.getString(item), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
    }

    private static void slide(DoorLockActivity a) {
        StepperTouchView lock = a.findViewById(R.id.stepperTouch);
        // The move ends at the full width, the lock's right edge; y stays at mid-height
        // throughout.
        float w = lock.getWidth(), y = lock.getHeight() / 2f;
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, y, 0));
        // Event times 0, 10 and 20 keep the gesture in time order.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w, y, 0));
    }
}
