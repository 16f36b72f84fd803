/*
 * Bridges one gateway's scan rounds to the controller. Results go through controller.binder for
 * batch activation, while errors and the scan's end reach controller.scanCallback directly on the
 * calling thread.
 */
package app.gateway;

import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

/**
 * Takes each scan round's devices to the cloud for batch activation; the devices the cloud
 * accepts reach the app's scan callback through ScanBatchActiveCallback.
 */
public class DeviceScanListener implements GatewayScanCallback {
    public final ScanController controller;
    public final GatewayDevice gateway;

    public DeviceScanListener(ScanController controller, GatewayDevice gateway) {
        this.controller = controller;
        this.gateway = gateway;
    }

    @Override
    public void onScanResult(List<GatewayScanDevice> devices) {
        // Each round gets its own ScanBatchActiveCallback holding this round's list and gateway,
        // so the cloud's answer is matched against exactly those devices.
        controller.binder.sendDevicesBatch(gateway, devices, new ScanBatchActiveCallback(controller, devices, gateway));
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        if (controller.scanCallback != null) {
            controller.scanCallback.onError(errorCode, errorInfo);
        }
    }

    @Override
    public void onScanFinish() {
        if (controller.scanCallback != null) {
            controller.scanCallback.onScanFinish();
        }
    }
}
