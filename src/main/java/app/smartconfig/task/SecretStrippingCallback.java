/*
 * Wraps another ResponseCallback and forwards every event to it. Only successful responses are
 * rewritten, so their result object no longer carries a secret_key entry. Each forward is skipped
 * when the delegate is null.
 */
package app.smartconfig.task;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从成功响应的 result 中移除 secret_key 后再交给委托回调。
 */
public final class SecretStrippingCallback extends ResponseCallback {
    public final ResponseCallback delegate;

    public SecretStrippingCallback(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (delegate != null) {
            delegate.onFinish();
        }
    }

    @Override
    public void onSuccess(String response) {
        // Only responses that CommonUtil accepts as successful are rewritten; any other response
        // reaches the delegate unchanged.
        if (CommonUtil.isSuccess(response)) {
            try {
                JSONObject respObj = new JSONObject(response);
                JSONObject resultObj = respObj.optJSONObject("result");
                if (resultObj != null) {
                    resultObj.remove("secret_key");
                }
                // When result is missing or is not an object, resultObj is null, and putting a
                // null value removes the result key.
                respObj.put("result", resultObj);
                if (delegate != null) {
                    delegate.onSuccess(respObj.toString());
                }
            } catch (JSONException e) {
                // A response that fails to parse is logged and not passed on, so the delegate gets
                // no onSuccess call for it.
                e.printStackTrace();
            }
        } else if (delegate != null) {
            delegate.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if (delegate != null) {
            delegate.onFailure(errorMessage);
        }
    }
}
