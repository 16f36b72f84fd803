/*
 * Builds a vertical pager for one heating device or a device group, and sends the user's control
 * taps to the server. Page 0 holds the temperature, power and lock controls; page 1, a chart,
 * exists only when no group is given. instantiateItem inflates each page, caches its views in
 * fields and routes their taps to onClick. setValues and setBlockOutline paint the current Device
 * state, choosing lock labels and temperature lists by view type. onClick starts ControlDeviceTask
 * or ControlDeviceGroupTask, which on a result of 1 write the new value into the model, persist it
 * and call setValues again.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the air-conditioner adapter and reuses its inherited fields (context, activity, device,
 * deviceGroup, detailView, mNumberPicker), so every method here reads and writes that shared
 * state.
 */
public class WarmPagerAdapter extends AirConditionerPagerAdapter implements View.OnClickListener {
	private CheckedTextView mLockTextView;
	private CheckedTextView mPowerTextView;
	/**
	 * Loaded by setValues from string arrays. The picker's OK callbacks index it with
	 * mNumberPicker.getValue(), so it must be filled before a temperature result is read.
	 */
	protected String[] mTemperatures;
	/**
	 * Lock labels that setBlockOutline indexes by view type and current lock state.
	 */
	private String[] mLocks;
	private HelveticaButton mAddButton;
	private HelveticaButton mMinusButton;
	private LinearLayout mTemperatureLayout;
	private HelveticaTextView mCurrentTemperatureTextView;
	private HelveticaTextView mSetTemperatureTextView;
	/**
	 * Copied from the device in instantiateItem and compared by setValues, setBlockOutline and
	 * onClick. It stays null until page 0 has been built.
	 */
	private String mViewType;

	/**
	 * Selects the temperature branch of showNumberPicker. Type 4 is the group power choice, and
	 * any other type goes to the superclass.
	 */
	public static final int TYPE_TEMPERATURE = 0;

