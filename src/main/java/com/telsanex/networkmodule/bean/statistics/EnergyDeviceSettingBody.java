/*
 * Response body whose settings JSON array Gson maps to a list of EnergyDeviceSetting entries.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnergyDeviceSettingBody implements Serializable {

    /**
     * The annotation binds the JSON key settings to this differently named field.
     */
    @SerializedName("settings")
    private List<EnergyDeviceSetting> energyDeviceSettings;

    public List<EnergyDeviceSetting> getEnergyDeviceSettings() {
        return energyDeviceSettings;
    }

    public void setEnergyDeviceSettings(List<EnergyDeviceSetting> energyDeviceSettings) {
        this.energyDeviceSettings = energyDeviceSettings;
    }

}
