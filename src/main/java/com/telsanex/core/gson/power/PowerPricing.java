/*
 * Gson-mapped cost and electricity figures: a current value and cost, three numbered value and
 * cost fields, a currency code and a unit price, all kept as strings. Only the currency and price
 * getters transform data. Every other getter returns its raw field, which may be null.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PowerPricing implements Serializable {
    @SerializedName("FCost1")
    String preCost;
    @SerializedName("FCost2")
    String pre2Cost;
    @SerializedName("FCost3")
    String pre3Cost;
    @SerializedName("FElectricity")
    String value;
    @SerializedName("FElectricity1")
    String preValue;
    @SerializedName("FElectricity2")
    String pre2Value;
    @SerializedName("FElectricity3")
    String pre3Value;
    @SerializedName("FCost")
    String cost;
    /**
     * Despite the field name, this holds the currency code; getCurrency returns it raw, and the
     * two symbol getters map it.
     */
    @SerializedName("FCurrency")
    String currencySymbol;
    @SerializedName("FUnitPrice")
    String price;

    public String getCurrency() {
        return currencySymbol;
    }

    public String getCurrencySymbol() {
        // Null and unknown codes give €, "2" gives £, "3" gives $ and "4" gives ¥, the same table
        // as PowerPrice.getCurrencySymbol.
        return currencySymbol == null ? "€" : currencySymbol.equals("2") ? "£" : currencySymbol.equals("3") ? "$" : currencySymbol.equals("4") ? "¥" : "€";
    }

    /**
     * Same mapping as PowerPrice.getTelsaNexCurrencySymbol: null or unknown codes give "¥".
     */
    public String getTelsaNexCurrencySymbol() {
        return currencySymbol == null ? "¥" : currencySymbol.equals("2") ? "€" : currencySymbol.equals("3") ? "$" : currencySymbol.equals("4") ? "£" : "¥";
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPrice() {
        // Null or empty becomes "0"; unlike PowerPrice.getUnitPrice, a lone "." is passed through
        // unchanged.
        return price == null || price.isEmpty() ? "0" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPreCost() {
        return preCost;
    }

    public void setPreCost(String preCost) {
        this.preCost = preCost;
    }

    public String getPre2Cost() {
        return pre2Cost;
    }

    public void setPre2Cost(String pre2Cost) {
        this.pre2Cost = pre2Cost;
    }

    public String getPre3Cost() {
        return pre3Cost;
    }

    public void setPre3Cost(String pre3Cost) {
        this.pre3Cost = pre3Cost;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPreValue() {
        return preValue;
    }

    public void setPreValue(String preValue) {
        this.preValue = preValue;
    }

    public String getPre2Value() {
        return pre2Value;
    }

    public void setPre2Value(String pre2Value) {
        this.pre2Value = pre2Value;
    }

    public String getPre3Value() {
        return pre3Value;
    }

    public void setPre3Value(String pre3Value) {
        this.pre3Value = pre3Value;
    }
}
