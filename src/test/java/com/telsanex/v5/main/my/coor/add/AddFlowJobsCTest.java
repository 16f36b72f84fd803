package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.hiflying.smartlink.v7.MulticastSmartLinker;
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
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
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
 * The families' own ways in from the add screen: the R8 Plus by smart link, the H900 air switch and the P8S relay
 * gateway over the module's own access point; each ends with the gateway bound to the house and shown by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFlowJobsCTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private DatagramSocket module;

    @Before
    public void setUp() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
    }

    @After
    public void tearDown() throws Exception {
        if (module != null) module.close();
        System.clearProperty("telsanex.smartap.host");
        Screens.idle();
    }

    /** The result page opened for the gateway: bound, kept by the app and shown by its name. */
    private void assertShown(Activity from, String id, String name) throws Exception {
        Intent result = Steps.started(from);
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(id, result.getStringExtra("coordinator"));
        assertEquals(0, result.getIntExtra("coordinator_result", -1));
        assertEquals(id, CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(id).getTerminalSequence());
        Activity done = Screens.open(result);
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
                for (String mac : new String[]{"04A1B2C3D4E5", "ACCF23000170"}) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    heard.add(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                    module.send(new DatagramPacket(mac.getBytes(), mac.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
        Activity pair = Steps.wifi(wifi, "secret12");
        assertEquals(RSeriesPairNetWorkStateActivity.class, pair.getClass());
        assertShown(pair, "TNX0000000170", "R8 Plus gateway");
        assertEquals("Home\nsecret12", heard.get(0));
        pair.onBackPressed(); // stops the smart link
    }

    /** The phone is on the network: the connection info and the broadcast Android sends for it. */
    private void join(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.10.100.100"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Screens.idle();
    }

    /**
     * From the family's Wi-Fi page: the password handed to the SmartAP screen, the phone on the module's access point,
     * the module (MAC given) found by UDP and given the router by AT commands, the phone back on the router.
     */
    private Activity smartAp(Activity wifi, String mac) throws Exception {
        System.setProperty("telsanex.smartap.host", "127.0.0.1");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("SmartAP", "ac:cf:23:00:01:00", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        module = new DatagramSocket(UdpBroadcast.PORT, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    String text = new String(in.getData(), 0, in.getLength());
                    heard.add(text);
                    String reply = text.endsWith("A11ASSISTHREAD") ? "10.10.100.254," + mac + ",HF-LPB100"
                            : text.startsWith("AT+") && !text.equals("AT+Z\r") ? "+ok" : null;
                    if (reply != null) module.send(new DatagramPacket(reply.getBytes(), reply.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();
        Activity ap = Steps.wifi(wifi, "secret12");
        assertEquals(BaseSmartAPActivity.class, ap.getClass());
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.idle();
        join("SmartAP");
        assertTrue(heard.toString(), until(() -> heard.contains("AT+Z\r")));
        assertTrue(heard.contains("AT+WSKEY=WPA2PSK,AES,secret12\r"));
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
        assertEquals(PSeriesCoorAddStep3Activity.class, step3.getClass());
        Activity wifi = Steps.confirm(step3);
        assertEquals(PSeriesSetNetWorkWifiActivity.class, wifi.getClass());
        assertShown(smartAp(wifi, "ACCF23000172"), "TNX0000000172", "P8S gateway");
    }
}
