/*
 * Drives each basemodule dialog fragment through a Robolectric activity and checks what it shows
 * and what it hands back. Each test builds a dialog with its factory and values, then registers a
 * callback lambda that copies the returned values into the shared arrays. It then shows the dialog
 * with show(), presses a view with click() or performClick(), and asserts on the copied values and
 * on whether the fragment is still added. The rotation tests recreate the activity and look the
 * fragment up again by the tag that show() uses.
 */
package com.telsanex.basemodule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.basemodule.R;

import java.time.Duration;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Each dialog of basemodule opens on a screen and hands its result back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogJobsTest {

    /**
     * Replaced in the rotation tests by the controller's activity, so show() attaches those
     * dialogs to the screen that is later recreated.
     */
    private AppCompatActivity activity;
    /**
     * Lambdas cannot assign captured locals, so callbacks write their results into these arrays.
     * JUnit 4 builds a new test instance for each method, so they start at zero and false in every
     * test.
     */
    private final int[] result = new int[5];
    private final boolean[] flag = new boolean[1];

    /**
     * Runs the activity through its full setup so its fragment manager can take dialog
     * transactions.
     */
    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Fragment transactions are queued on the main looper, so idling it is what creates the dialog
     * and its views before any assertion. The tag "dialog" is the key the rotation tests use to
     * find the fragment again.
     */
    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idles after the click because a dismiss also goes through the looper; without it isAdded()
     * would still report true.
     */
    private void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionDialogExplainsThePermissionAndConfirms() {
        PermissionDialog dialog = PermissionDialog.newInstance(PermissionDialog.FLAG_GPS);
        // A one-slot array for the same reason as the result fields: the callback stores the
        // fragment it was given.
        DialogFragment[] confirmed = new DialogFragment[1];
        dialog.setPermissionDialogInterface(d -> confirmed[0] = d);
        show(dialog);
        assertEquals(activity.getString(R.string.permission_gps_title), dialog.tvTitle.getText().toString());
        // The confirm button passes the dialog itself to the callback, which the assertSame below
        // proves.
        dialog.helveticaButton.performClick();
        assertSame(dialog, confirmed[0]);
        // tvOff closes the dialog on its own, with no callback registered for it.
        dialog.tvOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pickerDialogReturnsThePickedIndicesAndCloses() {
        PickerDialog dialog = PickerDialog.newInstance();
        // Three columns of choices. Only the first and third get a selection, so the middle one
        // stays at its default index 0. The callback then yields 2, 0, 1.
        dialog.setValues(new String[]{"a", "b", "c"}, new String[]{"d", "e"}, new String[]{"f", "g"});
        dialog.setSelected1(2);
        dialog.setSelected3(1);
        dialog.setPickerDialogInterface((s1, s2, s3) -> {
            result[0] = s1;
            result[1] = s2;
            result[2] = s3;
        });
        show(dialog);
        assertEquals(2, dialog.np1.getValue());
        click(dialog, R.id.tv_ok);
        assertEquals(2, result[0]);
        assertEquals(0, result[1]);
        assertEquals(1, result[2]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pickerDialogStaysOpenWithItsValuesWhenTheScreenTurns() {
        // Keeps the controller, not just the activity, because recreate() is called on it.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        PickerDialog dialog = PickerDialog.newInstance();
        dialog.setValues(new String[]{"a", "b", "c"});
        dialog.setSelected1(2);
        show(dialog);
        // Destroys and rebuilds the activity as a configuration change does. The fragment manager
        // restores the fragment, and the idle lets that finish.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored fragment is a new instance, so it has to be fetched by tag rather than
        // through the old reference.
        PickerDialog turned = (PickerDialog) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(turned.getDialog().isShowing());
        // Index 2 only survives if the dialog keeps its selection across recreation.
        assertEquals(2, turned.np1.getValue());
    }

    @Test
    public void shareTimePickerDialogReturnsTheDayAndHour() {
        ShareTimePickerDialog dialog = ShareTimePickerDialog.newInstance();
        dialog.setValues(new String[]{"2020年01月01日", "2020年01月02日", "2020年01月03日"});
        dialog.setSelected0(1);
        // Hour 30 lies outside 0..23 on purpose, to show where the returned hour starts from.
        dialog.setSelected1(30);
        dialog.setPickerDialogInterface((day, hour) -> {
            result[0] = day;
            result[1] = hour;
        });
        show(dialog);
        click(dialog, R.id.tv_ok);
        // An hour past 23 starts at 0; the day is the one the date wheel shows.
        assertEquals(dialog.np0.getValue(), result[0]);
        assertEquals(0, result[1]);
    }

    @Test
    public void studyTimeDialogShowsItsMessageAndIgnoresBack() {
        // show() returns its argument, so the dialog can be built and shown in one line. setText
        // is called only after the views exist.
        StudyTimeDialog dialog = show(StudyTimeDialog.newInstance());
        dialog.setText("Learning");
        assertEquals("Learning", dialog.tvStudyWaitingMsg.getText().toString());
        // Sends both the press and the release of Back, since a dialog may react to either. It
        // must still be showing afterwards.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void successDialogShowsTitleAndMessageAndConfirms() {
        SuccessDialog dialog = SuccessDialog.newInstance("Done", "Saved");
        // The callback is a method reference to dismiss(), so confirming closes the dialog only
        // through the interface.
        dialog.setSuccessDialogInterface(DialogFragment::dismiss);
        show(dialog);
        assertEquals("Done", dialog.tvTitle.getText().toString());
        assertEquals("Saved", dialog.tvMsg.getText().toString());
        dialog.helveticaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void thrPickerDialogReturnsTheThreeLinkedIndices() {
        LinkedHashMap<String, String[]> on = new LinkedHashMap<>();
        on.put("switch", new String[]{"off", "on"});
        on.put("level", new String[]{"low", "mid", "high"});
        LinkedHashMap<String, LinkedHashMap<String, String[]>> all = new LinkedHashMap<>();
        all.put("now", on);
        // Both first-column entries share one inner map, so the second and third columns are the
        // same whichever first entry is picked.
        all.put("becomes", on);
        ThrPickerDialog dialog = ThrPickerDialog.newInstance();
        dialog.setValues(new String[]{"now", "becomes"}, all);
        // Picks "becomes", then inner key index 1, which in LinkedHashMap insertion order is
        // "level", then its option index 2, "high".
        dialog.setSelected(1, 1, 2);
        dialog.setPickerDialogInterface((a, b, c, chooseClass) -> {
            result[0] = a;
            result[1] = b;
            result[2] = c;
            flag[0] = chooseClass;
        });
        show(dialog);
        // The third wheel holds the options of the chosen inner key: "level" has three entries, so
        // its max index is 2.
        assertEquals(3, dialog.np3.getMaxValue() + 1);
        click(dialog, R.id.tv_ok);
        assertEquals(1, result[0]);
        assertEquals(1, result[1]);
        assertEquals(2, result[2]);
        // The fourth callback value is expected to be true for this three-column pick.
        assertTrue(flag[0]);
    }

    @Test
    public void thrPickerDialogStaysOpenWithItsValuesWhenTheScreenTurns() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        LinkedHashMap<String, String[]> on = new LinkedHashMap<>();
        on.put("switch", new String[]{"off", "on"});
        LinkedHashMap<String, LinkedHashMap<String, String[]>> all = new LinkedHashMap<>();
        all.put("now", on);
        ThrPickerDialog dialog = ThrPickerDialog.newInstance();
        dialog.setValues(new String[]{"now"}, all);
        // Picks the only key and then option 1, "on", of the two "switch" options. The assertion
        // after recreate checks that index.
        dialog.setSelected(0, 0, 1);
        show(dialog);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ThrPickerDialog turned = (ThrPickerDialog) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(turned.getDialog().isShowing());
        assertEquals(1, turned.np3.getValue());
    }

    @Test
    public void timePickerDialogReturnsDayHourAndMinute() {
        TimePickerDialog dialog = TimePickerDialog.newInstance();
        dialog.setValues(new String[]{"Mon", "Tue"});
        dialog.setSelected0(1);
        dialog.setSelected1(8);
        dialog.setSelected2(30);
        dialog.setPickerDialogInterface((day, hour, minute) -> {
            result[0] = day;
            result[1] = hour;
            result[2] = minute;
        });
        show(dialog);
        click(dialog, R.id.tv_ok);
        assertEquals(1, result[0]);
        assertEquals(8, result[1]);
        assertEquals(30, result[2]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void timePickerDialogClosesWhenTheScreenTurnsRatherThanDropTheSelection() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        TimePickerDialog dialog = TimePickerDialog.newInstance();
        dialog.setValues(new String[]{"Mon", "Tue"});
        // Only a callback is set, and no selection, because this test checks just what happens to
        // the fragment.
        dialog.setPickerDialogInterface((day, hour, minute) -> result[0] = day);
        show(dialog);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no fragment is registered under the tag, so this dialog is closed
        // rather than restored with lost values.
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void countTimeDialogCountsDownAndClosesAtZero() {
        CountTimeDialog dialog = CountTimeDialog.newInstance();
        // Starts at 60 seconds before showing. The 2-second call after show() sets the count that
        // the rest of the test checks.
        dialog.setText("Configuring", 60);
        show(dialog);
        // Shown again, the count starts over.
        dialog.setText("Configuring", 2);
        assertEquals("Configuring 2s", dialog.tvStudyWaitingMsg.getText().toString());
        // idleFor moves Robolectric's paused main-looper clock forward, so the per-second tick
        // runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Configuring 1s", dialog.tvStudyWaitingMsg.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At the second tick the count reaches zero and the dialog removes itself.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void mulPickerDialogSwitchesToTheRangeAndStaysOpen() {
        MulPickerDialog dialog = MulPickerDialog.newInstance();
        dialog.setValues(new String[]{"becomes", "now"}, new String[]{"cold", "hot"},
                new String[]{"becomes", "now"}, new String[]{"10", "20"}, new String[]{"20", "30"});
        // Section mode first, with selections 0, 1, 1, 0, 1 for the five columns in the order
        // setValues takes them.
        dialog.setShowSection(true);
        dialog.setSelected(0, 1, 1, 0, 1);
        dialog.setPickerDialogInterface((sectionTrigger, section, rangeTrigger, lower, upper, isSection) -> {
            result[0] = section;
            result[1] = rangeTrigger;
            result[2] = upper;
            flag[0] = isSection;
        });
        show(dialog);
        View upper = dialog.getDialog().findViewById(R.id.np_3);
        // In section mode the upper-bound wheel np_3 is hidden.
        assertEquals(View.GONE, upper.getVisibility());
        // tv_param switches to range mode, which shows the upper wheel.
        click(dialog, R.id.tv_param);
        assertEquals(View.VISIBLE, upper.getVisibility());
        ((NumberPicker) upper).setValue(0);
        click(dialog, R.id.tv_ok);
        assertEquals(1, result[0]);
        assertEquals(1, result[1]);
        assertEquals(0, result[2]);
        assertFalse(flag[0]);
        // Unlike the other pickers, this dialog stays added after OK.
        assertTrue(dialog.isAdded());
    }
}
