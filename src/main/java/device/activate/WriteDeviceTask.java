/*
 * Sends an activation command to a device through JDSmartConfig.cmdExec on a worker thread. It
 * retries until the device returns code "0" or the binder's retry counter reaches 5. On success it
 * posts a bind-success report with status 1, built from the activation result. Otherwise it asks
 * the server to remove the binding and authorization just created, and posts an error report. The
 * device's MAC is removed from activatingMacs at the end.
 */
package device.activate;

import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.Locale;

import org.json.JSONObject;

public class WriteDeviceTask implements Runnable {
    public final DeviceBinder binder;
    public final String command;
    public final ActiveBindResult activeResult;
    public final WiFiScanDevice device;

    public WriteDeviceTask(DeviceBinder binder, String command, ActiveBindResult activeResult, WiFiScanDevice device) {
        this.binder = binder;
        this.command = command;
        this.activeResult = activeResult;
        this.device = device;
    }

    @Override
    public void run() {

        String code="-1";
        String msg="";
        try {

            // Retry writing the activation data to the device up to 5 times
            while (!"0".equals(code) && binder.retryCount < 5) {
                // The counter lives on the binder, so it is shared with other write tasks of the
                // same binder. Example: replies with code "1" and then "0" stop the loop after two
                // calls, with retryCount at 2.
                binder.retryCount += 1;
                String result = JDSmartConfig.getInstance().cmdExec(command);
                String log = "write2Device 次数 = " + binder.retryCount + " result = " + result;
               
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.optString("code");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    // An unparseable reply counts as a failed attempt, and the loop tries again.
                    code = "-1";
                }
            }
            // Reset here so the next write task of this binder starts again with five attempts.
            binder.retryCount = 0;
            if ("0".equals(code)) {
                String log2 = "activate device 尝试了" + binder.retryCount + "次 写入成功";
                // This outer runnable builds the result on the main thread and then posts the
                // success notifier as a further message.
                binder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BindResult bindResult = new BindResult();
                        bindResult.setBindStatus(1);
                        if (activeResult.getBind() != null) {
                            bindResult.setDeviceName(activeResult.getBind().getDevice_name());
                        }
                        bindResult.setFeedId(activeResult.getActivate().getFeed_id());
                        bindResult.setDeviceMac(device.getMac());

                        if (binder.handler != null && binder.callback != null) {
                            binder.handler.post(new BindSuccessNotifier(binder, device, bindResult));
                        }
                    }
                });
            } else {
                // Undoes the server-side activation because the device did not accept the data.
                DeviceBinder.removeBindAndAuth(binder, activeResult.getActivate().getFeed_id(), device.isIotAlpha());
                // A missing or non-numeric code is reported as -1.
                int errorCode;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    errorCode = -1;
                }
                // Example: code "3" with msg "busy" gives {"status": 3,"error": {"errorCode":
                // 3,"errorInfo":"busy"}}.
                String response = String.format(Locale.getDefault(),
                        "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}",
                        errorCode, errorCode, msg);

                if (binder.handler != null && binder.callback != null) {
                    binder.handler.post(new ErrorNotifier(binder, device, response));
                }
            }
        } catch (Throwable e) {
            // Any throwable, such as a result with no activate section, is printed and no report
            // is posted.
            e.printStackTrace();
        } finally {
            // Runs on every outcome, thrown errors included, so the MAC guard in
            // activateBindDevice is released.
            binder.activatingMacs.remove(device.getMac());
        }
    }

}
