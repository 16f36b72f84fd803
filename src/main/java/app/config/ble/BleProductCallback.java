/*
 * Handles the product lookup reply during BLE configuration. Failures, and replies that
 * CommonUtil.isSuccess rejects, go to the config callback's onConfigFailed. On success, the name,
 * token and gateway server from the result object are copied onto the device. If the manager has a
 * session, it is loaded with the product key, secret, callback and fallback Wi-Fi values and asked
 * to connect to the device.
 */
package app.config.ble;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BleProductCallback extends ResponseCallback {

    public final BleConfigManager manager;
    public final BleConfigCallback callback;
    public final BleDevice device;
    public final String puid;
    public final String uuid;

    public BleProductCallback(BleConfigManager manager, BleConfigCallback callback, BleDevice device, String puid, String uuid) {
        this.manager = manager;
        this.callback = callback;
        this.device = device;
        this.puid = puid;
        this.uuid = uuid;
    }

    @Override
    public void onFailure(String response) {
        String message = "getProductByPuid onFailure response = " + response;
        if (callback != null) {
            callback.onConfigFailed(response);
        }
    }

    @Override
    public void onSuccess(String response) {
        String message = "getProductByPuid onSuccess response = " + response;
        if (!CommonUtil.isSuccess(response)) {
            if (callback != null) {
                callback.onConfigFailed(response);
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply that is not JSON is caught below, and nothing is reported to the callback.
            JSONObject resultObject = jsonObject.optJSONObject("result");
            device.setDeviceName(resultObject.optString("name"));
            device.setToken(resultObject.optString("token"));
            device.setUrl(resultObject.optString("devicegw_server"));
            // Without a session, the device is updated but no connection is attempted and no
            // callback fires.
            if (manager.session != null) {
                manager.session.productKey = puid;
                manager.session.deviceSecret = uuid;
                manager.session.configCallback = callback;
                // Wi-Fi values already set are kept; only empty ones take the device token and
                // gateway URL.
                if (TextUtils.isEmpty(manager.session.wifiSsid)) {
                    manager.session.wifiSsid = device.getToken();
                }
                if (TextUtils.isEmpty(manager.session.wifiPassword)) {
                    manager.session.wifiPassword = device.getUrl();
                }
                // State and callback are assigned before connectDevice so the session holds them
                // when the connection begins.
                manager.session.state = 1;
                manager.session.connectDevice(device);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
