/*
 * Shows a power screen for a device group, with an on button and an off button. initPopupWindow
 * inflates the layout and binds the click handler, and after that each button sends one group
 * control command. onResume shows the group name in the toolbar, or the device name when there is
 * no group, and onDestroy releases the bindings.
 */
package com.telsanex.v5.device.powersupply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.util.systembar.StatusBarUtil;

/**
 * 单品模块     电源
 */
public class DGPowerSupplyActivity extends BaseBlockActivity {

    private Unbinder bind;

    public int getLayout() {
        return R.layout.dg_power_supply_activity;
    }

    @Override
    public void initPopupWindow() {
        // Without a device the layout is never set up and bind stays null, which onDestroy allows
        // for.
        if (device == null) {
            return;
        }
        setupPopupWindow(getLayout());
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
    }

    @Override
    protected void refreshDevice() {

    }


    @OnClick({R.id.tv_on_text, R.id.tv_off_text})
    void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_on_text:
                // Both buttons send flag "0" with an empty reserve, and only the value differs:
                // "1" from the on view and "0" from the off view.
                actionControlDeviceGroup(deviceGroup, "0", "1", "");
                break;
            case R.id.tv_off_text:
                actionControlDeviceGroup(deviceGroup, "0", "0", "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // This is null when initPopupWindow returned early.
        if (bind != null)
            bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = "";
        if (deviceGroup != null) {
            name = deviceGroup.getName();
        } else if (device != null) {
            name = device.getName();
        } else {
            // Leaves the toolbar text unchanged when there is neither a group nor a device.
            return;
        }
        setToolbarLeftText(name == null ? "" : name);

    }
}
