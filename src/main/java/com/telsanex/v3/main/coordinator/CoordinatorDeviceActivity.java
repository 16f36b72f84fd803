/*
 * Hosts a CoordinatorDeviceFragment for the coordinator passed in the "coordinator" intent extra
 * and titles the toolbar with its name. It also forwards activity results to the hosted fragment,
 * so the settings screen's result reaches it.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Intent;
import android.os.Bundle;

import com.telsanex.core.model.Coordinator;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.widget.observalview.Scrollable;

public class CoordinatorDeviceActivity extends HomeActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Dynamic pictures are turned off before super.onCreate and again on every resume.
		this.disableDynamicPicture();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		init();
		this.enablePanel();
	}
	
	@Override
	public void init() {
		hiddenType = 4;
		initView();
		initToolbar();
		// The extra must be present, because its name is read straight away for the title.
		Coordinator coordinator = (Coordinator)getIntent().getSerializableExtra("coordinator");
		this.setToolbarTitle(coordinator.getName());
		setToolbarLeftButton();
		CoordinatorDeviceFragment fragment = new CoordinatorDeviceFragment();
		// newInstance is static and builds its own fragment, and that result replaces the one
		// created on the line above.
		fragment = fragment.newInstance(coordinator);
		replaceFragment(fragment, R.id.content, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the hosted fragment, for example request 999 from the settings
		// screen.
		baseFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		disableDynamicPicture();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this screen directly instead of running the inherited back handling.
		finish();
	}

	@Override
	public void onScrollChanged(int scrollY, Scrollable s) {
		
	}
}
