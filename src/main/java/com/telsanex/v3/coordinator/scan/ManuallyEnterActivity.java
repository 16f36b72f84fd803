/*
 * Lets the user type a device ID and checks network access and the ID's length before contacting
 * the server. ExecuteCodeTask then asks the server on a background thread how that device
 * registers. onPostExecute opens a setup screen, or starts a token task, according to the returned
 * type. Each screen receives the coordinator result, the room and usually the ID. When a launched
 * screen finishes with RESULT_OK, onActivityResult passes that result and its data up to this
 * activity's caller and closes this one.
 */
package com.telsanex.v3.coordinator.scan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.slap.Utils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.voice.GetXZAccessTokenTask;
import com.telsanex.v3.voice.VoiceWifiConfigActivity;
import com.telsanex.v3.widget.HelveticaTextView;

public class ManuallyEnterActivity extends ToolbarActivity {

	private EditText mDeviceIdEditText;
	/**
	 * Assigned on the worker thread and put into the next screen's extras from onPostExecute.
	 */
	private CoordResult mCoordResult;
	private User mUser;
	/**
	 * Taken from the launching intent's "room" extra and forwarded unchanged to every next step.
	 */
	private Room mRoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manually_enter);
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.manual_input);
		setToolbarLeftButton();
		HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.manual_input);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mRoom = (Room)getIntent().getSerializableExtra("room");
		mDeviceIdEditText = (EditText) findViewById(R.id.manually_enter_id);
		UserAct userAct = new UserAct(this);
		mUser = userAct.getUser();
		Button registerBtn = (Button) findViewById(R.id.btn_ok);
		Button cancelBtn=(Button) findViewById(R.id.btn_cancel);
		ColorUtils.setDrawableColor(this,registerBtn.getBackground(),true);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManuallyEnterActivity.this.finish();
			}
		});
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before validation, so an ID typed with surrounding spaces is checked
				// without them.
				String deviceId = mDeviceIdEditText.getText().toString().trim();
				if(Utils.isNetworkConnected(ManuallyEnterActivity.this)){
					if ("".equals(deviceId)){
						Toast.makeText(ManuallyEnterActivity.this,getText(R.string.toast_deviceID_null), Toast.LENGTH_LONG).show();
					} else if (deviceId.length()!=13 && deviceId.length()!=19 && deviceId.length()!=8 && deviceId.length() != 9){
						Toast.makeText(ManuallyEnterActivity.this,getText(R.string.toast_deviceID_error), Toast.LENGTH_LONG).show();
					}else{
						new ExecuteCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}else{
					AlertUtil alertUtil = new AlertUtil();
					alertUtil.showAlert(ManuallyEnterActivity.this, getString(R.string.toast_network_not_connect));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK,data);
			finish();
		}
	}

	class ExecuteCodeTask extends AsyncTask<Void, Integer, CoordResult> {

		/**
		 * This field initializer runs on the UI thread when the click handler constructs the task,
		 * so it reads the same text that was just validated.
		 */
		String deviceId = mDeviceIdEditText.getText().toString().trim();
		@Override
		protected CoordResult doInBackground(Void... params) {
			CoordAct coordAct = new CoordAct(ManuallyEnterActivity.this);
			// A 9-character ID is verified first and goes on to the registration lookup only if
			// that check returns 1. Any other code is wrapped in a fresh CoordResult, so
			// onPostExecute reports that code as an error.
			if (deviceId.length() == 9){
				int code = coordAct.verifyYingShi(mUser.getUserAccount(), mUser.getPassword(), deviceId);
				if (code == 1){
					mCoordResult = coordAct.getCoordRegWay(mUser.getUserAccount(),mUser.getPassword(),deviceId);
				}else {
					mCoordResult = new CoordResult();
					mCoordResult.setCode(code);
				}
				return mCoordResult;
			}else {
				mCoordResult = coordAct.getCoordRegWay(mUser.getUserAccount(),mUser.getPassword(),deviceId);
				return mCoordResult;
			}
		}

		@Override
		protected void onPostExecute(CoordResult result) {
			// Any code other than 1, or a result without a coordinator, is treated as a failure
			// and shown as an error for that code.
			if (result == null || result.getCode() != 1 || result.getCoord() == null) {
				AlertUtil.showDialogErrorToast(ManuallyEnterActivity.this, result.getCode());
			}else{
				// The type is worked out from the coordinator together with the ID. Any type not
				// listed here falls through and nothing happens.
				switch (result.getCoord().getType(deviceId)){
					case "1":
						Intent intent = new Intent(ManuallyEnterActivity.this, ScanManuallyStep2Activity.class);
						intent.putExtra("coordinator_result", mCoordResult);
						intent.putExtra("ThinkID", deviceId);
						intent.putExtra("room", mRoom);
						// Every launched step shares request code 100, which onActivityResult
						// ignores.
						startActivityForResult(intent,100);
						break;
					case "3":
                        intent = new Intent(ManuallyEnterActivity.this, SmartLinkStep2Activity.class);
                        intent.putExtra("coordinator_result", mCoordResult);
                        intent.putExtra("ThinkID", deviceId);
                        intent.putExtra("room", mRoom);
                        startActivityForResult(intent,100);
                        break;
                    case "4":
                        intent = new Intent(ManuallyEnterActivity.this, SmartLinkAPStep1Activity.class);
                        intent.putExtra("coordinator_result", mCoordResult);
                        intent.putExtra("ThinkID", deviceId);
                        intent.putExtra("room", mRoom);
                        startActivityForResult(intent,100);
                        break;
					case "5":
						// The Bluetooth Low Energy APIs exist from API level 18, so older devices
						// get an alert instead.
						if (Build.VERSION.SDK_INT >= 18){
							// Unlike the other screens, this one is not given the ID.
							intent = new Intent(ManuallyEnterActivity.this, BluetoothActivity.class);
							intent.putExtra("coordinator_result", mCoordResult);
							intent.putExtra("room", mRoom);
							startActivityForResult(intent,100);
						}else{
							AlertUtil.showAlert(ManuallyEnterActivity.this,R.string.bluetooth4_not_supported );
						}
						break;
					case "8":
						// This type opens no screen here. The room and result go to a background
						// task, which is given the layout's progress bar.
						new GetXZAccessTokenTask(ManuallyEnterActivity.this, (ProgressBar)findViewById(R.id.progressBar), mRoom, mCoordResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						break;
					case "9":
						intent = new Intent(ManuallyEnterActivity.this, VoiceWifiConfigActivity.class);
						intent.putExtra("coordinator_result", mCoordResult);
						intent.putExtra("ThinkID", deviceId);
						intent.putExtra("room", mRoom);
						// Passes on the caller's "is_config_wifi" flag, which is false when it is
						// absent.
						intent.putExtra("is_config_wifi",getIntent().getBooleanExtra("is_config_wifi",false));
						startActivityForResult(intent,100);
						break;
				}
			}		
		}
	}
}
