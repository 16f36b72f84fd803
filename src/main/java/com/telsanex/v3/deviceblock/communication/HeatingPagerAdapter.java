/*
 * Drives a paged heating-device screen: a detail page with power, mode and set-temperature
 * controls, plus, for a single device, a second chart page. Controls talk to one device through
 * ControlDeviceTask or to a whole group through ControlDeviceGroupTask, depending on whether a
 * DeviceGroup was passed in. instantiateItem builds the views and stores them in fields that
 * setValues, showNumberPicker and onClick later read. setValues syncs the widgets from the device
 * with mIsUpdate cleared, so the radio group listener does not echo the device's own mode back as
 * a command. Each command runs on the AsyncTask thread pool.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget fields are filled only when page 0 is instantiated; setValues, setBlockOutline and
 * onClick use them without null checks, so they need that page to exist first.
 */
public class HeatingPagerAdapter extends AirConditionerPagerAdapter implements View.OnClickListener {

	private HelveticaTextView mCurrentTemperatureTextView;
	private HelveticaTextView mSetTemperatureTextView;
	/**
	 * Loaded in setValues and indexed by the picker position in the temperature dialogs; it must
	 * be loaded before a dialog's OK button is pressed.
	 */
	protected String[] mTemperatures;
	private LinearLayout mTemperatureLayout;
	protected RadioGroup mModeRadioGroup;
	/**
	 * True when radio changes come from the user, false while setValues syncs the group; the mode
	 * listener sends a command only when it is true.
	 */
	protected boolean mIsUpdate;
	private String mViewType;
	private CheckedTextView mPowerTextView;
	private HelveticaButton mAddButton, mMinusButton;
	/**
	 * Null means single-device mode; non-null switches every control to group commands and hides
	 * the chart page.
	 */
	private DeviceGroup mDeviceGroup;
	

