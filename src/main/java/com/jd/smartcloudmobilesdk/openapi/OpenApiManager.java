/*
 * Serializes the parameter map to JSON once, then sends it by one of two paths depending on
 * AppManager's validation state: straight to RequestDispatcher as a POST, or through ConfigPackets
 * as a TokenRequest. Either way the same callback receives the outcome.
 */
package com.jd.smartcloudmobilesdk.openapi;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import net.rentarex.ApiUrls;
import net.rentarex.CallbackRequest;
import net.rentarex.RequestDispatcher;
import net.rentarex.RequestParams;
import net.rentarex.TokenRequest;

import org.json.JSONObject;

import java.util.Map;

import app.auth.web.ConfigPackets;

/**
 * Calls a named open-API method with a signed request, validating the app first when needed.
 */
public class OpenApiManager {

    public static void post(String apiMethod, Map<String, Object> params, ResponseCallback callback) {
        // Built before the branch, so both paths send identical body text.
        String body = new JSONObject(params).toString();
        if (AppManager.getInstance().isValidated()) {
            RequestDispatcher.execute(new CallbackRequest(new RequestParams("POST", ApiUrls.OPEN_API_URL, apiMethod, body), callback));
        } else {
            // Not validated yet: the TokenRequest carries the URL, method, body and callback
            // together.
            ConfigPackets.requestSignedApi(new TokenRequest(ApiUrls.OPEN_API_URL, apiMethod, body, callback));
        }
    }
}
