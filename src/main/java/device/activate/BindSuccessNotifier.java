/*
 * Carries a device and its BindResult to the main-thread handler and passes them to the success
 * callback. The callback is read from the binder when the task runs, not when it is posted.
 */
package device.activate;

import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

public class BindSuccessNotifier implements Runnable {
    public final DeviceBinder binder;
    public final WiFiScanDevice device;
    public final BindResult result;

    public BindSuccessNotifier(DeviceBinder binder, WiFiScanDevice device, BindResult result) {
        this.binder = binder;
        this.device = device;
        this.result = result;
    }

    @Override
    public void run() {
        binder.callback.onSuccess(device, result);
    }
}
