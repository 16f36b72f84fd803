/*
 * Gson body for power data: the live reading under "realtimedata" as PowerData, pricing under
 * "powerpricing", and PowerRecord rows under "records". Each part stays null when its key is
 * absent, so callers check before use.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PowerBody implements Serializable {
	@SerializedName("realtimedata")
	PowerData powerData;
	@SerializedName("powerpricing")
	PowerPricing powerPricing;
	@SerializedName("records")
	ArrayList<PowerRecord> powerRecords;

	public ArrayList<PowerRecord> getPowerRecords() {
		return powerRecords;
	}

	public void setPowerRecords(ArrayList<PowerRecord> powerRecords) {
		this.powerRecords = powerRecords;
	}

	public PowerPricing getPowerPricing() {
		return powerPricing;
	}

	public void setPowerPricing(PowerPricing powerPricing) {
		this.powerPricing = powerPricing;
	}

	public PowerData getPowerData() {
		return powerData;
	}

	public void setPowerData(PowerData powerData) {
		this.powerData = powerData;
	}

}
