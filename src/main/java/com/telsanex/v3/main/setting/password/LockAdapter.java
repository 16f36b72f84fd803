/*
 * Lists every device and every room pattern as a row with a password-lock switch, or shows no rows
 * when built locked. The constructor loads the devices, then the patterns room by room, once. Rows
 * use one flat index: devices come first and patterns follow. Tapping a switch only reports the
 * lock type, item number and requested state to the host through UpdateDeviceLockInterface. The
 * stored lock flag changes later, when the host calls setItemCheck.
 */
package com.telsanex.v3.main.setting.password;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public  class LockAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		HelveticaTextView nameTextView;
		HelveticaTextView roomTextView;
		Switch itemSwitch;
	}
	
	private LayoutInflater mInflater;
	private List<Device> mDevices;
	private List<Pattern> mPatterns;
	private Context mContext;
	/**
	 * When true the list reports no rows, although the devices and patterns are still loaded.
	 */
	private boolean mLock;
	private UpdateDeviceLockInterface mInterface;
	private RoomAct rmAct;

	public LockAdapter(Context context,UpdateDeviceLockInterface updateDeviceLockInterface,boolean mLock) {
		
		DeviceAct deviceAct = new DeviceAct(context);
		mInterface = updateDeviceLockInterface;
		mInflater = LayoutInflater.from(context);
		mDevices = deviceAct.getAllDevices(null);
		mContext = context;
		this.mLock = mLock;
		
		mPatterns=new ArrayList<>();
		rmAct = new RoomAct(context);
		List<Room> rooms = rmAct.getRoomsFromDB();
		
		// Patterns from all rooms go into one list in room order.
		for(Room r:rooms){
			mPatterns.addAll(rmAct.getRoomPatternsFromDB(r.getRoomNo()));
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// Example: 3 devices and 2 patterns give 5 rows when unlocked and 0 when locked.
		if(!mLock){
			if(mDevices != null){
				count += mDevices.size();
			}
			
			if(mPatterns != null){
				count += mPatterns.size();
			}
		}else{
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions 0 to mDevices.size()-1 are devices, and higher ones map into mPatterns. With 3
		// devices, position 2 gives device 2 and position 3 gives pattern 0.
		if(position+1>mDevices.size() )
			return mPatterns.get(position-mDevices.size());
		else
			return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_switch, null);
			viewHolder= new ViewHolder();
			
			viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.name);
			viewHolder.itemSwitch = (Switch) convertView.findViewById(R.id.switch_view);
			viewHolder.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.room);
			
			// Styling is applied once, at inflation, and recycled rows keep it.
			ColorUtils.setSwitchDrawable(mContext, viewHolder.itemSwitch); 
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(position+1>mDevices.size() ){
			final Pattern pattern = (Pattern) getItem(position);
			viewHolder.nameTextView.setText(pattern.getName());
			viewHolder.itemSwitch.setChecked(pattern.isPasswordLock());
			
			// Each bind reads the pattern's room from the database by its belong number.
			Room r=rmAct.getRoomFromDB(pattern.getBelongNo());
			
			viewHolder.roomTextView.setText(r.getName());
			viewHolder.roomTextView.setVisibility(View.VISIBLE);
			
			final ViewHolder holder = viewHolder;
			// The listener is replaced on every bind, so a recycled switch reports the item it now
			// shows. isChecked is read after the click has toggled the switch, so it is the
			// requested new state.
			viewHolder.itemSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 6 = pattern lock type on the server
					mInterface.updateDevicePatternLock(6, pattern.getPatternNo(), holder.itemSwitch.isChecked());
				}
			});
		}else{
			final Device device = (Device) getItem(position);
			viewHolder.nameTextView.setText(device.getName());
			viewHolder.itemSwitch.setChecked(device.isPasswordLock());
			// An empty floor hides the room line; otherwise the line shows the converted floor
			// followed by the room name.
			if(device.getFloor().isEmpty()){
				viewHolder.roomTextView.setVisibility(View.GONE);
			}else{
				viewHolder.roomTextView.setVisibility(View.VISIBLE);
				viewHolder.roomTextView.setText(Utils.arabic2ChineseFloor(mContext, device.getFloor()) + device.getRoomName());
			}
			
			
			final ViewHolder holder = viewHolder;
			viewHolder.itemSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 5 = device lock type on the server
					mInterface.updateDevicePatternLock(5, device.getDeviceNo(), holder.itemSwitch.isChecked());
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * Sets the lock flag on the first device and the first pattern whose number equals itemNo,
	 * scanning both lists. No match changes nothing, and the caller must refresh the view itself.
	 */
	public void setItemCheck(String itemNo, boolean isChecked) {
		for (Device device : mDevices) {
			if (device.getDeviceNo().equals(itemNo)) {
				device.setIsPasswordLock(isChecked);
				break;
			}
		}
		for(Pattern p:mPatterns){
			if (p.getPatternNo().equals(itemNo)) {
				p.setIsPasswordLock(isChecked);
				break;
			}
		}
	}

	/**
	 * Host callback in which lockContent carries the device or pattern number.
	 */
	interface UpdateDeviceLockInterface {
		public void updateDevicePatternLock(int lockType, String lockContent, boolean isLock);
	}

}
