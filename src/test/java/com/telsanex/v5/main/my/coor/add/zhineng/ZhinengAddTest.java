/*
 * Follows the smart socket's add path through the smart-link way and listens on the loopback at
 * the smart linker's module port for what the app sends. No reply ever comes back, and the pairing
 * countdown is left to run out. It checks that the sent payload is the SSID and the password
 * joined by a newline. It also checks that the pairing screen then starts the add-state screen
 * with result 1, and that this screen's add-again button finishes it.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart socket by smart link: a socket that cannot join with the password sent never answers, and the countdown fails. */
@RunWith(RobolectricTestRunner.class)
public class ZhinengAddTest {

    @Test
    public void aSocketThatNeverAnswersEndsOnTheFailurePage() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
        Activity single = Steps.family(R.id.setting_zhinengdanpin_controller);
        single.findViewById(R.id.add_dianyuanchazuo).performClick();
        Activity way = Screens.next(single);
        assertEquals(SelectAddCoorNetWayActivity.class, way.getClass());
        way.findViewById(R.id.is_smartlink).performClick();
        Activity step1 = Screens.next(way);
        assertEquals(ChazuoCoorAddStep1Activity.class, step1.getClass());
        Activity wifi = Steps.confirm(Steps.confirm(step1));
        // Bound before the Wi-Fi step starts pairing, so the packets sent then have a listener;
        // try-with-resources closes the socket even when an assertion fails.
        try (DatagramSocket socket = new DatagramSocket(MulticastSmartLinker.MODULE_PORT, InetAddress.getLoopbackAddress())) {
            Activity pair = Steps.wifi(wifi, "wrong123");
            assertEquals(RSeriesPairNetWorkStateActivity.class, pair.getClass());
            DatagramPacket heard = new DatagramPacket(new byte[256], 256);
            // receive blocks; the five-second timeout turns a silent app into a
            // SocketTimeoutException instead of a test that hangs.
            socket.setSoTimeout(5000);
            socket.receive(heard); // the settings reach the socket, which cannot join with them and stays silent
            assertEquals("Home\nwrong123", new String(heard.getData(), 0, heard.getLength(), StandardCharsets.UTF_8));

            // Moves the main looper's clock 61 seconds on with no answer from the socket, past the
            // pairing countdown, so the pairing screen starts the failure screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            Intent failed = shadowOf(pair).getNextStartedActivity();
            assertEquals(DeviceAddStateActivity.class.getName(), failed.getComponent().getClassName());
            // The default of -1 makes a missing extra fail this check instead of passing as some
            // other value.
            assertEquals(1, failed.getIntExtra("coordinator_result", -1));
            Activity done = Screens.open(failed);
            done.findViewById(R.id.tv_add_device_state).performClick(); // "add again" goes back to the pairing
            assertTrue(done.isFinishing());
            pair.onBackPressed(); // stops the smart link
        }
    }
}
