/*
 * Lets the user choose devices to add to a server-side pattern, shown as expandable groups. init
 * reads the pattern number and starts GetPatternDevicesTask. That task fetches the addable groups,
 * keeps those that have devices, copies room numbers from the local database and builds the
 * adapter over mPatternItems. Pressing OK runs AddPatternDevicesTask, which turns every checked
 * device in mPatternItems into a new PatternItem and sends the batch. Code 1 means success for
 * both tasks, and a successful add finishes with RESULT_OK.
 */
package com.telsanex.v3.main.pattern;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddPatternDeviceActivity extends ToolbarActivity {

	private ExpandableListView mListView;
	private String mPatternNo;
	private AddPatternDeviceAdapter mAdapter;
	private ProgressBar mProgressbar;
	
	/**
	 * Filled only by GetPatternDevicesTask, with groups that have at least one device;
	 * AddPatternDevicesTask reads the checked flags on these same Device objects.
	 */
	private List<PatternItem> mPatternItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pattern_device);
		init();
	}
	@Override
	public void init() {
		initToolbar();
        setToolbarTitle(R.string.add_device_combinations);
        setToolbarLeftButton();
        // OK handler. With lock setting on and an expired password, the unstarted task goes to the
        // password dialog; otherwise it runs at once. If loading failed, mPatternItems is empty
        // and the add sends an empty list.
        setToolbarRightTextView(R.string.ok, 
        		new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						UserAct userAct = new UserAct(AddPatternDeviceActivity.this);
						User user = userAct.getUser();
						if (user.isLockSetting() && Utils.isExpiredPassword(AddPatternDeviceActivity.this)) {
							DialogUtils.showPasswordDialog(AddPatternDeviceActivity.this, 1, new AddPatternDevicesTask(), null, null, null);
						} else {
							new AddPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
		HelveticaTextView textView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		textView.setText(R.string.add_device_combinations);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPatternItems = new ArrayList<PatternItem>();
		mPatternNo = getIntent().getStringExtra("pattern_no");
		mProgressbar = (ProgressBar)findViewById(R.id.progressBar);
		mListView = (ExpandableListView)findViewById(R.id.expand_listview);
		new GetPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_account, menu);
		menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
		// Menu-item copy of the toolbar OK action.
		setRightText(menu.findItem(R.id.action_change_account), R.string.ok, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						UserAct userAct = new UserAct(AddPatternDeviceActivity.this);
						User user = userAct.getUser();
						if (user.isLockSetting() && Utils.isExpiredPassword(AddPatternDeviceActivity.this)) {
							DialogUtils.showPasswordDialog(AddPatternDeviceActivity.this, 1, new AddPatternDevicesTask(), null, null, null);
						} else {
							new AddPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
		return true;
	}
    
    class GetPatternDevicesTask extends AsyncTask<Void, Void, PatternResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected PatternResult doInBackground(Void... params) {
			UserAct userAct = new UserAct(AddPatternDeviceActivity.this);
			User user = userAct.getUser();
			// The numeric argument is passed as given; the result carries both a status code and
			// the grouped items.
			return new PatternAct(AddPatternDeviceActivity.this)
					.getPatternAddableDeviceItemsFromServer(user.getUserAccount(), user.getPassword(), mPatternNo, 0x7b7b);
		}

		@Override
		protected void onPostExecute(PatternResult result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			// Here a code of 1, not 200, marks success.
			if (result.getCode() == 1) {
				DeviceAct deviceAct = new DeviceAct(AddPatternDeviceActivity.this);
				List<PatternItem> patternItems = result.getPatternItems();
				if (patternItems != null) {
					for (PatternItem patternItem : patternItems) {
						List<Device> devices = patternItem.getDevices();
						// Groups with a null or empty device list are skipped, which also means
						// AddPatternDevicesTask never meets a null device list.
						if (devices != null && devices.size() > 0) {
							for (Device device : devices) {
								Device d = deviceAct.getDeviceFromDB(device.getDeviceNo());
								if (d != null) {
									// The room number is taken from the locally stored device with
									// the same number when one exists; other devices keep the
									// value from the server.
									device.setRoomNo(d.getRoomNo());
								}
							}
							mPatternItems.add(patternItem);
						}
					}
				}
				
				mAdapter = new AddPatternDeviceAdapter(AddPatternDeviceActivity.this, mPatternItems);
				mListView.setAdapter(mAdapter);
				
				// With more than one group, every group starts collapsed; a single group is
				// expanded. For example, 3 groups leave all 3 collapsed, 1 group is opened, and 0
				// groups skip the loop.
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					if (mAdapter.getGroupCount() > 1) {
						mListView.collapseGroup(i);
					} else {
						mListView.expandGroup(i);
					}
				}
			} else {
				AlertUtil.showDialog(AddPatternDeviceActivity.this, result.getCode());
			}
		}
	}
    
    class AddPatternDevicesTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(AddPatternDeviceActivity.this);
			User user = userAct.getUser();
			List<PatternItem> patternItems = new ArrayList<PatternItem>();
			// Builds one request item per checked device, reading the checked flags set while the
			// user browsed the list.
			for (PatternItem patternItem : mPatternItems) {
				List<Device> devices = patternItem.getDevices();
				for (Device device : devices) {
					if (device.isChecked()) {
						PatternItem newPatternItem = new PatternItem();
						// Every new item gets key number "0", type "R", delay "0" and this
						// pattern's number, with the device number as its type number.
						newPatternItem.setKeyNum("0");
						newPatternItem.setType("R");
						newPatternItem.setDelay("0");
						newPatternItem.setPatternNo(mPatternNo);
						newPatternItem.setTypeNo(device.getDeviceNo());
						
						// Action is the key of the device's first devact, or "0" when there is
						// none. Value is that devact's first child key only when isMuti is "2" and
						// children exist; otherwise it is empty.
						if (device.getDevacts() != null && device.getDevacts().size() > 0) {
							newPatternItem.setAction(device.getDevacts().get(0).getKey());
							
							Devact devact = device.getDevacts().get(0);
							if (device.getIsMuti().equals("2") && devact.getChildren() != null && devact.getChildren().size() > 0) {
								newPatternItem.setValue(devact.getChildren().get(0).getKey());
							} else {
								newPatternItem.setValue("");
							}
						} else {
							newPatternItem.setAction("0");
							newPatternItem.setValue("");
						}
						// If the same device number is checked in more than one group, only the
						// first item built for it is kept; for example, number 5 checked in two
						// groups yields a single item.
						boolean isAdd = false;
						
						for (PatternItem item : patternItems) {
							if (item.getTypeNo().equals(newPatternItem.getTypeNo())) {
								isAdd = true;
							}
						}
						if (!isAdd) {
							patternItems.add(newPatternItem);
						}
					}
				}
			}
			return new PatternAct(AddPatternDeviceActivity.this)
					.addPatternDeviceItemsFromServer(user.getUserAccount(), user.getPassword(), mPatternNo, patternItems);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			// Success is code 1; the launching intent is returned unchanged.
			if (result == 1) {
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				AlertUtil.showDialog(AddPatternDeviceActivity.this, result);
			}
		}
	}
    @Override
    public void onBackPressed() {
    	Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		finish();
    }

	
}
