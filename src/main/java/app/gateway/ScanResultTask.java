/*
 * Runs one scan command off the main thread, finds the scanned device whose feed id matches the
 * target gateway device, and starts binding it through BindController. If the target still has no
 * scan device at the end, a 201 device-not-found error is reported.
 */
package app.gateway;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultTask extends AsyncTask<String, Integer, String> {
    public final BindController controller;
    public final GatewayDevice device;
    public final Map deviceMap;
    public final String appRand;

    public ScanResultTask(BindController controller, String appRand, GatewayDevice device, Map deviceMap) {
        this.controller = controller;
        this.appRand = appRand;
        this.device = device;
        this.deviceMap = deviceMap;
    }

    /**
     * Runs on a worker thread; any throwable yields null, which onPostExecute ends as device not
     * found.
     */
    @Override
    public String doInBackground(String... executeString) {

        String jsonString = null;
        try {
            String logTag = controller.logTag;
            String logMessage = "startScan executeString = " + executeString[0];
            jsonString = JDSmartConfig.getInstance().cmdExec(executeString[0]);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Runs on the main thread, so startBind and the error notice start from there.
     */
    @Override
    public void onPostExecute(String jsonString) {
        String logTag = controller.logTag;
        String logMessage = "startScan result = " + jsonString;

        try {
            if (jsonString == null) {
                return;
            }
            JSONObject jsonRoot = new JSONObject(jsonString);
            if (!"0".equals(jsonRoot.optString("code"))) {
                return;
            }

            String deviceString = jsonRoot.optString("device");
            // Gson gives typed objects while the parallel JSONArray keeps each element's raw JSON,
            // matched to it by index.
            List<GatewayScanDevice> devices = (new Gson()).fromJson(deviceString, new ScanListTypeToken(this).getType());
            if (devices != null && devices.size() > 0) {
                JSONArray jsonArray = new JSONArray(deviceString);

                for (int i = 0; i < devices.size(); ++i) {
                    devices.get(i).setOriginal(jsonArray.optString(i));
                    DeviceIdt d_idt = devices.get(i).getD_idt();
                    if (d_idt != null) {
                        d_idt.setApp_rand(appRand);
                    }

                    // Each match attaches that scan device and starts a bind, so a feed id
                    // appearing twice in the result binds twice.
                    if (device.getFeed_id().equals(devices.get(i).getFeedid())) {
                        device.setScanDevice(devices.get(i));
                        BindController.startBind(controller, device, deviceMap);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 任何结果下未找到设备都通知一次错误
            if (device.getScanDevice() == null) {
                BindController.notifyBindError(controller, null, new GatewayBindError("201", "未发现设备"));
            }

        }

    }
}
