/*
 * Drives one device from a popup of eight check views. Three views send fixed commands under key
 * "16" with actions "1", "2" and "3". The other five toggle a stored flag, each tied to a key
 * number and a value letter: key 3 "I", 4 "D", 5 "W", 6 "K" and 7 "F". A tap goes through onClick
 * to controlDevice, which starts a ControlDeviceTask only while the device is online. The task
 * moves the three animation images over the tapped view, sends the command off the main thread
 * with the signed-in user's credentials, and on a result of 1 writes the new state and value into
 * the shared device, updates the check mark and saves the device.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

public class LBBlockActivity extends BaseBlockActivity {
	/**
	 * These are kept as fields so onPostExecute can update the matching check mark after a toggle
	 * succeeds. Views 1 to 3 have no field because their checked state is never set here.
	 */
	public CheckedTextView illuminationCheckTextView, dryingCheckTextView, airingCheckTextView, disinfectionCheckTextView, anionCheckTextView;
	
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_lb);
		findViewById(R.id.checktextview_1).setOnClickListener(this);
		findViewById(R.id.checktextview_2).setOnClickListener(this);
		findViewById(R.id.checktextview_3).setOnClickListener(this);
		airingCheckTextView = (CheckedTextView)findViewById(R.id.checktextview_4);
		airingCheckTextView.setOnClickListener(this);
		disinfectionCheckTextView = (CheckedTextView)findViewById(R.id.checktextview_5);
		disinfectionCheckTextView.setOnClickListener(this);
		anionCheckTextView = (CheckedTextView)findViewById(R.id.checktextview_6);
		anionCheckTextView.setOnClickListener(this);
		dryingCheckTextView = (CheckedTextView)findViewById(R.id.checktextview_7);
		dryingCheckTextView.setOnClickListener(this);
		illuminationCheckTextView = (CheckedTextView)findViewById(R.id.checktextview_8);
		illuminationCheckTextView.setOnClickListener(this);
		
		// A flag shows as checked only when its stored value is exactly "1"; any other value shows
		// unchecked.
		illuminationCheckTextView.setChecked((device.getValue("I").equals("1") ? true : false));
		dryingCheckTextView.setChecked((device.getValue("D").equals("1") ? true : false));
		airingCheckTextView.setChecked((device.getValue("W").equals("1") ? true : false));
		disinfectionCheckTextView.setChecked((device.getValue("K").equals("1") ? true : false));
		anionCheckTextView.setChecked((device.getValue("F").equals("1") ? true : false));
		
		// Each view is given its two top drawables, with the _pressed resource passed before the
		// plain one.
		ColorUtils.setCheckedTextViewTop(this, (CheckedTextView)findViewById(R.id.checktextview_1), R.drawable.bg_lb_open_pressed, R.drawable.bg_lb_open);
		ColorUtils.setCheckedTextViewTop(this, (CheckedTextView)findViewById(R.id.checktextview_2), R.drawable.bg_lb_pause_pressed, R.drawable.bg_lb_pause);
		ColorUtils.setCheckedTextViewTop(this, (CheckedTextView)findViewById(R.id.checktextview_3), R.drawable.bg_lb_close_pressed, R.drawable.bg_lb_close);
		ColorUtils.setCheckedTextViewTop(this, airingCheckTextView, R.drawable.bg_lb_airing_pressed, R.drawable.bg_lb_airing);
		ColorUtils.setCheckedTextViewTop(this, disinfectionCheckTextView, R.drawable.bg_lb_disinfection_pressed, R.drawable.bg_lb_disinfection);
		ColorUtils.setCheckedTextViewTop(this, anionCheckTextView, R.drawable.bg_lb_anion_pressed, R.drawable.bg_lb_anion);
		ColorUtils.setCheckedTextViewTop(this, dryingCheckTextView, R.drawable.bg_lb_drying_pressed, R.drawable.bg_lb_drying);
		ColorUtils.setCheckedTextViewTop(this, illuminationCheckTextView, R.drawable.bg_lb_illumination_pressed, R.drawable.bg_lb_illumination);
	}

	/**
	 * Nothing is sent while the device is offline, so the tap then has no effect. This path always
	 * passes animationIndex 0 and uses the device's own number as actionNo.
	 */
	public void controlDevice(String keyNo, String action, String value) {
		if (isDeviceOnline()) {
			ControlDeviceTask controlDeviceTask = new ControlDeviceTask(device, keyNo, action, device.getDeviceNo(), value, true, 0);
			controlDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.checktextview_1:
				// Key "16" carries an action and no value, and the action also picks which of
				// views 1 to 3 the animation covers.
				controlDevice("16", "1", "");
				break;
			case R.id.checktextview_2:
				controlDevice("16", "2", "");
				break;
			case R.id.checktextview_3:
				controlDevice("16", "3", "");
				break;
			case R.id.checktextview_4:
				// A stored "0" sends "1", and any other stored value sends "0". The stored value
				// changes only after the task reports success, so a second tap before the reply
				// sends the same value again.
				if (device.getValue("W").equals("0")) {
					controlDevice("5", "1","1");
				}else {
					controlDevice("5", "1", "0");
				}
				break;
			case R.id.checktextview_5:
				if (device.getValue("K").equals("0")) {
					controlDevice("6", "1","1");
				}else {
					controlDevice("6", "1", "0");
				}
				break;
			case R.id.checktextview_6:
				if (device.getValue("F").equals("0")) {
					controlDevice("7", "1","1");
				}else {
					controlDevice("7", "1", "0");
				}
				break;
			case R.id.checktextview_7:
				if (device.getValue("D").equals("0")) {
					controlDevice("4", "1","1");
				}else {
					controlDevice("4", "1", "0");
				}
				break;
			case R.id.checktextview_8:
				if (device.getValue("I").equals("0")) {
					controlDevice("3", "1","1");
				}else {
					controlDevice("3", "1", "0");
				}
				break;
			// Any other view id is left to the base class handler.
			default:
				super.onClick(view);
				break;
		}
	}
	
	/**
	 * Each instance carries one command, and an AsyncTask runs only once, so every tap builds a
	 * new task.
	 */
	public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
		Device device;
		String keyNo;
		String action;
		String actionNo;
		String value;
		boolean animation;
		int animationIndex = 0;
		
		/**
		 * This constructor leaves animationIndex at 0.
		 */
		public ControlDeviceTask(Device device, String keyNo, String action, String actionNo, String value, boolean animation) {
			super();
			this.device = device;
			this.keyNo = keyNo;
			this.action = action;
			this.actionNo = actionNo;
			this.value = value;
			this.animation = animation;
		}
		
		public ControlDeviceTask(Device device, String keyNo, String action, String actionNo, String value, boolean animation, int animationIndex) {
			super();
			this.device = device;
			this.keyNo = keyNo;
			this.action = action;
			this.actionNo = actionNo;
			this.value = value;
			this.animation = animation;
			this.animationIndex = animationIndex;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// addRule replaces any earlier anchor for ALIGN_LEFT and ALIGN_TOP. Key "16" with an
			// action other than 1 to 3, or any key not listed, therefore keeps the images at their
			// last position.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image1.getLayoutParams();
			if (keyNo.equals("16")) {
				if (action.equals("1")) {
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_1);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_1);
				}else if (action.equals("2")) {
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_2);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_2);
				}else if (action.equals("3")) {
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_3);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_3);
				}
			}else if (keyNo.equals("3")) {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_8);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_8);
			}else if (keyNo.equals("4")) {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_7);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_7);
			}else if (keyNo.equals("5")) {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_4);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_4);
			}else if (keyNo.equals("6")) {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_5);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_5);
			}else if (keyNo.equals("7")) {
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.checktextview_6);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.checktextview_6);
			}
			// All three images get the same params instance, so they stack on the tapped view
			// before startAnim runs.
			image1.setLayoutParams(layoutParams);
			image2.setLayoutParams(layoutParams);
			image3.setLayoutParams(layoutParams);
			startAnim(animationIndex);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(LBBlockActivity.this);
				UserAct userAct = new UserAct(LBBlockActivity.this);
				User user = userAct.getUser();
				// The fixed "5" and the device number are passed along with key, action and value,
				// and the returned code decides the outcome in onPostExecute.
				return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", actionNo, keyNo, action, value);
			} catch (Exception e) {
				// Any exception, whether from loading the user or from the call, becomes 203,
				// which onPostExecute passes to AlertUtil.showDialog.
				return 203;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The root view is re-enabled 500 ms after every reply, whether it succeeded or not.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.enableDisableView(rootView, true);
				}
			}, 500);
			// Only 1 counts as success. For example, tapping view 8 while "I" is stored as "0"
			// sends key 3 with value "1". On a result of 1, the device gets state "1", "I" is set
			// to "1", the check mark is shown and the device is saved.
			if (result == 1) {
				device.setState(action);
				if (keyNo.equals("3")) {
					device.setValue(value, "I");
					illuminationCheckTextView.setChecked(value.equals("1") ? true : false);
				}else if (keyNo.equals("4")) {
					device.setValue(value, "D");
					dryingCheckTextView.setChecked(value.equals("1") ? true : false);
				}else if (keyNo.equals("5")) {
					device.setValue(value, "W");
					airingCheckTextView.setChecked(value.equals("1") ? true : false);
				}else if (keyNo.equals("6")) {
					device.setValue(value, "K");
					disinfectionCheckTextView.setChecked(value.equals("1") ? true : false);
				}else if (keyNo.equals("7")) {
					device.setValue(value, "F");
					anionCheckTextView.setChecked(value.equals("1") ? true : false);
				}
				// The task's device is the object that controlDevice passed from the activity, so
				// once it is saved, later taps and reads see the new value.
				DeviceAct deviceAct = new DeviceAct(LBBlockActivity.this);
				deviceAct.updateDevice(device);
			}else {
				// Any other code, 203 included, is shown in a dialog and leaves the device and the
				// check marks unchanged.
				AlertUtil.showDialog(LBBlockActivity.this, result);
			}
		}
	}
}
