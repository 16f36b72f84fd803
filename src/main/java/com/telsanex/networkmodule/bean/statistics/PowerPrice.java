/*
 * Describes a pricing plan: a calculation type, a currency code, a base unit price and a list of
 * time-slot items. It is read from JSON by Gson and can be passed between components as a
 * Parcelable. Its items are parceled through PowerPriceItem's own CREATOR. The getters replace
 * blank prices and turn the currency code into one of two different symbol sets.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PowerPrice implements Parcelable {
    @SerializedName("calculationType")
    private String calculationType;
    @SerializedName("currency")
    private String currency;
    @SerializedName("unitPrice")
    private String unitPrice;
    @SerializedName("powerPricingItems")
    private List<PowerPriceItem> powerPriceItems;

    /**
     * Reads in the same order writeToParcel writes: three strings, then the typed item list.
     * createTypedArrayList rebuilds each item with PowerPriceItem.CREATOR and returns null if a
     * null list was written.
     */
    protected PowerPrice(Parcel in) {
        calculationType = in.readString();
        currency = in.readString();
        unitPrice = in.readString();
        powerPriceItems = in.createTypedArrayList(PowerPriceItem.CREATOR);
    }

    public static final Creator<PowerPrice> CREATOR = new Creator<PowerPrice>() {
        @Override
        public PowerPrice createFromParcel(Parcel in) {
            return new PowerPrice(in);
        }

        @Override
        public PowerPrice[] newArray(int size) {
            return new PowerPrice[size];
        }
    };

    public String getCalculationType() {
        return calculationType;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * This mapping differs from getTelsaNexCurrencySymbol for the same code: here "2" is pound,
     * "4" is yen and the fallback is euro.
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

    public List<PowerPriceItem> getPowerPricingItems() {
        return powerPriceItems;
    }

    /**
     * Uses the same mapping as EnergySetting and PowerPricing: "2" is euro, "3" is dollar, "4" is
     * pound, and anything else is yen.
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

    /**
     * Returns "0.00" for a null, empty or "." price, so "." shows as "0.00". Any other text is
     * returned unchanged and is not checked as a number.
     */
    public String getUnitPrice() {
        if (unitPrice == null || unitPrice.isEmpty() || unitPrice.equals(".") || unitPrice.isEmpty())
            return "0.00";
        return unitPrice;
    }

    /**
     * Same test as getUnitPrice, but it returns "" for the blank cases, so the caller gets either
     * the stored text or nothing.
     */
    public String getUnitPriceText() {
        if (unitPrice == null || unitPrice.isEmpty() || unitPrice.equals(".") || unitPrice.isEmpty())
            return "";
        return unitPrice;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPowerPricingItems(List<PowerPriceItem> powerPriceItems) {
        this.powerPriceItems = powerPriceItems;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the list size and then each item through its own writeToParcel. A null
     * list is written as a marker that reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calculationType);
        dest.writeString(currency);
        dest.writeString(unitPrice);
        dest.writeTypedList(powerPriceItems);
    }
}
