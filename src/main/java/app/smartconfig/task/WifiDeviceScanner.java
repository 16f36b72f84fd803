/*
 * Builds a device scan command, runs it through JDSmartConfig.cmdExec and turns the JSON reply
 * into WiFiScanDevice objects for a WiFiScanCallback. buildScanCommand produces the request with
 * the caller's app_rand. fetchDevices parses the reply and tags each device with the rand passed
 * in, a copy of its JSON and iotAlpha, narrowing the list to productUuid when one is set.
 * notifyScanResult then hands a non-empty list to the callback on the main thread.
 */
package app.smartconfig.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HashUtil;

public class WifiDeviceScanner {
    public String sessionId;
    public String iotAlpha;
    public boolean running;
    public String productUuid;
    public Timer scanTimer;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returns null when code is not "0", when the device list is empty, or on any parse error; a
     * productUuid filter that matches nothing returns an empty list instead.
     */
    public final List<WiFiScanDevice> fetchDevices(String json, String rand) {
        try {
            String exec = JDSmartConfig.getInstance().cmdExec(json);
            JLog.i("\nexec = " + json + "\nresult = " + exec);
            JSONObject object = new JSONObject(exec);
            String code = object.optString("code");

            if (!"0".equals(code)) {
                return null;
            }
            String deviceStr = object.getString("device");
            List<WiFiScanDevice> list = new Gson().fromJson(deviceStr, new TypeToken<ArrayList<WiFiScanDevice>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                // The same text is parsed again as a JSONArray, so index i in both refers to the
                // same device.
                JSONArray jsonArray = new JSONArray(deviceStr);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Blanks psk and sets devcategory 0 only in the per-device JSON copy passed to
                    // setOriginal; the Gson objects keep their parsed values.
                    jsonObject.put("psk", "");
                    jsonObject.put("devcategory", 0);
                    list.get(i).setOriginal(jsonObject.toString());
                    DeviceIdt d_idt = list.get(i).getD_idt();
                    if (d_idt != null) {
                        d_idt.setApp_rand(rand);
                    }
                    list.get(i).setIotAlpha(iotAlpha);
                }
                if(!TextUtils.isEmpty(productUuid)){
                    ArrayList<WiFiScanDevice> filter = new ArrayList<>();
                    for (WiFiScanDevice device : list ) {
                        // contains relies on WiFiScanDevice.equals, so devices that are equal
                        // under it appear only once.
                        if(productUuid.equals(device.getProductuuid()) && !filter.contains(device)){
                            filter.add(device);
                        }
                    }
                    return filter;
                }
            } else {
                return null;
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public final void setSessionId(String sessionId) {
        // Null or empty input gets a generated id: current millis plus a random 0..9998, hashed to
        // hex and cut to 32 characters.
        if (TextUtils.isEmpty(sessionId)) {
            String time = System.currentTimeMillis() + "";
            String rn = new Random().nextInt(9999) + "";
            sessionId = HashUtil.hashHex(time + rn).substring(0, 32);
        }
        this.sessionId = sessionId;
    }
    public final void notifyScanResult(List<WiFiScanDevice> list, WiFiScanCallback callback) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mainHandler != null && callback != null) {
            // Runs onScanResult on the main looper; a null or empty list produces no callback.
            mainHandler.post(() -> callback.onScanResult(list));
        }
    }
    public final String buildScanCommand(String productuuid, String rand) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_rand", rand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("cmd", 2);
        map.put("productuuid", productuuid);
        map.put("idt", jsonObject);
        // Produces {"cmd":2,"productuuid":...,"idt":{"app_rand":rand}}; key order follows HashMap
        // iteration and is not fixed.
        JSONObject object = new JSONObject(map);
        return object.toString();
    }
}
