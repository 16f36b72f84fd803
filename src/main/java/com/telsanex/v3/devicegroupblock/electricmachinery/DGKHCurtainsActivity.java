/*
 * Controls curtains for a whole device group. controlCurtains starts a background task that shows
 * the progress bar and sends one switch request using the stored user's account and password. On
 * result 1 the task writes the new value into every device of the group, saves each one, and also
 * sets it on the group's first online device. Any other result code is passed to the alert dialog.
 * The task is created fresh for each command and reads the activity's shared deviceGroup and
 * progressBar.
 */
package com.telsanex.v3.devicegroupblock.electricmachinery;

import android.os.AsyncTask;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.deviceblock.electricmachinery.KHCurtainsActivity;
import com.telsanex.v3.util.AlertUtil;

public class DGKHCurtainsActivity extends KHCurtainsActivity {

	@Override
	protected void controlCurtains(String value) {
		new ControlDeviceTask(value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Inner, non-static task, so it reaches the activity's deviceGroup and progressBar; it must be
	 * created and executed on the UI thread like any AsyncTask.
	 */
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
			try {
				PlugAct act = new PlugAct(DGKHCurtainsActivity.this);
				UserAct userAct = new UserAct(DGKHCurtainsActivity.this);
				User user = userAct.getUser();
				return act.handleDeviceSwitch(user.getUserAccount(),user.getPassword(), "9",deviceGroup.getFDeviceNo(),"16",
						"5",value);
			} catch (Exception e) {
				// Any exception, including one from a missing user or a failed request, is turned
				// into code 203, which takes the dialog branch in onPostExecute.
				return 203;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			if (result == 1) {
				// Each device is saved with a new DeviceAct, so the stored state of all group
				// members matches the value just sent.
				for(Device d : deviceGroup.getDevices()){
					d.setVValue(value);
					new DeviceAct(DGKHCurtainsActivity.this).updateDevice(d);					
				}	
				deviceGroup.getFirstOnlineDevice().setVValue(value);
			} else {
				AlertUtil.showDialog(DGKHCurtainsActivity.this, result);
			}
		}
	}
}
