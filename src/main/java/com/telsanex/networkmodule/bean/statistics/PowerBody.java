/*
 * Groups three parts of one power response that Gson reads: the device state under the JSON key
 * "device", the pricing under "powerPricing" and the record list under "records". A part whose key
 * is missing from the JSON stays null.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PowerBody implements Serializable {
    @SerializedName("device")
    private PowerDeviceState powerDeviceState;

    @SerializedName("powerPricing")
    private PowerPricing powerPricing;

    /**
     * Gson builds this list from the "records" array. An empty array gives an empty list and an
     * absent key gives null, so callers should check for both.
     */
    @SerializedName("records")
    private List<PowerRecord> powerRecords;

    public PowerDeviceState getPowerDeviceState() {
        return powerDeviceState;
    }

    public PowerPricing getPowerPricing() {
        return powerPricing;
    }

    public List<PowerRecord> getPowerRecords() {
        return powerRecords;
    }

    public void setPowerDeviceState(PowerDeviceState powerDeviceState) {
        this.powerDeviceState = powerDeviceState;
    }

    public void setPowerPricing(PowerPricing powerPricing) {
        this.powerPricing = powerPricing;
    }

    public void setPowerRecords(List<PowerRecord> powerRecords) {
        this.powerRecords = powerRecords;
    }
}
