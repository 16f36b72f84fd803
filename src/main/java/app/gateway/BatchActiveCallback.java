/*
 * Handles the server reply to the batch request sent after a sub-device was added to a gateway. In
 * a success reply, result holds fail_list and success_list as JSON text, which is parsed with
 * Gson. If there is any success, the device's feed id comes from the first entry, the shared c_idt
 * object is copied into every entry, and the entries go to GatewayBinder.sendActivate. Otherwise
 * the first failure decides: error code "2042" goes to GatewayBinder.postScanned, and other codes
 * become a bind error. Transport failures are posted to the binder's handler as a FailureNotifier.
 */
package app.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchActiveCallback extends ResponseCallback {

    public final GatewayBinder controller;

    public final GatewayScanDevice scanDevice;

    public final GatewayDevice gatewayDevice;

    public BatchActiveCallback(GatewayBinder controller, GatewayScanDevice scanDevice, GatewayDevice gatewayDevice) {
        super();
        this.controller = controller;
        this.scanDevice = scanDevice;
        this.gatewayDevice = gatewayDevice;
    }

    @Override
    public void onFailure(String response) {
        String batchBindLog = "getBatchActive onFailure response = " + response;

        // The failure is dropped when the binder has no handler or no callback.
        if (controller.handler != null && controller.callback != null) {
            controller.handler.post(new FailureNotifier(controller, response));
        }
    }

    @Override
    public void onSuccess(String response) {
        String batchBindLog = "getBatchActive onSuccess response = " + response;

        try {
            if (CommonUtil.isSuccess(response)) {
                JSONObject responseObj = new JSONObject(response);
                JSONObject result = responseObj.optJSONObject("result");

                // The lists are read as text, with an array turned into its JSON string, so that
                // Gson can map them; an absent list gives "", which Gson turns into null.
                String fail_list = result.optString("fail_list");
                String success_list = result.optString("success_list");

                Gson gson = new Gson();

                List<ActiveFailed> failList = gson.fromJson(fail_list, new TypeToken<List<ActiveFailed>>() {
                }.getType());
                List<ActiveSucceed> successList = gson.fromJson(success_list, new TypeToken<List<ActiveSucceed>>() {
                }.getType());

                if (successList != null && !successList.isEmpty()) {

                    // All succeeded entries share this one c_idt object; if it is absent, each
                    // entry gets null.
                    JSONObject cidt = result.optJSONObject("c_idt");
                    for (ActiveSucceed succeed : successList) {
                        succeed.setC_idt(cidt);
                    }
                    // Only the first success's feed id is kept; AddSubDeviceTask sends a single
                    // device.
                    scanDevice.setFeedid(successList.get(0).getFeed_id());

                    GatewayBinder.sendActivate(controller, gatewayDevice, scanDevice, successList);
                } else {
                    if (failList != null && !failList.isEmpty()) {

                        scanDevice.setFeedid(failList.get(0).getFeed_id());

                        if ("2042".equals(failList.get(0).getError_code())) {
                            GatewayBinder.postScanned(controller, scanDevice);
                        } else if ("1005".equals(failList.get(0).getError_code())) {
                            // "1005" and the remaining codes take the same path: the first failure
                            // is converted by GatewayBinder.toBindError.
                            controller.notifyError(scanDevice, GatewayBinder.toBindError(controller, failList.get(0)));
                        } else {
                            controller.notifyError(scanDevice, GatewayBinder.toBindError(controller, failList.get(0)));
                        }

                    } else {
                        // 绑定失败
                        controller.notifyError(scanDevice, controller.errorFromCode(""));
                    }
                }

            } else {

                // A non-success reply is read for an error object whose errorCode and errorInfo
                // are passed on unchanged as a GatewayBindError.
                JSONObject responseObj = new JSONObject(response);
                JSONObject error = responseObj.optJSONObject("error");

                String errorCode = error.optString("errorCode");
                String errorInfo = error.optString("errorInfo");

                controller.notifyError(scanDevice, new GatewayBindError(errorCode, errorInfo));
            }
        } catch (JSONException e) {
            // Malformed JSON anywhere above ends in a bind error with an empty code.
            e.printStackTrace();
            controller.notifyError(scanDevice, controller.errorFromCode(""));
        }
    }
}
