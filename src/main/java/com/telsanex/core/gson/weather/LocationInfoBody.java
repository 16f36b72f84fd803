/*
 * Gson wrapper that maps the response's "areasetting" object to an AreaSetting.
 */
package com.telsanex.core.gson.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationInfoBody implements Serializable {
    @SerializedName(value = "areasetting")
    AreaSetting areaSetting;

    public AreaSetting getAreaSetting() {
        return areaSetting;
    }

    public void setAreaSetting(AreaSetting areaSetting) {
        this.areaSetting = areaSetting;
    }
}
