/*
 * Stores one indicator setting row per terminal and device type, parsed from JSON. value is the
 * only parsed field with both a getter and a setter, while terminalSequence can only be set.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * The indicator feedback switch (value "1" on, "0" off) of one device type of a terminal.
 */
public class IndicatorAttributeSettings extends SugarRecord implements Serializable {
    @SerializedName("FTerminalSequence")
    String terminalSequence;
    /**
     * Filled from the "FTypeNo" key, so the device type number arrives under the name resourceNo.
     */
    @SerializedName("FTypeNo")
    String resourceNo;
    @SerializedName("FViewType")
    String viewType;
    @SerializedName("FValue")
    String value;

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public String getViewType() {
        return viewType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
