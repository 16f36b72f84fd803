/*
 * Runs the last step of the smart-link setup: the inherited SmartConfig flow sends the Wi-Fi
 * credentials, and this activity reacts to its success and timeout callbacks. On success it
 * formats the device MAC and starts a 6-second timer whose registerDevice calls look up the
 * coordinator by MAC and register it to the user, optionally in a room. On timeout it starts a
 * 5-second timer whose waitForSuccess calls poll isSuccess a few times before giving up. The
 * callbacks and the timers share the isTimeOut, isTaskInvoke and counter fields. The progress
 * dialogs those callbacks show are built in findView, which renderView calls first.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevan.smartconfig.lib.ConfigStatus;
import com.velmevan.smartconfig.lib.SmartConfigActivity;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Smart link step 3 page to inquiry wi-fi password
 */
public class SmartLinkStep3Activity extends SmartConfigActivity {

	private User user;
	private SmartLinkStep3Activity me = this;
	private Context context;
	private TimerTask task;
	/**
	 * Polling task for the timeout path; kept so onPostExecute in waitForSuccess can cancel it.
	 */
	private TimerTask failedtask;
	private Timer timer;
	private Timer timeOutTimer;
	private String accountString;
	private String MD5psdString;
	private String FCoordNoString;
	/**
	 * Colon-separated MAC set in onSuccess; registerDevice sends it, so it must be set before the
	 * registration timer starts.
	 */
	private String FMACString = null;

	private ImageView img;
	private ProgressDialog dialog;
	private ProgressDialog dialogtimeout;
	private Room mRoom;

