/*
 * Handles the server reply to a batch bind request for one scanned device. In a success reply only
 * fail_list is examined. An empty or missing list, or a first failure with error code "2042", goes
 * to GatewayBinder.postScanned; any other first failure becomes a bind error through toBindError.
 * Non-success replies pass their errorCode and errorInfo on as a GatewayBindError. Transport
 * failures are posted to the binder's handler as a FailureNotifier.
 */
package app.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量绑定请求的回调
 */
public class BatchBindCallback extends ResponseCallback {

    public final GatewayBinder controller;

    public final GatewayScanDevice scanDevice;

    public BatchBindCallback(GatewayBinder controller, GatewayScanDevice scanDevice) {
        super();
        this.controller = controller;
        this.scanDevice = scanDevice;
    }

    @Override
    public void onFailure(String response) {
        String batchBindLog = "getBatchBind onFailure response = " + response;

        // Nothing is reported when the binder lacks a handler or a callback.
        if (controller.handler != null && controller.callback != null) {
            controller.handler.post(new FailureNotifier(controller, response));
        }
    }

    @Override
    public void onSuccess(String response) {
        String batchBindLog = "getBatchBind onSuccess response = " + response;
        try {
            if (CommonUtil.isSuccess(response)) {

                JSONObject responseObj = new JSONObject(response);
                JSONObject result = responseObj.optJSONObject("result");

                String fail_list = result.optString("fail_list");
                String success_list = result.optString("success_list");

                Gson gson = new Gson();
                Type type = new TypeToken<List<ActiveFailed>>() {
                }.getType();
                // An absent fail_list is read as "", which Gson maps to null, so that case falls
                // into the else branch below.
                List<ActiveFailed> failList = gson.fromJson(fail_list, type);

                if (failList != null && !failList.isEmpty()) {

                    if ("2042".equals(failList.get(0).getError_code())) {
                        GatewayBinder.postScanned(controller, scanDevice);
                    } else if ("1005".equals(failList.get(0).getError_code())) {
                        controller.notifyError(scanDevice, GatewayBinder.toBindError(controller, failList.get(0)));
                    } else
                        controller.notifyError(scanDevice, GatewayBinder.toBindError(controller, failList.get(0)));

                } else {
                    // With no listed failure, the bind counts as done for this device.
                    GatewayBinder.postScanned(controller, scanDevice);
                }

            } else {

                JSONObject responseObj = new JSONObject(response);
                JSONObject error = responseObj.optJSONObject("error");

                String errorCode = error.optString("errorCode");
                String errorInfo = error.optString("errorInfo");

                controller.notifyError(scanDevice, new GatewayBindError(errorCode, errorInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors report a bind error with an empty code.
            controller.notifyError(scanDevice, controller.errorFromCode(""));
        }

    }
}
