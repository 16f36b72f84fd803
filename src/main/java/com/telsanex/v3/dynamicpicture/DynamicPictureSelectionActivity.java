/*
 * Builds the list of devices and scenes to include when generating dynamic pictures for the scope
 * given by "type" ("0" all, "1" a room, "2" a floor) and "type_no". Devices are filtered for
 * eligibility and up to six are pre-ticked. Three built-in scenes plus the scope's stored scenes
 * are all pre-ticked. Taps arrive through the SelectionInterface callbacks, which refuse a device
 * tick that would exceed six. Confirm collects the ticked device and pattern numbers and shows an
 * estimated image count and duration. On acceptance it launches DynamicPictureActivity (request
 * 666), whose OK result is passed back to this screen's caller.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureSelectionActivity extends ToolbarActivity implements DynamicPictureSelectionAdapter.SelectionInterface {

	private ProgressBar mProgressBar;
	private XListView mListView;
	private DynamicPictureSelectionAdapter mAdapter;
	private String mType;
	private String mTypeNo;
	
	/**
	 * Holds only devices that passed the filter in init; the ticked state lives on each Device
	 * object, and confirm reads it from there.
	 */
	private List<Device> mDevices;
	private List<Pattern> mPatterns;
	private ArrayList<CharSequence> mSelectDeviceNumbers; // 用來傳選中的設備號
	private ArrayList<CharSequence> mSelectedScenes; // 用來傳選中的場景號
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_picture_selections);
		
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.select_devices);
		setToolbarLeftButton();
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int deviceCheckedCount = 0;
				int sceneCheckedCount = 0;
				
				mSelectDeviceNumbers = new ArrayList<CharSequence>();
				mSelectedScenes = new ArrayList<CharSequence>();
				// 設備
				for(Device d: mDevices){
					if(d.isChecked()){
						deviceCheckedCount++;
						mSelectDeviceNumbers.add(d.getDeviceNo());
					}
				}
				// 場景
				for(Pattern p:mPatterns){
					if(p.isChecked()){
						sceneCheckedCount++;
						mSelectedScenes.add(p.getPatternNo());
					}
				}
				
				// At least one device is required; zero scenes is allowed.
				if(deviceCheckedCount == 0){
					AlertUtil.showAlert(DynamicPictureSelectionActivity.this, R.string.dynamic_picture_at_least_one_message);
				}else{
					// Image count is 2 to the power of the ticked devices plus the ticked scenes;
					// for example, 3 devices and 4 scenes give 8 + 4 = 12.
					int time = (int) (Math.pow(2, deviceCheckedCount) + sceneCheckedCount);
					// Each image is estimated at 10 seconds and rounded up to whole minutes: 12
					// images give 120 s, which is 2 minutes, and 13 images give 130 s, which is 2
					// + 1 = 3 minutes.
					int timeInMinute = (time * 10 / 60) + (time * 10 % 60 > 0 ? 1 : 0);
					AlertUtil.showDialog(DynamicPictureSelectionActivity.this, 
							String.format(getString(R.string.dynamic_picture_time_message),
									deviceCheckedCount, sceneCheckedCount, String.valueOf(time),String.valueOf(timeInMinute)),
							new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									},
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
											
											Intent intent = new Intent(DynamicPictureSelectionActivity.this, DynamicPictureActivity.class);
											// The computed count is sent as "image_size".
											intent.putExtra("image_size", time);
											intent.putCharSequenceArrayListExtra("device_no_list", mSelectDeviceNumbers);
											intent.putCharSequenceArrayListExtra("pattern_no_list", mSelectedScenes);
											intent.putExtra("type", mType);
											intent.putExtra("type_no", mTypeNo);
											startActivityForResult(intent, 666);
										}
									});
				}
			}
		});
		toolbarRightTextView.setTextColor(getResources().getColor(R.color.confirm_dark));
		setRightTextColor(true);
		
		mType = getIntent().getStringExtra("type");
		mTypeNo = getIntent().getStringExtra("type_no");
		
		HelveticaTextView title = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		title.setText(R.string.select_devices);
		
		mListView = (XListView)findViewById(R.id.list_view);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		
		DeviceAct mac = new DeviceAct(DynamicPictureSelectionActivity.this);
		
		List<Device> allDevices = new ArrayList<Device>();
		
		mDevices = new ArrayList<Device>();
		mPatterns = new ArrayList<Pattern>();
		
		// mType must be non-null or equals throws; a value other than "0", "1" or "2" leaves the
		// device list empty.
		if(mType.equals("0")){
			allDevices = mac.getAllDevices(null);
		}else if(mType.equals("1")){
			RoomAct rmac = new RoomAct(DynamicPictureSelectionActivity.this);
			allDevices = rmac.getRoomDevicesFromDB(mTypeNo);
		}else if(mType.equals("2")){
			allDevices = mac.getDevicesByFloor(this, mTypeNo);
		}
		
		int deviceDefaultCheckedCount = 0;
		for(Device d: allDevices){
			String devType = d.getViewType();
			// A device is hidden when it is offline, or when its view type is P9 and its "L" value
			// is 1.
			boolean isHideInApp = !(d.isOnline() && (!Utils.isP9(devType)||d.getIntegerValue("L")!=1)); // 離線，或P9的L值為1時隱藏
			
			// Keeps visible devices whose class is "01", or class "03" except view type "9120".
			if(!isHideInApp && (Utils.getClass(devType).equals("01") || (Utils.getClass(devType).equals("03") && !devType.equals("9120")))){
				// Only the first six qualifying devices in list order are pre-ticked; with eight
				// eligible devices, the last two appear unticked.
				if(deviceDefaultCheckedCount < 6){
					d.setChecked(true);
				}
				deviceDefaultCheckedCount++;
				
				// 最終畫在UI上的
				mDevices.add(d);
			}
		}
		
		List<Pattern> allPatterns = new ArrayList<Pattern>();
		
		// 三項內建場景
		List<Pattern> ps = new ArrayList<Pattern>();
		RoomAct rmAct = new RoomAct(DynamicPictureSelectionActivity.this);
		
		
		// Each built-in scene uses the same fixed code as its icon and its pattern number.
		Pattern p1 = new Pattern();
		p1.setName(getString(R.string.scene_close_all_lights));
		p1.setChecked(true);
		p1.setIdentifyIcon("A001");
		p1.setPatternNo("A001");
		ps.add(p1);
		
		Pattern p2 = new Pattern();
		p2.setName(getString(R.string.scene_close_all_devices));
		p2.setChecked(true);
		p2.setIdentifyIcon("A003");
		p2.setPatternNo("A003");
		ps.add(p2);
		
		Pattern p3 = new Pattern();
		p3.setName(getString(R.string.scene_open_all_lights));
		p3.setChecked(true);
		p3.setIdentifyIcon("A002");
		p3.setPatternNo("A002");
		ps.add(p3);
		
		allPatterns.addAll(ps);
		// Stored scenes for the scope are appended after the built-ins; a missing room or a null
		// floor number leaves only the three built-ins.
		if(mType.equals("0")){
			Room room = rmAct.getOverallRoomFromDB();
			if(room != null){
				List<Pattern> ps2 = rmAct.getRoomPatternsFromDB(room.getRoomNo());
				allPatterns.addAll(ps2);
			}
		}else if(mType.equals("1")){
			Room room = rmAct.getRoomFromDB(mTypeNo);
			if(room != null){
				List<Pattern> ps2 = rmAct.getRoomPatternsFromDB(room.getRoomNo());
				allPatterns.addAll(ps2);
			}
		}else if(mType.equals("2")){
			if(mTypeNo != null){
				List<Pattern> ps2 = rmAct.getFloorPatternsFromDB(mTypeNo);
				allPatterns.addAll(ps2);
			}
		}
		
		// Every scene is ticked, stored ones included.
		for(Pattern p: allPatterns){
			p.setChecked(true);
			// 最終畫在UI上的
			mPatterns.add(p);
		}

		mAdapter = new DynamicPictureSelectionAdapter(this, mDevices, mPatterns, mType, this);
		mListView.setAdapter(mAdapter);
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void updateSelection(Device dev) {
		// Takes the negation of the current state as the state after the tap and adjusts the count
		// by one; for example, with 6 ticked, tapping an unticked device gives 7, so an alert is
		// shown and the view is not updated.
		boolean isChecked = !dev.isChecked();
		int checkedCount = 0;
		for(Device d: mDevices){
			if(d.isChecked()){
				checkedCount++;
			}
		}
		checkedCount = checkedCount + (isChecked ? 1:-1);
		
		if(checkedCount > 0){
			setRightTextColor(true);
		}else{
			// At zero the inactive color is set directly instead of through setRightTextColor.
			toolbarRightTextView.setTextColor(getResources().getColor(R.color.confirm_light));
		}
		
		if(checkedCount > 6){
			AlertUtil.showAlert(this, R.string.dynamic_picture_max_selection_message);
		}else{
			mAdapter.updateView(dev);
		}
	}


	@Override
	public void updateSelection(Pattern p) {
		// Scenes have no selection limit.
		mAdapter.updateView(p);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 儲存新的動態圖片後,從這裡出去
			if (requestCode == 666) {
				// Hands the launching intent back so the caller receives its own extras with
				// RESULT_OK.
				Intent intent = this.getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
}
