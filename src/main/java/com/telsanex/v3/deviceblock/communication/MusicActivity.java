/*
 * Runs the popup control panel for a music device: it shows the device's cached values and turns
 * button presses into commands. initPopupWindow finds the views, wires the listeners, starts a
 * polling timer and makes the first call to updateViews, which draws the cached "N", "M", "P",
 * "Q", "V" and "S" values according to the device's view type. onClick chooses a transport for
 * each action: when Utils.isDeviceOnline is false it sends a UDP command through udpSocket with a
 * two-digit hex value, and otherwise it runs a ControlDeviceTask on the thread pool. That task
 * calls PlugAct.handleDeviceSwitch; on result code 1 it writes the sent value into the device
 * cache, persists the device and redraws. ControlDeviceTask and the timer share lastUpdateTime, so
 * a poll is skipped while a command is recent. Each view type's mapping between style code and
 * picker index appears three times: in updateViews, in showNumberPicker and in the picker's OK
 * listener. All three must change together.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps no device state of its own: device, deviceGroup, udpSocket, timer, lastUpdateTime,
 * bgLayout, progressBar and startSwitch are all used here as inherited members.
 */
public class MusicActivity extends BaseBlockActivity {

	private HelveticaButton mPowerButton;
	private HelveticaButton mMuteButton;
	private HelveticaButton mPreviewButton;
	private HelveticaButton mNextButton;
	private HelveticaButton mModeButton;
	private HelveticaButton mStartButton;
	private HelveticaButton mDecreaseButton;
	private HelveticaButton mIncreaseButton;
	private HelveticaTextView mNameTextView;
	private HelveticaTextView mStyleTextView;
	private LinearLayout mNameLayout;
	/**
	 * Receives only volumes in 0..100 from updateViews, and its release sends the current progress
	 * as the volume.
	 */
	protected SeekBar mSeekBar;
	/**
	 * Device view-type code read once in initPopupWindow; it decides which buttons are shown,
	 * which style table applies and how the mode button cycles.
	 */
	protected String mViewType;
	/**
	 * Style labels loaded by updateViews from a string array chosen by view type; label i belongs
	 * to the i-th style code in that view type's table. showNumberPicker depends on this having
	 * been filled for the current view type.
	 */
	private String[] mStyles;
	/**
	 * Held as a field so the OK listener passed to showNumberPicker can read the chosen index
	 * after the dialog is built.
	 */
	protected NumberPicker mNumberPicker;

	@Override
	public void initPopupWindow() {

		// Runs before the lookups below, which find their views in the popup_window_music layout.
		setupPopupWindow(R.layout.popup_window_music);

		// Read before any view type comparison here, and updateViews depends on it as well.
		mViewType = device.getViewType();

		mPowerButton = (HelveticaButton) findViewById(R.id.btn_power);
		mMuteButton = (HelveticaButton) findViewById(R.id.btn_mute);
		mPreviewButton = (HelveticaButton) findViewById(R.id.btn_preview);
		mNextButton = (HelveticaButton) findViewById(R.id.btn_next);
		mModeButton = (HelveticaButton) findViewById(R.id.btn_mode);
		mStartButton = (HelveticaButton) findViewById(R.id.btn_start);
		mDecreaseButton = (HelveticaButton) findViewById(R.id.btn_decrease);
		mIncreaseButton = (HelveticaButton) findViewById(R.id.btn_increase);
		mNameTextView = (HelveticaTextView) findViewById(R.id.tv_music_name);
		mStyleTextView = (HelveticaTextView) findViewById(R.id.tv_style);
		mNameLayout = (LinearLayout) findViewById(R.id.music_layout);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);

		bgLayout = (RelativeLayout) findViewById(R.id.bg);

		// Decrease and increase get their listeners later, in updateViews, and only for view type
		// 9019.
		mPowerButton.setOnClickListener(this);
		mPreviewButton.setOnClickListener(this);
		mStartButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mModeButton.setOnClickListener(this);
		mMuteButton.setOnClickListener(this);

