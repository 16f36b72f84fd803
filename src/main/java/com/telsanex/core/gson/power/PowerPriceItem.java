/*
 * Holds one price period that Gson parses from "F"-prefixed JSON keys: a start and end time, a
 * unit price, a sequence and one flag per weekday, all as strings. isEmptyPrice is the single test
 * for a missing price. getUnitPrice turns a missing price into "0.00", and getUnitPriceText turns
 * it into "". The two valid-time getters normalize midnight, so a range from "22:00" to "00:00"
 * reads as "22:00" to "24:00", and one from "24:00" to "06:00" reads as "00:00" to "06:00".
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One time range of a dynamic power price, "HH:mm" to "HH:mm"; midnight is written "00:00"
 * or "24:00".
 */
public class PowerPriceItem implements Serializable {
    @SerializedName("FStartTime")
    String startTime;
    @SerializedName("FEndTime")
    String endTime;
    @SerializedName("FUnitPrice")
    String unitPrice;
    @SerializedName("FSeq")
    String sequence;
    @SerializedName("FMon")
    String monday;
    @SerializedName("FTues")
    String tuesday;
    /**
     * The JSON key is "FWeb" as written, and Gson matches it exactly, so this spelling must stay
     * in step with the JSON for Wednesday to be filled.
     */
    @SerializedName("FWeb")
    String wednesday;
    @SerializedName("FThurs")
    String thursday;
    @SerializedName("FFri")
    String friday;
    @SerializedName("FSat")
    String saturday;
    @SerializedName("FSun")
    String sunday;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public boolean isEmptyPrice() {
        // A lone "." counts as empty along with null and "". So an input of "." yields "0.00" from
        // getUnitPrice and "" from getUnitPriceText.
        return unitPrice == null || unitPrice.isEmpty() || unitPrice.equals(".");
    }

    /**
     * Like PowerPrice.getUnitPrice, an empty price reads as "0.00".
     */
    public String getUnitPrice() {
        return isEmptyPrice() ? "0.00" : unitPrice;
    }

    public String getUnitPriceText() {
        return isEmptyPrice() ? "" : unitPrice;
    }

    /**
     * A range starts at "00:00", never at "24:00".
     */
    public String getValidStartTime() {
        // Only the exact string "24:00" is mapped; any other value, null included, is returned
        // unchanged.
        return "24:00".equals(startTime) ? "00:00" : startTime;
    }

    /**
     * A range ends at "24:00", never at "00:00".
     */
    public String getValidEndTime() {
        // Only the exact string "00:00" becomes "24:00"; null and every other value are returned
        // unchanged.
        return "00:00".equals(endTime) ? "24:00" : endTime;
    }
}
