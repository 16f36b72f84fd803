/*
 * Gson model of one weather hint, read from the "cueword" field.
 */
package com.telsanex.core.gson.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeatherHint implements Serializable{
    @SerializedName("cueword")
    String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
