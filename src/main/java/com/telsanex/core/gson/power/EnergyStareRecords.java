/*
 * Gson wrapper for the list under "starecords"; reading it through the getter sorts the stored
 * list in place by ascending float value before returning it.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EnergyStareRecords implements Serializable {
	@SerializedName("starecords")
	ArrayList<EnergyStare> energyStares;

	public ArrayList<EnergyStare> getEnergyStares() {
		// Sorts the field itself, so every call reorders the shared list that earlier callers also
		// hold.
		Collections.sort(energyStares,new ValueComparator()); //升序
		return energyStares;
	}

	public void setEnergyStares(ArrayList<EnergyStare> energyStares) {
		this.energyStares = energyStares;
	}

	public class ValueComparator implements Comparator<EnergyStare>{

		@Override
		public int compare(EnergyStare lhs, EnergyStare rhs) {
			Float value1=lhs.getFloatValue();
			Float value2=rhs.getFloatValue();

			// Float.compareTo gives ascending order, such as 1.5 before 3, and ranks NaN above
			// every number.
			return value1.compareTo(value2);
		}
	}
}
