/*
 * Sets up device network provisioning and the cloud lookups around it. Static helpers post request
 * maps to NetManager endpoints, and parseQRCode turns scanned text into a key/value map. Instance
 * methods create one BleConfigManager and one WiFiConfigLauncher on first use and reuse them for
 * later calls. BLE provisioning first requests product info, and BleProductCallback carries the
 * manager, device and credentials forward from the response. Stop methods only act on a session or
 * launcher that an earlier start created; otherwise they do nothing.
 */
package com.jd.smartcloudmobilesdk.confignet;

import app.config.ble.BleConfigManager;
import app.config.ble.BleConfigSession;
import app.config.ble.BleProductCallback;
import app.ble.gatt.BleMarker;
import app.smartconfig.task.SecretStrippingCallback;
import app.smartconfig.task.WiFiConfigLauncher;
import net.rentarex.ApiUrls;
import android.util.Base64;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ConfigNetManager {

    /**
     * Created by the first startBleScan or startBleConfig call and kept afterwards; the stop
     * methods reach its session field directly.
     */
    public BleConfigManager bleConfigManager;

    /**
     * One launcher serves all four Wi-Fi start methods and is created by whichever of them runs
     * first.
     */
    public WiFiConfigLauncher wifiConfigManager;

    public ConfigNetManager() {
    }

    /**
     * 获取设备详情
     *
     * @param productUuid 设备product uuid
     * @param responseCallback 网络请求返回
     */
    public static void getProductDesc(String productUuid, ResponseCallback responseCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("puid", productUuid);
        map.put("version", "2.0");
        // Unlike the other requests, the map is passed through NetManager.getStringEntity3 rather
        // than handed to post as is.
        NetManager.post(ApiUrls.PRODUCT_DESC, NetManager.getStringEntity3(map),
                responseCallback);
    }

    /**
     * 获取设备绑定人员和用户等信息
     *
     * @param feedIdArray 设备feedID数组
     * @param responseCallback 网络请求返回
     */
    public static void getBindStatus(JSONArray feedIdArray, ResponseCallback responseCallback){
        HashMap<String, Object> map = new HashMap<>();
        // The whole JSONArray goes in as one value, while product_uuid is always sent as an empty
        // string.
        map.put("feed_id",feedIdArray);
        map.put("product_uuid", "");
        NetManager.post(ApiUrls.BIND_STATUS, map, responseCallback);
    }

    /**
     * 解绑设备
     */
    public static void unbindDevice(String feedId, int unbindType, ResponseCallback responseCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        // unbindType is passed through unchanged as the "force" value.
        map.put("force", unbindType);
        NetManager.post(ApiUrls.UNBIND_DEVICE, map, responseCallback);
    }

    /**
     * 根据设备product uuid获得设备详细信息
     */
    public static void getProductByProductUuid(String productUuid, ResponseCallback responseCallback) {
        // The caller's callback is wrapped, so it hears the response only through
        // SecretStrippingCallback; the request body matches the one startBleConfig sends.
        SecretStrippingCallback callback = new SecretStrippingCallback(responseCallback);
        HashMap<String, Object> map = new HashMap<>();
        map.put("puid", productUuid);
        map.put("qr_string", "");
        NetManager.post(ApiUrls.PRODUCT_INFO, map, callback);
    }

    /**
     * 解析二维码
     */
    public static Map<String, String> parseQRCode(String qrcodeText) {
        // The returned map is never null: empty or null input, a shape that is not recognised and
        // any caught failure all give an empty map or a partly filled one.
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(qrcodeText)) {
            return result;
        }
        try {
            // A "b=" prefix is split on "--": "b=abc--123" gives token "abc" and feed_id "123";
            // segments after the second are ignored.
            if (qrcodeText.startsWith("b=")) {
                String keysString = qrcodeText.substring(2);
                String[] keys = keysString.split("--");
                if (keys.length < 2) {
                    return result;
                }
                result.put("token", keys[0]);
                result.put("feed_id", keys[1]);
            } else if (qrcodeText.contains("smart.jd.com/download?")) {
                // Only the text after the first "?" is read; if it is missing, the map stays
                // empty.
                String[] keyStrings = qrcodeText.split("[?]");
                if (keyStrings.length < 2 || keyStrings[1] == null) {
                    return result;
                }
                if (keyStrings[1].startsWith("a=")) {
                    String key = keyStrings[1].substring(2);
                    // Each branch URL-decodes the value after its two-letter prefix,
                    // Base64-decodes it and builds a String in the default charset before slicing
                    // it.
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    // The first six decoded characters become product_uuid and the rest
                    // device_type, so "ABCDEF1" gives "ABCDEF" and "1".
                    result.put("product_uuid", strBefore.substring(0, 6));
                    result.put("device_type", strBefore.substring(6));
                } else if (keyStrings[1].startsWith("b=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                } else if (keyStrings[1].startsWith("c=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                    result.put("device_type", strBefore.substring(6));
                } else if (keyStrings[1].startsWith("d=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                } else if (keyStrings[1].startsWith("f=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    // Only the part before the first "$$$" is kept for slicing.
                    if (strBefore.contains("$$$")) {
                        strBefore = strBefore.split("\\$\\$\\$")[0];
                    }
                    // Fixed slices: characters 0–5 are product_uuid, 6–37 the 32-character token,
                    // and the rest device_id. If the text is shorter than 38 characters, the
                    // exception is caught after product_uuid has already been stored.
                    result.put("product_uuid", strBefore.substring(0, 6));
                    result.put("token", strBefore.substring(6, 38));
                    result.put("device_id", strBefore.substring(38));
                } else if (keyStrings[1].startsWith("g=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                    result.put("device_mac", strBefore.substring(6));
                } else if (keyStrings[1].startsWith("z=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    // The value is split at the first comma, "f1,abc" giving feed_id "f1" and url
                    // "abc"; with no comma, pos is -1, substring throws, and the map stays empty.
                    int pos = strBefore.indexOf(",");
                    result.put("feed_id", strBefore.substring(0, pos));
                    result.put("url", strBefore.substring(pos + 1));
                } else if (keyStrings[1].startsWith("t=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                } else if (keyStrings[1].startsWith("x=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                } else if (keyStrings[1].startsWith("y=")) {
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                    result.put("device_id", strBefore.substring(6));
                } else {
                    // A prefix not matched above still has its first two characters dropped and is
                    // read like the product-only forms.
                    String key = keyStrings[1].substring(2);
                    key = URLDecoder.decode(key, "UTF-8");
                    String strBefore = new String(Base64.decode(key, Base64.DEFAULT));
                    result.put("product_uuid", strBefore.substring(0, 6));
                }
            }
        } catch (Exception e) {
            // Decoding errors, Base64 errors and too-short strings all end here, and are printed
            // rather than passed to the caller.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索设备
     */
    public void startBleScan(final BleScanCallback callback) {
        // Repeated scans reuse the same manager, so its session stays in place between calls.
        if (bleConfigManager == null) {
            bleConfigManager = new BleConfigManager();
        }
        bleConfigManager.connect(callback);
    }

    /**
     * 停止搜索
     */
    public void stopBleScan() {
        // Does nothing when no BLE start has run yet or the manager has no session.
        if (bleConfigManager != null) {
            BleConfigSession session = bleConfigManager.session;
            if (session != null) {
                session.stopScan();
            }
        }
    }

    /**
     * ble配网
     *
     * @param wiFiSsid                  ssid
     * @param wiFiPassword                  password
     * @param bleDevice               设备信息
     * @param bleConfigCallback 配网结果通知回调
     */
    public void startBleConfig(String wiFiSsid, String wiFiPassword, BleDevice bleDevice, BleConfigCallback bleConfigCallback) {
        // Checked before the manager is created or any request is sent, so a null device leaves no
        // side effects.
        if (bleDevice == null) {
            throw new NullPointerException("bleDevice == null");
        }
        if (bleConfigManager == null) {
            bleConfigManager = new BleConfigManager();
        }
        // 先查询产品信息，再开始配网
        HashMap<String, Object> map = new HashMap<>();
        map.put("puid", bleDevice.getProductUuid());
        map.put("qr_string", "");
        // Provisioning does not start here; it continues in BleProductCallback once the
        // product-info response arrives, and that callback holds the SSID and password.
        NetManager.post(ApiUrls.PRODUCT_INFO, map,
                new BleProductCallback(bleConfigManager, bleConfigCallback, bleDevice, wiFiSsid, wiFiPassword));
    }

    /**
     * 停止配网
     */
    public void stopBleConfig() {
        if (bleConfigManager != null) {
            BleConfigSession session = bleConfigManager.session;
            if (session != null) {
                // Scanning stops first, and then every pending callback and message on the session
                // handler is dropped, so no queued step runs after the stop.
                session.stopScan();
                session.handler.removeCallbacksAndMessages(null);
                BleMarker gattManager = session.bleManager;
                if (gattManager != null) {
                    // The state reset and the disconnect of the stored address happen only when
                    // the session has a bleManager.
                    session.state = 0;
                    session.disconnectDevice(session.deviceAddress);
                }
                if (session.pendingDevices != null && session.pendingCount() > 0) {
                    session.pendingDevices.clear();
                }
                // Clearing both callbacks last means later session events reach no caller.
                session.configCallback = null;
                session.scanCallback = null;
            }
        }
    }

    /**
     * 扫描WiFi
     */
    public void startWiFiScan(String ssid, WiFiConfigCallback wiFiConfigCallback) {
        // Created lazily, as in the other start methods.
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigLauncher();
        }
        // Each Wi-Fi operation is picked by the task code passed to startTask. All of them share
        // one WiFiConfigLauncher, so any stop method stops whichever task is running.
        wifiConfigManager.startConfig("1903", new WiFiConfigItem(ssid), wiFiConfigCallback);
    }

    public void stopWiFiScan() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopCurrentConfig();
        }
    }

    /**
     * 一键配网
     *
     * @param wiFiConfigItem 参数信息
     * @param wiFiConfigCallback   回调
     */
    public void startOneStepConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback wiFiConfigCallback) {
        // A null item fails here, before the shared launcher is created.
        if (wiFiConfigItem == null) {
            throw new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigLauncher();
        }
        // Only the task code differs between this method and startSmartConfig and
        // startSoftApConfig.
        wifiConfigManager.startConfig("11XX", wiFiConfigItem, wiFiConfigCallback);
    }

    public void stopOneStepConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopCurrentConfig();
        }
    }

    /**
     * 轻智能配网
     *
     * @param wiFiConfigItem 参数信息
     * @param wiFiConfigCallback   回调
     */
    public void startSmartConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback wiFiConfigCallback) {
        if (wiFiConfigItem == null) {
            throw new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigLauncher();
        }
        // Uses task code "1113" with the caller's item.
        wifiConfigManager.startConfig("1113", wiFiConfigItem, wiFiConfigCallback);
    }

    public void stopSmartConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopCurrentConfig();
        }
    }

    /**
     * AP配网
     *
     * @param wiFiConfigItem 参数信息
     * @param wiFiConfigCallback   回调
     */
    public void startSoftApConfig(WiFiConfigItem wiFiConfigItem, WiFiConfigCallback wiFiConfigCallback) {
        if (wiFiConfigItem == null) {
            throw new NullPointerException("wifiConfigItem == null");
        }
        if (wifiConfigManager == null) {
            wifiConfigManager = new WiFiConfigLauncher();
        }
        // Uses task code "1114" with the caller's item.
        wifiConfigManager.startConfig("1114", wiFiConfigItem, wiFiConfigCallback);
    }

    public void stopSoftApConfig() {
        if (wifiConfigManager != null) {
            wifiConfigManager.stopCurrentConfig();
        }
    }

}