		// The style row opens the style picker through the style_layout case in onClick.
		findViewById(R.id.style_layout).setOnClickListener(this);

		// For 9059, mute takes over the mode button's place by reusing its layout params object,
		// and mode is removed from the layout.
		if (mViewType.equals("9059")) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mModeButton
					.getLayoutParams();
			mMuteButton.setLayoutParams(params);
			mModeButton.setVisibility(View.GONE);
		}

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.addButtonSound(MusicActivity.this, "sound/sb.WAV");
				if (isDeviceOpen()) {
					if (Utils.isDeviceOnline(device)) {
						new ControlDeviceTask("48", "1",
								String.valueOf(seekBar.getProgress()))
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						udpSocket.control("1C", String.format("%02X",
								seekBar.getProgress()));
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// Poll the device state unless a control command was sent recently
		timer = new Timer();
		// The timer thread first runs 3000 ms after start and then every 5000 ms.
		// ControlDeviceTask stamps lastUpdateTime before and after a command, so a tick 3 s after
		// a reply is skipped and the next one, at 8 s, polls.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastUpdateTime > 4000) {
					new UpdateDeviceTask()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}, 3000, 5000);

		// First draw, from the values cached before any poll or command.
		updateViews();
	}

	@Override
	public void updateViews() {

		device.isOpen();
		// Each value below drives one control: "N" the name, "M" the mode icon, "P" the play/pause
		// icon, "Q" the mute icon, "V" the volume bar and "S" the style label.
		String name = device.getValue("N");
		String mode = device.getValue("M");
		String status = device.getValue("P");
		String mute = device.getValue("Q");
		int volume = device.getIntegerValue("V");
		String style = device.getValue("S");

		// Values outside 0..100 leave the bar where it is, which also covers the raw "240"/"241"
		// step codes that ControlDeviceTask can store in "V".
		if (volume >= 0 && volume <= 100) {
			mSeekBar.setProgress(volume);
		}

		// A group name takes precedence; otherwise the label is blank when the cached name is
		// empty or "0".
		if (deviceGroup != null) {
			mNameTextView.setText(deviceGroup.getName());
		} else {
			if (!name.isEmpty() && !name.equals("0")) {
				mNameTextView.setText(name);
			} else {
				mNameTextView.setText("");
			}
		}

		// The active background is shown only when the device is both online and open.
		if (device.isOnline() && device.isOpen()) {
			showBackground(bgLayout, true);
		} else {
			showBackground(bgLayout, false);
		}

		// Mode codes 1 to 6 each pick a background plus a pressed/normal layer pair; any other
		// code leaves the previous icon.
		if (mode.equals("1")) {
			mModeButton.setBackgroundResource(R.drawable.btn_music_single);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_single_pressed,
					R.drawable.bg_model_single);
		} else if (mode.equals("2")) {
			mModeButton.setBackgroundResource(R.drawable.btn_music_single_cycle);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_single_circle_pressed,
					R.drawable.bg_model_single_circle);
		} else if (mode.equals("3")) {
			mModeButton
					.setBackgroundResource(R.drawable.btn_music_order_of_play);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_order_pressed,
					R.drawable.bg_model_order);
		} else if (mode.equals("4")) {
			mModeButton.setBackgroundResource(R.drawable.btn_music_dir_play);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_dir_pressed, R.drawable.bg_model_dir);
		} else if (mode.equals("5")) {
			mModeButton
					.setBackgroundResource(R.drawable.btn_music_random_play);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_random_pressed,
					R.drawable.bg_model_random);
		} else if (mode.equals("6")) {
			mModeButton.setBackgroundResource(R.drawable.btn_music_circle);
			ColorUtils.setLayerDrawable(MusicActivity.this, mModeButton,
					R.drawable.bg_model_circle_pressed,
					R.drawable.bg_model_circle);
		}

		// "1" shows the play drawable and "0" or "2" the pause drawable; the start button's toggle
		// in onClick uses the same reading of "1".
		if (status.equals("1")) {

			mStartButton.setBackgroundResource(R.drawable.btn_music_play);
			ColorUtils.setLayerDrawable(MusicActivity.this, mStartButton,
					R.drawable.bg_music_play_pressed,
					R.drawable.bg_music_play);
		} else if (status.equals("0") || status.equals("2")) {

			mStartButton.setBackgroundResource(R.drawable.btn_music_pause);
			ColorUtils.setLayerDrawable(MusicActivity.this, mStartButton,
					R.drawable.bg_music_pause_pressed,
					R.drawable.bg_music_pause);
		}

		// Mute appears only for these seven view types; "0" shows the not-muted icon and any other
		// value the muted one.
		if (mViewType.equals("9039") || mViewType.equals("9049")
				|| mViewType.equals("9059") || mViewType.equals("9069")
				|| mViewType.equals("9119") || mViewType.equals("9129")
				|| mViewType.equals("9139")) {
			mMuteButton.setVisibility(View.VISIBLE);

			if (mute.equals("0")) {

				mMuteButton.setBackgroundResource(R.drawable.btn_no_mute_music);
				ColorUtils.setLayerDrawable(MusicActivity.this, mMuteButton,
						R.drawable.bg_no_mute_pressed, R.drawable.bg_no_mute);
			} else {
				mMuteButton.setBackgroundResource(R.drawable.btn_mute_music);
				ColorUtils.setLayerDrawable(MusicActivity.this, mMuteButton,
						R.drawable.bg_mute_pressed, R.drawable.bg_mute);
			}
		} else {
			mMuteButton.setVisibility(View.GONE);
		}

		// For 9059, 9039 and 9079 the style row is hidden and nothing else below runs: mStyles
		// stays unset, and the button backgrounds and volume layout are not changed here.
		if (mViewType.equals("9059") || mViewType.equals("9039")
				|| mViewType.equals("9079")) {
			findViewById(R.id.style_layout).setVisibility(View.GONE);

			if (mViewType.equals("9079")) {
				findViewById(R.id.btn_mode).setVisibility(View.GONE);
				findViewById(R.id.btn_mute).setVisibility(View.GONE);
			}
		} else {
			mStyleTextView.setVisibility(View.VISIBLE);

			// In each style table the code is compared as a string and chosen by its position; an
			// unlisted code leaves the label unchanged. Example for 9049: "6" shows mStyles[2].
			if (mViewType.equals("9049")) {
				mStyles = getResources().getStringArray(
						R.array.music_9049_style_options);

				if (style.equals("1")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("3")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("7")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("9")) {
					mStyleTextView.setText(mStyles[4]);
				}
			} else if (mViewType.equals("9009") || mViewType.equals("9019")
					|| mViewType.equals("9029") || mViewType.equals("9039")) {
				mStyles = getResources().getStringArray(
						R.array.music_9009_9019_9029_9039_style_options);

				if (style.equals("1")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("2")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("3")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("4")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("5")) {
					mStyleTextView.setText(mStyles[4]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[5]);
				} else if (style.equals("7")) {
					mStyleTextView.setText(mStyles[6]);
				} else if (style.equals("8")) {
					mStyleTextView.setText(mStyles[7]);
				} else if (style.equals("9")) {
					mStyleTextView.setText(mStyles[8]);
				} else if (style.equals("10")) {
					mStyleTextView.setText(mStyles[9]);
				} else if (style.equals("12")) {
					mStyleTextView.setText(mStyles[10]);
				} else if (style.equals("13")) {
					mStyleTextView.setText(mStyles[11]);
				}
			} else if (mViewType.equals("9069")) {
				mStyles = getResources().getStringArray(
						R.array.music_9069_style_options);

				if (style.equals("1")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("8")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("49")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("50")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("51")) {
					mStyleTextView.setText(mStyles[4]);
				} else if (style.equals("52")) {
					mStyleTextView.setText(mStyles[5]);
				} else if (style.equals("53")) {
					mStyleTextView.setText(mStyles[6]);
				} else if (style.equals("54")) {
					mStyleTextView.setText(mStyles[7]);
				} else if (style.equals("55")) {
					mStyleTextView.setText(mStyles[8]);
				} else if (style.equals("21")) {
					mStyleTextView.setText(mStyles[9]);
				} else if (style.equals("22")) {
					mStyleTextView.setText(mStyles[10]);
				}
			} else if (mViewType.equals("9109")) {
				mStyles = getResources().getStringArray(
						R.array.music_9109_style_options);

				if (style.equals("10")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("8")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("1")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("3")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[4]);
				} else if (style.equals("23")) {
					mStyleTextView.setText(mStyles[5]);
				} else if (style.equals("19")) {
					mStyleTextView.setText(mStyles[6]);
				} else if (style.equals("24")) {
					mStyleTextView.setText(mStyles[7]);
				} else if (style.equals("25")) {
					mStyleTextView.setText(mStyles[8]);
				}
			} else if (mViewType.equals("9119")) {
				mStyles = getResources().getStringArray(
						R.array.music_9119_style_options);

				if (style.equals("10")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("1")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("19")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("24")) {
					mStyleTextView.setText(mStyles[4]);
				}
			} else if (mViewType.equals("9129")) {
				mStyles = getResources().getStringArray(
						R.array.music_9129_style_options);

				if (style.equals("10")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("8")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("19")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("21")) {
					mStyleTextView.setText(mStyles[4]);
				}
			} else if (mViewType.equals("9139")) {
				mStyles = getResources().getStringArray(
						R.array.music_9139_style_options);

				if (style.equals("10")) {
					mStyleTextView.setText(mStyles[0]);
				} else if (style.equals("1")) {
					mStyleTextView.setText(mStyles[1]);
				} else if (style.equals("6")) {
					mStyleTextView.setText(mStyles[2]);
				} else if (style.equals("23")) {
					mStyleTextView.setText(mStyles[3]);
				} else if (style.equals("9")) {
					mStyleTextView.setText(mStyles[4]);
				}
			}

			// From here on the styled view types get their power, preview, next and outline
			// backgrounds.
			mPowerButton.setBackgroundResource(R.drawable.btn_airconditioner_power);
			mPreviewButton.setBackgroundResource(R.drawable.btn_music_preview);
			mNextButton.setBackgroundResource(R.drawable.btn_music_next);
			mNameLayout
					.setBackgroundResource(R.drawable.square_angle_outline_white);
			findViewById(R.id.style_layout).setBackgroundResource(
					R.drawable.square_angle_outline_white);

			// 9019 adjusts volume with step buttons instead of the bar. The bar is hidden, every
			// touch on it is consumed so it cannot be dragged, and it is held at 0. The decrease
			// button loses its text and shows a minus icon.
			if (mViewType.equals("9019")) {
				mIncreaseButton.setVisibility(View.VISIBLE);
				mDecreaseButton.setOnClickListener(this);
				mIncreaseButton.setOnClickListener(this);
				mDecreaseButton.setText("");
				mDecreaseButton.setBackgroundResource(R.drawable.button_yy_minus);
				mSeekBar.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				mSeekBar.setProgress(0);

				findViewById(R.id.tv_vol).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_seekbar).setVisibility(View.GONE);
				mSeekBar.setVisibility(View.GONE);
			} else {
				// On every other styled type the increase button is hidden and decrease becomes a
				// transparent label with vol_upper text; it has no click listener on this path.
				mIncreaseButton.setVisibility(View.GONE);
				mDecreaseButton.setBackgroundResource(R.color.transparent);
				mDecreaseButton.setText(R.string.vol_upper);

				findViewById(R.id.tv_vol).setVisibility(View.GONE);
				findViewById(R.id.tv_seekbar).setVisibility(View.VISIBLE);
				mSeekBar.setVisibility(View.VISIBLE);
			}

			// Layer pairs follow the static backgrounds set above, one per button, in the same way
			// as the mode and start icons.
			ColorUtils.setLayerDrawable(MusicActivity.this, mPowerButton,
					R.drawable.bg_air_conditioner_power_off_pressed,
					R.drawable.bg_air_conditioner_power_off);
			ColorUtils.setLayerDrawable(MusicActivity.this, mPreviewButton,
					R.drawable.bg_music_preview_pressed,
					R.drawable.bg_music_preview);
			ColorUtils.setLayerDrawable(MusicActivity.this, mNextButton,
					R.drawable.bg_music_next_pressed, R.drawable.bg_music_next);
		}
	}

	/**
	 * Shows a dialog whose picker lists mStyles and starts on the index of the cached "S" code,
	 * using the same tables as updateViews. Cancel only dismisses the dialog; OK runs the caller's
	 * listener, which reads mNumberPicker. A code missing from the table leaves the picker at its
	 * starting value.
	 */
	public void showNumberPicker(DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.single_number_picker, null);
		String style = device.getValue("S");

		mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard, so a style can only be chosen by scrolling.
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPicker.setMinValue(0);
		// The range 0..length-1 gives each index exactly one of the displayed labels.
		mNumberPicker.setMaxValue(mStyles.length - 1);
		mNumberPicker.setDisplayedValues(mStyles);

		if (mViewType.equals("9049")) {
			if (style.equals("1")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("3")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("7")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("9")) {
				mNumberPicker.setValue(4);
			}
		} else if (mViewType.equals("9009") || mViewType.equals("9019")
				|| mViewType.equals("9029") || mViewType.equals("9039")) {
			if (style.equals("1")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("2")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("3")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("4")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("5")) {
				mNumberPicker.setValue(4);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(5);
			} else if (style.equals("7")) {
				mNumberPicker.setValue(6);
			} else if (style.equals("8")) {
				mNumberPicker.setValue(7);
			} else if (style.equals("9")) {
				mNumberPicker.setValue(8);
			} else if (style.equals("10")) {
				mNumberPicker.setValue(9);
			} else if (style.equals("12")) {
				mNumberPicker.setValue(10);
			} else if (style.equals("13")) {
				mNumberPicker.setValue(11);
			}
		} else if (mViewType.equals("9069")) {
			if (style.equals("1")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("8")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("49")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("50")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("51")) {
				mNumberPicker.setValue(4);
			} else if (style.equals("52")) {
				mNumberPicker.setValue(5);
			} else if (style.equals("53")) {
				mNumberPicker.setValue(6);
			} else if (style.equals("54")) {
				mNumberPicker.setValue(7);
			} else if (style.equals("55")) {
				mNumberPicker.setValue(8);
			} else if (style.equals("21")) {
				mNumberPicker.setValue(9);
			} else if (style.equals("22")) {
				mNumberPicker.setValue(10);
			}
		} else if (mViewType.equals("9109")) {
			if (style.equals("10")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("8")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("1")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("3")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(4);
			} else if (style.equals("23")) {
				mNumberPicker.setValue(5);
			} else if (style.equals("19")) {
				mNumberPicker.setValue(6);
			} else if (style.equals("24")) {
				mNumberPicker.setValue(7);
			} else if (style.equals("25")) {
				mNumberPicker.setValue(8);
			}
		} else if (mViewType.equals("9119")) {
			if (style.equals("10")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("1")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("19")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("24")) {
				mNumberPicker.setValue(4);
			}
		} else if (mViewType.equals("9129")) {
			if (style.equals("10")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("8")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("19")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("21")) {
				mNumberPicker.setValue(4);
			}
		} else if (mViewType.equals("9139")) {
			if (style.equals("10")) {
				mNumberPicker.setValue(0);
			} else if (style.equals("1")) {
				mNumberPicker.setValue(1);
			} else if (style.equals("6")) {
				mNumberPicker.setValue(2);
			} else if (style.equals("23")) {
				mNumberPicker.setValue(3);
			} else if (style.equals("9")) {
				mNumberPicker.setValue(4);
			}
		}

		builder.setView(view);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The caller's listener turns the picked index back into a style code and sends it.
		builder.setPositiveButton(R.string.ok, onClickListener);

		mNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
							int oldValue, int newValue) {

					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {

		// Most cases play a click sound and then act only if isDeviceOpen allows. Offline they
		// send UDP with a hex byte; online they send a ControlDeviceTask with a key number, action
		// "1" (power uses "0"/"1") and a decimal value. Ids not listed go to the base class.
		switch (v.getId()) {
		case R.id.btn_power:

			Utils.addButtonSound(this, "sound/sb.WAV");

			// Power does not check isDeviceOpen, so it can switch a closed device on. Offline it
			// sends UDP "01" with the opposite of the cached open state and also shows the offline
			// alert. Online it sends key "16", which ControlDeviceTask handles on its own path.
			if (!Utils.isDeviceOnline(device)) {
				udpSocket.control("01", device.isOpen() ? "00" : "01");
				AlertUtil.showAlert(this, R.string.device_offline_title);
			} else {
				new ControlDeviceTask("16", device.isOpen() ? "0" : "1", "")
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_mode:

			Utils.addButtonSound(this, "sound/sb.WAV");

			// Picks the next mode from the cached one. Default cycle: 1→2→3→4→5→1 and 6→5. For
			// 9049: 1→2→3→2. For 9069: 1→2→3→6→5→2. For 9109: 1→2→3→6→5→1. For 9139: 1→2→4→5→6→2.
			if (isDeviceOpen()) {

				// mode ends up null when "M" is outside 1..6, and then no command is sent.
				String mode = null;
				String value = device.getValue("M");

				if (value.equals("1")) {
					mode = "2";
				} else if (value.equals("2")) {
					if (mViewType.equals("9139")) {
						mode = "4";
					} else {
						mode = "3";
					}
				} else if (value.equals("3")) {
					if (mViewType.equals("9049")) {
						mode = "2";
					} else if (mViewType.equals("9069")
							|| mViewType.equals("9109")) {
						mode = "6";
					} else {
						mode = "4";
					}
				} else if (value.equals("4")) {
					mode = "5";
				} else if (value.equals("5")) {
					if (mViewType.equals("9069")) {
						mode = "2";
					} else if (mViewType.equals("9139")) {
						mode = "6";
					} else {
						mode = "1";
					}
				} else if (value.equals("6")) {
					if (mViewType.equals("9139")) {
						mode = "2";
					} else {
						mode = "5";
					}
				}

				if (mode == null) {
					break;
				}

				if (!Utils.isDeviceOnline(device)) {
					// Offline the mode goes out as two hex digits, e.g. "6" becomes "06"; online
					// it goes out as key "83" with the decimal string.
					udpSocket.control("1F",
							String.format("%02X", Integer.valueOf(mode)));
				} else {
					new ControlDeviceTask("83", "1", mode)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}

			break;
		case R.id.btn_mute:

			Utils.addButtonSound(this, "sound/sb.WAV");

			if (isDeviceOpen()) {
				if (!Utils.isDeviceOnline(device)) {
					// Toggles from the cached "Q": "0" sends mute on ("01" or "1"), and any other
					// value sends mute off.
					udpSocket.control("2B", device.getValue("Q").equals("0") ? "01"
							: "00");
				} else {
					new ControlDeviceTask("56", "1", device.getValue("Q")
							.equals("0") ? "1" : "0")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case R.id.btn_decrease:

			Utils.addButtonSound(this, "sound/sb.WAV");

			if (isDeviceOpen()) {
				// Offline, these buttons step the cached "V" volume by one and send it, since the
				// hidden bar is held at 0 for 9019. Online, value "241" steps down and
				// "240" steps up. onPostExecute then stores that raw value in "V". It falls
				// outside 0..100, so updateViews leaves the bar untouched.
				int progress = Math.max(device.getIntegerValue("V") - 1, 0);
				if (!Utils.isDeviceOnline(device)) {
					udpSocket.control("1C",
							String.format("%02X", Integer.valueOf(progress)));
				} else {
					new ControlDeviceTask("49", "1", "241")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case R.id.btn_increase:

			Utils.addButtonSound(this, "sound/sb.WAV");

			if (isDeviceOpen()) {
				// Clamped to 100: a cached 99 or 100 both give 100, which goes out offline as
				// "64".
				int progress = Math.min(device.getIntegerValue("V") + 1, 100);
				if (!Utils.isDeviceOnline(device)) {
					udpSocket.control("1C",
							String.format("%02X", Integer.valueOf(progress)));
				} else {
					new ControlDeviceTask("49", "1", "240")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case R.id.style_layout:

			// Unlike the other cases, opening the style picker plays no click sound.
			if (isDeviceOpen()) {
				showNumberPicker(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						String styleValue = null;
						// The picker keeps its value after the dialog is dismissed, so reading it
						// here still gives the chosen index.
						int position = mNumberPicker.getValue();

						// Reverse of the updateViews tables: index to style code. Example for
						// 9069: position 2 gives "49", sent offline as "31" and online as key "32"
						// with "49".
						if (mViewType.equals("9049")) {
							if (position == 0) {
								styleValue = "1";
							} else if (position == 1) {
								styleValue = "3";
							} else if (position == 2) {
								styleValue = "6";
							} else if (position == 3) {
								styleValue = "7";
							} else if (position == 4) {
								styleValue = "9";
							}
						} else if (mViewType.equals("9009")
								|| mViewType.equals("9019")
								|| mViewType.equals("9029")
								|| mViewType.equals("9039")) {
							if (position == 0) {
								styleValue = "1";
							} else if (position == 1) {
								styleValue = "2";
							} else if (position == 2) {
								styleValue = "3";
							} else if (position == 3) {
								styleValue = "4";
							} else if (position == 4) {
								styleValue = "5";
							} else if (position == 5) {
								styleValue = "6";
							} else if (position == 6) {
								styleValue = "7";
							} else if (position == 7) {
								styleValue = "8";
							} else if (position == 8) {
								styleValue = "9";
							} else if (position == 9) {
								styleValue = "10";
							} else if (position == 10) {
								styleValue = "12";
							} else if (position == 11) {
								styleValue = "13";
							}
						} else if (mViewType.equals("9069")) {
							if (position == 0) {
								styleValue = "1";
							} else if (position == 1) {
								styleValue = "8";
							} else if (position == 2) {
								styleValue = "49";
							} else if (position == 3) {
								styleValue = "50";
							} else if (position == 4) {
								styleValue = "51";
							} else if (position == 5) {
								styleValue = "52";
							} else if (position == 6) {
								styleValue = "53";
							} else if (position == 7) {
								styleValue = "54";
							} else if (position == 8) {
								styleValue = "55";
							} else if (position == 9) {
								styleValue = "21";
							} else if (position == 10) {
								styleValue = "22";
							}
						} else if (mViewType.equals("9109")) {
							if (position == 0) {
								styleValue = "10";
							} else if (position == 1) {
								styleValue = "8";
							} else if (position == 2) {
								styleValue = "1";
							} else if (position == 3) {
								styleValue = "3";
							} else if (position == 4) {
								styleValue = "6";
							} else if (position == 5) {
								styleValue = "23";
							} else if (position == 6) {
								styleValue = "19";
							} else if (position == 7) {
								styleValue = "24";
							} else if (position == 8) {
								styleValue = "25";
							}
						} else if (mViewType.equals("9119")) {
							if (position == 0) {
								styleValue = "10";
							} else if (position == 1) {
								styleValue = "1";
							} else if (position == 2) {
								styleValue = "6";
							} else if (position == 3) {
								styleValue = "19";
							} else if (position == 4) {
								styleValue = "24";
							}
						} else if (mViewType.equals("9129")) {
							if (position == 0) {
								styleValue = "10";
							} else if (position == 1) {
								styleValue = "8";
							} else if (position == 2) {
								styleValue = "6";
							} else if (position == 3) {
								styleValue = "19";
							} else if (position == 4) {
								styleValue = "21";
							}
						} else if (mViewType.equals("9139")) {
							if (position == 0) {
								styleValue = "10";
							} else if (position == 1) {
								styleValue = "1";
							} else if (position == 2) {
								styleValue = "6";
							} else if (position == 3) {
								styleValue = "23";
							} else if (position == 4) {
								styleValue = "9";
							}
						}

						if (!Utils.isDeviceOnline(device)) {
							udpSocket.control("1B",
									String.format("%02X", Integer.valueOf(styleValue)));
						} else {
							new ControlDeviceTask("32", "1", styleValue)
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
			}
			break;
		case R.id.btn_preview:

			Utils.addButtonSound(this, "sound/sb.WAV");

			// Preview and next share one command: UDP "1E" or key "81", with 0 for previous and 1
			// for next.
			if (isDeviceOpen()) {
				if (!Utils.isDeviceOnline(device)) {
					udpSocket.control("1E", "00");
				} else {
					new ControlDeviceTask("81", "1", "0")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case R.id.btn_start:

			Utils.addButtonSound(this, "sound/sb.WAV");

			if (isDeviceOpen()) {

				// Toggles from the cached "P": "1" sends 2 (UDP "02"); any other status sends 1.
				String status = device.getValue("P");

				if (!Utils.isDeviceOnline(device)) {
					udpSocket.control("1D", status.equals("1") ? "02" : "01");
				} else {
					new ControlDeviceTask("80", "1", status.equals("1") ? "2"
							: "1").executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case R.id.btn_next:

			Utils.addButtonSound(this, "sound/sb.WAV");

			if (isDeviceOpen()) {

				if (!Utils.isDeviceOnline(device)) {
					udpSocket.control("1E", "01");
				} else {
					new ControlDeviceTask("81", "1", "1")
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * One control command per instance. It runs on the thread pool, sends keyNo, action and value
	 * to the server, and on success mirrors the sent value into the device cache.
	 */
	class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

		String keyNo;
		String action;
		String value;

		public ControlDeviceTask(String keyNo, String action, String value) {
			this.keyNo = keyNo;
			this.action = action;
			this.value = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stamped before sending so the polling timer stays away from a request that is still
			// running.
			lastUpdateTime = System.currentTimeMillis();
			// Power ("16") shows the switch animation through startSwitch/startAnim instead of the
			// progress bar; onPostExecute undoes the same choice for the same key.
			if (keyNo.equals("16")) {
				startSwitch = true;
				startAnim(0);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer resultCode;
			try {
				// Credentials are loaded for every command and passed with the fixed "5" and the
				// device number.
				PlugAct dao = new PlugAct(MusicActivity.this);
				UserAct userAct = new UserAct(MusicActivity.this);
				User user = userAct.getUser();
				resultCode = dao.handleDeviceSwitch(user.getUserAccount(),
						user.getPassword(), "5", device.getDeviceNo(), keyNo,
						action, value);
			} catch (Exception e) {
				// Any exception becomes code 203, which then goes to AlertUtil.showDialog like any
				// other failure code.
				resultCode = 203;
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(Integer resultCode) {
			// Stamped again on completion, so the 4000 ms poll hold-off counts from the reply.
			lastUpdateTime = System.currentTimeMillis();
			if (keyNo.equals("16")) {
				startSwitch = false;
			} else {
				progressBar.setVisibility(View.GONE);
			}
			// Only code 1 counts as success. The cache gets the value that was sent, not a reading
			// from the device: 16 sets the open flag, 32 "S", 48/49 "V", 56 "Q", 80 "P" and 83
			// "M". Key 81 changes nothing locally but is still persisted and redrawn.
			if (resultCode == 1) {
				if (keyNo.equals("16")) {
					device.setOpen(action.equals("1"));
				} else if (keyNo.equals("32")) {
					device.setValue(value, "S");
				} else if (keyNo.equals("48") || keyNo.equals("49")) {
					device.setValue(value, "V");
				} else if (keyNo.equals("56")) {
					device.setValue(value, "Q");
				} else if (keyNo.equals("80")) {
					device.setValue(value, "P");
				} else if (keyNo.equals("83")) {
					device.setValue(value, "M");
				}
				// Persists the updated device before redrawing, so the views and the stored copy
				// show the same value.
				new DeviceAct(MusicActivity.this).updateDevice(device);
				updateViews();
			} else {
				AlertUtil.showDialog(MusicActivity.this, resultCode);
			}
		}
	}
}
