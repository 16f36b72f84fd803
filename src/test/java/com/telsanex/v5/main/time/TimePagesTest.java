/*
 * Runs the timers tab and its pages against the logged-in seed data. Each test logs in first, then
 * either opens MainActivity and taps the time button or opens the all-timers and search screens
 * directly. The time line is polled with until until its adapter holds four entries. Another test
 * removes the timer's device from the phone and then applies a type filter. The last test adds a
 * dimmer timer through the request utility and expects the all-timers device tab to list it
 * afterwards.
 */
package com.telsanex.v5.main.time;

import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.time.alltiming.AllTimingActivity;
import com.telsanex.v5.main.time.alltiming.search.TimeSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The timers tab, all timers and the timer search. */
@RunWith(RobolectricTestRunner.class)
public class TimePagesTest {

    @Before
    public void logIn() throws Exception {
        // Every test starts logged in; no page is opened before this runs.
        Screens.login();
    }

    @Test
    public void timePagesOpen() throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_time).performClick();
        Screens.idle();
        // Idling first lets the click's fragment change run; the check only asks that some
        // TimeFragment is among the fragments.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TimeFragment));
        // Both pages only have to open without throwing; nothing on them is checked.
        open(AllTimingActivity.class);
        open(TimeSearchActivity.class);
    }

    @Test
    public void theTimeLineShowsTodaysAndTomorrowsTimerActions() throws Exception {
        TimeFragment time = timeTab();
        android.support.v7.widget.RecyclerView line = time.getView().findViewById(R.id.rv_time_line);
        // Polled because the entries arrive later than the tab opens; the count is four because
        // the seed timer's two actions are listed for both days.
        assertTrue(until(() -> line.getAdapter().getItemCount() == 4));
        // the seed's timer T1 of the ceiling light, every day: on at 07:00, off at 23:00
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (com.telsanex.networkmodule.bean.timesetting.TimeAxisInfo e : ((TimeLineAdapter) line.getAdapter()).getDataSetList()) {
            shown.add(e.getTime() + " " + e.getName());
        }
        // The whole list is compared in order, and the shown list is the failure message, so a
        // mismatch prints what the line held.
        assertTrue(shown.toString(), shown.equals(java.util.Arrays.asList("07:00 Ceiling light", "23:00 Ceiling light",
                "07:00 Ceiling light", "23:00 Ceiling light")));
    }

    /** A timer of a device the phone does not hold (removed there, still timed at the cloud) matches no device type. */
    @Test
    public void aTypeFilterPassesOverATimerOfADeviceNotOnThePhone() throws Exception {
        TimeFragment time = timeTab();
        android.support.v7.widget.RecyclerView line = time.getView().findViewById(R.id.rv_time_line);
        assertTrue(until(() -> line.getAdapter().getItemCount() == 4));
        // Removes the light from the phone's store while its timer stays in the cloud's data.
        com.telsanex.networkmodule.network.task.DeviceTaskHandler.getInstance().removeDeviceByNo("D1");
        time.initTimeView(); // as on the way back from all timers
        TimeLineAdapter rows = (TimeLineAdapter) line.getAdapter();
        // Waits until the reloaded first entry has no device attached, so the filter below works
        // on the rebuilt rows and not on those from before the removal.
        assertTrue(until(() -> rows.getItemCount() == 4 && rows.getDataSetList().get(0).getTbDevice() == null));
        time.onFilterType(TimeFilterWindow.SelectType.LIGHT_TYPE);
        // Zero rows: entries whose device is null match no type, the light type included.
        org.junit.Assert.assertEquals(0, line.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for the list below the page's header rows
    public void anAddedTimerShowsInAllTimers() throws Exception {
        // Checked before the add, so the later match can only come from the new timer and not from
        // the seed data.
        assertFalse(deviceTimers().stream().anyMatch(g -> g.endsWith("Dimmer")));
        // A timer for device D2 with one action slot at 06:30, marked in use; each field set here
        // is what the add request sends.
        TimeSetting t = new TimeSetting();
        t.setType("R");
        t.setTypeNo("D2");
        t.setTrigger("1111111");
        t.setZone("8");
        t.setKey_1("1");
        t.setAction_1("1");
        t.setShowTime_1("06:30");
        t.setIsActionUse_1("1");
        t.setIsUse("1");
        Context c = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous observer set a flag that the lambda in until
        // reads; only onSuccess sets it, so a failed request runs until out and fails the assert.
        boolean[] done = {false};
        TimeSettingRequestUtils.addTimeSetting(c, "H1", t, new MyObserver(c) {
            public void onSuccess(THResult r) {
                done[0] = true;
            }

            public void onFail(Throwable e, String m) {
            }

            public void onFinish() {
            }
        });
        assertTrue(until(() -> done[0]));
        // deviceTimers opens a fresh all-timers screen, so the dimmer row has to come from a new
        // load.
        assertTrue(deviceTimers().stream().anyMatch(g -> g.endsWith("Dimmer")));
    }

    /** The device tab's groups. */
    /** The Time tab of the main screen, opened by its button. */
    private static TimeFragment timeTab() throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_time).performClick();
        Screens.idle();
        // findFirst().get() throws if the click did not add the fragment, which fails the test
        // that called it.
        return (TimeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimeFragment).findFirst().get();
    }

    private static java.util.List<String> deviceTimers() throws Exception {
        AllTimingActivity all = open(AllTimingActivity.class);
        // Child 1 of the tab bar is the device tab; the texts are read only after the looper has
        // run the switch.
        all.<android.view.ViewGroup>findViewById(R.id.time_select_tab).getChildAt(1).performClick();
        Screens.idle();
        return texts(all);
    }
}
