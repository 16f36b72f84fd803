/*
 * Covers three device-control paths. A JavaScript bridge message is answered by the device handler
 * and sent back to the page as a javascript: URL. A device-detail answer is cached in memory and
 * on disk, and its access key yields the gateway local key. The device service rebroadcasts socket
 * snapshots as local broadcasts. Each test builds its own objects and checks the results through
 * Robolectric shadows.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import app.auth.web.ConfigPackets;
import app.device.bridge.DeviceBridge;
import app.device.bridge.DeviceFeed;
import app.gateway.GatewayBinder;
import app.util.HashUtil;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceControlTest {

    @Test
    public void pageCallReachesTheDeviceHandlerAndItsAnswerGoesBackToThePage() {
        JDSmartSDK.getInstance().context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        DeviceBridge handler = new DeviceBridge();
        // The handler answers for feed 42 with store token "1", and the page expects status 1 back
        // for it.
        handler.context = new DeviceFeed("prefix");
        handler.context.feedId = "42";
        handler.context.store.token = "1";
        WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(activity);
        bridge.initData("http://127.0.0.1/page", webView, handler);

        // The page asks isOnline, and its reply must carry responseId cb7 so the page can match it
        // to the call.
        bridge._handleMessageFromJs("{\"type\":\"isOnline\"}", null, null, "cb7", null);

        // The reply is delivered by loading a javascript: URL into the WebView, so the last loaded
        // URL holds it.
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava("));
        // The JSON is escaped inside a JavaScript string, so backslashes are removed before the
        // contains checks; otherwise the quoted keys would not match.
        String message = js.replace("\\", "");
        assertTrue(js, message.contains("\"responseId\":\"cb7\""));
        assertTrue(js, message.contains("\"result\":{\"status\":1}"));
    }

    @Test
    public void deviceDetailIsKeptAndItsAccessKeyGivesTheGatewayLocalKey() {
        JDSmartSDK.getInstance().context = RuntimeEnvironment.getApplication();
        DeviceFeed feed = new DeviceFeed("p");
        feed.feedId = "42";
        // The cache keys are set directly: the hash of prefix plus feed ID, and the hash of that
        // text with the "_device_detail" suffix.
        feed.cacheKey = HashUtil.hashHex("p42");
        feed.detailCacheKey = HashUtil.hashHex("p42_device_detail");
        final List<String> loaded = new ArrayList<>();
        // A status 0 answer holding the device, with access key ak, and a single power stream.
        feed.handleDeviceResult("{\"status\":0,\"result\":{\"device\":{\"feed_id\":\"42\",\"device_name\":\"Lamp\","
                + "\"access_key\":\"ak\"},\"streams\":[{\"stream_id\":\"power\",\"current_value\":\"1\",\"unit\":\"\"}]}}",
                new DeviceControlManager.OnDeviceDataLoadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDetailLoad(Result result) {
                        loaded.add(result.getDevice().getDevice_name());
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        assertEquals("[Lamp]", loaded.toString());
        // Cached streams keep only stream_id and current_value; the unit field is not kept.
        assertEquals("[{\"stream_id\":\"power\",\"current_value\":\"1\"}]", feed.store.cachedStreams.toString());
        // The raw detail is also written under detailCacheKey, where ConfigPackets can read it
        // back.
        assertTrue(ConfigPackets.loadStringFromCache(feed.detailCacheKey).contains("Lamp"));
        // A fresh GatewayBinder derives feed 42's local key as the hash of ak, so it reads state
        // that handling the device result stored.
        assertEquals(HashUtil.hashHex("ak"), new GatewayBinder().localKeyFor("42"));
    }

    @Test
    public void serviceRelaysSnapshotsAsLocalBroadcasts() {
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // The broadcaster is set to the LocalBroadcastManager that the receiver below registers
        // on, so the receiver hears what the service sends.
        service.broadcaster = LocalBroadcastManager.getInstance(service);
        final List<String> received = new ArrayList<>();
        service.broadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("snapshot"));
            }
        }, new IntentFilter(DeviceService.MESSAGE_ACTION));
        String snapshot = "{\"header\":{\"code\":\"snapshot\",\"seq\":100},\"body\":{\"feed_id\":\"42\"}}";
        service.readMsg(snapshot);
        // Local broadcasts are delivered through the main looper, so it must idle before the
        // receipts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(snapshot, received.get(0));
        // The subscribe message built for feed 42 carries that feed ID in its JSON.
        assertTrue(service.connectionMsg("42", DeviceService.GET_SUB_SNAPSHOT).contains("\"feed_id\":\"42\""));
    }
}
