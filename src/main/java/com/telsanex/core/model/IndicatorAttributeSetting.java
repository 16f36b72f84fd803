/*
 * Stores one setting as a terminal sequence, a type number and a value string, mapped from JSON by
 * Gson and persisted as a SugarRecord.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class IndicatorAttributeSetting extends SugarRecord implements Serializable {
    @SerializedName("FTerminalSequence")
    String terminalSequence;

    @SerializedName("FTypeNo")
    String typeNo;
    
    @SerializedName("FValue")
    String value;

	public String getTerminalSequence() {
		return terminalSequence;
	}

	public void setTerminalSequence(String terminalSequence) {
		this.terminalSequence = terminalSequence;
	}

	public String getTypeNo() {
		return typeNo;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}

	/**
	 * Null reads as an empty string.
	 */
	public String getValue() {
		return value == null?"":value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
