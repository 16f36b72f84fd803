/*
 * Tests the list of wall switches bound to a device or a scene, reached from the device's settings
 * or from a scene's more-settings page. pairAnother walks the whole pairing flow: the add button,
 * the option screen, the pairing screen and the status screen, then back to a rebuilt binding
 * list. Each step builds the next screen from the Intent the current one started. Tests check the
 * row count and row texts after pairing, that a picked controller is offered again, and that a
 * deleted binding is gone.
 */
package com.telsanex.v5.device.setting.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.scene.PatternMoreSettingActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The light D1's wall switches, reached from its settings: the stand-in holds switch 1 of the gateway (S70) for it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchBindingTest {

    /**
     * Runs before every test, so each test starts from the state DeviceScreens.login leaves.
     */
    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    /** Opens the screen the given one started, with the extras it passed. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Some screens start the next one only after asynchronous work, so this waits until a
        // start is recorded. peek leaves the Intent queued, and getNextStartedActivity then takes
        // it.
        DeviceScreens.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        DeviceScreens.settle();
        return a;
    }

    /**
     * Opens D1's binding list, laid out.
     */
    private static RecyclerView bindings() throws Exception {
        return bindings("D1");
    }

    private static RecyclerView bindings(String device) throws Exception {
        DeviceSettingActivity setting = DeviceScreens.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", device));
        // The switch-binding row must be visible before it is tapped.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_switch_bind).getVisibility());
        setting.findViewById(R.id.setting_switch_bind).performClick();
        return laidOut(next(setting, SwitchBindingActivity.class));
    }

    /**
     * Lays the binding list out at a fixed size so its rows exist as child views.
     */
    private static RecyclerView laidOut(Activity a) {
        RecyclerView list = a.findViewById(R.id.rv_device_binding);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads the controller text of a laid-out child. row is a child index, so it matches the
     * adapter position only while the list is unscrolled.
     */
    private static String controller(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_device_controller)).getText().toString();
    }

    @Test
    public void aSwitchPairedForTheDeviceIsListedAsItsBinding() throws Exception {
        // D1 starts with one binding, whose controller reads "(Gateway 1)".
        RecyclerView list = bindings();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("(Gateway 1)", controller(list, 0));
        // a light takes the switch as on/off: its option is chosen already
        RecyclerView after = pairAnother((SwitchBindingActivity) list.getContext());
        // The new binding is added as the second row, with "(Gateway 2)" as its controller.
        assertEquals(2, after.getAdapter().getItemCount());
        assertEquals("(Gateway 2)", controller(after, 1));
    }

    /** Add, Next on the option chosen already, OK on the pairing's success: the list shown again. */
    private static RecyclerView pairAnother(SwitchBindingActivity screen) throws Exception {
        // Passing null keeps the option the option screen already has selected.
        return pairAnother(screen, null);
    }

    /** The same, the option (if given) picked first in the option picker. */
    private static RecyclerView pairAnother(SwitchBindingActivity screen, String pick) throws Exception {
        // The add button starts the option screen; next() below waits for it.
        screen.findViewById(R.id.tv_onoff_add_device).performClick();
        SwitchOptionSelectActivity option = next(screen, SwitchOptionSelectActivity.class);
        if (pick != null) {
            option.findViewById(R.id.binding_select_option).performClick();
            DeviceScreens.settle();
            com.telsanex.basemodule.dialog.PickerDialog picker = picker(option);
            // Robolectric's shadow exposes the NumberPicker's change listener. Calling it with the
            // index of pick among the displayed values acts like scrolling the picker to that
            // value. A pick not among them gives index -1.
            shadowOf(picker.np1).getOnValueChangeListener().onValueChange(picker.np1, picker.np1.getValue(), Arrays.asList(picker.np1.getDisplayedValues()).indexOf(pick));
            picker.getDialog().findViewById(R.id.tv_ok).performClick();
        }
        // Next must already be enabled, whether by the preselected option or by the pick just
        // made.
        assertTrue(option.findViewById(R.id.device_option_next).isEnabled());
        option.findViewById(R.id.device_option_next).performClick();
        // Next starts the pairing screen, which then starts the status screen, so two nested
        // next() calls follow both starts.
        PairStatusActivity status = next(next(option, SwitchOptionPairActivity.class), PairStatusActivity.class);
        // The status text must be the switch_bind_success string; any other outcome fails before
        // the list is rebuilt.
        assertEquals(status.getString(R.string.switch_bind_success), ((TextView) status.findViewById(R.id.pair_status_tv)).getText().toString());
        // After a success, this button starts the binding list again, which is then built and laid
        // out.
        status.findViewById(R.id.device_option_try_again).performClick();
        return laidOut(next(status, SwitchBindingActivity.class));
    }

    @Test
    public void aSwitchBoundToASceneReadsItsActionOnItsRow() throws Exception {
        // Scene P1's more-settings page offers its own switch-binding entry.
        PatternMoreSettingActivity more = DeviceScreens.open(PatternMoreSettingActivity.class, new Intent().putExtra("pattern_no", "P1"));
        more.findViewById(R.id.it_pattern_switch_bind).performClick();
        RecyclerView list = pairAnother(next(more, SwitchBindingActivity.class));
        // The scene's new binding is row 0, with "(Gateway 2)" as its controller.
        assertEquals("(Gateway 2)", controller(list, 0));
        // A switch bound to a scene must describe its action as "Activate".
        assertEquals("Activate", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_switch)).getText().toString());
    }

    @Test
    public void anAirConditionersSwitchBoundAsOpenCloseReadsAsAToggle() throws Exception {
        // D10's row count n is taken before pairing, so the new binding is expected at child index
        // n.
        RecyclerView list = bindings("D10");
        int n = list.getAdapter().getItemCount();
        // The open/close option is picked by its localized label, so the lookup works in any
        // locale.
        RecyclerView after = pairAnother((SwitchBindingActivity) list.getContext(), list.getContext().getString(R.string.open_close));
        assertEquals(n + 1, after.getAdapter().getItemCount());
        assertEquals("Toggle on/off", ((TextView) after.getChildAt(n).findViewById(R.id.tv_device_switch)).getText().toString());
    }

    /**
     * Returns the first fragment that is a PickerDialog. Optional.get throws
     * NoSuchElementException when no picker is showing.
     */
    private static com.telsanex.basemodule.dialog.PickerDialog picker(android.support.v4.app.FragmentActivity screen) {
        return (com.telsanex.basemodule.dialog.PickerDialog) screen.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.telsanex.basemodule.dialog.PickerDialog).findFirst().get();
    }

    @Test
    public void aControllerPickedForTheBindingsIsTheOneOfferedNextTime() throws Exception {
        SwitchBindingActivity screen = (SwitchBindingActivity) bindings().getContext();
        // Tapping the controller text opens the controller picker.
        screen.findViewById(R.id.helveticaTextView3).performClick();
        DeviceScreens.settle();
        com.telsanex.basemodule.dialog.PickerDialog picker = picker(screen);
        String[] names = picker.np1.getDisplayedValues();
        int attic = 0;
        // Keeps the last name starting with "Attic gateway". If none matches, attic stays 0 and
        // the first entry is chosen.
        for (int i = 0; i < names.length; i++) if (names[i].startsWith("Attic gateway")) attic = i;
        shadowOf(picker.np1).getOnValueChangeListener().onValueChange(picker.np1, picker.np1.getValue(), attic);
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        // The screen's controller text changes only after the pick has been handled, so the test
        // waits for it before opening the list again.
        DeviceScreens.await(() -> "Attic gateway".equals(((TextView) screen.findViewById(R.id.helveticaTextView3)).getText().toString()));
        // the cloud offers it again as the controller of the next bindings
        SwitchBindingActivity again = (SwitchBindingActivity) bindings().getContext();
        // The newly built screen must show the picked controller without any new pick.
        assertEquals("Attic gateway", ((TextView) again.findViewById(R.id.helveticaTextView3)).getText().toString());
    }

    @Test
    public void aBindingDeletedFromTheListIsGone() throws Exception {
        RecyclerView list = bindings();
        SwitchBindingActivity screen = (SwitchBindingActivity) list.getContext();
        // The first row's delete icon asks for confirmation in an AlertDialog.
        list.getChildAt(0).findViewById(R.id.delete_image).performClick();
        // The dialog may appear after asynchronous work, so the test waits for it before tapping
        // its positive button.
        DeviceScreens.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the unpairing screen, which then starts the status screen.
        PairStatusActivity status = next(next(screen, SwitchOptionDeleteBindPairActivity.class), PairStatusActivity.class);
        assertEquals(status.getString(R.string.switch_unbind_success), ((TextView) status.findViewById(R.id.pair_status_tv)).getText().toString());
        status.findViewById(R.id.device_option_try_again).performClick();
        // After a successful unbind, this button finishes the status screen instead of starting
        // the list, which is why the list is opened again below.
        assertTrue(status.isFinishing());
        // The reopened list must be empty; D1's single binding was the one deleted.
        assertEquals(0, bindings().getAdapter().getItemCount());
    }
}
