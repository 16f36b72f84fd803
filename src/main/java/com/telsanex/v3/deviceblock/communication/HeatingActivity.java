/*
 * Heating screen that keeps WarmActivity's behaviour but supplies HeatingPagerAdapter, built from
 * its device and group.
 */
package com.telsanex.v3.deviceblock.communication;

public class HeatingActivity extends WarmActivity {
    @Override
    public AirConditionerPagerAdapter getAdapter() {
        return new HeatingPagerAdapter(this, device, deviceGroup);
    }
}
