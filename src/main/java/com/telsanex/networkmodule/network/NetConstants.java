package com.telsanex.networkmodule.network;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address of the cloud service and the envelope every request body is sent in.
 */
public class NetConstants {

    /**
     * Root of the REST service, ending in "/". The JVM property telsanex.baseUrl points it at
     * another server (a run on this machine sets http://127.0.0.1:PORT/); the app itself switches
     * it to a gateway on the local network when the cloud cannot be reached.
     */
    public static String BaseUrl = System.getProperty("telsanex.baseUrl", "https://server.example/api/V1/");

    /**
     * Wraps the parameters as {"id": request id, "params": params}; the response carries the same
     * id beside its result.
     */
    public static JSONObject getJsonObject(JSONObject params) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", String.valueOf(System.currentTimeMillis()));
            request.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * The phone's name as its maker and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
