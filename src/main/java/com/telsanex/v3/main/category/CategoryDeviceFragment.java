/*
 * Device list for one category that reuses AllDeviceFragment but filters every query by the class
 * id from its "id|name" argument. It hides the toolbar's right button, shows the category name
 * when the list is empty, and closes all devices of the class on a background task before
 * refreshing. The scroll and parallax hooks are emptied. setPadding builds a fixed header that
 * clears the toolbar, and the tab bar when needed, plus a footer that pads short lists to screen
 * height.
 */
package com.telsanex.v3.main.category;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.ScrollUtils;

import java.util.List;

public class CategoryDeviceFragment extends AllDeviceFragment {
	private static final int SORT_BY_ROOM = 1;
	private static final String DEVICE_TYPE = "device_type";
	private String mDeviceType;

	/**
	 * The category string is kept in the arguments so it survives fragment re-creation. onCreate
	 * reads it back.
	 */
	public static CategoryDeviceFragment newInstance(String type) {
		CategoryDeviceFragment fragment = new CategoryDeviceFragment();
		Bundle args = new Bundle();
		args.putSerializable(DEVICE_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the inherited type value with 129.
		type = 129;
		mDeviceType = getArguments().getSerializable(DEVICE_TYPE).toString();
	}

	@Override
	public void init() {
		super.init();
		moreItems = getResources().getStringArray(R.array.sort_title_choices_1);
		setTitle();
	}

	@Override
	public void setMenuListener() {
		// Hides both the button and its parent container, so the whole right-side toolbar area
		// disappears.
		if (activity.toolbarRightButton != null) {
			activity.toolbarRightButton.setVisibility(View.GONE);
			((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle() {
		if (mDeviceType != null) {
			// The id part is parsed as a number and mapped to a string resource: id "3" gives
			// index 2, which is group_cl. Only ids 1 to 9 fit the nine-entry table. Other ids
			// throw, and so does a non-numeric id.
			activity.setToolbarTitle(mCategoryStringResID[Integer.parseInt(mDeviceType.split("\\|")[0]) - 1]);
			activity.titleTextView
					.setText(mCategoryStringResID[Integer.parseInt(mDeviceType.split("\\|")[0]) - 1]);
		}
	}

	private int[] mCategoryStringResID = { R.string.group_dg, R.string.group_dy, R.string.group_cl, R.string.group_yy,
			R.string.group_hj, R.string.group_ykq, R.string.group_af, R.string.group_jk, R.string.main_group_title };

	@Override
	public List<Device> getAllDevices(int type, boolean restore, String where, int sortType) {
		// The where and sortType arguments are ignored. For id "3" the query becomes where
		// b.device_class="3", with sort type 3.
		return super.getAllDevices(type, restore, "where b.device_class=\"" + mDeviceType.split("\\|")[0] + "\"",
				3);
	}

	@Override
	public void setHiddenView(boolean hasDevice) {
		if (hasDevice) {
			rootView.findViewById(R.id.tv_no_device).setVisibility(View.GONE);
		} else {
			// The no-device message is formatted with the category's name part.
			rootView.findViewById(R.id.tv_no_device).setVisibility(View.VISIBLE);
			((HelveticaTextView) rootView.findViewById(R.id.tv_no_device)).setText(String.format(getResources()
					.getString(R.string.no_device), mDeviceType.split("\\|")[1]));
		}
	}

	@Override
	public void closeAllDevice() {
		// Runs on the shared thread pool instead of the serial executor, so it does not queue
		// behind other AsyncTasks.
		new CloseAllDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
			RoomAct roomAct = new RoomAct(activity);
			// Requests an action on every device of this class using the stored account and
			// password. A result of 1 means success.
			return roomAct.handleRoomAllDevices(user.getUserAccount(), user.getPassword(),
					3, mDeviceType.split("\\|")[0], 1);
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			progressBar.setVisibility(View.GONE);
			// Any other result code is shown in an alert, and local state is left unchanged.
			if (integer != 1) {
				AlertUtil.showDialog(activity, integer);
			} else {
				DeviceAct deviceAct = new DeviceAct(activity);
				// On success, each device listed as not closed is set to state "0" in the local
				// database before onRefresh runs.
				if (notClosedDevices != null) {
					for (Device device : notClosedDevices) {
						device.setState("0");
						deviceAct.updateDevice(device);
					}
				}
				onRefresh();
			}
		}
	}

	/**
	 * Left empty, so the base class's device-fetch task never runs for this fragment.
	 */
	@Override
	public void executeGetDevicesTask() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_device, menu);
		// The menu is kept so getMenuItem can find the add item. Calling getMenuItem before the
		// menu exists fails.
		deviceMenu = menu;
	}

	@Override
	public MenuItem getMenuItem() {
		return deviceMenu.findItem(R.id.action_add);
	}

	/**
	 * These empty overrides replace the inherited flexible-space and scroll handling.
	 */
	@Override
	public void updateFlexibleSpace(int scrollY) {
	}

	@Override
	public void setScrollY(int scrollY, int threshold) {
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void updateFlexibleSpace(int scrollY, View view) {
	}

	@Override
	public void setPadding() {
		View paddingView = new View(getActivity());
		// Fixed padding view for AbsListView always has MATCH_PARENT x
		// FlexibleSpaceHeight(QuickReturn) height.
		int flexibleSpaceImageHeight;
		// The tab bar height is added only when the activity has at least one energy, linkage or
		// scene device.
		if (!activity.hasEnergyDevice && !activity.hasLinkageDevice && !activity.hasSceneDevice) {
			flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size)
					+ getResources().getDimensionPixelSize(R.dimen.fading_height);
		} else {
			flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size)
					+ getResources().getDimensionPixelSize(R.dimen.tab_height)
					+ getResources().getDimensionPixelSize(R.dimen.fading_height);
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				flexibleSpaceImageHeight);
		paddingView.setLayoutParams(lp);
		initHintLayout(0);
		paddingView.setClickable(true);
		listView.addHeaderView(paddingView);
		listView.setTouchInterceptionViewGroup((ViewGroup) rootView.findViewById(R.id.fragment_root));

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		// On KitKat and later, a list shorter than the screen gets a clickable footer for the gap.
		// With a 1920 px screen and 600 px of items, the footer is 1320 px.
		if (listView.getAdapter() != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				int totalItemHeight = Utils.getTotalItemHeightOfListView(listView,
						getResources().getDimensionPixelSize(R.dimen.item_height));
				if (totalItemHeight < height) {
					View paddingView1 = new View(getActivity());
					AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							height - totalItemHeight);
					paddingView1.setLayoutParams(lp1);
					paddingView1.setClickable(true);
					listView.addFooterView(paddingView1);
				}
			}
		}
		// Scroll to the specified offset after layout
		Bundle args = getArguments();
		if (args != null && args.containsKey("ARG_SCROLL_Y")) {
			final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
			ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					// Only the remainder within one header height is restored. For example,
					// scrollY 500 with a 200 px header puts the first row 100 px above the top.
					final int offset = scrollY % flexibleSpaceImageHeight;
					listView.setSelectionFromTop(0, -offset);
				}
			});

			updateFlexibleSpace(scrollY, rootView);
		} else {
			// Update the parallax once.
			updateFlexibleSpace(0, rootView);
		}

		// Scroll callbacks are registered only after the header and footer have been added.
		listView.setScrollViewCallbacks(this);

		updateFlexibleSpace(0, rootView);
	}
}
