/*
 * Serves as the callback for an authorization check: when the JSON reply's code is 200, it marks
 * the app validated and queues a signed POST, built as RequestParams for apiMethod and body, whose
 * outcome goes to the wrapped callback. Other codes mark the app not validated and pass the
 * check's reply to the wrapped callback's onSuccess, and failures are forwarded unchanged.
 */
package net.rentarex;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequest
extends ResponseCallback {
    public final ResponseCallback callback;
    public final String url;
    public final String apiMethod;
    public final String body;

    public TokenRequest(String url, String apiMethod, String body, ResponseCallback responseCallback) {
        this.url = url;
        this.apiMethod = apiMethod;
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
            // The code is read with optInt, so a missing field counts as 0 and is treated as a
            // failed check.
            if (json.optInt("code") == 200) {
                AppManager.getInstance().setValidated(true);
                // Each success builds a new RequestParams, so it draws its own random sign method
                // and starts with retryCount 0.
                RequestParams requestParams = new RequestParams("POST", this.url, this.apiMethod, this.body);
                CallbackRequest callbackRequest = new CallbackRequest((FormRequest)requestParams, this.callback);
                RequestDispatcher.execute(callbackRequest);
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
            // A reply that isn't JSON is printed only; the wrapped callback receives nothing.
            jsonException.printStackTrace();
            return;
        }
    }
}
