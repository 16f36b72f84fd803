/*
 * Switches a whole device group on or off from a two-button power supply screen. The on and off
 * buttons start a ControlDeviceGroupTask. That task either sends a UDP switch command to every
 * device in the group or sends one server request for the group. On success it marks each online
 * device with the new state and saves it. The inherited startSwitch flag is shared between clicks
 * and tasks, so only one switch runs at a time, and the screen stays locked for 400 ms after a
 * result.
 */
package com.telsanex.v3.devicegroupblock.powersupply;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.Wireless2KeysActivity;
import com.telsanex.v3.socket.UDPUtils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;

public class DGPowerSupplyActivity extends Wireless2KeysActivity {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_on:
                Utils.addButtonSound(this, "sound/sb.WAV");
                // Key "4" carries action "1" for on or "0" for off. The group's FDeviceNo is
                // passed as the action number, and the value is empty.
                new ControlDeviceGroupTask(deviceGroup, "4", "1", deviceGroup.getFDeviceNo(), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.tv_off:
                Utils.addButtonSound(this, "sound/sb.WAV");
                new ControlDeviceGroupTask(deviceGroup, "4", "0", deviceGroup.getFDeviceNo(), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.btn_sound:
                // Flips the stored audio flag, which defaults to true, then reads it back so the
                // click sound plays only when sound has just been turned on.
                SharedPreferenceUtils.saveSharedPreference(this, "general", "audio", !SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true));
                if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true)) {
                    Utils.addButtonSound(this, "sound/sb.WAV");
                }
                setSoundBackground();
                break;
        }

        // Runs after every click, including the sound button, and warns how many devices in the
        // group are offline.
        if (deviceGroup.getOfflineDeviceCount() > 0) {
            Toast.makeText(this, String.format(getString(R.string.devices_not_online), String.valueOf(deviceGroup.getOfflineDeviceCount())), Toast.LENGTH_LONG).show();
        }
    }

    class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {
        DeviceGroup deviceGroup;
        String keyNo;
        String action;
        String actionNo;
        String value;

        public ControlDeviceGroupTask(DeviceGroup deviceGroup, String keyNo, String action, String actionNo, String value) {
            this.deviceGroup = deviceGroup;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // startSwitch works as a guard: the first task claims it and starts the on (0) or off
            // (1) animation, and a task started while it is set is cancelled. AsyncTask calls
            // onCancelled rather than onPostExecute for a cancelled task, so only the task that
            // set the flag clears it.
            if (!startSwitch) {
                startSwitch = true;
                if (action.equals("1")) {
                    startAnim(0);
                } else if (action.equals("0")) {
                    startAnim(1);
                }
            } else {
                // This cancels the task, so doInBackground sees the cancel flag and sends no
                // command.
                this.cancel(false);
            }
        }

        @Override
        protected Integer doInBackground(Void... args) {
            // 203 stays as the result when the server call throws, because the exception is
            // swallowed. 1 means success and 10000 marks a cancelled task; any other code comes
            // from handleDeviceSwitch.
            Integer resultCode = 203;
            if (!isCancelled()) {
                // On the UDP path each device is switched directly and 1 is returned without
                // checking any replies. Otherwise one request carries the group with type "9" and
                // the stored user's account and password.
                if (UDPUtils.needUDP(DGPowerSupplyActivity.this)) {
                    for (Device device : deviceGroup.getDevices()) {
                        UDPUtils.switchControl(DGPowerSupplyActivity.this, device, action.equals("1"));
                    }
                    resultCode = 1;
                } else {
                    try {
                        PlugAct act = new PlugAct(DGPowerSupplyActivity.this);
                        User user = new UserAct(DGPowerSupplyActivity.this).getUser();
                        resultCode = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", actionNo, keyNo, action, value);
                    } catch (Exception e) {
                    }
                }
            } else {
                resultCode = 10000;
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Releases the guard 400 ms later on the UI thread, so taps in that window are
            // ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSwitch = false;
                }
            }, 400);

            // Only online devices get the new state and are written back through DeviceAct;
            // offline ones keep their old state. Any other result code is shown as a dialog.
            if (result == 1) {
                deviceGroup.getFirstOnlineDevice().setState(action);
                DeviceAct act = new DeviceAct(DGPowerSupplyActivity.this);
                for (Device device : deviceGroup.getDevices()) {
                    if (device.isOnline()) {
                        device.setState(action);
                        act.updateDevice(device);
                    }
                }
            } else {
                AlertUtil.showDialog(DGPowerSupplyActivity.this, result);
            }
        }
    }

    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
        // The group screen hides the inherited checkbox and wires the sound and back buttons
        // itself.
        checkBox.setVisibility(View.GONE);
        findViewById(R.id.btn_sound).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void updateSocket(Device device) {

    }
}
