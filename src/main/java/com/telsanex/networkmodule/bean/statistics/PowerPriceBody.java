/*
 * Wraps a single PowerPrice read from the JSON key "powerPricing", so a response body can be
 * parsed and then parceled as one object.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PowerPriceBody implements Parcelable {
    @SerializedName("powerPricing")
    private PowerPrice powerPrice;

    protected PowerPriceBody(Parcel in) {
        // writeParcelable writes the class name first. Giving PowerPrice's class loader here lets
        // that name be resolved, and a null powerPrice written on the other side reads back as
        // null.
        powerPrice = in.readParcelable(PowerPrice.class.getClassLoader());
    }

    public static final Creator<PowerPriceBody> CREATOR = new Creator<PowerPriceBody>() {
        @Override
        public PowerPriceBody createFromParcel(Parcel in) {
            return new PowerPriceBody(in);
        }

        @Override
        public PowerPriceBody[] newArray(int size) {
            return new PowerPriceBody[size];
        }
    };

    public PowerPrice getPowerPrice() {
        return powerPrice;
    }

    public void setPowerPrice(PowerPrice powerPrice) {
        this.powerPrice = powerPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(powerPrice, flags);
    }
}
