/*
 * Gson binding for one energy statistics row: five S values and ten C values held as numeric text,
 * plus a Time string. The float getters convert a field only when asked, turning null or empty
 * into 0f, while the getCValueN(Context) methods return a localized label from string resources
 * and never read the record. Lower-case getcValueN returns the raw field, so the case of the C
 * decides whether a caller gets data or a label.
 */
package com.telsanex.core.gson.power;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.R;

import java.io.Serializable;

public class EnergyRecord implements Serializable {
	/**
	 * Stored as the JSON gives them; nothing is parsed at deserialization time, so bad numbers
	 * surface only when a float getter runs.
	 */
	@SerializedName("FSValue1")
	String sValue1;
	@SerializedName("FSValue2")
	String sValue2;
	@SerializedName("FSValue3")
	String sValue3;
	@SerializedName("FSValue4")
	String sValue4;
	@SerializedName("FSValue5")
	String sValue5;
	@SerializedName("FCValue1")
	String cValue1;
	@SerializedName("FCValue2")
	String cValue2;
	@SerializedName("FCValue3")
	String cValue3;
	@SerializedName("FCValue4")
	String cValue4;
	@SerializedName("FCValue5")
	String cValue5;
	@SerializedName("FCValue6")
	String cValue6;
	@SerializedName("FCValue7")
	String cValue7;
	@SerializedName("FCValue8")
	String cValue8;
	@SerializedName("FCValue9")
	String cValue9;
	@SerializedName("FCValue10")
	String cValue10;
	/**
	 * Unlike the value keys, "Time" has no F prefix; the text is kept unparsed.
	 */
	@SerializedName("Time")
	String time;

	/**
	 * Lets code build an empty record and fill it through the setters.
	 */
	public EnergyRecord() {
	}

	/**
	 * Returns the text of resource energy_c_value_1; the cValue1 field plays no part, so two
	 * different records give the same result.
	 */
	public String getCValue1(Context context) {
		return  context.getString(R.string.energy_c_value_1);
	}

	/**
	 * Same pattern for every index: getCValueN(Context) maps to resource energy_c_value_N, up to
	 * 10, and needs a non-null Context.
	 */
	public String getCValue2(Context context) {
		return context.getString(R.string.energy_c_value_2);
	}

	public String getCValue3(Context context) {
		return context.getString(R.string.energy_c_value_3);
	}

	public String getCValue4(Context context) {
		return context.getString(R.string.energy_c_value_4);
	}

	public String getCValue5(Context context) {
		return context.getString(R.string.energy_c_value_5);
	}

	public String getCValue6(Context context) {
		return context.getString(R.string.energy_c_value_6);
	}

	public String getCValue7(Context context) {
		return context.getString(R.string.energy_c_value_7);
	}

	public String getCValue8(Context context) {
		return context.getString(R.string.energy_c_value_8);
	}

	public String getCValue9(Context context) {
		return context.getString(R.string.energy_c_value_9);
	}

