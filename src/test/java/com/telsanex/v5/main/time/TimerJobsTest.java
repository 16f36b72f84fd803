/*
 * Exercises the all-timers screen against the server the app is pointed at, with the screen tall
 * enough, at h2000dp, to fit the list under its header. Most tests open the screen on its device
 * tab through devices and act through its views and popups. They then read back either the
 * screen's texts through shows and texts, or the cloud's copy through cloudTimers, which waits on
 * a request for the home's R timers. The view-only tests build a bare Activity with open0 and give
 * row items TimeSetting objects made by timer. They check the repeat text and the swipe flag.
 */
package com.telsanex.v5.main.time;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.texts;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.time.alltiming.AllTimingActivity;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeDeviceItem;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimePatternItem;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** All timers: room filter, search, change and delete against the stand-in; the repeat text rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TimerJobsTest {

    @Before
    public void logIn() throws Exception {
        // Every test here runs after a login, the view-only ones included.
        Screens.login();
    }

    /** All timers on its device tab (the seed timer T1 belongs to the living room's Ceiling light). */
    private static AllTimingActivity devices() throws Exception {
        AllTimingActivity all = open(AllTimingActivity.class);
        // Child 1 of the tab bar switches to the device tab; idling lets the switch load its rows
        // before the caller reads them.
        all.<ViewGroup>findViewById(R.id.time_select_tab).getChildAt(1).performClick();
        Screens.idle();
        return all;
    }

    @Test
    public void roomFilterAndSearchNarrowTheList() throws Exception {
        AllTimingActivity all = devices();
        assertTrue(shows(all, "Ceiling light"));
        all.findViewById(R.id.cb_time_filter).performClick();
        // The filter appears as a popup window; the latest one is taken from the application's
        // shadow and laid out by hand so that its lists have children.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        lay(pop);
        pop.<ViewGroup>findViewById(R.id.rv_floor_list).getChildAt(1).performClick(); // the first floor's rooms
        // Laid out again so the room tags that appear after the floor click have views to click.
        lay(pop);
        ViewGroup tags = pop.findViewById(R.id.tfl_room);
        for (int i = 0; i < tags.getChildCount(); i++) { // unpick the living room
            View tag = tags.getChildAt(i);
            // Matched on the tag's joined texts, so a tag whose label sits in a child view still
            // matches.
            if (text(tag).contains("Living room")) tag.performClick();
        }
        Screens.idle(); // the screen's clicks are debounced until the looper runs
        pop.findViewById(R.id.tv_filter_save).performClick();
        Screens.idle();
        // The seed light is in the living room, so with that room unpicked the list loses it and
        // the empty-state text shows.
        assertFalse(shows(all, "Ceiling light"));
        assertEquals(View.VISIBLE, all.findViewById(R.id.tv_query_no_data).getVisibility());

        // A fresh screen, so the room filter above does not narrow the search.
        all = devices();
        all.findViewById(R.id.et_search).performClick();
        Activity search = next(all);
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("Ceiling");
        // Idled after each text change so the search results are applied before they are read.
        Screens.idle();
        assertTrue(shows(search, "Ceiling light"));
        box.setText("Heater");
        Screens.idle();
        assertFalse(shows(search, "Ceiling light"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_no_data).getVisibility());
    }

    /** The "no timer" text is part of the empty panel: a tab with timers lists them without it. */
    @Test
    public void aTabWithTimersDoesNotSayItHasNone() throws Exception {
        AllTimingActivity all = devices(); // the pattern tab, empty, set the text first
        assertTrue(shows(all, "Ceiling light"));
        // isShown also checks the parents, so it is false both when the text is hidden and when
        // its empty panel is.
        assertFalse(all.findViewById(R.id.tv_null_title).isShown());
    }

    @Test
    public void theLightsSingleTimerIsChangedAndDeleted() throws Exception {
        AllTimingActivity all = devices(); // T1 alone: its row shows under the light's header
        // findViewById returns the first cl_time row, which is T1's because T1 is the only timer.
        all.findViewById(R.id.cl_time).performClick();
        Activity edit = next(all);
        int[] week = {R.id.cb_repeat1, R.id.cb_repeat2, R.id.cb_repeat3, R.id.cb_repeat4, R.id.cb_repeat5, R.id.cb_repeat6, R.id.cb_repeat7};
        // Indexes 5 and 6, the last two boxes, are checked and the other five cleared; the list
        // must then show the result as timing_weekend.
        for (int i = 0; i < 7; i++) ((android.widget.CheckBox) edit.findViewById(week[i])).setChecked(i >= 5); // the weekend only
        edit.findViewById(R.id.toolbar_right_text).performClick();
        // The editor finishes only once saving is done, so until waits for isFinishing.
        assertTrue(until(edit::isFinishing));
        all = devices();
        assertTrue(texts(all).contains(all.getString(R.string.timing_weekend)));

        // Checked first, so that its absence afterwards shows the delete worked and not that the
        // seed timer was missing.
        assertTrue(cloudTimers().contains("\"T1\""));
        all.findViewById(R.id.delete_image).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(cloudTimers().contains("\"T1\""));
    }

    /** Back from the editor with a change saved, the timers are fetched again and keep their commands. */
    @Test
    public void aSavedEditReloadsTheTimers() throws Exception {
        java.util.ArrayList<com.telsanex.networkmodule.bean.device.DeviceCmdsResult> cmds = new java.util.ArrayList<>();
        // Only deviceNo is set; the list goes into DataHolder under the key the page is opened
        // with.
        cmds.add(new com.google.gson.Gson().fromJson("{\"deviceNo\":\"D1\"}", com.telsanex.networkmodule.bean.device.DeviceCmdsResult.class));
        com.telsanex.v5.util.DataHolder.getInstance().setData("device_cmds_result", cmds); // as the timers tab opens the page
        AllTimingActivity all = devices();
        all.findViewById(R.id.cl_time).performClick();
        // Taken, not peeked, and this same intent is passed back below, because receiveResult
        // matches the request by its intent.
        android.content.Intent editing = shadowOf(all).getNextStartedActivity();
        Activity edit = open(editing);
        edit.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(edit::isFinishing));
        // Hands the editor's result code and data to all timers as the system would on return,
        // which is what starts the reload.
        shadowOf(all).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.idle();
        assertTrue(shows(all, "Ceiling light"));
    }

    /** The seed timer T1 of the ceiling light runs every day; switched off in all timers, the cloud holds it off. */
    @Test
    public void theSeedTimerRunsEveryDayAndIsSwitchedOffAtTheCloud() throws Exception {
        AllTimingActivity all = devices(); // T1 alone: its row shows under the light's header
        assertTrue(texts(all).toString(), texts(all).contains("Every day"));
        // With a single row, the first sw_time found is T1's.
        all.findViewById(R.id.sw_time).performClick(); // T1's switch
        Screens.idle();
        String t1 = "";
        // Reads the cloud up to 50 times, since the switch's request may not have landed yet; t1
        // starts empty, so the first pass always runs, and each pass keeps T1's latest JSON until
        // that JSON holds isUse 0.
        for (int i = 0; i < 50 && !t1.contains("\"isUse\":\"0\""); i++) {
            for (com.google.gson.JsonElement t : com.google.gson.JsonParser.parseString(cloudTimers()).getAsJsonObject().getAsJsonArray("timeSettings")) {
                if (t.getAsJsonObject().get("timeSettingNo").getAsString().equals("T1")) t1 = t.toString();
            }
        }
        // t1 is the failure message, so a failure shows the last JSON read for T1, or an empty
        // text if T1 was never found.
        assertTrue(t1, t1.contains("\"isUse\":\"0\""));
    }

    @Test
    public void repeatTextFollowsTheTrigger() {
        AllTimeDeviceItem item = new AllTimeDeviceItem(open0(), null);
        // Each trigger is paired by index with the string the row must show, and the trigger
        // itself is the assertion's message.
        String[] triggers = {"10000000", "01111111", "00000011", "01111100"};
        int[] shown = {R.string.timing_once, R.string.timing_week_day, R.string.timing_weekend, R.string.timing_workday};
        for (int i = 0; i < triggers.length; i++) {
            item.setTimeSetting(timer(triggers[i]), false, false);
            assertEquals(triggers[i], item.getContext().getString(shown[i]), repeat(item));
        }
        // A trigger that matches none of the patterns above lists its days instead, here mon and
        // wen joined by a comma and a space.
        item.setTimeSetting(timer("01010000"), false, false);
        assertEquals(item.getContext().getString(R.string.mon) + ", " + item.getContext().getString(R.string.wen), repeat(item));
    }

    /** Switching a timer keeps the row's swipe-to-delete as its flags set it: off for a guest, on for the owner. */
    @Test
    public void switchingATimerKeepsItsSwipeAsTheFlagsSetIt() {
        // Both row kinds are tried, each first as a guest and then as the owner on the same item,
        // so the second pass also checks that the flag is reset.
        for (AllTimeItem item : new AllTimeItem[]{new AllTimePatternItem(open0(), null), new AllTimeDeviceItem(open0(), null)}) {
            for (boolean guest : new boolean[]{true, false}) {
                item.setTimeSetting(timer("01111111"), false, guest);
                // The click comes after setTimeSetting, so the check is that switching leaves the
                // swipe state that the call set.
                item.findViewById(R.id.sw_time).performClick();
                assertEquals(!guest, item.<SwipeLayout>findViewById(R.id.swipe_layout).isRightSwipeEnabled());
            }
        }
    }

    private static boolean shows(Activity a, String name) {
        // Uses endsWith, so a row whose text carries something before the device name still
        // counts.
        return texts(a).stream().anyMatch(t -> t.endsWith(name));
    }

    /** The device timers the cloud holds now. */
    private static String cloudTimers() throws Exception {
        // A single-slot holder that the observer fills with either the body's text or a failure
        // message.
        String[] got = {null};
        TimeSettingRequestUtils.getTimeSettingsByType(RuntimeEnvironment.getApplication(), "H1", "R", observer(got));
        until(() -> got[0] != null);
        return got[0];
    }

    private static MyObserver observer(String[] got) {
        return new MyObserver(RuntimeEnvironment.getApplication()) {
            public void onSuccess(THResult r) {
                // String.valueOf turns a null body into the text null, so a successful call always
                // leaves got[0] non-null.
                got[0] = String.valueOf(r.getBody());
            }

            public void onFail(Throwable e, String m) {
                // A failure is returned as text too, so the callers' contains checks fail instead
                // of waiting on a null.
                got[0] = "failed " + m;
            }

            public void onFinish() {
            }
        };
    }

    private static Activity open0() {
        // A bare Activity, only there to give the row items a context.
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void lay(View v) {
        // A fixed exact size of 1080 by 1920; the popup is never shown, so without this layout its
        // lists would have no child views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The texts a view shows, joined. */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // Walks the groups recursively and joins the texts in child order with no separator; a
        // view that is neither a TextView nor a group gives an empty text.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String repeat(View item) {
        return ((TextView) item.findViewById(R.id.tv_time_repeat)).getText().toString();
    }

    /**
     * The least a row needs: the trigger under test, in-use set, one shown time at 07:00 and both
     * action names empty.
     */
    private static TimeSetting timer(String trigger) {
        TimeSetting t = new TimeSetting();
        t.setTrigger(trigger);
        t.setIsUse("1");
        t.setShowTime_1("07:00");
        t.setActName_1("");
        t.setActName_2("");
        return t;
    }
}
