/*
 * Starts binding a sub-device through a gateway and reports bind errors on the main thread.
 * startBind prepares the scan device and protocol, copies this controller's callback into its
 * GatewayBinder, then hands off to GatewayBinder.sendDeviceInfo.
 */
package app.gateway;

import android.os.Handler;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.Map;

public class BindController extends BindBase {
    public GatewayBindCallback callback;

    public static void startBind(BindController self, GatewayDevice device, Map deviceMap) {
        GatewayScanDevice scanDevice = device.getScanDevice();
        if (scanDevice == null) {
            //传入mac 和product_uuid进绑定
            scanDevice = new GatewayScanDevice();

        }
        // A non-empty map overwrites mac and product uuid on whichever scan device is in use,
        // including the one held by device; a null or empty map leaves it as it is.
        if (deviceMap != null && !deviceMap.isEmpty()) {
            scanDevice.setMac((String) deviceMap.get("device_mac"));
            scanDevice.setProductuuid((String) deviceMap.get("product_uuid"));
        }

        // Must come before sendDeviceInfo, which reads this protocol into the data section of the
        // command.
        device.getSubDevice().setProtocol(3);
        // The binder notifies through its own callback field, so it has to be copied here before
        // sending.
        self.binder.callback = self.callback;
        //开始绑定
        self.binder.sendDeviceInfo(device, scanDevice);
    }

    public static void notifyBindError(final BindController self, final GatewayScanDevice device, final GatewayBindError error) {
        Handler handler = self.handler;
        // With no handler or callback the error is dropped without any notice.
        if (handler != null && self.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    self.callback.onError(device, error);
                }
            });
        }
    }
}
