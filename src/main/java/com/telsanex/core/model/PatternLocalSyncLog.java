/*
 * Records one local sync of a pattern as a stored, Gson-mapped row. Each field maps the JSON key
 * on its annotation to a string column and has a plain getter and setter. Progress, state and
 * times are kept exactly as received, with no parsing or checks.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PatternLocalSyncLog extends SugarRecord implements Serializable {

    @SerializedName("FLPatternSyncLogNo")
    String logNo;
    @SerializedName("FUserAccount")
    String userAccount;
    @SerializedName("FLPatternNo")
    String patternNo;
    /**
     * Kept as received text, such as a JSON value of "50", and never converted to a number here.
     */
    @SerializedName("FUpdatePercent")
    String percentage;
    @SerializedName("FState")
    String state;
    @SerializedName("FDateTime")
    String datetime;
    @SerializedName("FFailureTime")
    String failureTime; // 失败时间

    /**
     * Gson and SugarRecord create instances through this no-arg constructor.
     */
    public PatternLocalSyncLog() {
    }

    public String getLogNo() {
        return logNo;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }
}
