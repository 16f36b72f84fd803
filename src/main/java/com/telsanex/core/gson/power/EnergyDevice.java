/*
 * Gson binding for one device setting: a device number and the raw FIsStati flag, which
 * isStatistics turns into a boolean.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnergyDevice implements Serializable {
	@SerializedName("FDeviceNo")
	String deviceNo;
	@SerializedName("FIsStati")
	String isStatistics;

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getIsStatistics() {
		return isStatistics;
	}

	/**
	 * Only the exact text "1" gives true; null, empty, "0" or "true" all give false.
	 */
	public boolean isStatistics() {
		return isStatistics != null && isStatistics.equals("1");
	}

	public void setIsStatistics(String isStatistics) {
		this.isStatistics = isStatistics;
	}

}
