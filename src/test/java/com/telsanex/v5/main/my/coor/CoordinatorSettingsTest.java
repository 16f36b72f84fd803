/*
 * Robolectric tests that change a gateway's settings through its own screens, then open those
 * screens again to check that the new value is read back. Each test starts logged in and drives
 * activities by clicks. `open` is given an activity class followed by extra key/value pairs, and
 * `next` yields the activity the previous one started. `until` wraps checks whose result may only
 * show up after background work. The night-display tests choose the second row of an option list
 * and save it, the scene test renames the stored scene LP1, and the sync test answers a
 * failed-sync report through its retry dialog.
 */
package com.telsanex.v5.main.my.coor;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telsanex.networkmodule.event.CoorSyncDataEvent;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.indicator.IndicatorSolutionActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A gateway's settings written to the stand-in and read back: indicator night display, local scene name, data sync. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorSettingsTest {

    /**
     * Runs before each test, so every screen below opens as a logged-in user.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    @Test
    public void nightDisplayChoiceIsReadBackFromTheCloud() throws Exception {
        Activity solution = open(IndicatorSolutionActivity.class, "coordinator", "C0001");
        String first = solution.getString(R.string.indicator_solution_night_show_1_r8);
        assertTrue(texts(solution).contains(first));
        solution.findViewById(R.id.it_night_display).performClick();
        Activity night = next(solution);
        RecyclerView options = night.findViewById(R.id.rv_options);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(1)
        // would return null. Since 1 << 30 binds before |, each argument is the size with the mode
        // bits set, here 1080 by 1920.
        options.measure(1080 | 1 << 30, 1920 | 1 << 30); // EXACTLY: the rows are laid out below the page's header
        options.layout(0, 0, 1080, 1920);
        // Row 1 is the second option, which is why the reopened page must show the night_show_2
        // string rather than night_show_1.
        options.getChildAt(1).performClick();
        // Saving through the toolbar's right text is what sends the choice; the page is then
        // asserted to finish.
        night.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(night::isFinishing));

        // A fresh instance has to read the value again rather than keep the one chosen on the
        // closed page.
        solution = open(IndicatorSolutionActivity.class, "coordinator", "C0001");
        assertTrue(texts(solution).contains(solution.getString(R.string.indicator_solution_night_show_2_r8)));
    }

    @Test
    public void k8NightDisplayReadsBackTheWordsOfItsList() throws Exception {
        Activity solution = open(IndicatorSolutionActivity.class, "coordinator", "TNX0000000150"); // the K8 panel
        solution.findViewById(R.id.it_night_display).performClick();
        Activity night = next(solution);
        RecyclerView options = night.findViewById(R.id.rv_options);
        options.measure(1080 | 1 << 30, 1920 | 1 << 30);
        options.layout(0, 0, 1080, 1920);
        options.getChildAt(1).performClick();
        night.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(night::isFinishing));

        Activity again = open(IndicatorSolutionActivity.class, "coordinator", "TNX0000000150");
        // Index 1 of the K8 word list matches row 1 picked above, so this panel shows words from
        // the array instead of the night_show strings.
        String offAtNight = again.getResources().getStringArray(R.array.indicator_k8)[1];
        // Unlike the first test's direct check, this one is wrapped in until, so text that arrives
        // after the page opens still counts.
        assertTrue(until(() -> texts(again).contains(offAtNight)));
    }

    @Test
    public void renamedLocalSceneShowsInTheNextList() throws Exception {
        open(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001");
        Screens.idle(); // the login's scene sync clears the stored local scenes: list them again after it
        open(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001"); // stores LP1
        assertTrue(until(() -> PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo("LP1") != null));
        // The edit page finds the scene by its number, so it is opened only after LP1 is confirmed
        // in the database.
        Activity edit = open(LocalPatternEditActivity.class, "pattern_no", "LP1");
        ((EditText) edit.findViewById(R.id.et_setting)).setText("Movie time");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(edit::isFinishing));
        CoordinatorLocalPatternActivity list = open(CoordinatorLocalPatternActivity.class, "local_pattern_belong_coord_sequence", "C0001");
        assertTrue(until(() -> list.getPatternData() != null)); // the list its fragment shows
        // Index 0 assumes the renamed LP1 is the first scene listed for C0001.
        assertEquals("Movie time", list.getPatternData().get(0).getName());
    }

    @Test
    public void failedSyncIsRetriedAtTheCloudAndEndsDone() throws Exception {
        // The extras name the gateway twice, as coordinator and as coordinator_sequence, and start
        // with a sync_state of 0.
        Activity sync = open(DataSyncActivity.class, "coordinator", "C0001", "coordinator_sequence", "C0001", "sync_state", "0");
        CoorSyncDataEvent failed = new CoorSyncDataEvent(); // what the socket service posts for the gateway's report
        failed.setCoordSequence("C0001");
        failed.setTerminalSequence("C0001");
        // Both sequences match those the page was opened with. A sync state of 2 is what the test
        // expects to bring up the dialog whose button reads again.
        failed.setSyncState("2");
        failed.setSyncPercent("0");
        EventBus.getDefault().post(failed);
        // Lets the main looper run the event's handling and show the dialog before the latest
        // dialog is read.
        Screens.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(sync.getString(R.string.again), ((android.widget.TextView) d.findViewById(R.id.btn_ok)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick(); // again: asks the cloud, which reports the sync done
        // Waits until a newer dialog has replaced the retry one; that newer dialog reports the
        // sync done.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != d));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_ok).performClick();
        // Confirming the done dialog closes the page with RESULT_OK for whatever started it.
        assertTrue(sync.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sync).getResultCode());
    }
}
