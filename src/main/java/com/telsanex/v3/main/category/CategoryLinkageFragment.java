/*
 * Shows the linkage list for one device type inside the category screen. It reuses
 * LinkageFragment's setup, with the linkage kind fixed to 2 and the value taken from the fragment
 * argument. newInstance stores the argument, onCreate reads it back, and init copies it into the
 * inherited fields before the parent's init runs. The scroll and flexible-space hooks are empty
 * here, so scrolling moves nothing. setPadding gives the list a fixed top spacer and, when the
 * rows are short, a bottom filler.
 */
package com.telsanex.v3.main.category;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telsanex.v3.R;
import com.telsanex.v3.main.home.LinkageFragment;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.observalview.ScrollUtils;

public class CategoryLinkageFragment extends LinkageFragment {
	private static final String DEVICE_TYPE = "device_type";
	private static final int CLOSE_ALL = 0;
	private String mDeviceType;

	public static CategoryLinkageFragment newInstance(String deviceType) {
		CategoryLinkageFragment fragment = new CategoryLinkageFragment();
		Bundle args = new Bundle();
		args.putSerializable(DEVICE_TYPE, deviceType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the arguments that newInstance sets; a fragment created without them dereferences
		// null here.
		mDeviceType = getArguments().getSerializable(DEVICE_TYPE).toString();
	}

	@Override
	public void init() {
		linkageType = 2;
		// Only the text before the first '|' is kept, so "a|b" gives "a". Both inherited fields
		// are assigned before the parent's init is called.
		linkageValue = mDeviceType.split("\\|")[0];
		super.init();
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
		View paddingView = new View(getActivity());// 在listview头部添加一个空的view，用来占据坐标
		// The spacer height is the toolbar, tab and fading heights added together, so the first
		// real row starts that far down the list.
		int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size)
				+ getResources().getDimensionPixelSize(R.dimen.tab_height)
				+ getResources().getDimensionPixelSize(R.dimen.fading_height);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
		paddingView.setLayoutParams(lp);
		initHintLayout(CLOSE_ALL);
		paddingView.setClickable(true);
		listView.addHeaderView(paddingView);
		listView.setTouchInterceptionViewGroup((ViewGroup) rootView.findViewById(R.id.fragment_root));

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int winheight = point.y;
		if (listView.getAdapter() != null) {
			// On KitKat or newer, and only once an adapter is set, a blank footer fills the gap
			// when the rows are shorter than the screen. For example, a 1920 px screen with 1200
			// px of rows gets a 720 px footer.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				int totalHeight = Utils.getTotalItemHeightOfListView(listView, getResources().getDimensionPixelSize(
						R.dimen.item_height));
				if (totalHeight < winheight) {
					View paddingView1 = new View(getActivity());
					AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, winheight - totalHeight);
					paddingView1.setLayoutParams(lp1);
					paddingView1.setClickable(true);
					listView.addFooterView(paddingView1);
				}
			}
		}
		Bundle args = getArguments();
		if (args != null && args.containsKey("ARG_SCROLL_Y")) {
			final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
			ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					// Runs after layout and applies only the remainder within one spacer height.
					// With a spacer of 300 and a saved scroll of 750, the offset is 150, so row 0
					// is placed 150 px above the top.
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
