/*
 * A page of the vertical pager that shows energy records in an ObservableListView under a blank
 * header of flexible height. The header's height comes from a dimension resource, and scroll
 * events go back to this fragment so the flexible space can follow the list. The settings menu
 * item and the toolbar button each open EnergySettingActivity for the current type and typeNo.
 * Both use the host activity's startActivityForResult, so the host activity receives the result
 * first. The adapter is refreshed each time the fragment resumes.
 */
package com.telsanex.v3.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telsanex.core.gson.power.EnergyRecord;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.observalview.ObservableListView;
import com.telsanex.v3.widget.observalview.ScrollUtils;

import java.util.ArrayList;

public class EnergyFragment extends BaseFragment implements VerticalPagerAdapter.UpdateInterface {

	/**
	 * Scope constants for energyType, which starts at TYPE_ALL.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_ROOM = 1;
	public static final int TYPE_CATEGORY = 2;
	public static final int TYPE_FLOOR = 3;
	
	/**
	 * The host activity gets this code back in its own onActivityResult, because the request is
	 * started through the activity rather than the fragment.
	 */
	public final static int SET_ENERGY_REQUEST_CODE = 900;
	
	public int energyType = TYPE_ALL;
	public String typeNo = "";
	public String type = "1";
	
	private ListViewAdapter mAdapter;
	private HomeActivity mActivity;
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return getFragmentView(R.layout.fragment_energy, inflater, container);
	}
	
	@Override
	public void init() {
		if (rootView != null) {
			mActivity = (HomeActivity) activity;
			setPadding();
		}
	}
	
	@Override
	public void setPadding() {
		
		// listView is a field inherited from BaseFragment, and it is assigned here before any
		// other setup uses it.
		listView = (ObservableListView) rootView.findViewById(R.id.scroll);
		
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Set padding view for ListView. This is the flexible space.
		View paddingView = new View(getActivity());
		
		// One pixel height drives the header padding view, the hint layout and the scroll restore
		// below, so the three stay in step.
		final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
		paddingView.setLayoutParams(lp);
		
		initHintLayout(flexibleSpaceImageHeight);
		
		// This is required to disable header's list selector effect
		paddingView.setClickable(true);
		// The header takes adapter position 0, so list content starts below a blank block the size
		// of the flexible image.
		listView.addHeaderView(paddingView);
		
		// The adapter receives the current typeNo and type, so it should be created after those
		// fields are set.
		mAdapter = new ListViewAdapter(getActivity(), listView, typeNo, type, activity.isHomePage);
		listView.setAdapter(mAdapter);
		
		// Lets the list hand touch events to the fragment root for the flexible header behaviour.
		listView.setTouchInterceptionViewGroup((ViewGroup) rootView.findViewById(R.id.fragment_root));
		Bundle args = getArguments();
		if (args != null && args.containsKey("ARG_SCROLL_Y")) {
			final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
			ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					// Restores only the part of the scroll within one header height. For example,
					// with a height of 300 and a saved scrollY of 450, the offset is 150 and the
					// header's top is placed 150 px above the list top.
					int offset = scrollY % flexibleSpaceImageHeight;
					listView.setSelectionFromTop(0, -offset);
				}
			});
			updateFlexibleSpace(scrollY, rootView);
		} else {
			updateFlexibleSpace(0, rootView);
		}
		
		// Registers this fragment to get scroll callbacks once the list and header are ready.
		listView.setScrollViewCallbacks(this);
		updateFlexibleSpace(0, rootView);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_energy_setting, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			Intent intent = new Intent(activity,EnergySettingActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("type_no", typeNo);
			// Passes the fragment's scope so the settings screen loads and clears statistics for
			// the same type and typeNo.
			activity.startActivityForResult(intent, SET_ENERGY_REQUEST_CODE);
		}
		return true;
	}
	@Override
	public void updateView() {
		
	}

	@Override
	public void updateViewPager(ArrayList<EnergyRecord> records) {
		
	}
	
	@Override
	public void setMenuListener() {
		super.setMenuListener();
		if (activity == null) {
			activity = (ToolbarActivity) getActivity();
		}
		if (activity != null) {
			// Same action as the settings menu item, placed on the toolbar's right button.
			activity.setToolbarRightButton(R.drawable.button_ny, new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EnergyFragment.this.activity,EnergySettingActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("type_no", typeNo);
					EnergyFragment.this.activity.startActivityForResult(intent, SET_ENERGY_REQUEST_CODE);
				}
			});
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returning false leaves the menu click unconsumed.
		return false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Redraws the rows from the adapter's current data when the page comes back into view.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d("onActivityResult", "onActivityResult: LinkageFragment");
		
	}

	
}
