/*
 * Response body pairing a list of energy records with one power pricing object, both filled by
 * Gson from the keys energyRecords and powerPricing. It also implements Parcelable, with CREATOR
 * rebuilding instances through the Parcel constructor.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnergyBody implements Parcelable {

    protected EnergyBody(Parcel in) {
    }

    /**
     * newArray returns an array of the requested size with every slot null; createFromParcel
     * builds each element through the protected Parcel constructor.
     */
    public static final Creator<EnergyBody> CREATOR = new Creator<EnergyBody>() {
        @Override
        public EnergyBody createFromParcel(Parcel in) {
            return new EnergyBody(in);
        }

        @Override
        public EnergyBody[] newArray(int size) {
            return new EnergyBody[size];
        }
    };

    @SerializedName("energyRecords")
    private List<EnergyRecord> energyRecords;

    @SerializedName("powerPricing")
    private PowerPricing powerPricing;

    public List<EnergyRecord> getEnergyRecords() {
        return energyRecords;
    }

    public PowerPricing getPowerPricing() {
        return powerPricing;
    }

    public void setEnergyRecords(List<EnergyRecord> energyRecords) {
        this.energyRecords = energyRecords;
    }

    public void setPowerPricing(PowerPricing powerPricing) {
        this.powerPricing = powerPricing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
