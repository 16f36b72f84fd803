/*
 * Handles the reply to a device lookup during soft-AP configuration. A successful reply with an
 * accepted bind status marks the device found, logs the event and posts the bind result. When the
 * request finishes, a found device removes pending message 3; otherwise message 3 is sent again
 * after 2000 ms.
 */
package app.smartconfig.task;

import app.config.SoftApConfigLogger;

import com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftApResponseCallback extends ResponseCallback {
    public final JDSoftApConfig config;

    public SoftApResponseCallback(JDSoftApConfig jdSoftApConfig) {
        this.config = jdSoftApConfig;
    }

    @Override
    public void onFinish() {
        if (this.config.deviceFound) {
            this.config.handler.removeMessages(3);
        } else {
            this.config.sendDelayedMessage(3, 2000);
        }
    }

    @Override
    public void onSuccess(String response) {
        boolean statusOk;
        String str = "getDeviceByToken onResponse response " + response;
        try {
            // Any status other than "0", including a reply that is not valid JSON, ends handling
            // with no state change.
            statusOk = "0".equals(new JSONObject(response).optString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            statusOk = false;
        }
        if (!statusOk) {
            return;
        }
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            // A missing result object maps to -2, which matches none of the accepted values -1, 1
            // or 2, so nothing is posted.
            int bindStatus = result != null ? result.optInt("bindStatus") : -2;
            if (bindStatus == -1 || bindStatus == 1 || bindStatus == 2) {
                this.config.deviceFound = true;
                String feedId = result.optString("feedId");
                String deviceId = result.optString("deviceId");
                SoftApConfigLogger.getInstance().logEvent("A4", bindStatus == 1 ? "1" : "0", feedId);
                this.config.postConfigBind(feedId, deviceId, bindStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorResponse) {
        String str = "getDeviceByToken onError response " + errorResponse;
    }
}
