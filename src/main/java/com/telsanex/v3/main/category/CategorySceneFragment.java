/*
 * Lists the scenes for one category: its patterns read from the database plus device groups built
 * from the device class resources. Tapping an entry opens a scene editor, a password dialog or a
 * popup. initView reads the '|'-separated argument, wires the list and posts a task that starts
 * UpDateInfoForDB unless a load is already running. That task builds the combined list off the
 * main thread and hands it to the adapter in onPostExecute. refreshListView and updateListView
 * simply run initView again.
 */
package com.telsanex.v3.main.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.telsanex.core.act.NavClassAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.devicegroupblock.SceneBlockActivity;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.home.SceneAdapter;
import com.telsanex.v3.main.home.SceneFragment;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.ObservableListView;
import com.telsanex.v3.widget.observalview.ScrollUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategorySceneFragment extends SceneFragment {
	public static final String SCENE_TYPE = "scene_type";
	/**
	 * Set in onPreExecute and cleared in onPostExecute; the posted runnable checks it so a second
	 * load does not start while one is in flight.
	 */
	public boolean isUpdateDbing = false;
	private String mSceneType;
	private HomeActivity mActivity;
	private List<Pattern> listPatterns;

	public static CategorySceneFragment newInstance(String sceneType) {
		CategorySceneFragment fragment = new CategorySceneFragment();
		Bundle args = new Bundle();
		args.putSerializable(SCENE_TYPE, sceneType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void init() {
		initView();
		setPadding();
	}

	@Override
	public void initView() {

		// Stops early when the view is gone or the fragment is detached, because the argument,
		// resource and view lookups below need both.
		if (rootView == null || !isAdded())
			return;

		mSceneType = getArguments().getString(SCENE_TYPE);
		linkageType = 2;
		linkageValue = mSceneType.split("\\|")[0];
		mActivity = (HomeActivity) activity;
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		listView = (ObservableListView) rootView.findViewById(R.id.scroll);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!isUpdateDbing) {
					new UpDateInfoForDB().execute();
				}
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Ignores taps in two cases: positions 0 to 2 that lie above the first
						// visible row, and higher positions before the second row after it. For
						// example, with the first visible row at 5, position 6 is ignored because
						// 6 < 7.
						if (position <= 2 && position < listView.getFirstVisiblePosition()
								|| (position > 2 && position < listView.getFirstVisiblePosition() + 2))
							return;
						if (parent.getAdapter().getItem(position) != null) {
							Pattern pattern = (Pattern) parent.getAdapter().getItem(position);

							// 智能情景判断
							if (pattern.getPatternNo().contains("qz_")) {
								DeviceGroup deviceGroup = (DeviceGroup) pattern;
								User user = new UserAct(mActivity).getUser();
								if (Utils.isExpiredPassword(mActivity) && user.isLockSingle()
										&& deviceGroup.isPasswordLock()) {
									DialogUtils
											.showPasswordDialog(mActivity, 3, null, null, deviceGroup, CategorySceneFragment.this);
									return;
								} else {
									mActivity.showPopupWindow(deviceGroup, CategorySceneFragment.this);
								}
							} else {
								// Other patterns get the same password check; otherwise they open
								// SceneBlockActivity with request code 500, passing the linkage
								// kind and value.
								if (Utils.isExpiredPassword(activity) && new UserAct(activity).getUser().isLockSingle()
										&& pattern.isPasswordLock()) {
									showPasswordDialog(pattern);
								} else {
									Intent intent = new Intent(activity, SceneBlockActivity.class);
									intent.putExtra("pattern", pattern);
									intent.putExtra("linkage_type", String.valueOf(linkageType));
									intent.putExtra("belong_no", linkageValue);
									activity.startActivityForResult(intent, 500);
								}
							}
						}
					}
				});

				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						if (position <= 2 && position < listView.getFirstVisiblePosition()
								|| (position > 2 && position < listView.getFirstVisiblePosition() + 2))
							return false;
						// The menu is shown only for patterns that have a number without "qz_".
						// True is returned even when no menu appears, so the long press is always
						// consumed.
						if (parent.getAdapter().getItem(position) != null
								&& ((Pattern) parent.getAdapter().getItem(position)).getPatternNo() != null
								&& !((Pattern) parent.getAdapter().getItem(position)).getPatternNo().contains("qz_")) {
							showLongClickItems(parent, view, position, id);
						}
						return true;
					}

				});
			}
		});
	}

	private List<DeviceGroup> getGroupScene(String sceneType){
		// Blocks the calling thread, polling every two seconds while the shared save flag is set.
		// It is called only from doInBackground, so this wait stays off the main thread.
		while (com.telsanex.core.util.Utils.isUpdateSaveDbing) {
			//判断当前是否正在更新/保存数据
			try {
				Thread.sleep(2*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		List<DeviceGroup> groupListPatterns = new ArrayList<DeviceGroup>();
		// The fragment may have detached during the wait, and the resource lookups below need it
		// attached.
		if (!isAdded())
			return groupListPatterns;

		String[] deviceClassArr = this.getResources().getStringArray(R.array.device_class);
		NavClassAct navClassAct = new NavClassAct(activity);
		String navClass = sceneType.split("\\|")[0];

		// 处理特殊NAV设备
		for (String device : specialDevicesArr) {
			String deviceTypeNo = device.split("\\|")[0];// 获取DeviceType
			if (deviceTypeNo.equals("9092") || deviceTypeNo.equals("9099"))
				continue;
			DeviceGroup deviceGroup = createSpecialDeviceGroup(activity, navClassAct.getNavClassDevicesFromDB(navClass),
					device, navClass, deviceTypeNo);

			if (deviceGroup != null) {
				groupListPatterns.add(deviceGroup);
			}
		}

		// 处理普通NAV设备
		if (!navClass.equals("06")) {
			for (String deviceClass : deviceClassArr) {
				String deviceTypeNo = deviceClass.split("\\|")[0];// 獲取DeviceType
				DeviceGroup deviceGroup = Utils.createDeviceGroup(activity, navClassAct.getNavClassDevicesFromDB(navClass),
						deviceClass, sceneType, navClass, deviceTypeNo);

				if (deviceGroup != null) {
					groupListPatterns.add(deviceGroup);
				}
			}
		}

		return groupListPatterns;
	}
	private class UpDateInfoForDB extends AsyncTask<Object, Object, Object> {
		private List<DeviceGroup> groupListPatterns;
		NavClassAct navClassAct = new NavClassAct(activity);
		RoomAct rmAct = new RoomAct(activity);

		@Override
		protected void onPreExecute() {
			isUpdateDbing = true;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			if (!isAdded())
				return null;

			// Maps the first '|' field of each special entry to its second field; an entry without
			// '|' throws ArrayIndexOutOfBoundsException.
			specialDeviceHm = new HashMap<String, String>();
			specialDevicesArr = getResources().getStringArray(R.array.special_device_class);
			for (String device : specialDevicesArr) {
				specialDeviceHm.put(device.split("\\|")[0], device.split("\\|")[1]);
			}

			patterns = navClassAct.getNavClassPatternsFromDBtype("2", mSceneType.split("\\|")[0]);

			// 去除重复的Pattern
			int k = patterns.size();
			for (int i = 0; i < k - 1; i++) {
				for (int j = i + 1; j < k; j++) {
					if (patterns.get(i).getPatternNo().equals(patterns.get(j).getPatternNo())) {
						patterns.remove(j);
						k--;
						j--;
					}
				}
			}

			listPatterns = new ArrayList<Pattern>();
			groupListPatterns = new ArrayList<DeviceGroup>();
			if (isAdded()) {
				groupListPatterns = getGroupScene(mSceneType);
				// If fewer than two groups come back, the build is tried once more and that result
				// is kept.
				if(groupListPatterns == null || groupListPatterns.size()<2)
					groupListPatterns = getGroupScene(mSceneType);

				// Final order: the patterns returned for true, then the groups, then a new empty
				// Pattern between the two parts, then the patterns returned for false.
				if (rmAct.getPatterns(false, patterns).size() > 0) {
					listPatterns.addAll(rmAct.getPatterns(true, patterns));
					listPatterns.addAll(groupListPatterns);
					listPatterns.add(new Pattern());
					listPatterns.addAll(rmAct.getPatterns(false, patterns));
				} else {
					// listPatterns becomes the same list object as patterns, so the groups are
					// appended to patterns as well.
					listPatterns = patterns;
					listPatterns.addAll(groupListPatterns);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if(!isAdded()) {
				isUpdateDbing = false;
				return;
			}
			
			// The first load creates and attaches the adapter. Later loads only swap its data,
			// together with the size of the false partition.
			if (sceneAdapter == null) {
				sceneAdapter = new SceneAdapter(activity, listPatterns, rmAct.getPatterns(false, patterns).size(),
						CategorySceneFragment.this, progressBar, CategorySceneFragment.this, linkageType, linkageValue, patterns);
				listView.setAdapter(sceneAdapter);
			} else {
				sceneAdapter.setPatternData(listPatterns, patterns, rmAct.getPatterns(false, patterns).size());
			}
			// The empty message fills R.string.no_scene with the second '|' field of the scene
			// argument.
			if (patterns.size() == 0)
				((HelveticaTextView) rootView.findViewById(R.id.tv_no_device)).setText(String.format(
						getResources().getString(R.string.no_scene), mSceneType.split("\\|")[1]));

			// Also reset on the early return, so a load that ends after the fragment is detached
			// does not block later loads in this instance.
			isUpdateDbing = false;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	/**
	 * Menu clicks are consumed and do nothing.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return true;
	}

	@Override
	public void refreshListView(Device device) {
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void updateListView(Device device) {
		initView();
	}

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
		// Builds the same top spacer as the category linkage list, but adds no bottom filler.
		View paddingView = new View(getActivity());// 在listview头部添加一个空的view，用来占据坐标
		int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size)
				+ getResources().getDimensionPixelSize(R.dimen.tab_height)
				+ getResources().getDimensionPixelSize(R.dimen.fading_height);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
		initHintLayout(0);
		paddingView.setLayoutParams(lp);
		paddingView.setClickable(true);
		listView.addHeaderView(paddingView);
		listView.setTouchInterceptionViewGroup((ViewGroup) rootView.findViewById(R.id.fragment_root));

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int winheight = point.y;
		Bundle args = getArguments();
		// A saved scroll is restored after layout as its remainder within one spacer height, for
		// example 750 with a spacer of 300 gives an offset of 150.
		if (args != null && args.containsKey("ARG_SCROLL_Y")) {
			final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
			ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					int offset = scrollY % flexibleSpaceImageHeight;
					listView.setSelectionFromTop(0, -offset);
				}
			});
			updateFlexibleSpace(scrollY, rootView);
		} else {
			updateFlexibleSpace(0, rootView);
		}
		listView.setScrollViewCallbacks(this);
		updateFlexibleSpace(0, rootView);
	}

}
