/*
 * Gateway helpers. Two static calls post one id to server endpoints through NetManager, and a
 * static parser turns scanned QR text into a key/value map. Instance methods drive sub-device
 * scanning and binding. Scanning and the GatewayScanDevice bind share one lazily created
 * ScanController in scanManager, while the map-based bind uses its own lazily created
 * BindController. startScan arms a 20-second countdown and a Timer that sends a JSON scan request
 * every 3 seconds, and stopScan asks the shared controller to stop. Binding builds the same kind
 * of request and hands it to a ScanResultTask.
 */
package com.jd.smartcloudmobilesdk.gateway;

import android.util.Base64;
import app.util.HashUtil;
import app.gateway.BindBase;
import app.gateway.BindController;
import app.gateway.DeviceScanListener;
import app.gateway.GatewayBinder;
import app.gateway.ScanController;
import app.gateway.ScanResultTask;
import app.gateway.ScanCountdown;
import app.gateway.ScanSession;
import app.gateway.ScanTimerTask;
import net.rentarex.ApiUrls;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关管理
 */
public class GatewayManager {

    /**
     * Created lazily by startScan or by the GatewayScanDevice overload of addSubDevice, then
     * reused, so stopScan reaches the controller of the scan started earlier.
     */
    public ScanController scanManager;
    /**
     * Created lazily by the map-based addSubDevice and reused across calls; its callback is
     * replaced on every call.
     */
    public BindController bindManager;

    /**
     * 获取产品说明书
     */
    public static void getProductManual(String productId, ResponseCallback callback){
        // Posts a one-entry body keyed product_id; the outcome arrives only through callback.
        Map<String,Object> map = new HashMap<>();
        map.put("product_id",productId);
        NetManager.post(ApiUrls.PRODUCT_MANUAL,map,callback);
    }

    /**
     * 获取子设备列表
     */
    public static void getSubDevices(String feedId, ResponseCallback callback){
        // Same pattern as getProductManual, with the body keyed feed_id.
        Map<String,Object> map = new HashMap<>();
        map.put("feed_id",feedId);
        NetManager.post(ApiUrls.SUB_DEVICES,map,callback);
    }

