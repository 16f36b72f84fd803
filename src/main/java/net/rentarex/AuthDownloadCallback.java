/*
 * Handles the reply of an authorization check and, when the reply's JSON code is 200, marks the
 * app validated and queues a download of url into saveDir/fileName on the shared dispatcher, with
 * the download's outcome going to the wrapped callback. Any other code marks the app not validated
 * and hands the check's reply to the wrapped callback's onSuccess, while transport failures are
 * forwarded unchanged.
 */
package net.rentarex;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthDownloadCallback
extends ResponseCallback {
    public final ResponseCallback callback;
    public final String url;
    public final String fileName;
    public final String saveDir;

    public AuthDownloadCallback(String url, String fileName, String saveDir, ResponseCallback responseCallback) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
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
            // optInt yields 0 when code is absent or not numeric, so such replies take the
            // not-validated path below.
            if (json.optInt("code") == 200) {
                AppManager.getInstance().setValidated(true);
                // A fresh FormRequest starts with retryCount 0 and null headers, so
                // CallbackRequest builds its headers on the first attempt.
                FormRequest formRequest = new FormRequest("DOWN", this.url, this.fileName, this.saveDir);
                CallbackRequest callbackRequest = new CallbackRequest(formRequest, this.callback);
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
            // A reply that isn't JSON is only printed; neither branch runs and the wrapped
            // callback receives no call at all.
            jsonException.printStackTrace();
            return;
        }
    }
}
