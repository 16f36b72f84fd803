/*
 * Checks three config-network pieces: parsing a QR code into product fields or shared-device
 * fields, removing the secret key from a product answer, and starting a scan on a task with no
 * config parameter. download builds the QR text as a URL whose query holds a Base64 payload under
 * a one-letter kind.
 */
package com.jd.smartcloudmobilesdk.confignet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import app.smartconfig.task.SecretStrippingCallback;
import app.smartconfig.task.SimpleConfigTask;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigNetManagerTest {

    /**
     * The payload is Base64 encoded without wraps, then URL-encoded so that '+', '/' and '='
     * survive inside the query.
     */
    private static String download(String kind, String payload) throws Exception {
        return "https://smart.jd.com/download?" + kind + "="
                + URLEncoder.encode(Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP), "UTF-8");
    }

    @Test
    public void qrCodesGiveProductAndDevice() throws Exception {
        // Kind g: the payload is a six-character product UUID followed directly by the device MAC,
        // and the parser splits the two apart.
        Map<String, String> product = ConfigNetManager.parseQRCode(download("g", "ABC123AA:BB:CC:DD:EE:FF"));
        assertEquals("ABC123", product.get("product_uuid"));
        assertEquals("AA:BB:CC:DD:EE:FF", product.get("device_mac"));
        // Kind z: the text up to the first comma is the feed ID, and everything after it,
        // including later commas, is the URL.
        Map<String, String> shared = ConfigNetManager.parseQRCode(download("z", "42,http://127.0.0.1/x,y"));
        assertEquals("42", shared.get("feed_id"));
        assertEquals("http://127.0.0.1/x,y", shared.get("url"));
        // A query with an unrecognised kind gives an empty map rather than null.
        assertTrue(ConfigNetManager.parseQRCode("b=only").isEmpty());
    }

    @Test
    public void productAnswerLosesItsSecretKey() {
        final List<String> answers = new ArrayList<>();
        new SecretStrippingCallback(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onFailure(String response) {
            }
        }).onSuccess("{\"status\":0,\"result\":{\"name\":\"Lamp\",\"secret_key\":\"s\"}}");
        assertEquals("[{\"status\":0,\"result\":{\"name\":\"Lamp\"}}]", answers.toString());
    }

    @Test
    public void scanStartsWhileNoConfigParamIsSet() {
        SimpleConfigTask task = new SimpleConfigTask();
        task.startScan();
        assertTrue(task.scanManager.scanning);
        task.stopScan();
    }
}
