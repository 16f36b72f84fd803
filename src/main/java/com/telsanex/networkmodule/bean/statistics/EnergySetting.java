/*
 * Carries the energy settings Gson reads from JSON: a calculation type, a currency code, two
 * "static" numbers and a unit price, all as strings. It also turns the currency code into a
 * display symbol.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnergySetting implements Serializable {
    @SerializedName("calculationType")
    private String calculationType;

    @SerializedName("currency")
    private String currency;

    @SerializedName("staticNum")
    private String staticNum;

    @SerializedName("staticTotalNum")
    private String staticTotalNum;

    @SerializedName("unitPrice")
    private String unitPrice;

    public EnergySetting() {
    }

    /**
     * Returns "" in place of null, so callers can compare the result with equals without a null
     * check.
     */
    public String getCalculationType() {
        return calculationType == null ? "" : calculationType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStaticNum() {
        return staticNum;
    }

    public String getStaticTotalNum() {
        return staticTotalNum;
    }

    /**
     * Maps the currency code: "2" is euro, "3" is dollar and "4" is pound. Null or any other code,
     * such as "1" or "5", falls back to yen.
     */
    public String getTelsaNexCurrencySymbol() {
        if (currency == null) {
            return "¥";
        }
        if (currency.equals("2")) {
            return "€";
        } else if (currency.equals("3")) {
            return "$";
        } else if (currency.equals("4")) {
            return "£";
        } else {
            return "¥";
        }
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStaticNum(String staticNum) {
        this.staticNum = staticNum;
    }

    public void setStaticTotalNum(String staticTotalNum) {
        this.staticTotalNum = staticTotalNum;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
