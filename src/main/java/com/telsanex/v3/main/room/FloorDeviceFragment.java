/*
 * Device list for one floor, built on the shared all-devices list, with the floor number taken
 * from the "floorno" argument. init works out a display title from the floor number before the
 * parent init, then points the toolbar back button at the activity. Loads go through
 * UpdateDeviceTask, which asks the server for the floor's devices and patterns and redraws on
 * status 1. CloseAllDeviceTask switches the floor's devices through the server and refreshes on
 * the same success code. getAllDevices then keeps only devices on this floor.
 */
package com.telsanex.v3.main.room;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class FloorDeviceFragment extends AllDeviceFragment {

	private String mFloorNo;
	private String mTitle;

	/**
	 * The floor number is stored under "floorno", and init reads it back with getArguments, so
	 * instances must be made here or be given that argument.
	 */
	public static FloorDeviceFragment newInstance(String type) {
		FloorDeviceFragment fragment = new FloorDeviceFragment();
		Bundle args = new Bundle();
		args.putString("floorno", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void init() {
		// type and isFloorDevice are set before super.init() so the parent init runs with them.
		type = 3243;
		isFloorDevice = true;
		mFloorNo = getArguments().getString("floorno");
		// Title rule: empty or "10000" gives the nameless-floor title and "20000" the favourite
		// title. Anything else must be a numeric string, which arabic2ChineseFloor converts.
		if (mFloorNo.isEmpty()) {
			mTitle = getString(R.string.nameless_floor);
		} else {
			int floor = Integer.valueOf(mFloorNo);
			if (floor == 20000) {
				mTitle = activity.getString(R.string.favorite_floor);
			} else if (floor == 10000) {
				mTitle = activity.getString(R.string.nameless_floor);
			} else {
				mTitle = Utils.arabic2ChineseFloor(activity, mFloorNo);
			}
		}
		super.init();
		setTitle();
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	@Override
	public void showHomepageToast() {
		// The set_home_page string is a format pattern with the floor title filled in.
		Toast.makeText(
				activity,
				String.format(activity.getString(R.string.set_home_page),
						mTitle), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setTitle() {
		activity.titleTextView.setText(mTitle);
	}

	@Override
	public int getPage() {
		return 1;
	}

	@Override
	public String getSubPage() {
		return mFloorNo;
	}

	@Override
	public List<Device> getAllDevices(int typeNo, boolean needSort,
			String extTypeNo, int hiddenType) {
		// The passed extTypeNo and hiddenType are ignored: the parent is always asked with null
		// and 2, and the result is filtered to this floor. Because equals is called on mFloorNo, a
		// null device floor simply fails to match in the exact-match branch.
		List<Device> allDevices = super.getAllDevices(typeNo, needSort, null,
				2);
		List<Device> deviceList = new ArrayList<Device>();
		for (Device device : allDevices) {
			// 10000 stands for the nameless floor: devices without a floor
			if (mFloorNo.equals(String.valueOf(10000))) {
				if (device.getFloor().isEmpty()) {
					deviceList.add(device);
				}
				continue;
			}
			if (mFloorNo.equals(device.getFloor())) {
				deviceList.add(device);
			}
		}

		return deviceList;
	}
	
	@Override
	public void setHiddenView(boolean hasDevice) {
		// With devices, the list is shown. Without any, the no_device text is shown instead,
		// formatted with the floor title.
		if (hasDevice) {
			rootView.findViewById(R.id.tv_no_device).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.tv_no_device).setVisibility(
					View.VISIBLE);
			listView.setVisibility(View.GONE);
			((HelveticaTextView) rootView.findViewById(R.id.tv_no_device))
					.setText(String.format(
							getResources().getString(R.string.no_device),
							mTitle));
		}
	}

	@Override
	public void refreshData() {
		// refreshData and loadData both start an UpdateDeviceTask that shows an error dialog if
		// the load fails.
		new UpdateDeviceTask(true).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_device, menu);
		deviceMenu = menu;
	}

	@Override
	public MenuItem getMenuItem() {
		return deviceMenu.findItem(R.id.action_add);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void refreshListView(Device dev) {
		updateListView(dev);
	}

	@Override
	public void executeGetDevicesTask() {
	}

	@Override
	public void loadData() {
		new UpdateDeviceTask(true).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void setMenuListener() {
		// Fetches the activity first if it is not set yet, then hides the toolbar's right button
		// together with its parent container.
		if (activity == null) {
			activity = (ToolbarActivity) getActivity();
		}
		activity.toolbarRightButton.setVisibility(View.GONE);
		((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		// A pending update, flagged either by the static flag on HomeFragment or by this
		// fragment's own flag, starts a silent reload with no error dialog. Both flags are then
		// cleared so the next resume does not reload again.
		if (HomeFragment.sNeedUpdate || needUpdate) {
			new UpdateDeviceTask(false).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			HomeFragment.sNeedUpdate = false;
			needUpdate = false;
		}
		super.onResume();
	}

	@Override
	public void closeAllDevice() {
		new CloseAllDeviceTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	class UpdateDeviceTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Decides whether a failure status is shown in a dialog.
		 */
		boolean showDialog;

		public UpdateDeviceTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer statusCode;
			try {
				Log.e("GetDataTask", "GetDataTask in FloorDeviceFragment");
				UserAct uAct = new UserAct(activity);
				RoomAct rmAct = new RoomAct(activity);
				User user = uAct.getUser();
				// Floor number as sent to the server: "10000" becomes an empty string, "0" or an
				// empty value becomes "0", and others pass unchanged, so "3" stays "3".
				String floorNo = mFloorNo;
				if (mFloorNo.equals(String.valueOf(10000))) {
					floorNo = "";
				} else {
					if (mFloorNo.equals("0") || mFloorNo.isEmpty()) {
						floorNo = "0";
					}
				}
				statusCode = rmAct.getFloorDevicesAndPatternsFromServer(
						user.getUserAccount(), user.getPassword(), floorNo,
						(131071) + 112);
			} catch (Exception e) {
				// Any exception in the load turns into status 203, which then takes the failure
				// path like any other status that is not 1.
				statusCode = 203;
			}
			return statusCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (1 == result) {
				updateView();
			} else {
				// isAdded keeps the dialog from showing once the fragment is detached. The list
				// refresh indicator stops on every outcome, and also on cancellation below.
				if (isAdded() && showDialog)
					AlertUtil.showDialog(activity, result);
			}
			stopListViewRefresh();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			stopListViewRefresh();
		}

		@Override
		protected void onCancelled(Integer integer) {
			super.onCancelled(integer);
			stopListViewRefresh();
		}
	}

	class CloseAllDeviceTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct uAct = new UserAct(activity);
			User user = uAct.getUser();
			String floorNo = mFloorNo;
			// Here only "10000" is remapped, to an empty string; "0" and empty values are sent as
			// they are.
			if (mFloorNo.equals(String.valueOf(10000))) {
				floorNo = "";
			}
			int statusCode = new RoomAct(activity).handleRoomAllDevices(
					user.getUserAccount(), user.getPassword(), 2, floorNo, 1);
			return statusCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (1 != result) {
				AlertUtil.showDialog(activity, result);
			} else {
				// Success reloads the list so the changed device states show.
				onRefresh();
			}
		}

	}
}
