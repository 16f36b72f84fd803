/*
 * Checks RequestParams headers and params, and FormRequest's GET URL, after giving the SDK
 * singletons a context, app key and access token. The first test rebuilds the sign-method 1203
 * signature string and compares its uppercase hash. It then switches to 8609 and checks for a
 * 40-digit uppercase hex value. The second test checks that JSON body fields are appended to an
 * existing query.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import app.util.HashUtil;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSigningTest {

    @Before
    public void setUp() {
        JDSmartSDK.getInstance().context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().appKey = "app-key";
        AppManager.getInstance().accessToken = "token";
    }

    @Test
    public void signatureCoversTimestampRequestAndDevice() {
        RequestParams request = new RequestParams("POST", "http://127.0.0.1/api", "jd.api.x", "{\"a\":1}");
        // Sign-method codes are used as they stand; 1203 is the case the test rebuilds by hand.
        request.signMethod = "1203";
        Map<String, String> headers = request.getHeaders();
        AppManager app = AppManager.getInstance();
        String timestamp = headers.get("timestamp");
        String device = "Android" + app.getVersionName() + Build.MODEL + Build.VERSION.RELEASE + app.getDeviceUUID()
                + app.getAppDigest() + app.getPackageName() + app.getAppSignature();
        // Order matters: timestamp, app key, method, body, token, device string, "MD5", then the
        // timestamp again. The timestamp is read from the headers, so both sides use the same
        // value.
        String signed = timestamp + "app-key" + "jd.api.x" + "{\"a\":1}" + "token" + device + "MD5" + timestamp;
        assertEquals(HashUtil.hashHex(signed).toUpperCase(), headers.get("signature"));

        request.signMethod = "8609";
        String sha1 = request.getHeaders().get("signature");
        // 40 hex digits is 160 bits, the length of a SHA-1 digest.
        assertTrue(sha1.matches("[0-9A-F]{40}"));
        assertEquals("8609", request.getParams().get("sign_method"));
        assertEquals("jd.api.x", request.getParams().get("method"));
    }

    @Test
    public void getSpreadsBodyFieldsIntoTheQuery() {
        String url = new FormRequest("GET", "http://127.0.0.1/api?x=1", "{\"name\":\"a b\"}").buildUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/api?x=1&"));
        assertTrue(url, url.contains("plat=Android"));
        // The space in "a b" is form-encoded as +, and body fields follow the existing query and
        // the added platform field.
        assertTrue(url, url.endsWith("&name=a+b"));
    }
}
