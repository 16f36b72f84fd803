/*
 * Starts the app's background services and checks that a device change pushed through
 * WebSocketService reaches the app. The test object registers itself on the default EventBus so
 * that onEvent records the device number of each DeviceEvent posted. It then switches D1 through
 * the cloud and polls until D1 appears or the tries run out.
 */
package com.telsanex.v5.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.launch.SignIn;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    /**
     * Device numbers in the order their events arrive, with duplicates kept.
     */
    final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(DeviceEvent e) {
        events.add(e.getDeviceNo());
    }

    @Test
    public void backgroundServicesStart() throws Exception {
        SignIn.demo();
        // startCommand(0, 1) passes no flags and start id 1 after onCreate has run.
        Robolectric.buildService(ProductConfigService.class).create().startCommand(0, 1);
        Robolectric.buildService(AIUIUploadService.class).create().startCommand(0, 1);
        SignIn.settle();
    }

    @Test
    public void aDeviceStatePushedByTheCloudReachesTheAppsEvent() throws Exception {
        Context c = SignIn.demo();
        // Registering before the service starts means no event from its first push can be missed.
        EventBus.getDefault().register(this);
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        SignIn.settle();
        // a command to the cloud (as from another phone) comes back to every linked app as a push
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "1", "", SignIn.quiet(c));
        // Settling up to 40 times gives the push time to arrive, and the loop stops as soon as D1
        // is seen.
        for (int i = 0; i < 40 && !events.contains("D1"); i++) SignIn.settle();
        // Unregistering comes before the asserts, so a failure does not leave this object
        // subscribed.
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains("D1"));
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
        // D1 is set back to 0 only when the asserts above pass.
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "0", "", SignIn.quiet(c));
        SignIn.settle();
    }
}
