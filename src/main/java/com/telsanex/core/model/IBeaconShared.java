/*
 * Holds a share flag and device number together with two lists, ShareManagementDevice and
 * ShareManagementPattern entries, as read from JSON by Gson. The accessors hand out and accept the
 * list objects themselves.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class IBeaconShared extends SugarRecord implements Serializable {
	@SerializedName("FIsShare")
	String isShare;

    @SerializedName("FDeviceNo")
    String deviceNo;

    /**
     * The JSON key is "devices" but the field and its accessors are named devacts.
     */
    @SerializedName("devices")
    List<ShareManagementDevice> devacts;

    @SerializedName("patterns")
    List<ShareManagementPattern> patterns;

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public List<ShareManagementDevice> getDevacts() {
		return devacts;
	}

	public void setDevacts(List<ShareManagementDevice> devacts) {
		this.devacts = devacts;
	}

	public List<ShareManagementPattern> getPatterns() {
		return patterns;
	}

	public void setPatterns(List<ShareManagementPattern> patterns) {
		this.patterns = patterns;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

}