    /**
     * 解析二维码信息
     */
    public static Map<String, String> parseQRCode(String qrCodeString) {

        // This map is returned on every path and may be empty. Null or empty input, a short split,
        // an unknown layout or a caught exception all yield only the entries put so far.
        final Map<String, String> map = new HashMap<>();
        // Names the entry under which the last value of qrCodeString is stored once a
        // download-link branch finishes.
        String key = "";

        if (!TextUtils.isEmpty(qrCodeString)) {
            try {

                // Plain format 'b=<token>--<feed_id>'. For example, 'b=abc--42' gives token=abc
                // and feed_id=42, and any further '--' parts are ignored.
                if (qrCodeString.startsWith("b=")) {

                    String[] qrcodeArray = qrCodeString.substring(2).split("--");
                    // Without a '--' separator nothing is stored.
                    if(qrcodeArray.length < 2){
                        return map;
                    }
                    map.put("token", qrcodeArray[0]);
                    key = "feed_id";
                    qrCodeString = qrcodeArray[1];
                    map.put(key, qrCodeString);

                } else if (qrCodeString.contains("smart.jd.com/download?")) {

                    // Download-link format: the part after the first '?' starts with a one-letter
                    // tag and '=', followed by URL-encoded Base64 text.
                    String[] qrcodeArray = qrCodeString.split("[?]");
                    // A link with nothing after '?' splits into a single element and yields an
                    // empty map.
                    if(qrcodeArray.length < 2 || qrcodeArray[1] == null){
                        return map;
                    }

                    // Tags a and c store the first 6 decoded characters as product_uuid and the
                    // rest as device_type. For example, decoded 'ABC123xyz' gives
                    // product_uuid=ABC123 and device_type=xyz.
                    if (qrcodeArray[1].startsWith("a=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        map.put(key, qrCodeString.substring(0, 6));
                        key = "device_type";
                        qrCodeString = qrCodeString.substring(6);

                    } else if (qrcodeArray[1].startsWith("b=")) {

                        // Tags b, d, t, x and the fallback keep only the first 6 decoded
                        // characters, as product_uuid.
                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        qrCodeString = qrCodeString.substring(0, 6);

                    } else if (qrcodeArray[1].startsWith("c=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        map.put(key, qrCodeString.substring(0, 6));
                        key = "device_type";
                        qrCodeString = qrCodeString.substring(6);

                    } else if (qrcodeArray[1].startsWith("d=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        qrCodeString = qrCodeString.substring(0, 6);

                    } else if (qrcodeArray[1].startsWith("f=")) {

                        // Tag f drops any text from the first '$$$' on. Characters 0-5 become
                        // product_uuid, 6-37 (32 characters) become token, and the remainder
                        // becomes device_id. Decoded text shorter than 38 characters throws after
                        // product_uuid is stored, and the exception is caught.
                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        if (qrCodeString.contains("$$$")) {
                            qrCodeString = qrCodeString.split("\\$\\$\\$")[0];
                        }
                        key = "product_uuid";
                        map.put(key, qrCodeString.substring(0, 6));
                        key = "token";
                        map.put(key, qrCodeString.substring(6, 38));
                        key = "device_id";
                        qrCodeString = qrCodeString.substring(38);

                    } else if (qrcodeArray[1].startsWith("g=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        // Tag g stores product_uuid plus the remainder as device_mac.
                        map.put("product_uuid", qrCodeString.substring(0, 6));
                        key = "device_mac";
                        qrCodeString = qrCodeString.substring(6);

                    } else if (qrcodeArray[1].startsWith("t=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        qrCodeString = qrCodeString.substring(0, 6);

                    } else if (qrcodeArray[1].startsWith("x=")) {

                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        qrCodeString = qrCodeString.substring(0, 6);

                    } else if (qrcodeArray[1].startsWith("y=")) {
                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        // Tag y stores product_uuid plus the remainder as device_id.
                        map.put("product_uuid", qrCodeString.substring(0, 6));
                        key = "device_id";
                        qrCodeString = qrCodeString.substring(6);

                    } else if (qrcodeArray[1].startsWith("z=")) {
                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        // Tag z: the text before the first comma is feed_id and the rest is url.
                        // With no comma, index is -1, substring throws, and the map stays empty.
                        int index = qrCodeString.indexOf(",");
                        map.put("feed_id", qrCodeString.substring(0, index));
                        key = "url";
                        qrCodeString = qrCodeString.substring(index + 1);
                    } else {
                        // Any other tag still skips two characters and is handled like tag b.
                        qrCodeString = URLDecoder.decode(qrcodeArray[1].substring(2), "UTF-8");
                        qrCodeString = new String(Base64.decode(qrCodeString, Base64.DEFAULT));
                        key = "product_uuid";
                        qrCodeString = qrCodeString.substring(0, 6);
                    }
                    // Shared by every download-link tag: stores the value left in qrCodeString
                    // under the key its branch chose.
                    map.put(key, qrCodeString);
                }
            } catch (Exception e) {
                // Bad URL encoding, invalid Base64 or decoded text that is too short ends parsing
                // here, and the partial map is still returned.
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 添加子设备
     */
    public void addSubDevice(GatewayDevice gateway,GatewayScanDevice device,GatewayBindCallback callback){
        // Shares scanManager with startScan, so the binder used is the one attached to the scan
        // controller.
        if(scanManager == null){
            scanManager = new ScanController();
        }
        BindBase bindBase = scanManager;
        if(gateway != null){
            // Sets the gateway's sub-device protocol to 1 before sending. A null gateway skips
            // this step but is still passed to sendDeviceInfo.
            gateway.getSubDevice().setProtocol(1);
        }
        GatewayBinder binder = bindBase.binder;
        // Each call replaces the binder callback, so only the latest caller is notified.
        binder.callback = callback;
        binder.sendDeviceInfo(gateway,device);
    }

    /**
     * 开始扫描
     */
    public void startScan(GatewayDevice gateway,GatewayScanCallback callback){
        if(scanManager == null){
            scanManager = new ScanController();
        }
        // With a null gateway nothing is set up: no countdown, callback or timer.
        if(gateway != null){
            // 扫描超时倒计时，每秒一次
            long scanTimeout = 20000;
            scanManager.timeoutTimer = new ScanCountdown(scanManager, scanTimeout, 1000L, scanTimeout);
            scanManager.timeoutTimer.start();
            // Callback and session are set on the shared controller before the task is scheduled
            // with delay 0, so its first run can see them.
            scanManager.scanCallback = callback;
            // The 1 given here becomes the status field of the request below.
            ScanSession session = new ScanSession(gateway.getProduct_uuid(), 1);
            scanManager.scanSession = session;
            DeviceScanListener listener = new DeviceScanListener(scanManager, gateway);
            // A Timer is created only when the session does not already hold one.
            if(session.timer == null){
                session.timer = new Timer();
            }
            session.stopped = false;
            // app_rand is a hash of the current millis joined with a secure random long, cut to
            // its first 32 hex characters. It goes into the request and is also handed to the
            // timer task.
            String time = "" + System.currentTimeMillis();
            String random = "" + new SecureRandom().nextLong();
            String appRand = HashUtil.hashHex(time + random).substring(0, 32);
            int status = session.status;
            String productUuid = session.productUuid;
            JSONObject idt = new JSONObject();
            try {
                idt.put("app_rand", appRand);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body serializes as JSON with cmd 2, the session status, productuuid and an idt
            // object holding app_rand; key order is not fixed.
            Map<String,Object> params = new HashMap<>();
            params.put("cmd", 2);
            params.put("status", status);
            params.put("productuuid", productUuid);
            params.put("idt", idt);
            String request = new JSONObject(params).toString();
            // 每 3 秒发送一次扫描请求
            session.timer.schedule(new ScanTimerTask(session, request, appRand, listener), 0L, 3000L);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan(){
        // Does nothing until startScan or the GatewayScanDevice bind has created the controller.
        if(scanManager != null){
            scanManager.stopScan(true);
        }
    }

    /**
     * Binds a sub-device described by deviceInfo through BindController. It builds a cmd 2 request
     * with status 1 and a fresh app_rand, then runs a ScanResultTask with it.
     */
    public void addSubDevice(GatewayDevice gateway, Map<String,String> deviceInfo, GatewayBindCallback callback){
        if(bindManager == null){
            bindManager = new BindController();
        }
        // The callback is stored even when gateway or deviceInfo is null; in that case nothing is
        // sent and this method never invokes the callback.
        bindManager.callback = callback;
        if(gateway != null && deviceInfo != null){
            String time = "" + System.currentTimeMillis();
            String random = "" + new SecureRandom().nextLong();
            String appRand = HashUtil.hashHex(time + random).substring(0, 32);
            String productUuid = gateway.getProduct_uuid();
            JSONObject idt = new JSONObject();
            try {
                idt.put("app_rand", appRand);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String,Object> params = new HashMap<>();
            params.put("cmd", 2);
            // Status is fixed at 1 here, whereas startScan reads it from the session.
            params.put("status", 1);
            params.put("productuuid", productUuid);
            params.put("idt", idt);
            String request = new JSONObject(params).toString();
            // org.json writes '/' as '\/', and replaceAll turns each one back into '/' before the
            // request is executed.
            new ScanResultTask(bindManager, appRand, gateway, deviceInfo).execute(request.replaceAll("\\\\/", "/"));
        }
    }
}
