/*
 * Discovers devices through WifiDeviceScanner in one of two ways: a single synchronous fetch, or a
 * Timer that runs a ScanTask every 3 seconds and reports to a callback. startScan and stopScan
 * share the scanning flag and the scanner's timer and running flag.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import app.sdk.core.smartconfig.task.ScanTask;
import app.smartconfig.task.WifiDeviceScanner;

import java.util.List;
import java.util.Timer;

public class WiFiScanManager {
    public WifiDeviceScanner scanner;
    /**
     * volatile makes stopScan's write visible to startScan when they run on different threads.
     */
    public volatile boolean scanning;

    public WiFiScanManager() {
        scanner = new WifiDeviceScanner();
    }

    /**
     * Returns null only when scanner is null; a null productUuid becomes an empty string.
     */
    public List<WiFiScanDevice> scanDevice(String productUuid, String sessionId) {
        if (scanner != null) {
            scanner.productUuid = productUuid == null ? "" : productUuid;
            scanner.setSessionId(sessionId);
            return scanner.fetchDevices(
                    scanner.buildScanCommand(scanner.productUuid, scanner.sessionId), scanner.sessionId);
        }
        return null;
    }

    public void startScan(String productUuid, String sessionId, WiFiScanCallback callback) {
        // A call made while a scan is running is ignored, so the running scan's parameters are
        // kept.
        if (scanner != null && !scanning) {
            scanning = true;
            scanner.productUuid = productUuid == null ? "" : productUuid;
            scanner.setSessionId(sessionId);
            if (scanner.scanTimer == null) {
                scanner.scanTimer = new Timer();
            }
            scanner.running = true;
            String request = scanner.buildScanCommand(scanner.productUuid, scanner.sessionId);
            // 每3秒执行一次设备发现
            scanner.scanTimer.schedule(new ScanTask(scanner, request, callback), 0L, 3000L);
        }
    }

    public void stopScan() {
        if (scanner != null) {
            scanning = false;
            scanner.running = false;
            Timer timer = scanner.scanTimer;
            if (timer != null) {
                // Cancel stops future runs, but a task already running may still finish. The
                // running flag is cleared first so that task can notice it.
                timer.cancel();
                scanner.scanTimer = null;
            }
        }
    }
}
