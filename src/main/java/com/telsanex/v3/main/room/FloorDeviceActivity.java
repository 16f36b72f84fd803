/*
 * Shows one floor's devices, scenes, linkages and energy by reusing the home screen with
 * floor-specific fragments, where the floor number comes from the "floor" intent extra. init sets
 * the parent's filter fields before calling the parent init, then builds the four floor fragments
 * and the pager adapter, and updates the radio group from the floor's devices. A broadcast with
 * action "upDataRoomDeviceActivity" is received only between resume and pause, and it reruns that
 * radio group update.
 */
package com.telsanex.v3.main.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class FloorDeviceActivity extends HomeActivity {
	private String mFloorNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isHomePage is cleared before the parent onCreate so the parent sees a non-home screen
		// during creation; onResume clears it again.
		isHomePage = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_device);

		init();
		enablePanel();
	}

	@Override
	public void init() {
		// These parent fields are filled before super.init() runs, with typeNo carrying the floor
		// number.
		hiddenType = 2;
		mFloorNo = getIntent().getStringExtra("floor");
		typeNo = mFloorNo;
		imageType = "2";
		imageTypeNo = "";
		super.init();
		initView();
		initToolbar();
		allDeviceFragment = FloorDeviceFragment.newInstance(mFloorNo);
		sceneFragment = FloorSceneFragment.newInstance(mFloorNo);
		linkageFragment = FloorLinkageFragment.newInstance(mFloorNo);
		energyFragment = FloorEnergyFragment.newInstance(mFloorNo);
		pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
		updateRadioGroupStatus(getDevices());
	}

	@Override
	public void setToolbarRightButton(int resId, View.OnClickListener listener) {
		super.setToolbarRightButton(resId, listener);
	}

	@Override
	protected List<Device> getDevices() {
		DeviceAct deviceAct = new DeviceAct(this);
		List<Device> allDevices = deviceAct.getAllDevices(null);
		List<Device> devs = new ArrayList<Device>();
		if (mFloorNo != null) {
			for (Device device : allDevices) {
				// 10000 stands for the nameless floor: devices without a floor
				if (mFloorNo.equals(String.valueOf(10000))) {
					if (device.getFloor().isEmpty()) {
						devs.add(device);
					}
					continue;
				}
				if (device.getFloor().equals(mFloorNo)) {
					devs.add(device);
				}
			}
		}
		return devs;
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mUpDateReceiver, new IntentFilter(
				"upDataRoomDeviceActivity"));
		isHomePage = false;
		String title;
		// An empty floor number and "10000" both get the nameless-floor title, and "20000" gets
		// the favourite title. Any other value must parse as an int, or Integer.valueOf throws
		// NumberFormatException.
		if (mFloorNo.isEmpty()) {
			title = getString(R.string.nameless_floor);
		} else {
			int floor = Integer.valueOf(mFloorNo);
			if (floor == 20000) {
				title = getString(R.string.favorite_floor);
			} else if (floor == 10000) {
				title = getString(R.string.nameless_floor);
			} else {
				title = Utils.arabic2ChineseFloor(this, mFloorNo);
			}
		}

		titleTextView.setText(title);
		// The same title is also stored in the inherited name field and written to the title_text
		// view.
		name = title;
		((HelveticaTextView) findViewById(R.id.title_text)).setText(title);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FloorDeviceActivity.this.onBackPressed();
			}
		});
		setToolbarTitle(Utils.arabic2ChineseFloor(this, mFloorNo));
		setToolbarLeftButton();
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes this screen.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is registered on every resume and removed on every pause. The try block
		// absorbs the exception thrown when it is not registered.
		if (mUpDateReceiver != null) {
			try {
				unregisterReceiver(mUpDateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the radio group from the current floor's devices when the update broadcast
	 * arrives.
	 */
	private BroadcastReceiver mUpDateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("upDataRoomDeviceActivity")) {
				updateRadioGroupStatus(getDevices());
			}
		}
	};
}
