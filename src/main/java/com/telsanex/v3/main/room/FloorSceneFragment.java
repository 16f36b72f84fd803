/*
 * Shows the scenes and device groups of one floor in a list, using the floor number that
 * newInstance stores in the fragment arguments. Each initView call, reached from init, onResume,
 * refreshListView and updateListView, posts work to the handler that starts an UpDateInfoForDB
 * task and attaches the list's click handlers again. The task builds device groups from the
 * floor's devices in getDeviceGroup, loads the floor's patterns through RoomAct and merges both
 * into mPatternsAndGroups in the background. onPostExecute then gives that list to a SceneAdapter,
 * creating the adapter once and updating it on later runs. The toolbar button and the options menu
 * both open showAddSceneDialog, which starts AddSceneActivity for this floor.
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

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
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

/**
 * Fills and reads fields inherited from SceneFragment (activity, rootView, handler, listView,
 * progressBar, sceneAdapter, patterns, mPatternsAndGroups and others), so the inherited code
 * shares this state.
 */
public class FloorSceneFragment extends SceneFragment {
	private static final String FLOORNO = "floorno";
	private String mFloorNo;

	/**
	 * Written by the background task and read again in that same task.
	 */
	private List<Pattern> mDeviceGroup;

	/**
	 * The argument named type is stored under FLOORNO and read back in initView as the floor
	 * number.
	 */
	public static FloorSceneFragment newInstance(String type) {
		FloorSceneFragment fragment = new FloorSceneFragment();
		Bundle args = new Bundle();
		args.putString(FLOORNO, type);
		fragment.setArguments(args);
		return fragment;
	}



