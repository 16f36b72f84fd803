/*
 * Robolectric tests for gateway scanning. They cover how a batch activation response filters the
 * scanned devices, how the scan countdown stops the session, and how QR codes are parsed. The
 * shared callback records each call as a string in calls, so one list check covers both what was
 * reported and in what order.
 */
package app.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayManager;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayScanTest {
    private final List<String> calls = new ArrayList<>();
    private final ScanController controller = new ScanController();

    {
        controller.scanCallback = new GatewayScanCallback() {
            @Override
            public void onScanResult(List<GatewayScanDevice> devices) {
                for (GatewayScanDevice device : devices) {
                    calls.add("found " + device.getMac());
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                calls.add("error " + errorCode);
            }

            @Override
            public void onScanFinish() {
                calls.add("finish");
            }
        };
    }

    /**
     * Builds the device through Gson from the JSON field names mac, feedid and parentmac.
     */
    private static GatewayScanDevice scanned(String mac, String feedId, String parentMac) {
        return new Gson().fromJson("{\"mac\":\"" + mac + "\",\"feedid\":\"" + feedId + "\",\"parentmac\":\"" + parentMac + "\"}",
                GatewayScanDevice.class);
    }

    @Test
    public void batchActivationKeepsThisGatewaysAcceptedDevices() {
        GatewayDevice gateway = new GatewayDevice();
        gateway.setScanDevice(scanned("GW", "", ""));
        List<GatewayScanDevice> devices = new ArrayList<>();
        // NEW has no feed id, OK is in success_list, REFUSED has a feed id that is absent from it,
        // and OTHER belongs to another gateway. The test expects only NEW and OK to be reported.
        devices.add(scanned("NEW", "", "GW"));
        devices.add(scanned("OK", "5", "GW"));
        devices.add(scanned("REFUSED", "6", "GW"));
        devices.add(scanned("OTHER", "", "GW2"));
        ScanBatchActiveCallback callback = new ScanBatchActiveCallback(controller, devices, gateway);
        callback.onSuccess("{\"status\":\"0\",\"result\":{\"success_list\":[{\"feed_id\":\"5\"}]}}");
        // A response with status "1" is expected to reach onError with the errorCode from its
        // error object.
        callback.onSuccess("{\"status\":\"1\",\"error\":{\"errorCode\":1005,\"errorInfo\":\"x\"}}");
        // Results are posted to the main looper, so it has to run its pending work before calls is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[found NEW, found OK, error 1005]", calls.toString());
    }

    @Test
    public void scanStopsAndFinishesAtItsTimeout() {
        ScanSession session = new ScanSession("uuid", 1);
        session.timer = new Timer();
        controller.scanSession = session;
        // With a 20000 ms countdown ticking every 1000 ms, nothing is reported at 19 s and finish
        // has arrived by 21 s.
        controller.timeoutTimer = new ScanCountdown(controller, 20000, 1000, 20000).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[finish]", calls.toString());
        // The timeout also stops the session and drops its timer.
        assertTrue(session.stopped);
        assertNull(session.timer);
    }

    @Test
    public void qrCodeGivesProductTokenAndDevice() throws Exception {
        // The payload is a 6-character product id, a 32-character token and a device id ended by
        // "$$$".
        String payload = "ABC123" + "0123456789abcdef0123456789abcdef" + "DEV01$$$tail";
        // Encoded as Base64 without line breaks, then URL-encoded as the f query parameter.
        String qr = "https://smart.jd.com/download?f=" + URLEncoder.encode(Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP), "UTF-8");
        Map<String, String> map = GatewayManager.parseQRCode(qr);
        assertEquals("ABC123", map.get("product_uuid"));
        assertEquals("0123456789abcdef0123456789abcdef", map.get("token"));
        assertEquals("DEV01", map.get("device_id"));
        // A "b=" code gives the feed id after "--", here 7.
        assertEquals("7", GatewayManager.parseQRCode("b=tok--7").get("feed_id"));
    }
}
