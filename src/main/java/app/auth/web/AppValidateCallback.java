/*
 * Handles the reply to an app validation request by updating the shared validated flag on
 * AppManager; a failed request leaves the flag untouched.
 */
package app.auth.web;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the app as validated when the server answers with code 200.
 */
public final class AppValidateCallback extends ResponseCallback {

    @Override
    public void onFailure(String response) {
        String message = "validateApp response = " + response;
    }

    @Override
    public void onSuccess(String response) {
        String message = "validateApp response = " + response;
        try {
            JSONObject object = new JSONObject(response);
            // optInt returns 0 for a missing or non-numeric code, so such replies clear the flag;
            // a body that is not JSON throws first and changes nothing.
            if (object.optInt("code") == 200) {
                AppManager.getInstance().setValidated(true);
            } else {
                AppManager.getInstance().setValidated(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
