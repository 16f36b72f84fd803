/*
 * Holds the currency code and unit price of a power response. Two methods turn the code into a
 * symbol using two different mappings, so the same code can give different symbols.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PowerPricing implements Serializable {
    @SerializedName("currency")
    private String currency;

    @SerializedName("unitPrice")
    private String unitPrice;

    public PowerPricing() {

    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Matches PowerPrice.getCurrencySymbol ("2" pound, "4" yen, fallback euro), which is not the
     * TelsaNex mapping below.
     */
    public String getCurrencySymbol() {
        if (currency == null) {
            return "€";
        }
        if (currency.equals("2")) {
            return "£";
        } else if (currency.equals("3")) {
            return "$";
        } else if (currency.equals("4")) {
            return "¥";
        } else {
            return "€";
        }
    }

    /**
     * Same mapping as EnergySetting: "2" is euro, "3" is dollar, "4" is pound, and null or any
     * other code is yen. For "4" this returns "£", while getCurrencySymbol returns "¥".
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
