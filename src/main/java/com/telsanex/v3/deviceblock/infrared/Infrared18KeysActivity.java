/*
 * Fills the base popup with a VerticalViewPager whose pages come from Infrared18KeysPagerAdapter,
 * given this device and deviceGroup, and makes the inherited check box visible.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.widget.VerticalViewPager;

public class Infrared18KeysActivity extends BaseBlockActivity {
	protected VerticalViewPager verticalPager;
	
	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_pager);
		checkBox.setVisibility(View.VISIBLE);
		setTitle();
		
		Infrared18KeysPagerAdapter adapter = new Infrared18KeysPagerAdapter(this, device, deviceGroup);
		verticalPager = (VerticalViewPager)findViewById(R.id.view_pager);
		verticalPager.setAdapter(adapter);
		
	}
}
