/*
 * Gson binding for a response body whose JSON key "manufacturer" is read into, and written from,
 * the mfr field.
 */
package com.telsanex.core.gson.coord;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.model.Manufacturer;

import java.io.Serializable;

public class MFRBody implements Serializable {
	@SerializedName("manufacturer")
	Manufacturer mfr;

	public Manufacturer getMfr() {
		return mfr;
	}

	public void setMfr(Manufacturer mfr) {
		this.mfr = mfr;
	}
	
}
