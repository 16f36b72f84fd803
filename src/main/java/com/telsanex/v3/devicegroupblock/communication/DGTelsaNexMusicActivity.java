/*
 * Group form of the second music screen: style labels send fixed style codes under key "32", and
 * the transport buttons send keys "80" and "81". Each command is sent once for the whole group
 * through PlugAct.handleDeviceSwitch on the thread-pool executor. Controls are gated by
 * isDeviceOnline rather than by the open state. On a result of 1, the value is stored into every
 * device and into the first online device and the views are redrawn; any other result shows a
 * dialog.
 */
package com.telsanex.v3.devicegroupblock.communication;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.TelsaNexMusicActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

public class DGTelsaNexMusicActivity extends TelsaNexMusicActivity {
	
	@Override
	public void initPopupWindow() {
		super.initPopupWindow();
		// Only releasing the bar sends a command, as key "48" with the final progress; on success
		// that progress is stored under "V".
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Utils.addButtonSound(DGTelsaNexMusicActivity.this, "sound/sb.WAV");
				if(isDeviceOnline()){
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
		switch (view.getId()) {
		
		// Each label sends a fixed style code under key "32"; for example, tv_leisure sends "55",
		// and on success "55" is stored under "S". Unlike the transport buttons, these play no
		// button sound.
		case R.id.tv_popular:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "49").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_leisure:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "55").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_welcome:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "52").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_cozy:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "59").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_romantic:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "58").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_bluetooth:
			if(isDeviceOnline()){
				new ControlDeviceTask("32", "1", "10").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_preview:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOnline()){
				new ControlDeviceTask("81", "1", "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_next:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOnline()){
				new ControlDeviceTask("81", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.btn_start:
			Utils.addButtonSound(this, "sound/sb.WAV");
			if(isDeviceOnline()){
				// Play state toggles from the first online device's "P": "1" sends "2" and
				// anything else sends "1".
				new ControlDeviceTask("80", "1", deviceGroup.getFirstOnlineDevice().getValue("P").equals("1") ? "2":"1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		
		default:
			super.onClick(view);
			break;
		}
	}
	
	/**
	 * Same command flow as the group music task, except that every key, power included, uses the
	 * progress bar instead of the switch animation.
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
			lastUpdateTime = System.currentTimeMillis();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			Integer result = 0;
			try {
				PlugAct plugAct = new PlugAct(DGTelsaNexMusicActivity.this);
				User user = new UserAct(DGTelsaNexMusicActivity.this).getUser();
				result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), keyNo, action, value);
			} catch (Exception e) {
				// Any exception is reported as 203 and handled like every other result that is not
				// 1.
				result = 203;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			lastUpdateTime = System.currentTimeMillis();
			// Keys map to stored fields as follows: 32 to "S", 48 and 49 to "V", 56 to "Q", 80 to
			// "P", 83 to "M", and 16 sets the open flag; key 81 changes nothing, but each device
			// is still saved.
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
					new DeviceAct(DGTelsaNexMusicActivity.this).updateDevice(device);
				}
				// The first online device is updated as well, since onClick reads the "P" toggle
				// from it.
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
				AlertUtil.showDialog(DGTelsaNexMusicActivity.this, result);
			}
		}
	}
}
