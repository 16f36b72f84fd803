/*
 * Gson wrapper that holds the single PowerPrice object found under the "powerpricing" key of a
 * body.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PowerPriceBody implements Serializable {
    @SerializedName("powerpricing")
    PowerPrice powerPrice;

    public PowerPrice getPowerPrice() {
        return powerPrice;
    }

    public void setPowerPrice(PowerPrice powerPrice) {
        this.powerPrice = powerPrice;
    }
}