	/**
	 * The context is cast to AirConditionerActivity, so passing any other context throws
	 * ClassCastException here.
	 */
	public WarmPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
		super(context, device, deviceGroup);
		this.context = context;
		activity = (AirConditionerActivity) context;
		inflater = LayoutInflater.from(context);
		this.device = device;
		this.deviceGroup = deviceGroup;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// the cached view fields are rebound to fresh views each time.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// A null group gives two pages (controls plus chart); a group gives only the control page.
		return deviceGroup == null ? 2 : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a plain identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Page 0 is stored in detailView because the tasks later redraw it through
		// setValues(detailView).
		if (position == 0) {
			view = inflater.inflate(R.layout.popup_window_jankun, null);
			detailView = view;
			mCurrentTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_current_temperature);
			mSetTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_set_temperature);
			mLockTextView = (CheckedTextView) view.findViewById(R.id.tv_lock);
			mPowerTextView = (CheckedTextView) view.findViewById(R.id.tv_power);
			mAddButton = (HelveticaButton) view.findViewById(R.id.btn_add);
			mMinusButton = (HelveticaButton) view.findViewById(R.id.btn_minus);
			mTemperatureLayout = (LinearLayout) view.findViewById(R.id.temperature_layout);
			upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
			bgLayout = (RelativeLayout) view.findViewById(R.id.bg);
			// Read before updateView runs so that the view-type branches in setValues find a
			// value.
			mViewType = device.getViewType();
			activity.image1 = (ImageView) view.findViewById(R.id.img_1);
			activity.image2 = (ImageView) view.findViewById(R.id.img_2);
			activity.image3 = (ImageView) view.findViewById(R.id.img_3);
			mLockTextView.setOnClickListener(this);
			mPowerTextView.setOnClickListener(this);
			mAddButton.setOnClickListener(this);
			mMinusButton.setOnClickListener(this);
			mTemperatureLayout.setOnClickListener(this);
			upControllerButton.setOnClickListener(this);
			// These are only the initial pressed and normal drawables; setBlockOutline later swaps
			// the lock icon to match the device's lock state.
			ColorUtils.setCheckedTextViewTop(context, mPowerTextView, R.drawable.bg_air_conditioner_power_off_pressed, R.drawable.bg_air_conditioner_power_off);
			ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_half_lock_pressed, R.drawable.bg_air_conditioner_half_lock);
			ColorUtils.setLayerDrawable(context, mAddButton, R.drawable.bg_btn_add_pressed, R.drawable.bg_btn_add);
			ColorUtils.setLayerDrawable(context, mMinusButton, R.drawable.bg_btn_minus_pressed, R.drawable.bg_btn_minus);
			// Must follow the findViewById calls above, since the refresh reads the view fields
			// bound there.
			updateView();
		}
		else if (position == 1) {
			// Reached only when deviceGroup is null, because getCount returns 1 for a group.
			view = inflater.inflate(R.layout.pager_block_chart, null);
			titleTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_consumption);
			downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
			downControllerButton.setOnClickListener(this);
			activity.setupChart(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void setValues(View view) {
		setBackground("1", device.isOpen(), view);

		// The power label depends on device state. Offline or closed shows "already closed"; open
		// 9036 and 9046 devices get empty text; other open devices show heating when value "H" is
		// "1" and warming otherwise.
		if (device.isOnline()) {
			if (device.isOpen()) {
				if (device.getViewType().equals("9036") || device.getViewType().equals("9046")) {
					mPowerTextView.setText("");
				} else {
					if (device.getValue("H").equals("1"))
						mPowerTextView.setText(R.string.heating_status);
					else
						mPowerTextView.setText(R.string.warming_status);
				}
			}
			else {
				mPowerTextView.setText(R.string.already_closed);
			}
		}
		else {
			mPowerTextView.setChecked(false);
			mPowerTextView.setText(R.string.already_closed);
		}

		// The power view is left unchecked after every refresh, whichever branch ran above.
		mPowerTextView.setChecked(false);
		mCurrentTemperatureTextView.setText(device.getIntegerValue("V") + "℃");
		// The set temperature is stripped of its ℃ sign, parsed as a float and rounded half up.
		// For example "22.5℃" becomes 22.5, then 23, and is shown as "23℃".
		mSetTemperatureTextView.setText(Math.round(Float.valueOf(device.getSetTemperature(mViewType).replace("℃", ""))) + "℃");
		// Each view type gets its own label and temperature arrays. Any other view type keeps the
		// arrays from the previous call, which are null on the first call.
		if (mViewType.equals("9036")) {
			mLocks = context.getResources().getStringArray(R.array.air_conditioner_2_lock_options);
			mTemperatures = context.getResources().getStringArray(R.array.warm_9036_temperature_options);
		}
		else if (mViewType.equals("9016") || mViewType.equals("9026")) {
			mLocks = context.getResources().getStringArray(R.array.air_conditioner_3_lock_options);
			mTemperatures = context.getResources().getStringArray(R.array.jankun_temperature_options);
		}
		else if (mViewType.equals("9046")) {
			mLocks = context.getResources().getStringArray(R.array.air_conditioner_4_lock_options);
			mTemperatures = context.getResources().getStringArray(R.array.warm_9036_temperature_options);
		}

		setBlockOutline(device.isOnline() && device.isOpen(), detailView);
	}

	@Override
	public void setBlockOutline(boolean open, View view) {
		// The lock label index and icon come from the mode for 9016 and from value "P" for the
		// other types. For example, 9036 with P equal to "1" shows mLocks[1] with the half-lock
		// icon. A state that matches no branch leaves the previous label and icon in place.
		if (mViewType.equals("9016")) {
			if (device.getMode().equals("3")) {
				mLockTextView.setText(mLocks[1]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_jankun_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_lock_pressed, R.drawable.bg_air_conditioner_lock);
			}
			else if (device.getMode().equals("4")) {
				mLockTextView.setText(mLocks[2]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_jankun_unlock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_unlock_pressed, R.drawable.bg_air_conditioner_unlock);
			}
		}
		else if (mViewType.equals("9026") || mViewType.equals("9046")) {
			if (device.getValue("P").equals("0")) {
				mLockTextView.setText(mLocks[0]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_jankun_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_lock_pressed, R.drawable.bg_air_conditioner_lock);
			}
			else if (device.getValue("P").equals("2")) {
				mLockTextView.setText(mLocks[1]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_jankun_unlock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_unlock_pressed, R.drawable.bg_air_conditioner_unlock);
			}
		}
		else if (mViewType.equals("9036")) {
			if (device.getValue("P").equals("0")) {
				mLockTextView.setText(mLocks[0]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_unlock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_unlock_pressed, R.drawable.bg_air_conditioner_unlock);
			}
			else if (device.getValue("P").equals("1")) {
				mLockTextView.setText(mLocks[1]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_half_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_half_lock_pressed, R.drawable.bg_air_conditioner_half_lock);
			}
			else if (device.getValue("P").equals("2")) {
				mLockTextView.setText(mLocks[2]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_lock_pressed, R.drawable.bg_air_conditioner_lock);
			}
		}
		// Both outlines are set to the same drawables whatever the lock or power state.
		mTemperatureLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
		view.findViewById(R.id.right_layout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_add_minus));
	}

	@Override
	public void showNumberPicker(int type, DialogInterface.OnClickListener listener) {
		// The picker is stored in the shared mNumberPicker field so the OK listener passed in can
		// read its value after the dialog closes.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View pickView = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);
		mNumberPicker = (NumberPicker) pickView.findViewById(R.id.number_picker);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values can only be scrolled, not typed.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (type == TYPE_TEMPERATURE) {
			builder.setTitle(R.string.tempset);
			int min = device.getMinTemperature();
			int max = device.getMaxTemperature();

			List<String> values = new ArrayList<String>();
			int selectedIndex = 0;
			float degree = device.getSetFloatTemperature();
			// Builds one label per whole degree from min to max. For example, min 16, max 30 and a
			// set point of 22.0 give labels "16" to "30", with selectedIndex 22 - 16 = 6.
			for (float i = min; i <= max; i++) { // 设置取最大值及取最小值
				values.add(String.valueOf(Math.round(i)));
				// With a tolerance of 0.1, a set point such as 22.5 matches no label, so
				// selectedIndex stays 0.
				if (Math.abs(i - degree) < 0.1) // 如果是当前设置温度则设为当前选中值
					selectedIndex = Math.round(i - min);
			}

			mNumberPicker.setDisplayedValues(values.toArray(new String[values.size()]));
			mNumberPicker.setMinValue(0);
			// Indices run from 0 to max - min, which is exactly the max - min + 1 labels added
			// above.
			mNumberPicker.setMaxValue(max - min);
			mNumberPicker.setValue(selectedIndex);
			builder.setView(pickView);
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.ok, listener);
			mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				}
			});
			builder.create().show();
		}
		else if (type == 4) {
			// Two labels, open and close, each formatted with the group's name.
			String[] controls = new String[] { String.format(context.getString(R.string.open_device_group), deviceGroup.getName()), String.format(context.getString(R.string.close_device_group), deviceGroup.getName()) };
			mNumberPicker.setDisplayedValues(controls);
			mNumberPicker.setMaxValue(controls.length - 1);
			// Preselects "open" (index 0) when the group's first online device is already open,
			// otherwise "close".
			mNumberPicker.setValue(deviceGroup.getFirstOnlineDevice().isOpen() ? 0 : 1);
			builder.setView(pickView);
			// A null listener still dismisses the dialog, because AlertDialog closes on any button
			// press.
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.ok, listener);
			builder.create().show();
		}
		else
			super.showNumberPicker(type, listener);
	}

	@Override
	public void onClick(View v) {
		// Pager navigation is handled first. The switches below have no case for these ids, so
		// nothing else runs for them.
		if (v.getId() == R.id.btn_controller_up)
			activity.verticalPager.setCurrentItem(1);
		else if (v.getId() == R.id.btn_controller_down)
			activity.verticalPager.setCurrentItem(0);
		// A null group means single-device commands through ControlDeviceTask; otherwise the group
		// branch sends through ControlDeviceGroupTask.
		if (deviceGroup == null) {
			switch (v.getId()) {
			case R.id.btn_add:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (activity.isDeviceOpen()) {
					// Checks the step against the limit before sending. With a set point of 29 and
					// a max of 30, it sends String.valueOf(30f), which is "30.0"; at 30 the sum 31
					// exceeds the max and an alert is shown instead.
					float temperature = device.getIntegerSetTemperature() + 1;
					if (temperature > device.getMaxTemperature())
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					else {
						// When the device is offline, only the button sound plays and no command
						// is sent.
						if (Utils.isDeviceOnline(device))
							new ControlDeviceTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
			case R.id.btn_minus:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (activity.isDeviceOpen()) {
					float temperature = device.getIntegerSetTemperature() - 1;
					if (temperature < device.getMinTemperature())
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					else {
						if (Utils.isDeviceOnline(device))
							new ControlDeviceTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
			case R.id.temperature_layout:
				if (activity.isDeviceOpen()) {
					// The chosen picker index is looked up in mTemperatures, not in the labels
					// built by showNumberPicker.
					showNumberPicker(TYPE_TEMPERATURE, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String value = mTemperatures[mNumberPicker.getValue()];
							if (Utils.isDeviceOnline(device))
								new ControlDeviceTask("6", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}
				break;
			// Power inverts the current state: an open device gets action "0" and a closed one
			// "1". Key "4" makes onPreExecute run the switch animation.
			case R.id.tv_power:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (Utils.isDeviceOnline(device))
					new ControlDeviceTask("4", device.isOpen() ? "0" : "1", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			// The lock command depends on view type. 9016 toggles mode between 3 and 4; 9026 and
			// 9046 toggle P between 0 and 2; 9036 cycles P through 0, 1 and 2 back to 0.
			case R.id.tv_lock:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (activity.isDeviceOpen()) {
					if (mViewType.equals("9016")) {
						if (Utils.isDeviceOnline(device))
							new ControlDeviceTask("5", "1", device.getMode().equals("4") ? "3" : "4").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else if (mViewType.equals("9026") || mViewType.equals("9046")) {
						if (Utils.isDeviceOnline(device))
							new ControlDeviceTask("16", "1", device.getValue("P").equals("0") ? "2" : "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else if (mViewType.equals("9036")) {
						if (Utils.isDeviceOnline(device)) {
							// Starts at "0" so that a P value outside 0 to 2 sends "0".
							String action = "0";
							String status = device.getValue("P");
							if (status.equals("0"))
								action = "1";
							else if (status.equals("1"))
								action = "2";
							else if (status.equals("2"))
								action = "0";
							new ControlDeviceTask("16", "1", action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
				break;
			}
		}
		else {
			// Group commands take the current temperature and limits from the group's first online
			// device. Add, minus and picker here skip the per-device online check.
			switch (v.getId()) {
			case R.id.btn_add:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (activity.isDeviceOpen()) {
					float temperature = deviceGroup.getFirstOnlineDevice().getIntegerSetTemperature() + 1;
					if (temperature > deviceGroup.getFirstOnlineDevice().getMaxTemperature())
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					else
						new ControlDeviceGroupTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.btn_minus:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if (activity.isDeviceOpen()) {
					float temperature = deviceGroup.getFirstOnlineDevice().getIntegerSetTemperature() - 1;
					if (temperature < deviceGroup.getFirstOnlineDevice().getMinTemperature())
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					else
						new ControlDeviceGroupTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case R.id.temperature_layout:
				if (activity.isDeviceOpen()) {
					showNumberPicker(TYPE_TEMPERATURE, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String value = mTemperatures[mNumberPicker.getValue()];

							new ControlDeviceGroupTask("6", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}
				break;
			case R.id.tv_lock:
				Utils.addButtonSound(context, "sound/sb.WAV");
				// The group's lock command is decided from the adapter's single device state and
				// its online status.
				if (mViewType.equals("9016")) {
					if (Utils.isDeviceOnline(device))
						new ControlDeviceGroupTask("5", "1", device.getMode().equals("4") ? "3" : "4").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if (mViewType.equals("9026") || mViewType.equals("9046")) {
					if (Utils.isDeviceOnline(device))
						new ControlDeviceGroupTask("16", "1", device.getValue("P").equals("0") ? "2" : "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else if (mViewType.equals("9036")) {
					if (Utils.isDeviceOnline(device)) {
						String action = "0";
						String status = device.getValue("P");
						if (status.equals("0"))
							action = "1";
						else if (status.equals("1"))
							action = "2";
						else if (status.equals("2"))
							action = "0";
						new ControlDeviceGroupTask("16", "1", action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
			case R.id.tv_power:
				Utils.addButtonSound(context, "sound/sb.WAV");
				// Group power goes through the open/close picker instead of toggling: index 0
				// sends action "1" and index 1 sends action "0".
				showNumberPicker(4, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int currentValue = mNumberPicker.getValue();
						if (currentValue == 0)
							new ControlDeviceGroupTask("4", "1", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else if (currentValue == 1)
							new ControlDeviceGroupTask("4", "0", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}

				});
				// Shown right after the dialog opens, with the number of offline group members
				// formatted into the message.
				if (deviceGroup.getOfflineDeviceCount() > 0)
					Toast.makeText(context, String.format(context.getString(R.string.devices_not_online), deviceGroup.getOfflineDeviceCount()), Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Sends one command for the whole group. onPreExecute and onPostExecute run on the UI thread,
	 * and the network call runs in doInBackground on the thread pool chosen by the callers.
	 */
	class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {
		String keyNo, action, value;

		public ControlDeviceGroupTask(String keyNo, String action, String value) {
			this.keyNo = keyNo;
			this.action = action;
			this.value = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Power commands start the switch animation; every other key shows the progress bar
			// instead.
			if (keyNo.equals("4")) {
				activity.startSwitch = true;
				activity.startAnim(0);
			}
			else
				activity.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(context);
				User user = new UserAct(context).getUser();
				// Sends the stored user credentials with "9" and the group's device number, plus
				// the key, action and value passed to the constructor.
				return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), keyNo, action, value);
			} catch (Exception e) {
				// Any exception becomes code 203, which onPostExecute hands to AlertUtil like any
				// other result that is not 1.
				return 203;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Both busy indicators are cleared before the result is checked, so they end on
			// success and on failure.
			activity.progressBar.setVisibility(View.GONE);
			activity.startSwitch = false;
			if (result == 1) {
				// Applies the change to every group member and persists each one. Key 4 sets the
				// open flag; keys 5, 6 and 16 store the value under "M", "T" and "P".
				for (Device device : deviceGroup.getDevices()) {
					if (keyNo.equals("4"))
						device.setOpen(action.equals("1"));
					else if (keyNo.equals("5"))
						device.setValue(value, "M");
					else if (keyNo.equals("6"))
						device.setValue(value, "T");
					else if (keyNo.equals("16"))
						device.setValue(value, "P");
					new DeviceAct(context).updateDevice(device);
				}
				// Also updates the first online device and the adapter's own device, so that
				// setValues and the temperature buttons read the new value.
				if (keyNo.equals("4")) {
					deviceGroup.getFirstOnlineDevice().setOpen(action.equals("1"));
					device.setOpen(action.equals("1"));
				}
				else if (keyNo.equals("5")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "M");
					device.setValue(value, "M");
				}
				else if (keyNo.equals("6")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "T");
					device.setValue(value, "T");
				}
				else if (keyNo.equals("16")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "P");
					device.setValue(value, "P");
				}
				// Redraws page 0 from the updated model; this needs detailView, which
				// instantiateItem sets.
				setValues(detailView);
				setBackground("1", device.isOpen(), detailView);
			}
			else {
				AlertUtil.showDialog(context, result.intValue());
			}
		}
	}

	/**
	 * Sends one command for the single device in the same way as the group task, but with "5" and
	 * the device's own number.
	 */
	class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
		String keyNo, action, value;
		boolean animation;

		public ControlDeviceTask(String keyNo, String action, String value) {
			// Defaults animation to false, so only key "4" triggers the switch animation.
			this(keyNo, action, value, false);
		}

		public ControlDeviceTask(String keyNo, String action, String value, boolean animation) {
			this.keyNo = keyNo;
			this.action = action;
			this.value = value;
			this.animation = animation;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The animation flag forces the switch animation even for keys other than "4".
			if (keyNo.equals("4") || animation) {
				activity.startSwitch = true;
				activity.startAnim(0);
			}
			else
				activity.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(context);
				User user = new UserAct(context).getUser();
				// Credentials come from UserAct on each run, so each command sends the stored user
				// as it is at that moment.
				return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", device.getDeviceNo(), keyNo, action, value);
			} catch (Exception e) {
				return 203;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			activity.progressBar.setVisibility(View.GONE);
			activity.startSwitch = false;
			if (result == 1) {
				// Keys "1" and "4" both set the open flag, from whether action is "1".
				if (keyNo.equals("4") || keyNo.equals("1"))
					device.setOpen(action.equals("1"));
				else if (keyNo.equals("5"))
					device.setValue(value, "M");
				else if (keyNo.equals("6"))
					device.setValue(value, "T");
				else if (keyNo.equals("16"))
					device.setValue(value, "P");
				// The device is persisted before the redraw, so the stored record matches what the
				// refreshed page shows.
				new DeviceAct(context).updateDevice(device);
				setValues(detailView);
				setBackground("1", device.isOpen(), detailView);
			}
			else {
				AlertUtil.showDialog(context, result.intValue());
			}
		}
	}
}
