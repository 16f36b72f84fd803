/*
 * Receives the reply to a remove-bind-and-auth request. Both outcomes only build a log string, and
 * the binder argument is not kept.
 */
package device.activate;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

public class RemoveBindCallback extends ResponseCallback {

    public RemoveBindCallback(DeviceBinder binder) {
    }

    @Override
    public void onSuccess(String str) {
        String log = "removeBindAndAuth onSuccess response + " + str;
    }

    @Override
    public void onFailure(String str) {
        String log = "removeBindAndAuth onFailure response + " + str;
    }
}
