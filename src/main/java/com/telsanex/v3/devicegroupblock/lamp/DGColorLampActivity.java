/*
 * Gives the inherited colour lamp screen a group-aware pager adapter, handing it the device, the
 * device group, this screen's progress bar and the colour-lamp flag.
 */
package com.telsanex.v3.devicegroupblock.lamp;

import android.widget.ProgressBar;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.lamp.ColorLampActivity;
import com.telsanex.v3.deviceblock.lamp.ColorLampPagerAdapter;

public class DGColorLampActivity extends ColorLampActivity{

	@Override
	public ColorLampPagerAdapter getAdapter() {
		return new DGColorLampPagerAdapter(DGColorLampActivity.this, device, deviceGroup, ((ProgressBar)findViewById(R.id.progressBar)), mIsColorLamp);
	};
	
}
