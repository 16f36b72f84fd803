/*
 * Parses one live power reading whose value is text made of "|"-separated segments such as
 * "P:120|V:220". Each getter scans the segments for the first one whose leading letter, ignoring
 * case, matches its key and returns the text after the colon: P power, S total, T today, Y
 * yesterday, M month, V voltage, A current, H frequency, W reactive, U apparent, F power factor.
 * Every getter returns "0" when nothing matches or when anything throws.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PowerData implements Serializable {
	@SerializedName("FValue")
	String value;
	@SerializedName("FSensorState")
	String sensorState;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSensorState() {
		return sensorState;
	}

	public void setSensorState(String sensorState) {
		this.sensorState = sensorState;
	}

	/**
	 * With "P:120|V:220" this returns "120"; with "V:220" alone it returns "0".
	 */
	public String getPower() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				// Only the first character is compared, so "p:5" and "Power:5" both match; an
				// empty segment, as from "||", makes substring throw and the whole getter returns
				// "0" even when a later segment matches.
				if (sz.substring(0, 1).toUpperCase().equals("P")) {
					// split(":")[1] takes the text between the first and second colon, so "P:1:2"
					// yields "1"; "P:" yields a single element, the index throws, and the result
					// is "0".
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * The first S segment wins; a later S segment is never read.
	 */
	public String getAllElectricity() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("S")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}

	public String getTodayElectricity() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("T")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
	public String getYesterdayElectricity() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("Y")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}

	public String getMonthElectricity() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("M")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}

	public String getVoltage() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("V")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}

	public String getElectricCurrent() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("A")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
	public String getFrequency() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("H")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
	public String getReactivePower() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("W")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
	public String getApparentPower() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("U")) {
					return sz.split(":")[1];
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
	/**
	 * Same scan as the other getters, keyed on F, with an upper bound applied to the matched
	 * number.
	 */
	public String getPowerFactor() {
		try {
			String s[] = value.split("\\|");
			for (String sz : s) {
				if (sz.substring(0, 1).toUpperCase().equals("F")) {
					String szz=sz.split(":")[1];
					// Values above 1.0001 are capped: "F:1.2" returns "1", while "F:1.00005" and
					// "F:0.95" come back as given; non-numeric text throws NumberFormatException,
					// which the catch turns into "0".
					if (Float.valueOf(szz)> 1.0001){
						return "1";
					}else {
						return sz.split(":")[1];
					}
				}
			}
			return "0";
		} catch (Exception e) {
		}
		return "0";
	}
}
