/*
 * Gson fills the fields from the F-prefixed keys of a reply, and reads code under its own field
 * name. code can also be set through the constructor or setCode, so a failed request can still
 * return an object that carries only a status.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The energy statistics settings of a house, room or device; code is the reply status.
 */
public class EnergySetting implements Serializable {
    int code;
    @SerializedName("FCalculationType")
    String calculationType;
    @SerializedName("FStatisticsNumber")
    String statisticsNumber;
    @SerializedName("FStatisticsTotalNumber")
    String statisticsTotalNumber;
    @SerializedName("FUnitPrice")
    String unit;
    @SerializedName("FCurrency")
    String currency;

    /**
     * This is the only constructor, so Gson builds the object without running it, and code stays 0
     * unless the reply contains it.
     */
    public EnergySetting(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCalculationType() {
        return calculationType;
    }

    public String getStatisticsNumber() {
        return statisticsNumber;
    }

    public String getStatisticsTotalNumber() {
        return statisticsTotalNumber;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Same table as PowerPrice.getTelsaNexCurrencySymbol: null or unknown codes give "¥".
     */
    public String getTelsaNexCurrencySymbol() {
        // Codes are compared as strings: "2" gives €, "3" gives $ and "4" gives £, while anything
        // else, such as "1", falls through to ¥.
        return currency == null ? "¥" : currency.equals("2") ? "€" : currency.equals("3") ? "$" : currency.equals("4") ? "£" : "¥";
    }
}
