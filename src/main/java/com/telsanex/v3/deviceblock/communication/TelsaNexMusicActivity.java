/*
 * Shows a popup that controls a networked music device: play or pause, previous and next track,
 * volume, and one of six style presets. Each control goes through a background ControlDeviceTask
 * when Utils.isDeviceOnline(device) holds, and otherwise goes straight to udpSocket with short hex
 * codes. A timer asks UpdateDeviceTask for fresh state unless lastUpdateTime is less than about
 * four seconds old, and ControlDeviceTask refreshes that time before and after each command.
 * updateViews redraws every control from the device's N, P, V and S values, and a successful
 * command writes its value into the device, saves it and redraws.
 */
package com.telsanex.v3.deviceblock.communication;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckedTextView;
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

public class TelsaNexMusicActivity extends BaseBlockActivity{

	private HelveticaButton mPreviewButton;

	private HelveticaButton mStartButton;

	private HelveticaButton mNextButton;

	protected SeekBar mSeekBar;

	private CheckedTextView mPopularTextView;

	private CheckedTextView mLeisureTextView;

	private CheckedTextView mWelcomeTextView;

	private CheckedTextView mCozyTextView;

	private CheckedTextView mRomanticTextView;

	private CheckedTextView mBluetoothTextView;

	private HelveticaButton mDecreaseButton;

