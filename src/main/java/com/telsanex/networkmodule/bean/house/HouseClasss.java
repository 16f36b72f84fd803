/*
 * Holds one house class: allowed and existing home counts kept as strings, a free flag, a memo, a
 * slave home id and a checked state. getCanAddNum parses both counts and subtracts them, falling
 * back to 0 when a count is missing or unparsable. isFree tests the flag against "1".
 */
package com.telsanex.networkmodule.bean.house;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HouseClasss implements Serializable {
    public String getAllowNumber() {
        return allowNumber;
    }

    /**
     * 计算可添加房屋数量
     */
    public int getCanAddNum() {
        // If either count is missing, the result is 0 rather than an exception.
        if (allowNumber == null ||
                existNumber == null)
            return 0;
        // Both strings must parse as whole ints. For allowNumber "5" and existNumber "3" the
        // result is 2. The result is not clamped, so "2" and "3" give -1.
        try {
            int allow = Integer.valueOf(allowNumber);
            int exist = Integer.valueOf(existNumber);
            return allow - exist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getExistNumber() {
        return existNumber;
    }

    public String getHouseClassID() {
        return houseClassID;
    }

    public String getHouseClassName() {
        return houseClassName;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getMemo() {
        return memo;
    }

    public String getSlaveHomeID() {
        return slaveHomeID;
    }

    public void setAllowNumber(String allowNumber) {
        this.allowNumber = allowNumber;
    }

    public void setExistNumber(String existNumber) {
        this.existNumber = existNumber;
    }

    public void setHouseClassID(String houseClassID) {
        this.houseClassID = houseClassID;
    }

    public void setHouseClassName(String houseClassName) {
        this.houseClassName = houseClassName;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSlaveHomeID(String slaveHomeID) {
        this.slaveHomeID = slaveHomeID;
    }

    @SerializedName("allowNumber")
    private String allowNumber;

    @SerializedName("existNumber")
    private String existNumber;

    @SerializedName("houseClassID")
    private String houseClassID;

    @SerializedName("houseClassName")
    private String houseClassName;

    @SerializedName("isFree")
    private String isFree;

    @SerializedName("memo")
    private String memo;

    @SerializedName("slaveHomeID")
    private String slaveHomeID;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * This state is also read from and written to JSON under "isChecked", and it stays false when
     * the key is missing.
     */
    @SerializedName("isChecked")
    private boolean isChecked;

    /**
     * Returns true only when isFree is "1"; a null isFree counts as not free.
     */
    public boolean isFree() {
        return "1".equals(isFree);
    }
}
