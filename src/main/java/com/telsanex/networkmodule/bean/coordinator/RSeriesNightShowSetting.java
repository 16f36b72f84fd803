/*
 * Holds the single showType string of the night-show setting, read by Gson and parcelled as the
 * nested object of RSeriesSettingInfoBody.
 */
package com.telsanex.networkmodule.bean.coordinator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RSeriesNightShowSetting implements Parcelable {
    /**
     * showType : "背景灯"
     */

    @SerializedName("showType")
    private String showType;

    /**
     * Reads the one string that writeToParcel wrote; a null showType round-trips as null.
     */
    protected RSeriesNightShowSetting(Parcel in) {
        showType = in.readString();
    }

    /**
     * RSeriesSettingInfoBody's readParcelable finds this CREATOR through the class name that
     * writeParcelable recorded.
     */
    public static final Creator<RSeriesNightShowSetting> CREATOR = new Creator<RSeriesNightShowSetting>() {
        @Override
        public RSeriesNightShowSetting createFromParcel(Parcel in) {
            return new RSeriesNightShowSetting(in);
        }

        @Override
        public RSeriesNightShowSetting[] newArray(int size) {
            return new RSeriesNightShowSetting[size];
        }
    };

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showType);
    }
}
