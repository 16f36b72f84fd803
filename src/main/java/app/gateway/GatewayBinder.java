/*
 * Builds JSON commands and HTTP parameters for adding a sub-device to a gateway, and reports
 * errors through callback on the main thread. sendDeviceInfo hands an add command (cmd 6) to an
 * AddSubDeviceTask, sendActivate hands an activation command (cmd 3) to an ExecActiveTask, and
 * sendDevicesBatch and bindSubDevices post parameter maps through NetManager. Errors are built by
 * errorFromCode or toBindError and delivered by notifyError, which posts to handler; callback must
 * be set before these run or the notifications are skipped.
 */
package app.gateway;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.web.ConfigPackets;
import android.util.Base64;
import app.util.HashUtil;
import net.rentarex.ApiUrls;

public class GatewayBinder {
    /**
     * Set by BindController.startBind before sendDeviceInfo; notifyError and postScanned skip
     * notifying while it is null.
     */
    public GatewayBindCallback callback;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * calls in.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    public GatewayBinder() {

    }


    /**
     * Posts onError instead of calling it, so the callback always runs on the main thread; nothing
     * is queued without a handler and callback.
     */
    public final void notifyError(final GatewayScanDevice device, final GatewayBindError error){
        if (handler != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(device, error);
                }
            });
        }
    }

    /**
     * 在主线程触发成功回调
     */
    public static void postScanned(GatewayBinder self, final GatewayScanDevice device) {
        // Skipped when handler or callback is null, so no SuccessNotifier is queued for a missing
        // listener.
        if (self.handler != null && self.callback != null) {
            self.handler.post(new SuccessNotifier(self, device));
        }
    }

    /**
     * Sends one request pairing the gateway (main_device) with every scanned sub-device (devices);
     * the reply goes to the callback parameter, not the callback field. Null or empty input
     * returns without sending or notifying.
     */
    public void sendDevicesBatch(GatewayDevice device, List<GatewayScanDevice> scanDevices, ResponseCallback callback) {
        if (device == null || scanDevices == null || scanDevices.isEmpty()) return;
        try {
            //构造主设备模型
            JSONObject mainJson = new JSONObject();
            mainJson.put("product_uuid", device.getProduct_uuid());
            mainJson.put("feed_id", device.getFeed_id());
            // getScanDevice must be non-null here; otherwise the NullPointerException is caught
            // below and nothing is sent.
            if (device.getScanDevice().getD_idt() != null) {
                mainJson.put("d_idt", device.getScanDevice().getD_idt().toJSONObject());
            }
            //子设备模型
            JSONArray subJsonArray = new JSONArray();
            for (GatewayScanDevice scanDevice : scanDevices) {
                JSONObject subJson = new JSONObject();
                //子设备产品id
                subJson.put("product_uuid", scanDevice.getProductuuid());
                //子产品mac地址 & 特殊字符过滤
                String deviceId = scanDevice.getMac();
                // Removes ASCII and full-width punctuation, so a MAC such as AA:BB:CC becomes
                // AABBCC; hyphens and spaces are not in the class, though trim drops outer spaces.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(deviceId);
                deviceId = m.replaceAll("").trim();
                subJson.put("device_id", deviceId);
                //feed_id 与附加信息传默认值
                subJson.put("feed_id", 0);
                subJson.put("device_add_info", "");
                //dev_auth_value 可能为空, 为空时不传
                if (!TextUtils.isEmpty(scanDevice.getDevAuthValue())) {
                    subJson.put("dev_auth_value", scanDevice.getDevAuthValue());
                }
                subJsonArray.put(subJson);
            }
            //组装所有参数
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("main_device", mainJson);
            params.put("devices", subJsonArray);
            //网络请求 NetManager
            NetManager.post(ApiUrls.SEND_DEVICES_BATCH, params, callback);
        } catch (Exception e) {
            // Any failure while building is only printed; the request is not sent and the callback
            // is not told.
            e.printStackTrace();
        }
    }

    /**
     * Builds cmd 6: device describes the gateway from its own scan device, data names the
     * sub-device by mac, product uuid and the protocol set on the gateway's sub-device, and
     * localkey comes from localKeyFor. The string goes to an AddSubDeviceTask together with this
     * binder, the scan device and the gateway.
     */
    public void sendDeviceInfo(GatewayDevice gatewayDevice, GatewayScanDevice scanDevice) {
        if (gatewayDevice == null || scanDevice == null) {
            // Missing input is reported as the generic 202 error instead of being thrown.
            notifyError(scanDevice, errorFromCode(""));
            return;
        }
        try {
            GatewayScanDevice gatewayScanDevice = gatewayDevice.getScanDevice();
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("version", gatewayScanDevice.getVersion());
            deviceJson.put("mac", gatewayScanDevice.getMac());
            deviceJson.put("ip", gatewayScanDevice.getIp());
            deviceJson.put("port", gatewayScanDevice.getPort());
            deviceJson.put("productuuid", gatewayScanDevice.getProductuuid());
            deviceJson.put("lancon", gatewayScanDevice.getLancon());
            deviceJson.put("trantype", gatewayScanDevice.getTrantype());
            deviceJson.put("feedid", gatewayScanDevice.getFeedid());
            deviceJson.put("devkey", gatewayScanDevice.getDevkey());
            JSONObject dbgJson = new JSONObject();
            deviceJson.put("dbg", dbgJson);
            deviceJson.put("opt", new JSONObject());
            deviceJson.put("devtype", gatewayScanDevice.getDevtype());
            deviceJson.put("protocol", gatewayScanDevice.getProtocol());
            deviceJson.put("parentmac", gatewayScanDevice.getParentmac());
            deviceJson.put("state", gatewayScanDevice.getState());


            JSONObject dataJson = new JSONObject();
            dataJson.put("mac", scanDevice.getMac());
            int protocol = gatewayDevice.getSubDevice().getProtocol();
            dataJson.put("protocol", protocol);
            dataJson.put("productuuid", scanDevice.getProductuuid());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", 6);
            // localKeyFor returns "" when the stored value cannot be read, so the command is still
            // built and sent.
            jsonObject.put("localkey", localKeyFor(gatewayDevice.getFeed_id()));
            jsonObject.put("device", deviceJson);
            jsonObject.put("data", dataJson);

            AddSubDeviceTask addSubDeviceTask = new AddSubDeviceTask(this, scanDevice, gatewayDevice);
            // org.json escapes each / as \/ when serialising; this undoes it, so a value like a/b
            // reaches the task as a/b rather than a\/b.
            String executeString = jsonObject.toString().replaceAll("\\\\/", "/");
            addSubDeviceTask.execute(executeString);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building, such as a gateway without a scan device, becomes the
            // generic 202 error.
            notifyError(scanDevice, errorFromCode(""));
        }
    }

    /**
     * Builds cmd 3 from the scanned sub-device and the first ActiveSucceed only; further entries
     * are ignored. Missing or empty input returns with no error callback.
     */
    public static void sendActivate(GatewayBinder self, GatewayDevice gatewayDevice, GatewayScanDevice scanDevice, List<ActiveSucceed> succeedList) {
        if (gatewayDevice == null || scanDevice == null || succeedList == null || succeedList.isEmpty())
            return;
        try {
            JSONObject deviceJson = new JSONObject();//device model
            deviceJson.put("version", scanDevice.getVersion());
            deviceJson.put("mac", scanDevice.getMac());
            deviceJson.put("ip", scanDevice.getIp());
            deviceJson.put("port", scanDevice.getPort());
            deviceJson.put("productuuid", scanDevice.getProductuuid());
            deviceJson.put("lancon", scanDevice.getLancon());
            deviceJson.put("trantype", scanDevice.getTrantype());
            deviceJson.put("feedid", succeedList.get(0).getFeed_id());
            deviceJson.put("devkey", scanDevice.getDevkey());
            JSONObject dbgJson = new JSONObject();
            deviceJson.put("dbg", dbgJson);
            deviceJson.put("opt", new JSONObject());
            // devtype 2 and state 1 are fixed here rather than copied from the scan device, unlike
            // the gateway JSON in sendDeviceInfo.
            deviceJson.put("devtype", 2);
            int protocol = gatewayDevice.getSubDevice().getProtocol();
            deviceJson.put("protocol", protocol);
            deviceJson.put("parentmac", scanDevice.getParentmac());
            deviceJson.put("state", 1);
            deviceJson.put("psk", "");
            deviceJson.put("devcategory", 0);


            JSONObject dataJson = new JSONObject(); //data model
            dataJson.put("feedid", succeedList.get(0).getFeed_id());
            dataJson.put("accesskey", succeedList.get(0).getAccess_key());
            // The local key here is the hash of the access key itself, whereas sendDeviceInfo
            // derives it from a stored value through localKeyFor.
            String localKey = HashUtil.hashHex(succeedList.get(0).getAccess_key());
            dataJson.put("localkey", localKey);
            dataJson.put("server", succeedList.get(0).getServer_ip());
            dataJson.put("joylink_server", succeedList.get(0).getJoylink_server());
            dataJson.put("tcpaes", succeedList.get(0).getAes_server_ip());
            dataJson.put("lancon", scanDevice.getLancon());
            dataJson.put("trantype", scanDevice.getTrantype());
            dataJson.put("mac", scanDevice.getMac());
            dataJson.put("productuuid", scanDevice.getProductuuid());
            dataJson.put("opt", new JSONObject());
            dataJson.put("cloudAuthValue", succeedList.get(0).getCloud_auth_value());

            JSONObject jsonObject = new JSONObject();//请求json
            jsonObject.put("cmd", 3);
            jsonObject.put("device", deviceJson);
            jsonObject.put("data", dataJson);
            jsonObject.put("c_idt", succeedList.get(0).getC_idt());

            new ExecActiveTask(self, scanDevice, gatewayDevice, succeedList).execute(jsonObject.toString().replaceAll("\\\\/", "/"));
        } catch (JSONException e) {
            // Only JSONException is handled; other exceptions propagate to the caller and no error
            // is posted for them.
            e.printStackTrace();
            self.notifyError(scanDevice, self.errorFromCode(""));
        }
    }

    /**
     * Reads a preference stored under keys hashed from the feed id plus "access_key",
     * Base64-decodes it and returns the hash of the decoded text. Any failure, such as invalid
     * Base64, is printed and yields an empty string.
     */
    public final String localKeyFor(String feedId) {
        try {
            String backIp = ConfigPackets.getFromPreferences(JDSmartSDK.getInstance().getContext(), HashUtil.hashHex(feedId + "access_key"), HashUtil.hashHex("access_key"), "");
            backIp = new String(Base64.decode(backIp, Base64.DEFAULT));
            return HashUtil.hashHex(backIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a numeric status string to a bind error: 1 to 4 become 101 to 104 with their own
     * messages, anything else becomes 202. For example "3" yields 103 with the maximum-devices
     * message and "9" yields 202. Null or empty gives 202 at once; a non-numeric string throws
     * NumberFormatException.
     */
    public final GatewayBindError errorFromCode(String errorCode) {
        GatewayBindError error;
        if (TextUtils.isEmpty(errorCode)) {
            error = new GatewayBindError("202", "添加失败");
            return error;
        }
        error = new GatewayBindError();
        switch (Integer.parseInt(errorCode)) {
            case 1:
                error.setError_code("101");
                error.setError_info("此设备已添加");
                break;
            case 2:
                error.setError_code("102");
                error.setError_info("网络异常，请稍后重试");
                break;
            case 3:
                error.setError_code("103");
                error.setError_info("您的报警盒子已达到最大添加数，不能再添加新设备");
                break;
            case 4:
                error.setError_code("104");
                error.setError_info("设备无响应，请重试");
                break;
            default:
                error.setError_code("202");
                error.setError_info("添加失败");
                break;
        }
        return error;
    }

    /**
     * A null record gives the generic 202; otherwise code, message, feed id and product name are
     * copied from activeFailed.
     */
    public static GatewayBindError toBindError(GatewayBinder self, ActiveFailed activeFailed) {
        GatewayBindError error;
        if (activeFailed == null) {
            error = new GatewayBindError("202", "添加失败");
        } else {
            error = new GatewayBindError();
            error.setError_code(activeFailed.getError_code());
            error.setError_info(activeFailed.getError_msg());
            error.setFeed_id(activeFailed.getFeed_id());
            error.setProduct_name(activeFailed.getProduct_name());
        }
        return error;
    }

    /**
     * Posts the gateway as main_device and one sub_devices entry per ActiveSucceed; every entry
     * shares the scan device's mac and product uuid but carries its own feed id. An empty list
     * still sends a request with an empty array, and the reply goes to a BatchBindCallback for
     * this scan device.
     */
    public static void bindSubDevices(GatewayBinder self, GatewayDevice device, GatewayScanDevice scanDevice, List<ActiveSucceed> succeedList) {
        BatchBindCallback bindCallback = new BatchBindCallback(self, scanDevice);
        if (device == null || scanDevice == null || succeedList == null) return;
        try {
            //构造主设备model
            JSONObject jsonMainDevice = new JSONObject();
            jsonMainDevice.put("feed_id", device.getFeed_id());
            jsonMainDevice.put("device_id", device.getDevice_id());
            jsonMainDevice.put("device_name", device.getDevice_name());
            jsonMainDevice.put("product_uuid", device.getProduct_uuid());
            //子设备model
            JSONArray jsonSubDevices = new JSONArray();
            for (ActiveSucceed activeSucceed : succeedList) {
                JSONObject jsonSubDevice = new JSONObject();
                jsonSubDevice.put("feed_id", activeSucceed.getFeed_id());
                jsonSubDevice.put("device_id", scanDevice.getMac());
                //自定义名字传空
                jsonSubDevice.put("device_name", "");
                jsonSubDevice.put("product_uuid", scanDevice.getProductuuid());
                jsonSubDevices.put(jsonSubDevice);
            }
            //组装所有参数
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("main_device", jsonMainDevice);
            params.put("sub_devices", jsonSubDevices);

            //网络请求 NetManager
            NetManager.post(ApiUrls.BIND_SUB_DEVICES, params, bindCallback);

        } catch (JSONException e) {
            // JSON errors are only printed; nothing is posted and no callback is notified.
            e.printStackTrace();
        }
    }


}
