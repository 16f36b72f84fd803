/*
 * Drives DeviceService through open, subscribe, server replies and unsubscribe, then checks that
 * stopping the service after a failed connection clears the socket client's idle time. The service
 * is pointed at a local port with nothing listening, and connectivity is reported as absent.
 * Server messages are injected straight through readMsg rather than over a socket. A single
 * receiver collects local broadcasts for both the init and snapshot actions in delivery order.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {

    @Test
    public void theServiceKeepsTheSubscribedFeedAndRelaysTheServersSnapshotsToThePage() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(DeviceService.MESSAGE_ACTION);
        filter.addAction(DeviceService.INIT_MSG);
        LocalBroadcastManager.getInstance(c).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        ServiceController<DeviceService> sc = Robolectric.buildService(DeviceService.class).create();
        DeviceService service = sc.get();
        int port;
        // Opening and closing a server socket on port 0 finds a port that is free at that moment;
        // once the socket is closed nothing listens on it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort(); // no server there: the connection fails on this machine
        }
        service.socketClient.host = "127.0.0.1";
        service.socketClient.port = port;
        // no Wi-Fi: the failed connection is not retried
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Start id 1 opens the service. Start id 2 subscribes to feed 42, which sets D_DETAIL and
        // records the feed ID.
        service.onStartCommand(new Intent(DeviceService.OPEN_SERVICE), 0, 1);
        service.onStartCommand(new Intent(DeviceService.GET_SUB_SNAPSHOT).putExtra("feed_id", "42"), 0, 2);
        assertTrue(service.D_DETAIL);
        assertEquals("42", service.feedId);

        // Sequence 100 then 101: the subscribe reply produces the INIT_MSG broadcast, and the
        // snapshot produces a broadcast carrying its full text. That leaves the next expected
        // sequence at 102.
        service.readMsg("{\"header\":{\"code\":\"sub_snapshot_resp\",\"seq\":100},\"body\":{\"feed_id\":\"42\"}}");
        service.readMsg("{\"header\":{\"code\":\"snapshot\",\"seq\":101},\"body\":{\"feed_id\":\"42\",\"data\":{\"result\":{\"status\":1}}}}");
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertEquals(DeviceService.INIT_MSG, heard.get(0).getAction());
        assertTrue(heard.get(1).getStringExtra("snapshot").contains("\"status\":1"));
        assertEquals(102, service.sequence);
        // a reply out of order starts the count again
        service.readMsg("{\"header\":{\"code\":\"unsub_snapshot_resp\",\"seq\":7},\"body\":{}}");
        // From an expected 102, an incoming seq of 7 resets the counter to 100.
        assertEquals(100, service.sequence);

        // Unsubscribing feed 42 clears D_DETAIL.
        service.onStartCommand(new Intent(DeviceService.UNSUB_SNAPSHOT).putExtra("feed_id", "42"), 0, 3);
        assertFalse(service.D_DETAIL);
        sc.destroy();
    }

    @Test
    public void stoppingTheServiceAfterAFailedConnectionEndsItsIdleTime() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ServiceController<DeviceService> sc = Robolectric.buildService(DeviceService.class).create();
        DeviceService service = sc.get();
        service.onStartCommand(new Intent(DeviceService.OPEN_SERVICE), 0, 1); // no server: no reader is made
        // Reading a message sets idleSince to a nonzero time even though no connection was made.
        service.readMsg("{\"header\":{\"code\":\"unsub_snapshot_resp\",\"seq\":100},\"body\":{}}");
        assertTrue(service.socketClient.idleSince != 0);
        sc.destroy();
        ShadowLooper.idleMainLooper(); // the heartbeat closes the connection
        // The close happens off the test thread, so the test polls up to 100 times at 20 ms (about
        // 2 seconds) for idleSince to return to 0.
        for (int i = 0; i < 100 && service.socketClient.idleSince != 0; i++) Thread.sleep(20);
        assertEquals(0, service.socketClient.idleSince);
    }
}