	private HelveticaTextView mNameTextView;
	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_telsanex_music);
		
		mPreviewButton = (HelveticaButton) findViewById(R.id.btn_preview);
		mNextButton = (HelveticaButton) findViewById(R.id.btn_next);
		mStartButton = (HelveticaButton) findViewById(R.id.btn_start);
		
		mDecreaseButton = (HelveticaButton) findViewById(R.id.btn_decrease);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		mNameTextView = (HelveticaTextView) findViewById(R.id.tv_music_name);

		mPopularTextView = (CheckedTextView) findViewById(R.id.tv_popular);// 流行
		mLeisureTextView = (CheckedTextView) findViewById(R.id.tv_leisure);// 休闲
		mWelcomeTextView = (CheckedTextView) findViewById(R.id.tv_welcome);// 迎宾
		mCozyTextView = (CheckedTextView) findViewById(R.id.tv_cozy);// 温馨
		mRomanticTextView = (CheckedTextView) findViewById(R.id.tv_romantic);// 浪漫
		mBluetoothTextView = (CheckedTextView) findViewById(R.id.tv_bluetooth);// 蓝牙

		// 控制
		mPreviewButton.setOnClickListener(this);
		// Every button and style view reports to this activity's onClick, which picks the command
		// by view id.
		mStartButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		// 音乐风格
		mPopularTextView.setOnClickListener(this);
		mLeisureTextView.setOnClickListener(this);
		mWelcomeTextView.setOnClickListener(this);
		mCozyTextView.setOnClickListener(this);
		mRomanticTextView.setOnClickListener(this);
		mBluetoothTextView.setOnClickListener(this);
		// 音量
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.addButtonSound(TelsaNexMusicActivity.this, "sound/sb.WAV");
				// Volume is sent only when the finger lifts, not on every progress step. Over UDP
				// the level goes as two uppercase hex digits, so a level of 75 is sent as "4B".
				if(isDeviceOnline()) {
					if(Utils.isDeviceOnline(device)) {
						new ControlDeviceTask("48", "1", String.valueOf(seekBar.getProgress())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else {
						udpSocket.control("1C", String.format("%02X", seekBar.getProgress()));
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		// The first tick comes 3000 ms after the popup opens, and later ticks come every 5000 ms,
		// on the timer's own thread.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Worked case: a command stamps lastUpdateTime at t=0, so a tick at t=3000 skips
				// the poll (3000 is not above 4000) and a tick at t=8000 runs it. This keeps a
				// poll from overwriting state that was just changed.
				if(System.currentTimeMillis() - lastUpdateTime > 4000){
					new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}, 3000, 5000);
		// Draws the device's current cached values once, before any poll has finished.
		updateViews();
	}
	
	
	@Override
	public void updateViews() {
		String name = device.getValue("N");// 音乐名称
		String status = device.getValue("P");// 音乐播放状态
		int volume =  device.getIntegerValue("V");// 音量
		String style = device.getValue("S");// 风格

		// 蓝牙模式下禁用播放控制
		boolean isOpen = true;
		// Style "10" is the Bluetooth mode. In that mode the start, preview and next buttons and
		// the volume bar are disabled below.
		if (!style.equals("10")) {
			isOpen = true;
		} else {
			isOpen = false;
		}
		
		// A volume outside 0..100 leaves the seek bar where it was.
		if(volume >= 0 && volume <=100){
			mSeekBar.setProgress(volume);
		}
		
		// The group name takes priority over the track name, and a track name that is empty or "0"
		// clears the label.
		if(deviceGroup != null){
			mNameTextView.setText(deviceGroup.getName());
		}else if(!name.isEmpty() && !name.equals("0")){
			mNameTextView.setText(name);
		}else{
			mNameTextView.setText("");
		}
		
		// Status "1" shows the play artwork, and "0" or "2" show the pause artwork. Any other
		// status leaves the start button's background and enabled state as they were.
		if (status.equals("1")) {
			if (isOpen) {
				mStartButton.setEnabled(true);
				mStartButton.setBackgroundResource(R.drawable.btn_music_play);
			} else {
				mStartButton.setEnabled(false);
				mStartButton.setBackgroundResource(R.drawable.btn_music_play);
			}
			ColorUtils.setLayerDrawable(this,mStartButton,R.drawable.bg_music_play_pressed,R.drawable.bg_music_play);
		} else if (status.equals("0") || status.equals("2")) {
			if (isOpen) {
				mStartButton.setEnabled(true);
				mStartButton.setBackgroundResource(R.drawable.btn_music_pause);
			} else {
				mStartButton.setEnabled(false);
				mStartButton.setBackgroundResource(R.drawable.btn_music_pause);
			}
			ColorUtils.setLayerDrawable(this,mStartButton,R.drawable.bg_music_pause_pressed,R.drawable.bg_music_pause);
		}

		// Both branches set the same backgrounds, so only the enabled state differs between them.
		if (isOpen) {
			mPreviewButton.setEnabled(true);
			mNextButton.setEnabled(true);
			mSeekBar.setEnabled(true);
			mPreviewButton.setBackgroundResource(R.drawable.btn_music_preview);
			mNextButton.setBackgroundResource(R.drawable.btn_music_next);
		} else {
			mPreviewButton.setEnabled(false);
			mNextButton.setEnabled(false);
			mSeekBar.setEnabled(false);
			mPreviewButton.setBackgroundResource(R.drawable.btn_music_preview);
			mNextButton.setBackgroundResource(R.drawable.btn_music_next);
		}
		ColorUtils.setLayerDrawable(this,mPreviewButton,R.drawable.bg_music_preview_pressed,R.drawable.bg_music_preview);
		ColorUtils.setLayerDrawable(this,mNextButton,R.drawable.bg_music_next_pressed,R.drawable.bg_music_next);
		
		// All six style views are reset to unchecked and white first, so at most one ends up
		// highlighted. An unknown style code leaves none selected.
		mPopularTextView.setChecked(false);
		mLeisureTextView.setChecked(false);
		mWelcomeTextView.setChecked(false);
		mCozyTextView.setChecked(false);
		mRomanticTextView.setChecked(false);
		mBluetoothTextView.setChecked(false);
		
		mPopularTextView.setTextColor(getResources().getColor(R.color.white));
		mLeisureTextView.setTextColor(getResources().getColor(R.color.white));
		mWelcomeTextView.setTextColor(getResources().getColor(R.color.white));
		mCozyTextView.setTextColor(getResources().getColor(R.color.white));
		mRomanticTextView.setTextColor(getResources().getColor(R.color.white));
		mBluetoothTextView.setTextColor(getResources().getColor(R.color.white));

		// These codes are the same values that onClick sends with key 32. A successful style
		// command therefore highlights the view that was tapped once onPostExecute redraws.
		if (style.equals("10")) {
			mBluetoothTextView.setChecked(true);
			mBluetoothTextView.setTextColor(ColorUtils.getColor(this, 0));
		} else if (style.equals("49")) {
			mPopularTextView.setChecked(true);
			mPopularTextView.setTextColor(ColorUtils.getColor(this, 0));
		} else if (style.equals("55")) {
			mLeisureTextView.setChecked(true);
			mLeisureTextView.setTextColor(ColorUtils.getColor(this, 0));
		} else if (style.equals("52")) {
			mWelcomeTextView.setChecked(true);
			mWelcomeTextView.setTextColor(ColorUtils.getColor(this, 0));
		} else if (style.equals("59")) {
			mCozyTextView.setChecked(true);
			mCozyTextView.setTextColor(ColorUtils.getColor(this, 0));
		} else if (style.equals("58")) {
			mRomanticTextView.setChecked(true);
			mRomanticTextView.setTextColor(ColorUtils.getColor(this, 0));
		} 
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees every click first. Ids not listed here fall to the empty default.
		super.onClick(v);
		switch (v.getId()) {
		// Previous and next share key 81, with value 0 for previous and 1 for next. Over UDP they
		// share code 1E with 00 or 01.
		case R.id.btn_preview:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("81", "1", "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else {
					udpSocket.control("1E", "00");
				}
			}
			break;
		case R.id.btn_start:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					// Toggle: a current P of "1" sends "2", and anything else sends "1". After
					// success onPostExecute stores the sent value in P, so the next tap reverses
					// it.
					new ControlDeviceTask("80", "1", device.getValue("P").equals("1") ? "2" : "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else {
					udpSocket.control("1D", device.getValue("P").equals("1") ? "02" : "01");
				}
			}
			break;
		case R.id.btn_next:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("81", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else {
					udpSocket.control("1E", "01");
				}
			}
			break;
		// All style presets use key 32. Over UDP, code 1B carries the same decimal code as two hex
		// digits, for example 49 becomes "31" and 10 becomes "0A".
		case R.id.tv_popular:// 流行
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "49").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 49));
				}
			}
			break;
		case R.id.tv_leisure:// 休闲
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "55").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 55));
				}
			}
			break;
		case R.id.tv_welcome:// 迎宾
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "52").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 52));
				}
			}
			break;
		case R.id.tv_cozy:// 温馨
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "59").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 59));
				}
			}
			break;
		case R.id.tv_romantic:// 浪漫
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "58").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 58));
				}
			}
			break;
		case R.id.tv_bluetooth:// 蓝牙
			if (isDeviceOnline()) {
				if(Utils.isDeviceOnline(device)) {
					new ControlDeviceTask("32", "1", "10").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);;
				}else {
					udpSocket.control("1B", String.format("%02X", 10));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one keyNo/action/value command for this device through PlugAct, using the stored
	 * user's account and password. A result of 1 means success, and any other code is shown as an
	 * alert.
	 */
	public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
		String keyNo, action, value;

		public ControlDeviceTask(String keyNo, String action, String value) {
			super();
			this.keyNo = keyNo;
			this.action = action;
			this.value = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stamping the time before the request holds off timer polls while the command is in
			// flight.
			lastUpdateTime = System.currentTimeMillis();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(TelsaNexMusicActivity.this);
				User user = new UserAct(TelsaNexMusicActivity.this).getUser();
				return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
						"5", device.getDeviceNo(), keyNo, action, value);
			} catch (Exception e) {
				// Any exception, including a failed lookup of the user, becomes code 203, which is
				// reported through the same alert path as server failures.
				return 203;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			// The time is stamped again so that the next poll waits at least another four seconds
			// after the local update.
			lastUpdateTime = System.currentTimeMillis();
			// The keyNo picks which cached field takes the sent value. Key 81 matches no branch,
			// so a track skip only saves and redraws the device as it was.
			if (result == 1) {
				// 更新设备状态
				if (keyNo.equals("16")) {
					// 开关
					device.setOpen(action.equals("1"));
				} else if (keyNo.equals("32")) {
					// 风格
					device.setValue(value, "S");
				} else if (keyNo.equals("48") || keyNo.equals("49")) {
					// 音量
					device.setValue(value, "V");
				} else if (keyNo.equals("56")) {
					// Key 56 writes field Q, and key 83 below writes field M. updateViews in this
					// class reads neither field.
					device.setValue(value, "Q");
				}else if (keyNo.equals("80")) {
					// 播放状态
					device.setValue(value, "P");
				}else if (keyNo.equals("83")) {
					device.setValue(value, "M");
				}
				// The device is saved before the redraw, so the stored copy matches what is shown.
				new DeviceAct(TelsaNexMusicActivity.this).updateDevice(device);
				updateViews();
			} else {
				// On failure the cached device is left untouched, and the alert is chosen by the
				// result code.
				AlertUtil.showDialog(TelsaNexMusicActivity.this, result);
			}
		}
	}
}
