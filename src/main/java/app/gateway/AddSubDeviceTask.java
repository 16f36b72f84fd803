/*
 * Runs a gateway sub-device add command through the SDK's cmdExec in the background, then turns
 * its JSON reply into the next binding step on the UI thread. A code of "0" sends the scanned
 * device, as the only item of a list, to the gateway batch request with a BatchActiveCallback. Any
 * other code, an empty or null result, or unparsable JSON reports a bind error to the
 * GatewayBinder.
 */
package app.gateway;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加子设备到网关
 */
public class AddSubDeviceTask extends AsyncTask<String, Void, String> {

    public final GatewayBinder controller;

    public final GatewayScanDevice scanDevice;

    public final GatewayDevice gatewayDevice;

    public AddSubDeviceTask(GatewayBinder controller, GatewayScanDevice scanDevice, GatewayDevice gatewayDevice) {
        super();
        this.controller = controller;
        this.scanDevice = scanDevice;
        this.gatewayDevice = gatewayDevice;
    }

    @Override
    public String doInBackground(String... params) {
        String addSubDevice = null;
        try {
            String exeString = params[0];
            String addSubDeviceLog = "addSubDevice exeString = " + exeString;
            addSubDevice = JDSmartConfig.getInstance().cmdExec(exeString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return addSubDevice;
    }

    @Override
    public void onPostExecute(String result) {

        if (TextUtils.isEmpty(result)) {
            // An empty code is mapped by the binder into the generic bind error.
            controller.notifyError(scanDevice, controller.errorFromCode(""));
            return;
        }

        try {
            String addSubDeviceLog = "addSubDevice result = " + result;
            JSONObject res = new JSONObject(result);
            String code = res.optString("code");
            if ("0".equals(code)) {
                // With code "0" but a null gateway or scan device, nothing is sent and no error is
                // reported.
                if (gatewayDevice != null && scanDevice != null) {
                    ArrayList<GatewayScanDevice> devices = new ArrayList<>();
                    devices.add(scanDevice);
                    controller.sendDevicesBatch(gatewayDevice, devices, new BatchActiveCallback(controller, scanDevice, gatewayDevice));
                }
            } else
                controller.notifyError(scanDevice, controller.errorFromCode(code));

        } catch (JSONException e) {
            // A result that is not JSON is reported as a bind error with an empty code.
            e.printStackTrace();
            controller.notifyError(scanDevice, controller.errorFromCode(""));
        }
    }
}
