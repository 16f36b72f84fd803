/*
 * Handles the batch activation reply for scanned sub-devices and reports, on the controller's
 * main-thread handler, which of them belong to the gateway. A status of "0" selects devices
 * through the success list and posts a ScanResultNotifier; any other status posts the error
 * object's code and text through an ActiveErrorNotifier.
 */
package app.gateway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScanBatchActiveCallback extends ResponseCallback {
    public final GatewayDevice gatewayDevice;
    public final List scanDevices;
    public final ScanController controller;

    public ScanBatchActiveCallback(ScanController controller, List scanDevices, GatewayDevice gatewayDevice) {
        this.controller = controller;
        this.scanDevices = scanDevices;
        this.gatewayDevice = gatewayDevice;
    }

    @Override
    public void onSuccess(final String response) {
        String logTag = controller.logTag;
        String logMessage = "getBatchActive onSuccess response = " + response;

        try {
            JSONObject jsonRoot = new JSONObject(response);
            // Only status "0" counts as success; any other value falls through to the error branch
            // below.
            if ("0".equals(jsonRoot.optString("status"))) {
                JSONObject jsonResult = jsonRoot.optJSONObject("result");
                String jsonSucceedList = jsonResult.optString("success_list");
                Type type = (new TypeToken<List<ActiveSucceed>>() {
                }).getType();
                List<ActiveSucceed> succeedList = (List) (new Gson()).fromJson(jsonSucceedList, type);
                List<GatewayScanDevice> successDevices = new ArrayList();

                for (GatewayScanDevice device : (List<GatewayScanDevice>) scanDevices) {
                    // A device is kept when its parent mac equals the gateway's mac and either it
                    // has no feed id yet or a success entry carries its feed id. With gateway mac
                    // G: empty feed id and parent G is kept; feed f1 and parent G is kept only if
                    // f1 is listed; parent H never is.
                    if (TextUtils.isEmpty(device.getFeedid()) && device.getParentmac().equals(gatewayDevice.getScanDevice().getMac())) {
                        successDevices.add(device);
                    } else if (succeedList != null && !succeedList.isEmpty()) {
                        for (ActiveSucceed succeed : succeedList) {
                            // The device is added once per matching entry, so a feed id listed
                            // twice adds it twice.
                            if (!TextUtils.isEmpty(succeed.getFeed_id()) && succeed.getFeed_id().equals(device.getFeedid()) && device.getParentmac().equals(gatewayDevice.getScanDevice().getMac())) {
                                successDevices.add(device);
                            }
                        }
                    }
                }

                // Nothing is posted when no device matched or no scan callback is set.
                if (!successDevices.isEmpty() && controller.handler != null && controller.scanCallback != null) {
                    controller.handler.post(new ScanResultNotifier(controller, successDevices));
                }

                return;
            }

            String errorJsonString = jsonRoot.optString("error");
            // optString returns the text "null" for a JSON null, hence the extra check before
            // parsing.
            if (!TextUtils.isEmpty(errorJsonString) && !errorJsonString.equals("null")) {
                JSONObject jsonError = new JSONObject(errorJsonString);
                int errorCode = jsonError.optInt("errorCode");
                String errorInfo = jsonError.optString("errorInfo");
                if (controller.handler != null && controller.scanCallback != null) {
                    controller.handler.post(new ActiveErrorNotifier(controller, errorCode, errorInfo));
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing result object or a device without parent mac ends here and
            // is only printed, with no callback.
            e.printStackTrace();
        }

    }

    /**
     * A failed request produces no callback to the scan listener.
     */
    @Override
    public void onFailure(String response) {
        String logTag = controller.logTag;
        String logMessage = "getBatchActive onFailure response = " + response;
    }
}
