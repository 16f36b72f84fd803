/*
 * Holds one sensor's settings as strings read from JSON by key: a start value, an end value, a
 * name, a key and a sensitivity. The start and end getters substitute "0" for null or empty input,
 * so a caller parsing them as numbers never sees null or an empty string. The other getters return
 * their fields unchanged.
 */
package com.telsanex.networkmodule.bean.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SensorSetting implements Serializable {

    public SensorSetting() {
    }

    @SerializedName("sensorEndVal")
    private String sensorEndVal;
    @SerializedName("sensorKey")
    private String sensorKey;
    @SerializedName("sensorName")
    private String sensorName;
    @SerializedName("sensorStartVal")
    private String sensorStartVal;
    /**
     * The JSON key is spelled "senstivity", and renaming it here would stop Gson from filling this
     * field.
     */
    @SerializedName("senstivity")
    private String senstivity;

    /**
     * For example, a payload with "sensorEndVal":"" makes this getter return "0", while the field
     * itself keeps the empty string.
     */
    public String getSensorEndVal() {
        if (sensorEndVal != null && !sensorEndVal.isEmpty()) {
            return sensorEndVal;
        } else {
            return "0";
        }
    }

    public String getSensorKey() {
        return sensorKey;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getSensorStartVal() {
        if (sensorStartVal != null && !sensorStartVal.isEmpty()) {
            return sensorStartVal;
        } else {
            return "0";
        }
    }

    public String getSenstivity() {
        return senstivity;
    }

    public void setSensorEndVal(String sensorEndVal) {
        this.sensorEndVal = sensorEndVal;
    }

    public void setSensorKey(String sensorKey) {
        this.sensorKey = sensorKey;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setSensorStartVal(String sensorStartVal) {
        this.sensorStartVal = sensorStartVal;
    }

    public void setSenstivity(String senstivity) {
        this.senstivity = senstivity;
    }
}
