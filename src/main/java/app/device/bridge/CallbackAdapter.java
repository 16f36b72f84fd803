/*
 * Adapts an SDK network response to the web bridge: success and failure alike are wrapped as the
 * string value of "data" in a new JSON object, and its text goes to the bridge callback when one
 * is set.
 */
package app.device.bridge;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackAdapter extends ResponseCallback {

    public final WVJBResponseCallback callback;

    public CallbackAdapter(SnapshotRequester requester, WVJBResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(String response) {
        JSONObject jo = new JSONObject();
        try {
            // Example: "ok" becomes {"data":"ok"}; a null response removes the key and sends {}.
            jo.put("data", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null)
            callback.callback(jo.toString());
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null)
            callback.callback(jo.toString());
    }
}
