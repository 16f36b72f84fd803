/*
 * Behaves as WarmActivity, except that getAdapter supplies an AOSmithPagerAdapter for the current
 * device and group.
 */
package com.telsanex.v3.deviceblock.communication;

public class AOSmithActivity extends WarmActivity {

    @Override
    public AOSmithPagerAdapter getAdapter() {
        return new AOSmithPagerAdapter(this, device, deviceGroup);
    }


}
