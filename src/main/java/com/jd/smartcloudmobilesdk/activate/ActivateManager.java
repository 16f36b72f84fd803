/*
 * Starts activation of scanned devices by handing them to the DeviceBinder created in the
 * constructor. It also posts a status check whose JSON body carries a device identifier and a
 * product key. The single-device overload wraps its device in a one-element list, so both
 * overloads reach bindDevices with false as the first argument.
 */
package com.jd.smartcloudmobilesdk.activate;

import net.rentarex.ApiUrls;
import device.activate.DeviceBinder;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活
 *
 */
public class ActivateManager {

    public DeviceBinder deviceBinder;

    public ActivateManager() {
        deviceBinder = new DeviceBinder();
    }

    /**
     * 检查JAVS状态
     *
     * @param appKey
     * @param bleMac
     */
    public static void checkJAVSStatus(String appKey, String bleMac, final ResponseCallback callback) {
        //请求JSON数据
        JSONObject params = new JSONObject();
        try {
            // bleMac is sent as deviceId and appKey as productId. With org.json, putting a null
            // value leaves that key out of the body.
            params.put("deviceId", bleMac);
            params.put("productId", appKey);
        } catch (JSONException e) {
        }
        //执行POST请求
        NetManager.post(ApiUrls.CHECK_JAVS_STATUS_URL, params.toString(), callback);
    }

    /**
     * 扫描到需要激活的设备
     */
    public void activateBindDevice(WiFiScanDevice wiFiScanDevice, BindCallback bindCallback) {
        if (deviceBinder != null) {
            // A null device skips binding, so bindCallback is not called from this method.
            if (wiFiScanDevice != null) {
                ArrayList<WiFiScanDevice> wiFiScanDeviceList = new ArrayList<>();
                wiFiScanDeviceList.add(wiFiScanDevice);
                deviceBinder.bindDevices(false, wiFiScanDeviceList, bindCallback);
            }
        }
    }

    /**
     * 扫描到需要激活的设备
     */
    public void activateBindDevice(List<WiFiScanDevice> wiFiScanDeviceList, BindCallback bindCallback) {
        if (deviceBinder != null) {
            // The list is passed as given, including a null or empty list, with no check here.
            deviceBinder.bindDevices(false, wiFiScanDeviceList, bindCallback);
        }
    }

}
