/*
 * Group version of the infrared air-conditioner screen. A tap on any of the ten numbered buttons
 * sends that button's number through controlDevice, and every other view goes to the parent
 * handler. A long press on a numbered button opens the name editor for that number.
 */
package com.telsanex.v3.devicegroupblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.infrared.InfraredAirConditionerActivity;

public class DGInfraredAirConditionerActivity extends InfraredAirConditionerActivity{

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_1:
				// Only button 1 passes true as the second argument; buttons 2 to 10 pass false.
				controlDevice("1", true);
				break;
			case R.id.btn_2:
				controlDevice("2", false);
				break;
			case R.id.btn_3:
				controlDevice("3", false);
				break;
			case R.id.btn_4:
				controlDevice("4", false);
				break;
			case R.id.btn_5:
				controlDevice("5", false);
				break;
			case R.id.btn_6:
				controlDevice("6", false);
				break;
			case R.id.btn_7:
				controlDevice("7", false);
				break;	
			case R.id.btn_8:
				controlDevice("8", false);
				break;	
			case R.id.btn_9:
				controlDevice("9", false);
				break;	
			case R.id.btn_10:
				controlDevice("10", false);
				break;
			// Views other than the ten numbered buttons keep the parent's click behaviour.
			default:
				super.onClick(view);
		}	
	}
	
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
			case R.id.btn_1:
				// Each numbered button passes its own number and null as the second argument to
				// the name editor.
				editButtonName("1", null);
				break;
			case R.id.btn_2:
				editButtonName("2", null);
				break;
			case R.id.btn_3:
				editButtonName("3", null);
				break;
			case R.id.btn_4:
				editButtonName("4", null);
				break;
			case R.id.btn_5:
				editButtonName("5", null);
				break;
			case R.id.btn_6:
				editButtonName("6", null);
				break;
			case R.id.btn_7:
				editButtonName("7", null);
				break;
			case R.id.btn_8:
				editButtonName("8", null);
				break;
			case R.id.btn_9:
				editButtonName("9", null);
				break;
			case R.id.btn_10:
				editButtonName("10", null);
				break;
		}
		// Returns true for every view, so a long press is consumed even on a view with no case
		// here.
		return true;
	}
	
}
