/*
 * Reuses HomeActivity's device, scene and linkage screen for a single category, given as an
 * "id|name" string in the "category" intent extra. init installs the three category fragments and
 * the title. getDevices limits the device list to the category's class id, and activity results
 * are passed on to the current fragment.
 */
package com.telsanex.v3.main.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telsanex.core.act.NavClassAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.observalview.Scrollable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDeviceActivity extends HomeActivity {

	private String mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableDynamicPicture();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_device);

		init();
		enablePanel();
	}

	@Override
	public void init() {
		imageType = "3";
		hiddenType = 1;
		initView();
		initToolbar();

		setToolbarTitle(R.string.default_dialog_title);
		// The extra is required and must contain "|", because init splits it immediately.
		// getDevices, by contrast, returns an empty list when it is null.
		mDeviceType = getIntent().getStringExtra("category");

		titleTextView.setText(mDeviceType.split("\\|")[1]);
		setToolbarTitle(mDeviceType.split("\\|")[1]);
		setToolbarLeftButton();

		titleImageView.setVisibility(View.GONE);

		// All three tab fragments get the same category string, so they all filter by the same
		// class id.
		allDeviceFragment = CategoryDeviceFragment.newInstance(mDeviceType);
		sceneFragment = CategorySceneFragment.newInstance(mDeviceType);
		linkageFragment = CategoryLinkageFragment.newInstance(mDeviceType);

		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The header height is only the toolbar size, since the top image pager is hidden below.
		flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size);

		// The device list is loaded here, so mDeviceType must already be set by this point.
		updateRadioGroupStatus(getDevices());
		findViewById(R.id.image_viewpager).setVisibility(View.GONE);
		findViewById(R.id.overlay).setVisibility(View.GONE);
		findViewById(R.id.overlay).setBackgroundColor(ColorUtils.getColor(this, 0));
	}

	@Override
	public void setTopImageIndex(int index) {
		// Only logs the index. The base behaviour is not called, so no top image is switched.
		Log.d("index", "index: " + index);
	}

	@Override
	protected List<Device> getDevices() {
		// The pipe is escaped because split takes a regex. Index 0 is the class id.
		return mDeviceType == null ? new ArrayList<Device>() : new NavClassAct(this).getNavClassDevicesFromDB(mDeviceType
				.split("\\|")[0]);
	}

	@Override
	public void onScrollChanged(int scrollY, Scrollable s) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results also go to baseFragment, after the base handling.
		baseFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		disableDynamicPicture();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
