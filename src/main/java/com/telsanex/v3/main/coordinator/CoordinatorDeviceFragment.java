/*
 * Shows the devices attached to one coordinator by reusing AllDeviceFragment's list with the query
 * narrowed to that coordinator's terminal sequence. The list gets a header with the model, the id
 * and a product image. Pull-to-refresh and several scroll, padding and loading hooks are switched
 * off through empty overrides. Opening the page clears the coordinator's red-dot preference. The
 * settings button and the menu item both open CoordinatorSettingActivity with request code 999.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class CoordinatorDeviceFragment extends AllDeviceFragment {
	private static final String TAG = "CoordinatorDeviceFragment";
	private Coordinator mCoordinator;
	
	/**
	 * The coordinator goes into the arguments bundle so it survives when the fragment is
	 * recreated.
	 */
	public static CoordinatorDeviceFragment newInstance(Coordinator coordinator) {
		CoordinatorDeviceFragment fragment = new CoordinatorDeviceFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("coordinator", coordinator);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = 137;
		mCoordinator = (Coordinator) getArguments().getSerializable("coordinator");
		// Same key as the one CoordinatorAdapter reads; storing false hides the coordinator's red
		// dot once this page has been opened.
		String key = mCoordinator.getProductNo().replace(mCoordinator.getTerminalSequence(), mCoordinator.getCoordSequence());
		SharedPreferenceUtils.saveCoordinatorState(getActivity(), key, false);
	}

	@Override
	public void setHiddenView(boolean hasValue) {
		//do nothing
	}
	
	@Override
	public List<Device> getAllDevices(int type, boolean filterType, String where, int sort) {
		// The caller's where clause and sort value are ignored. The query is always limited to
		// this coordinator's terminal sequence, quoted inside the condition, and uses a fixed sort
		// value.
		String condition = "where b.sequence=\"" + mCoordinator.getTerminalSequence() + "\"";
		return super.getAllDevices(type, filterType, condition, 4);
	}

	@Override
	public void init() {
		super.init();
		moreItems = getResources().getStringArray(R.array.sort_title_choices_1);
		listView.setPullRefreshEnable(false);
		
		View headerView = LayoutInflater.from(activity).inflate(R.layout.header_coordinator_devices, null);
		// As a list header, this view makes the list positions handed to onItemClickEvent count
		// the header row too.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemClickEvent(parent, view, position, id);
			}
		});
		HelveticaTextView tv_version = (HelveticaTextView) headerView.findViewById(R.id.tv_version);
		HelveticaTextView tv_id = (HelveticaTextView) headerView.findViewById(R.id.tv_id);
		ImageView img = (ImageView) headerView.findViewById(R.id.img);
		
		// Only one product model gets the address appended after a dash; for every other model the
		// suffix stays empty.
		String address = "";
		if (mCoordinator.getProductModel().equals("THP-H9C")) {
			address = "-" + mCoordinator.getAddress();
		}
		
		tv_version.setText(getResources().getString(R.string.product_model) 
				+ ": " + mCoordinator.getModel() + address);
		tv_id.setText(getResources().getString(R.string.thinkid) + ": " + mCoordinator.getThinkId());
		
		ImageLoader imageLoader = MyApplication.getImageLoader(activity);
		imageLoader.displayImage("http://img.homecontrol.example/controller/ProductImg/"
				+ mCoordinator.getProductModel() + ".png", img, Utils.getImageOptions(2));
		
		this.setTitle();
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
			
		});
		setMenuListener();
		
		// The header divider is hidden for one specific product model.
		if (mCoordinator.getProductModel().equals("THV-010B")) {
			headerView.findViewById(R.id.divider).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setPadding() {
		//do nothing
	}
	
	
	@Override
	public void setMenuListener() {
		super.setMenuListener();
		// activity may not be set yet when this runs, so it falls back to the hosting activity,
		// and the button is only installed when one exists.
		if (activity == null) {
			activity = (ToolbarActivity)getActivity();
		}

		if (activity != null) {
			activity.setToolbarRightButton(R.drawable.btn_setting, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CoordinatorSettingActivity.class);
					intent.putExtra("coordinator", mCoordinator);
					activity.startActivityForResult(intent, 999);
				}
				
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setTitle() {
		activity.titleTextView.setText(mCoordinator.getName());
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent intent = new Intent(activity, CoordinatorSettingActivity.class);
			intent.putExtra("coordinator", mCoordinator);
			activity.startActivityForResult(intent, 999);
		} 
		// Returns true for every item, so every menu selection is consumed here.
		return true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_setting, menu);
    }
	
	@Override
    public void updateFlexibleSpace(int scrollY) {
    }

	
	@Override
	public void updateFlexibleSpace(int scrollY, View view) {
		
	}
	@Override
	public void closeAllDevice() {
	}
	
	/**
	 * Left empty, so the inherited device-loading task is not started from this page.
	 */
	@Override
	public void executeGetDevicesTask() {
	}
	
	@Override
	public void setScrollY(int scrollY, int threshold) {
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}
	
}
