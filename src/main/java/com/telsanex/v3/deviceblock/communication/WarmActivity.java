/*
 * Reuses the air-conditioner screen, supplying its pages through a WarmPagerAdapter instead.
 */
package com.telsanex.v3.deviceblock.communication;

/**
 * 暖气
 */
public class WarmActivity extends AirConditionerActivity {
	
	@Override
	public AirConditionerPagerAdapter getAdapter() {
		return new WarmPagerAdapter(this,device,deviceGroup);
	}
	
}