	public HeatingPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
		super(context, device, deviceGroup);
		this.context = context;
		activity = (AirConditionerActivity) context;
		inflater = LayoutInflater.from(context);
		this.device = device;
		mDeviceGroup = deviceGroup;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
		// instantiateItem runs again and the widget fields are refreshed.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		// A single device gets the detail page and the chart page (2); a group gets only the
		// detail page (1), so position 1 is never instantiated for groups.
		if(mDeviceGroup == null)
		{
			return 2;
		}
		else
		{
			return 1;
		}
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Page 0 is the control panel; its views are kept in fields and in the activity's image
		// slots for later updates.
		if (position == 0) {
			view = inflater.inflate(R.layout.popup_window_heating, null);
			detailView = view;
			mCurrentTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_current_temperature);
			mSetTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_set_temperature);
			mPowerTextView = (CheckedTextView) view.findViewById(R.id.tv_power);
			mAddButton = (HelveticaButton) view.findViewById(R.id.btn_add);
			mMinusButton = (HelveticaButton) view.findViewById(R.id.btn_minus);
			mTemperatureLayout = (LinearLayout) view.findViewById(R.id.temperature_layout);
			upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
			mModeRadioGroup = (RadioGroup) view.findViewById(R.id.mode_radio_group);
			mViewType = device.getViewType();

			bgLayout = (RelativeLayout) view.findViewById(R.id.bg);

			activity.image1 = (ImageView) view.findViewById(R.id.img_1);
			activity.image2 = (ImageView) view.findViewById(R.id.img_2);
			activity.image3 = (ImageView) view.findViewById(R.id.img_3);
			
			mPowerTextView.setOnClickListener(this);
			mAddButton.setOnClickListener(this);
			mMinusButton.setOnClickListener(this);
			mTemperatureLayout.setOnClickListener(this);
			upControllerButton.setOnClickListener(this);
			mModeRadioGroup = (RadioGroup) view.findViewById(R.id.mode_radio_group);

			// count advances only on RadioButton children, so other child views do not shift the
			// drawable assignment. The switch reads count before it is incremented: with children
			// [RadioButton, divider, RadioButton], the first gets the auto drawables and the
			// second the manually drawables. A fifth or later button keeps the auto defaults.
			int count = 0;
			for (int i = 0; i < mModeRadioGroup.getChildCount(); i++) {
				
				int checkedBackgroundResId = R.drawable.bg_air_heating_auto_pressed;
				int uncheckedBackgroundResId = R.drawable.bg_air_heating_auto;
				switch (count) {
				case 0:
					checkedBackgroundResId = R.drawable.bg_air_heating_auto_pressed;
					uncheckedBackgroundResId = R.drawable.bg_air_heating_auto;
					break;

				case 1:
					checkedBackgroundResId = R.drawable.bg_air_heating_manually_pressed;
					uncheckedBackgroundResId = R.drawable.bg_air_heating_manually;
					break;
				case 2:
					checkedBackgroundResId = R.drawable.bg_air_heating_temporary_pressed;
					uncheckedBackgroundResId = R.drawable.bg_air_heating_temporary;
					break;
				case 3:
					checkedBackgroundResId = R.drawable.bg_air_heating_lock_pressed;
					uncheckedBackgroundResId = R.drawable.bg_air_heating_lock;
					break;

				default:
					break;
				}

				if (mModeRadioGroup.getChildAt(i) instanceof RadioButton) {
					count++;
					ColorUtils.setHeatingModeRadioButtonColor(context, (RadioButton) mModeRadioGroup.getChildAt(i), checkedBackgroundResId, uncheckedBackgroundResId);
				}
			}
			
			// Fires both for user taps and for the programmatic check() calls in setValues.
			mModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Re-applies the per-button drawables on every change, with the same counting
					// as the setup loop above.
					int count = 0;
					for (int i = 0; i < mModeRadioGroup.getChildCount(); i++) {
						
						int checkedBackgroundResId = R.drawable.bg_air_heating_auto_pressed;
						int uncheckedBackgroundResId = R.drawable.bg_air_heating_auto;
						switch (count) {
						case 0:
							checkedBackgroundResId = R.drawable.bg_air_heating_auto_pressed;
							uncheckedBackgroundResId = R.drawable.bg_air_heating_auto;
							break;

						case 1:
							checkedBackgroundResId = R.drawable.bg_air_heating_manually_pressed;
							uncheckedBackgroundResId = R.drawable.bg_air_heating_manually;
							break;
						case 2:
							checkedBackgroundResId = R.drawable.bg_air_heating_temporary_pressed;
							uncheckedBackgroundResId = R.drawable.bg_air_heating_temporary;
							break;
						case 3:
							checkedBackgroundResId = R.drawable.bg_air_heating_lock_pressed;
							uncheckedBackgroundResId = R.drawable.bg_air_heating_lock;
							break;

						default:
							break;
						}

						if (mModeRadioGroup.getChildAt(i) instanceof RadioButton) {
							count++;
							ColorUtils.setHeatingModeRadioButtonColor(context, (RadioButton) mModeRadioGroup.getChildAt(i), checkedBackgroundResId, uncheckedBackgroundResId);
						}
					}
					
					// Single device: the sound plays and a mode command ("5", "1", mode) goes out
					// only when the change came from the user, the activity reports the device
					// open and the device is online. The mode codes match the ones setValues
					// reads: auto 0, manually 1, temporary 2, lock 3.
					if(mDeviceGroup == null)
					{
						if (mIsUpdate) {
							Utils.addButtonSound(context, "sound/sb.WAV");
							if(activity.isDeviceOpen())
							{
								if (checkedId == R.id.radio_auto) {
									if(Utils.isDeviceOnline(device))
									{
										new ControlDeviceTask("5", "1", "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
									
								} else if (checkedId == R.id.radio_manually) {
									if(Utils.isDeviceOnline(device))
									{
										new ControlDeviceTask("5", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
									
								} else if (checkedId == R.id.radio_temporary) {
									if(Utils.isDeviceOnline(device))
									{
										new ControlDeviceTask("5", "1", "2").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
									
								} else if (checkedId == R.id.radio_lock) {
									if(Utils.isDeviceOnline(device))
									{
										new ControlDeviceTask("5", "1", "3").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}
								
							}
						}
					}
					else
					{
						// Group mode sends the same mode codes to the group with no online check
						// and no sound.
						if(mIsUpdate && activity.isDeviceOpen())
						{
							if (checkedId == R.id.radio_auto) {
								new ControlDeviceGroupTask("5", "1", "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if (checkedId == R.id.radio_manually) {
								new ControlDeviceGroupTask("5", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if (checkedId == R.id.radio_temporary) {
								new ControlDeviceGroupTask("5", "1", "2").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if (checkedId == R.id.radio_lock) {
								new ControlDeviceGroupTask("5", "1", "3").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
						
					}
					
				}
			});
			
			// Runs after the listeners are attached, so widgets set during the update are already
			// wired.
			updateView();
			
			ColorUtils.setCheckedTextViewTop(context, mPowerTextView, R.drawable.bg_air_conditioner_power_off_pressed, R.drawable.bg_air_conditioner_power_off);
			ColorUtils.setLayerDrawable(context, mAddButton, R.drawable.bg_btn_add_pressed, R.drawable.bg_btn_add);
			ColorUtils.setLayerDrawable(context, mMinusButton, R.drawable.bg_btn_minus_pressed, R.drawable.bg_btn_minus);
		} else if (position == 1) {
			// Page 1 (single device only) holds the consumption chart, which the activity builds
			// into this view.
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
		// The background and power label follow the device's online and open flags; an offline
		// device always reads as closed and is unchecked.
		setBackground("1", device.isOpen(), view);

		if (device.isOnline()) {
			if (device.isOpen()) {
				// While open, an "H" value of exactly "1" selects heating_status; any other value
				// selects warming_status.
				if(device.getValue("H").equals("1"))
				{
					mPowerTextView.setText(R.string.heating_status);
				}
				else
				{
					mPowerTextView.setText(R.string.warming_status);
				}
			} else {
				mPowerTextView.setText(R.string.already_closed);
			}

		} else {
			mPowerTextView.setChecked(false);
			mPowerTextView.setText(R.string.already_closed);
		}

		// Suppress the mode-change listener while syncing the radio group with the device
		mIsUpdate = false;
		// Maps the device mode to a radio button; any unknown mode string falls back to lock.
		if (device.getMode().equals("0")) {
			mModeRadioGroup.check(R.id.radio_auto);
		} else if (device.getMode().equals("1")) {
			mModeRadioGroup.check(R.id.radio_manually);
		} else if (device.getMode().equals("2")) {
			mModeRadioGroup.check(R.id.radio_temporary);
		} else if (device.getMode().equals("3")) {
			mModeRadioGroup.check(R.id.radio_lock);
		} else {
			mModeRadioGroup.check(R.id.radio_lock);
		}
		mIsUpdate = true;
		
		// The current temperature is shown as the raw "V" value with a ℃ suffix.
		mCurrentTemperatureTextView.setText(device.getValue("V") + "\u2103");
		// Strips any ℃, parses as float and re-appends it, so "22℃" shows as "22.0℃". A
		// non-numeric value makes Float.valueOf throw NumberFormatException.
		mSetTemperatureTextView.setText(Float.valueOf(device.getSetTemperature(mViewType).replace("\u2103", "")) + "\u2103");
		
		mTemperatures = context.getResources().getStringArray(R.array.heating_temperature_options);
		setBlockOutline(device.isOnline() && device.isOpen(), view);
	}

	@Override
	public void setBlockOutline(boolean isOpen, View view) {
		// Applies the closed outline to the temperature layout and the white add/minus background
		// to the right-hand layout.
		mTemperatureLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
		View rightLayout = view.findViewById(R.id.right_layout);
		rightLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_add_minus));
	}

	@Override
	public void showNumberPicker(int type, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);
		mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
		// Blocking descendant focus stops the picker's text field from opening the soft keyboard
		// and allowing typed values.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		if (type == 0) {
			builder.setTitle(R.string.tempset);

			int minTemp = device.getMinTemperature();
			int maxTemp = device.getMaxTemperature();

			// Options run from min to max in 0.5 degree steps
			List<String> list = new ArrayList<String>();
			int pos = 0;
			float setFloatTemp = device.getSetFloatTemperature();
			for (float i = minTemp; i <= maxTemp;) {
				list.add(String.valueOf(i));
				if (Math.abs(i - setFloatTemp) < 0.1) {
					pos = Math.round((i - minTemp) * 2);
				}
				i = (float) (i + 0.5);
			}
			mNumberPicker.setDisplayedValues(list.toArray(new String[list.size()]));
			mNumberPicker.setMinValue(0);
			mNumberPicker.setMaxValue((maxTemp - minTemp) * 2);
			mNumberPicker.setValue(pos);
			builder.setView(view);
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setPositiveButton(R.string.ok, positiveButtonClickListener);

			mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				}
			});
			builder.create().show();
		} else {

			// Other picker types, such as the power choice used in group mode, are built by the
			// parent class.
			super.showNumberPicker(type, positiveButtonClickListener);
		}
	}

	@Override
	public void onClick(View v) {
		// Page navigation runs first. These IDs then fall through to the switch's default and also
		// reach super.onClick.
		if(v.getId()==R.id.btn_controller_up)
		{
			activity.verticalPager.setCurrentItem(1);
		}
		else if(v.getId()==R.id.btn_controller_down)
		{
			activity.verticalPager.setCurrentItem(0);
		}
		
		if(mDeviceGroup ==null)				
		{
			switch (v.getId()) {
			case R.id.temperature_layout:
				if(activity.isDeviceOpen())
				{
					// The OK handler reads mTemperatures at the picker index and sends it with
					// command "6" if the device is online.
					showNumberPicker(0, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String temperature = mTemperatures[mNumberPicker.getValue()];
							if(Utils.isDeviceOnline(device))
							{
								new ControlDeviceTask("6", "1", temperature).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							
						}
					});
				}
				break;
	
			case R.id.btn_add:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen())
				{
					// Steps the device's current "T" value by 0.5 and rejects results above the
					// device maximum. With max 30, T=29.5 sends "30.0", while T=30 gives 30.5 and
					// shows the limit dialog instead.
					float temperature = Float.valueOf(device.getValue("T")) + 0.5f;
					if (temperature > device.getMaxTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					} else {
						if(Utils.isDeviceOnline(device))
						{
							new ControlDeviceTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
				break;
	
			case R.id.btn_minus:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen())
				{
					// Mirror of the add case: with min 16, T=16 gives 15.5 and is rejected, while
					// T=16.5 sends "16.0".
					float temperature = Float.valueOf(device.getValue("T")) - 0.5f;
					if (temperature < device.getMinTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					} else {
						if(Utils.isDeviceOnline(device))
						{
							new ControlDeviceTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
				break;
	
			case R.id.tv_power:
				Utils.addButtonSound(context, "sound/sb.WAV");
				// Toggles power: an open device is sent "0", a closed one "1".
				String value = "1";
				if (device.isOpen()) {
					value = "0";
				}
				if(Utils.isDeviceOnline(device))
				{
					new ControlDeviceTask("4", value, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				break;
	
			default:
				super.onClick(v);
				break;
			}	
		}
		else
		{
			switch (v.getId()) {
			case R.id.temperature_layout:
				if(activity.isDeviceOpen())
				{
					// Group temperature change is sent to the whole group with no online check.
					showNumberPicker(0, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String temperature = mTemperatures[mNumberPicker.getValue()];
							new ControlDeviceGroupTask("6", "1", temperature).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}
				break;
	
			case R.id.btn_add:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen())
				{
					// Group steps are based on the first online member's "T" value and its limits,
					// not on the other members.
					float temperature = Float.valueOf(mDeviceGroup.getFirstOnlineDevice().getValue("T")) + 0.5f;
					if (temperature > mDeviceGroup.getFirstOnlineDevice().getMaxTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					} else {
						new ControlDeviceGroupTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
	
			case R.id.btn_minus:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen())
				{
					float temperature = Float.valueOf(mDeviceGroup.getFirstOnlineDevice().getValue("T")) - 0.5f;
					if (temperature < mDeviceGroup.getFirstOnlineDevice().getMinTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					} else {
						new ControlDeviceGroupTask("6", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;
	
			case R.id.tv_power:
				Utils.addButtonSound(context, "sound/sb.WAV");
	
				// Group power uses a picker instead of a toggle, because members may differ; index
				// 0 sends on ("1"), index 1 sends off ("0"), and other indices send nothing.
				showNumberPicker(4, new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialog, int which) {
						int id = mNumberPicker.getValue();
						if (id == 0) {
							new ControlDeviceGroupTask("4", "1", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else if (id == 1) {
							new ControlDeviceGroupTask("4", "0", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
				// The dialog does not block, so this toast about offline members shows while the
				// picker is still open.
				if(deviceGroup.getOfflineDeviceCount() > 0)
				{
					Toast.makeText(context, String.format(context.getString(R.string.devices_not_online), deviceGroup.getOfflineDeviceCount()), Toast.LENGTH_LONG).show();
				}
				break;
	
			default:
				super.onClick(v);
				break;
			}
		}
	}
}
