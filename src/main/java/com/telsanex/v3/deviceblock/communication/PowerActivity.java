/*
 * Reuses the power supply popup with its own adapter. It opens on pager page 1, turns paging off,
 * and hides the sound button.
 */
package com.telsanex.v3.deviceblock.communication;

import android.view.View;

import com.telsanex.v3.deviceblock.powersupply.PowerSupplyActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyPagerAdapter;

public class PowerActivity extends PowerSupplyActivity {
    @Override
    public PowerSupplyPagerAdapter getAdapter() {
        return new PowerSupplyPagerAdapter(this, device, deviceGroup);
    }

    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
        verticalPager.setCurrentItem(1);
        verticalPager.setPaging(false);
        // Hides both the sound button and its parent view.
        soundButton.setVisibility(View.GONE);
        ((View) soundButton.getParent()).setVisibility(View.GONE);
    }
}
