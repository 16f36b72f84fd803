/*
 * Carries one feedback option of an RSeries setting. Gson reads it from JSON, and it is parcelled
 * as an element of the feedbackOptions list in RSeriesSettingInfoBody.
 */
package com.telsanex.networkmodule.bean.coordinator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RSeriesFeedbackSetting implements Parcelable {

    /**
     * isUse : 0
     * deviceNo : '设备no',
     * subType : '设备no',
     */

    @SerializedName("isUse")
    private String isUse;
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("subType")
    private String subType;

    /**
     * Reads deviceNo, subType and isUse in that order, which differs from the declaration order
     * but matches writeToParcel. Reordering either side alone would shift every value into the
     * wrong field.
     */
    protected RSeriesFeedbackSetting(Parcel in) {
        deviceNo = in.readString();
        subType = in.readString();
        isUse = in.readString();
    }

    public static final Creator<RSeriesFeedbackSetting> CREATOR = new Creator<RSeriesFeedbackSetting>() {
        @Override
        public RSeriesFeedbackSetting createFromParcel(Parcel in) {
            return new RSeriesFeedbackSetting(in);
        }

        @Override
        public RSeriesFeedbackSetting[] newArray(int size) {
            return new RSeriesFeedbackSetting[size];
        }
    };


    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * isUse is a String even though the documented JSON holds the number 0. Gson's string adapter
     * turns a JSON number into its text, so this returns "0".
     */
    public String getIsUse() {
        return isUse;
    }

    public String getSubType() {
        return subType;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceNo);
        dest.writeString(subType);
        dest.writeString(isUse);
    }
}
