/*
 * Builds two scanned devices from JSON with Gson and feeds one BindStatusCallback a bind-status
 * reply, then a failure, recording what reaches the DeviceBinder's BindCallback. The expected
 * order is: a device missing from the reply fails with the raw reply, a listed device succeeds
 * with its status and feed id, and the failed query then fails every device with its message.
 */
package device.activate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindStatusCallbackTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Its callback is set by the instance initializer below, so each test instance starts with a
     * fresh recorder.
     */
    private final DeviceBinder binder = new DeviceBinder();

    private WiFiScanDevice device(String mac, String feedId) {
        // Gson fills the device's fields from the "mac" and "feedid" keys.
        return new Gson().fromJson("{\"mac\":\"" + mac + "\",\"feedid\":\"" + feedId + "\"}", WiFiScanDevice.class);
    }

    {
        binder.callback = new BindCallback() {
            @Override
            public void onSuccess(WiFiScanDevice device, BindResult result) {
                calls.add("success " + device.getMac() + " " + result.getBindStatus() + " " + result.getFeedId());
            }

            @Override
            public void onFailure(WiFiScanDevice device, String response) {
                calls.add("failure " + device.getMac() + " " + response);
            }

            @Override
            public void onError(WiFiScanDevice device, String error) {
                calls.add("error " + device.getMac());
            }
        };
    }

    @Test
    public void boundDevicesAreReportedAndAFailedQueryFailsEachDevice() {
        List<WiFiScanDevice> devices = Arrays.asList(device("AA", "11"), device("BB", "22"));
        BindStatusCallback callback = new BindStatusCallback(binder, devices);
        // Feed 22 matches BB; feed 9 matches neither device, and AA's feed 11 is absent.
        String reply = "{\"status\":0,\"result\":[{\"feed_id\":\"22\",\"bind_status\":1},{\"feed_id\":\"9\",\"bind_status\":1}]}";
        callback.onSuccess(reply);
        callback.onFailure("timeout");
        // Runs anything posted to the main looper before the calls are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // AA has no entry in the reply: it fails rather than waiting for ever
        assertEquals(Arrays.asList("failure AA " + reply, "success BB 1 22", "failure AA timeout", "failure BB timeout"), calls);
    }
}
