/*
 * Group version of the lifting-rack screen. controlDevice plays a sound and, while the device is
 * online, starts a task that first moves the three animation images onto the button for the key
 * and action and starts the animation. The task then sends the switch request in the background
 * and, on the UI thread, hides the progress bar and re-enables the root view half a second later.
 * On success it records the new state and flag value on the activity's device, ticks the matching
 * checkbox and saves the device. On failure it shows the result code in a dialog.
 */
package com.telsanex.v3.devicegroupblock.electricmachinery;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.electricmachinery.LBBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

public class DGLBBlockActivity extends LBBlockActivity {
	@Override
	public void controlDevice(String keyNo, String action, String value) {
		Utils.addButtonSound(this, "sound/sb.WAV");
		if(isDeviceOnline()){
			// Passes animation index 0 and the group's device numbers as the target number.
			new ControlDeviceGroupTask(deviceGroup, keyNo, action, deviceGroup.getFDeviceNo(), value, true, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Inner task holding its own copies of the key, action, target number and value, so a later
	 * command does not change an earlier one in flight.
	 */
	public class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer>{

		String keyNo, action, value, actionNo;
		DeviceGroup deviceGroup;
		boolean animation;
		/**
		 * The default of 0 is always replaced by the constructor argument.
		 */
		int animationIndex = 0;
		
		public ControlDeviceGroupTask(DeviceGroup dg, String key, String state, String no, String v, boolean a, int index){
			deviceGroup = dg;
			keyNo = key;
			action = state;
			actionNo = no;
			value = v;
			animation = a;
			animationIndex = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The same LayoutParams object is edited and then given to all three images, so they
			// stack on one button. addRule for ALIGN_LEFT or ALIGN_TOP replaces the earlier anchor
			// for that verb, which lets the images move between commands.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image1.getLayoutParams();
			// Key "16" with action "1", "2" or "3" picks btn_1 to btn_3. Keys "3" to "7" pick
			// btn_8, btn_7, btn_4, btn_5 and btn_6 in that order. Any other key or action leaves
			// the images where they were.
			if(keyNo.equals("16")){
				if (action.equals("1")){
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_1);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_1);
				}else if (action.equals("2")){
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_2);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_2);
				}else if (action.equals("3")){
					layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_3);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_3);
				}
			}else if(keyNo.equals("3")){
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_8);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_8);
			}else if(keyNo.equals("4")){
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_7);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_7);
			}else if(keyNo.equals("5")){
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_4);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_4);
			}else if(keyNo.equals("6")){
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_5);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_5);
			}else if(keyNo.equals("7")){
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.btn_6);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_6);
			}
			image1.setLayoutParams(layoutParams);
			image2.setLayoutParams(layoutParams);
			image3.setLayoutParams(layoutParams);
			
			startAnim(animationIndex);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct act = new PlugAct(DGLBBlockActivity.this);
				UserAct userAct = new UserAct(DGLBBlockActivity.this);
				User user = userAct.getUser();
				// actionNo here is the group's device numbers passed by controlDevice. The
				// exception catch below maps every failure to 203.
				return act.handleDeviceSwitch(user.getUserAccount(),user.getPassword(), "9",actionNo, keyNo, action, value);
			} catch (Exception e) {
				return 203;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			
			// The Handler is created on the UI thread, since onPostExecute runs there. The root
			// view is re-enabled after 500 ms whatever the result.
			final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {

	            @Override
	            public void run() {
	            	Utils.enableDisableView(rootView, true);
	            }
	        }, 500);
	        
			// State is always set to the action. Only keys "3" to "7" also store a one-letter
			// flag. For example, key "4" with value "1" stores "1" under "D" and ticks the drying
			// box. Key "16" changes only the state.
			if (result == 1) {
				device.setState(action);
				if(keyNo.equals("3")){
					device.setValue(value, "I");
					illuminationCheckTextView.setChecked(value.equals("1"));
				}else if(keyNo.equals("4")){
					device.setValue(value, "D");
					dryingCheckTextView.setChecked(value.equals("1"));
				}else if(keyNo.equals("5")){
					device.setValue(value, "W");
					airingCheckTextView.setChecked(value.equals("1"));
				}else if(keyNo.equals("6")){
					device.setValue(value, "K");
					disinfectionCheckTextView.setChecked(value.equals("1"));
				}else if(keyNo.equals("7")){
					device.setValue(value, "F");
					anionCheckTextView.setChecked(value.equals("1"));
				}
				// Only the activity's single device object is saved here, not each device in the
				// group. Nothing is saved when the request fails.
				new DeviceAct(DGLBBlockActivity.this).updateDevice(device);	
			} else {
				AlertUtil.showDialog(DGLBBlockActivity.this, result);
			}
		}
	
	}
}
