package com.telsanex.v3.main.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.main.setting.password.LockPasswordActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The Bluetooth locks of a screen's device list: a lock heard by the Bluetooth scan (its address
 * is the lock's coordinator sequence) is marked reachable, and the lock setting of the lock
 * opened in a popup is sent to the cloud.
 */
public class BluetoothHelper {

    private final BaseActivity mActivity;
    private final BaseFragment mFragment;
    private final Set<String> mHeard = new HashSet<>();
    private Device mPopupDevice;
    /** While set, locks heard by the scan are marked reachable. */
    public boolean unlock;

    public final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
            final String address = found.getAddress().replace(":", "");
            if (unlock && mHeard.add(address)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markHeard(address);
                    }
                });
            }
        }
    };

    public BluetoothHelper(BaseActivity activity, BluetoothAdapter adapter, BaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /** Starts a new scan round: every lock heard is reported again. */
    public void initService() {
        mHeard.clear();
    }

    public Device getPopupDevice() {
        return mPopupDevice;
    }

    public void setPopupDevice(Device device) {
        mPopupDevice = device;
    }

    private void markHeard(String address) {
        if (mActivity.devices == null) {
            return;
        }
        for (Device device : mActivity.devices) {
            if ("9033".equals(device.getViewType()) && address.equalsIgnoreCase(device.getCoordSequence()) && !device.isOnline()) {
                device.setIsOnline("1");
                new DeviceAct(mActivity).updateDevice(device);
                mActivity.updateDevice(device);
            }
        }
    }

    /** Asks for the lock password; once it is right the task, if any, runs. */
    public void showPasswordDialog(AsyncTask<Void, ?, ?> task) {
        DialogUtils.showPasswordDialog(mActivity, task == null ? DialogUtils.OPERATOR_NOTHING : DialogUtils.OPERATOR_ASYNCTASK,
                task, null, null, null);
    }

    /** No lock password is set yet: the user sets one first. */
    public void setPassword() {
        mActivity.startActivity(new Intent(mActivity, LockPasswordActivity.class));
    }

    private void lockChanged(int result, String deviceNo) {
        if (result == 1) {
            Device device = new DeviceAct(mActivity).getDeviceFromDB(deviceNo);
            if (device != null) {
                mPopupDevice = device;
                mActivity.updateDevice(device);
            }
            if (mFragment != null) {
                mFragment.refreshData();
            }
        } else {
            AlertUtil.showDialog(mActivity, result);
        }
    }

    /** Turns a lock (type 5: a device, 6: a scene) on or off for the item lockContent. */
    public class UpdateUserLockTask extends AsyncTask<Void, Void, Integer> {
        private final int lockType;
        private final boolean isLock;
        private final String lockContent;

        public UpdateUserLockTask(int lockType, boolean isLock, String lockContent) {
            this.lockType = lockType;
            this.isLock = isLock;
            this.lockContent = lockContent;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mActivity).getUser();
            return new UserAct(mActivity).updateUserLockToServer(user.getUserAccount(), user.getPassword(), lockType, isLock, lockContent);
        }

        @Override
        protected void onPostExecute(Integer result) {
            lockChanged(result, lockContent);
        }
    }

    /** Puts the device deviceNo under the password lock. */
    public class AddDeviceLockTask extends AsyncTask<Void, Void, Integer> {
        private final String deviceNo;

        public AddDeviceLockTask(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mActivity).getUser();
            return new UserAct(mActivity).addDeviceOrSceneLock(user.getUserAccount(), user.getPassword(), deviceNo);
        }

        @Override
        protected void onPostExecute(Integer result) {
            lockChanged(result, deviceNo);
        }
    }
}
