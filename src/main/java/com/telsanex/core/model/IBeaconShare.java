/*
 * Holds one share entry that links a device number, a pattern number, a sequence and a description
 * under its own share number. The values are mapped from F-prefixed JSON keys by Gson and
 * persisted as a SugarRecord. Every accessor returns or stores the field unchanged.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class IBeaconShare extends SugarRecord implements Serializable {
    @SerializedName("FIbeaconShareNo")
    String ibeaconShareNo;

    @SerializedName("FDeviceNo")
    String deviceNo;

    @SerializedName("FPatternNo")
    String patternNo;

    /**
     * Kept as text, so any ordering by this value compares strings rather than numbers.
     */
    @SerializedName("FSequence")
    String sequence;

    @SerializedName("FDescribe")
    String describe;

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }

    public String getIbeaconShareNo() {
        return ibeaconShareNo;
    }

    public void setIbeaconShareNo(String ibeaconShareNo) {
        this.ibeaconShareNo = ibeaconShareNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
