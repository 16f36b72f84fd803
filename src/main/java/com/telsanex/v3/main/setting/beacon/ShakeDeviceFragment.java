/*
 * Device list that reuses AllDeviceFragment but shows no options menu and turns off pull-to-load
 * and pull-to-refresh. Its executeGetDevicesTask does nothing, so the call in init fetches
 * nothing. updateView binds whatever deviceList the base class holds to a new DeviceAdapter, built
 * with the trailing flag set to true.
 */
package com.telsanex.v3.main.setting.beacon;

import android.view.Menu;
import android.view.MenuInflater;

import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.DeviceAdapter;

public class ShakeDeviceFragment extends AllDeviceFragment {
    @Override
    public void updateView() {
        // Skipped while detached, since the adapter needs the attached activity.
        if (isAdded()) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            adapter = new DeviceAdapter(activity, deviceList,
                    0, this, progressBar, this, true);
            adapter.isRoomDevice(isRoomDevice);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void init() {

        super.init();
        executeGetDevicesTask();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void executeGetDevicesTask() {

    }

}
