// Stand-in for the EZVIZ camera SDK's EZOpenSDK: the cameras an access token holds and a serial's probe come from the EZVIZ cloud stand-in; no camera answers.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;
import com.videogo.wificonfig.ConfigWifiErrorEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The device list and a device's info (with its camera channels) are asked of the EZVIZ open API at the setting
 * {@code ezviz.cloud.url} (the cloud stand-in) for the access token set, and a probe of a serial is its search for it;
 * its error codes come as the SDK's (100000 + the API's code), an unreachable cloud as {@link #ERROR_NO_CLOUD}. Calls
 * the cloud passes on to the camera (pan and tilt, video level, SD card, recordings, encryption) throw
 * {@link #ERROR_NO_CAMERA}: no camera stands behind the stand-in. The other cloud calls are not served and throw
 * {@link #ERROR_NO_CLOUD}.
 * Wi-Fi configuration reaches no camera and reports a time-out after {@link #CONFIG_TIMEOUT_MS}.
 */
public class EZOpenSDK {
    public static final int ERROR_NO_CLOUD = 99999;
    /** The camera did not answer (the open API's 20008, device response timeout). */
    public static final int ERROR_NO_CAMERA = 120008;
    static final long CONFIG_TIMEOUT_MS = 60_000;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private Handler wifiTimeout;
    private Handler apTimeout;
    String appKey;
    String accessToken;

    public static void initLib(Application application, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The login page lives on the EZVIZ cloud; there is none to open. */
    public void openLoginPage() {
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void releasePlayer(EZPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    static BaseException noCloud(String call) {
        return new BaseException(call + ": not served by the EZVIZ cloud stand-in", ERROR_NO_CLOUD);
    }

    static BaseException noCamera(String call) {
        return new BaseException(call + ": the camera does not answer", ERROR_NO_CAMERA);
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        JSONArray data = ask("api/lapp/device/list", "pageStart", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize))
                .optJSONArray("data");
        List<EZDeviceInfo> out = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            out.add(device(data.optJSONObject(i)));
        }
        return out;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        return device(ask("api/lapp/device/info", "deviceSerial", deviceSerial).optJSONObject("data"));
    }

    /** A device of the cloud's answer: status 1 online, 2 offline, as the SDK gives it. */
    private static EZDeviceInfo device(JSONObject d) {
        EZDeviceInfo info = new EZDeviceInfo();
        info.setDeviceSerial(d.optString("deviceSerial"));
        info.setDeviceName(d.optString("deviceName"));
        info.setStatus(d.optInt("status") == 1 ? 1 : 2);
        info.setIsEncrypt(d.optInt("isEncrypt"));
        info.setSupportPTZ(d.optInt("supportPtz") == 1);
        List<EZCameraInfo> cameras = new ArrayList<>();
        JSONArray list = d.optJSONArray("cameras");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            EZCameraInfo camera = new EZCameraInfo();
            camera.setDeviceSerial(c.optString("deviceSerial"));
            camera.setCameraNo(c.optInt("channelNo"));
            camera.setIsShared(c.optInt("isShared"));
            cameras.add(camera);
        }
        info.setCameraNum(cameras.size());
        info.setCameraInfoList(cameras);
        return info;
    }

    /** Posts the form to the EZVIZ open API path; a code other than 200 is thrown. */
    private JSONObject ask(String path, String... pairs) throws BaseException {
        JSONObject answer = post(path, pairs);
        BaseException failed = failure(path, answer);
        if (failed != null) throw failed;
        return answer;
    }

    /** The SDK's error for a code other than 200 (100000 + the API's code), else null. */
    private static BaseException failure(String path, JSONObject answer) {
        int code = answer.optInt("code", -1);
        if (code == 200) return null;
        return code < 0 ? new BaseException(path + ": " + answer, ERROR_NO_CLOUD)
                : new BaseException(path + ": " + answer.optString("msg"), 100000 + code);
    }

    /** Posts the form (the access token and the pairs given) to the EZVIZ open API path and gives its answer. */
    private JSONObject post(String path, String... pairs) throws BaseException {
        String base = System.getProperty("ezviz.cloud.url", "http://127.0.0.1:8090").replaceAll("/+$", "");
        try {
            StringBuilder form = new StringBuilder("accessToken=").append(URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8"));
            for (int i = 0; i < pairs.length; i += 2) {
                form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path).openConnection();
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new BaseException(path + ": EZVIZ cloud not reachable at " + base + " (" + e + ")", ERROR_NO_CLOUD);
        }
    }

    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        throw noCloud("addDevice");
    }

    public boolean deleteDevice(String deviceSerial) throws BaseException {
        throw noCloud("deleteDevice");
    }

    public boolean setDeviceEncryptStatus(String deviceSerial, String verifyCode, boolean encrypt) throws BaseException {
        throw noCamera("setDeviceEncryptStatus");
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw noCamera("controlPTZ");
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw noCamera("setVideoLevel");
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        throw noCamera("getStorageStatus");
    }

    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        throw noCamera("formatStorage");
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        throw noCamera("searchRecordFileFromDevice");
    }

    public EZProbeDeviceInfo probeDeviceInfo(String deviceSerial) throws BaseException {
        EZProbeDeviceInfoResult result = probeDeviceInfo(deviceSerial, null);
        if (result.getBaseException() != null) throw result.getBaseException();
        return result.getEZProbeDeviceInfo();
    }

    /**
     * The cloud's search for the serial: the camera's Wi-Fi setup modes, with the error of its state when it is not free
     * and online (e.g. 120020 online and held by this token, 120023 offline and free, 120002 unknown).
     */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        try {
            JSONObject answer = post("api/lapp/device/search", "deviceSerial", deviceSerial);
            JSONObject d = answer.optJSONObject("data");
            EZProbeDeviceInfo info = null;
            if (d != null) {
                info = new EZProbeDeviceInfo();
                info.setSupportAP(d.optInt("supportAP"));
                info.setSupportWifi(d.optInt("supportWifi"));
            }
            return new EZProbeDeviceInfoResult(info, failure("api/lapp/device/search", answer));
        } catch (BaseException e) {
            return new EZProbeDeviceInfoResult(null, e);
        }
    }

    /** No camera can join the network here: after the time-out the callback gets TIME_OUT. */
    public void startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        stopConfigWiFi();
        wifiTimeout = new Handler(Looper.getMainLooper());
        wifiTimeout.postDelayed(() -> {
            wifiTimeout = null;
            callback.onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus.TIME_OUT);
            callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.TIME_OUT);
        }, CONFIG_TIMEOUT_MS);
    }

    public void stopConfigWiFi() {
        if (wifiTimeout != null) {
            wifiTimeout.removeCallbacksAndMessages(null);
            wifiTimeout = null;
        }
    }

    /** No camera hot spot answers here: after the time-out the callback gets TIME_OUT. */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          String deviceHotspotSsid, String deviceHotspotPassword,
                                          boolean autoConnect, APWifiConfig.APConfigCallback callback) {
        stopAPConfigWifiWithSsid();
        apTimeout = new Handler(Looper.getMainLooper());
        apTimeout.postDelayed(() -> {
            apTimeout = null;
            callback.onErrorNew(ConfigWifiErrorEnum.TIME_OUT);
        }, CONFIG_TIMEOUT_MS);
    }

    public void stopAPConfigWifiWithSsid() {
        if (apTimeout != null) {
            apTimeout.removeCallbacksAndMessages(null);
            apTimeout = null;
        }
    }
}
