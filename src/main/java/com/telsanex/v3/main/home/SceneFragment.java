/*
 * Shows the scenes of the overall room together with generated device groups in one list, and lets
 * the user run, configure, reorder and add them. initView posts work to the handler that starts
 * UpdateInitViewForDB, which reads the room, its patterns and all devices from the local database,
 * builds mPatternsAndGroups and then creates or refills sceneAdapter on the main thread. Taps,
 * long taps and drag moves on that list open other screens through startActivityForResult, and
 * onActivityResult either patches the matching entry in mPatternsAndGroups or calls initView again
 * to reload. Locked scenes and groups go through a password check before a tap opens or runs them.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.SceneIconListActivity;
import com.telsanex.v3.devicegroupblock.SceneBlockActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.category.CategorySceneFragment;
import com.telsanex.v3.main.pattern.AddSceneActivity;
import com.telsanex.v3.main.pattern.PatternDeviceListActivity;
import com.telsanex.v3.main.pattern.PatternLinkageListActivity;
import com.telsanex.v3.main.pattern.PatternSettingActivity;
import com.telsanex.v3.main.room.FloorSceneFragment;
import com.telsanex.v3.main.room.RoomSceneFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most of the refresh callbacks implemented below simply rerun initView; refreshData does nothing
 * and loadData only sets a flag for onResume.
 */
public class SceneFragment  extends BaseFragment implements ScrollListViewInterface,DeviceAdapter.RefreshListInterface, BaseActivity.UpdateListViewInterface{
	/**
	 * Rows in adapter order: scenes, generated device groups and, when the loader splits the
	 * scenes in two, one empty Pattern between the parts. The loader assigns a new list object, so
	 * a reference kept across a reload points at stale rows.
	 */
	public  List<Pattern> mPatternsAndGroups = new  ArrayList<Pattern>();
	/**
	 * Filled by the loader: the first '|' field of each special device entry mapped to its second
	 * field.
	 */
	protected HashMap<String, String> specialDeviceHm;
	/**
	 * Overall room read by the loader; while null no list is built, and the add dialog sends no
	 * room extras.
	 */
	public Room room;
	/**
	 * Room patterns with duplicate pattern numbers removed; also handed to the adapter and used to
	 * count scenes when checking drag moves.
	 */
	protected List<Pattern> patterns;
	/**
	 * Sent as the "linkage_type" and "belong_no" extras and passed to the adapter; they keep these
	 * defaults unless changed elsewhere.
	 */
	protected int linkageType=0;
	protected String  linkageValue="";
	public HomeActivity homeActivity;
	protected String[] specialDevicesArr;
	protected String[] mAddSceneItems;
	/**
	 * Indexes into the add_scene string array; the add dialog matches its which value against
	 * these.
	 */
	protected static final int OPTION_ADD_NEW = 0;
	protected static final int OPTION_ADD_CUR = 1;
	/**
	 * Static, so one flag for every instance; set when a pattern setting screen returns OK, and
	 * onResume reloads while it is true.
	 */
	public static boolean isSceneShared = false;
	/**
	 * Used for both SceneBlockActivity and PatternSettingActivity; an OK result for it reloads the
	 * list.
	 */
	public static final int PATTERN_SETTING_REQUEST_CODE=500;
	
