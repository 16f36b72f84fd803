package testsupport;

import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts one cloud stand-in for the test JVM's sandbox and points the app's settings at it. Each test (a new
 * Application) finds the stand-in back in its seed state, whatever an earlier test changed.
 */
public final class CloudSupport {

    private static CloudServer server;
    private static Object application;

    private CloudSupport() {
    }

    public static synchronized CloudServer start() throws Exception {
        if (server == null) {
            server = CloudServer.start(0);
        } else if (application != RuntimeEnvironment.getApplication()) {
            server.reset();
        }
        application = RuntimeEnvironment.getApplication();
        // set on each call: a test of this sandbox may have pointed them at a server of its own
        String root = "http://127.0.0.1:" + server.port();
        System.setProperty("telsanex.wsUrl", server.wsUrl());
        System.setProperty("telsanex.ws.host", root);
        System.setProperty("jd.cloud.url", root);
        pointAt(server.baseUrl());
        return server;
    }

    /** Points the app's REST client at baseUrl, also where an earlier test of this sandbox built it for another. */
    public static void pointAt(String baseUrl) throws Exception {
        System.setProperty("telsanex.baseUrl", baseUrl);
        NetConstants.BaseUrl = baseUrl;
        Field instance = RetrofitUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
