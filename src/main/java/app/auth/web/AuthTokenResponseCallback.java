/*
 * Turns the answer of the token-building API into a call on the AuthTokenCallback. The answer's
 * result string is decoded with Gson. Every failure path hands back the untouched response text,
 * and a null callback makes each path a no-op.
 */
package app.auth.web;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.authorize.AuthToken;
import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Parses the token response into an AuthToken and forwards it to the given callback.
 */
public final class AuthTokenResponseCallback extends ResponseCallback {

    public final AuthTokenCallback callback;

    public AuthTokenResponseCallback(AuthTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String response) {
        if (callback != null) {
            callback.onFailure(response);
        }
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseObject = jsonObject.optJSONObject("jingdong_smart_api_auth_buildAuthUserAndToken_response");
            if (responseObject != null) {
                int code = responseObject.optInt("code");
                // A missing code field reads as 0 through optInt, so such an answer still goes on
                // to parse result.
                if (code == 0) {
                    String result = responseObject.optString("result");
                    // optString gives "" for a missing result, and Gson returns null for empty
                    // input, so that case ends in onFailure.
                    AuthToken authToken = new Gson().fromJson(result, AuthToken.class);
                    if (callback != null && authToken != null) {
                        callback.onSuccess(authToken);
                        return;
                    }
                }
            }
            // Reached when the wrapper object is absent, the code is non-zero or no token was
            // built.
            if (callback != null) {
                callback.onFailure(response);
            }
        } catch (Exception e) {
            // Malformed JSON lands here and is reported as a failure with the raw response.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(response);
            }
        }
    }
}
