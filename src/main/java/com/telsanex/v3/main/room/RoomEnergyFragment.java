package com.telsanex.v3.main.room;

import android.os.Bundle;

import com.telsanex.core.model.Room;
import com.telsanex.v3.main.home.EnergyFragment;

public class RoomEnergyFragment extends EnergyFragment {
	private static final String ROOM = "room";

	private Room mRoom;

	public static RoomEnergyFragment newInstance(Room room) {
		RoomEnergyFragment fragment = new RoomEnergyFragment();
		Bundle args = new Bundle();
		args.putSerializable(ROOM, room);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoom = (Room) getArguments().getSerializable(ROOM);
	}

	@Override
	public void init() {
		// TYPE_ROOM with type "3" selects room scope for the inherited energy view, with typeNo as
		// the room number.
		energyType = TYPE_ROOM;
		typeNo = mRoom.getRoomNo();
		type = "3";
		super.init();
	}

}
