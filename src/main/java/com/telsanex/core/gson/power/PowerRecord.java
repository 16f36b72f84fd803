/*
 * Gson-mapped time-stamped record with a primary value and four numbered values, all held as
 * strings. Getters parse them on demand and either format them to two or three decimals as text or
 * round them to floats. Blank inputs become "" or 0, and a non-numeric value makes Float.valueOf
 * throw NumberFormatException.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class PowerRecord implements Serializable {

    @SerializedName("Time")
    String time;
    @SerializedName("RecordValue")
    String value;
    @SerializedName("RecordValue1")
    String value1;
    @SerializedName("RecordValue2")
    String value2;
    @SerializedName("RecordValue3")
    String value3;
    @SerializedName("RecordValue4")
    String value4;

    public String getValue3() {
        return getValue3(false);
    }

    public String getValue3(boolean isForCharts) {
        // Formats with the default locale, so the text may use a comma as the decimal separator;
        // the float getters instead pin Locale.US so that Float.valueOf can parse the rounded text
        // back.
        return value3 == null || value3.trim().isEmpty() ? "" :
                isForCharts ? String.format("%.03f", Float.valueOf(value3)) : String.format("%.02f", Float.valueOf(value3));
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public float getFloatValue() {
        // Returns the parsed value without rounding, or 0 for null or empty.
        return value == null || value.isEmpty() ? 0 : Float.valueOf(value);
    }

    public float getFloatValue1() {
        return getFloatValue1(false);
    }

    /**
     * Unrounded counterpart of getFloatValue1, e.g. "1.2345" gives 1.2345f here but 1.23f there,
     * so sums of these carry no per-record rounding.
     */
    public float getFloatValue1Add() {
        return value1 == null || value1.isEmpty() ? 0 : Float.valueOf(value1);
    }

    public float getFloatValue1(boolean isFor3Digits) {
        // Rounds by formatting and then reparsing: "2.3456" becomes "2.35" and then 2.35f, or
        // "2.346" when three digits are asked for.
        return value1 == null || value1.isEmpty() ? 0 : isFor3Digits ? Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value1)))
                : Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value1)));
    }

    public float getFloatValue2() {
        return getFloatValue2(false);
    }

    public float getFloatValue2(boolean isFor3Digits) {
        return value2 == null || value2.isEmpty() ? 0 : isFor3Digits ? Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value2)))
                : Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value2)));
    }

    public float getFloatValue3() {
        return getFloatValue3(false);
    }

    public float getFloatValue3(int records, boolean isForCharts) {

        // Null gives -Float.MAX_VALUE whatever the record count, while an empty string gives it
        // only when records is 60 or more. For example, 75 records with "" gives -Float.MAX_VALUE,
        // and 30 records with "" gives 0 below.
        if (value3 == null || (value3.isEmpty() && records >= 60) ) {
            return -Float.MAX_VALUE;
        }

        if (value3 == null || (value3.isEmpty() && records < 60)) {
            return 0;
        }

        return isForCharts ? Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value3)))
                : Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value3)));
    }

    public float getFloatValue3(boolean isForCharts) {

        // Unlike the overload that takes a record count, null or empty here always gives 0.
        if (value3 == null || value3.isEmpty()) {
            return 0;
        }


        return isForCharts ? Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value3)))
                : Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value3)));
    }

    public float getFloatPrice() {
        // Reads the same field as getFloatValue1Add, also without rounding.
        return value1 == null || value1.isEmpty() ? 0 : Float.valueOf(value1);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue1() {
        return getValue1(false);
    }

    /**
     * Returns value1 unformatted, the same field that the numeric value1 getters parse.
     */
    public String getDateTime() {
        return value1;
    }

    public String getValue1(boolean is3Digits) {
        // Whitespace-only input counts as blank here, whereas getFloatValue1 only checks isEmpty.
        return value1 == null || value1.trim().isEmpty() ? "" :
                is3Digits ? String.format("%.03f", Float.valueOf(value1)) : String.format("%.02f", Float.valueOf(value1));
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return getValue2(false);
    }

    public String getValue2(boolean is3Digits) {
        return value2 == null || value2.trim().isEmpty() ? "" :
                is3Digits ? String.format("%.03f", Float.valueOf(value2)) : String.format("%.02f", Float.valueOf(value2));
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
