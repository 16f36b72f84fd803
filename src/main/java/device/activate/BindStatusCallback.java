/*
 * Handles the server's reply to a bind-status query for devices that already have a feed id. On a
 * successful reply, each device is matched by feed id to an entry in the result array. An unbound
 * or missing status sends the device back to DeviceBinder.activateBindDevice, any other status is
 * reported as a bind success, and a device with no matching entry is reported as a failure.
 * Reports are posted to the binder's main-thread handler, and only when the binder has both a
 * handler and a callback.
 */
package device.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindStatusCallback extends ResponseCallback {
    public final DeviceBinder binder;
    /**
     * The devices whose feed ids were sent in the query; each element is cast to WiFiScanDevice
     * when read.
     */
    public final List devices;

    public BindStatusCallback(DeviceBinder binder, List devices) {
        this.binder = binder;
        this.devices = devices;
    }

    @Override
    public void onFailure(String response) {
        String log = "getBindStatus onFailure response = " + response;
        // Each queried device gets its own failure report carrying the raw response, so one failed
        // query gives one onFailure per device.
        for (Object device : devices) {
            WiFiScanDevice scanDevice = (WiFiScanDevice) device;
            if (binder.handler != null && binder.callback != null) {
                binder.handler.post(new FailureNotifier(binder, scanDevice, response));
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        String log = "getBindStatus onSuccess response = " + response;
        if (CommonUtil.isSuccess(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing result array is treated as having no entries.
                JSONArray result = jsonObject.optJSONArray("result");
                for (int i = 0; i < devices.size(); i++) {
                    WiFiScanDevice device = (WiFiScanDevice) devices.get(i);
                    JSONObject deviceStatus = null;
                    for (int j = 0; result != null && j < result.length(); j++) {
                        JSONObject statusJson = result.optJSONObject(j);
                        // Matches on feed id; a device with no matching entry is reported as a
                        // failure.
                        if (device.getFeedid().equals(statusJson.optString("feed_id"))) {
                            deviceStatus = statusJson;
                            break;
                        }
                    }

                    if (deviceStatus != null) {
                        BindResult bindResult = new BindResult();
                        // A missing bind_status becomes -1, so it falls into the re-activation
                        // branch below along with 0.
                        bindResult.setBindStatus(deviceStatus.optInt("bind_status", -1));
                        String feedId = deviceStatus.optString("feed_id");

                        if (!TextUtils.isEmpty(feedId)) {
                            bindResult.setFeedId(feedId);
                        }
                        String deviceName = deviceStatus.optString("device_name");
                        if (!TextUtils.isEmpty(deviceName)) {
                            bindResult.setDeviceName(deviceName);
                        }
                        // The MAC is taken from the scanned device; the status entry is never read
                        // for it.
                        bindResult.setDeviceMac(device.getMac());

                        // Unbound or unknown status: activate the device again
                        int bindStatus = bindResult.getBindStatus();
                        if (bindStatus == 0 || bindStatus == -1) {
                            // Example: the entry {"feed_id":"123"} gives status -1 and lands here,
                            // while {"feed_id":"123","bind_status":1} goes to the success branch
                            // with status 1.
                            binder.activateBindDevice(device);
                        } else {
                            if (binder.handler != null && binder.callback != null) {
                                binder.handler.post(new BindSuccessNotifier(binder, device, bindResult));
                            }
                        }
                    } else if (binder.handler != null && binder.callback != null) {
                        binder.handler.post(new FailureNotifier(binder, device, response));
                    }
                }

            } catch (Exception e) {
                // A parse or lookup exception is only printed, so devices not yet reached in the
                // loop get no callback.
                e.printStackTrace();
            }
        } else {
            // A reply that CommonUtil.isSuccess rejects is handled exactly like a transport
            // failure.
            onFailure(response);
        }
    }
}
