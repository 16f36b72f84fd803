package testsupport;

import cloudstub.CloudServer;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import android.content.Context;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import net.rentarex.ApiUrls;
import org.greenrobot.eventbus.EventBus;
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
        System.setProperty("cloudstub.readingsUntil", "12:00"); // the seed's readings lie within today, whatever the hour
        if (server == null) {
            server = CloudServer.start(0);
        } else if (application != RuntimeEnvironment.getApplication()) {
            server.reset();
            dropEarlierSubscribers();
            // a pairing an earlier test left running (60 s, in real time) would take the answers of this test's module
            com.hiflying.smartlink.v7.MulticastSmartLinker.getInstance().stop();
        }
        if (application != RuntimeEnvironment.getApplication()) Sounds.know();
        application = RuntimeEnvironment.getApplication();
        // set on each call: a test of this sandbox may have pointed them at a server of its own
        String root = "http://127.0.0.1:" + server.port();
        System.setProperty("telsanex.wsUrl", server.wsUrl());
        System.setProperty("telsanex.ws.host", root);
        System.setProperty("telsanex.link.host", server.linkHost());
        System.setProperty("jd.cloud.url", root);
        System.setProperty("ezviz.cloud.url", root);
        pointSdkAt(root);
        pointAt(server.baseUrl());
        return server;
    }

    /**
     * Unregisters from the app's event bus the screens, fragments and services that earlier tests left on it (the bus
     * outlives a test in the sandbox): each would still answer this test's events, e.g. log in again on every token
     * error of the reset stand-in, in a storm of logins that slows every later test.
     */
    private static void dropEarlierSubscribers() throws Exception {
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            Context c = s instanceof Context ? (Context) s
                    : s instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) s).getContext()
                    : s instanceof android.app.Fragment ? ((android.app.Fragment) s).getActivity() : RuntimeEnvironment.getApplication();
            if (c == null || c.getApplicationContext() != RuntimeEnvironment.getApplication()) bus.unregister(s);
        }
    }

    /**
     * Points the smart-cloud SDK's addresses (net.rentarex.ApiUrls) at root: the SDK reads jd.cloud.url only once, when
     * the app starts, before a test could set it.
     */
    public static void pointSdkAt(String root) throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        String old = ApiUrls.BASE_URL;
        for (Field url : ApiUrls.class.getFields()) {
            unsafe.putObject(unsafe.staticFieldBase(url), unsafe.staticFieldOffset(url), ((String) url.get(null)).replace(old, root));
        }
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