	public String getCValue10(Context context) {
		return context.getString(R.string.energy_c_value_10);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Raw text; getFloatValue1 gives the numeric view of the same field.
	 */
	public String getsValue1() {
		return sValue1;
	}

	/**
	 * Null or empty gives 0f, "12.5" gives 12.5f, and non-numeric text such as "n/a" makes
	 * Float.valueOf throw NumberFormatException to the caller.
	 */
	public float getFloatValue1() {
		if (sValue1!=null &&!sValue1.isEmpty()){
			return Float.valueOf(sValue1);
		}
		return 0f;
	}

	/**
	 * Only S values 1 and 2 have float getters; values 3 to 5 are reachable only as text.
	 */
	public float getFloatValue2() {
		if (sValue2!=null &&!sValue2.isEmpty()){
			return Float.valueOf(sValue2);
		}
		return 0f;
	}

	/**
	 * Each C field from 1 to 10 gets the same conversion: "-3" gives -3.0f, "" gives 0f, so a
	 * missing value cannot be told apart from a real zero.
	 */
	public float getFloatCValue1() {
		if (cValue1!=null &&!cValue1.isEmpty()){
			return Float.valueOf(cValue1);
		}
		return 0f;
	}

	public float getFloatCValue2() {
		if (cValue2!=null &&!cValue2.isEmpty()){
			return Float.valueOf(cValue2);
		}
		return 0f;
	}
	public float getFloatCValue3() {
		if (cValue3!=null &&!cValue3.isEmpty()){
			return Float.valueOf(cValue3);
		}
		return 0f;
	}
	public float getFloatCValue4() {
		if (cValue4!=null &&!cValue4.isEmpty()){
			return Float.valueOf(cValue4);
		}
		return 0f;
	}
	public float getFloatCValue5() {
		if (cValue5!=null &&!cValue5.isEmpty()){
			return Float.valueOf(cValue5);
		}
		return 0f;
	}
	public float getFloatCValue6() {
		if (cValue6!=null &&!cValue6.isEmpty()){
			return Float.valueOf(cValue6);
		}
		return 0f;
	}
	public float getFloatCValue7() {
		if (cValue7!=null &&!cValue7.isEmpty()){
			return Float.valueOf(cValue7);
		}
		return 0f;
	}
	public float getFloatCValue8() {
		if (cValue8!=null &&!cValue8.isEmpty()){
			return Float.valueOf(cValue8);
		}
		return 0f;
	}
	public float getFloatCValue9() {
		if (cValue9!=null &&!cValue9.isEmpty()){
			return Float.valueOf(cValue9);
		}
		return 0f;
	}
	public float getFloatCValue10() {
		if (cValue10!=null &&!cValue10.isEmpty()){
			return Float.valueOf(cValue10);
		}
		return 0f;
	}

	public void setsValue1(String sValue1) {
		this.sValue1 = sValue1;
	}

	public String getsValue2() {
		return sValue2;
	}

	public void setsValue2(String sValue2) {
		this.sValue2 = sValue2;
	}

	public String getsValue3() {
		return sValue3;
	}

	public void setsValue3(String sValue3) {
		this.sValue3 = sValue3;
	}

	public String getsValue4() {
		return sValue4;
	}

	public void setsValue4(String sValue4) {
		this.sValue4 = sValue4;
	}

	public String getsValue5() {
		return sValue5;
	}

	public void setsValue5(String sValue5) {
		this.sValue5 = sValue5;
	}

	/**
	 * Lower-case c: the raw field, unlike getCValue1(Context), which returns a label.
	 */
	public String getcValue1() {
		return cValue1;
	}

	public void setcValue1(String cValue1) {
		this.cValue1 = cValue1;
	}

	public String getcValue2() {
		return cValue2;
	}

	public void setcValue2(String cValue2) {
		this.cValue2 = cValue2;
	}

	public String getcValue3() {
		return cValue3;
	}

	public void setcValue3(String cValue3) {
		this.cValue3 = cValue3;
	}

	public String getcValue4() {
		return cValue4;
	}

	public void setcValue4(String cValue4) {
		this.cValue4 = cValue4;
	}

	public String getcValue5() {
		return cValue5;
	}

	public void setcValue5(String cValue5) {
		this.cValue5 = cValue5;
	}

	public String getcValue6() {
		return cValue6;
	}

	public void setcValue6(String cValue6) {
		this.cValue6 = cValue6;
	}

	public String getcValue7() {
		return cValue7;
	}

	public void setcValue7(String cValue7) {
		this.cValue7 = cValue7;
	}

	public String getcValue8() {
		return cValue8;
	}

	public void setcValue8(String cValue8) {
		this.cValue8 = cValue8;
	}

	public String getcValue9() {
		return cValue9;
	}

	public void setcValue9(String cValue9) {
		this.cValue9 = cValue9;
	}

	public String getcValue10() {
		return cValue10;
	}

	public void setcValue10(String cValue10) {
		this.cValue10 = cValue10;
	}
}
