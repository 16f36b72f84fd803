/*
 * Wraps a caller's callback around an authorization check: on a JSON reply with code 200, it marks
 * the app validated and sends the real POST of url, params and body through
 * ConfigPackets.sendFormRequest with the caller's callback. Any other code marks the app not
 * validated and passes the check's reply to the caller's onSuccess, and transport failures are
 * forwarded unchanged.
 */
package net.rentarex;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.web.ConfigPackets;

public final class MapPostRequest
extends ResponseCallback {
    public final ResponseCallback callback;
    public final String url;
    public final Map params;
    public final String body;

    public MapPostRequest(String url, Map params, String body, ResponseCallback responseCallback) {
        this.url = url;
        this.params = params;
        this.body = body;
        this.callback = responseCallback;
    }

    @Override
    public void onFailure(String response) {
        ResponseCallback responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onFailure(response);
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric code reads as 0 and takes the not-validated path.
            if (json.optInt("code") == 200) {
                AppManager.getInstance().setValidated(true);
                ConfigPackets.sendFormRequest("POST", this.url, this.params, this.body, this.callback);
                return;
            }
            AppManager.getInstance().setValidated(false);
            if (this.callback != null) {
                this.callback.onSuccess(response);
                return;
            }
            return;
        }
        catch (JSONException jsonException) {
            // An unparseable reply is only printed, and the caller's callback gets no call.
            jsonException.printStackTrace();
            return;
        }
    }
}
