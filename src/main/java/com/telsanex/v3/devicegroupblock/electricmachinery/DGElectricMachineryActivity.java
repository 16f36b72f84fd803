/*
 * Sends a group-wide control command for an electric machine. After playing the button sound, and
 * only while the device is online, it starts the inherited group task on the thread pool with key
 * "1", the chosen state and the group's device numbers.
 */
package com.telsanex.v3.devicegroupblock.electricmachinery;

import android.os.AsyncTask;

import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.deviceblock.electricmachinery.ElectricMachineryActivity;
import com.telsanex.v3.util.Utils;

public class DGElectricMachineryActivity extends ElectricMachineryActivity {

	public void controlDevice(String selectedState) {
		Utils.addButtonSound(this, "sound/sb.WAV");
		if(isDeviceOnline()){
			new BaseBlockActivity.ControlDeviceGroupTask(deviceGroup, "1", selectedState, deviceGroup.getFDeviceNo(), "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
