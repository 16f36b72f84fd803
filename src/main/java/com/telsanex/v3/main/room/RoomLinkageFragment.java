/*
 * Shows the inherited linkage list limited to one room. newInstance stores the room in the
 * fragment's arguments, and onCreate reads it back into mRoom. init sets the room filter before
 * the parent's init runs, so mRoom must be read before init is called.
 */
package com.telsanex.v3.main.room;

import android.os.Bundle;

import com.telsanex.core.model.Room;
import com.telsanex.v3.main.home.LinkageFragment;

public class RoomLinkageFragment extends LinkageFragment {
	private static final String ROOM = "room";
	private Room mRoom;

	public static RoomLinkageFragment newInstance(Room room) {
		RoomLinkageFragment fragment = new RoomLinkageFragment();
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
		// TYPE_ROOM with the room number limits the inherited linkage list to this room.
		linkageType = TYPE_ROOM;
		linkageValue = mRoom.getRoomNo();
		super.init();
	}

}
