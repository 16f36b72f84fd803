/*
 * Group form of the music control screen: each button press or seek-bar release becomes a
 * ControlDeviceTask holding a key number, an action and a value. The task sends that command once
 * for the whole group through PlugAct.handleDeviceSwitch, using the group's device number, on the
 * thread-pool executor, so several commands can be in flight at once. Toggles and the mode cycle
 * read the current state from the group's first online device. On a result of 1, the new value is
 * written into every device in the group, saved through DeviceAct, written again into the first
 * online device, and the views are redrawn. Any other result shows an error dialog, and view ids
 * not handled here fall through to the parent class.
 */
package com.telsanex.v3.devicegroupblock.communication;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.MusicActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

public class DGMusicActivity extends MusicActivity {

	@Override
	public void initPopupWindow() {
		super.initPopupWindow();
		// This replaces the listener set by the parent, and only the release of the bar sends a
		// command, so a drag yields one key "48" command that carries the final progress as its
		// value.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.addButtonSound(DGMusicActivity.this, "sound/sb.WAV");
				if(isDeviceOpen()){
					new ControlDeviceTask("48", "1", String.valueOf(seekBar.getProgress())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Only the btn_mode branch uses this value; the style picker callback declares its own.
		String value = null;
		switch (view.getId()) {
		case R.id.style_layout:
			if(isDeviceOpen()){
				// The picker position is mapped to a style code through a table chosen by view
				// type; for example, position 2 sends "6" for 9049 and "49" for 9069, and on
				// success the code is stored under "S".
				showNumberPicker(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String value = null;
						int position = mNumberPicker.getValue();
						if(mViewType.equals("9049")){
							if(position == 0){
								value = "1";
							} else if(position == 1){
								value = "3";
							} else if(position == 2){
								value = "6";
							} else if(position == 3){
								value = "7";
							} else if(position == 4){
								value = "9";
							}
						} else if(mViewType.equals("9009") || mViewType.equals("9019") || mViewType.equals("9029") || mViewType.equals("9039") ){
							if(position == 0){
								value = "1";
							} else if(position == 1){
								value = "2";
							} else if(position == 2){
								value = "3";
							} else if(position == 3){
								value = "4";
							} else if(position == 4){
								value = "5";
							} else if(position == 5){
								value = "6";
							} else if(position == 6){
								value = "7";
							} else if(position == 7){
								value = "8";
							} else if(position == 8){
								value = "9";
							} else if(position == 9){
								value = "10";
							} else if(position == 10){
								value = "12";
							} else if(position == 11){
								value = "13";
							}
						} else if(mViewType.equals("9069")){
							if(position == 0){
								value = "1";
							} else if(position == 1){
								value = "8";
							} else if(position == 2){
								value = "49";
							} else if(position == 3){
								value = "50";
							} else if(position == 4){
								value = "51";
							} else if(position == 5){
								value = "52";
							} else if(position == 6){
								value = "53";
							} else if(position == 7){
								value = "54";
							} else if(position == 8){
								value = "55";
							} else if(position == 9){
								value = "21";
							} else if(position == 10){
								value = "22";
							}
						} else if(mViewType.equals("9109")){
							if(position == 0){
								value = "10";
							} else if(position == 1){
								value = "8";
							} else if(position == 2){
								value = "1";
							} else if(position == 3){
								value = "6";
							} else if(position == 4){
								value = "23";
							} else if(position == 5){
								value = "19";
							} else if(position == 6){
								value = "24";
							} else if(position == 7){
								value = "25";
							}
						} else if(mViewType.equals("9119")){
							if(position == 0){
								value = "10";
							} else if(position == 1){
								value = "1";
							} else if(position == 2){
								value = "6";
							} else if(position == 3){
								value = "19";
							} else if(position == 4){
								value = "24";
							}
						}
						new ControlDeviceTask("32", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			}
			break;
		case R.id.btn_power:
			Utils.addButtonSound(this, "sound/sb.WAV");
			// Power is the only button here that skips the isDeviceOpen check, so it can switch a
			// closed group on: an open first device sends action "0", otherwise "1", with an empty
			// value.
			new ControlDeviceTask("16", deviceGroup.getFirstOnlineDevice().isOpen()? "0" :"1", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		case R.id.btn_mode:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				// The mode cycle depends on the view type. For example, from "3" type 9049 goes
				// back to "2", types 9069 and 9109 jump to "6", and the rest go to "4". A current
				// mode not listed here leaves value null, and then nothing is sent.
				String currentValue = deviceGroup.getFirstOnlineDevice().getValue("M");
				if(currentValue.equals("1")){
					value = "2";
				} else if(currentValue.equals("2")){
					if(mViewType.equals("9139")){
						value = "4";
					} else {
						value = "3";
					}
				} else if(currentValue.equals("3")){
					if(mViewType.equals("9049")){
						value = "2";
					} else if(mViewType.equals("9069") || mViewType.equals("9109")){
						value = "6";
					} else {
						value = "4";
					}
				} else if(currentValue.equals("4")){
					value = "5";
				} else if(currentValue.equals("5")){
					if(mViewType.equals("9069")){
						value = "2";
					} else if(mViewType.equals("9139")){
						value = "6";
					} else {
						value = "1";
					}
				} else if(currentValue.equals("6")){
					if(mViewType.equals("9139")){
						value = "2";
					} else {
						value = "5";
					}
				}
				if(value == null){
					break;
				}
				// On success, onPostExecute stores this value under "M", so the next press cycles
				// on from the new mode.
				new ControlDeviceTask("83", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_increase:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				// These buttons exist only for 9019, whose hidden bar is held at 0, so they send
				// a step as the single device does online: "240" steps up and "241" steps down.
				new ControlDeviceTask("49", "1", "240").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_decrease:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				new ControlDeviceTask("49", "1", "241").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_preview:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				// Key "81" selects the track: value "0" goes back and "1" goes forward, and no
				// stored value changes on success.
				new ControlDeviceTask("81", "1", "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_next:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				new ControlDeviceTask("81", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_start:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				// Play state toggles from the stored "P": "1" sends "2" and anything else sends
				// "1".
				new ControlDeviceTask("80", "1", deviceGroup.getFirstOnlineDevice().getValue("P").equals("1") ? "2":"1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_mute:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOpen()){
				// Mute toggles from the stored "Q": "0" sends "1" and anything else sends "0".
				new ControlDeviceTask("56", "1", deviceGroup.getFirstOnlineDevice().getValue("Q").equals("0") ? "1":"0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * Carries one command from onClick to the server and applies it to the local group state once
	 * the server confirms it.
	 */
	class ControlDeviceTask extends AsyncTask<Void, Void, Integer>{
		String value;
		String action;
		String keyNo;
		
		public ControlDeviceTask(String keyNo, String action, String value) {
			this.keyNo = keyNo;
			this.action = action;
			this.value = value;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// lastUpdateTime is stamped both when a command starts and when it ends.
			lastUpdateTime = System.currentTimeMillis();
			// Power (key "16") runs the switch animation instead of the progress bar, and
			// onPostExecute clears startSwitch and hides only the matching indicator.
			if(keyNo.equals("16")){
				startSwitch = true;
				startAnim(0);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// Any exception while loading the user or sending is turned into 203, which reaches
			// AlertUtil.showDialog like every other result that is not 1.
			Integer result = 0;
			try {
				PlugAct plugAct = new PlugAct(DGMusicActivity.this);
				User user = new UserAct(DGMusicActivity.this).getUser();
				// The type argument is fixed at "9", and the group's number stands as the device
				// number, so one call covers all members.
				result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), keyNo, action, value);
			} catch (Exception e) {
				result = 203;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			lastUpdateTime = System.currentTimeMillis();
			if(keyNo.equals("16")){
				startSwitch = false;
			} else {
				progressBar.setVisibility(View.GONE);
			}
			// Keys map to stored fields as follows: 32 to "S", 48 and 49 to "V", 56 to "Q", 80 to
			// "P", 83 to "M", and 16 sets the open flag; other keys such as 81 change nothing, yet
			// each device is still saved.
			if(result == 1){
				for(Device device : deviceGroup.getDevices()){
					if(keyNo.equals("16")){
						device.setOpen(action.equals("1"));
					} else {
						if(keyNo.equals("32")){
							device.setValue(value, "S");
						} else if(keyNo.equals("48") || keyNo.equals("49")){
							device.setValue(value, "V");
						} else if(keyNo.equals("56")){
							device.setValue(value, "Q");
						} else if(keyNo.equals("80")){
							device.setValue(value, "P");
						} else if(keyNo.equals("83")){
							device.setValue(value, "M");
						} 
					}
					new DeviceAct(DGMusicActivity.this).updateDevice(device);
				}
				// The first online device, which onClick reads for toggles and the mode cycle, is
				// set as well before updateViews redraws the screen.
				if(keyNo.equals("16")){
					deviceGroup.getFirstOnlineDevice().setOpen(action.equals("1"));
				} else {
					if(keyNo.equals("32")){
						deviceGroup.getFirstOnlineDevice().setValue(value, "S");
					} else if(keyNo.equals("48") || keyNo.equals("49")){
						deviceGroup.getFirstOnlineDevice().setValue(value, "V");
					} else if(keyNo.equals("56")){
						deviceGroup.getFirstOnlineDevice().setValue(value, "Q");
					} else if(keyNo.equals("80")){
						deviceGroup.getFirstOnlineDevice().setValue(value, "P");
					} else if(keyNo.equals("83")){
						deviceGroup.getFirstOnlineDevice().setValue(value, "M");
					} 
				}
				updateViews();
			} else {
				AlertUtil.showDialog(DGMusicActivity.this, result);
			}
		}
	}
}
