package testsupport;

import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import java.lang.reflect.Field;

/** Starts one cloud stand-in for the test JVM's sandbox and points the app's settings at it. */
public final class CloudSupport {

    private static CloudServer server;

    private CloudSupport() {
    }

    public static synchronized CloudServer start() throws Exception {
        if (server == null) {
            server = CloudServer.start(0);
            String root = "http://127.0.0.1:" + server.port();
            System.setProperty("telsanex.baseUrl", server.baseUrl());
            System.setProperty("telsanex.wsUrl", server.wsUrl());
            System.setProperty("telsanex.ws.host", root);
            System.setProperty("jd.cloud.url", root);
        }
        // an earlier test of this sandbox may have built the REST client for another address
        NetConstants.BaseUrl = server.baseUrl();
        Field instance = RetrofitUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }
}
