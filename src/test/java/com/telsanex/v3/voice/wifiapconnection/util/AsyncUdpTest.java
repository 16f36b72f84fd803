/*
 * Checks that a datagram sent by AsyncUdpSender reaches an AsyncUdpReceiver on the loopback
 * address intact, and that both report closed afterwards.
 */
package com.telsanex.v3.voice.wifiapconnection.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncUdpTest {

    /** A packet sent to the receiver's port is taken in whole; closing closes. */
    @Test
    public void packetTravelsFromSenderToReceiver() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port; the probe is closed before the
        // receiver binds that same number.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        AsyncUdpReceiver receiver = new AsyncUdpReceiver(RuntimeEnvironment.getApplication(), port);
        AsyncUdpSender sender = new AsyncUdpSender(port);
        sender.send("{\"boxSn\":\"7\"}".getBytes("UTF-8"), InetAddress.getByName("127.0.0.1"));

        List<ByteBuffer> packets = new ArrayList<>();
        int count = 0;
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all, and stops as soon as a call
        // reports any packet.
        for (int i = 0; i < 100 && count == 0; i++) {
            Thread.sleep(20);
            count = receiver.receiver(packets);
        }

        assertEquals(1, count);
        // Reads the backing array only up to the buffer's position, which the test expects to
        // equal the packet's length.
        assertEquals("{\"boxSn\":\"7\"}", new String(packets.get(0).array(), 0, packets.get(0).position(), "UTF-8"));
        receiver.close();
        sender.close();
        assertTrue(receiver.isClosed() && sender.isClosed());
    }
}
