/*
 * Replaces the parent dimmer screen's popup with a group version that shows and sets one
 * brightness level for every device in a group. initPopupWindow works out the current level from
 * the displayed device and sets up the background, the percentage label and a vertical seek bar.
 * Releasing the seek bar starts ControlDeviceTask, which sends the level to the group address. On
 * success the task writes the new state and value into each member, the group's first online
 * device and the screen's device.
 */
package com.telsanex.v3.devicegroupblock.lamp;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.lamp.DimmerLightsActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.VerticalSeekBar;

public class DGDimmerLightsActivity extends DimmerLightsActivity {


    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_dimmer_lights);
        // The sound control is not used here, so both the button and its parent container are
        // hidden.
        soundButton.setVisibility(View.GONE);
        ((View) soundButton.getParent()).setVisibility(View.GONE);
        // The level comes from the "V" entry when FValue contains "V", and otherwise from the
        // plain value. A decimal part is dropped, so "45.7" becomes "45". A state of "0" forces
        // the level to "0" whatever is stored.
        String value = "";
        if (device.getNotNullFValue().contains("V")) {
            value = device.getValue("V");
        } else {
            value = device.getValue();
        }
        if (value.contains(".")) {
            value = value.split("\\.")[0];
        }
        if (device.getState().equals("0")) {
            value = "0";
        }

        bgLayout = (RelativeLayout) findViewById(R.id.bg);

        // At start the background is lit only when the device is both online and open.
        if (device.isOnline() && device.isOpen()) {
            showBackground(bgLayout, true);
        } else {
            showBackground(bgLayout, false);
        }

        final HelveticaTextView tvProgress = (HelveticaTextView) findViewById(R.id.tv_progress);
        tvProgress.setText(value + "%");

        VerticalSeekBar seekBar = (VerticalSeekBar) findViewById(R.id.seek_bar);
        // Integer.valueOf needs the derived value to be a whole number string, which the decimal
        // stripping above provides for values like "45.7".
        seekBar.setProgress(Integer.valueOf(value));
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each of the three callbacks stamps mLastHandleTime with the current time.
                mLastHandleTime = System.currentTimeMillis();
                // Dragging only updates the label; no command is sent until the touch ends.
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mLastHandleTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mLastHandleTime = System.currentTimeMillis();
                String state = "";

                // Any level above 0 sends state "2", and 0 sends state "0". For example, a release
                // at 30 sends ("2", "30"), and a release at 0 sends ("0", "0").
                if (seekBar.getProgress() > 0) {
                    state = "2";
                } else {
                    state = "0";
                }

                // After a release the background depends on online status and the new level, not
                // on isOpen.
                if (device.isOnline() && seekBar.getProgress() > 0) {
                    showBackground(bgLayout, true);
                } else {
                    showBackground(bgLayout, false);
                }

                new ControlDeviceTask(state, String.valueOf(seekBar.getProgress())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }
        });
    }

    public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

        String action;
        String value = "";

        public ControlDeviceTask(String action, String value) {
            this.action = action;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                PlugAct durationAct = new PlugAct(DGDimmerLightsActivity.this);
                User user = new UserAct(DGDimmerLightsActivity.this).getUser();
                // The command goes to the group's FDeviceNo with code "9" and an empty key number.
                // Any exception is mapped to 203.
                int error = durationAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                        "9", deviceGroup.getFDeviceNo(), "", this.action, this.value);
                return error;
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            progressBar.setVisibility(View.GONE);
            // Only code 1 counts as success; every other code, including 203, is shown in a
            // dialog.
            if (integer == 1) {
                // Each member is updated in memory and saved through DeviceAct. The first online
                // device and the screen's own device get the same state and value, so the popup
                // matches what was sent.
                for (Device d : deviceGroup.getDevices()) {
                    d.setState(this.action);
                    d.setValue(this.value);
                    new DeviceAct(DGDimmerLightsActivity.this).updateDevice(d);
                }
                deviceGroup.getFirstOnlineDevice().setState(this.action);
                deviceGroup.getFirstOnlineDevice().setValue(this.value);

                device.setState(this.action);
                device.setValue(this.value);
            } else {
                AlertUtil.showDialog(DGDimmerLightsActivity.this, integer);
            }
        }
    }

}
