/*
 * Tests scene screens against seeded data: syncing a local scene to its coordinator, adding a
 * device and a linkage to a scene, reading and changing a scene item's action, adding a device to
 * a local scene, and the wall switch bound to a local scene. Screens come from V3Session.open or
 * from the intent the previous screen recorded. Slow loads are awaited with V3Session.until on
 * some visible state. Results are read back from the server through PatternAct with the stored
 * user's account and password. Action pickers are read from the latest dialog ShadowDialog
 * recorded. sensorsEditor reopens a scene's item list and returns the page, so the caller can wait
 * on that page's save.
 */
package com.telsanex.v3.main.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalPatternSyncJobTest {

    @Test
    public void aLocalSceneSyncedToItsCoordinatorShowsAsSyncedOnReopen() throws Exception {
        V3Session.login();
        LocalPatternSyncActivity sync = V3Session.open(LocalPatternSyncActivity.class, V3Session.device("D1"));
        View needSync = sync.findViewById(R.id.need_sync_layout);
        // The need-sync layout shows once the screen knows the scene is not yet synced.
        V3Session.until(() -> needSync.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, needSync.getVisibility());

        sync.findViewById(R.id.btn_add_local_scene).performClick();
        V3Session.until(() -> sync.findViewById(R.id.syncing_layout).getVisibility() == View.VISIBLE);
        // the screen stays at syncing; the coordinator's state at the cloud turns to synced
        User user = new UserAct(sync).getUser();
        // The server's sync check is polled until its reply message contains the FState field with
        // the value "0".
        V3Session.until(() -> new PatternAct(sync).checkLocalPatternSyncFromServer(user.getUserAccount(), user.getPassword(),
                sync.getPatternNo()).getMessage().contains("\"FState\":\"0\""));

        // A fresh screen loads the sync state anew, so the synced label reflects the server and
        // not the first screen.
        View synced = V3Session.open(LocalPatternSyncActivity.class, V3Session.device("D1")).findViewById(R.id.tv_synced);
        V3Session.until(() -> synced.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, synced.getVisibility());
    }

    /** A scene's add-device list offers the house's devices, all and by room; one ticked there is added to the scene. */
    @Test
    public void aScenesAddDeviceListOffersTheHousesDevicesAndAddsTheOneTicked() throws Exception {
        V3Session.login();
        AddPatternDeviceActivity add = V3Session.open(AddPatternDeviceActivity.class, V3Session.device("D1"));
        ExpandableListView list = add.findViewById(R.id.expand_listview);
        // The adapter is set only after the device list loads.
        V3Session.until(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertTrue(groups.getGroupCount() > 1); // the whole house, then the rooms
        // This is the first child of group 0, inflated without a convertView. Its device label is
        // clicked as a user would tick it.
        View device = groups.getChildView(0, 0, false, null, list).findViewById(R.id.tv_device);
        String name = ((TextView) device).getText().toString();
        device.performClick();
        add.findViewById(R.id.toolbar_right_text).performClick();
        V3Session.until(add::isFinishing);
        User user = new UserAct(add).getUser();
        List<String> names = new ArrayList<>();
        // The add page's "pattern_no" extra names the scene whose items are read back.
        for (PatternItem item : new PatternAct(add).getPatternAddedDeviceItemsFromServer(user.getUserAccount(), user.getPassword(),
                add.getIntent().getStringExtra("pattern_no")).getPatternItems()) names.add(item.getDeviceName());
        // The failure message prints both the server's names and the ticked name.
        assertTrue(names + " " + name, names.contains(name));
    }

    /** A scene's add-linkage list offers the house's linkages; one ticked there is added to the scene. */
    @Test
    public void aScenesAddLinkageListOffersTheHousesLinkagesAndAddsTheOneTicked() throws Exception {
        V3Session.login();
        PatternLinkageListActivity items = V3Session.open(PatternLinkageListActivity.class, V3Session.device("D1"));
        items.findViewById(R.id.toolbar_right_text).performClick(); // Add linkage
        AddPatternLinkageActivity add = Robolectric.buildActivity(AddPatternLinkageActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        ListView list = add.findViewById(R.id.xlistView);
        V3Session.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Header views take the first adapter positions, so the header count is the index of the
        // first real row.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Door-opens,light-on", ((TextView) row.findViewById(R.id.tv_device)).getText().toString());
        row.performClick();
        add.findViewById(R.id.toolbar_right_text).performClick(); // OK
        V3Session.until(add::isFinishing);
        User user = new UserAct(add).getUser();
        // The first linkage item stored for the scene must carry L1, the linkage behind the row
        // ticked above.
        assertEquals("L1", new PatternAct(add).getPatternAddedLinkageItemsFromServerNew(user.getUserAccount(), user.getPassword(),
                add.getIntent().getStringExtra("pattern_no")).getPatternItems().get(0).getTypeNo());
    }

    /** A scene's item (Good night's Ceiling light) reads its action, and a tap on it opens its editor on that action. */
    @Test
    public void aScenesItemReadsItsActionAndOpensItsEditor() throws Exception {
        V3Session.login();
        PatternSettingActivity settings = V3Session.open(PatternSettingActivity.class, V3Session.device("D1"));
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 0, 0); // Device combinations
        PatternDeviceListActivity items = Robolectric.buildActivity(PatternDeviceListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = items.findViewById(R.id.listView);
        V3Session.until(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The seeded Ceiling light item reads Off.
        assertEquals("Off", ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
        list.performItemClick(row, 0, 0);
        NumberPicker action = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker1);
        // The picker's shown label is its displayed value at its current index. It must match the
        // row's Off.
        assertEquals("Off", action.getDisplayedValues()[action.getValue()]);
    }

    /** A sensor added to a scene opens its editor on its row's action; Off picked there, then On, is each read back. */
    @Test
    public void anAddedSensorsEditorOpensOnItsRowsActionAndItsPickIsReadBack() throws Exception {
        V3Session.login();
        PatternDeviceListActivity items = V3Session.open(PatternDeviceListActivity.class, V3Session.device("D1"));
        items.findViewById(R.id.toolbar_right_text).performClick(); // Add device
        AddPatternDeviceActivity add = Robolectric.buildActivity(AddPatternDeviceActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        ExpandableListView devices = add.findViewById(R.id.expand_listview);
        V3Session.until(() -> devices.getExpandableListAdapter() != null);
        // Only group 0's children are scanned, and only the row named Hall humidity sensor is
        // clicked.
        for (int i = 0; i < devices.getExpandableListAdapter().getChildrenCount(0); i++) {
            TextView device = devices.getExpandableListAdapter().getChildView(0, i, false, null, devices).findViewById(R.id.tv_device);
            if (device.getText().toString().equals("Hall humidity sensor")) device.performClick();
        }
        add.findViewById(R.id.toolbar_right_text).performClick(); // OK
        V3Session.until(add::isFinishing);
        // There are two rounds. The first expects the new sensor to read On and picks Off. The
        // second expects Off and picks On. The last call then confirms On.
        for (String[] pick : new String[][]{{"On", "Off"}, {"Off", "On"}}) {
            PatternDeviceListActivity page = sensorsEditor(pick[0]);
            NumberPicker action = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker1);
            // NumberPicker.setValue does not notify the value-change listener. setValueInternal
            // with true is called through reflection so the listener fires as on a user's scroll.
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            // The index is the picked label's position in the displayed values. For values {"On",
            // "Off"}, picking Off passes 1.
            turn.invoke(action, Arrays.asList(action.getDisplayedValues()).indexOf(pick[1]), true);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the work the dialog's OK posted before the test waits on the progress
            // bar.
            shadowOf(Looper.getMainLooper()).idle(); // the dialog's OK starts the save
            V3Session.until(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE); // saved
        }
        sensorsEditor("On");
    }

    /** The scene's items page opened anew: the sensor's row reads the action, and a tap opens its editor on it. */
    private static PatternDeviceListActivity sensorsEditor(String reads) throws Exception {
        PatternDeviceListActivity page = V3Session.open(PatternDeviceListActivity.class, V3Session.device("D1"));
        ListView list = page.findViewById(R.id.listView);
        // The test waits for exactly three rows. The sensor is expected last, at index 2.
        V3Session.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Hall humidity sensor", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(reads, ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
        // The tap leaves the action dialog as the latest one, which the assertion below reads.
        list.performItemClick(row, 2, 2);
        NumberPicker action = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker1);
        assertEquals(reads, action.getDisplayedValues()[action.getValue()]);
        return page;
    }

    /** A device ticked on a local scene's add page comes back on its device list, reading the command it runs. */
    @Test
    public void aDeviceAddedToALocalSceneShowsOnItsListWithItsCommand() throws Exception {
        V3Session.login();
        LocalPatternSettingActivity setting = V3Session.open(LocalPatternSettingActivity.class, V3Session.device("D1"));
        setting.findViewById(R.id.setting_device_combinations).performClick();
        LocalPatternDeviceListActivity items = Robolectric.buildActivity(LocalPatternDeviceListActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        items.findViewById(R.id.toolbar_right_text).performClick(); // Add device
        // The intent is kept because the add page's result must be delivered against this same
        // request.
        android.content.Intent adding = shadowOf(items).getNextStartedActivity();
        AddLocalPatternDeviceActivity add = Robolectric.buildActivity(AddLocalPatternDeviceActivity.class, adding).setup().get();
        ListView devices = add.findViewById(R.id.listview);
        V3Session.until(() -> devices.getAdapter() != null);
        TextView device = devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_device);
        device.performClick();
        add.findViewById(R.id.toolbar_right_text).performClick(); // OK
        V3Session.until(add::isFinishing);
        // Robolectric only delivers a result through receiveResult. The add page's own intent is
        // passed back as the result data.
        shadowOf(items).receiveResult(adding, android.app.Activity.RESULT_OK, add.getIntent());
        ListView list = items.findViewById(R.id.listView);
        // The local scene starts with no devices, so a count of 1 means only the ticked device was
        // added.
        V3Session.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(device.getText().toString(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("On", ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
    }

    @Test
    public void aLocalScenesSettingShowsTheWallSwitchBoundToIt() throws Exception {
        V3Session.login();
        LocalPatternSettingActivity a = V3Session.open(LocalPatternSettingActivity.class, V3Session.device("D1"));
        TextView switches = a.findViewById(R.id.setting_switch_bind).findViewById(R.id.value);
        // The value is polled until the bound-switch count loads as "1".
        V3Session.until(() -> switches.getText().toString().equals("1"));
        assertEquals("1", switches.getText().toString()); // the K8 panel's switch bound to LP1
    }
}
