package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * The longest time in minutes a device may stay on; "0" means no limit.
 */
public class MaxOnTime extends SugarRecord implements Serializable {
    @SerializedName("FDeviceNo")
    String deviceNo;
    @SerializedName("FLOT")
    String time;

    public String getTime() {
        return time;
    }
}
