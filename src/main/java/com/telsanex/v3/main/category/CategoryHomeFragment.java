/*
 * Category version of HomeFragment. It reads an "id|name" argument, titles the activity with the
 * name, and uses a radio group to switch the sub_content area between device, scene and linkage
 * fragments for that category. getDevices and all three fragments use the class id part, so they
 * show the same category.
 */
package com.telsanex.v3.main.category;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telsanex.core.act.NavClassAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class CategoryHomeFragment extends HomeFragment {

	private static final String DEVICE_TYPE = "device_type";
	private String mDeviceType;

	public static CategoryHomeFragment newInstance(String type) {
		CategoryHomeFragment fragment = new CategoryHomeFragment();
		Bundle args = new Bundle();
		args.putSerializable(DEVICE_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getFragmentView(R.layout.fragment_home, inflater, container);
	}

	@Override
	public void init() {
		// Sets mDeviceType, which getDevices and onResume rely on, so init must run before both.
		mDeviceType = getArguments().getSerializable(DEVICE_TYPE).toString();
		activity.titleTextView.setText(mDeviceType.split("\\|")[1]);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		radioGroup.check(R.id.device);
		sceneRadioButton = (RadioButton) rootView.findViewById(R.id.scene);
		linkageRadioButton = (RadioButton) rootView.findViewById(R.id.linkage);
	}

	@Override
	protected void setRadioGroupVisibility(List<Device> devices) {
		// The tab bar appears only for more than seven devices. With 7 it is hidden; with 8 it is
		// shown with the scene tab and without the linkage tab.
		if (devices.size() <= 7) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			sceneRadioButton.setBackgroundResource(R.drawable.radio_middle);
			sceneRadioButton.setVisibility(View.VISIBLE);
			// The last background set wins, so the scene button ends up with the right-edge shape
			// as the last visible tab.
			sceneRadioButton.setBackgroundResource(R.drawable.radio_right);
			linkageRadioButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected List<Device> getDevices() {
		return new NavClassAct(activity).getNavClassDevicesFromDB(mDeviceType.split("\\|")[0]);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The three fragments are rebuilt on every resume, and the device list is shown first
		// whichever button is checked.
		allDeviceFragment = CategoryDeviceFragment.newInstance(mDeviceType);
		sceneFragment = CategorySceneFragment.newInstance(mDeviceType);
		linkageFragment = CategoryLinkageFragment.newInstance(mDeviceType);

		activity.replaceFragment(allDeviceFragment, R.id.sub_content, false);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group is disabled for RADIO_GROUP_SWIPE_TIME after each change, so rapid
				// taps cannot start overlapping fragment swaps.
				Utils.enableDisableView(radioGroup, false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Utils.enableDisableView(radioGroup, true);
					}
				}, RADIO_GROUP_SWIPE_TIME);
				if (checkedId == R.id.device) {
					activity.replaceFragment(allDeviceFragment, R.id.sub_content, false);
				} else if (checkedId == R.id.scene) {
					activity.replaceFragment(sceneFragment, R.id.sub_content, false);
				} else if (checkedId == R.id.linkage) {
					// Linkage gets a new instance on each selection. The device and scene
					// fragments are reused until the next resume.
					linkageFragment = CategoryLinkageFragment.newInstance(mDeviceType);
					activity.replaceFragment(linkageFragment, R.id.sub_content, false);
				}
			}
		});

		// The toolbar's back icon hands off to the activity's own back handling.
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

	}
}
