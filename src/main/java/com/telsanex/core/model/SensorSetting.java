/*
 * Holds one settings record of eleven string fields that Gson fills from F-prefixed JSON keys and
 * SugarRecord stores as a row. Accessors pass values through unchanged, except getStartValue and
 * getEndValue, which supply "0" in place of a null or empty value.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class SensorSetting extends SugarRecord implements Serializable {

    @SerializedName("FSettingNo")
    String settingNo;

    @SerializedName("FSettingType")
    String settingType;

    @SerializedName("FViewType")
    String viewType;

    /**
     * Filled from the JSON key FUserAccount, even though the field and its accessors are named
     * account.
     */
    @SerializedName("FUserAccount")
    String account;

    @SerializedName("FDeviceNo")
    String deviceNo;

    @SerializedName("FResourceNo")
    String resourceNo;

    @SerializedName("FKey")
    String key;

    @SerializedName("FName")
    String name;

    @SerializedName("FStartVal")
    String startValue;

    @SerializedName("FEndVal")
    String endValue;

    /**
     * Gson matches the key FSenstivity exactly as written, so changing the string would leave
     * sensitivity null after parsing.
     */
    @SerializedName("FSenstivity")
    String sensitivity;

    public String getSettingNo() {
        return settingNo;
    }

    public void setSettingNo(String settingNo) {
        this.settingNo = settingNo;
    }

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns "0" for null or "", so a caller that parses the result as a number gets 0 for a
     * missing bound. Other text, such as " ", is returned as is.
     */
    public String getStartValue() {
        return startValue == null || startValue.isEmpty() ? "0" : startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    /**
     * Same rule as getStartValue: null or "" reads as "0".
     */
    public String getEndValue() {
        return endValue == null || endValue.isEmpty() ? "0" : endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    public String getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }
}
