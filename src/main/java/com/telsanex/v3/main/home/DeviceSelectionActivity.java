/*
 * Lets the user review and save the list of devices counted for one energy statistics scope, given
 * by the "type" and "type_no" extras from the caller. On start, GetEnergyDevicesTask asks the
 * server for the devices, stores them in mDevices and shows them in an expandable list with every
 * group open. Either save button runs SaveEnergyDevicesTask, which sends that same list back. On a
 * 200 reply the list goes back to the caller with RESULT_OK. Both tasks show the progress bar
 * while they run and show an error dialog with the server code when they fail.
 */
package com.telsanex.v3.main.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.EnergyDevice;
import com.telsanex.core.gson.power.EnergyDeviceResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class DeviceSelectionActivity extends ToolbarActivity {

	/**
	 * Filled only by a successful load. The same list object goes to the adapter and then to the
	 * save call and the result Intent.
	 */
	private ArrayList<EnergyDevice> mDevices;
	private String mTypeNo = "";
	private String mType = "1";
	
	private ProgressBar mProgressBar;
	private ExpandableListView mListView;
	
	private AddEnergyDeviceAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_energy_device);
		init();
	}
	
	@Override
	public void init() {
		
		initToolbar();
		setToolbarTitle(R.string.electric_setting);
		setToolbarLeftButton();
		// One of two save triggers. The options menu also wires one, so the save task can start
		// from the toolbar text or from the menu item.
		setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SaveEnergyDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		
		// These replace the field defaults, and getStringExtra gives null when the caller did not
		// supply the extra.
		mType = getIntent().getStringExtra("type");
		mTypeNo = getIntent().getStringExtra("type_no");
		
		HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.electric_setting);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mListView = (ExpandableListView) findViewById(R.id.expand_listview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		new GetEnergyDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_account, menu);
		
		menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
		setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SaveEnergyDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	class GetEnergyDevicesTask extends AsyncTask<Void, Void, EnergyDeviceResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected EnergyDeviceResult doInBackground(Void... params) {
			User user = new UserAct(DeviceSelectionActivity.this).getUser();
			// Reads the stored user's credentials on the worker thread. mType and mTypeNo choose
			// which device set the server returns.
			return new DeviceAct(DeviceSelectionActivity.this).getEnergyDevices(user.getUserAccount(), user.getPassword(), mType, mTypeNo, "1");
		}

		@Override
		protected void onPostExecute(EnergyDeviceResult result) {
			super.onPostExecute(result);
			
			mProgressBar.setVisibility(View.GONE);
			
			// The code is read before the success check so the error dialog can show it.
			int code = result.getHead().getCode();
			
			// Success needs both a body and a head status of 200. A 200 status with a null body
			// still takes the error branch.
			if (result.getBody() != null && result.getHead().getStatus() == 200) {
				mDevices = result.getBody().getDevices();
				mAdapter = new AddEnergyDeviceAdapter(DeviceSelectionActivity.this, mDevices);
				mListView.setAdapter(mAdapter);
				// Opens every group so all devices are visible without tapping a header.
				for (int i=0; i < mAdapter.getGroupCount(); i++){
		            mListView.expandGroup(i);
		        }
			} else {
				AlertUtil.showDialog(DeviceSelectionActivity.this, code);
			}
		}
		
	}
	
	class SaveEnergyDevicesTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			User user = new UserAct(DeviceSelectionActivity.this).getUser();
			// Sends the current mDevices for the same scope that was loaded, so the save matches
			// what the list shows.
			return new DeviceAct(DeviceSelectionActivity.this).saveEnergyDevices(user.getUserAccount(), user.getPassword(), mType, mTypeNo, "1", mDevices);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			mProgressBar.setVisibility(View.GONE);
			
			if (result == 200) {
				
				// Reuses the launching Intent as the result carrier. The ArrayList is stored as a
				// Serializable extra under "device".
				Intent intent = getIntent();
				intent.putExtra("device", mDevices);
				setResult(RESULT_OK, intent);
				finish();
				
			} else {
				AlertUtil.showDialog(DeviceSelectionActivity.this, result);
			}
		}
		
	}
	

}
