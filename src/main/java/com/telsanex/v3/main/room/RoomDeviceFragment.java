/*
 * Narrows the inherited device list to the single room passed as a serialized argument. It adds a
 * room-based title, empty-state text and a more-options dialog that launches either adding a
 * device to the room or a scan screen, each with the room attached. Server calls run as AsyncTasks
 * on the thread pool, using the stored user's account and password. UpdateDeviceTask fetches the
 * room's devices and patterns and calls updateView on status 1. CloseAllDeviceTask asks the server
 * to handle all devices in the room and calls onRefresh on success.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.scan.ScanActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomDeviceFragment extends AllDeviceFragment {
	/**
	 * Argument key written by newInstance and read back in onCreate.
	 */
	private static final String DEVICE_ROOM = "device_room";
    /**
     * Floor label plus room name, computed in setHiddenView and reused by the toast and setTitle.
     */
    private String mTitle;
    @Override
    public void showHomepageToast() {
        Toast.makeText(activity, String.format(activity.getString(R.string.set_home_page), mTitle), Toast.LENGTH_SHORT).show();
    }

    public static RoomDeviceFragment newInstance(Room room) {
		RoomDeviceFragment fragment = new RoomDeviceFragment();
		Bundle args = new Bundle();
		args.putSerializable(DEVICE_ROOM, room);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = 128;
		isRoomDevice = true;
		// rooms always holds exactly one room here, which every rooms.get(0) below relies on.
		rooms = new ArrayList<>();
		rooms.add((Room) getArguments().getSerializable(DEVICE_ROOM));

	}
	@Override
	public void setTitle(){
        activity.titleTextView.setText(mTitle);
	}

	@Override
	public void setHiddenView(boolean hasDevice) {
        mTitle = Utils.arabic2ChineseFloor(activity, rooms.get(0).getFloor())
                + rooms.get(0).getName();
        setTitle();
		if (hasDevice) {
			rootView.findViewById(R.id.tv_no_device).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.tv_no_device).setVisibility(
					View.VISIBLE);
			listView.setVisibility(View.GONE);
            ((HelveticaTextView) rootView.findViewById(R.id.tv_no_device)).setText(String.format(getResources().getString(R.string.no_device), mTitle));
		}
	}

	@Override
	public List<Device> getAllDevices(int type, boolean restore,
			String where, int roomOrTime) {
		// The where and roomOrTime arguments are ignored. For each room, the parent query runs
		// with a b.room_no filter and roomOrTime 1, and the results are concatenated; room 5 gives
		// where b.room_no='5'.
		List<Device> devices = new ArrayList<>();
		for (Room room : rooms) {
			devices.addAll(super.getAllDevices(type, restore, "where b."
					+ "room_no=" + DatabaseUtils.sqlEscapeString(String.valueOf(room.getRoomNo())),1));
		}
		return devices;
	}

	/**
	 * Left empty, so the parent's device task never starts from here. Loading runs through
	 * loadData, refreshData and onResume.
	 */
	@Override
	public void executeGetDevicesTask() {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_all_devices, menu);
		// Kept so getMenuItem can look up action_settings once the menu exists.
		deviceMenu = menu;
	}

	@Override
	public MenuItem getMenuItem() {
		return deviceMenu.findItem(R.id.action_settings);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_scan) {
			showMoreDialog();
		}
		// Returns false for every item, including after the dialog is shown.
		return false;
	}

	private void showMoreDialog() {
		// The labels come from room_device_option; positions 0 and 1 map to the two cases below.
		final String[] linkageItems = activity.getResources().getStringArray(R.array.room_device_option);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_image_option, linkageItems) {

			@Override
			public String getItem(int position) {
				return linkageItems[position];
			}

			@Override
			public int getCount() {
				return linkageItems.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row view is inflated for each position and passed as convertView, so rows
				// are never recycled.
				return super.getView(position,
						LayoutInflater.from(activity).inflate(R.layout.item_image_option, null), parent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
						{
							Intent intent = new Intent(activity, AddRoomDeviceActivity.class);
							intent.putExtra("room", (Serializable) rooms.get(0));
							// Started from the activity, so the result reaches the activity's
							// onActivityResult rather than this fragment's.
							activity.startActivityForResult(intent, 1342);
							break;
						}
						case 1:
						{
							Intent intent = new Intent();
							intent.putExtra("room", (Serializable) rooms.get(0));
							intent.setClass(activity, ScanActivity.class);

							activity.startActivityForResult(intent,
									100);
							break;
						}
						default:
							break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void init() {
		super.init();
		// The back arrow calls the activity's onBackPressed, which in RoomDeviceActivity just
		// finishes.
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		setTitle();
		setMenuListener();
	}

	@Override
	public int getPage() {
        return 1;
	}

    @Override
    public String getSubPage() {
        return rooms.get(0).getRoomNo();
    }

    @Override
	public void refreshData() {
		// refreshData shows an error dialog on failure, while loadData stays silent. Both run on
		// the thread pool, so they can overlap.
		new UpdateDeviceTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void loadData() {
		new UpdateDeviceTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void setMenuListener() {
		super.setMenuListener();
		// activity may still be unset if this runs early, so it falls back to getActivity. The
		// toolbar button is set only when an activity is present.
		if(activity == null)
			activity = (ToolbarActivity)getActivity();
		if(activity != null) {
			activity.setToolbarRightButton(R.drawable.button_sb, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog();
				}
			});
		}
	}

	class CloseAllDeviceTask extends AsyncTask<Void, Void, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct uAct = new UserAct(activity);
			User user = uAct.getUser();
			return new RoomAct(activity).handleRoomAllDevices(
					user.getUserAccount(), user.getPassword(), 1, rooms.get(0).getRoomNo(), 1);
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			progressBar.setVisibility(View.GONE);
			// Any status other than 1 goes to AlertUtil.showDialog; status 1 reloads through
			// onRefresh.
			if (integer != 1) {
				AlertUtil.showDialog(activity, integer);
			}else{
				onRefresh();
			}
		}
	}
	class UpdateDeviceTask extends AsyncTask<Void, Void, Integer> {
        boolean showDialog;
        public UpdateDeviceTask(boolean showDialog) {
            this.showDialog = showDialog;
        }
		@Override
		protected Integer doInBackground(Void... params) {
			int status = 0;
			try {
				Integer result;
				Log.e("GetDataTask", "GetDataTask in RoomDeviceFragment");
				UserAct uAct = new UserAct(activity);
				RoomAct rmAct = new RoomAct(activity);
				User user = uAct.getUser();
				result = rmAct.getRoomDevicesAndPatternsFromServer(user.getUserAccount(), user
						.getPassword(), rooms.get(0).getRoomNo(), 13118);
				status = result;
			} catch (Exception e) {
				// Any exception becomes status 203, so onPostExecute always receives a value.
				status = 203;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			showOpenDevices = 1;
			if (1 == result) {
				updateView();
			} else if (isAdded()) {
                if (this.showDialog) {
                    AlertUtil.showDialog(activity, result);
                }
			}
			stopListViewRefresh();
		}
        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopListViewRefresh();
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            stopListViewRefresh();
        }
		
	}
	
	@Override
    public void onResume() {
        // Either the shared static flag or this fragment's own flag triggers a silent reload. Both
        // are cleared at once, so later resumes skip the reload until one is set again.
        if (HomeFragment.sNeedUpdate || needUpdate) {
			new UpdateDeviceTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			HomeFragment.sNeedUpdate = false;
			needUpdate = false;
        }
        super.onResume();
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void closeAllDevice() {
		// Each call starts a new task, so repeated calls send repeated server requests.
		new CloseAllDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
