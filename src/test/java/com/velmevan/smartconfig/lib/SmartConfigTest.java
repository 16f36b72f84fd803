/*
 * Drives SmartConfigActivity through a subclass that builds bare widgets in code and records
 * success and timeout callbacks. One test swaps in a packet sender that only keeps packet sizes,
 * then checks the sizes built for a two-character password. The other runs the real exchange
 * against 127.0.0.1. It first lets one round time out, then sends a six-byte reply from a local
 * UDP socket to the sender's port and expects a success carrying those bytes as a hex MAC.
 */
package com.velmevan.smartconfig.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartConfigTest {

    public static class TestActivity extends SmartConfigActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected void renderView(Bundle savedInstanceState) {
            // Sets the tip strings and the widget fields the base activity reads, built directly
            // rather than from a layout.
            TIP_WIFI_NOT_CONNECTED = "no Wi-Fi";
            TIP_CONFIGURING_DEVICE = "configuring";
            ssidEt = new TextView(this);
            pwdEt = new EditText(this);
            showPwd = new CheckBox(this);
            connectBtn = new Button(this);
            deviceCountGroup = new RadioGroup(this);
        }

        @Override
        protected void onSuccess(ConfigStatus configStatus) {
            events.add("success " + configStatus.mac);
        }

        @Override
        protected void onSingleConfigTimeout() {
            events.add("timeout");
        }
    }

    @Test
    public void passwordTravelsAsPacketLengths() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        final List<Integer> lengths = new ArrayList<>();
        // The overridden send records data.length only, so no packet leaves the test.
        activity.packetSender = new PacketSender(activity) {
            @Override
            void send(byte[] data) {
                lengths.add(data.length);
            }
        };
        activity.packetCount = 2;
        activity.repeatCount = 1;
        // With every interval at 0, sendConfigPackets runs straight through in the test thread.
        activity.packetIntervalMs = activity.byteIntervalMs = activity.groupIntervalMs = activity.checksumIntervalMs = 0;
        activity.password = "ab";
        // With 'a' = 97 and 'b' = 98, the data packets are 97 + 76 = 173 and 98 + 76 = 174.
        SmartConfigActivity.sendConfigPackets(activity);
        // two start packets, the 89 marker three times, 'a' + 76 and 'b' + 76, the 86 marker three
        // times, then the checksum 2 + 256 + 76 three times
        assertEquals("[76, 76, 89, 89, 89, 173, 174, 86, 86, 86, 334, 334, 334]", lengths.toString());
    }

    @Test
    public void answeringDeviceEndsTheConfigElseItTimesOut() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.broadcastIp = "127.0.0.1";
        activity.packetCount = 1;
        activity.repeatCount = 1;
        activity.ssidEt.setText("home");
        activity.connectBtn.performClick();
        // Advancing the looper clock by the full timeout fires the timeout callback without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.SMART_CONFIG_TIMEOUT));
        assertEquals("[timeout]", activity.events.toString());

        activity.connectBtn.performClick();
        DatagramSocket device = new DatagramSocket();
        byte[] mac = {(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        // The six bytes go to the local port of the sender's own socket, the place the activity
        // listens for a device's answer.
        device.send(new DatagramPacket(mac, 6, InetAddress.getByName("127.0.0.1"), activity.packetSender.socket.getLocalPort()));
        device.close();
        // The reply is handled off the main thread. This polls up to 100 × 20 ms, draining the
        // looper each time, until a second event is recorded.
        for (int i = 0; i < 100 && activity.events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Running past the timeout afterwards shows that no timeout follows the success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.SMART_CONFIG_TIMEOUT));
        // subList(1, …) skips the first round's "timeout".
        assertEquals(Collections.singletonList("success a1b2c3d4e5f6"), activity.events.subList(1, activity.events.size()));
    }
}
