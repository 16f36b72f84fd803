/*
 * Picks and starts one WiFi configuration task, after fetching the product description that the
 * task needs. The instance startConfig posts the item's product UUID to the product info endpoint.
 * On success, the JSON result becomes a ProductModel, which is wrapped in a WiFiConfigParam along
 * with the item's SSID, password, UUID and MAC. The static startConfig then stops any running
 * task, builds a new one from the type code, sets its parameter and callback, and starts it.
 * Server and network failures go to the callback's onConfigFailed.
 */
package app.smartconfig.task;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.confignet.WiFiConfigItem;
import com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.ProductModel;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import net.rentarex.ApiUrls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : WiFi 配网控制器。
 * </pre>
 */
public class WiFiConfigLauncher {

    /**
     * The task last created by startConfig. It is replaced on each start, possibly by null, and is
     * stopped by stopCurrentConfig.
     */
    public BaseConfigTask config;

    public static void startConfig(WiFiConfigLauncher launcher, String configType, WiFiConfigParam param, WiFiConfigCallback callback) {
        // The previous task is stopped before the field is overwritten, so its queued
        // notifications are cleared and this launcher no longer refers to it.
        launcher.stopCurrentConfig();
        launcher.config = launcher.newConfig(configType);
        // An unknown type leaves config null, so nothing starts and the caller gets no callback.
        if (launcher.config != null) {
            launcher.config.configParam = param;
            if (param != null) {
                param.toString();
            }
            launcher.config.callback = callback;
            launcher.config.start();
        }
    }

    public final void startConfig(String configType, WiFiConfigItem item, WiFiConfigCallback callback){
        fetchProductAndConfig(configType,item,callback);
    }

    /**
     * <pre>
     *     desc   : 根据productUuid获取产品信息后开始配网
     * </pre>
     */
    private void fetchProductAndConfig(String configType,
                                       WiFiConfigItem item,
                                       WiFiConfigCallback callback) {
        // item must not be null; its fields are read here and again inside the response callback.
        String puid =item.productUuid;

        ResponseCallback productcallback = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String message = "getProductByPuid onSuccess response = " + response;
                // A non-success response is handed whole to onConfigFailed.
                if (!CommonUtil.isSuccess(response)){
                    if (callback != null) {
                        callback.onConfigFailed(response);
                    }
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    // optString returns an object value as its JSON text, which Gson then maps
                    // onto ProductModel.
                    ProductModel product  = new Gson().fromJson(result,ProductModel.class);
                    WiFiConfigParam configParam = new WiFiConfigParam(product);
                    configParam.setWifiSSID(item.wifiSSID);
                    configParam.setWifiPwd(item.wifiPwd);
                    configParam.setProductUuid(item.productUuid);
                    configParam.setDeviceMac(item.deviceMac);
                    WiFiConfigLauncher.startConfig(WiFiConfigLauncher.this, configType, configParam, callback);
                } catch (JSONException jsonException) {
                    // A parse failure is only logged; the callback is not told and no task starts.
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                String message = "getProductByPuid onFailure response = " + errorMessage;
                if (callback != null) {
                    callback.onConfigFailed(errorMessage);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("puid", puid);
        // The request carries the product UUID and an empty qr_string.
        params.put("qr_string", "");
        NetManager.post(ApiUrls.PRODUCT_INFO, params, productcallback);
    }

    public final void stopCurrentConfig() {
        if (config != null) {
            config.stop();
        }
    }

    private BaseConfigTask newConfig(String type) {
        // A switch on a String calls type.hashCode, so a null type throws NullPointerException.
        switch (type) {
            case "1903":
                return new RuleConfigTask();
            case "":
                return new SimpleConfigTask();
            case "1113":
                return new UdpConfigTask();
            case "1114":
                return new JDSoftApConfig();
            default:
                // Codes not listed above that start with 11, such as 1120, fall back to
                // SimpleConfigTask; any other code yields null.
                if (type.startsWith("11")){
                    return new SimpleConfigTask();
                }else {
                    return null;
                }
        }
    }
}
