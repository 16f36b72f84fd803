/*
 * Home screen for one floor, with device, scene, linkage and energy tabs that swap fragments into
 * the sub_content container. init only binds the radio group and tab buttons and reads the floor
 * number. Each onResume builds new device, scene and linkage fragments, shows the device fragment,
 * and wires the tab listener and toolbar back button. getDevices applies the same floor filter as
 * the other floor screens.
 */
package com.telsanex.v3.main.room;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FloorHomeFragment extends HomeFragment {

	public static final String FLOORNO = "floorno";

	private String mFloorNo;

	public static FloorHomeFragment newInstance(String floor) {
		FloorHomeFragment fragment = new FloorHomeFragment();
		Bundle args = new Bundle();
		args.putString(FLOORNO, floor);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return getFragmentView(R.layout.fragment_home, inflater, container);
	}

	@Override
	public void init() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		// The device tab starts checked, matching the device fragment that onResume shows first.
		radioGroup.check(R.id.device);
		sceneRadioButton = (RadioButton) rootView.findViewById(R.id.scene);
		linkageRadioButton = (RadioButton) rootView.findViewById(R.id.linkage);
		mFloorNo = getArguments().getString(FLOORNO);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fresh fragment instances are made on every resume, and the device fragment is put in
		// place straight away.
		allDeviceFragment = FloorDeviceFragment.newInstance(mFloorNo);
		sceneFragment = FloorSceneFragment.newInstance(mFloorNo);
		linkageFragment = FloorLinkageFragment.newInstance(mFloorNo);
		activity.replaceFragment(allDeviceFragment, R.id.sub_content, false);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Briefly disable the tabs to avoid rapid switching
				Utils.enableDisableView(radioGroup, false);
				// The tabs are enabled again after RADIO_GROUP_SWIPE_TIME milliseconds, through a
				// Handler on the calling thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Utils.enableDisableView(radioGroup, true);
					}
				}, RADIO_GROUP_SWIPE_TIME);
				if (checkedId == R.id.device) {
					activity.replaceFragment(allDeviceFragment,
							R.id.sub_content, false);
				} else if (checkedId == R.id.scene) {
					activity.replaceFragment(sceneFragment, R.id.sub_content,
							false);
				} else if (checkedId == R.id.linkage) {
					// Linkage and energy get a new fragment each time their tab is picked, while
					// the device and scene tabs reuse the instances built in onResume.
					linkageFragment = FloorLinkageFragment
							.newInstance(mFloorNo);
					activity.replaceFragment(linkageFragment, R.id.sub_content,
							false);
				} else if (checkedId == R.id.energy) {
					energyFragment = FloorEnergyFragment
							.newInstance(mFloorNo);
					activity.replaceFragment(energyFragment, R.id.sub_content,
							false);
				}
			}
		});
		activity.titleTextView.setText(Utils
				.arabic2ChineseFloor(activity, mFloorNo));
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	@Override
	protected List<Device> getDevices() {
		DeviceAct deviceAct = new DeviceAct(activity);
		List<Device> allDevices = deviceAct.getAllDevices(null);
		List<Device> devs = new ArrayList<Device>();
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
		return devs;
	}

}
