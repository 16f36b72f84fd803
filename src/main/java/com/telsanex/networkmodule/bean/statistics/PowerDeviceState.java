/*
 * Holds a device's sensor state and a raw value string, and pulls the "currentcapacity" entry out
 * of that string.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PowerDeviceState implements Serializable {
    @SerializedName("sensorState")
    private String sensorState;

    @SerializedName("value")
    private String value;

    public PowerDeviceState() {
    }

    /**
     * The value is read as "key:value" pairs separated by ";". For "a:1;currentcapacity:35" the
     * result is "35". A null value, no matching key, or a bare "currentcapacity:" (split then
     * yields no second part) all end in the default "0".
     */
    public String getPower() {
        String result = "0";
        try {
            String[] values = value.split(";");
            for (String value : values) {
                if (value.split(":")[0].equals("currentcapacity")) {
                    return value.split(":")[1];
                }
            }
        } catch (Exception e) {
            // missing or malformed value falls back to the default
        }

        return result;
    }

    public String getSensorState() {
        return sensorState;
    }

    public String getValue() {
        return value;
    }

    public void setSensorState(String sensorState) {
        this.sensorState = sensorState;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
