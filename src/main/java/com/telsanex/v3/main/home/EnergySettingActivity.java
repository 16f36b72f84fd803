/*
 * Shows the energy settings for one scope, given by the "type" and "type_no" extras. It lists how
 * many devices are counted, the price mode, and an action to clear the statistics. GetDataTask
 * fills the device count and price rows from the server. The device row opens
 * DeviceSelectionActivity and the price row opens PowerPriceSettingActivity, both with the same
 * request code. A returned result, or a successful clear, sets mReset and triggers a silent
 * reload. On back, mReset decides whether the caller gets RESULT_OK so it can refresh.
 */
package com.telsanex.v3.main.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.EnergySetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.deviceblock.communication.PowerPriceSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;

public class EnergySettingActivity extends ToolbarActivity implements View.OnClickListener {

	private ItemDeviceSetting mDeviceSetting;
	private ItemDeviceSetting mClearDataSetting;
	private ItemDeviceSetting mPriceSetting;
	
	private HelveticaTextView mDeviceCountTextView;
	private HelveticaTextView mPriceTextView;
	private ProgressBar mProgressBar;
	
	private String mTypeNo = "";
	private String mType = "1";
	
	/**
	 * Shared by the device and price screens, so onActivityResult treats a result from either one
	 * the same way.
	 */
	public static final int ENERGY_DEVICES_SETTING_REQUEST_CODE = 100;
	/**
	 * Set after data was cleared or a sub-screen returned a result. It is read only in
	 * onBackPressed to report a change to the caller.
	 */
	private boolean mReset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_setting_v3);
		init();
	}
	
	@Override
	public void init() {
		
		initToolbar();
		setToolbarTitle(R.string.energy_setting);
		setToolbarLeftButton();
		
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// These replace the defaults, and each is null when the caller did not pass that extra.
		mType = getIntent().getStringExtra("type");
		mTypeNo = getIntent().getStringExtra("type_no");
		
		HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleTextView.setText(R.string.energy_setting);
		
		mDeviceSetting = (ItemDeviceSetting) findViewById(R.id.setting_device);
		mClearDataSetting = (ItemDeviceSetting) findViewById(R.id.setting_clear_data);
		mPriceSetting = (ItemDeviceSetting) findViewById(R.id.setting_price_setting);
		
		mDeviceCountTextView = (HelveticaTextView) mDeviceSetting.findViewById(R.id.value);
		mPriceTextView = (HelveticaTextView) mPriceSetting.findViewById(R.id.value);
		
		
		mDeviceSetting.setOnClickListener(this);
		mClearDataSetting.setOnClickListener(this);
		mPriceSetting.setOnClickListener(this);
		
		// The first load runs in the foreground, so it shows the progress bar and reports errors.
		new GetDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	class GetDataTask extends AsyncTask<Void, Void, EnergySetting> {

		/**
		 * When true, no progress bar or error dialog is shown, and on failure the rows keep their
		 * previous text.
		 */
		boolean background;
		
		public GetDataTask(boolean background) {
			this.background = background;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!background) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected EnergySetting doInBackground(Void... params) {
			User user = new UserAct(EnergySettingActivity.this).getUser();
			return new DeviceAct(EnergySettingActivity.this).getEnergyData(user.getUserAccount(), user.getPassword(), mType, mTypeNo, "1");
		}

		@Override
		protected void onPostExecute(EnergySetting result) {
			super.onPostExecute(result);
			
			// Hidden in every case, because a background run never showed it.
			mProgressBar.setVisibility(View.GONE);
			
			int code = result.getCode();
			if (result.getCode() == 200) {
				
				// Shows counted devices over the total. For example, a statistics number of 3 and
				// a total of 10 shows "3/10".
				mDeviceCountTextView.setText(result.getStatisticsNumber() + "/" + result.getStatisticsTotalNumber());
				
				// Calculation type "1" is a fixed price. For example, a unit of "0.5" is shown as
				// 0.5, then the currency symbol, then "/kWh". Type "2" is dynamic pricing, and any
				// other value shows "not set".
				if (result.getCalculationType().equals("1")) {
					mPriceTextView.setText(result.getUnit() + result.getTelsaNexCurrencySymbol() + "/kWh");
				} else if (result.getCalculationType().equals("2")){
					mPriceTextView.setText(R.string.dynamic_price);
				} else {
					mPriceTextView.setText(R.string.not_set);
				}
				
			} else {
				
				// Only a foreground load clears the rows and shows the error, so a failed silent
				// refresh leaves the screen as it was.
				if (!background) {
					AlertUtil.showDialog(EnergySettingActivity.this, code);
					mDeviceCountTextView.setText("");
					mPriceTextView.setText("");
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.setting_device:
			
			Intent intent = new Intent(this, DeviceSelectionActivity.class);
			intent.putExtra("type", mType);
			intent.putExtra("type_no", mTypeNo);
			startActivityForResult(intent, ENERGY_DEVICES_SETTING_REQUEST_CODE);
			
			break;
			
		case R.id.setting_clear_data:
			
			// Clearing is irreversible from this screen, so it needs confirmation. Cancel only
			// dismisses the dialog.
			new AlertDialog.Builder(this)
			.setMessage(R.string.clear_data_message)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new ClearStatisticsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}).create().show();
			
			break;
			
		case R.id.setting_price_setting:
			
			Intent priceIntent = new Intent(this, PowerPriceSettingActivity.class);
			// No scope extras are passed to the price screen, unlike the device screen.
			startActivityForResult(priceIntent, ENERGY_DEVICES_SETTING_REQUEST_CODE);
			
			break;
		}
		
	}
	
	class ClearStatisticsTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			User user = new UserAct(EnergySettingActivity.this).getUser();
			return new DeviceAct(EnergySettingActivity.this).clearStatistics(user.getUserAccount(), user.getPassword(), mType, mTypeNo, "1");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			mProgressBar.setVisibility(View.GONE);
			
			if (result == 200) {
				// Marks the change for the caller. The rows on this screen are not reloaded here.
				mReset = true;
				AlertUtil.showAlert(EnergySettingActivity.this, R.string.clear_data_success);
			} else {
				AlertUtil.showDialog(EnergySettingActivity.this, result);
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored, so a sub-screen must return data for this screen to
		// refresh.
		if (resultCode == RESULT_OK && requestCode == ENERGY_DEVICES_SETTING_REQUEST_CODE) {
			if (data != null) {
				mReset = true;
				// Runs on AsyncTask's default serial executor instead of the thread pool used
				// elsewhere.
				new GetDataTask(true).execute();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (mReset) {
			// Sends the launching Intent back unchanged. The caller learns only that something
			// changed and gets no new data.
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	

}
