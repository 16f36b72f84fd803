/*
 * Extends the wireless shutter screen with three extra buttons, each sending a ControlDeviceTask
 * with its own on value and index.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.os.AsyncTask;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.WirelessShutterActivity;

public class ElectricMachineryActivity extends WirelessShutterActivity {

    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
    }

    /**
     * Does nothing while the device is offline; the task runs on the thread pool executor, so it
     * can run alongside other AsyncTasks instead of queuing behind them.
     */
    public void controlDevice(String on, int index) {
        if (isDeviceOnline()) {
            ControlDeviceTask controlDeviceTask = new ControlDeviceTask(device, "1", on, device.getDeviceNo(), "", true, index);
            controlDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        // The parent handles its own buttons first; then btn_1 to btn_3 map to on values "1" to
        // "3" and indexes 0 to 2.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_1:
                controlDevice("1", 0);
                break;
            case R.id.btn_2:
                controlDevice("2", 1);
                break;
            case R.id.btn_3:
                controlDevice("3", 2);
                break;
        }
    }
}
