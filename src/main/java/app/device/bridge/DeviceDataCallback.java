/*
 * Adapts a network ResponseCallback to a device-data load listener. Bodies that
 * CommonUtil.isSuccess accepts go to the owning DeviceFeed for parsing, while rejected bodies and
 * transport failures go straight to the listener's onFailure.
 */
package app.device.bridge;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

/**
 * 获取设备数据返回结果
 */
public class DeviceDataCallback extends ResponseCallback {
    public final DeviceFeed feed;
    public final DeviceControlManager.OnDeviceDataLoadListener listener;

    public DeviceDataCallback(DeviceFeed feed, DeviceControlManager.OnDeviceDataLoadListener listener) {
        this.feed = feed;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseString) {
        // A transport success can still carry an error payload, so the body is checked before it
        // is parsed.
        if (CommonUtil.isSuccess(responseString)) {
            feed.handleDeviceResult(responseString, listener);
        } else {
            if (listener != null) {
                listener.onFailure(responseString);
            }
        }
    }

    @Override
    public void onFailure(String responseString) {
        if (listener != null) {
            listener.onFailure(responseString);
        }
    }

    @Override
    public void onFinish() {
        // The base hook runs before the listener is told. The listener is optional, so every
        // forward is null-checked.
        super.onFinish();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }
}
