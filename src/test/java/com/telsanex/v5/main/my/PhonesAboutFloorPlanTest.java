/*
 * Robolectric tests of the phone reminder page for a house with no package, and of a trial call.
 * They also cover About's version check against the cloud's version, the floor plan switch in the
 * house setting, and a room's cells on the plan grid. tap presses an ItemSwitch row's inner
 * right_switch and lets the looper run. touchCell turns a cell index of the 40 x 40 grid into a
 * tap at that cell's centre.
 */
package com.telsanex.v5.main.my;

import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.uimodule.touchimageview.GridLineImageView;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.aboutinfo.AboutActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanRoomListActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanSetActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.main.my.phone.PhoneReminderActivity;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The house's phone reminder (not bought), the About page's update check, the floor plan switch of the common settings and a room's area on the plan. */
@RunWith(RobolectricTestRunner.class)
public class PhonesAboutFloorPlanTest {

    /**
     * Runs before every test, so each page opens with an account and its house.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    private static void tap(Activity a, int switchId) throws InterruptedException {
        a.findViewById(switchId).findViewById(R.id.right_switch).performClick();
        Screens.idle();
    }

    @Test
    public void anUnpaidHouseIsOfferedTheReminderWithoutItsSwitch() throws Exception {
        // the stand-in, like a billing service, answers that the house has bought no reminder package
        Activity page = open(PhoneReminderActivity.class);
        // The reminder offer becomes visible, while the opened-reminder layout stays gone.
        assertTrue(until(() -> page.findViewById(R.id.ll_call_reminder).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.ll_call_reminder_opened).getVisibility());
    }

    @Test
    public void aTrialCallTakesOneOfTheHousesTrials() throws Exception {
        Activity page = open(PhoneReminderActivity.class);
        // The button text expected after one of the three trials is used.
        String two = page.getString(R.string.try_to_answer_2, "2");
        android.widget.TextView trial = page.findViewById(R.id.btn_try);
        assertTrue(until(() -> page.findViewById(R.id.ll_call_reminder).getVisibility() == View.VISIBLE)); // three trials at the cloud
        trial.performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The button must change to show two trials left once the positive button confirms.
        assertTrue(until(() -> two.equals(trial.getText().toString())));
        // the count left is the cloud's
        android.widget.TextView again = open(PhoneReminderActivity.class).findViewById(R.id.btn_try);
        // A new page reads the count from the cloud, and it must also show two.
        assertTrue(until(() -> two.equals(again.getText().toString())));
    }

    @Test
    public void aboutShowsTheNewerVersionAndLatestForTheSameOne() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The mutable package info lets the test change the installed version name in place.
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg);
        Activity about = open(AboutActivity.class); // the manifest's version against the stand-in's 9.9.0
        ItemTextArrow check = about.findViewById(R.id.check_upgrade);
        // With the manifest's version the check value is the has-new text.
        assertTrue(until(() -> about.getString(R.string.check_new_version_hasnew).equals(check.getValue())));
        // With the version set to "9.9.0", a new About page shows the hint text and hides the red
        // dot.
        info.versionName = "9.9.0";
        Activity same = open(AboutActivity.class);
        Screens.idle();
        assertEquals(same.getString(R.string.check_new_version_hint),
                ((ItemTextArrow) same.findViewById(R.id.check_upgrade)).getValue());
        assertEquals(View.GONE, same.findViewById(R.id.upgrade_red).getVisibility());
    }

    @Test
    public void floorPlanSwitchReachesTheHouseSetting() throws Exception {
        Activity plans = open(FloorPlansActivity.class);
        // The floor plan switch starts off.
        assertFalse(((ItemSwitch) plans.findViewById(R.id.floor_plan_open)).isChecked());
        // Tapping it shows the floor list.
        tap(plans, R.id.floor_plan_open);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.floor_plan_list).getVisibility());
        Screens.sync();
        // After a sync the house setting holds isUseFloorPlan "1".
        assertEquals("1", HomeTaskHandler.getInstance().getCurHouseSetting(plans).getSetting().getIsUseFloorPlan());
    }

    @Test
    public void aRoomsCellsTouchedOnThePlanAreSavedAndShownAgain() throws Exception {
        // Extras shared by both openings; the image path is empty.
        Object[] room = {"room_no", "R000000000000000000000001", "floor_no", "1", Constants.IMAGE_PATH, ""};
        Activity set = open(FloorPlanSetActivity.class, room);
        GridLineImageView grid = set.findViewById(R.id.grid_line_view);
        // Cells already set for the room are cleared, so only the touched ones remain.
        set.findViewById(R.id.iv_clear_floor_plan).performClick();
        // Cells 5 and 6 are row 0, columns 5 and 6, and read back as "5,6".
        for (int cell : new int[] {5, 6}) touchCell(grid, cell);
        assertEquals("5,6", grid.getCurValues());
        set.findViewById(R.id.toolbar_right_text).performClick();
        Screens.idle();
        assertTrue(set.isFinishing());
        Screens.sync(); // the plan's areas come back from the cloud
        // After saving and syncing, a freshly opened page shows the same cells.
        assertEquals("5,6", ((GridLineImageView) open(FloorPlanSetActivity.class, room).findViewById(R.id.grid_line_view)).getCurValues());
    }

    @Test
    public void saveWithNoCellPromptsAndItsOkClosesThePrompt() throws Exception {
        Activity set = open(FloorPlanSetActivity.class, "room_no", "R000000000000000000000001", "floor_no", "1", Constants.IMAGE_PATH, "");
        // Saving with every cell cleared shows a prompt instead of closing the page.
        set.findViewById(R.id.iv_clear_floor_plan).performClick();
        set.findViewById(R.id.toolbar_right_text).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(set.getString(R.string.at_leaset_one_set_values), ((android.widget.TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        android.widget.TextView ok = prompt.findViewById(R.id.tv_ok);
        assertEquals(set.getString(R.string.ok), ok.getText().toString());
        // The prompt's ok button closes it.
        ok.performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aRoomOnAFloorWithNoPlanAsksForThePlanFirst() throws Exception {
        // Tapping the floor's first room gives the floor_plan_set_first_tip toast, and the list
        // stays open.
        Activity list = open(FloorPlanRoomListActivity.class, "floor", "2"); // the seed's floor 2 has a room but no plan
        android.support.v7.widget.RecyclerView rooms = list.findViewById(R.id.room_list);
        assertTrue(until(() -> rooms.getChildCount() > 0));
        rooms.getChildAt(0).performClick();
        Screens.idle();
        assertEquals(list.getString(R.string.floor_plan_set_first_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    /** A finger's tap on a cell of the 40 x 40 grid over the plan, which fills the view; the frame drawn first places the grid. */
    private static void touchCell(GridLineImageView grid, int cell) {
        // Drawing first lets the view place its grid, so the coordinates below land inside it.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // Example: on a 400-wide view, cell 45 is column 45 % 40 = 5 and row 45 / 40 = 1. Its
        // centre is x = 5.5 * 10 = 55 and y = 1.5 * height / 40.
        float x = (cell % 40 + 0.5f) * grid.getWidth() / 40, y = (cell / 40 + 0.5f) * grid.getHeight() / 40;
        // Both events share one down time, so the view reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
