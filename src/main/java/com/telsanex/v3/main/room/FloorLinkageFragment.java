/*
 * Linkage list for one floor: the floor number passed under "floorno" is read in onCreate and
 * given to the parent as linkageValue, with linkageType 3, just before the parent init runs.
 */
package com.telsanex.v3.main.room;

import android.os.Bundle;

import com.telsanex.v3.main.home.LinkageFragment;

public class FloorLinkageFragment extends LinkageFragment {
	private static final int CLOSE_ALL = 0;
	private static final String FLOORNO = "floorno";
	private String mFloorNo;

	public static FloorLinkageFragment newInstance(String type) {
		FloorLinkageFragment fragment = new FloorLinkageFragment();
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
		linkageType = 3;
		linkageValue = mFloorNo;
		super.init();
	}

}
