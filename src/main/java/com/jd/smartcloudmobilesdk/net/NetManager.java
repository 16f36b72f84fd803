/*
 * The four helpers all pass through send with the method fixed and params or body left null. send
 * picks the transport from AppManager's validation flag.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.init.AppManager;

import net.rentarex.MapPostRequest;
import net.rentarex.MapRequest;

import org.json.JSONObject;

import java.util.Map;

import app.auth.web.ConfigPackets;

/**
 * Entry for the SDK's cloud requests. Until the app has been validated, every request first runs
 * the validation call and is sent from its callback.
 */
public class NetManager {

    public static void get(String url, ResponseCallback callback) {
        send("GET", url, null, null, callback);
    }

    public static void post(String url, ResponseCallback callback) {
        send("POST", url, null, null, callback);
    }

    public static void post(String url, String body, ResponseCallback callback) {
        send("POST", url, null, body, callback);
    }

    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        send("POST", url, params, null, callback);
    }

    /**
     * Serializes a params map as a JSON object string; for example, a map with a=1 becomes
     * {"a":1}.
     */
    public static String getStringEntity3(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }

    /**
     * Once validated, the request goes straight out as a form request. Before that, the call is
     * wrapped in MapRequest for "GET" and in MapPostRequest for any other method string, including
     * "PUT", so the method survives the detour.
     */
    public static void send(String method, String url, Map params, String body, ResponseCallback callback) {
        if (AppManager.getInstance().isValidated()) {
            ConfigPackets.sendFormRequest(method, url, params, body, callback);
        } else if ("GET".equals(method)) {
            ConfigPackets.requestSignedApi(new MapRequest(url, params, body, callback));
        } else {
            ConfigPackets.requestSignedApi(new MapPostRequest(url, params, body, callback));
        }
    }
}
