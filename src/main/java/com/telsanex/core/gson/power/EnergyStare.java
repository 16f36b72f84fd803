/*
 * One entry holding a value, a type number and a time, all as text; getFloatValue gives the number
 * that EnergyStareRecords sorts by.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnergyStare implements Serializable {
	@SerializedName("FValue")
	String value;
	@SerializedName("FTypeNo")
	String typeNo;
	@SerializedName("Time")
	String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTypeNo() {
		return typeNo;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Null or empty gives 0f, so such entries sort beside real zeros; "7.25" gives 7.25f, and
	 * non-numeric text throws NumberFormatException.
	 */
	public float getFloatValue(){
		if (value!=null &&!value.isEmpty()){
			return Float.valueOf(value);
		}
		return 0f;
	}
	
}
