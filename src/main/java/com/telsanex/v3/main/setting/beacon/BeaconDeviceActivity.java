/*
 * Hosts the beacon screen: a ViewPager with up to two tabs, one for stored beacon devices and one
 * for beacon scenes, under a collapsing header image and overlay. init checks for a stored user,
 * records which beacon tables have rows, and calls updateRadioGroupStatus. That method fills
 * tabMap, builds NavigationAdapter from it, and wires the sliding tabs and the page listener.
 * Scroll events from the current page go through onScrollChanged, which clamps the offset, moves
 * the header, overlay and tabs in translateTab, and copies the offset to the other pages in
 * propagateScroll.
 */
package com.telsanex.v3.main.setting.beacon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BeaconDevice;
import com.telsanex.core.model.BeaconPattern;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.observalview.CacheFragmentStatePagerAdapter;
import com.telsanex.v3.widget.observalview.FlexibleSpaceWithImageBaseFragment;
import com.telsanex.v3.widget.observalview.ScrollUtils;
import com.telsanex.v3.widget.observalview.Scrollable;
import com.telsanex.v3.widget.observalview.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BeaconDeviceActivity extends ToolbarActivity implements BeaconAllDeviceFragment.UpdateRadioGroupStatus {
	public boolean scrollable = true;

	public ViewPager pager;
	public int flexibleSpaceHeight;
	public NavigationAdapter pagerAdapter;
	public int tabHeight;
	public SlidingTabLayout mSlidingTabLayout;
	protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
	/**
	 * Last header offset passed to NavigationAdapter.setScrollY; it is static, so every instance
	 * of this activity shares it.
	 */
	public static int sScrollY;
	public View overlayView;
	public ImageView imageView;

	public DisplayMetrics metric;

	public boolean startFromBeginning;
	public User user;

	public BeaconAllDeviceFragment beaconAllDeviceFragment;
	public BeaconSceneFragment sceneFragment;
	public ProgressBar mProgressBar;
	/**
	 * Maps each tab title to its fragment; insertion order sets tab order, so devices come before
	 * scenes.
	 */
	public LinkedHashMap<String, BaseFragment> tabMap = new LinkedHashMap<String, BaseFragment>();
	public String typeNo = "";
	public String name = "";
	/**
	 * Both flags are set in init from whether each beacon table has rows, and they decide which
	 * tabs exist and which toolbar title is shown.
	 */
	private boolean hasBeaconDevice = false;
	private boolean hasBeaconPattern = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_beacon_device);
		init();
		disablePanel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		toolbarView.setBackgroundColor(Color.TRANSPARENT);
		// init returns before the tabs are built when no user is stored, so mSlidingTabLayout can
		// still be null here.
		if (mSlidingTabLayout!=null) {
			mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, Color.TRANSPARENT));
			mSlidingTabLayout.setTextColors();
		}
		overlayView = findViewById(R.id.overlay);
		if (overlayView != null) {
			overlayView.setBackgroundColor(ColorUtils.getColor(this, Color.TRANSPARENT));
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
		}
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.shake_device);
		setToolbarLeftButton();
		isHomePage = false;
		
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		startFromBeginning = true;
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		overlayView = findViewById(R.id.overlay);
		overlayView.setBackgroundColor(ColorUtils.getColor(this, Color.TRANSPARENT));

		user = new UserAct(this).getUser();
		// Without a stored user, the task is cleared and the intro screen opens; returning here
		// leaves the pager, tabs and fragments unset.
		if (user==null) {
			Intent intent = new Intent(this, IntroActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return;
		}

		flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		toolbarView.setBackgroundColor(Color.TRANSPARENT);
		titleTextView = toolbarTitleTextView;

		beaconAllDeviceFragment = new BeaconAllDeviceFragment();
		sceneFragment = new BeaconSceneFragment();

		List<BeaconDevice>devices_data = BeaconDevice.listAll(BeaconDevice.class);
		List<BeaconPattern> sceneList = BeaconPattern.listAll(BeaconPattern.class);
		if (devices_data != null && !devices_data.isEmpty()) {
			hasBeaconDevice = true;
		}

		if (sceneList != null && !sceneList.isEmpty()) {
			hasBeaconPattern = true;
		}
		// updateRadioGroupStatus never reads its list argument; the tabs depend only on the two
		// flags.
		updateRadioGroupStatus(new ArrayList<Device>());

	}

	public void updateRadioGroupStatus(List<Device> deviceList){
		if (tabMap != null) {
			tabMap.clear();
		}
		tabMap = new LinkedHashMap<String, BaseFragment>();

		// Rows in both tables give two tabs, rows in one table give a single tab, and rows in
		// neither leave tabMap empty.
		if (hasBeaconDevice && hasBeaconPattern) {
			setToolbarTitle(R.string.shake_device);
			hasSceneDevice = true;
			tabMap.put(getString(R.string.main_all_device), beaconAllDeviceFragment);
			tabMap.put(getString(R.string.main_all_scene), sceneFragment);
		}
		else if (hasBeaconDevice) {
			setToolbarTitle(R.string.shake_device);
			tabMap.put(getString(R.string.main_all_device), beaconAllDeviceFragment);
		}
		else if (hasBeaconPattern) {
			setToolbarTitle(R.string.shake_scene);
			tabMap.put(getString(R.string.main_all_scene), sceneFragment);
		}
		pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, Color.TRANSPARENT));
		mSlidingTabLayout.setDistributeEvenly(true);
		mSlidingTabLayout.setViewPager(pager);

		// A single tab needs no tab strip, so the strip, overlay and divider are hidden. An empty
		// map also reaches the else branch and shows them.
		if (tabMap.size() == 1) {
			mSlidingTabLayout.setVisibility(View.GONE);
			if (overlayView != null) {
				overlayView.setVisibility(View.GONE);
			}
			findViewById(R.id.tab_divider).setVisibility(View.INVISIBLE);
		}
		else{
			mSlidingTabLayout.setVisibility(View.VISIBLE);

			if (overlayView != null) {
				overlayView.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.tab_divider).setVisibility(View.VISIBLE);
		}
		// Runs after layout so translateTab can read overlayView's measured height. An offset of 0
		// makes translateTab use the current list's own scroll position.
		ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
			
			@Override
			public void run() {
				translateTab(0, false);
			}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 is the device tab only when device rows exist; otherwise the only tab is
				// scenes.
				if (position == 0) {
					if (hasBeaconDevice) {
						setToolbarTitle(R.string.shake_device);
					}
					else if (hasBeaconPattern) {
						setToolbarTitle(R.string.shake_scene);
					}
				}
				else {
					setToolbarTitle(R.string.shake_scene);
				}
				// Leaving page 0 while showOpenDevices is 0 refreshes the device fragment and the
				// toolbar.
				if (position != 0) {
					if (beaconAllDeviceFragment!=null&&beaconAllDeviceFragment.isAdded()
							&&beaconAllDeviceFragment.showOpenDevices==0) {
						beaconAllDeviceFragment.onRefresh();
						refreshToolbar();
					}
				}
				// A page change ends any sort mode left active, checking the device fragment
				// first; only one of the two fragments is handled per change.
				if (beaconAllDeviceFragment!=null&&beaconAllDeviceFragment.isAdded()
						&&beaconAllDeviceFragment.isSorting) {
					beaconAllDeviceFragment.isSorting = false;
					beaconAllDeviceFragment.setListViewSortingType(beaconAllDeviceFragment.adapter);
				}
				else if (sceneFragment!=null&&sceneFragment.isAdded()&&sceneFragment.isSorting) {
					sceneFragment.isSorting = false;
					sceneFragment.setListViewSortingType(sceneFragment.sceneAdapter);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Stores the offset in sScrollY and pushes it to every page except the current one that
	 * already has a view, so switching tabs shows the header at the same height.
	 */
	private void propagateScroll(int scrollY) {
		if(pagerAdapter!=null){
			pagerAdapter.setScrollY(scrollY);
			
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				if (i == pager.getCurrentItem()) continue;
					
				FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment)pagerAdapter.getItemAt(i);
				if(f==null)
					continue;
				View view = f.getView();
				if (view == null) continue;
				f.setScrollY(scrollY, flexibleSpaceHeight);
				f.updateFlexibleSpace(scrollY);
			}
		}
	}

	/**
	 * Takes pages and titles from tabMap by position, in the map's iteration order.
	 */
	public class NavigationAdapter extends CacheFragmentStatePagerAdapter {
		boolean notify = false;

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setScrollY(int y) {
			sScrollY = y;
		}

		@Override
		protected Fragment createItem(int position) {
			// Flags that a page was created, so the next getCount call notifies observers once.
			notify = true;

			FlexibleSpaceWithImageBaseFragment f = null;
			int i = 0;
			// Walks the keys to the entry at the given position; with both tabs present, position
			// 1 returns the scene fragment.
			for (String key : tabMap.keySet()) {
				if (i == position) {
					return tabMap.get(key);
				}
				i++;
			}

			f.setArguments(sScrollY);
			return f;
		}

		@Override
		public int getCount() {
			// notify is cleared before notifyDataSetChanged, so a getCount call reached during the
			// notification does not notify again.
			if (notify) {
				notify = false;
				notifyDataSetChanged();
			}
			return tabMap.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int i = 0;

			for (String key : tabMap.keySet()) {
				if (i == position) {
					return key;
				}
				i++;
			}
			// Positions beyond the map get an empty title.
			return "";
		}
	}
	
	public void onScrollChanged(int scrollY, Scrollable s) {
		if (pagerAdapter != null) {
			BaseFragment f = (BaseFragment)pagerAdapter.getItemAt(pager.getCurrentItem());
			if (f != null) {
				// An offset of 0 is replaced by the current list's mScrollY, then capped at the
				// header height less the toolbar height.
				if (scrollY == 0&&f.listView!=null) {
					scrollY = f.listView.mScrollY;
				}
			}
			int maxImageScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
			if (scrollY >= maxImageScroll) {
				scrollY = maxImageScroll;
			}

			FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment) pagerAdapter
					.getItemAt(pager.getCurrentItem());
			if (fragment == null) {
				return;
			}
			View view = fragment.getView();
			if (view == null) {
				return;
			}
			Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
			// Events from any Scrollable other than the current page's list are dropped, so hidden
			// pages cannot move the header.
			if (scrollable == null||scrollable != s) {
				return;
			}

			// With a 240 px header, a 56 px toolbar and 48 px tabs, a scroll of 300 is first
			// capped at 184, and min(184, 192) keeps 184.
			int adjustedScrollY = Math.min(scrollY, flexibleSpaceHeight - tabHeight);
			translateTab(adjustedScrollY, false);
			propagateScroll(adjustedScrollY);
		}
	}

	/**
	 * Positions the header for a scroll offset: the overlay and image move up and the overlay
	 * fades in, the tab strip slides toward the toolbar (animated or immediate), and the title and
	 * back button stay visible. The same 0 fallback and toolbar cap as onScrollChanged are applied
	 * first.
	 */
	public void translateTab(int scrollY, boolean animated) {
		if(pagerAdapter!=null){
			int maxImageScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
			BaseFragment f = (BaseFragment)pagerAdapter.getItemAt(pager.getCurrentItem());
			if (f != null) {
				if (scrollY == 0&&f.listView!=null) {
					scrollY = f.listView.mScrollY;
				}
				
			}
			if (scrollY >= maxImageScroll) {
				scrollY = maxImageScroll;
			}
			
			// Translate overlay and image
			float flexibleRange = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height) - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
			// The overlay rises with the scroll but stops once only tabHeight of it remains on
			// screen; this bound is negative whenever the overlay is taller than the tabs.
			int minOverlayTransitionY = getResources().getDimensionPixelSize(R.dimen.tab_height) - overlayView.getHeight();
			ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
			View imageView = findViewById(R.id.imageView);
			// The image moves at half the scroll speed for a parallax effect; -scrollY / 2 is
			// integer division, so odd offsets round toward zero.
			ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
			// Overlay alpha grows from 0 at rest to 1 once scrollY reaches flexibleRange.
			ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

			// Translate tab
			View tabView = findViewById(R.id.sliding_tabs_layout);
			// Any running tab animation is cancelled first so it cannot overwrite the new
			// position.
			ViewPropertyAnimator.animate(tabView).cancel();
			// The tabs rest at flexibleSpaceHeight minus tabHeight and reach 0 at full scroll;
			// with a 240 px header and 48 px tabs, scrollY 100 puts them at 92.
			float tabTranslationY = ScrollUtils.getFloat(-scrollY + flexibleSpaceHeight - tabHeight, 0, flexibleSpaceHeight - tabHeight);
			if (animated) {
				ViewPropertyAnimator.animate(tabView)
						.translationY(tabTranslationY)
						.setDuration(200)
						.start();
			} else {
				ViewHelper.setTranslationY(findViewById(R.id.sliding_tabs_layout), tabTranslationY);
			}

			float alpha = Math.min(1, (float)scrollY/flexibleRange);
			float TITLE_ALPHA_PERCENTAGE = 0.8f;

			if (alpha > TITLE_ALPHA_PERCENTAGE) {
				final float f1 = 1 - (1 - alpha) / (1 - TITLE_ALPHA_PERCENTAGE);
			}

			// Keep title and back button visible
			toolbarTitleTextView.setVisibility(View.VISIBLE);
			toolbarLeftButton.setVisibility(View.VISIBLE);
			// The toolbar loading layout is hidden whenever the header is repositioned.
			if (findViewById(R.id.toolbar_loading_layout).getVisibility() == View.VISIBLE) {
				findViewById(R.id.toolbar_loading_layout).setVisibility(View.GONE);
			}
		}
	}
}
