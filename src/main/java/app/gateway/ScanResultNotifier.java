package app.gateway;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

/**
 * Hands the activated scan devices to the app's scan callback; posted to the main thread.
 */
public class ScanResultNotifier implements Runnable {
    public final ScanController controller;
    public final List<GatewayScanDevice> devices;

    public ScanResultNotifier(ScanController controller, List<GatewayScanDevice> devices) {
        this.controller = controller;
        this.devices = devices;
    }

    @Override
    public void run() {
        controller.scanCallback.onScanResult(devices);
    }
}
