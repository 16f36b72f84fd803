/*
 * Robolectric tests that walk through the gateway screens the way a user would, opening an
 * activity with extras, clicking a row and taking the started screen with next. Replacing a
 * gateway checks two things: a refused serial leaves the page open with an error toast, and an
 * accepted one moves the old gateway's devices to the new terminal. Data sync, a gateway's own
 * device list, indicator colours and feedback counts are each changed, then checked by reopening
 * the same intent. The indicator pages keep their values in static fields that the test reads
 * directly, so it clears them before each read-back and waits for the page to fill them again.
 */
package com.telsanex.v5.main.my.coor;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.indicator.IndicatorColorSelectorActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorColorSettingActivity;
import com.telsanex.v5.main.my.coor.indicator.IndicatorSolutionActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A gateway replaced by another serial, its data sync, its device list and its indicator colours and feedback, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorReplaceSyncIndicatorTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each test starts from a logged-in session.
        Screens.login();
    }

    /** The replace page its gateway's settings open (the model picks the master or the slave page). */
    private static Activity replacePage(String terminal) throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", terminal);
        setting.findViewById(R.id.setting_replace).performClick();
        // The page started by the replace row is returned as a plain Activity, so callers check
        // its class to tell the master page from the slave page.
        return next(setting);
    }

    /** Types the new gateway's thinkID into the page's eight boxes and presses next. */
    private static void replaceWith(Activity page, String thinkID) throws Exception {
        ViewGroup boxes = page.findViewById(R.id.verificationcodeview);
        // Each character goes into the box with the same index, so "10000142" puts one digit into
        // each of boxes 0 to 7.
        for (int i = 0; i < thinkID.length(); i++) ((EditText) boxes.getChildAt(i)).setText(thinkID.substring(i, i + 1));
        page.findViewById(R.id.btn_tranfer_next).performClick();
        Screens.idle();
    }

    private static boolean toasted(Activity page, int text) {
        // Only the most recent toast is compared, so a matching toast followed by any other toast
        // no longer counts.
        return page.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /** The texts shown once the list is laid out tall enough for all its rows. */
    private static List<String> shown(Activity a, int list) {
        View rows = a.findViewById(list);
        // 1 << 30 sets the mode bits of a measure spec, so 1080 | 1 << 30 asks for exactly 1080 px
        // wide and 4000 px tall, which is enough height for every row to get a view.
        rows.measure(1080 | 1 << 30, 4000 | 1 << 30); // EXACTLY
        // Layout at the measured size is what makes the list create its row children, and texts
        // can only read rows that exist.
        rows.layout(0, 0, 1080, 4000);
        // Reads every text on the activity, not only the list's rows.
        return texts(a);
    }

    private static String terminalOf(String deviceNo) {
        TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        // Null when the phone has no stored device with that number; otherwise the terminal it is
        // filed under.
        return d == null ? null : d.getTerminalSequence();
    }

    @Test
    public void masterReplacedByAFreeSerialTakesItsDevicesAndSlave() throws Exception {
        Activity wrong = replacePage("TNX0000000140");
        assertTrue(wrong instanceof MasterReplaceCoordinatorActivity);
        replaceWith(wrong, "19999999"); // no such gateway
        assertTrue(until(() -> toasted(wrong, R.string.ERROR_CODE_100201)));
        assertFalse(wrong.isFinishing());

        // A fresh page from the same intent starts with empty boxes, so the next attempt does not
        // reuse the refused digits.
        Activity replace = open(wrong.getIntent());
        replaceWith(replace, "10000142");
        assertTrue(until(replace::isFinishing)); // on to the new gateway's data sync
        // Under Robolectric a started activity is only recorded, so the test reads its intent here
        // instead of waiting for a screen.
        Intent sync = shadowOf(replace).getNextStartedActivity();
        assertEquals(CoordinatorDataSyncActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals("TNX0000000142", sync.getStringExtra("coordinator"));
        assertTrue(until(() -> "TNX0000000142".equals(terminalOf("D160")))); // refetched for the new gateway

        Screens.sync();
        List<String> list = shown(open(CoorManagerActivity.class), R.id.elv_coordinator);
        // List rows read as the thinkid label, a colon, then the eight digits, for example the
        // label followed by ":10000142".
        String id = replace.getString(R.string.thinkid) + ":";
        assertTrue(list.contains(id + "10000142") && !list.contains(id + "10000140"));
        assertTrue(list.contains(id + "10000141")); // the slave is listed under the new master
    }

    @Test
    public void slaveReplacedByAFreeSerialTakesItsDevices() throws Exception {
        Activity taken = replacePage("TNX0000000141");
        assertTrue(taken instanceof SlaveReplaceCoordinatorActivity);
        // A serial already in the house is refused with a different error code than an unknown
        // one.
        replaceWith(taken, "10000140"); // the master, already in the house
        assertTrue(until(() -> toasted(taken, R.string.ERROR_CODE_10020)));

        Activity replace = open(taken.getIntent());
        replaceWith(replace, "10000143");
        assertTrue(until(() -> toasted(replace, R.string.coordinator_replace_success)));
        // Unlike the master, a replaced slave does not go on to data sync; success is a toast
        // followed by some started screen.
        assertTrue(until(() -> shadowOf(replace).peekNextStartedActivity() != null)); // back to the gateway list

        Screens.sync();
        // Checked only after Screens.sync, so the stored device must come from the refreshed house
        // data.
        assertEquals("TNX0000000143", terminalOf("D161"));
        List<String> list = shown(open(CoorManagerActivity.class), R.id.elv_coordinator);
        String id = replace.getString(R.string.thinkid) + ":";
        assertTrue(list.contains(id + "10000143") && !list.contains(id + "10000141"));
    }

    @Test
    public void dataSyncOfAnOnlineGatewayEndsDoneAndAnOfflineOneIsRefused() throws Exception {
        Activity setting = open(CoordinatorSettingActivity.class, "coordinator", "TNX0000000140");
        setting.findViewById(R.id.setting_data_sync).performClick();
        Activity start = next(setting);
        start.findViewById(R.id.btn_tranfer_next).performClick();
        assertTrue(until(() -> shadowOf(start).peekNextStartedActivity() != null));
        Intent in = shadowOf(start).getNextStartedActivity();
        // The "100" sync_state passed to DataSyncActivity is what leads it to the success dialog
        // checked below.
        assertEquals("100", in.getStringExtra("sync_state"));
        // The recorded intent is launched by hand, and setup runs the activity through create,
        // start and resume.
        ActivityController<DataSyncActivity> sync = Robolectric.buildActivity(DataSyncActivity.class, in).setup();
        Screens.idle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.data_sync_success),
                ((TextView) done.findViewById(R.id.tv_firmware_update)).getText().toString());
        sync.pause().stop().destroy(); // stops its socket check, which a later test would otherwise meet

        Activity offline = open(CoordinatorDataSyncActivity.class, "coordinator", "TNX0000000141",
                "coordinator_sequence", "TNX0000000140");
        offline.findViewById(R.id.btn_tranfer_next).performClick();
        assertTrue(until(() -> toasted(offline, R.string.coor_sync_error)));
        // Being refused means a toast and no new screen.
        assertEquals(null, shadowOf(offline).peekNextStartedActivity());
    }

    @Test
    public void gatewayRowOpensTheListOfItsOwnDevices() throws Exception {
        CoorManagerActivity list = open(CoorManagerActivity.class);
        shown(list, R.id.elv_coordinator);
        ExpandableListView rows = list.findViewById(R.id.elv_coordinator);
        int gateway = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_coor_name);
            // Keeps the last row whose name reads "Gateway"; rows without a name view, such as
            // children, are passed over.
            if (name != null && "Gateway".equals(name.getText().toString())) gateway = i;
        }
        // Clicks the row the same way a tap would, with its view, position and id.
        rows.performItemClick(rows.getChildAt(gateway), gateway, rows.getItemIdAtPosition(gateway));
        CoordinatorDeviceActivity devices = next(list);
        assertEquals("C0001", devices.getIntent().getStringExtra("coordinator"));
        List<String> nos = new ArrayList<>();
        for (TbDevice d : devices.getDeviceData()) nos.add(d.getDeviceNo());
        assertTrue(nos.contains("D1") && nos.contains("D85"));
        assertFalse(nos.contains("D28")); // the camera is its own gateway
        // The list is laid out again on each check because its rows arrive only after the device
        // data loads.
        assertTrue(until(() -> shown(devices, R.id.rv_room_device_list).contains("Ceiling light")));
    }

    @Test
    public void panelColoursPickedAndCustomAreSavedAndReadBack() throws Exception {
        // Cleared so the wait below sees values this page loaded, not ones an earlier test left
        // behind.
        IndicatorColorSettingActivity.attributeSettingBG = IndicatorColorSettingActivity.attributeSettingIn = null; // the page's copies
        Activity solution = open(IndicatorSolutionActivity.class, "coordinator", "TNX0000000144"); // a K8 panel
        solution.findViewById(R.id.it_color_setting).performClick();
        Activity colours = next(solution);
        RecyclerView pairs = colours.findViewById(R.id.rv_color);
        assertTrue(until(() -> pairs.getAdapter().getItemCount() == 2 && IndicatorColorSettingActivity.attributeSettingBG != null
                && IndicatorColorSettingActivity.attributeSettingIn != null));
        shown(colours, R.id.rv_color);
        pairs.getChildAt(1).performClick(); // orange background, green sign
        // The picked pair's sign colour is stored as four colon-separated numbers, here
        // "0:255:0:100".
        assertTrue(until(() -> "0:255:0:100".equals(IndicatorColorSettingActivity.attributeSettingIn.getValue())));

        colours.findViewById(R.id.it_custom).performClick();
        Activity mode = next(colours);
        mode.findViewById(R.id.it_color_sign).performClick();
        Activity selector = next(mode);
        View bar = selector.findViewById(R.id.light_seek_bar);
        // A bar exactly 1000 by 100 makes x = 500 its midpoint.
        bar.measure(1000 | 1 << 30, 100 | 1 << 30);
        bar.layout(0, 0, 1000, 100);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The arguments are down time, event time, action, x, y and meta state; down and up at
            // the same point act as one tap.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500, 50, 0)); // half brightness
        }
        assertTrue(until(() -> shadowOf(selector).getResultCode() == Activity.RESULT_OK));
        String sign = IndicatorColorSelectorActivity.attributeSetting.getValue();
        // The last number follows the tap's position along the bar, so x 500 of width 1000 gives
        // 50.
        assertTrue(sign.endsWith(":50"));

        IndicatorColorSettingActivity.attributeSettingBG = IndicatorColorSettingActivity.attributeSettingIn = null;
        open(colours.getIntent());
        assertTrue(until(() -> IndicatorColorSettingActivity.attributeSettingBG != null && IndicatorColorSettingActivity.attributeSettingIn != null));
        // Reopening shows that the custom pick replaced only the sign colour, while the background
        // kept the orange of the chosen pair.
        assertEquals("255:160:0:100", IndicatorColorSettingActivity.attributeSettingBG.getValue());
        assertEquals(sign, IndicatorColorSettingActivity.attributeSettingIn.getValue());
    }

    @Test
    public void feedbackSwitchedOffIsSavedAndCountedAgain() throws Exception {
        Activity solution = open(IndicatorSolutionActivity.class, "coordinator", "C0001");
        solution.findViewById(R.id.it_color_feedback).performClick();
        Activity feedback = next(solution);
        RecyclerView devices = feedback.findViewById(R.id.rv_feedback);
        int n = devices.getAdapter().getItemCount();
        // With every device on, the solution row's value equals the number of list items.
        assertEquals(String.valueOf(n), ((ItemTextArrow) solution.findViewById(R.id.it_color_feedback)).getValue()); // all on
        shown(feedback, R.id.rv_feedback);
        devices.getChildAt(0).performClick();
        // Saving finishes the page; without it the switch change would not be stored.
        feedback.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(feedback::isFinishing));

        Activity again = open(solution.getIntent());
        // One device switched off lowers the count by exactly one.
        assertEquals(String.valueOf(n - 1), ((ItemTextArrow) again.findViewById(R.id.it_color_feedback)).getValue());

        again.findViewById(R.id.it_color_feedback).performClick();
        Activity restore = next(again);
        restore.findViewById(R.id.tv_default_feedback).performClick(); // the default restored at the cloud: all on again
        RecyclerView restored = restore.findViewById(R.id.rv_feedback);
        assertTrue(until(() -> {
            shown(restore, R.id.rv_feedback);
            return restored.getChildCount() > 0 && ((android.widget.Checkable) restored.getChildAt(0).findViewById(R.id.iv_check)).isChecked();
        }));
        // A page freshly opened from the same intent shows the full count again.
        assertEquals(String.valueOf(n), ((ItemTextArrow) open(solution.getIntent()).findViewById(R.id.it_color_feedback)).getValue());
    }

    @Test
    public void feedbackListsADeviceOfTheGatewayThePhoneHasNotStored() throws Exception {
        Activity solution = open(IndicatorSolutionActivity.class, "coordinator", "C0001");
        // Only the phone's copy is removed, so any row for D1 can only come from the gateway's own
        // list.
        DeviceTaskHandler.getInstance().removeDeviceByNo("D1"); // still on the gateway at the cloud
        solution.findViewById(R.id.it_color_feedback).performClick();
        Activity feedback = next(solution);
        RecyclerView devices = feedback.findViewById(R.id.rv_feedback);
        shown(feedback, R.id.rv_feedback);
        assertTrue(devices.getAdapter().getItemCount() > 1);
        // Every item gets a laid-out row, including the one the phone no longer stores.
        assertEquals(devices.getAdapter().getItemCount(), devices.getChildCount());
    }
}
