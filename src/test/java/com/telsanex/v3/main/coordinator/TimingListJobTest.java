/*
 * Robolectric tests that drive the timing screens against seeded data: device D1's timing list and
 * the editor a row tap opens, the Timing entry on a scene's settings page, adding a timer to a
 * scene and to a device and reading it back on a fresh list, the add page's day boxes, and a
 * coordinator's settings page. Every test first calls V3Session.login(). It then opens screens
 * through V3Session.open, or builds the next screen from the Intent the previous activity
 * recorded. Robolectric records startActivity calls rather than launching them, so the test must
 * build each following screen itself. The assertions read adapters, freshly inflated row views and
 * the extras of those recorded intents.
 */
package com.telsanex.v3.main.coordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.ListView;
import android.widget.TextView;

import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.main.pattern.PatternSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimingListJobTest {

    @Test
    public void aDevicesTimingListShowsTheTimersOfTheCloud() throws Exception {
        V3Session.login();
        // opened as the device settings open it, with the settings fetched from the cloud
        ListView list = V3Session.open(TimingListActivity.class, V3Session.device("D1")).findViewById(R.id.timing_list);
        // The seeded device has a single timer. The count must be 1, and item 0 is timer T1 with
        // shown time 07:00.
        assertEquals(1, list.getAdapter().getCount());
        TimeSetting timer = (TimeSetting) list.getAdapter().getItem(0);
        assertEquals("T1", timer.getTimeSettingNo());
        assertEquals("07:00", timer.getShowTime());
    }

    /** A finger's tap on a timer's row (not its switch) opens the timer's editor. */
    @Test
    public void aTapOnATimersRowOpensItsEditor() throws Exception {
        V3Session.login();
        TimingListActivity a = V3Session.open(TimingListActivity.class, V3Session.device("D1"));
        ListView list = a.findViewById(R.id.timing_list);
        android.view.View row = list.getChildAt(0);
        // Coordinates are relative to the list. x is a quarter of the row's width, and y is the
        // middle of row 0 offset by its top. For a 400-pixel-wide, 100-pixel-tall row at top 0,
        // that gives (100, 50).
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        // A real DOWN then UP pair goes through the list's own touch handling, unlike
        // performItemClick. This exercises the path a finger takes to the row's click.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // ListView runs the item click from a message it posts on ACTION_UP. The main looper is
        // idled so that message runs before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertNotNull("the tap opened no editor", editor);
        assertEquals(AddTimingActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the timer itself as the serializable "time_setting" extra. Its 07:00
        // shows it is T1.
        assertEquals("07:00", ((TimeSetting) editor.getSerializableExtra("time_setting")).getShowTime());
    }

    /** A scene's settings open its timing list, titled with the scene's name. */
    @Test
    public void aScenesTimingOpensFromItsSettings() throws Exception {
        V3Session.login();
        PatternSettingActivity settings = V3Session.open(PatternSettingActivity.class, V3Session.device("D1"));
        V3Session.until(() -> settings.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE); // the scene's settings arrived
        ListView rows = settings.findViewById(R.id.list_view);
        // The view is null because only the list's item-click listener is needed. The assert below
        // confirms that position 3 holds the timing string.
        rows.performItemClick(null, 3, 3); // Timing
        Intent timing = shadowOf(settings).getNextStartedActivity();
        // setup() takes the recorded intent through create, start and resume, so the list loads as
        // it would on screen.
        TimingListActivity list = Robolectric.buildActivity(TimingListActivity.class, timing).setup().get();
        assertEquals(settings.getString(R.string.timing), rows.getAdapter().getItem(3));
        // The toolbar title is the scene's name, a space, then the timing string.
        assertEquals("Good night " + list.getString(R.string.timing), ((TextView) list.toolbar.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** A timer added to a scene is listed with its day and action when the scene's timing is opened again, Back on its settings, and its row opens its edit page. */
    @Test
    public void aScenesTimerAddedIsListedWithItsDayAndActionWhenItsTimingOpensAgain() throws Exception {
        V3Session.login();
        // The controller is kept so the settings page can later be paused and resumed, as when the
        // user comes back to it.
        ActivityController<PatternSettingActivity> page = Robolectric.buildActivity(PatternSettingActivity.class, V3Session.intent(PatternSettingActivity.class, V3Session.device("D1"))).setup();
        PatternSettingActivity settings = page.get();
        V3Session.until(() -> settings.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        ListView rows = settings.findViewById(R.id.list_view);
        rows.performItemClick(null, 3, 3); // Timing: no timer yet, so the list opens the add page
        TimingListActivity list = Robolectric.buildActivity(TimingListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        AddTimingActivity add = Robolectric.buildActivity(AddTimingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.checkbox_monday).performClick();
        // The open time the add page shows by default is saved here. The edit page must later show
        // this same time under Start time.
        String time = ((TextView) add.findViewById(R.id.open_time)).getText().toString();
        add.findViewById(R.id.toolbar_right_text).performClick(); // OK
        // The test does not go on until the add page is finishing, which happens after OK.
        V3Session.until(() -> add.isFinishing());

        // The test waits for the progress bar to hide again, so the scene's settings are back
        // before Timing is tapped a second time.
        page.pause().resume(); // Back on the settings page
        V3Session.until(() -> settings.findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        rows.performItemClick(null, 3, 3);
        // This is a new TimingListActivity built from the newly recorded intent, so its rows come
        // from the saved timer and not from the first list.
        ListView timers = Robolectric.buildActivity(TimingListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get().findViewById(R.id.timing_list);
        assertEquals(1, timers.getAdapter().getCount());
        // getView with a null convertView inflates row 0 directly. Only Monday was ticked, so its
        // frequency reads "Mon".
        android.view.View row = timers.getAdapter().getView(0, null, timers);
        assertEquals("Mon", ((TextView) row.findViewById(R.id.tv_frequency)).getText().toString());
        assertEquals(add.getString(R.string.execute), ((TextView) row.findViewById(R.id.tv_open)).getText().toString());

        // its row opens its edit page, which reads its time under Start time and shows no End time
        timers.performItemClick(row, 0, 0);
        // The list's context is the TimingListActivity built above. It is cast back to reach the
        // intent that activity recorded.
        AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, shadowOf((android.app.Activity) timers.getContext()).getNextStartedActivity()).setup().get();
        // named receives the decor view and the start time label. The parent of its result is
        // taken as the row that holds the open_time field.
        android.view.View startTime = V3Session.named(edit.getWindow().getDecorView(), edit.getString(R.string.start_time));
        assertNotNull("no Start time shown", startTime);
        assertEquals(time, ((TextView) ((android.view.View) startTime.getParent()).findViewById(R.id.open_time)).getText().toString());
        // A null from named for the end time label is how the test tells that no End time is
        // shown.
        assertNull("End time is shown", V3Session.named(edit.getWindow().getDecorView(), edit.getString(R.string.end_time)));
    }

    /** A timer added to a device from its timing list is saved and read back from the cloud with its actions, On and Off. */
    @Test
    public void aDevicesTimerAddedIsReadBackWithItsActions() throws Exception {
        V3Session.login();
        TimingListActivity list = V3Session.open(TimingListActivity.class, V3Session.device("D1"));
        // The device already has T1, so the add page is opened from the Add button, not
        // automatically as in the empty scene case.
        list.findViewById(R.id.toolbar_btn_setting).performClick(); // Add
        AddTimingActivity add = Robolectric.buildActivity(AddTimingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.checkbox_tuesday).performClick();
        add.findViewById(R.id.checkbox_thursday).performClick();
        add.findViewById(R.id.toolbar_right_text).performClick(); // OK
        V3Session.until(() -> add.isFinishing());

        ListView timers = V3Session.open(TimingListActivity.class, V3Session.device("D1")).findViewById(R.id.timing_list);
        // Row 1 is the new timer because the seeded T1 holds row 0. The two ticked days read
        // joined as "Tue, Thu".
        android.view.View row = timers.getAdapter().getView(1, null, timers);
        assertEquals("Tue, Thu", ((TextView) row.findViewById(R.id.tv_frequency)).getText().toString());
        // A device timer lists both an On and an Off action, whereas the scene timer above shows
        // one execute string.
        assertEquals("On", ((TextView) row.findViewById(R.id.tv_open)).getText().toString());
        assertEquals("Off", ((TextView) row.findViewById(R.id.tv_close)).getText().toString());
    }

    /** The add timing page's day boxes read their days and lie in its scroll view, so a day can be reached and picked. */
    @Test
    public void theAddTimingPagesDaysReadTheirNamesAndScroll() throws Exception {
        V3Session.login();
        AddTimingActivity add = V3Session.open(AddTimingActivity.class, V3Session.device("D1"));
        android.widget.CheckBox monday = add.findViewById(R.id.checkbox_monday);
        assertEquals("Once", ((TextView) add.findViewById(R.id.checkbox_single)).getText().toString());
        assertEquals("Mon", monday.getText().toString());
        android.view.View up = monday;
        while (up.getParent() instanceof android.view.View && !(up instanceof android.widget.ScrollView)) up = (android.view.View) up.getParent();
        // If no ScrollView encloses the box, up ends at the topmost View and this assertion fails.
        assertEquals(true, up instanceof android.widget.ScrollView);
    }

    @Test
    public void aCoordinatorsSettingsShowItsFirmwareAndItsDevicesInUse() throws Exception {
        V3Session.login();
        // This is the first Coordinator stored locally after login. The firmware row must show its
        // current version.
        Coordinator coord = Coordinator.listAll(Coordinator.class).get(0);
        CoordinatorSettingActivity a = V3Session.open(CoordinatorSettingActivity.class, V3Session.device("D1"));
        TextView inUse = a.findViewById(R.id.setting_function_enable).findViewById(R.id.value);
        // The test waits for the count form, such as "3/32". The next assertion also requires both
        // numbers to be non-zero without a leading zero, so "0/32" or "03/32" fail.
        V3Session.until(() -> inUse.getText().toString().matches("\\d+/\\d+"));
        assertEquals(true, inUse.getText().toString().matches("[1-9]\\d*/[1-9]\\d*"));
        assertEquals(coord.getCurrentVersion(), ((TextView) a.findViewById(R.id.setting_firmware_update).findViewById(R.id.value)).getText().toString());
    }
}
