/*
 * Pairs an int code with a list of SwitchScan records, stored and returned as the same reference
 * and null until set.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.SwitchScan;

import java.util.List;

public class SwitchScanResult {
	private int code;
	private List<SwitchScan> records;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<SwitchScan> getRecords() {
		return records;
	}

	public void setRecords(List<SwitchScan> records) {
		this.records = records;
	}

}
