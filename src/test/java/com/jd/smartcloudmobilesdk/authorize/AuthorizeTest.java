/*
 * Exercises the authorization flow under Robolectric: a cached token that is either served or
 * expired, the login activity loading its page and handing a redirect code back, and the OpenID
 * token request turning unusable answers into failures. Every token outcome goes through the
 * shared tokenCallback, which appends either the access token or the word "failure" to the tokens
 * list, so assertions compare that list's string form. setUp gives the SDK singleton the
 * Robolectric application as its context before each test.
 */
package com.jd.smartcloudmobilesdk.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import app.auth.web.AuthActivityWebClient;
import app.auth.web.ConfigPackets;
import app.util.HashUtil;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.rentarex.ApiUrls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import testsupport.CloudSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeTest {
    /**
     * The Robolectric application serves as the SDK context and as the source of started-activity
     * intents read back through shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by tokenCallback in call order. JUnit builds a new test instance per method, so the
     * size counts only the current test's callbacks.
     */
    private final List<String> tokens = new ArrayList<>();
    private final AuthTokenCallback tokenCallback = new AuthTokenCallback() {
        @Override
        public void onSuccess(AuthToken authToken) {
            tokens.add(authToken.access_token);
        }

        @Override
        public void onFailure(String response) {
            tokens.add("failure");
        }
    };

    @Before
    public void setUp() {
        // Assigned before every test because the SDK singleton outlives each test instance.
        JDSmartSDK.getInstance().context = app;
    }

    /**
     * Writes a token entry in the form the manager reads: the token JSON and the save time in
     * milliseconds joined by "&&&", Base64 encoded without line wraps, stored under hashed file
     * and key names. The key includes Constant.SERVER_ADDRESS, so the entry belongs to the server
     * the SDK currently uses.
     */
    private void cacheToken(long savedAt) {
        String value = Base64.encodeToString(("{\"access_token\":\"t1\"}&&&" + savedAt).getBytes(), Base64.NO_WRAP);
        ConfigPackets.saveToPreferences(app, HashUtil.hashHex("authorize"), HashUtil.hashHex("authToken:" + Constant.SERVER_ADDRESS), value);
    }

    @Test
    public void cachedTokenServesFor30DaysThenTheLoginPageOpens() {
        // The long literal keeps the product from overflowing: 31 days is 2,678,400,000 ms, above
        // the int limit of 2,147,483,647. At 29 days old the token is still valid, so authorize
        // answers from the cache with t1 and starts no activity.
        cacheToken(System.currentTimeMillis() - 29L * 24 * 3600 * 1000);
        AuthorizeManager.getInstance().authorize(true, "key", "http://127.0.0.1/back", "s", tokenCallback);
        assertEquals("[t1]", tokens.toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // At 31 days old the token is past the window. No callback fires, so the list stays at one
        // entry, and AuthorizeActivity is started with the redirect URI passed through as an
        // extra.
        cacheToken(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        AuthorizeManager.getInstance().authorize(true, "key", "http://127.0.0.1/back", "s", tokenCallback);
        assertEquals(1, tokens.size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/back", started.getStringExtra("redirectUri"));
    }

    @Test
    public void loginPageHandsTheRedirectCodeToTheCallback() {
        final List<String> codes = new ArrayList<>();
        // The activity reports through the manager's callback field, so that field is set before
        // the activity is built.
        AuthorizeManager.getInstance().callback = new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                codes.add(code + "/" + state);
            }
        };
        Intent intent = new Intent(app, AuthorizeActivity.class).putExtra("appKey", "key")
                .putExtra("redirectUri", "http://127.0.0.1/back").putExtra("state", "s");
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup();
        AuthorizeActivity activity = controller.get();
        // The first page the WebView loads must carry the app key and the URL-encoded redirect URI
        // as query parameters.
        String page = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(page, page.contains("app_key=key") && page.contains("redirect_uri=http%3A%2F%2F127.0.0.1%2Fback"));

        WebView webView = activity.webView;
        // A URL that starts with the redirect URI simulates the login page redirecting. The client
        // extracts code c9 and state s, hands "c9/s" to the callback, and finishes the activity.
        new AuthActivityWebClient(activity).shouldOverrideUrlLoading(webView, "http://127.0.0.1/back?code=c9&state=s");
        assertEquals("[c9/s]", codes.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTokenAnswerThatHoldsNoTokenReachesTheCallbackAsAFailure() throws Exception {
        // Two unusable answers are served in order, one per request: a non-JSON gateway page, then
        // a well-formed response wrapper with no token. Each one must reach onFailure.
        List<String> answers = new ArrayList<>(Arrays.asList("<html>502 Bad Gateway</html>",
                "{\"jingdong_smart_api_auth_buildAuthUserAndToken_response\":{\"code\":0}}"));
        // Port 0 lets the system choose a free port. The handler removes the head of answers, so
        // each request gets the next answer.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = answers.remove(0).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The base URL and the validated flag are saved so the finally block can restore them for
        // other tests, whether or not the requests succeed.
        String old = ApiUrls.BASE_URL;
        boolean validated = AppManager.getInstance().validated;
        AppManager.getInstance().validated = true;
        CloudSupport.pointSdkAt("http://127.0.0.1:" + server.getAddress().getPort());
        try {
            for (int n = 1; n <= 2; n++) {
                AuthorizeManager.openIdAuthorize("client", "app", "open", "jd", tokenCallback);
                // The answer arrives asynchronously, so the loop polls up to 200 times at 25 ms
                // (about 5 seconds) for the n-th callback. It idles the main looper on each pass
                // so callbacks posted there run.
                for (int i = 0; i < 200 && tokens.size() < n; i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } finally {
            CloudSupport.pointSdkAt(old);
            AppManager.getInstance().validated = validated;
            server.stop(0);
        }
        assertEquals("[failure, failure]", tokens.toString());
    }
}
