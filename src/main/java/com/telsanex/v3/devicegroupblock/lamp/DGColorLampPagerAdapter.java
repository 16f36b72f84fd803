/*
 * Turns a colour-lamp key press into network commands for a whole device group, in place of the
 * single-device behaviour of the parent adapter. updateColorLampKey picks one of three background
 * tasks from the pager's current position and the colour-lamp flag: a group switch-off, a mode
 * change, or a key-plus-colour change. Each task shows the shared progress bar before it runs and
 * hides it when it finishes. A success code redraws the key background or updates the stored
 * device state; any other code is shown through AlertUtil. The tasks read the adapter's context,
 * device, deviceGroup and mAdapter fields.
 */
package com.telsanex.v3.devicegroupblock.lamp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.deviceblock.lamp.ColorLampPagerAdapter;
import com.telsanex.v3.util.AlertUtil;

public class DGColorLampPagerAdapter extends ColorLampPagerAdapter {

    public DGColorLampPagerAdapter(Context context, Device device, DeviceGroup deviceGroup, ProgressBar progressBar,
                                   boolean isColorLamp) {
        super(context, device, deviceGroup, progressBar, isColorLamp);
    }

    @Override
    public void updateColorLampKey(final int position, int type) {

        // A negative current position switches the whole group off: action "0" is sent to the
        // group's FDeviceNo, with no key number and no value.
        if (this.mAdapter.getCurrentPosition() < 0) {
            new CloseDeviceTask(this.deviceGroup, null, "0", this.deviceGroup.getFDeviceNo(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // On a colour lamp, position 7 is the mode key. mAdapter.getKey() goes in as the
            // task's position, so the mode call is followed by a key update for that key.
            if (position == 7 && this.mIsColorLamp) {
                // Mode key: hide the up-controller button and switch the lamp mode
                mUpControllerButton.setVisibility(View.GONE);
                new UpdateColorLampModeTask(this.mAdapter.getKey(), type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (position == 5 && !this.mIsColorLamp) {

                // On a non-colour lamp, position 5 sends a mode change with the type fixed at 2,
                // whatever type the caller passed.
                new UpdateColorLampModeTask(this.mAdapter.getKey(), 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (this.mIsColorLamp) {
                    mUpControllerButton.setVisibility(View.VISIBLE);
                }
                // The constructor takes (position, type, action, keyNumber), so this call sends
                // action "2" with key number "16".
                new UpdateColorLampKeyTask(position, type, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }


        // This runs after every branch, including the switch-off path. For example, a colour lamp
        // at position 7 shows the edit button, while any non-colour lamp hides it.
        if (this.mIsColorLamp && (position != 5)) {
            activity.editButton.setVisibility(View.VISIBLE);
        } else {
            activity.editButton.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the group's lamp mode, then records the selected key on the single device.
     */
    class UpdateColorLampModeTask extends AsyncTask<Void, Void, Integer> {

        int position;
        int type;

        public UpdateColorLampModeTask(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            User u = new UserAct(context).getUser();
            // The mode goes to the group address with the fixed codes "32", "9" and "0". The key
            // update runs only if that call returns 200; otherwise the first error code is
            // returned unchanged.
            int error = new DeviceAct(context).updateColorLampMode(u.getUserAccount(), u.getPassword(), deviceGroup.getFDeviceNo(), String.valueOf(this.type), "32", "9", "0");
            if (error == 200) {
                return new DeviceAct(context).updateColorLampKey(u.getUserAccount(), u.getPassword(), device.getDeviceNo(), String.valueOf(this.position));
            }

            return error;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // For these two tasks 200 means success, whereas CloseDeviceTask treats 1 as success.
            if (integer == 200) {
                updateBackground(this.position, this.type);
            } else {
                AlertUtil.showDialog(context, integer);
            }
        }
    }

    class UpdateColorLampKeyTask extends AsyncTask<Void, Void, Integer> {

        int position;
        int type;
        String keyNumber;
        String action;

        public UpdateColorLampKeyTask(int position, int type, String action, String keyNumber) {
            this.position = position;
            this.type = type;
            // mRGB on the outer adapter is set here, on the calling thread before the task starts.
            // It uses the same grid default colour that doInBackground later sends.
            mRGB = getGridDefaultColor(position);
            this.action = action;
            this.keyNumber = keyNumber;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User u = new UserAct(context).getUser();
            // The key is recorded on the single device first; the colour is then sent to the
            // group's FDeviceNo, only when the key call returned 200.
            int error = new DeviceAct(context).updateColorLampKey(u.getUserAccount(), u.getPassword(), device.getDeviceNo(), String.valueOf(position));
            if (error == 200) {
                return new DeviceAct(context).updateColorLampColor(u.getUserAccount(), u.getPassword(), deviceGroup.getFDeviceNo(), getGridDefaultColor(position), "9", action, keyNumber);
            }
            return error;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            if (integer == 200) {
                updateBackground(this.position, this.type);
            } else {
                AlertUtil.showDialog(context, integer);
            }
        }
    }

    class CloseDeviceTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        String action;
        /**
         * This field hides the adapter's own deviceGroup, so the task works on the group passed to
         * its constructor.
         */
        DeviceGroup deviceGroup;
        String value;
        String actionNo;

        public CloseDeviceTask(DeviceGroup deviceGroup, String keyNo, String action, String actionNo, String value) {
            this.deviceGroup = deviceGroup;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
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
                PlugAct durationAct = new PlugAct(context);
                User user = new UserAct(context).getUser();
                int error = durationAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                        "9", actionNo, keyNo, this.action, this.value);
                return error;
            } catch (Exception e) {
                // Any exception during the switch call becomes code 203, which then goes to the
                // error dialog.
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            progressBar.setVisibility(View.GONE);
            // Code 1 marks success. Each group member is read back from the database by its
            // number, given the current key and state "0", and saved again.
            if (integer == 1) {
                for (Device d : deviceGroup.getDevices()) {
                    Device dev = new DeviceAct(context).getDeviceFromDB(d.getDeviceNo());
                    dev.setSelUICustomKey(String.valueOf(mAdapter.getKey()));
                    dev.setState("0");
                    new DeviceAct(context).updateDevice(dev);
                }

                // The first online device of the group object is updated directly as well, so the
                // in-memory group shows the closed state without a reload.
                deviceGroup.getFirstOnlineDevice().setSelUICustomKey(String.valueOf(mAdapter.getKey()));
                deviceGroup.getFirstOnlineDevice().setState("0");

            } else {
                AlertUtil.showDialog(context, integer);
            }
        }
    }
}
