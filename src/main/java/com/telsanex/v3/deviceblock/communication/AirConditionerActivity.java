/*
 * Hosts a device popup whose content is a vertical pager filled by whatever adapter getAdapter
 * returns, so subclasses can supply their own. updateValues hands the latest device to that
 * adapter and stops later chart rebuilds.
 */
package com.telsanex.v3.deviceblock.communication;

import android.os.Bundle;
import android.widget.NumberPicker;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.quantizedsensor.QuantizedSensorActivity;
import com.telsanex.v3.widget.VerticalViewPager;

public class AirConditionerActivity extends QuantizedSensorActivity {

    protected AirConditionerPagerAdapter adapter;
    protected VerticalViewPager verticalPager;
    protected NumberPicker mNumberPicker;
    protected String mViewType;

    protected boolean updateChart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_pager);

        // Runs before the pager is found and given the adapter; AOSmithActivity overrides it this
        // way.
        adapter = getAdapter();
        verticalPager = (VerticalViewPager) findViewById(R.id.view_pager);
        verticalPager.setAdapter(adapter);
        setTitle();
    }

    public AirConditionerPagerAdapter getAdapter() {
        return new AirConditionerPagerAdapter(this, device, deviceGroup);
    }

    @Override
    public void updateValues() {
        // Nothing here sets updateChart back to true, so after the first updateValues,
        // setupChart() stops calling the superclass.
        updateChart = false;
        adapter.updateDevice(device, deviceGroup);
    }

    @Override
    public void setupChart() {
        if (updateChart)
            super.setupChart();
    }
}
