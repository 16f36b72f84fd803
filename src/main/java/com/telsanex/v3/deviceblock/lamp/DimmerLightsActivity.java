/*
 * Shows a vertical brightness slider in percent for a dimmable device and sends the new level when
 * the user lets go. The starting level is read from the device value, trimmed to an integer, and
 * forced to 0 while the device state is "0". Release triggers ControlDeviceTask, which calls
 * PlugAct in the background and, on success, saves the new state and value through DeviceAct.
 * updateSocket drops incoming device updates while the slider is being dragged and for one second
 * after the last touch. Because of this, a pushed update cannot move the slider under the user's
 * finger.
 */
package com.telsanex.v3.deviceblock.lamp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.VerticalSeekBar;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class DimmerLightsActivity extends BaseBlockActivity {
	/**
	 * Time of the last slider touch or change, in milliseconds; 0 means the slider has not been
	 * touched.
	 */
	protected long mLastHandleTime;

	@Override
	public void updateSocket(Device device) {
		long duration = System.currentTimeMillis() - mLastHandleTime;

		// Example: a touch ending at t blocks an update at t+600 ms, but one at t+1200 ms passes.
		if (!isHandling && ((mLastHandleTime == 0) || duration > 1000)) {
			super.updateSocket(device);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any drag flag left over from before the pause, so updateSocket accepts updates
		// again.
		isHandling = false;
	}
	
	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_dimmer_lights);
		
		String fValue = device.getNotNullFValue();
		String viewType = device.getViewType();
		String currentValue;
		
		soundButton.setVisibility(View.GONE);
		((View) soundButton.getParent()).setVisibility(View.GONE);
		
		// If the value has a "V" field, that field takes priority over the plain value.
		if (fValue.contains("V")) {
			currentValue = device.getValue("V");
		} else {
			currentValue = device.getValue();
		}
		
		if (viewType.equals("2016") ||
				viewType.equals("2017") ||
				viewType.equals("2018") ||
				viewType.equals("2019") ||
				viewType.equals("2020") ||
				viewType.equals("2021") ||
				viewType.equals("2022") ||
				viewType.equals("2023") ||
				viewType.equals("2024") ||
				viewType.equals("2025") ||
				viewType.equals("2026") ||
				viewType.equals("2027") ||
				viewType.equals("2028") ||
				viewType.equals("2029") ||
				viewType.equals("2030")) {
			
			// For these view types the value has colon-separated fields and the fourth holds the
			// level, e.g. "255:0:0:60" gives "60".
			currentValue = currentValue.split(":")[3];
		}

        // Drops the fraction, e.g. "45.5" becomes "45", so that Integer.valueOf below can parse
        // it.
        if (currentValue.contains(".")) {
            currentValue = currentValue.split("\\.")[0];
        }
        
        if (device.getState().equals("0")) {
        	currentValue = "0";
        }
		
		bgLayout = (RelativeLayout) findViewById(R.id.bg);

		if (!device.isOnline() || !device.isOpen()) {
			showBackground(bgLayout, false);
		} else {
			showBackground(bgLayout, true);
		}
		
		final HelveticaTextView percentageTextView;
		
		percentageTextView = (HelveticaTextView) findViewById(R.id.tv_progress);
		percentageTextView.setText(currentValue + "%");
		
		VerticalSeekBar seekBar = (VerticalSeekBar) findViewById(R.id.seek_bar);
		// From here currentValue must be an integer string, or Integer.valueOf throws.
		seekBar.setProgress(Integer.valueOf(currentValue));
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				percentageTextView.setText(progress + "%");
				mLastHandleTime = System.currentTimeMillis();
				Log.d("OnSeekBarChangeListener", "progress: " + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.d("OnSeekBarChangeListener", "onStartTrackingTouch");
				mLastHandleTime = System.currentTimeMillis();
				isHandling = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.d("OnSeekBarChangeListener", "onStopTrackingTouch");
				mLastHandleTime = System.currentTimeMillis();
				isHandling = false;
				
				// The action is "2" for any level above 0 and "0" at zero.
				String state = seekBar.getProgress() > 0 ? "2" : "0";
				
				if (!device.isOnline() || seekBar.getProgress() <= 0) {
					showBackground(bgLayout, false);
				} else {
					showBackground(bgLayout, true);
				}

				new ControlDeviceTask(state, String.valueOf(seekBar.getProgress())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}
	
	/**
	 * Sends one UDP packet on a new thread to port 9000, at the address Utils.intAddressTo255Ip
	 * builds from the Wi-Fi IP. The hex command is made from fixed pieces around the device
	 * sequence and the given value.
	 */
	public void socketTask(final String value) {
		System.currentTimeMillis();
		
		new Thread() {
			@Override
			public void run() {
				super.run();

				final String command = "7e0b0a" + device.getSequence() + "0102" + value + "0d";
				DatagramSocket socket = null;
				
				try {
					WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					
					String ip = Utils.intAddressTo255Ip(wifiInfo.getIpAddress());
					
					InetAddress serverIpAddress = InetAddress.getByName(ip);
					byte[] data = Utils.hexStringToByteArray(command);
					
					socket = new DatagramSocket();
					DatagramPacket packet = new DatagramPacket(data, data.length, serverIpAddress, 9000);
					socket.send(packet);
				} catch (Exception e) {
					Log.d("SOCKET", "Exception: " + e);
				} finally {
					// The socket is closed even when sending fails; errors are only logged.
					if (socket != null) {
						socket.close();
					}
				}
			}
		}.start();
	}

	/**
	 * Runs one control request and updates the local device only on success; a progress bar is
	 * shown while the request runs.
	 */
	public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
		String action;
		String value;

		public ControlDeviceTask(String action, String value) {
			this.action = action;
			this.value = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int stateList;

			try {
				PlugAct plugAct = new PlugAct(DimmerLightsActivity.this);
				User user = (new UserAct(DimmerLightsActivity.this)).getUser();

				stateList = plugAct.handleDeviceSwitch(user.getUserAccount(),
						user.getPassword(), "5", device.getDeviceNo(), "", action, value);
			} catch (Exception e) {
				// Any failure, such as a missing user or a network error, is mapped to 203, which
				// onPostExecute then shows in a dialog.
				stateList = 203;
			}

			return stateList;
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);

			// Only a result of 1 counts as success; every other code goes to AlertUtil.showDialog.
			if (result == 1) {
				device.setState(action);
				device.setValue(value);

				DeviceAct deviceAct = new DeviceAct(DimmerLightsActivity.this);
				deviceAct.updateDevice(device);
			} else {
				AlertUtil.showDialog(DimmerLightsActivity.this, result);
			}
		}
	}
}
