/*
 * Walks two ways a gateway ends up bound to the house. The first test feeds CODE to the scan
 * screen, follows the wired X-series steps to the result page, reads the gateway list back and
 * scans the same code again. The second plays the module on a loopback UDP socket and checks that
 * the smart-link screen ends on a bound result. Both tests log in first and run the looper after
 * each click through the Screens helpers.
 */
package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoorManagerActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep2Activity;

import java.util.ArrayList;
import java.util.List;

import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesPairNetWorkStateActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gateway added by its QR code, or found by smart link, ends bound to the house at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeBindTest {

    /**
     * The scanned code; the smart-link test expects this same id for the MAC its module answers
     * with.
     */
    private static final String CODE = "TNX0000000010";

    private static void scan(QrcodeScanActivity scan) throws Exception {
        scan.barcodeResult(new BarcodeResult(new Result(CODE, null, null, BarcodeFormat.QR_CODE), null));
        // Lets the screen react to the scan before the caller reads its started intents.
        Screens.idle();
    }

    /** Ticks the step's confirmation and presses Next, then opens the screen it started. */
    private static Activity confirm(Activity step) throws Exception {
        step.findViewById(R.id.ctv_next_check).performClick();
        // Idling after each click lets the work that click posted finish before the next click or
        // read.
        Screens.idle();
        step.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        return next(step);
    }

    @Test
    public void aWiredXGatewayWalksToItsResultAndIsListedAfterwards() throws Exception {
        Screens.login();
        QrcodeScanActivity scan = open(QrcodeScanActivity.class);
        scan(scan);
        Intent in;
        while ((in = shadowOf(scan).getNextStartedActivity()) != null && in.getComponent() == null) ; // camera ask
        Activity line = open(in);
        assertEquals(XSeriesConnectLineActivity.class, line.getClass());
        // Each confirm ticks, presses Next and opens what was started, so the class checks below
        // follow the wired order: line, step 1, step 2, result.
        Activity step1 = confirm(line);
        assertEquals(XSeriesCoorAddStep1Activity.class, step1.getClass());
        Activity step2 = confirm(step1);
        assertEquals(XSeriesCoorAddStep2Activity.class, step2.getClass());
        Activity result = confirm(step2); // registers the gateway with the house
        assertEquals(DeviceAddStateActivity.class, result.getClass());

        Screens.sync(); // the list is read back from the cloud
        ExpandableListView list = open(CoorManagerActivity.class).findViewById(R.id.elv_coordinator);
        List<String> rows = new ArrayList<>();
        // Each group view is built fresh, with no view to reuse, and only its name label is read.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            rows.add(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)
                    .findViewById(R.id.tv_coor_name)).getText().toString());
        // The rows serve as the failure message, so a miss shows what was listed instead.
        assertTrue(rows.toString(), rows.contains("X gateway"));

        QrcodeScanActivity again = open(QrcodeScanActivity.class); // a bound gateway is not offered again
        // Scanning the same CODE again must start only intents that have no component.
        scan(again);
        while ((in = shadowOf(again).getNextStartedActivity()) != null) assertNull(in.getComponent());
    }

    @Test
    public void aSmartLinkedModuleIsLookedUpByItsMacAndBound() throws Exception {
        Screens.login();
        // A one-element array lets the answering lambda store the datagram, since captured locals
        // must be effectively final.
        String[] heard = {null};
        // The socket is bound to loopback at the module port before the pairing screen opens, so
        // the first datagram has a receiver. Try-with-resources closes it at the end, which also
        // ends a receive that is still waiting.
        try (DatagramSocket module = new DatagramSocket(MulticastSmartLinker.MODULE_PORT, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> { // the module takes the settings and answers with its MAC
                try {
                    DatagramPacket in = new DatagramPacket(new byte[256], 256);
                    module.receive(in);
                    // Only the received length is decoded, not the whole 256-byte buffer; a longer
                    // datagram would be cut to 256 bytes.
                    heard[0] = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                    byte[] mac = "AABBCCDDEE10".getBytes(StandardCharsets.UTF_8);
                    // The MAC is sent back to the sender's own address and port.
                    module.send(new DatagramPacket(mac, mac.length, in.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            Activity pair = open(RSeriesPairNetWorkStateActivity.class, "extra_wifi_ssid", "Home", "extra_wifi_password", "secret12");
            // Waits until the pairing screen has started something, without taking it off the
            // queue.
            assertTrue(Screens.until(() -> shadowOf(pair).peekNextStartedActivity() != null));
            Intent result = shadowOf(pair).getNextStartedActivity();
            // The module must have received the SSID and the password joined by a newline.
            assertEquals("Home\nsecret12", heard[0]);
            assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(CODE, result.getStringExtra("coordinator"));
            // Here 0 marks a bound gateway; the failure cases in the other tests read 1.
            assertEquals(0, result.getIntExtra("coordinator_result", -1));
        }
    }
}
