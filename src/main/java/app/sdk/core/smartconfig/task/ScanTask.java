package app.sdk.core.smartconfig.task;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.List;
import java.util.TimerTask;

import app.smartconfig.task.WifiDeviceScanner;

/**
 * One round of local device discovery on the scan timer; the devices found go to the callback on
 * the main thread. A round after stopScan sends nothing.
 */
public class ScanTask extends TimerTask {
    public final WifiDeviceScanner scanner;
    public final String request;
    public final WiFiScanCallback callback;

    public ScanTask(WifiDeviceScanner scanner, String request, WiFiScanCallback callback) {
        this.scanner = scanner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!scanner.running) {
            return;
        }
        List<WiFiScanDevice> devices = scanner.fetchDevices(request, scanner.sessionId);
        if (scanner.running) {
            scanner.notifyScanResult(devices, callback);
        }
    }
}
