/*
 * Starts rule-based network configuration. The Wi-Fi and product settings are packed into JSON and
 * encoded by RuleEncoder. The resulting bytes go to a ConfigTask run on a PollingThread while the
 * device scan runs. stop marks that task cancelled, interrupts its thread and ends the scan.
 */
package app.smartconfig.task;

import android.text.TextUtils;

import app.device.PollingThread;
import app.wificonfig.codec.RuleEncoder;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfigTask extends BaseConfigTask {
    public AsyncTask<Void, Void, Void> task;

    @Override
    public void start() {
        super.start();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssid", this.configParam.getWifiSSID());
            jsonObject.put("pass", this.configParam.getWifiPwd());
            jsonObject.put("pro_uuid", this.configParam.getProductUuid());
            jsonObject.put("config_type", this.configParam.getConfigType());
            if (!TextUtils.isEmpty(this.configParam.getDeviceMac())) {
                jsonObject.put("mac_id", this.configParam.getDeviceMac());
            }
            // The JSON is serialized and parsed again, so the encoder gets the values read back
            // with optString, which yields an empty string for any missing key.
            String config = jsonObject.toString();
            byte[] bytes = null;
            try {
                JSONObject parsedConfig = new JSONObject(config);
                String productUuid = parsedConfig.optString("pro_uuid");
                String ssid = parsedConfig.optString("ssid");
                String password = parsedConfig.optString("pass");
                parsedConfig.optString("bssid");
                // Any exception from the encoder leaves bytes null, which takes the failure branch
                // below instead of escaping start.
                bytes = RuleEncoder.encodePayload(parsedConfig.optString("config_type"), ssid, password, config);
            } catch (Exception unused) {
            }

            if (bytes != null) {
                ConfigTask configTask = new ConfigTask(this, bytes);
                this.task = configTask;
                configTask.thread = new PollingThread(configTask, new Void[0]);
                configTask.thread.start();
            } else {
                // Reports failure as a JSON string with status and errorCode both 101; the two
                // integers are formatted with the default locale.
                postConfigFailed(String.format(Locale.getDefault(), "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}", Integer.valueOf(101), Integer.valueOf(101), "JDLinkConfig rule is empty"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including after an encoding error or a JSONException, so the device
        // scan always starts.
        startScan();
    }

    @Override
    public void stop() {
        super.stop();
        AsyncTask<Void, Void, Void> asyncTask = this.task;
        if (asyncTask != null) {
            ConfigTask configTask = (ConfigTask) asyncTask;
            // Setting cancelled makes SmartConfigThread leave its send loop at its next check.
            configTask.cancelled = true;
            if (configTask.thread != null) {
                configTask.thread.interrupt();
            }
        }
        stopScan();
    }
}
