/*
 * Drives the settings screens under Robolectric against the demo account that SignIn.demo sets up.
 * After each step SignIn.settle is called so that pending work finishes before anything is
 * asserted. Each test builds a screen from an intent carrying the extras its callers pass and acts
 * on its views. It then checks either the view state or what the cloud stored, read back through
 * Session.call. The timer test reopens the list between steps, so the switch it reads reflects
 * stored state rather than the view's own toggle.
 */
package com.telsanex.v5.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.setting.general.CommonBusinessWebViewActivity;
import com.telsanex.v5.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        // Hands one intent per screen to SignIn.open, each carrying only the extras its caller
        // supplies.
        SignIn.open(
                new Intent(c, TimeListActivity.class).putExtra("device_no", "D1"),
                new Intent(c, TimeListActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, AddTimeActivity.class).putExtra("device_no", "D1"),
                new Intent(c, ParameterAdjustmentActivity.class).putExtra("device_no", "D2"),
                new Intent(c, OverVoltageActivity.class).putExtra("device_no", "D1"),
                new Intent(c, CommonBusinessWebViewActivity.class).putExtra("webview_url", "http://127.0.0.1/")
                        .putExtra("webview_title", "Terms"));
    }

    @Test
    public void thermometerBandsSetOnTheBarAreSavedAtTheCloud() throws Exception {
        Context c = SignIn.demo();
        ParameterAdjustmentActivity bands = Robolectric.buildActivity(ParameterAdjustmentActivity.class,
                new Intent(c, ParameterAdjustmentActivity.class).putExtra("device_no", "D15")).setup().get();
        SignIn.settle();
        RangeSeekBar<Float> bar = bands.findViewById(R.id.range_seek_bar);
        assertEquals(16f, bar.getSelectedMinValue(), 0f); // the cloud's bands are shown
        // The bar's minimum and maximum end up as the end of the first band and the start of the
        // third band, read back below as 18 and 26.
        bar.setSelectedMinValue(18f);
        bar.setSelectedMaxValue(26f);
        // The toolbar's right text saves the bands, and the screen is expected to be finishing
        // once the save has settled.
        bands.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(bands.isFinishing());

        // Reads the stored settings back from the cloud for home H1, so the check covers what was
        // saved and not what the screen shows.
        JsonArray saved = Session.call(c, o -> DeviceRequestUtils.getSensorSettings(c, "H1", "D15", o)).getAsJsonArray("sensorSettings");
        assertEquals("18", saved.get(0).getAsJsonObject().get("sensorEndVal").getAsString());
        assertEquals("26", saved.get(2).getAsJsonObject().get("sensorStartVal").getAsString());
    }

    @Test
    public void aVoltageCutOffTheCloudRefusesShowsItsOldStateAgain() throws Exception {
        Context c = SignIn.demo();
        OverVoltageActivity voltage = Robolectric.buildActivity(OverVoltageActivity.class,
                new Intent(c, OverVoltageActivity.class).putExtra("device_no", "D1")).setup().get();
        SignIn.settle();
        Switch cutOff = voltage.findViewById(R.id.switch_view);
        // Remembers the state before the click, so the check holds whichever way the seed left the
        // switch.
        boolean was = cutOff.isChecked();
        SharedPreferenceUtils.saveAccessToken(c, "expired"); // the cloud refuses the change
        cutOff.performClick();
        SignIn.settle();
        // After the refused change, the switch is back where it started.
        assertEquals(was, cutOff.isChecked());
    }

    @Test
    public void aTimerSwitchedOffInTheDevicesListStaysOffWhenReopened() throws Exception {
        Context c = SignIn.demo();
        Intent timers = new Intent(c, TimeListActivity.class).putExtra("device_no", "D1");
        assertTrue(timerSwitch(timers).isChecked()); // the seed's timer of D1 is on
        // Each timerSwitch call builds a new activity, so the click and the later read act on
        // different list instances and the final state must come from storage.
        timerSwitch(timers).performClick();
        SignIn.settle();
        assertFalse(timerSwitch(timers).isChecked());
    }

    @Test
    public void aTimersTimePickerNamesItsCancelAndOkAboveItsHourAndMinuteWheelsSideBySide() throws Exception {
        Context c = SignIn.demo();
        AddTimeActivity add = Robolectric.buildActivity(AddTimeActivity.class,
                new Intent(c, AddTimeActivity.class).putExtra("device_no", "D1")).setup().get();
        SignIn.settle();
        add.findViewById(R.id.item_exact_time1).performClick(); // Start time: exact time
        SignIn.settle();
        // The picker is a DialogFragment added under the tag tp, and its dialog holds the wheels
        // and the labels.
        Dialog picker = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("tp")).getDialog();
        assertEquals("Cancel", word(picker.findViewById(R.id.tv_cancel)));
        assertEquals("OK", word(picker.findViewById(R.id.tv_ok)));
        assertFalse(picker.findViewById(R.id.np_0).isShown()); // no date wheel for a timer
        // Screen positions as x, y pairs: OK sits above the hour wheel, and the hour and minute
        // wheels share a row with hours on the left.
        int[] ok = at(picker.findViewById(R.id.tv_ok)), hours = at(picker.findViewById(R.id.np_1)), minutes = at(picker.findViewById(R.id.np_2));
        assertTrue(ok[1] < hours[1]);
        assertEquals(hours[1], minutes[1]);
        assertTrue(hours[0] < minutes[0]);
    }

    /**
     * Returns the view's on-screen position as {x, y}.
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    private static String word(View view) {
        // Yields an empty string for a view that is not a TextView or is hidden, so a hidden label
        // fails the equality check instead of passing on its text.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** The switch of the first timer in a freshly opened list. */
    private static Switch timerSwitch(Intent timers) throws InterruptedException {
        TimeListActivity list = Robolectric.buildActivity(TimeListActivity.class, timers).setup().get();
        SignIn.settle();
        RecyclerView rows = list.findViewById(R.id.rv_time);
        // The list holds no child rows until it is measured and laid out; without these two calls,
        // getChildAt(0) would find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0).findViewById(R.id.sw_time);
    }
}
