/*
 * Lists the beacon devices stored locally, read with BeaconDevice.listAll and shown through
 * DeviceAdapter in an ObservableListView. init builds the view and the first adapter. updateView
 * rebuilds the list in place and hands both the list and this fragment to the hosting activity.
 * Pull-to-refresh and load-more are switched off, so the XListView callbacks here do nothing.
 */
package com.telsanex.v3.main.setting.beacon;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telsanex.core.model.BeaconDevice;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.main.home.DeviceAdapter;
import com.telsanex.v3.main.home.ScrollListViewInterface;
import com.telsanex.v3.widget.XListView;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconAllDeviceFragment extends BaseFragment
		implements XListView.IXListViewListener , ScrollListViewInterface, DeviceAdapter.RefreshListInterface {
	/**
	 * Callback the host implements to rebuild its tabs from a device list.
	 */
	public interface UpdateRadioGroupStatus {
		void updateRadioGroupStatus(List<Device> deviceList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return getFragmentView(R.layout.fragment_xlistview, inflater,container);
	}

	public void initView() {
		// Does nothing until the layout has been inflated. The progress bar is looked up in the
		// activity's layout, not the fragment's.
		if (rootView == null) return;
		progressBar = (ProgressBar)activity.findViewById(R.id.progressBar);
		listView = (ObservableListView)rootView.findViewById(R.id.scroll);
		listView.setPullLoadEnable(false);// 设置无更多项
		listView.setPullRefreshEnable(false);
		listView.getHeaderView().setVisibility(View.INVISIBLE);
		setListView(true);
	}

	@Override
	public void init() {
		initView();
		setPadding();
	}

	@Override
	public void updateView() {
		// Skipped while the fragment is detached or before its list exists, because setListView
		// needs listView.
		if (isAdded()&&listView!=null) {
			setListView(false);
			activity.setUpdateStatusInterface(this);
			activity.setDevices(deviceList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public int getPage() {
		return 0;
	}

	public void setTitle() {
		activity.titleImageView.setVisibility(View.VISIBLE);
		activity.titleTextView.setVisibility(View.GONE);
	}

	/**
	 * 设置ListView适配器
	 */
	private void setListView(boolean isAlreadyHas) {
		// A new list is built on every call, so the adapter never keeps items from an earlier
		// read.
		deviceList = new ArrayList<>();
		List<BeaconDevice>devices_data = BeaconDevice.listAll(BeaconDevice.class);
		Log.d("flag","-------------->setListView: "+devices_data.size());
		if (devices_data==null||devices_data.isEmpty()) {
		}
		else{
			// Records are keyed by device number, so stored records that share a number collapse
			// to the last one read, and the result follows HashMap order, not stored order. For
			// example, records A1, B2 and a second A1 yield two rows: B2 and the second A1.
			Map<String, BeaconDevice> deviceMap = new HashMap<>();
			for (BeaconDevice device : devices_data) {
				deviceMap.put(device.getDeviceNo(), device);
			}
			deviceList.addAll(deviceMap.values());
		}
		// When an adapter exists and isAlreadyHas is false, only its data is swapped. On the first
		// build, or whenever isAlreadyHas is true, a new adapter is created and attached.
		if (adapter!=null&&!isAlreadyHas) {
			adapter.setData(deviceList,0);
		}
		else{
			adapter = new DeviceAdapter(activity, deviceList,0,this,progressBar,this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onRefresh() {}
	@Override
	public void onLoadMore() {}
	@Override
	public void refreshListView(Device device) {
		updateListView(device);
	}

	@Override
	public void refreshListView() {
	}

	@Override
	public void loadData() {
		refreshData();
	}

	@Override
	public void scrollTo(int y) {
		// y is used as a list position, not a pixel offset.
		listView.setSelection(y);
	}
}
