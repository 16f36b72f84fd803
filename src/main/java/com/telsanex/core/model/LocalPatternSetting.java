package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * The settings summary of a local pattern; isSync "0" means it still has to reach the
 * coordinator.
 */
public class LocalPatternSetting extends SugarRecord implements Serializable {
    @SerializedName("FLPatternNo")
    String patternNo;
    @SerializedName("FSwitchNum")
    String switchSettingNumber;
    @SerializedName("FIsSync")
    String isSync;

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }

    public String getSwitchSettingNumber() {
        return switchSettingNumber;
    }

    public boolean needSync() {
        return "0".equals(isSync);
    }
}