	/**
	 * Created in the loader's first onPostExecute and refilled on later loads; null until then, so
	 * callers check it first.
	 */
	public SceneAdapter sceneAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return getFragmentView(R.layout.fragment_xlistview, inflater, container);

	}
	
	/**
	 * Runs on fragment setup: starts the list load, then handles a pattern_no passed in the
	 * launching intent.
	 */
	@Override
	public void init() {
		
		// initView only schedules the load, so sceneAdapter can still be null when the dialog
		// below is confirmed; the positive button then returns without running anything.
		initView();

		if (activity.getIntent() == null||activity.getIntent().getExtras() == null) {
			return;
		}
		Bundle extras= activity.getIntent().getExtras();
		String pattern_no= extras.getString("pattern_no");
		if (pattern_no != null){
			// A confirmation dialog is shown only when the pattern number exists in the local
			// database.
			final Pattern pattern= (new PatternAct(activity)).getPatternFromDB(pattern_no);
			if( pattern != null) {
				new AlertDialog.Builder(activity)
						.setMessage(String.format(activity.getString(R.string.execute_pattern_message), pattern.getName()))
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								if (sceneAdapter == null) {
									return;
								}
								User user= new UserAct(activity).getUser();
								// A password is asked only when all three hold: the flag from
								// Utils.isExpiredPassword, the user's lockSingle setting and the
								// pattern's own lock.
								if(Utils.isExpiredPassword(activity)&& user.isLockSingle() && pattern.isPasswordLock()) {
									// Pattern numbers containing qz_ are the device groups built
									// by createSpecialDeviceGroup, which is why the cast to
									// DeviceGroup holds.
									if(pattern.getPatternNo().contains("qz_")) {
										DeviceGroup deviceGroup= (DeviceGroup)pattern;
										if(deviceGroup.isOnline()){
											if(Utils.isExpiredPassword(activity)&& user.isLockSingle() && deviceGroup.isPasswordLock()) {
												// The switch task is handed to
												// DialogUtils.showPasswordDialog instead of being
												// executed here.
												DialogUtils.showPasswordDialog(activity, 1, sceneAdapter.new ControlSwitchTask(deviceGroup), null, null, null);
											} else {
												// THREAD_POOL_EXECUTOR lets the control task run in
												// parallel with other AsyncTasks instead of waiting
												// on the serial executor.
												sceneAdapter.new ControlSwitchTask(deviceGroup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										}else {
											//群组未获取到任何设备或群组无在线设备无需输入密码,并提示
											AlertUtil.showAlert(activity, R.string.ERROR_CODE_208);
										}
									}else{
										DialogUtils.showPasswordDialog(activity, 1, sceneAdapter.new ControlPatternTask(pattern), null, null, null);
									}
								} else {
									if(pattern.getPatternNo().contains("qz_")) {
										sceneAdapter.new ControlSwitchTask((DeviceGroup) pattern).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										sceneAdapter.new ControlPatternTask(pattern).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}
							}
						})
						.create()
						.show();
			}
		}
	}
	
	
	public void initView()
	{
		// Called from many callbacks, including after detachment; without a root view or while
		// detached there is nothing to bind.
		if (rootView == null || !isAdded())
			return;
		// The host must be a HomeActivity; the cast throws otherwise.
		homeActivity = (HomeActivity) activity;
		progressBar = (ProgressBar) activity
				.findViewById(R.id.progressBar);

		listView = (ObservableListView)rootView.findViewById(R.id.scroll);
		// Pull refresh and load-more are off and the header is hidden, but header rows still count
		// in list positions.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.getHeaderView().setVisibility(View.INVISIBLE);

		// Posting defers setup to a later handler message, so attachment is checked again inside
		// the runnable.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if ((rootView == null) || (!isAdded())) {
					return;
				}
				// Both must be set before the loader starts, because its doInBackground reads
				// them.
				specialDeviceHm = new HashMap<String, String>();
				specialDevicesArr = getResources().getStringArray(
						R.array.special_device_class);
				(new UpdateInitViewForDB()).execute();

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// Ignores taps by position relative to the first visible row: with first
						// visible 5, position 6 is below 5 + 2 and returns, while position 7 goes
						// on; positions 0 to 2 return only when the list is scrolled past them.
						if (((position <= 2) && (position < listView.getFirstVisiblePosition()))
								|| ((position > 2) && (position < (listView.getFirstVisiblePosition() + 2)))) {
							return;
						}

						// Null entries are skipped before the cast.
						if (parent.getAdapter().getItem(position) == null)
							return;
						Pattern item = (Pattern) parent.getAdapter().getItem(
								position);
						if (item.getPatternNo().contains("qz_")) {

							//获取群组ui数据
							DeviceGroup deviceGroup= (DeviceGroup)item;
							//当前用户是密码锁用户，并开启了密码锁,且该群组需密码锁
							User user= new UserAct(homeActivity).getUser();
							if(Utils.isExpiredPassword(homeActivity)&& user.isLockSingle() &&deviceGroup.isPasswordLock()){
								DialogUtils.showPasswordDialog(homeActivity, 3, null, null, deviceGroup, SceneFragment.this);
							}else {
								homeActivity.showPopupWindow(deviceGroup,
										SceneFragment.this);
							}

							// Redraws rows after the group action has been started.
							sceneAdapter.notifyDataSetChanged();

						} else {
                            // Locked scenes go through showPasswordDialog, which opens the same
                            // SceneBlockActivity screen after a correct entry.
                            if(Utils.isExpiredPassword(activity)&& new UserAct(activity).getUser().isLockSingle() && item.isPasswordLock()) {
                                showPasswordDialog(item);
                            } else{
                                Intent intent = new Intent(activity,  SceneBlockActivity.class);
                                intent.putExtra("pattern",  item);
                                intent.putExtra("linkage_type", String.valueOf(linkageType));
                                intent.putExtra("belong_no", linkageValue);
                                activity.startActivityForResult(intent, PATTERN_SETTING_REQUEST_CODE);
                            }
						}
					}
				});

				// Drag and drop is set up again on every initView with a new moved listener; drags
				// start from the row view with this id, and also from the long click below while
				// isSorting is true.
				listView.enableDragAndDrop();
				onItemMovedListener = new MyOnItemMovedListener( listView );
				listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
				listView.setOnItemMovedListener( onItemMovedListener );
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id){
						// Same first visible + 2 threshold as taps; returning false leaves the
						// long press unconsumed.
						if(position >= listView.getFirstVisiblePosition() + 2){
							// startDragging takes an index without header rows: position 5 with
							// one header drags item 4.
							final int currentPosition = position - listView.getHeaderViewsCount();
							Pattern item= (Pattern)parent.getAdapter().getItem(position);
							if (item == null || item.getPatternNo() == null) {
								return true;
							}
							// Device groups get no long-press menu and cannot be dragged, but the
							// press is still consumed.
							if (!item.getPatternNo().contains("qz_")) {

								if (isSorting) {
									listView.startDragging( currentPosition );
								} else {
									if (parent.getAdapter().getItem(position) == null) {
										return true;
									}
									showLongClickItems(parent, view, position, id);
								}
							}
							return true;
						} else {
							return false;
						}
					}
				});

				// hasSetPadding limits setPadding to one call however often initView reruns.
				if (!hasSetPadding) {
					setPadding();
					hasSetPadding = true;
				}
			}
		});
		
	}


	/**
	 * Asks for the lock password before opening the scene's block screen. The check runs once the
	 * field holds four characters, comparing the MD5 of the entry case-insensitively with the
	 * stored hash.
	 */
	public void showPasswordDialog(final Pattern pattern){
		//弹出经用户临时输入密码后方可到达场景设置界面
        View v= LayoutInflater.from(activity).inflate(R.layout.dialog_password, null);
		final AlertDialog dialog= Utils.getPasswordDialog(activity,v);
		final HelveticaEditText et= (HelveticaEditText)v.findViewById(R.id.et_password);
		et.requestFocus();
		Utils.showKeyboard(activity);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String enter_password = s.toString();
				if (enter_password.length() == 4) {
					User user = new UserAct(activity).getUser();
					String password = user.getPassWordLock();
					if (password != null && EncryptUtil.getMD5ofStr(enter_password).equalsIgnoreCase(password)) {
						dialog.dismiss();
						Utils.hideSoftKeyboard(activity);
						// A correct entry resets the remaining attempts to 5 and stores the unlock
						// time under lock_key.
						SharedPreferenceUtils.saveSharedPreference(activity,
								"wrong_times_name",
								"wrong_times_key", 5);
						SharedPreferenceUtils.saveSharedPreference(activity,
								"lock_name",
								"lock_key",
								System.currentTimeMillis());
						Intent intent = new Intent(activity, SceneBlockActivity.class);
						intent.putExtra("pattern", pattern);
						intent.putExtra("linkage_type", String.valueOf(linkageType));
						intent.putExtra("belong_no", linkageValue);
						activity.startActivityForResult(intent, PATTERN_SETTING_REQUEST_CODE);
					} else {
						HelveticaTextView hint_txt = (HelveticaTextView) v.findViewById(R.id.wrong_password_hint);
						hint_txt.setVisibility(View.VISIBLE);
						// Attempts left are the stored count (default 5) minus one: stored 5 gives
						// 4 and the hint shows 4; stored 1 gives 0 and the else branch logs out.
						int remaining_times = SharedPreferenceUtils.getSharedPreferenceInt(activity,
								"wrong_times_name", "wrong_times_key",
								5) - 1;
						if (remaining_times != 0) {
							hint_txt.setText(activity.getResources().getString(R.string.password_wrong_hint,
									remaining_times));
							SharedPreferenceUtils.saveSharedPreference(activity,
									"wrong_times_name", "wrong_times_key",
									remaining_times);
							// Clearing the field lets the next four characters be checked afresh.
							et.setText("");
						} else {
							// On the last failed attempt the session ends, the count goes back to
							// 5, local users are deleted and the intro screen starts in a new task
							// that clears the back stack.
							Utils.logout(activity);
							Utils.hideSoftKeyboard(activity);
							SharedPreferenceUtils.saveSharedPreference(activity,
									"wrong_times_name", "wrong_times_key", 5);
							User.deleteAll(User.class);
							Intent intent = new Intent(activity, IntroActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							activity.startActivity(intent);
						}
					}
				}
			}
		});
		dialog.setCancelable(true);
		// Opens the soft keyboard together with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results or a missing view skip all patching and just reload through
		// refreshListView.
		if (resultCode == Activity.RESULT_OK && rootView != null) {
			// Request 100 returns from PatternDeviceListActivity: with pattern_no, the scene's
			// device count is updated in memory and the adapter refilled.
			if (requestCode == 100 && data != null) {
				String pattern_no = data
						.getStringExtra("pattern_no");
				if (pattern_no != null)
					for (Pattern combinedPattern : mPatternsAndGroups) {
						if (combinedPattern != null
								&& combinedPattern.getPatternNo() != null
								&& combinedPattern.getPatternNo().equals(
										pattern_no)) {
							String ptn_dev_num = data
									.getStringExtra("pattern_item_number");
							if (ptn_dev_num != null && !ptn_dev_num.isEmpty()) {
								combinedPattern.setDeviceItemNum(ptn_dev_num);
								sceneAdapter.setData(mPatternsAndGroups);
							}
						}
					}
				else {

					// Without pattern_no, a returned device updates the timing flag of the entry
					// whose number equals its device number, and saves it through PatternAct.
					Device device = (Device) data.getSerializableExtra("device");
					if (device != null) {
						String device_no = device.getDeviceNo();
						if (device_no != null) {
							for (Pattern pattern_obj : mPatternsAndGroups) {
								if (pattern_obj.getPatternNo().equals(device_no)) {
									pattern_obj.setIsTimeSetting(device.isTimeSetting() ? "1" : "0");
									(new PatternAct(activity)).updatePattern(pattern_obj);
									sceneAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}

			} else if (requestCode == 200 && data != null) {
				// Request 200 returns from PatternLinkageListActivity and updates the linkage
				// count the same way.
				String pattern_no = data
						.getStringExtra("pattern_no");
				if (pattern_no != null)
					for (Pattern combinedPattern : mPatternsAndGroups) {
						if (combinedPattern != null
								&& combinedPattern.getPatternNo() != null
								&& combinedPattern.getPatternNo().equals(
										pattern_no)) {
							String ptn_link_num = data
									.getStringExtra("pattern_linkage_number");
							if (ptn_link_num != null && !ptn_link_num.isEmpty()) {
								combinedPattern.setLinkageItemNum(ptn_link_num);
								sceneAdapter.setData( mPatternsAndGroups );
							}
						}
					}

			}  else if(requestCode == 300) {
				// 300 is the icon screen; the list is reloaded so the new icon shows.
				refreshListView(null);
			} else if(requestCode == AddSceneActivity.ADD_SCENE_REQUEST_CODE) {
				refreshListView(null);
			} else if (requestCode == PATTERN_SETTING_REQUEST_CODE){
                // Also sets the static flag so onResume reloads.
                isSceneShared = true;
                refreshListView( null );
            } else {
                refreshListView( null );
            }
		} else {
			refreshListView( null );
		}
	}





	private void showAllDevices() {
	}


	private void showScenes() {
	}



	private void showNotClosedDevices() {
	}

	/**
	 * Builds generated device groups for every device category except the one equal to the sixth
	 * category entry. For each category, visible devices of that class are offered to
	 * Utils.createDeviceGroup for every device_class entry and to createSpecialDeviceGroup for
	 * each special entry; null results are dropped.
	 */
	private List<DeviceGroup> getAllDeviceGroup() {
		String[] device_classes = getResources().getStringArray(
				R.array.device_class);
		String[] deviceclassArr = getResources().getStringArray(
				R.array.device_category_options);
		List<Device> devices = (new DeviceAct(activity)).getAllDevices(null);
		List<DeviceGroup> deviceGroups = new ArrayList<DeviceGroup>();
		specialDevicesArr = getResources().getStringArray(
				R.array.special_device_class);
		for (String deviceclass : deviceclassArr) {
			if(deviceclass.equals(deviceclassArr[5])) continue;
			// Category entries are '|' separated; the first field is compared with
			// Device.getDeviceClass.
			String devicetype_no = deviceclass.split("\\|")[0];
			List<Device> filtered_devices = new ArrayList<Device>();
			boolean ishide=false;
			for (Device device : devices) {
				// Hidden devices are filtered by the host's hiddenType only when the host is a
				// HomeActivity.
				if (activity instanceof  HomeActivity) {
					ishide=device.isHidden(((HomeActivity) (activity)).hiddenType);
				}
				if (ishide)
					continue;
				if (device.getDeviceClass() == null)
					continue;
				if (device.getDeviceClass().equals(
						devicetype_no)) {
					filtered_devices.add(device);
				}
			}
			for(String device_class : device_classes){
				String device_view_type = device_class.split("\\|")[0];
				DeviceGroup deviceGroup = Utils.createDeviceGroup(activity, filtered_devices, device_class, deviceclass, devicetype_no, device_view_type);
				if( deviceGroup != null ){
					deviceGroups.add(deviceGroup);
				}
			}

			for (String device_str : specialDevicesArr) {
				String device_view_type = device_str.split("\\|")[0];
				// These two special view types are not grouped here.
				if (device_view_type.equals("9092") || device_view_type.equals("9099"))
					continue;

				DeviceGroup deviceGroup = createSpecialDeviceGroup(activity, filtered_devices, device_str, devicetype_no, device_view_type);
				if( deviceGroup != null ){
					deviceGroups.add(deviceGroup);
				}
			}
		}
		return deviceGroups;
	}

	/**
	 * Groups the given devices whose view type equals device_view_type, or for "9092" those
	 * Utils.isAdjustColorLight accepts. A group needs at least two members, so zero or one match
	 * returns null.
	 */
	protected DeviceGroup createSpecialDeviceGroup(Activity activity, List<Device> devices, String device, String deviceclassNo, String device_view_type){
		DeviceGroup deviceGroup = new DeviceGroup();
		List<Device> devices_temp = new ArrayList<Device>();
		boolean firstOnline= true;
		if(!isAdded()) return deviceGroup;
		for (Device device_temp : devices) {
			boolean ishide=false;
			if (activity instanceof HomeActivity) {
				ishide =device_temp.isHidden(((HomeActivity)(activity)).hiddenType);
			}
			if (ishide)
				continue;

			if((device_view_type.equals("9092") && Utils.isAdjustColorLight(device_temp.getViewType())) || (device_temp.getViewType().equals(device_view_type))){
				devices_temp.add(device_temp);
				// The first match becomes the group's first online device, and the first online
				// match replaces it if that one is offline: offline A, online B, online C gives B.
				if (deviceGroup.getFirstOnlineDevice() == null) {
					deviceGroup.setFirstOnlineDevice(device_temp);
				}
				// The group is locked ("1") as soon as any member is locked.
				if (deviceGroup.getIsPassWordLock().equals("0") && device_temp.getIsPassWordLock().equals("1")) {
					deviceGroup.setIsPassWordLock("1");
				}
				if(device_temp.isOnline() && firstOnline){
					firstOnline = false;
					if ( !deviceGroup.getFirstOnlineDevice().isOnline() ) {
						deviceGroup.setFirstOnlineDevice(device_temp);
					}
				}
			}
		}

		deviceGroup = (devices_temp.size() > 1) ? deviceGroup : null;
		if ( deviceGroup == null ) {
			return deviceGroup;
		}
		// Name is the "all" string plus the second field of the special entry, then passed through
		// Utils.deviceGroupNameReplace.
		deviceGroup.setName(getResources().getString(R.string.all) + device.split("\\|")[1]);
		deviceGroup.setIdentifyIcon("0"+deviceclassNo);
		deviceGroup.setIsEditVisible( "0" );
		// The qz_ prefix is what tap, long tap and the run dialog use to treat an entry as a
		// DeviceGroup: view type "7" with class "2" gives "qz_7_2".
		deviceGroup.setPatternNo("qz_" + device_view_type + "_"
				+ deviceclassNo);
		deviceGroup.setDevices(devices_temp);
		String device_name = Utils.deviceGroupNameReplace(activity, deviceGroup.getName());
		deviceGroup.setName(device_name);

		return deviceGroup;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_add:
				showAddSceneDialog();
		}

		// Returns true for every item, so the event counts as handled even when it is not
		// action_add.
		return true;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_scene, menu);
	}


	@Override
	public void scrollTo(int currentVisibleUnit) {
		if ( listView != null ) {
			listView.setSelection( currentVisibleUnit);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void refreshListView(Device device) {
		initView();
	}



	@Override
	public void loadData() {
		// Only raises the flag; onResume performs the reload through initView.
		HomeFragment.sNeedUpdate = true;
	}



	/**
	 * Offers the two add options; both open AddSceneActivity with the same extras apart from
	 * ADD_SCENE_TYPE, and the result reloads the list.
	 */
	private void showAddSceneDialog() {

		mAddSceneItems = activity.getResources().getStringArray(R.array.add_scene);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_image_option, mAddSceneItems) {
			@Override
			public String getItem(int moreOptionPosition) {
				return mAddSceneItems[moreOptionPosition];
			}

			@Override
			public int getCount() {
				return mAddSceneItems.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated for every position; the base getView then fills in its
				// text.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_image_option, null);
				return super.getView(position, convertView, parent);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case OPTION_ADD_NEW:
								Intent intent = new Intent(activity, AddSceneActivity.class);
								intent.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_NEW);
								// Scenes go to the loaded room with ftype "1"; otherwise a
								// CategorySceneFragment sends ftype "2" with the first '|' field
								// of its scene_type argument, and any other case sends neither
								// extra.
								if (room != null) {
									intent.putExtra("scene_ftype", "1");
									intent.putExtra("scene_belongno", room.getRoomNo());
								} else if (SceneFragment.this instanceof CategorySceneFragment) {
									intent.putExtra("scene_ftype", "2");
									String type = getArguments().getString("scene_type");
									intent.putExtra("scene_belongno", type.split("\\|")[0]);
								}
								activity.startActivityForResult( intent, AddSceneActivity.ADD_SCENE_REQUEST_CODE);
								break;
							case OPTION_ADD_CUR:

								Intent intent1 = new Intent(activity, AddSceneActivity.class);
								intent1.putExtra(AddSceneActivity.ADD_SCENE_TYPE, AddSceneActivity.TYPE_ADD_CUR);
								if (room != null) {
									intent1.putExtra("scene_ftype", "1");
									intent1.putExtra("scene_belongno", room.getRoomNo());
								} else if (SceneFragment.this instanceof CategorySceneFragment) {
									intent1.putExtra("scene_ftype", "2");
									String type = getArguments().getString("scene_type");
									intent1.putExtra("scene_belongno", type.split("\\|")[0]);
								}
								activity.startActivityForResult( intent1,
										AddSceneActivity.ADD_SCENE_REQUEST_CODE);
								break;
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	@Override
	public void setMenuListener(){
		super.setMenuListener();

		// The host must be a ToolbarActivity; its right button opens the same add dialog as the
		// menu item.
		if(getActivity() == null) return;
		((ToolbarActivity) getActivity()).setToolbarRightButton(R.drawable.button_cj, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddSceneDialog();
			}
		});
	}
	
    /**
     * Loads list data off the main thread and binds it in onPostExecute. room, patterns and
     * mPatternsAndGroups are written from the background thread, so their new values are complete
     * only once onPostExecute runs.
     */
    private class UpdateInitViewForDB extends AsyncTask<Object, Object, Object>
	{
		/**
		 * Created together with the task, on the thread that constructs it.
		 */
		RoomAct rmAct = new RoomAct(activity);
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			room = rmAct.getOverallRoomFromDB();
			for (String special_device_str : specialDevicesArr) {
				specialDeviceHm.put(special_device_str.split("\\|")[0], special_device_str.split("\\|")[1]);
			}
			if ( room != null )
			{
				if (patterns != null) {
					patterns.clear();
				}

				patterns = rmAct.getRoomPatternsFromDB(room
						.getRoomNo());
				// remove duplicate pattern numbers
				int patternlength = patterns.size();
				// Removes later entries whose pattern number matches an earlier one, keeping the
				// first; after a removal j steps back so the element shifted into slot j is
				// checked too. Example: numbers A, B, A, A become A, B.
				for(int i=0;i<patternlength-1;i++)
				{
					for(int j=i+1;j<patternlength;j++)
					{
						if(patterns.get(i).getPatternNo().equals(patterns.get(j).getPatternNo()))
						{
							patterns.remove(j);
							patternlength--;
							j--;
						}
					}
				}
				List<DeviceGroup> deviceGroup = getAllDeviceGroup();
				mPatternsAndGroups = new ArrayList<Pattern>();
				mPatternsAndGroups.clear();
				// When getPatterns(false) finds entries, the list becomes the getPatterns(true)
				// entries, the device groups, one empty Pattern, then the getPatterns(false)
				// entries; the adapter receives the size of the last part.
				if(rmAct.getPatterns(false, patterns).size()>0)
				{
					mPatternsAndGroups.addAll(rmAct.getPatterns(true, patterns));
					if (deviceGroup != null) {
						mPatternsAndGroups.addAll(deviceGroup);
					}
					mPatternsAndGroups.add(new Pattern());
					mPatternsAndGroups.addAll(rmAct.getPatterns(false, patterns));
				}
				else{
					// Otherwise all patterns come first, followed by the device groups.
					mPatternsAndGroups.clear();
					if (patterns != null && patterns.size() > 0) {
						for (Pattern pattern : patterns) {
							mPatternsAndGroups.add(pattern);
						}
					}
					if(deviceGroup != null) {
						mPatternsAndGroups.addAll(deviceGroup);
					}
				}
			}
			if (mPatternsAndGroups.size() == 0)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object obj)
		{


			// Nothing is bound when no overall room exists, leaving any earlier adapter content as
			// it was.
			if (room != null)
			{
				// init Adapter
				if (sceneAdapter == null)
				{
					// The first load creates the adapter and sets it on the list; later loads only
					// refill the same adapter.
					sceneAdapter = new SceneAdapter(activity,
							mPatternsAndGroups,
							rmAct.getPatterns(false, patterns).size(),
							SceneFragment.this,
							progressBar,
							SceneFragment.this,
							linkageType, linkageValue, patterns);

					listView.setAdapter(sceneAdapter);
				}else
				{
					sceneAdapter.setPatternData(mPatternsAndGroups, patterns,
							rmAct.getPatterns(false, patterns).size());
				}

			}
		}
	}

	/**
	 * Uploads the current adapter order of patterns with the stored account and password. Result 1
	 * means success; any other code, including 203 substituted for any exception, is shown through
	 * AlertUtil.showDialog.
	 */
	class SortPatternListTask extends AsyncTask<Void, Void, Integer>{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... v) {
            Integer result;
            try {
                UserAct userAct = new UserAct(activity);
                User user = userAct.getUser();
                result = (new PatternAct(activity)).sortPatternsFromServer(user.getUserAccount(), user.getPassword(), sceneAdapter.getPatterns());
            } catch (Exception e) {
                result = 203;
            }
            return result;
		}

        @Override
        protected void onPostExecute(Integer result){
			progressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(activity, result);
            }
        }

		/**
		 * The progress bar is hidden on cancellation too, in both onCancelled forms.
		 */
		@Override
		protected void onCancelled(){
			super.onCancelled();
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled(Integer result){
			super.onCancelled(result);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives drop events from the draggable list set up in initView.
	 */
	public class MyOnItemMovedListener implements OnItemMovedListener {
		private XListView listView;

		public MyOnItemMovedListener(XListView listView) {
			this.listView = listView;
		}

		@Override
		public void onItemMoved(int originalPosition, int newPosition) {
			Log.d("onItemMoved", "originalPosition: " + originalPosition + ", " + newPosition);
			// Counts the getPatterns(true) entries: with a count of 5, a move from 1 to 3 is
			// uploaded, while a move from 1 to 6 is not and the list is reloaded from the database
			// instead.
			int visibleCount = new RoomAct(activity).getPatterns(true, patterns).size();
			// only moves inside the visible scenes are sent to the server
			if (originalPosition < visibleCount && newPosition < visibleCount && newPosition >= 0) {
				new SortPatternListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				initView();
			}
		}

		public void onNothing(int originalPosition, int newPosition) {
		}
	}

	/**
	 * Offers a sort mode toggle; the choices shown depend on the current isSorting state.
	 */
	protected void showSortTitleDialog(){
		final String[] sortItems;
		if(isSorting) {
			sortItems = getResources().getStringArray(R.array.cancel_scene_sort_choices);
		} else {
			sortItems = getResources().getStringArray(R.array.scene_sort_choices);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_image_option, sortItems) {
			@Override
			public String getItem(int moreOptionPosition) {
				return sortItems[moreOptionPosition];
			}

			@Override
			public int getCount() {
				return sortItems.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_image_option, null);
				return super.getView(position, convertView, parent);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
							case 0:
								// Choice 0 flips sort mode; a moved listener is created here only
								// if none exists yet, and setListViewSortingType applies the new
								// mode to the adapter.
								isSorting = !isSorting;
								if(onItemMovedListener == null) {
									onItemMovedListener = new MyOnItemMovedListener(listView);
									listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
									listView.setOnItemMovedListener(onItemMovedListener);
								}
								setListViewSortingType(sceneAdapter);
								break;
							default:
								dialog.dismiss();
								break;
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Reloads after a pattern setting returned, or when the home flag or this fragment's flag
		// asks for it; needUpdate is cleared here while HomeFragment.sNeedUpdate is left as it is.
		if (isSceneShared) {
			initView();
		}
		if (HomeFragment.sNeedUpdate || needUpdate) {
			{
				initView();
				needUpdate = false;
			}
		}
		else {
			// Without a reload the rows are just redrawn; a pending sLocalSceneCopied reloads only
			// this class, not the category, floor or room subclasses, which leave the flag set.
			if (sceneAdapter != null){
				sceneAdapter.notifyDataSetChanged();
				if (sLocalSceneCopied) {
					if ((this instanceof CategorySceneFragment) || (this instanceof FloorSceneFragment)
							|| (this instanceof RoomSceneFragment)) {
						
					} else {
						initView();
						sLocalSceneCopied = false;
					}
				}
			}
		}

        // Sort mode does not survive a pause: it is switched off on resume and applied to the
        // adapter.
        if (isSorting) {
            isSorting = false;
            setListViewSortingType(sceneAdapter);
        }
	}

	/**
	 * Static, so one flag for all instances; checked and cleared in onResume.
	 */
	public static boolean sLocalSceneCopied = false;

	@Override
	public void onPause()
	{
		super.onPause();
	}




	@Override
	public void updateListView(Device device) {
		initView();
	}

	@Override
	public void refreshData() {

	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refreshListView() {
		initView();
	}
	
	/**
	 * Long-press menu for a scene. Non-shared scenes get five entries whose order matches cases 0
	 * to 4 below; shared scenes get one entry, and any tap opens PatternSettingActivity.
	 */
	public void showLongClickItems(AdapterView<?> parent, View view,
			int position, long id ){
		final Pattern  pattern = (Pattern) parent.getAdapter()
				.getItem(position);
		ArrayList<String> listData= new ArrayList<>();
		if(!pattern.isSharedPattern()) {
			listData.add(activity.getResources().getString(R.string.timing1));
			// These counts are the values onActivityResult updates for requests 100 and 200.
			listData.add(String.format(activity.getString(R.string.equip_combine1), pattern.getDeviceItemNum()));
			listData.add(String.format(activity.getString(R.string.linkage_combine1), pattern.getLinkageItemNum()));
			listData.add(activity.getResources().getString(R.string.icon1));
			listData.add(activity.getResources().getString(R.string.setting1));
		} else {
			listData.add(activity.getResources().getString(R.string.setting));
		}
		final String[] choices = listData.toArray(new String[listData.size()]);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				activity, R.layout.item_image_option, choices) {
			@Override
			public String getItem(int otherGroupPosition) {
				return choices[otherGroupPosition];
			}

			@Override
			public int getCount() {
				return choices.length;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_image_option, null);

				HelveticaTextView choiceItem = (HelveticaTextView) convertView
						.findViewById(R.id.item_id);

				// Any choice whose text equals the delete string is drawn in red.
				if (choices[position].equals(activity
						.getString(R.string.delete))) {
					choiceItem.setTextColor(activity.getResources().getColor(
							R.color.red));
				}
				return super.getView(position, convertView, parent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
		.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				if(pattern.isSharedPattern()) {
					Intent intent= new Intent(activity, PatternSettingActivity.class);
					intent.putExtra("linkage_type", String.valueOf(linkageType));
					intent.putExtra("belong_no", linkageValue);
					intent.putExtra("pattern",  pattern);
					activity.startActivityForResult( intent, PATTERN_SETTING_REQUEST_CODE);
				} else {
					switch (which) {
						case 0:
							// The timing task takes a Device, so the scene's number and name are
							// copied into one with isMuti "1".
							Device model = new Device();
							model.setDeviceNo(pattern.getPatternNo());
							model.setName(pattern.getName());
							model.setIsMuti("1");
							sceneAdapter.new GetTimingTask(model)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							break;
						case 1:
							Intent intent1 = new Intent(activity,
									PatternDeviceListActivity.class);
							intent1.putExtra("pattern_no", pattern.getPatternNo());
							// Request 100 brings back the updated device count handled in
							// onActivityResult.
							activity.startActivityForResult( intent1, 100);
							break;

						case 2:
							Intent intent2 = new Intent(activity,
									PatternLinkageListActivity.class);
							intent2.putExtra("pattern_no", pattern.getPatternNo());
							intent2.putExtra("linkage_type", String.valueOf(linkageType));
							intent2.putExtra("belong_no", linkageValue);
							// Request 200 brings back the updated linkage count handled in
							// onActivityResult.
							activity.startActivityForResult( intent2,
									200);
							break;
						case 3:
							Intent intent3= new Intent(activity,  SceneIconListActivity.class);
							intent3.putExtra("pattern", pattern);
							activity.startActivityForResult( intent3,  300);
							break;
						case 4:
							Intent intent5= new Intent(activity, PatternSettingActivity.class);
							intent5.putExtra("linkage_type", String.valueOf(linkageType));
							intent5.putExtra("belong_no", linkageValue);
							intent5.putExtra("pattern",  pattern);
							activity.startActivityForResult( intent5, PATTERN_SETTING_REQUEST_CODE);
							break;

						default:
							break;
					}
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
