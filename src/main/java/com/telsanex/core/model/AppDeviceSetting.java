/*
 * Holds per-device display settings that Gson fills from the JSON keys in the annotations and that
 * are stored as a Sugar ORM record. Each setting is kept as a raw string. The derived accessors
 * turn those strings into a currency symbol, integer keys and a boolean, and each falls back to a
 * fixed default rather than returning null or throwing.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AppDeviceSetting extends SugarRecord implements Serializable {

    @SerializedName("FCurrency")
    String currency;

    @SerializedName("FIsShow")
    String isShowButton;

    @SerializedName("FButtonTop")
    String buttonTop;

    @SerializedName("FButtonBelow")
    String buttonBelow;

    @SerializedName("FWaterShowType")
    String waterShowType;

    /**
     * Maps the code to a symbol: "2" gives €, "3" gives $ and "4" gives £; null or any other text,
     * including "1", yields ¥.
     */
    public String getTelsaNexCurrencySymbol() {
        String sign = "¥";
        if (currency == null) {
            sign = "¥";
        } else if(currency.equals("2")){
            sign = "€";
        } else if(currency.equals("3")){
            sign = "$";
        } else if(currency.equals("4")){
            sign = "£";
        }
        return sign;
    }
    /**
     * Any parse failure, including null, empty or non-numeric text, keeps the default 0; "7"
     * returns 7.
     */
    public int getButtonTopKey() {
        int i = 0;
        try {
            i = Integer.valueOf(buttonTop);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * Same parse-with-fallback as getButtonTopKey, but an unparsable or null buttonBelow yields 3.
     */
    public int getButtonBottomKey() {
        int i = 3;
        try {
            i = Integer.valueOf(buttonBelow);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * Same pattern again, defaulting to 1 when waterShowType is null or not an integer.
     */
    public int getWaterTypeKey() {
        int i = 1;
        try {
            i = Integer.valueOf(waterShowType);
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * Relies on getIsShowButton turning null into "0", so this never throws and is true only for
     * exactly "1".
     */
    public boolean isShowButton() {
        return getIsShowButton().equals("1");
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIsShowButton() {
        if (isShowButton == null) {
            return "0";
        } else {
            return isShowButton;
        }
    }

    public void setIsShowButton(String isShowButton) {
        this.isShowButton = isShowButton;
    }

    public String getButtonTop() {
        return buttonTop;
    }

    public void setButtonTop(String buttonTop) {
        this.buttonTop = buttonTop;
    }

    public String getButtonBelow() {
        return buttonBelow;
    }

    public void setButtonBelow(String buttonBelow) {
        this.buttonBelow = buttonBelow;
    }

    public String getWaterShowType() {
        return waterShowType;
    }

    public void setWaterShowType(String waterShowType) {
        this.waterShowType = waterShowType;
    }
}
