// Stand-in for the EZVIZ camera SDK's EZOpenSDK: no EZVIZ cloud is reachable, so cloud calls fail.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;
import com.videogo.wificonfig.ConfigWifiErrorEnum;

import java.util.Calendar;
import java.util.List;

/**
 * Every call that needs the camera cloud throws a BaseException with {@link #ERROR_NO_CLOUD};
 * Wi-Fi configuration reaches no camera and reports a time-out after {@link #CONFIG_TIMEOUT_MS}.
 */
public class EZOpenSDK {
    public static final int ERROR_NO_CLOUD = 99999;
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
        return new BaseException(call + ": EZVIZ cloud not reachable", ERROR_NO_CLOUD);
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        throw noCloud("getDeviceList");
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        throw noCloud("getDeviceInfo");
    }

    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        throw noCloud("addDevice");
    }

    public boolean deleteDevice(String deviceSerial) throws BaseException {
        throw noCloud("deleteDevice");
    }

    public boolean setDeviceEncryptStatus(String deviceSerial, String verifyCode, boolean encrypt) throws BaseException {
        throw noCloud("setDeviceEncryptStatus");
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw noCloud("controlPTZ");
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw noCloud("setVideoLevel");
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        throw noCloud("getStorageStatus");
    }

    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        throw noCloud("formatStorage");
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        throw noCloud("searchRecordFileFromDevice");
    }

    public EZProbeDeviceInfo probeDeviceInfo(String deviceSerial) throws BaseException {
        throw noCloud("probeDeviceInfo");
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        return new EZProbeDeviceInfoResult(null, noCloud("probeDeviceInfo"));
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
