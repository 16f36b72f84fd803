/*
 * Shows the devices, scenes, linkages and energy data of one room by reusing the home screen's
 * tabbed layout. The room arrives as a serialized Intent extra under "room". init reads the room,
 * fills inherited fields, then builds four room-scoped fragments and the pager adapter. onResume
 * reloads the room from the database to rebuild the title and registers a receiver that recounts
 * devices from the local database; onPause unregisters it.
 */
package com.telsanex.v3.main.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间设备activity.
 */
public class RoomDeviceActivity extends HomeActivity {
	/**
	 * Replaced on each resume by the copy read from the database, so renamed rooms show their new
	 * name.
	 */
	private Room mRoom;

	private BroadcastReceiver mUpDateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the filter registered in onResume; the device list is rebuilt
			// from the local database.
			if (intent.getAction().equals("upDataRoomDeviceActivity")) {
				updateRadioGroupStatus(getDevices());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds while the parent's onCreate runs.
		isHomePage = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_device);
		init();
		enablePanel();
		// The device fragment reloads from local storage only while no database save is in
		// progress.
		if(allDeviceFragment != null && !Utils.isUpdateSaveDbing) {
			allDeviceFragment.upDateForBase();
		}

	}

	@Override
	public void init() {
		// The inherited fields are filled before super.init so they already hold when the parent's
		// init runs. A missing "room" extra leaves mRoom null, and getRoomNo would then throw.
		hiddenType = 3;
		mRoom = (Room) getIntent().getSerializableExtra("room");
		typeNo = mRoom.getRoomNo();
		imageType = "1";
		imageTypeNo = mRoom.getIdentifyIcon();
		super.init();
		initView();
		initToolbar();
		// All four fragments receive the same Room object and must exist before the pager adapter
		// is created.
		allDeviceFragment = RoomDeviceFragment.newInstance(mRoom);
		sceneFragment = RoomSceneFragment.newInstance(mRoom);
		linkageFragment = RoomLinkageFragment.newInstance(mRoom);
		energyFragment = RoomEnergyFragment.newInstance(mRoom);
		pagerAdapter = new HomeActivity.NavigationAdapter(
				getSupportFragmentManager());
		setToolbarTitle(com.telsanex.v3.util.Utils.arabic2ChineseFloor(this, mRoom.getFloor())
				+ mRoom.getName());
		setToolbarLeftButton();
		updateRadioGroupStatus(getDevices());
		
	}
	@Override
	protected List<Device> getDevices() {
		List<Device> allDevices = null;
		// Without a room an empty list is returned and no query runs. The room number is quoted
		// with sqlEscapeString, so room 12 gives where room_no = '12'.
		if (mRoom != null) {
			DeviceAct deviceAct = new DeviceAct(this);
			allDevices = deviceAct.getAllDevices("where room_no = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(mRoom.getRoomNo())));
		} else {
			allDevices = new ArrayList<Device>();
		}
		return allDevices;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so broadcasts update the
        // device count only while the screen is in the foreground.
        registerReceiver(mUpDateReceiver, new IntentFilter("upDataRoomDeviceActivity"));
        if (mRoom != null) {
            // The database lookup may return null; the title is then left as set in init.
            mRoom = new RoomAct(this).getRoomFromDB(mRoom.getRoomNo());
        }
        if (mRoom != null){
            String title = "";
            String floorNo = mRoom.getFloor();
            // An empty floor string gives no prefix. Any other value must parse as an integer, or
            // Integer.valueOf throws NumberFormatException. For example, "3" goes through
            // arabic2ChineseFloor.
            if (!floorNo.isEmpty()){
                int floor = Integer.valueOf(floorNo);
                // 20000: favorites floor, 10000: other floor (no prefix)
                if (floor == 20000){
                    title = getString(R.string.favorite_floor);
                } else if (floor == 10000){
                    title = "";
                } else {
                    title = com.telsanex.v3.util.Utils.arabic2ChineseFloor(this, floorNo);
                }
            }
            titleTextView.setText(title + mRoom.getName());
            // name keeps the same text as both title views.
            name = title + mRoom.getName();
            ((HelveticaTextView) findViewById(R.id.title_text)).setText(title + mRoom.getName());
            toolbar.setNavigationIcon(R.drawable.ic_action_back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            isHomePage = false;
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code falls through to the parent's handling.
		switch (requestCode) {
		
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of running the parent's back handling.
		finish();
	}

    @Override
    protected void onPause() {
        // The receiver is registered on every resume and unregistered on every pause. An
        // unregister failure throws IllegalArgumentException, which is caught here.
        super.onPause();
        if(mUpDateReceiver != null){
            try{
                unregisterReceiver(mUpDateReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
