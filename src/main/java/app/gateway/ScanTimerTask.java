/*
 * Polls for nearby devices on a Timer thread: each run executes the scan command, parses the
 * devices, stamps each with its raw JSON and the app random value, optionally keeps one product
 * only, and posts the list to the session handler for the scan callback. Results are thrown away
 * once the shared ScanSession is stopped or its timer cleared, which ScanController.stopScan does.
 */
package app.gateway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanTimerTask extends TimerTask {

    /**
     * Shared with ScanController; stopped and timer are checked after cmdExec returns, because
     * stopScan may run while the command is in progress.
     */
    public final ScanSession state;
    public final String cmd;
    public final String appRand;
    /**
     * Fixed at construction, so a later change to the controller's scanCallback does not reach
     * this task.
     */
    public final GatewayScanCallback callback;

    public ScanTimerTask(ScanSession state, String cmd, String appRand, GatewayScanCallback callback) {
        this.state = state;
        this.cmd = cmd;
        this.appRand = appRand;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String executeMessage = "startScan executeString = " + cmd;
            String result = JDSmartConfig.getInstance().cmdExec(cmd);
            if (!state.stopped && state.timer != null) {
                String resultMessage = "startScan result = " + result;
                JSONObject jsonRoot = new JSONObject(result);
                // A non-zero code ends this run without posting anything.
                if (!"0".equals(jsonRoot.optString("code"))) {
                    return;
                }

                // getString throws when device is absent; the exception is caught below and this
                // run reports nothing.
                String deviceString = jsonRoot.getString("device");
                List<GatewayScanDevice> deviceList = (new Gson()).fromJson(deviceString, (new TypeToken<ArrayList<GatewayScanDevice>>() {
                }).getType());
                if (deviceList != null && deviceList.size() > 0) {
                    JSONArray jsonArray = new JSONArray(deviceString);

                    for (int i = 0; i < deviceList.size(); ++i) {
                        deviceList.get(i).setOriginal(jsonArray.optString(i));
                        DeviceIdt d_idt = deviceList.get(i).getD_idt();
                        if (d_idt != null) {
                            d_idt.setApp_rand(appRand);
                        }
                    }

                    // With filtering on, for example productUuid P1 and devices of P1 and P2, only
                    // the P1 device is kept; if none match, nothing is posted.
                    if (state.filterByProduct && !TextUtils.isEmpty(state.productUuid)) {
                        List<GatewayScanDevice> filteredList = new ArrayList();

                        for (GatewayScanDevice scanDevice2 : deviceList) {
                            if (state.productUuid.equals(scanDevice2.getProductuuid())) {
                                filteredList.add(scanDevice2);
                            }
                        }

                        deviceList = filteredList;
                    }

                    if (deviceList.size() > 0) {
                        final List scanDevices = deviceList;
                        // Delivered on the session handler's thread rather than the Timer thread;
                        // callback is checked again when the runnable executes.
                        state.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onScanResult(scanDevices);
                                }

                            }
                        });
                    }

                    return;
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
