/*
 * Turns a device property response into the JSON string returned across the web bridge. On success
 * the "result" object is parsed into a Result and formatted by DeviceBridge. When wrap is set it
 * is formatted as a wrapped sub-device list, otherwise as a single-device result. A response with
 * no result is passed back whole.
 */
package app.device.bridge;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态数据返回结果数据接收
 */
public class PropertyCallback extends ResponseCallback {
    public final DeviceBridge formatter;
    public final boolean wrap;
    public final WVJBResponseCallback bridge;

    public PropertyCallback(DeviceBridge formatter, boolean wrap, WVJBResponseCallback bridge) {
        this.formatter = formatter;
        this.wrap = wrap;
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(String responseString) {
        String message = "getPropertyFromFeedId onSuccess responseString = " + responseString;
        // Stays empty if the body is not valid JSON, and the bridge then receives an empty string.
        String requestString = "";
        try {
            JSONObject object = new JSONObject(responseString);
            Gson gson = new Gson();
            String resultString = object.optString("result");
            if (!TextUtils.isEmpty(resultString)) {
                Result result = gson.fromJson(resultString, Result.class);
                if (wrap) {
                    requestString = formatter.buildJsonResult(formatter.buildSubDeviceList(result));
                } else {
                    requestString = formatter.buildDeviceResult(result);
                }
            } else {
                requestString = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (bridge != null) {
            bridge.callback(requestString);
        }
    }

    @Override
    public void onFailure(String responseString) {
        String message = "POST onFailure responseString = " + responseString;
        if (null != bridge) {
            try {
                // Every failure is reported with status and errorCode -100, whatever the server
                // sent, so the page always sees a single error shape.
                JSONObject object = new JSONObject("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\"}}");
                bridge.callback(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
