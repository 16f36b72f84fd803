/*
 * Reuses the power-supply popup, with a trigger-specific pager adapter and the sound control
 * hidden.
 */
package com.telsanex.v3.deviceblock.triggersensor;

import android.view.View;

import com.telsanex.v3.deviceblock.powersupply.PowerSupplyActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyPagerAdapter;

public class TriggerSensorActivity extends PowerSupplyActivity implements View.OnClickListener {

    @Override
    public PowerSupplyPagerAdapter getAdapter() {
        // Builds a new adapter on each call from the inherited device and deviceGroup.
        return new TriggerPagerAdapter(this, device, deviceGroup);
    }

    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
        // Runs after super.initPopupWindow so the popup already exists; hiding the parent
        // container as well also hides anything else inside it.
        soundButton.setVisibility(View.GONE);
        ((View) soundButton.getParent()).setVisibility(View.GONE);
    }

}
