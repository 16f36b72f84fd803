/*
 * Checks arrival linkages on the main screen's geofences. After login, the main screen registers a
 * fence whose custom id is account:linkage:condition. Handing the receiver an enter event for that
 * fence runs the linkage once: a second enter, while still inside, does not run it again. The
 * second test shows that saving an unrelated linkage from its edit screen leaves that fence in the
 * fence client.
 */
package com.telsanex.v5.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.linkage.LinkageEditActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.map.MapGeoFenceManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.Login;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceReceiverTest {

    @Test
    public void theMainScreenFencesAnArrivalLinkageAndEnteringTheFenceRunsItOnce() throws Exception {
        Intent open = Login.seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Lets startup's background work end, so the fences exist before they are checked.
        SignIn.settle();
        String fence = "13800000000:L10:LC10"; // account, linkage and its arrive condition at 31.23:121.47
        assertTrue(MapGeoFenceManager.geographicalLinkagesMap.keySet().toString(), MapGeoFenceManager.geographicalLinkagesMap.containsKey(fence));
        // The fence id is checked both in the static map and in the manager's own list.
        assertTrue(MapGeoFenceManager.getInstance(main).linkageGeoFence.contains(fence));

        // what the fence client broadcasts when the phone enters
        Intent entered = new Intent(MapGeoFenceManager.GEOFENCE_BROADCAST_ACTION).putExtra("customId", fence).putExtra("fenceid", "1").putExtra("event", 1);
        Context c = main;
        // The receiver is called directly with the intent the fence client would send.
        new GeoFenceReceiver().onReceive(c, entered);
        SignIn.settle();
        // The house is loaded again, so the device state read next comes from the cloud after the
        // linkage ran.
        SignIn.demo();
        // D1 reads "1" because the linkage turned it on.
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());

        // still inside: entering again does not run it a second time
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "0", "", SignIn.quiet(c));
        SignIn.settle();
        new GeoFenceReceiver().onReceive(c, entered);
        SignIn.settle();
        SignIn.demo();
        // D1 stays "0", which shows the second enter did not run the linkage.
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
    }

    @Test
    public void savingLinkageL1KeepsTheFenceOfLinkageL10() throws Exception {
        Intent open = Login.seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        SignIn.settle();
        String fence = "13800000000:L10:LC10"; // the arrive condition of L10, fenced by the main screen
        // fences reads what the fence client holds, not the static map, and the message lists
        // those ids if the check fails.
        assertTrue(fences(main).toString(), fences(main).contains(fence));

        // L1 (door opens, light on) saved unchanged from its edit screen, as the Smart tab's list opens it
        Context c = main;
        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage l1 = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        // The condition device D4 and the execute device D1 are set from the local database before
        // the edit screen opens.
        l1.getConditions().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4"));
        l1.getExecutes().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1"));
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", l1.getBelongType()).putExtra("linkage_belong_no", l1.getBelongTypeNo())
                .putExtra("linkage", l1).putExtra("category", Integer.valueOf(l1.getBelongType()))).setup().get();
        SignIn.settle();
        // The linkage is saved without any change.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        // The screen finishing shows the save went through.
        assertTrue(edit.isFinishing());
        assertTrue(fences(main).toString(), fences(main).contains(fence));
    }

    /**
     * Reads the manager's private geoFenceClient by reflection and collects the custom id of each
     * fence it holds.
     */
    private static List<String> fences(Context c) throws Exception {
        Field client = MapGeoFenceManager.class.getDeclaredField("geoFenceClient");
        client.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (GeoFence f : ((GeoFenceClient) client.get(MapGeoFenceManager.getInstance(c))).getAllGeoFence()) ids.add(f.getCustomId());
        return ids;
    }
}
