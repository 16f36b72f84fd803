/*
 * Shows the scenes and device groups that belong to one room, reusing the list view, adapter,
 * handler and shared fields of the parent scene fragment. newInstance stores the Room in the
 * arguments; initView reads it back, sets linkage type 1 with the room number, and posts a task
 * that wires the click listeners and starts UpDateInfoForDB. That task builds the combined row
 * list off the main thread from the room's patterns and from per-category device groups made by
 * getDeviceGroup, then binds it to a SceneAdapter. onResume, refreshListView and updateListView
 * all rerun initView, so each of them reloads the list from the database.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.devicegroupblock.SceneBlockActivity;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.home.SceneAdapter;
import com.telsanex.v3.main.home.SceneFragment;
import com.telsanex.v3.main.pattern.AddSceneActivity;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomSceneFragment extends SceneFragment {

    /**
     * Working copy of the room's patterns that the background task refills; it is created in the
     * posted runnable just before the task starts.
     */
    List<Pattern> listPatterns;
    /**
     * Room database access, recreated each time the posted runnable runs; the background task and
     * getAllDevices need it set first.
     */
    private RoomAct rmAct;
    /**
     * Argument key under which newInstance stores the Room and initView reads it back.
     */
    private static final String ROOM = "room";
    /**
     * Device groups from getDeviceGroup; replaced on each background run while the fragment is
     * attached, then appended to the displayed rows.
     */
    private List<Pattern> mDeviceGroup;

    /**
     * The Room travels in the argument bundle, so it is still there when the fragment is
     * recreated; initView reads it with the same key.
     */
    public static RoomSceneFragment newInstance(Room room) {
        RoomSceneFragment fragment = new RoomSceneFragment();

        Bundle args = new Bundle();
        args.putSerializable(ROOM, room);

        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void initView() {
		// Later steps read rootView and resources, so nothing runs before the view exists or after
		// the fragment is detached.
		if (rootView == null || !isAdded())
			return;
        room = (Room) getArguments().getSerializable(ROOM);
        // Linkage type 1 with the room number as its value ties the scenes to this room; both go
        // to SceneBlockActivity and SceneAdapter.
        linkageType=1;
        linkageValue = room.getRoomNo();
        homeActivity = (HomeActivity) activity;
		// The progress bar lives in the activity's layout, not in this fragment's root view.
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		listView = (ObservableListView) rootView.findViewById(R.id.scroll);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		handler.post(new Runnable(){
			@Override
			public void run() {
                // The runnable runs later than it was posted, so the fragment may have detached in
                // between.
                if (!isAdded())return;
                rmAct = new RoomAct(activity);
				listPatterns=new ArrayList<Pattern>();
                specialDeviceHm = new HashMap<>();
                // Each entry is a "key|value" string that the background task splits into
                // specialDeviceHm.
                specialDevicesArr = getResources().getStringArray(R.array.special_device_class);
                new UpDateInfoForDB().execute();

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps are ignored by position relative to the first visible row, or when
						// the item is null. With first visible position 0 every row passes; with
						// first visible position 5, rows 0 to 2 fail the first test and rows 3 to
						// 6 fail the second (below 7), so only row 7 onward opens anything.
						if (((position <= 2 && position < listView.getFirstVisiblePosition()) ||
								(position > 2 && position < (listView.getFirstVisiblePosition()+2))) ||
								parent.getAdapter().getItem(position)==null)
							return;

						Pattern pattern = (Pattern) parent.getAdapter().getItem(position);
						// Rows whose number contains "qz_" are cast to DeviceGroup and open the
						// group popup instead of the scene screen.
						if (pattern.getPatternNo().contains("qz_")){
                            DeviceGroup deviceGroup = (DeviceGroup)pattern;
                            User user = new UserAct(homeActivity).getUser();
                            // The password dialog appears only when all three checks hold: the
                            // password has expired, the user locks single items, and the group is
                            // password locked.
                            if(Utils.isExpiredPassword(homeActivity) && user.isLockSingle() && deviceGroup.isPasswordLock()){
                                DialogUtils.showPasswordDialog(homeActivity, 3, null, null,
                                        deviceGroup, RoomSceneFragment.this);
                            } else {
                                homeActivity.showPopupWindow(deviceGroup, RoomSceneFragment.this);
                            }
						} else {
                            //如果是密码控制
                            if (Utils.isExpiredPassword(activity) &&
                                    new UserAct(activity).getUser().isLockSingle() && pattern.isPasswordLock()){
                                showPasswordDialog(pattern);
                            } else {
                                // The result for request code 500 is delivered to the activity,
                                // which started the editor.
                                Intent intent = new Intent(activity, SceneBlockActivity.class);
                                intent.putExtra("pattern", pattern);
                                intent.putExtra("linkage_type", String.valueOf(linkageType));
                                intent.putExtra("belong_no", linkageValue);
                                activity.startActivityForResult(intent, 500);
                            }
						}
					}
				});
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same position filter as the tap listener; returning false leaves the
						// long press unconsumed.
						if (((position <= 2 && position < listView.getFirstVisiblePosition()) ||
								(position > 2 && position < (listView.getFirstVisiblePosition()+2))))
							return false;
						Pattern pattern = (Pattern) parent.getAdapter().getItem(position);

                        // Only scene rows get the long-press menu; group rows and rows without a
                        // number get nothing, though the press is still consumed.
                        if (pattern != null && pattern.getPatternNo() != null && !pattern.getPatternNo().contains("qz_")) {
                            showLongClickItems(parent,view,position,id);
                        }
						return true;
					}
				});

				// initView reruns on every resume, so the flag keeps the padding from being
				// applied more than once per fragment instance.
				if (!hasSetPadding) {
					setPadding();
					hasSetPadding = true;
				}
			}
		});
	}


	@Override
	public void init() {
		initView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The settings item from this menu is handled in onOptionsItemSelected.
		inflater.inflate(R.menu.menu_setting, menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returning false leaves the menu click to be handled elsewhere.
		return false;
	}

	@Override
	public void refreshListView(Device device) {
		// The device argument is not used; the whole list is rebuilt from the database.
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings){
           showMoreDialog();
        }
        // Returns false even after the dialog has been shown.
        return false;
	}

    private void showMoreDialog(){
        // Only the first two option indices lead anywhere in the click switch below.
        final String[] linkageItems = activity.getResources().getStringArray(R.array.room_scene_option);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.item_image_option,linkageItems){
            @Override
            public String getItem(int position) {
                return linkageItems[position] ;
            }

            @Override
            public int getCount() {
                return linkageItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated each time instead of reusing convertView, and
                // ArrayAdapter then binds the text into it.
                return super.getView(position, LayoutInflater.from(activity).inflate(R.layout.item_image_option, null), parent);
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Option 0 starts a blank scene and option 1 a scene of the current state;
                    // both mark it with ftype "1" and this room's number, matching linkage type 1.
                    switch (which){
                        case 0:
                            Intent intent = new Intent(activity, AddSceneActivity.class);
                            intent.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_NEW);
                            intent.putExtra("scene_ftype","1");
                            intent.putExtra("scene_belongno",room.getRoomNo());
                            activity.startActivityForResult(intent,AddSceneActivity.ADD_SCENE_REQUEST_CODE);
                            break;
                        case 1:
                            Intent intent1 = new Intent(activity, AddSceneActivity.class);
                            intent1.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_CUR);
                            intent1.putExtra("scene_ftype","1");
                            intent1.putExtra("scene_belongno",room.getRoomNo());
                            activity.startActivityForResult(intent1, AddSceneActivity.ADD_SCENE_REQUEST_CODE);
                            break;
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
	public void setMenuListener() {
		super.setMenuListener();
        // The field may still be unset when the toolbar is configured, so it is fetched here; the
        // cast expects the host to be a ToolbarActivity.
        if (activity ==null){
            activity = (ToolbarActivity) getActivity();
        }
		if (activity != null) {
			// The toolbar button opens the same options dialog as the settings menu item.
			activity.setToolbarRightButton(R.drawable.button_cj, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    showMoreDialog();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes scenes saved in AddSceneActivity appear when the user
		// comes back.
		refreshListView(null);
	}



    /**
     * Builds mPatternsAndGroups in doInBackground and binds it to the list in onPostExecute on the
     * UI thread, showing the progress bar meanwhile.
     */
    private class UpDateInfoForDB extends AsyncTask<Object,Object,Object>{
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            for (String device : specialDevicesArr){
                // The first field becomes the key and the second the value; an entry without "|"
                // would throw ArrayIndexOutOfBoundsException.
                specialDeviceHm.put(device.split("\\|")[0],device.split("\\|")[1]);
            }
            mPatternsAndGroups = new ArrayList<>();

            // getDeviceGroup reads resources, so it runs only while attached; otherwise the
            // previous groups are kept.
            if(isAdded()) {
                if (mDeviceGroup!=null){
                    mDeviceGroup.clear();
                }
                mDeviceGroup = getDeviceGroup();
            }

            if (patterns!=null){
                patterns.clear();
            }
            patterns = rmAct.getRoomPatternsFromDB(room.getRoomNo());

            listPatterns.clear();
            listPatterns.addAll(patterns);

            mPatternsAndGroups.clear();
            // When getPatterns(false) is non-empty, the rows are the getPatterns(true) patterns,
            // then the device groups, then a blank Pattern separator, then the getPatterns(false)
            // patterns. For example, 2 and 3 patterns with 4 groups give 2 + 4 + 1 + 3 = 10 rows.
            if (rmAct.getPatterns(false, listPatterns).size() > 0) {
                mPatternsAndGroups.addAll(rmAct.getPatterns(true, listPatterns));
                if (mDeviceGroup != null) {
                    mPatternsAndGroups.addAll(mDeviceGroup);
                }
                mPatternsAndGroups.add(new Pattern());
                mPatternsAndGroups.addAll(rmAct.getPatterns(false, listPatterns));
            } else {
                if (listPatterns != null && listPatterns.size() > 0) {
                    // The field then refers to listPatterns itself, so adding the groups below
                    // also appends them to listPatterns.
                    mPatternsAndGroups = listPatterns;
                }

                if (mPatternsAndGroups != null && mDeviceGroup != null) {
                    mPatternsAndGroups.addAll(mDeviceGroup);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The first run creates and attaches the adapter; later runs pass the new rows and the
            // getPatterns(false) count to the existing adapter.
            if (sceneAdapter == null) {
                sceneAdapter = new SceneAdapter(activity,mPatternsAndGroups,rmAct.getPatterns(false, listPatterns).size(),RoomSceneFragment.this, progressBar, RoomSceneFragment.this, linkageType, linkageValue,patterns);
                listView.setAdapter(sceneAdapter);
            } else {
                sceneAdapter.setPatternData(mPatternsAndGroups,patterns,rmAct.getPatterns(false, listPatterns).size());
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the database on the calling thread; here that is the background task, through
     * getDeviceGroup.
     */
    public List<Device> getAllDevices() {
		return rmAct.getRoomDevicesFromDB(room.getRoomNo());
	}

	/**
	 * Builds groups category by category: for each category it collects the room's devices of that
	 * class, then tries every special device entry and every general device class, keeping each
	 * non-null group. Special groups therefore come before general ones within each category.
	 */
	private List<Pattern> getDeviceGroup() {
		String[] deviceClasses = getResources().getStringArray(R.array.device_class);
		String[] categoriesStr = getResources().getStringArray(R.array.device_category_options);
		List<Device> devices = getAllDevices();
		List<Pattern> patterns = new ArrayList<>();
		for (String categoryStr : categoriesStr) {
            // The comparison is by string value, so any category equal to the sixth entry is
            // skipped as well.
            if (categoryStr.equals(categoriesStr[5])){
                continue; // 跳过第6个分类
            }

            // The category number is the part before the first "|".
            String categoryNo = categoryStr.split("\\|")[0];

            // 本房间中该分类的设备集合
            List<Device> navClassDevices = new ArrayList<>();
            for (Device device : devices) {
                // Devices are matched again on room number as well as class, even though the query
                // was already limited to this room.
                if (device.getRoomNo().equals(room.getRoomNo()) && device.getDeviceClass().equals(categoryNo)) {
                    navClassDevices.add(device);
                }
            }

            // 特殊设备
            for (String deviceStr : specialDevicesArr){
                String deviceViewType = deviceStr.split("\\|")[0];
                // Entries 9092 and 9099 never produce a group here.
                if (deviceViewType.equals("9092") || deviceViewType.equals("9099")){
                    continue; // 跳过 9092 和 9099 类型
                }
                Pattern pattern = createSpecialDeviceGroup(activity,navClassDevices, deviceStr, categoryNo, deviceViewType);
                if (pattern!=null){
                    patterns.add(pattern);
                }
            }

            // 通用设备
            for (String deviceClass : deviceClasses) {
                String deviceTypeNo = deviceClass.split("\\|")[0];
                // Passes the full category string as well as its number.
                Pattern pattern = Utils.createDeviceGroup(activity, navClassDevices, deviceClass, categoryStr, categoryNo, deviceTypeNo);
                if (pattern!=null){
                    patterns.add(pattern);
                }
            }
        }

		return patterns;
	}

    /**
     * Offers the same two add options as showMoreDialog, taken from the add_scene array and stored
     * in the shared mAddSceneItems field, but leaves the dialog open after a choice.
     */
    private void showAddSceneDialog(){
        mAddSceneItems = activity.getResources().getStringArray(R.array.add_scene);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.item_image_option,mAddSceneItems){
            @Override
            public String getItem(int position) {
                return mAddSceneItems[position] ;
            }

            @Override
            public int getCount() {
                return mAddSceneItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, LayoutInflater.from(activity).inflate(R.layout.item_image_option, null), parent);
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            Intent intent = new Intent(activity, AddSceneActivity.class);
                            intent.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_NEW);
                            intent.putExtra("scene_ftype", "1");
                            intent.putExtra("scene_belongno",room.getRoomNo());
                            activity.startActivityForResult(intent,AddSceneActivity.ADD_SCENE_REQUEST_CODE);
                            break;
                        case 1:
                            Intent intent1 = new Intent(activity, AddSceneActivity.class);
                            intent1.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_CUR);
                            intent1.putExtra("scene_ftype", "1");
                            intent1.putExtra("scene_belongno",room.getRoomNo());
                            activity.startActivityForResult(intent1, AddSceneActivity.ADD_SCENE_REQUEST_CODE);
                            break;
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
	public void updateListView(Device device){
		// Like refreshListView, this ignores the device and rebuilds the whole list.
		initView();
	}

}
