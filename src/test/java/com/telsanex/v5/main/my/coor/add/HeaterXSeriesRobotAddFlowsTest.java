/*
 * Robolectric tests that walk gateway add and re-network flows from their first screen, playing
 * the device's side wherever the flow talks to it. For the heater and the X gateway, a local UDP
 * socket kept in module listens on the fixed port on a loopback address, and a background thread
 * answers as the device would. tearDown closes that socket, which ends the thread and frees the
 * port. Wi-Fi state is driven through Robolectric shadows: join sets the connection info and sends
 * the network-changed broadcast Android sends. Other tests feed a scanned QR text straight into
 * the scan page, follow dialogs, or advance the main looper's clock to run timed searches and
 * countdowns.
 */
package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.slap.UdpBroadcast;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;
import com.telsanex.v5.main.my.coor.add.iot.JDIOTActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.iot.RobotSoftAPActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.xb.XBSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ZhinengActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The heater, X gateway, EZVIZ B camera, robot and JD IoT add flows walked from the add screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HeaterXSeriesRobotAddFlowsTest {

    /**
     * The application context, whose Wi-Fi service shadow the tests configure.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Socket of the simulated device module. At most one test-local socket exists, created by the
     * heater or X gateway test and closed in tearDown.
     */
    private DatagramSocket module;

    /**
     * Each test starts logged in, with Steps.onWifi given the network name Home.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
    }

    @After
    public void tearDown() {
        // Closing makes the blocked receive throw, and the listener thread catches that and ends.
        // Closing also frees the fixed port for the next test's bind.
        if (module != null) module.close();
        // Clears the host set by the X gateway test so it does not carry into later tests.
        System.clearProperty("telsanex.smartap.host");
    }

    /** The phone is on the network: the connection info and the broadcast Android sends for it. */
    private void join(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.10.100.100"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Setting the shadow info alone reaches no broadcast receiver, so the network-state
        // broadcast is also sent, with a connected NetworkInfo.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        // Runs the main looper so receivers of that broadcast finish before join returns.
        Screens.idle();
    }

    /**
     * SmartLink flow: the heater must receive the router's SSID and password and answer with its
     * MAC before the bound result is checked.
     */
    @Test
    public void aHeaterTakesTheWifiBySmartLinkAndIsBound() throws Exception {
        // Steps.family opens the family page under the given id on the add screen; here it is the
        // single-device family.
        ZhinengActivity single = Steps.family(R.id.setting_zhinengdanpin_controller);
        single.findViewById(R.id.add_diannuanqi).performClick();
        Activity way = next(single);
        // In the SmartLink way the phone sends the Wi-Fi settings as a UDP packet to the module
        // port, as the listener below receives them.
        way.findViewById(R.id.is_smartlink).performClick();
        Activity step1 = next(way);
        assertEquals(DianNuanQiCoorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        assertEquals(DianNuanQiAddStep2Activity.class, step2.getClass());
        // Step 2 shows the r8 SmartLink tip in its tv_ys_reset view.
        assertEquals(step2.getString(R.string.r8_smart_link_tip), ((TextView) step2.findViewById(R.id.tv_ys_reset)).getText().toString());
        Activity wifi = Steps.confirm(step2);
        // A one-element array lets the listener thread hand back what it received, because a
        // lambda can only capture effectively final locals.
        String[] heard = {null};
        // The socket is bound before the password is sent so the first packet is not missed. It
        // listens on loopback only, on MulticastSmartLinker's module port.
        module = new DatagramSocket(MulticastSmartLinker.MODULE_PORT, InetAddress.getLoopbackAddress());
        new Thread(() -> { // the heater takes the settings and answers with its MAC
            try {
                DatagramPacket in = new DatagramPacket(new byte[256], 256);
                module.receive(in);
                heard[0] = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                // The reply is the device's MAC as text, sent back to the address the settings
                // came from.
                byte[] mac = "AABBCCDD0180".getBytes(StandardCharsets.UTF_8);
                module.send(new DatagramPacket(mac, mac.length, in.getSocketAddress()));
            } catch (Exception closed) {
            }
        }).start();
        // Steps.wifi enters the password and submits it, returning the pairing page.
        Activity pair = Steps.wifi(wifi, "secret12");
        // The pairing page's next started intent carries the outcome.
        Intent result = Steps.started(pair);
        // The settings arrive as the SSID, a newline, then the password.
        assertEquals("Home\nsecret12", heard[0]);
        // The same coordinator_result that the failed soft-AP test below expects as 1 is 0 here.
        assertEquals(0, result.getIntExtra("coordinator_result", -1));
        // Opening the result shows the naming page with the default name filled in.
        Activity done = open(result);
        assertEquals("Heater", ((EditText) done.findViewById(R.id.tv_add_device_name)).getText().toString());
        // The bound heater is now stored locally under its think id.
        assertEquals("TNX0000000180", CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID("TNX0000000180").getTerminalSequence());
    }

    /**
     * Soft-AP flow: the phone joins the module's hot spot, sends the router key by AT commands,
     * then goes back to the router.
     */
    @Test
    public void anXGatewayTakesTheRouterOverItsAccessPointAndIsBound() throws Exception {
        // Android requires location permission before it returns Wi-Fi scan results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The module socket below binds this same address.
        System.setProperty("telsanex.smartap.host", "127.0.0.18"); // a loopback address of its own: the port is fixed
        // Two networks are in range: the module's SmartAP hot spot and the Home router it is to
        // join.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("SmartAP", "ac:cf:23:00:01:81", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // A CopyOnWriteArrayList is used because the listener thread adds entries while the test
        // thread reads with contains.
        List<String> heard = new CopyOnWriteArrayList<>();
        module = new DatagramSocket(UdpBroadcast.PORT, InetAddress.getByName("127.0.0.18"));
        new Thread(() -> { // the module answers the search with "ip,mac,id" and each AT command with +ok
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    String text = new String(in.getData(), 0, in.getLength());
                    heard.add(text);
                    String reply = text.endsWith("A11ASSISTHREAD") ? "10.10.100.254,ACCF23000181,HF-LPB100"
                            : text.startsWith("AT+") && !text.equals("AT+Z\r") ? "+ok" : null;
                    // reply.length() serves as the byte count, which holds only because the
                    // replies are ASCII.
                    if (reply != null) module.send(new DatagramPacket(reply.getBytes(), reply.length(), in.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        }).start();

        XSeriesActivity family = Steps.family(R.id.setting_x_series_cloud_controller);
        family.findViewById(R.id.add_x).performClick();
        Activity way = next(family);
        way.findViewById(R.id.is_smartap).performClick();
        // next(way) is step 1; confirming it gives step 2, and confirming step 2 gives the Wi-Fi
        // page.
        Activity step2 = Steps.confirm(next(way));
        Activity wifi = Steps.confirm(step2);
        assertEquals(XSeriesSetNetWorkWifiActivity.class, wifi.getClass());
        // The phone joins Home before the password is typed and submitted.
        join("Home");
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("secret12");
        wifi.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        BaseSmartAPActivity ap = next(wifi);
        // Announces the scan results set above to the access-point page.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.idle();
        // Once the phone is on SmartAP, heard is expected to fill with the search and the AT
        // commands.
        join("SmartAP");
        // heard.toString() is the failure message, listing every packet received.
        assertTrue(heard.toString(), until(() -> heard.contains("AT+Z\r")));
        // The router's password goes over in the WSKEY command, together with WPA2PSK and AES.
        assertTrue(heard.contains("AT+WSKEY=WPA2PSK,AES,secret12\r"));
        // The condition is never true, so this only lets until's waiting time pass, and its result
        // is ignored.
        until(() -> false); // the module restarts, the phone goes back to the router
        join("Home");
        // The access-point page starts the result page only after the phone is back on Home.
        assertTrue(until(() -> shadowOf(ap).peekNextStartedActivity() != null));
        Intent result = shadowOf(ap).getNextStartedActivity();
        assertEquals("TNX0000000181", result.getStringExtra("coordinator"));
        assertEquals(0, result.getIntExtra("coordinator_result", -1));
        // Opening the result shows the gateway's default name.
        assertEquals("Hall X gateway", ((EditText) open(result).findViewById(R.id.tv_add_device_name)).getText().toString());
    }

    @Test
    public void aBCameraWithItsOwnTokenSkipsRegistrationAndGoesStraightToItsWifi() throws Exception {
        // In the YS camera family, the s3w entry opens the QR scanner.
        Activity family = Steps.family(R.id.setting_ys_camera);
        family.findViewById(R.id.setting_ys_camera_s3w).performClick();
        QrcodeScanActivity scan = next(family);
        // The scanned text is fed to barcodeResult as a QR result, as if the camera had read it.
        scan.barcodeResult(new BarcodeResult(new Result("ys7\rE00000182\rABCDEF\rCS-C6TC", null, null, BarcodeFormat.QR_CODE), null));
        Intent in;
        // Started intents without a component are skipped until one names an activity.
        do in = Steps.started(scan); while (in.getComponent() == null); // past the camera permission ask
        Activity step1 = open(in);
        // The scanned code marks this camera as a B device, which the following steps act on.
        assertTrue(step1.getIntent().getBooleanExtra("ys_b_device", false));
        YSCoordinatorAddStep2Activity step2 = Steps.confirm(step1);
        step2.findViewById(R.id.tv_activation).performClick(); // a B camera is not registered with the house here
        YSCoordinatorAddStep3Activity step3 = open(Steps.started(step2));
        // Step 3 shows the second reset message for this camera.
        assertEquals(step3.getString(R.string.reset_device_message_two), ((TextView) step3.findViewById(R.id.tv_ys_reset)).getText().toString());
        step3.findViewById(R.id.tv_other).performClick(); // the help page of the camera's model (the code's last line)
        // The URL comes from CoordinatorAddUtils' help map under the key C6TC.
        assertEquals(CoordinatorAddUtils.getAnotherStateHelp().get("C6TC"), Steps.started(step3).getStringExtra("webview_url"));
        Thread.sleep(1000); // quicker taps are ignored
        Activity wifi = Steps.confirm(step3); // no house token asked for
        assertEquals(YSSetNetWorkWifiActivity.class, wifi.getClass());
        assertEquals("", wifi.getIntent().getStringExtra("device_no"));
        // Nothing is stored under the camera's id, because it was not registered.
        assertNull(CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID("E00000182"));
    }

    @Test
    public void aBoundRobotsWifiIsChangedByItsCodeWithoutWaitingForABinding() throws Exception {
        String robot = "TNX0000000183";
        // Steps.report sends the scanned report to xb/scanned with username H1 and the robot's
        // serial, and its answer must contain 10000.
        assertTrue(Steps.report("xb/scanned", "{\"data\":{\"username\":\"H1\",\"sn\":\"" + robot + "\"}}").contains("10000"));
        Screens.sync(); // the robot is the house's
        // With the robot belonging to the house, its settings page offers the network setting.
        Activity settings = open(CoordinatorSettingActivity.class, "coordinator", robot);
        settings.findViewById(R.id.setting_network).performClick();
        Activity wifi = next(settings);
        assertEquals(XBSetNetWorkWifiActivity.class, wifi.getClass());
        // Here Steps.wifi returns step 3, typed to its class by the assignment.
        XBCoordinatorAddStep3Activity step3 = Steps.wifi(wifi, "newpass1");
        assertEquals(step3.getString(R.string.robot_scan_message), ((TextView) step3.findViewById(R.id.tv_add_title)).getText().toString());
        Activity pair = Steps.confirm(step3);
        assertEquals(XBPairNetWorkStateActivity.class, pair.getClass());
        // The QR code the robot is to scan is JSON carrying the new password as psw and the
        // house's username under data.
        JsonObject code = JsonParser.parseString(pair.getIntent().getStringExtra("qrcode")).getAsJsonObject();
        assertEquals("newpass1", code.get("psw").getAsString());
        assertEquals("H1", code.getAsJsonObject("data").get("username").getAsString());
        // The robot's id is handed on to the pairing page as ThinkID.
        assertEquals(robot, pair.getIntent().getStringExtra("ThinkID"));
        // Asserting false over until means no activity is started for as long as until waits.
        assertFalse(until(() -> shadowOf(pair).peekNextStartedActivity() != null)); // the bound robot is not polled for
    }

    @Test
    public void aRobotWhoseHotSpotIsNotFoundIsJoinedByHandThenTheSoftApCountdownFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The extras are given directly, with robot_soft_ap_name JD-9800 as the hot spot to be
        // looked for.
        Activity step1 = open(RobotAddStep1Activity.class, "robot_uuid", "ZZ9800", "robot_mac", "AABBCCDD9800", "robot_c_id", "9800",
                "robot_type", 1114, "robot_token", "jd-token", "robot_desc", "Hold the button", "robot_soft_ap_name", "JD-9800");
        // Two confirms take step 1 to step 2, then to the Wi-Fi page.
        Activity wifi = Steps.confirm(Steps.confirm(step1));
        join("Home");
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("secret12");
        wifi.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        RobotSoftAPActivity ap = next(wifi);
        assertTrue(until(() -> { // the product is read from the cloud, then the robot's hot spot is looked for 20 s
            // Each poll moves the looper's clock on by 21 s, past the 20 s search, so the search
            // can end within a poll or two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            return ShadowDialog.getLatestDialog() != null;
        }));
        Dialog ask = ShadowDialog.getLatestDialog(); // the phone is asked to join the robot's hot spot by hand
        assertTrue(ask.isShowing());
        // The message names the hot spot JD-9800, taken from robot_soft_ap_name.
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("JD-9800"));
        // Advancing 100 s runs the soft-AP countdown to its end while the phone never joins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        Intent failed = shadowOf(ap).getNextStartedActivity();
        assertEquals(DeviceAddStateActivity.class.getName(), failed.getComponent().getClassName());
        // The countdown's end starts DeviceAddStateActivity with result 1, unlike the 0 of the
        // bound flows.
        assertEquals(1, failed.getIntExtra("coordinator_result", -1));
    }

    @Test
    public void aRobotsCloudCodeIsReadOnceTheHouseIsAuthorisedAtTheIotCloud() throws Exception {
        // The code is Base64 of the product ZZ9800 joined to the id AABBCCDD9800. The whole
        // encoded string comes back later as robot_mac.
        String code = java.util.Base64.getEncoder().encodeToString("ZZ9800AABBCCDD9800".getBytes()); // the robot's product and its own id
        JDIOTActivity iot = Steps.family(R.id.setting_iot_sweeping_robot_controller);
        iot.findViewById(R.id.add_sweeping_robot).performClick();
        QrcodeScanActivity scan = next(iot);
        // The JD IoT entry opens the scanner with manual input allowed.
        assertTrue(scan.getIntent().getBooleanExtra("is_manual_input", false));
        // The scanned text is the jd_code string, a space, and the download URL with the encoded
        // code as its d parameter.
        scan.barcodeResult(new BarcodeResult(new Result(scan.getString(R.string.jd_code) + " smart.jd.com/download?d=" + code, null, null, BarcodeFormat.QR_CODE), null));
        // The house is not yet authorised at the IoT cloud, so the token prompt comes first.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.iot_token_prompt_info), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // bind: the IoT cloud's authorisation opens
        Intent in;
        // Skips component-less intents until the authorisation activity is started.
        do in = Steps.started(scan); while (in.getComponent() == null);
        AuthorizeActivity auth = open(in); // the user logs in there; the page hands the code back by its redirect
        // The page returns the code by loading the redirect URI with code=iot9800; the client is
        // called directly with that URL in place of a login.
        shadowOf(auth.webView).getWebViewClient().shouldOverrideUrlLoading(auth.webView, auth.redirectUri + "?code=iot9800&state=");
        do in = Steps.started(scan); while (in.getComponent() == null);
        assertEquals(RobotAddStep1Activity.class.getName(), in.getComponent().getClassName()); // the product read from the IoT cloud
        // The started intent carries what the IoT cloud reports for the product: type 1114, the
        // uuid, the still-encoded code as mac, the hot spot name and the button instructions.
        assertEquals(1114, in.getIntExtra("robot_type", 0));
        assertEquals("ZZ9800", in.getStringExtra("robot_uuid"));
        assertEquals(code, in.getStringExtra("robot_mac"));
        assertEquals("JD-9800", in.getStringExtra("robot_soft_ap_name"));
        assertEquals("Hold the robot's Wi-Fi button for 5 s", in.getStringExtra("robot_desc"));
        assertEquals("iot9800", in.getStringExtra("robot_token")); // the house's token from now on
    }
}
