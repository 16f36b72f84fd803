/*
 * Reuses the WarmActivity popup, supplying a NewWindPagerAdapter built from device and
 * deviceGroup.
 */
package com.telsanex.v3.deviceblock.communication;

/**
 * 新风
 */

public class NewWindActivity extends WarmActivity {
    @Override
    public AirConditionerPagerAdapter getAdapter() {
        return new NewWindPagerAdapter(this, device, deviceGroup);
    }
}
