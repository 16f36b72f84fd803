/*
 * Holds one schedule entry made of a start time, an end time and a week value, all kept as
 * strings, plus an on/off flag string.
 */
package com.telsanex.networkmodule.bean.firmware;

/**
 * 固件设置
 */
public class FirmwareSetting {

    private String endTime;
    private String isUse;
    private String startTime;
    private String week;

    public String getEndTime() {
        return endTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWeek() {
        return week;
    }

    /**
     * True only for the exact string "1". A null, "0" or any other text, such as " 1", gives
     * false, and the null check keeps the call from throwing.
     */
    public boolean isUse(){
        return isUse!=null&&isUse.equals("1");
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
