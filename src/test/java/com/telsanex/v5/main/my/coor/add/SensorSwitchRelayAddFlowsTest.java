/*
 * Drives whole add flows through each family's step, Wi-Fi and pairing screens, with the test
 * playing the hardware on loopback UDP sockets. For each flow a background thread receives the
 * app's datagrams, records them in heard and answers as the module would. Meanwhile the test
 * thread waits on heard or on the started intents. Smart-link flows answer with a MAC, while
 * smartAp answers discovery and AT commands and moves the phone between networks through join.
 * Each test starts logged in on Home, and tearDown closes the socket and clears the host property
 * so that neither carries over.
 */
package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.slap.UdpBroadcast;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.ys.YSSetNetWorkWifiActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The families' own ways in from the add screen: the R8 Plus by smart link, the H900 air switch and the P8S relay
 * gateway over the module's own access point; each ends with the gateway bound to the house and shown by name. And the
 * shared steps (step 1, 2, 3, the Wi-Fi and pairing pages) as the camera family walks them for a B camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorSwitchRelayAddFlowsTest {

    /**
     * The application context, used for the Wi-Fi service shadow and for the network broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because a module thread appends datagrams while the test thread reads the list
     * in until and in its asserts.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one socket per test. Closing it ends that thread's blocking receive with an
     * exception, which each loop catches as closed.
     */
    private DatagramSocket module;

    @Before
    public void setUp() throws Exception {
        Screens.login();
        // Each test starts with the phone already on the Home network.
        Steps.onWifi("Home");
    }

    @After
    public void tearDown() throws Exception {
        if (module != null) module.close();
        // smartAp points the SmartAP host at loopback; clearing the property keeps that setting
        // out of the next test.
        System.clearProperty("telsanex.smartap.host");
        Screens.idle();
    }

    /** The result page opened for the gateway: bound, kept by the app and shown by its name. */
    private void assertShown(Activity from, String id, String name) throws Exception {
        // Reads the intent the screen started; the checks after it require the result page with
        // code 0 and the given id.
        Intent result = Steps.started(from);
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(id, result.getStringExtra("coordinator"));
        assertEquals(0, result.getIntExtra("coordinator_result", -1));
        // The app's store must hold a record under the id whose terminal sequence is that same id;
        // a missing record throws here instead of failing an assert.
        assertEquals(id, CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(id).getTerminalSequence());
        Activity done = Screens.open(result);
        // The name field of the opened result page must show the gateway's name.
        assertEquals(name, ((EditText) done.findViewById(R.id.tv_add_device_name)).getText().toString());
    }

    @Test
    public void anR8PlusBySmartLinkIsFoundByItsMacAndBound() throws Exception {
        Activity list = Steps.family(R.id.setting_environmental_sensors);
        list.findViewById(R.id.add_r8_plus).performClick();
        Activity way = next(list);
        way.findViewById(R.id.is_smartlink).performClick();
        Activity step1 = next(way);
        assertEquals(RSeriesCoorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        assertEquals(RSeriesCoorAddStep2Activity.class, step2.getClass());
        Activity wifi = Steps.confirm(step2);
        assertEquals(RSeriesSetNetWorkWifiActivity.class, wifi.getClass());
        module = new DatagramSocket(MulticastSmartLinker.MODULE_PORT, InetAddress.getLoopbackAddress());
        new Thread(() -> { // another module ("04..." MACs are not gateways) answers first, then the gateway
            try {
                // Two receives take place: the first datagram is answered with the non-gateway MAC
                // and the second with the gateway's, and both datagrams are recorded.
                for (String mac : new String[]{"04A1B2C3D4E5", "ACCF23000170"}) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    heard.add(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                    // The byte length equals mac.length() because the MAC is plain ASCII.
                    module.send(new DatagramPacket(mac.getBytes(), mac.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
        Activity pair = Steps.wifi(wifi, "secret12");
        assertEquals(RSeriesPairNetWorkStateActivity.class, pair.getClass());
        // The answer ACCF23000170 must end bound as TNX0000000170, even though another module
        // answered first.
        assertShown(pair, "TNX0000000170", "R8 Plus gateway");
        assertEquals("Home\nsecret12", heard.get(0));
        pair.onBackPressed(); // stops the smart link
    }

    /** The phone is on the network: the connection info and the broadcast Android sends for it. */
    private void join(String ssid) throws Exception {
        // The connection info has the given SSID, a completed supplicant state and the address
        // 10.10.100.100.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.10.100.100"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The broadcast carries a connected NetworkInfo of type 1, Android's Wi-Fi type, so that
        // receivers see the phone join.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Screens.idle();
    }

    /**
     * From the family's Wi-Fi page: the password handed to the SmartAP screen, the phone on the module's access point,
     * the module (MAC given) found by UDP and given the router by AT commands, the phone back on the router.
     */
    private Activity smartAp(Activity wifi, String mac) throws Exception {
        // Sends the SmartAP traffic to the loopback socket bound below; tearDown clears the
        // property again.
        System.setProperty("telsanex.smartap.host", "127.0.0.1");
        // Two networks are offered: an open SmartAP network, flagged only [ESS], and the WPA2
        // router Home.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("SmartAP", "ac:cf:23:00:01:00", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // Runs until tearDown closes the socket, answering the discovery datagram and the AT
        // commands.
        module = new DatagramSocket(UdpBroadcast.PORT, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    String text = new String(in.getData(), 0, in.getLength());
                    heard.add(text);
                    // A datagram ending in A11ASSISTHREAD gets a comma-separated reply carrying
                    // the given MAC. Any AT+ command other than AT+Z\r gets +ok, so
                    // AT+WSKEY=WPA2PSK,AES,secret12\r is acknowledged while AT+Z\r and other text
                    // get no reply.
                    String reply = text.endsWith("A11ASSISTHREAD") ? "10.10.100.254," + mac + ",HF-LPB100"
                            : text.startsWith("AT+") && !text.equals("AT+Z\r") ? "+ok" : null;
                    if (reply != null) module.send(new DatagramPacket(reply.getBytes(), reply.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
        Activity ap = Steps.wifi(wifi, "secret12");
        assertEquals(BaseSmartAPActivity.class, ap.getClass());
        // The scan-results broadcast makes the SmartAP screen read the two networks set above.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.idle();
        // Puts the phone on the module's access point, which starts discovery and the AT exchange.
        join("SmartAP");
        // AT+Z\r is the last command the module takes; heard serves as the failure message.
        assertTrue(heard.toString(), until(() -> heard.contains("AT+Z\r")));
        // The router password from the Wi-Fi page must reach the module inside its WSKEY command.
        assertTrue(heard.contains("AT+WSKEY=WPA2PSK,AES,secret12\r"));
        // The condition never holds, so this waits out the whole limit of until and ignores its
        // result.
        until(() -> false); // the module restarts, the phone goes back to the router
        join("Home");
        return ap;
    }

    @Test
    public void anH900AirSwitchOverItsAccessPointIsBound() throws Exception {
        Activity list = Steps.family(R.id.setting_intelligent_air_switch);
        list.findViewById(R.id.add_h900).performClick();
        Activity way = next(list);
        way.findViewById(R.id.is_smartap).performClick();
        Activity step1 = next(way);
        assertEquals(P9sCoorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        assertEquals(P9sCoorAddStep2Activity.class, step2.getClass());
        Activity wifi = Steps.confirm(step2);
        assertEquals(P9sSetNetWorkWifiActivity.class, wifi.getClass());
        // The MAC ACCF23000171 must end bound as TNX0000000171 under the name H900 gateway.
        assertShown(smartAp(wifi, "ACCF23000171"), "TNX0000000171", "H900 gateway");
    }

    @Test
    public void aP8sRelayGatewayOverItsAccessPointIsBound() throws Exception {
        Activity list = Steps.family(R.id.setting_relay_cloud_controller);
        list.findViewById(R.id.add_p8s).performClick();
        Activity way = next(list);
        way.findViewById(R.id.is_smartap).performClick();
        Activity step1 = next(way);
        assertEquals(PSeriesCoorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        assertEquals(PSeriesCoorAddStep2Activity.class, step2.getClass());
        Activity step3 = Steps.confirm(step2);
        // Unlike the H900, the P8S passes a third step before its Wi-Fi page.
        assertEquals(PSeriesCoorAddStep3Activity.class, step3.getClass());
        Activity wifi = Steps.confirm(step3);
        assertEquals(PSeriesSetNetWorkWifiActivity.class, wifi.getClass());
        // The MAC ACCF23000172 must end bound as TNX0000000172.
        assertShown(smartAp(wifi, "ACCF23000172"), "TNX0000000172", "P8S gateway");
    }

    @Test
    public void aBCameraSkipsRegistrationAndTokenThenFailsWhereNoCameraJoins() throws Exception {
        Activity family = Steps.family(R.id.setting_ys_camera);
        family.findViewById(R.id.setting_ys_camera_s6tc).performClick();
        QrcodeScanActivity scan = next(family);
        // The code text holds four lines split by \r; the second, E00000173, is checked at the end
        // and the last, CS-C6TC, picks the help page.
        scan.barcodeResult(new BarcodeResult(new Result("ys7\rE00000173\rGHIJKL\rCS-C6TC", null, null, BarcodeFormat.QR_CODE), null));
        Intent in;
        do in = Steps.started(scan); while (in.getComponent() == null); // past the camera permission ask
        Activity step1 = Screens.open(in); // the cloud holds the camera's own token: a B camera
        assertEquals(YSCoordinatorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        step2.findViewById(R.id.tv_activation).performClick(); // no registration for a B camera
        Activity step3 = Screens.open(Steps.started(step2));
        assertEquals(YSCoordinatorAddStep3Activity.class, step3.getClass());
        // For a B camera the device number passed to step 3 is the empty string.
        assertEquals("", step3.getIntent().getStringExtra("device_no"));
        // Step 3's check label shows the B-camera reset text.
        assertEquals(step3.getString(R.string.ys_b_reset_device_info), ((TextView) step3.findViewById(R.id.ctv_next_check)).getText().toString());
        step3.findViewById(R.id.tv_other).performClick(); // the help page is the model's, read from the code's last line
        // The last line reads CS-C6TC, and the help URL expected is the map's entry for C6TC.
        assertEquals(CoordinatorAddUtils.getAnotherStateHelp().get("C6TC"), Steps.started(step3).getStringExtra("webview_url"));
        Thread.sleep(1000); // a tap sooner would be taken for a double tap
        Activity wifi = Steps.confirm(step3); // straight to the Wi-Fi, no token asked
        assertEquals(YSSetNetWorkWifiActivity.class, wifi.getClass());
        Activity pair = Steps.wifi(wifi, "secret12");
        assertEquals(YSPairNetWorkStateActivity.class, pair.getClass());
        // With no camera joining, the pairing screen ends on the result page with code 1.
        Intent result = Steps.started(pair); // the camera's probe reaches no camera
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("coordinator_result", -1));
        // A failed camera leaves no record under its serial E00000173.
        assertNull(CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID("E00000173"));
    }

    @Test
    public void aSilentModuleFailsAndAddAgainRelinksIt() throws Exception {
        // The socket is bound before the pairing screen opens, so that screen's first datagram is
        // caught.
        module = new DatagramSocket(MulticastSmartLinker.MODULE_PORT, InetAddress.getLoopbackAddress());
        Activity pair = Screens.open(RSeriesPairNetWorkStateActivity.class, "extra_wifi_ssid", "Home", "extra_wifi_password", "secret12");
        DatagramPacket in = new DatagramPacket(new byte[256], 256);
        // The five-second timeout makes a missing datagram fail the test instead of blocking it.
        module.setSoTimeout(5000);
        module.receive(in); // the module, not yet reset, stays silent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(pair).peekNextStartedActivity()); // the configuring phase lasts 60 s
        // 59 plus 2 seconds takes the clock past the 60-second phase, so the failure page has been
        // started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The failure page is started for a result, and its intent carries code 1.
        Intent failed = shadowOf(pair).getNextStartedActivityForResult().intent;
        assertEquals(1, failed.getIntExtra("coordinator_result", -1));

        shadowOf(pair).receiveResult(failed, Activity.RESULT_OK, null); // "add again" on the failure page
        // Takes the next started intent off the queue before the module starts answering.
        shadowOf(pair).getNextStartedActivity();
        // A timeout of 0 blocks without limit, so the thread below waits until tearDown closes the
        // socket.
        module.setSoTimeout(0);
        new Thread(() -> { // now reset, the module answers each sender once with its MAC
            Set<SocketAddress> answered = new HashSet<>();
            try {
                while (true) {
                    DatagramPacket again = new DatagramPacket(new byte[256], 256);
                    module.receive(again);
                    // Set.add returns false for an address already answered, so each sender gets
                    // the MAC once.
                    if (answered.add(again.getSocketAddress()))
                        module.send(new DatagramPacket("ACCF23000170".getBytes(), 12, again.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
        // After add again, the gateway must end bound as in the R8 Plus test.
        assertShown(pair, "TNX0000000170", "R8 Plus gateway");
        pair.onBackPressed();
    }

    @Test
    public void theWifiPageRefusesABlankPasswordAndFillsInTheOneKeptForTheNetwork() throws Exception {
        Activity wifi = Screens.open(P9sSetNetWorkWifiActivity.class, "coor_type", 23); // as the H900's step 2 opens it
        // Joining Home gives the Wi-Fi page its network before the password is tried.
        join("Home");
        EditText password = wifi.findViewById(R.id.wifi_pwd);
        // Three spaces must count as blank, since the test expects the refusal dialog.
        password.setText("   ");
        wifi.findViewById(R.id.tv_next).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(wifi.getString(R.string.wifi_password_cannot_empty),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The refused press starts no screen.
        assertNull(shadowOf(wifi).getNextStartedActivity());
        password.setText("secret12");
        Screens.idle();
        wifi.findViewById(R.id.tv_next).performClick();
        // Once a real password is typed, Next hands the SSID and the password to the SmartAP
        // screen.
        Intent ap = Steps.started(wifi);
        assertEquals(BaseSmartAPActivity.class.getName(), ap.getComponent().getClassName());
        assertEquals("Home", ap.getStringExtra("extra_wifi_ssid"));
        assertEquals("secret12", ap.getStringExtra("extra_wifi_password"));

        // A second Wi-Fi screen opened on the same network should already show the password kept
        // from the press above.
        Activity again = Screens.open(RSeriesSetNetWorkWifiActivity.class, "wifi_config_type", 1); // the next add, on the same network
        join("Home");
        assertEquals("secret12", ((EditText) again.findViewById(R.id.wifi_pwd)).getText().toString());
    }
}
