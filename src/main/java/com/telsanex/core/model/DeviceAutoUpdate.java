/*
 * Holds one stored auto-update window made of start time, end time and an enabled flag. Blank
 * times fall back to 01:00 and 05:00, and the window counts as enabled only when the flag is "1".
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DeviceAutoUpdate extends SugarRecord implements Serializable{
    @SerializedName("FStartTime")
    String startTime;
    @SerializedName("FEndTime")
    String endTime;
    @SerializedName("FIsUse")
    String isUse;

    public static final String DEFAULT_START_TIME = "01:00";
    public static final String DEFAULT_END_TIME = "05:00";


    public String getStartTime() {
        // Null, "", or whitespace such as "  " all fall back to "01:00". Any other value is
        // returned untrimmed.
        if (startTime==null || startTime.trim().isEmpty()){
            return DEFAULT_START_TIME;
        }
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Uses the same blank test as getStartTime, with "05:00" as the fallback.
        if (endTime == null || endTime.trim().isEmpty()){
            return DEFAULT_END_TIME;
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isUse() {
        // Null, "0" and any other value except the exact string "1" give false.
        return isUse!=null && isUse.equals("1");
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
}
