/*
 * Delivers a device and an error response string to the callback's onError on the handler's
 * thread; the callback is read from the binder at run time.
 */
package device.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

public class ErrorNotifier implements Runnable {
    public final DeviceBinder binder;
    public final WiFiScanDevice device;
    public final String error;

    public ErrorNotifier(DeviceBinder binder, WiFiScanDevice device, String error) {
        this.binder = binder;
        this.device = device;
        this.error = error;
    }

    @Override
    public void run() {
        binder.callback.onError(device, error);
    }
}
