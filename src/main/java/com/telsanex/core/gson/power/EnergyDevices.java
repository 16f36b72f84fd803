/*
 * Gson wrapper that reads the JSON array under "devicesettings" into a list of EnergyDevice; the
 * list stays null when the key is absent.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EnergyDevices implements Serializable {
	@SerializedName("devicesettings")
	ArrayList<EnergyDevice> devices;

	public ArrayList<EnergyDevice> getDevices() {
		return devices;
	}

	public void setDevices(ArrayList<EnergyDevice> devices) {
		this.devices = devices;
	}
	
}
