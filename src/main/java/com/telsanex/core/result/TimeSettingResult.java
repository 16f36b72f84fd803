/*
 * Pairs an int code with one TimeSetting through plain accessors; an unset setting reads null and
 * an unset code reads 0.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.TimeSetting;

public class TimeSettingResult {
	private int code;
	private TimeSetting timeSetting;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public TimeSetting getTimeSetting() {
		return timeSetting;
	}

	public void setTimeSetting(TimeSetting timeSetting) {
		this.timeSetting = timeSetting;
	}

}
