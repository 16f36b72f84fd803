/*
 * Shows a device's control popup as a vertical pager whose pages come from a
 * ColorLampPagerAdapter. Color-lamp mode is chosen from the device's view type, either directly or
 * through Utils.getDeviceClass, and is handed to the adapter. The same mode controls whether the
 * edit button shows as pages change. Activity results are forwarded to the adapter, so only the
 * adapter handles them.
 */
package com.telsanex.v3.deviceblock.lamp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.VerticalViewPager;

public class ColorLampActivity extends BaseBlockActivity {
	protected boolean mIsColorLamp;

	protected VerticalViewPager verticalPager;

	private ColorLampPagerAdapter mAdapter;

	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_pager);
		
		verticalPager = (VerticalViewPager) findViewById(R.id.view_pager);
		
		String viewType = device.getViewType();

		// mIsColorLamp must be set before getAdapter runs, because the adapter receives it as a
		// constructor argument.
		if (viewType.equals("9092") || Utils.getDeviceClass(viewType).equals("00009")) {
			mIsColorLamp = true;
		} else {
			mIsColorLamp = false;
		}
		
		checkBox.setVisibility(View.GONE);
		setTitle();
		
		// The adapter is kept in a field so that onActivityResult can reach it later.
		mAdapter = getAdapter();
		verticalPager.setAdapter(mAdapter);
		verticalPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// For a color lamp the edit button is shown only on page 1; for any other lamp it
				// is shown on every page.
				if (position == 1 || !mIsColorLamp) {
					editButton.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	public ColorLampPagerAdapter getAdapter() {
		return new ColorLampPagerAdapter(this, device, deviceGroup, (ProgressBar) findViewById(R.id.progressBar), mIsColorLamp);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mAdapter.onActivityResult(requestCode, resultCode, data);
	}
}
