/*
 * Exercises the device and linkage pickers and the device search on the demo data. Each screen
 * opens with the extras its callers pass, and the floor picker lists a floor's rooms. Devices and
 * linkages picked for a scene or for a gateway's local scene are added to it, and search filters
 * by name and returns the picked device. The adding tests tap the first row, save through the
 * toolbar and confirm in the cloud where shown. They then reopen the screen with the same intent
 * and expect one row fewer, since an added item is no longer offered.
 */
package com.telsanex.v5.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        // The devices are copied into an ArrayList because putParcelableArrayListExtra takes that
        // type, and the same list feeds both search screens.
        ArrayList<TbDevice> all = new ArrayList<>(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        SignIn.open(
                new Intent(c, SelectDeviceActivity.class).putExtra("pattern_no", "P1").putExtra("select_type", 256),
                new Intent(c, SelectDeviceActivity.class).putExtra("select_type", 258),
                new Intent(c, SearchDeviceActivity.class).putParcelableArrayListExtra("all_device_search", all),
                new Intent(c, SearchK8DeviceActivity.class).putParcelableArrayListExtra("all_device_search", all),
                new Intent(c, SelectLinkageActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SearchLinkageActivity.class).putParcelableArrayListExtra("all_linkage_search", new ArrayList<PatternLinkageItem>()));
    }

    /** In a floor's energy devices (belong type 2) there is no whole-house row: the floor list's first row is a floor. */
    @Test
    public void theFirstFloorTappedInAFloorsEnergyPickerShowsItsRooms() throws Exception {
        Context c = SignIn.demo();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, new Intent(c, SelectDeviceActivity.class)
                .putExtra("select_type", SelectDeviceActivity.TYPE_ENERGY).putExtra("belong_type", "2").putExtra("type_no", "1")).setup().get();
        SignIn.settle();
        // iv_drop opens the room picker, which is held in BaseSelectActivity's private
        // selectRoomView field and read by reflection.
        select.findViewById(R.id.iv_drop).performClick();
        java.lang.reflect.Field f = BaseSelectActivity.class.getDeclaredField("selectRoomView");
        f.setAccessible(true);
        View pop = ((SelectRoomView) f.get(select)).getContentView();
        RecyclerView floors = pop.findViewById(R.id.rv_floor_list);
        // measure(0, 0) passes unspecified specs, and the layout that follows turns the floor rows
        // into child views that can be clicked.
        floors.measure(0, 0);
        floors.layout(0, 0, 480, 1920);
        // With belong type 2, the first child is a floor rather than a whole-house row.
        floors.getChildAt(0).performClick();
        android.view.ViewGroup rooms = pop.findViewById(R.id.fl_room);
        List<String> names = new ArrayList<>();
        // Each room entry is a ViewGroup whose first child is the TextView holding the room's
        // name.
        for (int i = 0; i < rooms.getChildCount(); i++) names.add(((TextView) ((android.view.ViewGroup) rooms.getChildAt(i)).getChildAt(0)).getText().toString());
        assertTrue(names.toString(), names.contains("Living room"));
    }

    @Test
    public void devicesPickedForASceneAreAddedToIt() throws Exception {
        Context c = SignIn.demo();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, new Intent(c, SelectDeviceActivity.class)
                .putExtra("pattern_no", "P1").putExtra("select_type", 256)).setup().get();
        SignIn.settle();
        RecyclerView list = select.findViewById(R.id.rv_select_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(33, list.getAdapter().getItemCount()); // the dimmer, the door sensor, D10..D16, D20..D28, D60, D80..D85, D90, D91, D130..D132, D140, D141 and D170 are not in it yet
        // The first offered device is picked through its device_item view and then saved with the
        // toolbar's right text.
        list.getChildAt(0).findViewById(R.id.device_item).performClick();
        SignIn.settle();
        select.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(select.isFinishing());

        SelectDeviceActivity again = Robolectric.buildActivity(SelectDeviceActivity.class, select.getIntent()).setup().get();
        SignIn.settle();
        // Reopened with the same intent, the list has 32 rows: 33 less the device just added.
        assertEquals(32, ((RecyclerView) again.findViewById(R.id.rv_select_list)).getAdapter().getItemCount());
    }

    @Test
    public void aDevicePickedForAGatewaysLocalSceneIsAddedToIt() throws Exception {
        Context c = SignIn.demo();
        // as the local scene's settings open it; the gateway C0001's devices in use are offered
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, new Intent(c, SelectDeviceActivity.class)
                .putExtra("pattern_no", "LP1").putExtra("local_pattern", true).putExtra("select_type", 257)).setup().get();
        SignIn.settle();
        RecyclerView list = select.findViewById(R.id.rv_select_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The count isn't fixed here, but at least two devices must be offered, so at least one is
        // still offered after the add.
        int offered = list.getAdapter().getItemCount();
        assertTrue(String.valueOf(offered), offered > 1);
        list.getChildAt(0).findViewById(R.id.device_item).performClick();
        SignIn.settle();
        select.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(select.isFinishing());
        JsonObject added = Session.call(c, o -> LocalPatternRequestUtils.getAddedDevicesForLocal(c, "H1", "LP1", o));
        // Exactly one item, the device just picked, must be held by LP1's local scene.
        assertEquals(1, added.getAsJsonArray("localPatternItems").size());
        SelectDeviceActivity again = Robolectric.buildActivity(SelectDeviceActivity.class, select.getIntent()).setup().get();
        SignIn.settle();
        assertEquals(offered - 1, ((RecyclerView) again.findViewById(R.id.rv_select_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLinkagePickedForASceneIsAddedToIt() throws Exception {
        Context c = SignIn.demo();
        SelectLinkageActivity select = Robolectric.buildActivity(SelectLinkageActivity.class, new Intent(c, SelectLinkageActivity.class)
                .putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        RecyclerView list = select.findViewById(R.id.rv_select_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount()); // the house's three linkages
        // Here the whole row is clicked rather than a device_item inside it, and this first row
        // must add linkage L1, which is checked below.
        list.getChildAt(0).performClick();
        SignIn.settle();
        select.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(select.isFinishing());
        String held = Session.call(c, o -> SceneRequestUtils.getAddedLinkages(c, "H1", "P1", o)).toString();
        // Both the number and the name of L1 must be in what the cloud holds for P1.
        assertTrue(held, held.contains("\"linkageNo\":\"L1\"") && held.contains("\"linkageName\":\"Door-opens,light-on\""));
        SelectLinkageActivity again = Robolectric.buildActivity(SelectLinkageActivity.class, select.getIntent()).setup().get();
        SignIn.settle();
        // Reopened, the list offers 2 linkages: the house's 3 less L1.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_select_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsDevicesByNameAndHandsBackTheOnePicked() throws Exception {
        Context c = SignIn.demo();
        ArrayList<TbDevice> all = new ArrayList<>(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class,
                new Intent(c, SearchDeviceActivity.class).putParcelableArrayListExtra("all_device_search", all)).setup().get();
        EditText box = search.findViewById(R.id.edt_search);
        TextView none = search.findViewById(R.id.tv_search_no_data);
        // A query with no match shows tv_search_no_data, and its text includes the query.
        box.setText("Nothing like it");
        SignIn.settle();
        assertEquals(View.VISIBLE, none.getVisibility());
        assertTrue(none.getText().toString().contains("Nothing like it"));

        box.setText("Thermo");
        SignIn.settle();
        RecyclerView found = search.findViewById(R.id.rv_device);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        // Only one demo device matches "Thermo".
        assertEquals(1, found.getAdapter().getItemCount());
        found.getChildAt(0).findViewById(R.id.device_item).performClick();
        search.findViewById(R.id.btn_confirm).performClick();
        ArrayList<String> picked = new ArrayList<>();
        // The list comes from the activity's result intent. Only devices marked checked count as
        // picked, and D15 must be the only one.
        for (TbDevice d : shadowOf(search).getResultIntent().<TbDevice>getParcelableArrayListExtra("select_devices_no")) {
            if (d.isChecked()) picked.add(d.getDeviceNo());
        }
        assertEquals(java.util.List.of("D15"), picked);
    }
}
