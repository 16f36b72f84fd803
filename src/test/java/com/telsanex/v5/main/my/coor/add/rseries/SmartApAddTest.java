/*
 * Walks an R8 gateway through the SmartAP add with a fake module. A UDP socket on loopback records
 * every packet the app sends and answers searches and AT commands. Wi-Fi state is driven by shadow
 * connection info and network-state broadcasts, first "Home", then "SmartAP", then "Home" again.
 * The success test checks the exact packet order and the bound result. The failure test starts no
 * module and lets more than two minutes pass on the main looper. setUp must run before either
 * walk, and tearDown closes the socket, which ends the listening thread.
 */
package com.telsanex.v5.main.my.coor.add.rseries;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.telsanex.networkmodule.slap.UdpBroadcast;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;
import com.telsanex.v5.main.my.coor.add.BaseSmartAPActivity;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * An R gateway added over its own access point (SmartAP): the phone joins "SmartAP", finds the module by UDP
 * broadcast, hands it the router's Wi-Fi by AT commands, returns to the router and registers the gateway by its MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartApAddTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Written by the module thread and read by the test thread while it waits, hence the
     * copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private DatagramSocket module;

    @Before
    public void setUp() throws Exception {
        Screens.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Points the SmartAP host setting at loopback, where moduleAnswers binds its socket.
        // tearDown clears it so later tests do not inherit it.
        System.setProperty("telsanex.smartap.host", "127.0.0.1");
        // "SmartAP" is open ([ESS]) and "Home" is WPA2-PSK with CCMP, which is why the key command
        // expected later reads WPA2PSK,AES.
        shadowOf(wifi()).setScanResults(Arrays.asList(ShadowScanResult.newInstance("SmartAP", "ac:cf:23:00:01:10", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        join("Home");
    }

    @After
    public void tearDown() {
        if (module != null) module.close();
        System.clearProperty("telsanex.smartap.host");
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on the network: the connection info and the broadcast Android sends for it. */
    private void join(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.10.100.100"));
        shadowOf(wifi()).setConnectionInfo(info);
        // Type 1 is TYPE_WIFI. Receivers registered before this broadcast see the new network;
        // screens opened later need another join.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Screens.idle();
    }

    /** The module: answers the search and the command-mode handshake with "ip,mac,id", and each AT command with +ok. */
    private void moduleAnswers() throws Exception {
        // Binds on the port UdpBroadcast uses, so broadcasts sent to the loopback host land here.
        // The socket is kept in a field so tearDown can close it.
        module = new DatagramSocket(UdpBroadcast.PORT, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    String text = new String(in.getData(), 0, in.getLength());
                    heard.add(text);
                    // Rules: a packet ending in A11ASSISTHREAD gets "ip,mac,id", and any "AT+"
                    // command except "AT+Z\r" gets "+ok". Everything else gets no reply, for
                    // example the app's own "+ok" and the final restart command.
                    String reply = text.endsWith("A11ASSISTHREAD") ? "10.10.100.254,ACCF23000110,HF-LPB100"
                            : text.startsWith("AT+") && !text.equals("AT+Z\r") ? "+ok" : null;
                    if (reply != null) module.send(new DatagramPacket(reply.getBytes(), reply.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
    }

    /** From the family list to the SmartAP screen, as the user walks it. */
    private BaseSmartAPActivity walkToSmartAp() throws Exception {
        Activity add = open(CoordinatorAddActivity.class);
        add.findViewById(R.id.setting_environmental_sensors).performClick();
        Activity list = next(add);
        list.findViewById(R.id.add_r8).performClick();
        Activity way = next(list);
        way.findViewById(R.id.is_smartap).performClick();
        Activity step = next(way);
        // Ticks the confirmation box and presses Next on each of the two guide pages, idling after
        // each so the next screen has been started before next reads it.
        for (int i = 0; i < 2; i++) { // reset the gateway, then its light blinks as told
            step.findViewById(R.id.ctv_next_check).performClick();
            Screens.idle();
            step.findViewById(R.id.tv_next).performClick();
            Screens.idle();
            step = next(step);
        }
        // The Wi-Fi page opened after setUp's broadcast, so it needs a fresh one to show the
        // phone's network.
        join("Home"); // the Wi-Fi page shows the phone's network
        ((EditText) step.findViewById(R.id.wifi_pwd)).setText("secret12");
        step.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        BaseSmartAPActivity ap = next(step);
        // The SmartAP screen looks for the module's network in a scan, so the scan results set in
        // setUp are announced now.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.idle();
        return ap;
    }

    @Test
    public void theModuleTakesTheRouterAndTheGatewayIsBound() throws Exception {
        moduleAnswers();
        BaseSmartAPActivity ap = walkToSmartAp();
        join("SmartAP");
        // Waits for the restart command, which comes last in the exchange. The failure message
        // lists what was heard.
        assertTrue(heard.toString(), until(() -> heard.contains("AT+Z\r")));
        // Trace: the search and the handshake each send TH-A11ASSISTHREAD, then the app sends
        // "+ok", then "AT+\r", then the SSID and key for "Home" with password "secret12", STA mode
        // and restart. Only the mode command ends in "\r\n".
        assertEquals(Arrays.asList("TH-A11ASSISTHREAD", "TH-A11ASSISTHREAD", "+ok", "AT+\r", "AT+WSSSID=Home\r",
                "AT+WSKEY=WPA2PSK,AES,secret12\r", "AT+WMODE=STA\r\n", "AT+Z\r"), heard.subList(0, 8));
        // A condition that never holds makes until spend its whole wait, giving the flow time
        // before the phone rejoins the router.
        until(() -> false); // the module restarts, the phone goes back to the router
        join("Home");
        assertTrue(until(() -> shadowOf(ap).peekNextStartedActivity() != null));
        Intent result = shadowOf(ap).getNextStartedActivity();
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        // The gateway is registered by the MAC the module reported, and the result page must carry
        // the serial the cloud returned for it.
        assertEquals("TNX0000000110", result.getStringExtra("coordinator"));
        assertEquals(0, result.getIntExtra("coordinator_result", -1));
    }

    @Test
    public void noModuleAnsweringWithinTwoMinutesFails() throws Exception {
        BaseSmartAPActivity ap = walkToSmartAp();
        join("SmartAP");
        // No module socket was opened, so nothing answers. 121 seconds is one second past the
        // two-minute limit, enough for the failure to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Intent result = shadowOf(ap).getNextStartedActivity();
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("coordinator_result", -1));
    }
}
