/*
 * Shows the energy screen as a list with a single row that holds a vertical pager of energy pages.
 * The constructor loads devices for one scope: all devices for type "1", one floor for "2", or one
 * room for "3". It keeps only devices whose view type has energy data, and it gathers their
 * distinct rooms and floors. Pages 1 and 2 always appear, and pages 3, 4 and 5 are added only when
 * there is more than one floor, room or energy device. getView builds the pager, sizes it to the
 * screen, and hands it both to VerticalPagerAdapter and to the list view.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.EnergyVerticalViewPager;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home ListView 适配器(能耗采用ViewPager形式)
 */
public class ListViewAdapter extends BaseAdapter {

	/**
	 * 上下文环境
	 */
	private Context mContext;
	/**
	 * 要填充数据的列表组件
	 */
	private ObservableListView mListView;
	/**
	 * 上下布局加载器
	 */
	private LayoutInflater mInflater;

	/**
	 * Floor or room key, used for the device lookup when mType is "2" or "3" and passed on
	 * unchanged to the page adapter.
	 */
	private String mTypeNo = "";
	// 1类别全选  2楼层全选  3房间全选
	private String mType = "1";

	private boolean mIsHomePage;

	/**
	 * Energy-capable devices in scope, plus their distinct room numbers and floors in first-seen
	 * order; the size of each list decides which optional pages exist.
	 */
	private List<Device> mEnergyDevices;
	private List<String> mEnergyRooms;
	private List<String> mEnergyFloors;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ListViewAdapter(Context context, ObservableListView listView, String typeNo, String type, boolean isHomePage) {
		mContext = context;
		// 初始化布局加载器
		mInflater = LayoutInflater.from(mContext);
		// 初始化数据列表组件对象
		mListView = listView;

		mTypeNo = typeNo;
		mType = type;
		mIsHomePage = isHomePage;
		
		mEnergyDevices = new ArrayList<Device>();
        mEnergyRooms = new ArrayList<String>();
        mEnergyFloors = new ArrayList<String>();
        
        List<Device> energyDevices = new ArrayList<>();
        DeviceAct deviceAct = new DeviceAct(mContext);
        // For any mType other than "1", "2" or "3", energyDevices stays an empty list, so all
        // three lists stay empty and only pages 1 and 2 are shown.
        if (mType.equals("1")) {
		    energyDevices = deviceAct.getAllDevices(null);
        }
        else if (mType.equals("2")) {
			energyDevices = deviceAct.getDevicesByFloor(mContext, typeNo);
        }
        else if (mType.equals("3")) {
			energyDevices = new RoomAct(mContext).getRoomDevicesFromDB(typeNo);
        }
        
        Log.d("ENERGY", "energyDevices: " + energyDevices.size());
		
		for (Device device : energyDevices) {
			if (Utils.hasEnergy(device.getViewType())) {
				mEnergyDevices.add(device);
				// The contains check keeps duplicates out, so three devices in room A and one in
				// room B give rooms [A, B] and a size of 2.
				if (!mEnergyRooms.contains(device.getRoomNo())) {
					mEnergyRooms.add(device.getRoomNo());
				}
				if (!mEnergyFloors.contains(device.getFloor())) {
					mEnergyFloors.add(device.getFloor());
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Always one row, because the whole energy UI lives inside that row's pager.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a new row, five new pages and a new
		// pager adapter.
		View view = mInflater.inflate(R.layout.item_viewpager, null);

		EnergyVerticalViewPager viewPager = (EnergyVerticalViewPager) view.findViewById(R.id.viewpager);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		// 时间段按钮组
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		radioGroup.check(R.id.radio_day);

		List<View> views = new ArrayList<View>();
		View view1 = mInflater.inflate(R.layout.fragment_energy_1, null);
		View view2 = mInflater.inflate(R.layout.fragment_energy_2, null);
		View view3 = mInflater.inflate(R.layout.fragment_energy_3, null);
		View view4 = mInflater.inflate(R.layout.fragment_energy_4, null);
		View view5 = mInflater.inflate(R.layout.fragment_energy_5, null);

		// Tags name each page's kind, because skipped pages shift positions: one floor, two rooms
		// and one device give pages tagged 1, 2 and 4 at positions 0, 1 and 2.
		view1.setTag("1");
		view2.setTag("2");
		view3.setTag("3");
		view4.setTag("4");
		view5.setTag("5");

		views.add(view1);
		views.add(view2);
		if (mEnergyFloors.size() > 1) {
			views.add(view3);
		}
		if (mEnergyRooms.size() > 1) {
			views.add(view4);
		}
		if (mEnergyDevices.size() > 1) {
			views.add(view5);
		}

		viewPager.setAdapter(new VerticalPagerAdapter(mContext, mTypeNo, mType, progressBar, radioGroup, viewPager, views));

		// The cast needs mContext to be an Activity; any other Context throws ClassCastException
		// here.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// The home page also subtracts the tab bar. For a 1920 px screen with a 168 px toolbar and
		// a 150 px tab bar, the pager gets 1602 px, and 1752 px when not on the home page.
		if (mIsHomePage) {
			params.height = height - mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_size)
					- mContext.getResources().getDimensionPixelSize(R.dimen.tab_height);
					
		} else {
			params.height = height - mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_size);
		}
		
		
		viewPager.setLayoutParams(params);
		viewPager.requestLayout();

		mListView.setViewPager(viewPager);

		return view;
	}

}
