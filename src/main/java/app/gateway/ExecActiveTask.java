/*
 * Executes an activation command through the SDK's cmdExec in the background, then checks the
 * reply on the UI thread before binding. Binding proceeds through GatewayBinder.bindSubDevices
 * only when code is "0" and the reply's mac and productuuid both match the scanned device.
 * Otherwise a bind error is reported, carrying the reply's code when it is not "0".
 */
package app.gateway;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

import org.json.JSONObject;

/**
 * 执行激活命令，成功后开始绑定
 */
public class ExecActiveTask extends AsyncTask<String, Void, String> {

    public final GatewayBinder controller;

    public final GatewayScanDevice scanDevice;

    public final GatewayDevice gatewayDevice;

    public final List deviceList;

    public ExecActiveTask(GatewayBinder controller, GatewayScanDevice scanDevice, GatewayDevice gatewayDevice, List deviceList) {
        super();
        this.controller = controller;
        this.scanDevice = scanDevice;
        this.gatewayDevice = gatewayDevice;
        this.deviceList = deviceList;
    }

    @Override
    public String doInBackground(String... params) {
        // A missing params[0] or any SDK exception is caught, and the result stays null.
        String execActiveDevice = null;
        try {
            String exeString = params[0];
            String execActiveDeviceLog = "execActiveDevice exeString = " + exeString;

            execActiveDevice = JDSmartConfig.getInstance().cmdExec(exeString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return execActiveDevice;
    }

    @Override
    public void onPostExecute(String result) {

        // An empty result is reported to the listener as a failure with an empty code.
        if (!TextUtils.isEmpty(result)) {
            try {
                String execActiveDeviceLog = "execActiveDevice result = " + result;
                JSONObject res = new JSONObject(result);
                String code = res.optString("code");
                if ("0".equals(code)) {

                    // getString throws if mac or productuuid is absent; the catch below only
                    // prints the exception, and no notifyError is sent on that path.
                    String mac = res.getString("mac");
                    String businesstypeuuid = res.getString("productuuid");
                    // Example: a reply with code "0" for a different mac counts as a failed
                    // activation with an empty error code.
                    if (scanDevice.getMac().equals(mac) && scanDevice.getProductuuid().equals(businesstypeuuid)) {
                        GatewayBinder.bindSubDevices(controller, gatewayDevice, scanDevice, deviceList);
                    } else
                        controller.notifyError(scanDevice, controller.errorFromCode(""));
                } else {
                    controller.notifyError(scanDevice, controller.errorFromCode(code));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            controller.notifyError(scanDevice, controller.errorFromCode(""));
        }
    }

}
