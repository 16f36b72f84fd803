/*
 * Holds one stored countdown setting parsed from JSON. Its flags are "1"/"0" strings, and each
 * flag has a raw String accessor and a boolean accessor that share that encoding. The boolean
 * getters treat null as "0". The time getters treat null or empty as zero seconds.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 倒计时
 */
public class DelaySetting extends SugarRecord implements Serializable {

    //倒计时编号
    @SerializedName("FDelaySettingNo")
    String settingNo;
    //倒计时类型
    @SerializedName("FType")
    String type;
    //关联类型编号
    @SerializedName("FTypeNo")
    String typeNo;
    //设定时间值，单位秒
    @SerializedName("FDelayTime")
    String time;
    //剩余时间，单位秒
    @SerializedName("FSurplus")
    String surplus;
    //是否启用
    @SerializedName("FIsUse")
    String isUse;
    //执行动作
    @SerializedName("FAction")
    String action;
    /**
     * 是否是倒计时任务
     */
    @SerializedName("FIsCountDown")
    String isCountDown;
    /**
     * The JSON key is spelled FIsFavorties, and Gson matches it exactly as written.
     */
    @SerializedName("FIsFavorties")
    String isFavorites;

    /**
     * Returns "0" for null, so getIsCountDown() is false for an unset flag instead of throwing.
     */
    public String getCountDown() {
        return isCountDown == null ? "0" : isCountDown;
    }

    public void setCountDown(String isCountDown) {
        this.isCountDown = isCountDown;
    }

    /**
     * Only the exact string "1" counts as true, after null has already become "0".
     */
    public boolean getIsCountDown() {
        return getCountDown().equals("1");
    }

    /**
     * Writes the same "1"/"0" encoding that the string getter and the JSON use.
     */
    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown ? "1" : "0";
    }

    public String getFavorites() {
        return isFavorites == null ? "0" : isFavorites;
    }

    public void setFavorites(String isFavorites) {
        this.isFavorites = isFavorites;
    }

    public boolean getIsFavorites() {
        return getFavorites().equals("1");
    }

    public void setIsFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites ? "1" : "0";
    }

    public String getSettingNo() {
        return settingNo;
    }

    public void setSettingNo(String settingNo) {
        this.settingNo = settingNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getTime() {
        // Null and "" both read as "0" seconds. A value holding only whitespace is returned
        // unchanged.
        return time == null || time.isEmpty() ? "0" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSurplus() {
        return surplus == null || surplus.isEmpty() ? "0" : surplus;
    }

    public long getRemainedSeconds() {
        // Parses surplus as a whole number of seconds: "90" gives 90L, and null or "" gives 0. Any
        // other non-numeric text, including whitespace, makes Long.valueOf throw
        // NumberFormatException, which is not caught here.
        return surplus == null || surplus.isEmpty() ? 0 : Long.valueOf(surplus).longValue();
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getUse() {
        return isUse == null ? "0" : isUse;
    }

    public void setUse(String isUse) {
        this.isUse = isUse;
    }

    public boolean getIsUse() {
        return getUse().equals("1");
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse ? "1" : "0";
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
