/*
 * Drives the scene editing screens on the demo data: renaming scene P1, changing its light's
 * action through the picker dialog, deleting the scene, and collapsing the list's sections. Each
 * test builds an activity for P1 and clicks views that collect finds in the laid-out RecyclerView.
 * It calls SignIn.settle() after each action before reading the result. Outcomes are checked in
 * the cloud's added-device list, in the local database or in the adapter.
 */
package com.telsanex.v5.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.pattern.PatternDeviceItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

    @Test
    public void aSceneRenamedWithAnActionChangedThenDeletedReachesTheCloudAndTheNextList() throws Exception {
        Context c = SignIn.demo();
        PatternEditActivity edit = Robolectric.buildActivity(PatternEditActivity.class,
                new Intent(c, PatternEditActivity.class).putExtra("pattern_no", "P1")).setup().get();
        ((EditText) edit.findViewById(R.id.et_setting)).setText("Sleep");
        // The toolbar's right text saves the name typed into et_setting, and isFinishing()
        // afterwards shows that the screen closed after the save.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(edit.isFinishing());

        // the light's row in "Sleep": its picker opens on "Off"; turned to "On" and confirmed
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class,
                new Intent(c, PatternSettingActivity.class).putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        SignIn.settle();
        View list = setting.findViewById(R.id.rv_pattern_setting);
        List<View> rows = new ArrayList<>();
        collect(list, R.id.cl_device, rows);
        // Two rows carry cl_device, and the first is the light that the picker is opened for.
        assertEquals(2, rows.size());
        rows.get(0).performClick();
        SignIn.settle();
        // The single-level picker is found by its fragment tag pd2, while the second test's
        // two-level picker uses lpd2.
        PickerDialog picker = (PickerDialog) setting.getSupportFragmentManager().findFragmentByTag("pd2");
        // setValueInternal is called by reflection with notify set to true, so the picker's
        // value-change listener runs as it would when a user scrolls. Row 0 is "On" here.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(picker.np2, 0, true);
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        SignIn.settle();
        // The cloud's list for house H1 and scene P1 must now pair D1's key 1 with action 1.
        JsonObject items = Session.call(c, o -> SceneRequestUtils.getAddedDevices(c, "H1", "P1", o));
        assertTrue(items.toString(), items.toString().contains("\"deviceNo\":\"D1\",\"key\":\"1\",\"action\":\"1\""));
        // SignIn.demo() runs again before the database read, so the name checked is the one the
        // next load brings back.
        SignIn.demo();
        assertEquals("Sleep", PatternTaskHandler.getInstance().getPatternFromDBByPatternNo("P1").getName());

        // rows is replaced so that the earlier device rows are not mixed with the delete buttons.
        collect(list, R.id.ll_pattern_delete, rows = new ArrayList<>());
        rows.get(0).performClick();
        SignIn.settle();
        AlertDialog ask = null;
        // The last AlertDialog among those shown is kept, so the newest dialog is the one
        // confirmed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) ask = (AlertDialog) d;
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.settle();
        // The settings screen closes once the deletion goes through, and after that the next list
        // must not contain "Sleep".
        assertTrue(setting.isFinishing());
        SignIn.demo();
        List<String> names = new ArrayList<>();
        for (TbPattern p : PatternTaskHandler.getInstance().getSceneAllFromDB()) names.add(p.getName());
        assertFalse(names.toString(), names.contains("Sleep"));
    }

    /** A two-level device whose second act has no actions: the picker's second row sends its third act. */
    @Test
    public void theLinkedPickersRowSendsTheActItShows() throws Exception {
        Context c = SignIn.demo();
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class,
                new Intent(c, PatternSettingActivity.class).putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        SignIn.settle();
        // The screen's added devices are read by reflection so that the light's commands can be
        // swapped before its row is tapped.
        Field added = PatternSettingActivity.class.getDeclaredField("mAddedDeviceItems");
        added.setAccessible(true);
        PatternDeviceItem light = ((List<PatternDeviceItem>) added.get(setting)).get(0);
        // The replacement marks the device as multi-level with three acts, and the second act,
        // Mode, has no children.
        light.setDeviceCmdsResult(new Gson().fromJson("{\"deviceNo\":\"D1\",\"isMuti\":\"1\",\"devacts\":["
                + "{\"key\":\"1\",\"name\":\"Switch\",\"children\":[{\"name\":\"On\",\"action\":\"1\",\"value\":\"\"}]},"
                + "{\"key\":\"2\",\"name\":\"Mode\",\"children\":[]},"
                + "{\"key\":\"3\",\"name\":\"Scene\",\"children\":[{\"name\":\"Go\",\"action\":\"5\",\"value\":\"\"}]}]}", DeviceCmdsResult.class));
        View list = setting.findViewById(R.id.rv_pattern_setting);
        List<View> rows = new ArrayList<>();
        collect(list, R.id.cl_device, rows);
        rows.get(0).performClick();
        SignIn.settle();
        PickerDialog picker = (PickerDialog) setting.getSupportFragmentManager().findFragmentByTag("lpd2");
        // With Mode having no actions, the picker shows Switch at row 0 and Scene at row 1, so
        // value 1 must send key 3 with action 5.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(picker.np2, 1, true); // "Scene", the picker's second row
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        SignIn.settle();
        JsonObject items = Session.call(c, o -> SceneRequestUtils.getAddedDevices(c, "H1", "P1", o));
        assertTrue(items.toString(), items.toString().contains("\"deviceNo\":\"D1\",\"key\":\"3\",\"action\":\"5\""));
    }

    @Test
    public void collapsingTheSceneSectionsEndsTheListWithItsFooter() throws Exception {
        Context c = SignIn.demo();
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class,
                new Intent(c, PatternSettingActivity.class).putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        SignIn.settle();
        android.support.v7.widget.RecyclerView list = setting.findViewById(R.id.rv_pattern_setting);
        // linkages collapsed, then devices too, then linkages opened again
        for (int drop : new int[]{1, 0, 1}) {
            // Drop checkboxes are gathered again on each pass because collapsing a section rebinds
            // the rows. Index 1 is the linkage section's checkbox and index 0 the device
            // section's.
            List<View> drops = new ArrayList<>();
            collect(list, R.id.cb_drop_device, drops);
            // The click goes to the item view that holds the checkbox, not to the checkbox itself.
            list.findContainingItemView(drops.get(drop)).performClick();
            // This call only re-measures and lays out the list after the click, and the views it
            // finds are discarded.
            collect(list, R.id.cb_drop_device, new ArrayList<>());
            // After each of the three clicks, the adapter's last position must still be the footer
            // type.
            int last = list.getAdapter().getItemCount() - 1;
            assertEquals(com.telsanex.v5.scene.adapter.PatternDeviceAdapter.ITEM_TYPE_FOOTER, list.getAdapter().getItemViewType(last));
        }
    }

    /** The views of one id in the list, laid out tall enough to bind every row. */
    private static void collect(View list, int id, List<View> out) {
        // An exact 480 by 4000 pixel spec lets the RecyclerView bind rows down to that height.
        // Rows beyond it stay unbound and are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        find(list, id, out);
    }

    /**
     * Walks the tree depth-first and adds a matching view before its children, so out keeps layout
     * order and nested matches are added too.
     */
    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
