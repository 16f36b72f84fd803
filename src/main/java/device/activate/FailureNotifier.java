/*
 * Delivers a device and a failure message to the callback's onFailure on the handler's thread; the
 * callback is read from the binder at run time.
 */
package device.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

public class FailureNotifier implements Runnable {
    public final DeviceBinder binder;
    public final WiFiScanDevice device;
    public final String message;

    public FailureNotifier(DeviceBinder binder, WiFiScanDevice device, String message) {
        this.binder = binder;
        this.device = device;
        this.message = message;
    }

    @Override
    public void run() {
        binder.callback.onFailure(device, message);
    }
}
