package com.telsanex.v5.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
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
        SignIn.settle();
        String fence = "13800000000:L10:LC10"; // account, linkage and its arrive condition at 31.23:121.47
        assertTrue(MapGeoFenceManager.geographicalLinkagesMap.keySet().toString(), MapGeoFenceManager.geographicalLinkagesMap.containsKey(fence));
        assertTrue(MapGeoFenceManager.getInstance(main).linkageGeoFence.contains(fence));

        // what the fence client broadcasts when the phone enters
        Intent entered = new Intent(MapGeoFenceManager.GEOFENCE_BROADCAST_ACTION).putExtra("customId", fence).putExtra("fenceid", "1").putExtra("event", 1);
        Context c = main;
        new GeoFenceReceiver().onReceive(c, entered);
        SignIn.settle();
        SignIn.demo();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());

        // still inside: entering again does not run it a second time
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "0", "", SignIn.quiet(c));
        SignIn.settle();
        new GeoFenceReceiver().onReceive(c, entered);
        SignIn.settle();
        SignIn.demo();
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
    }
}