	@Override
	public void init() {
		initView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_scene, menu);
	}

	/**
	 * Returns false, so no menu item is consumed here.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return false;
	}

	@Override
	public void refreshListView(Device device) {
		initView();
	}

	@Override
	public void setMenuListener() {
		super.setMenuListener();

		// The activity field is filled lazily; if the fragment is not attached yet, no toolbar
		// button is set.
		if (activity == null) {
			activity = (ToolbarActivity) getActivity();
		}
		if (activity != null) {
			activity.setToolbarRightButton(R.drawable.button_cj,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showAddSceneDialog();
						}
					});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list each time the fragment resumes; the null device is ignored because
		// refreshListView only calls initView.
		refreshListView(null);
	}

	@Override
	public void initView() {

	    // Does nothing before the root view exists or after the fragment is detached; getArguments
	    // is assumed non-null, which holds when the fragment was made by newInstance.
	    if(rootView!=null&&isAdded()){
        	mFloorNo = getArguments().getString(FLOORNO); //floor no
    	    // linkageType 3 and the floor number are passed on to SceneBlockActivity and
    	    // SceneAdapter.
    	    linkageType = 3;
    	    linkageValue = mFloorNo;
    	    
    	    // This cast requires the host activity to be a HomeActivity.
    	    homeActivity = (HomeActivity) activity;
    	    progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
    	    listView = (ObservableListView) rootView.findViewById(R.id.scroll);
    	    listView.setPullLoadEnable(false);
    	    listView.setPullRefreshEnable(false);
    		      
    	    handler.post(new Runnable() {
    			
    			@Override
    			public void run() {
    				
    				// Checked again because the fragment can be detached between posting and
    				// running.
    				if(isAdded()){
    					specialDeviceHm = new HashMap<String, String>();
	    			    specialDevicesArr = getResources().getStringArray(R.array.special_device_class);

	        			// A new task starts on every call, so fast repeated refreshes can run
	        			// several tasks at once.
	        			new UpDateInfoForDB().execute();

	        			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        				@Override
	        				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        				    // Accepts positions 0 to 2 when they are at or after the first
	        				    // visible row, and later positions only from two rows past it; for
	        				    // example, with first visible row 4, position 5 is ignored and
	        				    // position 6 is handled.
	        				    if ((position <= 2 && position >= listView.getFirstVisiblePosition())|| (position > 2 && position >= listView.getFirstVisiblePosition() + 2)) {

			                        Pattern item = (Pattern) parent.getAdapter().getItem(position);
					                if (item != null && item.getPatternNo() != null) {
					                	// Items whose number contains "qz_" are the DeviceGroup
					                	// objects built by getDeviceGroup, and this cast relies on
					                	// that.
					                	if (item.getPatternNo().contains("qz_")) {
	    			                		DeviceGroup dg = (DeviceGroup) item;
	    			                		User user = new UserAct(homeActivity).getUser();
	 										// The password dialog appears only when all three
	 										// checks hold; otherwise the group's popup opens at
	 										// once.
	 										if(Utils.isExpiredPassword(homeActivity) && user.isLockSingle() && dg.isPasswordLock()){
	 											DialogUtils.showPasswordDialog(homeActivity, 3, null, null, dg,FloorSceneFragment.this);//tag to 3：click to open
	 										}else{
	 											homeActivity.showPopupWindow(dg,FloorSceneFragment.this);
	 										}
	    			                	} else {
											// Plain scenes use the same three-part password check
											// before their block screen opens.
											if(Utils.isExpiredPassword(activity) && new UserAct(activity).getUser().isLockSingle() && item.isPasswordLock()){
	    			                			showPasswordDialog(item);
	    			                		}else{
	    			                			//start scene main screen blocks
		    			                		Intent intent = new Intent(activity, SceneBlockActivity.class);
		    			                		intent.putExtra("pattern", item);
		    			                		intent.putExtra("linkage_type", String.valueOf(linkageType));
		    			                		intent.putExtra("belong_no", linkageValue);
		    			                		// The result returns to the host activity with
		    			                		// request code 500.
		    			                		activity.startActivityForResult(intent, 500);
	    			                		}
	    			                	}
					                }
				                }
	        			    }
	        			});
	        			
	        			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			                @Override                   
			                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					                // Uses the same visibility rule as the click handler. A
					                // qualifying press returns true even for device groups, which
					                // get no menu, so Android does not also deliver a normal
					                // click.
					                if ((position <= 2 && position >= listView.getFirstVisiblePosition())|| (position > 2 && position >= listView.getFirstVisiblePosition() + 2)) {
						                     Pattern longItem = (Pattern) parent.getAdapter().getItem(position);
						                     if(longItem != null && longItem.getPatternNo() != null && !longItem.getPatternNo().contains("qz_")){
						                    	if (parent.getAdapter().getItem(position) != null) {
							                    	showLongClickItems(parent, view, position, id);
						                    	}
						                    }
					                      	return true;
					                }
					                return false;
        				    	}
        					});
	        				if(!hasSetPadding){
	        					setPadding();//this only can set onece 
	        					hasSetPadding = true;
	        				}

        			}
    	    	}
    		});            
	    }

	}
	
	/**
	 * For each category, collects the floor's devices of that class, then adds special groups
	 * followed by ordinary groups, so the result is ordered by category. Returns an empty list
	 * when the fragment is not attached.
	 */
	private List<Pattern> getDeviceGroup(){
		//Device group 
		List<Pattern> deviceGroup = new ArrayList<Pattern>();
		Pattern group;
		
		if(isAdded()){
			//Get device class array
			String[] deviceClasses = getResources().getStringArray(
					R.array.device_class);
			//Get device category array
			String[] categoriesStr = getResources().getStringArray(
					R.array.device_category_options);

			List<Device> curDevice = getAllDevices();
			for(String categoryStr:categoriesStr){
				//The category at index 5 is skipped
				if(categoryStr.equals(categoriesStr[5])) continue;
				// The category number is the text before the first "|"; for example, "12|Lights"
				// gives "12".
				String categoryNo = categoryStr.split("\\|")[0];
				List<Device> curClassDevice = new ArrayList<Device>();//current classify devices
				for (Device device:curDevice){
					if(device.getFloor().equals(mFloorNo) && device.getDeviceClass().equals(categoryNo)){
						curClassDevice.add(device);
					}
				}
				
				// Special groups of equipment
				for (String sDeviceStr : specialDevicesArr) {
					String deviceViewType = sDeviceStr.split("\\|")[0];
					// These two view types never get a special group here.
					if(deviceViewType.equals("9092") || deviceViewType.equals("9099"))
						continue;
					group = createSpecialDeviceGroup(activity, curClassDevice,sDeviceStr, categoryNo, deviceViewType);
					// A null result means no group was built for this class, so nothing is added.
					if (group != null) {
						deviceGroup.add(group);
					}
				}
				
				for (String deviceClass : deviceClasses) {
					String deviceTypeNo = deviceClass.split("\\|")[0];
					String categoryCn = categoryStr;
					group = Utils.createDeviceGroup(activity, curClassDevice, deviceClass, categoryCn, categoryNo, deviceTypeNo);
					if (group != null) {
						deviceGroup.add(group);
					}
				}
			}
		}
		return deviceGroup;
	}

	
	/**
	 * Loads every device through DeviceAct and keeps those whose floor equals mFloorNo; each
	 * device's floor must be non-null.
	 */
	public List<Device> getAllDevices() {
		List<Device> curDevice = new ArrayList<Device>();
		List<Device> devices = new DeviceAct(activity).getAllDevices(null);
		for(Device device:devices){
			if(device.getFloor().equals(mFloorNo)){
				curDevice.add(device);
			}
		}
		return curDevice;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			showAddSceneDialog();
		}
		// Returns false for every item, even after the dialog is shown.
		return false;
	}

	
	private void showAddSceneDialog() {
		// The first two entries of this array map to cases 0 and 1 of the click switch below.
		mAddSceneItems = activity.getResources().getStringArray(R.array.add_scene);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.item_image_option,mAddSceneItems) {
			@Override
			public String getItem(int position) {
				return mAddSceneItems[position];
			}

			@Override
			public int getCount() {
				return mAddSceneItems.length;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				LayoutInflater mInflater = LayoutInflater.from(activity);
				// A fresh row is inflated each time. The base ArrayAdapter then sets the text on
				// it, which needs the layout's root to be a TextView because no text view id is
				// given.
				convertView = mInflater.inflate(R.layout.item_image_option, null);
				return super.getView(position, convertView, parent);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setAdapter(adapter,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: // New
							Intent add_scene_new = new Intent(activity,AddSceneActivity.class);
							add_scene_new.putExtra(AddSceneActivity.ADD_SCENE_TYPE,AddSceneActivity.TYPE_ADD_NEW);
							// The type "3" and the floor number match linkageType and
							// linkageValue.
							add_scene_new.putExtra("scene_ftype", "3");
							add_scene_new.putExtra("scene_belongno", mFloorNo);
							activity.startActivityForResult(add_scene_new, AddSceneActivity.ADD_SCENE_REQUEST_CODE);
							break;
						case 1: // Current
							Intent add_scene_cur = new Intent(activity,AddSceneActivity.class);
							add_scene_cur.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_CUR);
							add_scene_cur.putExtra("scene_ftype", "3");
							add_scene_cur.putExtra("scene_belongno", mFloorNo);
							activity.startActivityForResult(add_scene_cur, AddSceneActivity.ADD_SCENE_REQUEST_CODE);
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

	
	/**
	 * Builds the merged list off the UI thread and binds the adapter on the UI thread.
	 */
	private class UpDateInfoForDB extends AsyncTask<Object, Object, Object>{
		RoomAct rmAct;
		List<Pattern> listPatterns;
		
		UpDateInfoForDB(){
			rmAct = new RoomAct(activity);
			listPatterns = new ArrayList<Pattern>();
		}
		
		@Override
		protected void onPreExecute() {
   			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {

			// Each entry must hold at least one "|"; for example, "a|b" maps view type "a" to
			// device class "b".
			for (String sDevice : specialDevicesArr) {
				String viewType;
				String deviceClass;
				viewType = sDevice.split("\\|")[0];
				deviceClass = sDevice.split("\\|")[1];
				specialDeviceHm.put(viewType, deviceClass);
			}
			
			// A new list is made on each run rather than cleared.
			mPatternsAndGroups = new ArrayList<Pattern>();
			
			if(isAdded()){
				// getDeviceGroup reads resources, which needs the fragment to be attached.
				mDeviceGroup = getDeviceGroup();
			}
			
			// The inherited patterns field is also passed to the adapter.
			patterns = rmAct.getFloorPatternsFromDB(mFloorNo);
			
			
			listPatterns.addAll(patterns);

			
			// When getPatterns(false, ...) is not empty, the order is the getPatterns(true, ...)
			// entries, then the device groups, then one blank Pattern, then the getPatterns(false,
			// ...) entries; otherwise it is the floor patterns followed by the groups.
			if(rmAct.getPatterns(false,listPatterns).size()>0){
				//With open scene patterns
				mPatternsAndGroups.addAll(rmAct.getPatterns(true,listPatterns));
				//Add device groups 
				if(mDeviceGroup!=null){
					mPatternsAndGroups.addAll(mDeviceGroup);
				}
				//Non-display item to increase segmentation (this will display an empty)
				mPatternsAndGroups.add(new Pattern());
				mPatternsAndGroups.addAll(rmAct.getPatterns(false,listPatterns));
			}else{
				mPatternsAndGroups = listPatterns;
				//Add device groups 
				if(mDeviceGroup!=null){
					mPatternsAndGroups.addAll(mDeviceGroup);
				}
			}
			
	        
			return null;
		}

		
		@Override
		protected void onPostExecute(Object result) {
	       	// The adapter is created only once. Later runs push the new list, the patterns and the
	       	// count of getPatterns(false, ...) into it.
	       	if (sceneAdapter == null){ 
	            sceneAdapter = new SceneAdapter(activity,mPatternsAndGroups,
	            								rmAct.getPatterns(false,listPatterns).size(),
	            								FloorSceneFragment.this,progressBar,FloorSceneFragment.this,linkageType,linkageValue,patterns);	            
	            listView.setAdapter(sceneAdapter);
	       	} else{
	       		sceneAdapter.setPatternData(mPatternsAndGroups,
	       									patterns,
	       									rmAct.getPatterns(false,listPatterns).size());
	       	}
	        
	        progressBar.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void updateListView(Device device){
		initView();
	}

}
