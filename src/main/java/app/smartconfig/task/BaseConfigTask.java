/*
 * Holds the shared state of one WiFi network configuration run and turns its outcomes into
 * callback calls on the main thread. A launcher sets configParam and callback before calling
 * start. startScan hands the product UUID, challenge and callback to a WiFiScanManager that is
 * created on first use. The post methods queue notifications on a main-looper handler. stop clears
 * that queue, so a notification not yet delivered when stop runs is dropped.
 */
package app.smartconfig.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * <pre>
 *     desc   : WiFi 配网基础类。
 * </pre>
 */
public abstract class BaseConfigTask {

    /**
     * getClass() is resolved at runtime, so each subclass gets its own simple name here.
     */
    public final String logTag = getClass().getSimpleName();

    public Handler handler;
    public WiFiScanManager scanManager;

    public WiFiConfigParam configParam;
    public WiFiConfigCallback callback;

    /**
     * Volatile so that a write on one thread is seen by reads on other threads without locking.
     */
    public volatile boolean running;

    public BaseConfigTask() {
        // Bound to the main looper, so every posted notification runs on the UI thread, whichever
        // thread posted it.
        handler = new Handler(Looper.getMainLooper());
    }

    public void start(){
        JLog.i("startWiFiConfig  productUuid："+getProductUuid());
    }
    public void startScan() {
        if (scanManager == null) {
            scanManager = new WiFiScanManager();
        }
        // 将 iotAlpha 同步给扫描器
        String iotAlpha = configParam == null ? null : configParam.isIotAlpha();
        WifiDeviceScanner deviceScanner = scanManager.scanner;
        if (deviceScanner != null) {
            deviceScanner.iotAlpha = iotAlpha;
        }
        // iotAlpha is copied onto the scanner only when one exists, before scanning starts. A null
        // configParam gives a null iotAlpha and an empty challenge instead of an exception.
        scanManager.startScan(getProductUuid(), configParam == null ? "" : configParam.getChallengeC2d(), callback);
    }

    public void stopScan() {
        if (scanManager != null) {
            scanManager.stopScan();
        }
    }

    public void stop(){
        JLog.i("stopWiFiConfig  productUuid："+getProductUuid());
        if (handler != null) {
            // Passing null removes every pending runnable and message on this handler, including
            // notifications queued by the post methods that have not yet run.
            handler.removeCallbacksAndMessages(null);
        }
    }
    private void notifyConfigFailed(String message) {
        callback.onConfigFailed(message);
    }

    private void notifyConfigBind(String productUuid, String deviceMac, int bindType) {
        callback.onConfigBind(productUuid, deviceMac, bindType);
    }

    private void notifyConnectAp(boolean isSuccess, String message) {
        callback.onConnectAp(isSuccess, message);
    }

    public void postConfigFailed(final String message) {
        // Nothing is queued when no callback is set. The private notify methods read the callback
        // field when the runnable runs, not when it is posted.
        if (handler != null && callback != null) {
            handler.post(() -> notifyConfigFailed(message));
        }
    }

    public void postConfigBind(final String productUuid, final String deviceMac, final int bindType) {
        if (handler != null && callback != null) {
            handler.post(() -> notifyConfigBind(productUuid, deviceMac, bindType));
        }
    }

    public void postConnectAp(final boolean isSuccess, String message) {
        if (TextUtils.isEmpty(message)) {
            // A null or empty message is replaced by the result of String.format with the product
            // UUID as its argument.
            message = String.format("", getProductUuid());
        }
        final String finalMessage = message;
        if (handler != null && callback != null) {
            handler.post(() -> notifyConnectAp(isSuccess, finalMessage));
        }
    }

    public String getProductUuid() {
        // Returns an empty string instead of null while no configParam is set, so logging and
        // scanning can use it directly.
        return configParam != null ? configParam.getProductUuid() : "";
    }

}
