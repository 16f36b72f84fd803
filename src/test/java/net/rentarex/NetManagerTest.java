/*
 * Runs NetManager against an in-process HTTP server on a free loopback port. /echo returns the
 * request body as the result of a status-0 JSON answer, and /broken answers 500 with no body. A
 * shared ResponseCallback appends each callback to the events list, and each test polls that list
 * until "finish" appears.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetManagerTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because NetManager's callbacks may come from another thread than the one
     * reading the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // Sets the SDK singletons' context and validated flag directly; the requests below rely on
        // that state.
        JDSmartSDK.getInstance().context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().validated = true;
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads until read returns 0 or -1, collecting the whole request body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            byte[] answer = ("{\"status\":0,\"result\":" + body + "}").getBytes("UTF-8");
            // The answer's byte length is known, so it is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port after each test.
        server.stop(0);
    }

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onSuccess(String response) {
            events.add("success " + response);
        }

        @Override
        public void onFailure(String response) {
            events.add("failure " + response);
        }
    };

    private void awaitFinish() throws InterruptedException {
        // Polls up to 200 × 25 ms = 5 s, draining the main looper each time so posted callbacks
        // run.
        for (int i = 0; i < 200 && !events.contains("finish"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsParamsAsJsonAndDeliversTheAnswerOnTheMainThread() throws Exception {
        NetManager.post(base + "/echo", Collections.<String, Object>singletonMap("feed_id", 7L), callback);
        awaitFinish();
        // Exactly start, success and finish are expected, in that order.
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        // The map is sent as JSON, so 7L appears as 7 in the echoed result.
        assertEquals("success {\"status\":0,\"result\":{\"feed_id\":7}}", events.get(1));
    }

    @Test
    public void errorStatusReportsFailure() throws Exception {
        NetManager.get(base + "/broken", callback);
        awaitFinish();
        // contains compares whole entries, so this expects a failure with an empty response
        // string; the list's text is the message if it is missing.
        assertTrue(events.toString(), events.contains("failure "));
    }
}
