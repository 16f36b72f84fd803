/*
 * Per-device setting read by Gson from deviceNo and isStatic, with the flag exposed both raw and
 * as a boolean.
 */
package com.telsanex.networkmodule.bean.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnergyDeviceSetting implements Serializable {

    @SerializedName("deviceNo")
    private String deviceNo;

    @SerializedName("isStatic")
    private String isStatic;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getIsStatic() {
        return isStatic;
    }

    public boolean isStatistics() {
        // True only for exactly "1"; null, "0" or other text gives false.
        return isStatic != null && isStatic.equals("1");
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setIsStatic(String isStatic) {
        this.isStatic = isStatic;
    }
}
