/*
 * Drives a curtain through a popup with a vertical seek bar, a percentage label and a pairing
 * ("check code") flow. The displayed percentage is always 100 minus the seek bar progress.
 * Releasing the bar sends that value through a background server request when the device is
 * online, or over the UDP socket when it is offline. CheckCodeTask asks the server to start
 * pairing and then polls its status. ControlDeviceTask sends a position. Both tasks show
 * progressBar while running, hide it when done, and save the device locally on success.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.VerticalSeekBar;

public class DuyaCurtainsActitivy extends BaseBlockActivity implements SeekBar.OnSeekBarChangeListener {

	private HelveticaTextView mPercentageTextView;
	/**
	 * Once set, this stops the pairing prompt from appearing again on later initPopupWindow calls
	 * for the same activity instance. It is never cleared here.
	 */
	private boolean mShowCheckCodeDialog;

	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_duya_curtains);

		// Drops any fractional part, so "45.0" becomes "45". A state of "0" then forces the label
		// to 0% whatever the stored value is.
		String value = device.getVValue();
		if (value.contains(".")) {
			value = value.split("\\.")[0];
		}
		if (device.getState().equals("0")) {
			value = "0";
		}

		mPercentageTextView = (HelveticaTextView) this.findViewById(R.id.tv_progress);
		mPercentageTextView.setText(value + "%");

		final VerticalSeekBar verticalSeekBar = (VerticalSeekBar) this.findViewById(R.id.seek_bar);
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] items = getResources().getStringArray(R.array.check_codes_options);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(DuyaCurtainsActitivy.this, R.layout.item_image_option,
						items);
				AlertDialog.Builder builder = new AlertDialog.Builder(DuyaCurtainsActitivy.this).setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Option index 0 starts pairing, or shows an alert for a shared
								// device instead. Index 1 only closes the dialog.
								switch (which) {
								case 0:
									if (device.isSharedDevice()) {
										AlertUtil.showAlert(DuyaCurtainsActitivy.this,
												R.string.invalid_operator_shared_device);
									} else {
										// Action "1" polls 8 times with 5000 ms between polls, so
										// it waits up to about 40 seconds.
										new CheckCodeTask("1", 5000, 8).executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
									}
									break;
									case 1:
										dialog.dismiss();
										break;

								default:
									break;
								}
							}
						});
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		verticalSeekBar.setOnSeekBarChangeListener(this);
		// A shared device gets an alert in place of the pairing prompt. A device that needs
		// pairing gets the prompt only the first time.
		if (device.isSharedDevice()) {
			AlertUtil.showAlert(this, R.string.invalid_operator_shared_device);
		} else if (device.isNeedCheckCode() && !mShowCheckCodeDialog) {
			mShowCheckCodeDialog = true;
			new AlertDialog.Builder(this).setMessage(R.string.check_code_message)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.check_code, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								}
					}).create().show();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is inverted: progress 30 shows 70%. When the label reaches 0% the device is
		// marked closed and saved. fromUser is ignored, so a programmatic change to full progress
		// also triggers this.
		mPercentageTextView.setText(100 - progress + "%");
		if (100 - progress == 0) {
			device.setOpen(false);
			new DeviceAct(this).updateDevice(device);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// An unpaired device is never sent a position. Offline, command "13" carries the
		// percentage as two uppercase hex digits: progress 0 gives 100, which is sent as "64".
		if (device.isNeedCheckCode()) {
			// 设备需要对码
			AlertUtil.showAlert(this, R.string.check_code_first);
		} else if (Utils.isDeviceOnline(device)) {
			// 设备在线
			new ControlDeviceTask(String.valueOf(100 - seekBar.getProgress())).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			// 设备离线
			udpSocket.control("13", String.format("%02X", (100 - seekBar.getProgress())));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public class CheckCodeTask extends AsyncTask<Void, Void, Integer> {

		String action;
		/**
		 * These defaults are always replaced by the constructor arguments.
		 */
		int milliseconds = 5000;
		int time = 8;

		public CheckCodeTask(String action, int milliseconds, int time) {
			this.action = action;
			this.milliseconds = milliseconds;
			this.time = time;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 203 is returned when any step throws. It is then handed to AlertUtil.showDialog like
			// any other non-negative result.
			int result = 203;
			try {
				PlugAct plugAct = new PlugAct(DuyaCurtainsActitivy.this);
				UserAct userAct = new UserAct(DuyaCurtainsActitivy.this);
				User user = userAct.getUser();

				result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "1",
						String.valueOf(device.getResourceNo()), "160", action, "");
				// Result 1 means the start request was accepted. The result is reset to -1, so
				// with time 0 the outcome stays negative. The loop stops early on 200. Otherwise
				// it sleeps, even after the last poll, and the final poll's result is kept.
				if (result == 1) {
					result = -1;
					// 开始轮询设备对码状态
					for (int i = 0; i < time; i++) {
						result = new DeviceAct(DuyaCurtainsActitivy.this).checkCode(user.getUserAccount(),
								user.getPassword(), device.getDeviceNo(), action);
						if (result == 200)
							break;
						Thread.sleep(milliseconds);
					}
				}
			} catch (Exception e) {
				result = 203;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);

			// On success the action is stored under key "C" and the device is saved. The message
			// depends on whether the action was pairing ("1") or clearing, and the popup is
			// closed.
			if (result == 200 // 对码成功
			) {
				device.setValue("C", action);
				new DeviceAct(DuyaCurtainsActitivy.this).updateDevice(device);
				if (action.equals("1")) {
					Toast.makeText(DuyaCurtainsActitivy.this, R.string.check_code_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DuyaCurtainsActitivy.this, R.string.clear_code_success, Toast.LENGTH_SHORT).show();
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} else if (result < 0) {
				// For pairing on view types 9003, 9053, 9023 and 9043, -101 stores the code but
				// still reports a timeout, and -100 reports failure. Other negative values on
				// those types raise no alert. Every other view type reports failure for any
				// negative value.
				if (action.equals("1")) {
					if (device.getViewType().equals("9003")
							|| device.getViewType().equals("9053")
							|| device.getViewType().equals("9023")
							|| device.getViewType().equals("9043"))
					{
						if (result == -101)
						{
							device.setValue("C", action);
							new DeviceAct(DuyaCurtainsActitivy.this).updateDevice(device);
							AlertUtil.showAlert(DuyaCurtainsActitivy.this, R.string.check_code_timeout);
						}
						if (result == -100)	// 对码失败
						{
							AlertUtil.showAlert(DuyaCurtainsActitivy.this, R.string.check_code_failed);
						}
					} else {
						AlertUtil.showAlert(DuyaCurtainsActitivy.this, R.string.check_code_failed);
					}
				} else {
					AlertUtil.showAlert(DuyaCurtainsActitivy.this, R.string.clear_code_failed);
				}
			} else {
				// Any non-negative result other than 200 is passed straight to
				// AlertUtil.showDialog, including 203.
				AlertUtil.showDialog(DuyaCurtainsActitivy.this, result);
			}

		}
	}

	public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

		String value;

		public ControlDeviceTask(String value) {
			this.value = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = 203;
			try {
				PlugAct plugAct = new PlugAct(DuyaCurtainsActitivy.this);
				UserAct userAct = new UserAct(DuyaCurtainsActitivy.this);
				User user = userAct.getUser();
				// Sends command type "5" with the device number, the arguments "16" and "5", and
				// the percentage string as the value.
				result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
						device.getDeviceNo(), "16", "5", value);
			} catch (Exception e) {
				result = 203;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			// Only result 1 counts as accepted. The new percentage becomes VValue, so the next
			// initPopupWindow label shows it.
			if (result == 1) {
				device.setVValue(value);
				new DeviceAct(DuyaCurtainsActitivy.this).updateDevice(device);
			} else {
				AlertUtil.showDialog(DuyaCurtainsActitivy.this, result);
			}
		}

	}
}
