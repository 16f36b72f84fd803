/*
 * Selects switches and scene patterns from the local database by class or owner number, and
 * filters device lists by state. The database lookups call the static find of Device and Pattern
 * with "?" placeholders bound to the arguments. The two filters only read each device's flags and
 * build a new list, leaving the input list unchanged.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;

import java.util.ArrayList;
import java.util.List;

public class NavClassAct {
	@SuppressWarnings("unused")
	private Context context = null;
	
	public NavClassAct(Context context){
		this.context = context;
	}
	
	/**
	 * 根据开关类型获取该类型的所有开关
	 * @param FNavClass
	 * @return
	 */
	public List<Device> getNavClassDevicesFromDB(String FNavClass){
		// Matches the device_class column exactly against FNavClass through the placeholder.
		List<Device> navClassDevices = Device.find(Device.class, "device_class = ?", FNavClass);
		
		return navClassDevices;
	}
	
	/**
	 * 获取所有除了关闭以外状态的开关（可以执行关闭操作的开关）
	 * @param devices
	 * @return
	 */
	public List<Device> getNotClosedNavDevices(List<Device> devices){
		List<Device> notClosedDeviceList = new ArrayList<Device>();
		for(Device device : devices){
			if(device.isNotClosed())
				notClosedDeviceList.add(device);
		}
		
		return notClosedDeviceList;
	}
	
	/**
	 * 获取所有除了关闭以外状态的在线开关（可以执行关闭操作的在线开关）
	 * @param devices
	 * @return
	 */
	public List<Device> getOnlineNotClosedNavDevices(List<Device> devices){
		List<Device> onlineNotClosedDeviceList = new ArrayList<Device>();
		for(Device device : devices){
			// Both conditions must hold, so for the same input this returns a subset of what
			// getNotClosedNavDevices returns.
			if(device.isNotClosed() && device.isOnline())
				onlineNotClosedDeviceList.add(device);
		}
		
		return onlineNotClosedDeviceList;
	}
	
	/**
	 * 根据所属编号获取所有情景模式
	 * @param FNavClass
	 * @return
	 */
	public List<Pattern> getNavClassPatternsFromDB(String FNavClass){
		List<Pattern> navClassPatterns = Pattern.find(Pattern.class, "belong_no = ?", FNavClass);
		
		return navClassPatterns;
	}

    /**
     * 根据类型和所属编号获取所有情景模式
     * @param FNavClass
     * @param belongNo
     * @return
     */
    public List<Pattern> getNavClassPatternsFromDBtype(String FNavClass, String belongNo){
        // Unlike the lookup above, FNavClass is matched against type here, while belongNo is
        // matched against belong_no.
        List<Pattern> navClassPatterns = Pattern.find(Pattern.class, "type = ? and belong_no = ?", FNavClass, belongNo);

        return navClassPatterns;
    }
}
