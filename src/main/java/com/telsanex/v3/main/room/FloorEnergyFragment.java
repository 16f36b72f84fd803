/*
 * Energy view for one floor: the floor number from the "floorno" argument is read in onCreate and
 * handed to the parent as typeNo, together with energyType 3 and type "2", before the parent init
 * runs.
 */
package com.telsanex.v3.main.room;

import android.os.Bundle;

import com.telsanex.v3.main.home.EnergyFragment;

public class FloorEnergyFragment extends EnergyFragment {
	private static final String FLOORNO = "floorno";

	private String mFloorNo;

	public static FloorEnergyFragment newInstance(String type) {
		FloorEnergyFragment fragment = new FloorEnergyFragment();
		Bundle args = new Bundle();
		args.putString(FLOORNO, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFloorNo = getArguments().getString(FLOORNO);
	}

	@Override
	public void init() {
		energyType = 3;
		typeNo = mFloorNo;
		type = "2";
		super.init();
	}

}
