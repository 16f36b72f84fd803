/*
 * Shows a power supply device's popup. initPopupWindow inflates the layout given by getLayout,
 * binds the buttons and text views, shows at most one fault message based on the device's "E" and
 * "C" values, and attaches a vertical pager backed by a new PowerSupplyPagerAdapter. When a device
 * update arrives whose number matches this device, the whole popup is rebuilt and the adapter is
 * given the current device and group.
 */
package com.telsanex.v3.deviceblock.powersupply;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.VerticalViewPager;

public class PowerSupplyActivity extends BaseBlockActivity {


    public HelveticaTextView statusTextView;

    protected PowerSupplyPagerAdapter adapter;
    public VerticalViewPager verticalPager;

    protected NumberPicker mNumberPicker;
    protected String mViewType;

    protected boolean updateChart = true;

    /**
     * Subclasses can override this to supply a different popup layout to initPopupWindow.
     */
    public int getLayout(){
        return R.layout.popup_window_pager;
    }

    @Override
    public void initPopupWindow() {
        setupPopupWindow(getLayout());

        soundButton = (ImageButton)findViewById(R.id.btn_sound);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        nameTextView = (HelveticaTextView)findViewById(R.id.tv_name);

        statusTextView = (HelveticaTextView)findViewById(R.id.tv_status);

        // "E" == 1 means overload; "C" is 2 for over-voltage, 1 for under-voltage
        statusTextView.setVisibility(View.GONE);
        int overload = device.getIntegerValue("E");
        int overVoltage = device.getIntegerValue("C");
        // Overload is checked first, so a device with E=1 and C=2 shows only the overload message.
        // The status view starts hidden and appears only when one of the three cases matches.
        if(overload==1){
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.overload_block_message);
        }else if(overVoltage==2){
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.over_voltage_block_message);
        }else if(overVoltage==1){
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.below_voltage_block_message);
        }

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_sound).setOnClickListener(this);

        // Each call makes a new adapter, so every rebuild replaces the pager's adapter.
        adapter = getAdapter();
        verticalPager = (VerticalViewPager)findViewById(R.id.view_pager);
        verticalPager.setAdapter(adapter);
        setTitle();
    }

    public PowerSupplyPagerAdapter getAdapter(){
        return new PowerSupplyPagerAdapter(this, device,deviceGroup);
    }

    @Override
    public void updateValues(Device deviceSocket,String viewType){

        // Updates for other devices, or with either device null, are ignored.
        if(deviceSocket != null && device != null &&
                deviceSocket.getDeviceNo().equals(device.getDeviceNo())){
            updateChart = false;
            initPopupWindow();
            // The adapter receives this activity's device and deviceGroup, not the deviceSocket
            // argument.
            adapter.updateDevice(device,deviceGroup);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            // Only request code 300 with RESULT_OK starts UpdateDeviceTask.
            if (requestCode == 300) {
                new UpdateDeviceTask()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Runs after every result, including cancelled ones and other request codes.
        updateValues();
    }
}
