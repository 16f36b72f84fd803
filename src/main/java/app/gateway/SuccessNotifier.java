/*
 * Runnable that reports a finished binding by passing the scanned device to the binder's
 * callback.onSuccess; run() expects callback to be non-null.
 */
package app.gateway;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

public class SuccessNotifier implements Runnable {

    public final GatewayBinder controller;

    public final GatewayScanDevice scanDevice;

    public SuccessNotifier(GatewayBinder controller, GatewayScanDevice gatewayDevice) {

        this.controller = controller;
        this.scanDevice = gatewayDevice;
    }

    @Override
    public void run() {
        controller.callback.onSuccess(scanDevice);
    }
}