	/**
	 * Completed registration attempts since the last successful config callback; reset to 0 in
	 * onSuccess.
	 */
	private int times = 0;
	private int failedtimes = 0;
	/**
	 * 0 means no timeout yet, 1 means the timeout dialog is up and polling, 2 means success
	 * arrived after a timeout.
	 */
	private int isTimeOut = 0;
	/**
	 * Keeps repeated onSuccess calls from starting a second registration timer; cleared only when
	 * registration gives up.
	 */
	private boolean isTaskInvoke = false;
	private boolean isSuccess = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoom = (Room) getIntent().getSerializableExtra("room");
	}

	@Override
	protected void onSingleConfigTimeout() {
		// The timeout dialog is non-cancelable, so it stays up until onSuccess hides it or the
		// third failed poll does.
		isTimeOut = 1;
		dialogtimeout.show();

		failedtimes = 0;
		timeOutTimer = new Timer();
		failedtask = new TimerTask() {
			@Override
			public void run() {
				waitForSuccess();
			}
		};
		// The first poll runs after 100 ms and then every 5000 ms; the third failing poll ends it,
		// about 10 s in.
		timeOutTimer.schedule(failedtask, 100, 5000);
	}

	@Override
	protected void onSuccess(ConfigStatus status) {
		if (deviceCountMode == 1) {
			// The MAC is read from the inherited configStatus field, not from the status
			// parameter.
			System.out.println("MAC:" + configStatus.mac);
		} else if (deviceCountMode == -1) {
			// MAC is not read in this mode
		}
		String macString1 = configStatus.mac;
		StringBuffer macStr1 = new StringBuffer(macString1);
		// Insert positions account for colons already added, e.g. "AABBCCDDEEFF" becomes
		// "AA:BB:CC:DD:EE:FF".
		macStr1.insert(2, ":");
		macStr1.insert(5, ":");
		macStr1.insert(8, ":");
		macStr1.insert(11, ":");
		macStr1.insert(14, ":");
		FMACString = macStr1.toString();

		// Set before the branch below so a waitForSuccess poll still running sees the success.
		isSuccess = true;
		if (isTimeOut == 1) {
			isTimeOut = 2;
		}

		if (!isTaskInvoke) {
			if (isTimeOut == 2) {
				dialogtimeout.hide();
				dialog.show();
			} else {
				dialog.show();
			}

			times = 0;
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					registerDevice();
				}
			};
			// Each tick starts a new asynchronous attempt, after 100 ms and then every 6000 ms,
			// whether or not the previous attempt has finished.
			timer.schedule(task, 100, 6000);
			this.isTaskInvoke = true;
		}
	}

	@Override
	protected void renderView(Bundle savedInstanceState) {

		// These inherited fields set the base class's timeout and status texts before the layout
		// is built.
		SMART_CONFIG_TIMEOUT = 10000;
		TIP_CONFIGURING_DEVICE = me.getString(R.string.tip_configuring_device);
		TIP_DEVICE_CONFIG_SUCCESS = me.getString(R.string.tip_device_config_success);
		TIP_WIFI_NOT_CONNECTED = me.getString(R.string.tip_wifi_not_connected);

		setContentView(R.layout.activity_smart_link_step3);
		context = this;

		// Must run before any registration, because registerDevice sends the cached account and
		// password.
		getUser_2();
		findView();

		connectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void getUser_2() {
		UserAct userAct = new UserAct(this);
		user = userAct.getUser();

		accountString = user.getUserAccount();
		MD5psdString = user.getPassword();
	}

	private void findView() {
		// Binds the widget fields declared in the base class and builds the two non-cancelable
		// dialogs used by the config callbacks.
		setContentView(R.layout.activity_smart_link_step3);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			HelveticaTextView toolbarTitle = (HelveticaTextView) toolbar
					.findViewById(R.id.toolbar_title);
			toolbarTitle.setText(R.string.link_title3);


			toolbar.setNavigationIcon(R.drawable.ic_action_back1);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});


		connectBtn = (Button) findViewById(R.id.smartlinkstep3_btn);
		ssidEt = (TextView) findViewById(R.id.ssid);
		pwdEt = (EditText) findViewById(R.id.pwd);
		showPwd = (CheckBox) findViewById(R.id.showPwd);
		deviceCountGroup = (RadioGroup) findViewById(R.id.deviceCountGroup);
		img = (ImageView) findViewById(R.id.img);

		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.try_connect_state));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		dialogtimeout = new ProgressDialog(this);
		dialogtimeout.setMessage(getString(R.string.try_connect_overtime));
		dialogtimeout.setIndeterminate(true);
		dialogtimeout.setCancelable(false);

		ColorUtils.setDrawableColor(this, connectBtn.getBackground(), true);
	}

	/**
	 * in the register process to get the coordinator result
	 */

	private void registerDevice() {
		// The lookup and the registration run on the thread pool; the result is then handled on
		// the UI thread.
		new AsyncTask<Void, Integer, Integer>() {
			protected Integer doInBackground(Void... params) {
				CoordAct coordAct = new CoordAct(SmartLinkStep3Activity.this);
				CoordResult coordResult = coordAct.getCoordNoByMAC(accountString, MD5psdString, FMACString);
				int result = coordResult.getCode();
				// Registration is tried only when the lookup returns 1; otherwise the lookup's own
				// code is passed on as the result.
				if (result == 1) {
					FCoordNoString = coordResult.getCoord().getProductNo();
					if (mRoom == null) {
						// With no room passed in the launching intent, an empty room number is
						// sent.
						result = coordAct.regCoord(accountString, MD5psdString, FCoordNoString, "");
					} else {
						result = coordAct.regCoord(accountString, MD5psdString, FCoordNoString, mRoom.getRoomNo());
					}
				}
				return result;
			}

			protected void onPostExecute(Integer result) {
				// Counts every finished attempt, so the seventh failure (times == 7) gives up,
				// roughly 36 s after the first.
				times++;

				if (result == 1) {
					SharedPreferenceUtils.saveCoordinatorState(SmartLinkStep3Activity.this, FCoordNoString, true);
					dialog.hide();

					// Stops further ticks; attempts already running can still finish after this.
					task.cancel();
					timer = null;

					SharedPreferenceUtils.saveWifiPassword(SmartLinkStep3Activity.this,
							ssidEt.getText().toString(), pwdEt.getText().toString());
					Toast.makeText(getApplicationContext(), context.getString(R.string.toast_adddevice_success), Toast.LENGTH_SHORT)
							.show();
					Intent intent = getIntent();
					// Returns the launching intent with add_devices set so the caller knows a
					// coordinator was added.
					intent.putExtra("add_devices", true);
					setResult(RESULT_OK, intent);
					finish();
				} else if (result == 221) {
					SharedPreferenceUtils.saveCoordinatorState(SmartLinkStep3Activity.this, FCoordNoString, true);
					dialog.hide();
					task.cancel();
					timer = null;
					SharedPreferenceUtils.saveWifiPassword(SmartLinkStep3Activity.this,
							ssidEt.getText().toString(), pwdEt.getText().toString());
					Toast.makeText(getApplicationContext(), context.getString(R.string.toast_reconnect_success), Toast.LENGTH_SHORT)
							.show();
					Intent intent = getIntent();
					intent.putExtra("add_devices", true);
					setResult(RESULT_OK, intent);
					finish();
				}
				else {
					if (times > 6) {
						// Clearing this lets a later success callback start a fresh registration
						// round.
						isTaskInvoke = false;
						dialog.hide();
						task.cancel();
						timer = null;
                        AlertUtil.showDialog(SmartLinkStep3Activity.this, 114);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void waitForSuccess() {
		new AsyncTask<Void, Integer, Integer>() {
			protected Integer doInBackground(Void... params) {
				// Only reads the flag that onSuccess sets; the background thread does no other
				// work.
				if (isSuccess)
					return 1;
				else
					return 2;
			}

			protected void onPostExecute(Integer result) {
				failedtimes++;

				if (result == 1) {
					// Success after a timeout only stops polling here; onSuccess already hid the
					// timeout dialog and started registration.
					isTimeOut = 2;
					failedtask.cancel();
					timeOutTimer = null;

				} else {
					// The third failed poll (failedtimes == 3) hides the dialog and reports
					// failure.
					if (failedtimes > 2) {
						dialogtimeout.hide();

						failedtask.cancel();
						timeOutTimer = null;

						Toast.makeText(getApplicationContext(), context.getString(R.string.toast_reconnect_failed),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
