/*
 * Gson body for energy statistics: EnergyRecord rows under "records" and a PowerPricing object
 * under "powerpricing"; either stays null when its key is missing from the JSON.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EnergyRecords implements Serializable {
	@SerializedName("records")
	ArrayList<EnergyRecord> energyRecords;
	@SerializedName("powerpricing")
	PowerPricing powerPricing;

	public ArrayList<EnergyRecord> getEnergyRecords() {
		return energyRecords;
	}

	public void setEnergyRecords(ArrayList<EnergyRecord> energyRecords) {
		this.energyRecords = energyRecords;
	}

	public PowerPricing getPowerPricing() {
		return powerPricing;
	}

	public void setPowerPricing(PowerPricing powerPricing) {
		this.powerPricing = powerPricing;
	}
	
}
