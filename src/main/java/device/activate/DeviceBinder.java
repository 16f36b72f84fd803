/*
 * Binds scanned Wi-Fi devices to the cloud. bindDevices splits the devices into two groups. Those
 * without a usable feed id go through activateBindDevice. It posts an activation request and, on
 * status "0", passes the result to writeActivateData, which sends the device a command from a
 * WriteDeviceTask thread. The rest get one bind-status query, handled by BindStatusCallback, which
 * may send devices back into activation. The callback, handler, activatingMacs and retryCount are
 * shared by all these steps, and every outcome reaches the callback through a notifier posted to
 * the handler.
 */
package device.activate;

import net.rentarex.ApiUrls;
import app.util.HashUtil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.ActivateData;
import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.activate.ActiveResult;
import com.jd.smartcloudmobilesdk.activate.AuthModel;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.ServersInfo;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBinder {
    /**
     * MACs with an activation in progress. A MAC is added when the request starts and removed on
     * the failure branches or when the write task ends; meanwhile, repeat activateBindDevice calls
     * for that MAC are ignored.
     */
    public Vector<String> activatingMacs = new Vector<String>();
    /**
     * Set by bindDevices and read by each notifier when it runs, so a later bindDevices call
     * redirects reports still pending from an earlier one.
     */
    public BindCallback callback;
    /**
     * Write attempts made by the running WriteDeviceTask; reset to 0 after its loop.
     */
    public int retryCount;
    /**
     * Bound to the main looper, so every callback method runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the activation payload from the activate and auth sections, setting only the fields
     * present. It then starts a WriteDeviceTask on a new thread to send the payload to the device.
     * Does nothing if either argument is null.
     */
    public static void writeActivateData(DeviceBinder bind, final WiFiScanDevice device, final ActiveBindResult activeResult) {
        if (device == null || activeResult == null) {
            return;
        }
        ActivateData activateData = new ActivateData();
        activateData.setLancon(1);
        String mac = device.getMac();
        activateData.setMac(mac);
        ActiveResult active = activeResult.getActivate();
        if (active != null) {
            activateData.setFeedid(active.getFeed_id());
            activateData.setAccesskey(active.getAccess_key());
            // The local key is derived from the access key with HashUtil.hashHex.
            activateData.setLocalkey(HashUtil.hashHex(active.getAccess_key()));
            activateData.setServer(active.getServer_ip());
            activateData.setTcpaes(active.getAes_server_ip());
            if (active.getJoylink_server() != null) {
                activateData.setJoylink_server(active.getJoylink_server());
            }
            ServersInfo serversInfo = active.getServers_info();
            // Each server address is set only when both servers_info and that address are present.
            if (serversInfo != null&&serversInfo.getJavs_server() != null) {
                activateData.setJavs_server(serversInfo.getJavs_server());
            }
            if (serversInfo != null&&serversInfo.getOpengw_server() != null) {
                activateData.setOpengw_server(serversInfo.getOpengw_server());
            }
            if (serversInfo != null&&serversInfo.getRouter_server() != null) {
                activateData.setRouter_server(serversInfo.getRouter_server());
            }
        }
        AuthModel auth = activeResult.getAuth();
        if (auth != null) {
            activateData.setExpire_in(auth.getExpire_in());
            if (!TextUtils.isEmpty(auth.getAccess_token())) {
                activateData.setAccess_token(activeResult.getAuth().getAccess_token());
            }
            if (!TextUtils.isEmpty(auth.getRefresh_token())) {
                activateData.setRefresh_token(auth.getRefresh_token());
            }
            if (!TextUtils.isEmpty(auth.getToken_type())) {
                activateData.setToken_type(auth.getToken_type());
            }
        }
        JSONObject data = null;
        try {
            // The object is serialized with Gson and parsed back so c_idt can be added as a nested
            // object. If this fails, data stays null and appears as null in the command.
            data = new JSONObject(new Gson().toJson(activateData));
            if (active != null && active.getC_idt() != null) {
                data.put("c_idt", active.getC_idt().toJSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The device part is inserted exactly as getOriginal returns it; the data part uses
        // JSONObject.toString.
        String command = String.format("{\"cmd\":3,\"device\":%s,\"data\":%s}", device.getOriginal(), data);
        new Thread(new WriteDeviceTask(bind,command,activeResult,device)).start();
    }

    /**
     * Asks the server to drop the binding and authorization for a feed id. The reply goes only to
     * RemoveBindCallback, which reports nothing back.
     */
    public static void removeBindAndAuth(DeviceBinder bindbind, String feedId, String isIotAlpha) {
        final JSONObject json = new JSONObject();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("version", "2.0");
            jsonObj.put("device_name", "");
            jsonObj.put("feed_id", feedId);
            jsonObj.put("is_iot_alpha", isIotAlpha);
            json.put("json", jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String  log = "设备绑定请求数据：" + json.toString();
       
        NetManager.post(ApiUrls.URL_REMOVE_BIND_AND_AUTH, json.toString(), new RemoveBindCallback(bindbind));
    }

    /**
     * Posts an activation request for one device unless its MAC is already in activatingMacs. A
     * reply with status "0" continues in writeActivateData; any other reply, or a failure, clears
     * the MAC and is reported through the handler.
     */
    public final void activateBindDevice(final WiFiScanDevice device) {
        if (device == null) {
            return;
        }
        String log = "activateBindDevice device =  " + device.toString();
        if (activatingMacs.contains(device.getMac())) {
            return;
        }

        if (TextUtils.isEmpty(device.getFeedid())) {
            // An empty feed id becomes "0" so the numeric parse below succeeds. A non-numeric feed
            // id throws there; the exception is printed and the request is posted without its json
            // entry.
            device.setFeedid("0");
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("version", "2.0");

            String sdkVersion = device.getJoySdkVersion();
            jsonObj.put("sdk_version", sdkVersion);

            String product_uuid = device.getProductuuid();
            jsonObj.put("product_uuid", product_uuid);

            String mac = device.getMac();

            // Strip ASCII and full-width punctuation from the MAC to form the device id
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = p.matcher(mac);
            String device_id =  m.replaceAll("").trim();
            jsonObj.put("device_id", device_id);

            jsonObj.put("feed_id", Long.parseLong("" + device.getFeedid()));

            if (!TextUtils.isEmpty(device.getDevSn())) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sn", device.getDevSn());
                } catch (JSONException e) {
                }
                // The serial number is sent as a string of JSON, for example "{\"sn\":\"ABC\"}",
                // not as a nested object.
                jsonObj.put("device_add_info", jsonObject.toString());
            }
            jsonObj.put("is_iot_alpha",device.isIotAlpha());

            if (device.getD_idt() != null) {
                jsonObj.put("d_idt", device.getD_idt().toJSONObject());
            }

            json.put("json", jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetManager.post(ApiUrls.URL_ACTIVATE_DEVICE, json.toString(), new ResponseCallback() {
            @Override
            public void onStart() {

                super.onStart();

                // The MAC is recorded only once the request starts. The failure branches below
                // remove it, and on success the write task does.
                activatingMacs.add(device.getMac());
            }

            @Override
            public void onFailure(String response) {
                String log = "activateDevice onFailure response =  " + response;
                activatingMacs.remove(device.getMac());

                if (handler != null && callback != null) {
                    handler.post(new FailureNotifier(DeviceBinder.this, device, response));
                }
            }

            @Override
            public void onSuccess(String response) {
                String log = "activateDevice onSuccess response =  " + response;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Only status "0" counts as activated. The result field is then parsed into an
                    // ActiveBindResult for writeActivateData.
                    if ("0".equals(status)) {
                        String result = jsonObject.getString("result");
                        ActiveBindResult activeBindResult = new Gson().fromJson(result, ActiveBindResult.class);
                        String log2 = " activeBindResult = " + activeBindResult.toString();
                        writeActivateData(DeviceBinder.this, device, activeBindResult);

                    } else {
                        activatingMacs.remove(device.getMac());
                        if (handler != null && callback != null) {
                            // A refusal from the server goes to onError, while a transport failure
                            // goes to onFailure.
                            handler.post(new ErrorNotifier(DeviceBinder.this, device, response));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply releases the MAC but sends no callback.
                    activatingMacs.remove(device.getMac());
                }
            }
        });

    }

    /**
     * Stores the callback, then splits a copy of the list so activation and the status query run
     * independently. A null or empty list returns before the callback is stored.
     */
    public void bindDevices(boolean clearFeedId, List<WiFiScanDevice> devices, BindCallback callback) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        this.callback = callback;
        ArrayList<WiFiScanDevice> activateDevices = new ArrayList<WiFiScanDevice>();
        ArrayList<WiFiScanDevice> bindDevices = new ArrayList<WiFiScanDevice>();
        List<WiFiScanDevice> wiFiScanDevices = new ArrayList<WiFiScanDevice>(devices);
        // Devices without a feed id are activated; the others only get their bind status queried
        for (WiFiScanDevice device : wiFiScanDevices) {
            if(clearFeedId){
                // clearFeedId forces every device into activation by blanking its feed id. This
                // changes the caller's device objects, because only the list is copied.
                device.setFeedid("");
            }

            // Example: feed ids "", "0" and "123" send the first two devices to activation and the
            // third to the status query.
            if (TextUtils.isEmpty(device.getFeedid()) || "0".equals(device.getFeedid())) {
                activateDevices.add(device);
            } else {
                bindDevices.add(device);
            }
        }

        if (!activateDevices.isEmpty()) {
            for (WiFiScanDevice device : activateDevices) {
                activateBindDevice(device);
            }
        }

        if (!bindDevices.isEmpty()) {
            List<WiFiScanDevice> feedIdDevices = bindDevices;

            if (feedIdDevices != null && !feedIdDevices.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                String prodeuctUUID = "";
                // All feed ids go into one request, and the first non-empty product uuid among
                // them is sent for the whole batch.
                for (WiFiScanDevice scanDevice : feedIdDevices) {
                    jsonArray.put(scanDevice.getFeedid());
                    if (TextUtils.isEmpty(prodeuctUUID)) {
                        prodeuctUUID = scanDevice.getProductuuid();
                    }
                }

                HashMap<String, Object> body = new HashMap<String, Object>();
                body.put("feed_id", jsonArray);
                body.put("product_uuid", prodeuctUUID);

                // BindStatusCallback receives the same list, so it can match each reply entry back
                // to its device by feed id.
                NetManager.post(ApiUrls.BIND_STATUS, body, new BindStatusCallback(this, feedIdDevices));
            }
        }
    }
}
