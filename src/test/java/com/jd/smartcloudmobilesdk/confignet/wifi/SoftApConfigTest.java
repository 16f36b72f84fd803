/*
 * Starts a soft-AP configuration for a product whose access point is named JYAP-dev, then checks
 * the join timeout. With no join, nothing is reported during the first 19 seconds. After 21
 * seconds the callback has received a single connectAp false carrying that name, which asks for a
 * manual join. The recording callback turns each event into a string, so the order and content of
 * events are compared in one assertion.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftApConfigTest {

    @Test
    public void deviceApNotJoinedWithin20SecondsAsksForAManualJoin() {
        JDSmartSDK.getInstance().context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        ProductModel product = new ProductModel();
        product.soft_ap_name = "JYAP-dev";
        WiFiConfigParam param = new WiFiConfigParam(product);
        param.setWifiSSID("home");
        JDSoftApConfig config = new JDSoftApConfig();
        config.configParam = param;
        config.callback = new WiFiConfigCallback() {
            @Override
            public void onConfigBind(String feedId, String deviceId, int bindStatus) {
                events.add("bind");
            }

            @Override
            public void onConfigFailed(String message) {
                events.add("failed");
            }

            @Override
            public void onConnectAp(boolean success, String ssid) {
                events.add("connectAp " + success + " " + ssid);
            }

            @Override
            public void onScanResult(List<WiFiScanDevice> devices) {
                events.add("scan");
            }
        };
        config.start();
        // Robolectric's paused main looper advances virtual time, so idleFor runs posted timeouts
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(0, events.size());
        // Together the two idles reach 21 seconds, just past a 20-second limit that 19 seconds did
        // not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[connectAp false JYAP-dev]", events.toString());
        // Stopping the config keeps its scheduled work from outliving the test.
        config.stop();
    }
}
