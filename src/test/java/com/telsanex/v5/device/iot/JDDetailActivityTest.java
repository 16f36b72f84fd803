/*
 * Checks under Robolectric that the device detail screen, opened with a cloud feed id and a device
 * number, loads the device's web page and takes its title from the cloud. It then checks that a
 * control message sent through the page's JavaScript bridge reaches the cloud as a command, and
 * that the answer is loaded back into the page. The test logs in, starts the cloud server and then
 * opens the screen.
 */
package com.telsanex.v5.device.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import cloudstub.CloudServer;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JDDetailActivityTest {

    @Test
    public void opensTheDevicePageFromTheCloudAndItsControlReachesTheCloud() throws Exception {
        DeviceScreens.login();
        CloudServer cloud = testsupport.CloudSupport.start();
        // as the room's device list opens it: the device's cloud id and its number
        JDDetailActivity screen = DeviceScreens.open(JDDetailActivity.class,
                new Intent().putExtra("device_feed_id", "600060").putExtra("device_no", "D60"));
        // The shadow exposes the last URL loaded and the objects added as JavaScript interfaces,
        // which is how the test reads the page and finds the bridge.
        ShadowWebView page = shadowOf((WebView) screen.findViewById(R.id.wv_jd));
        // Waits until any URL has been loaded before comparing it.
        DeviceScreens.await(() -> page.getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/iot/purifier/index.html", page.getLastLoadedUrl());
        assertEquals("Air purifier", screen.toolbarTitleTextView.getText().toString());

        // the page turns the device on through the SDK; the answer goes back to the page
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) page.getJavascriptInterface("_WebViewJavascriptBridge");
        // The message is JSON whose data field is itself a JSON array held as a string, hence the
        // doubled escaping; cb1 is the callback id the answer must carry.
        bridge._handleMessageFromJs("{\"type\":\"controlDevice\",\"data\":\"[{\\\"stream_id\\\":\\\"power\\\",\\\"current_value\\\":\\\"1\\\"}]\"}",
                null, null, "cb1", null);
        // The answer reaches the page as a newly loaded URL, so its arrival shows as a last-loaded
        // URL that contains the callback id.
        DeviceScreens.await(() -> page.getLastLoadedUrl().contains("cb1"));
        // Backslashes are stripped because the answer's JSON arrives escaped inside the URL; the
        // URL itself is the failure message.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().replace("\\", "").contains("\"status\":0"));
        // Exactly one command was recorded, built from the device number D60 in the intent and the
        // stream id and value in the message.
        assertEquals(Collections.singletonList("D60/power/control/1"), cloud.commands());
    }
}
