/*
 * One chart point of record time, type number and value, all kept as strings; it is parcelable,
 * serializable and Comparable by the value parsed through getFloatValue, matching the order
 * EnergyChartBody's comparator uses.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnergyChartRecord implements Parcelable, Serializable, Comparable<EnergyChartRecord> {

    @Override
    public int compareTo(EnergyChartRecord obj) {
        // Ascending by parsed value; Float.compareTo keeps the order total, placing NaN after all
        // numbers.
        return Float.valueOf(getFloatValue()).compareTo(Float.valueOf(obj.getFloatValue()));
    }

    protected EnergyChartRecord(Parcel in) {
        // Reads strings in the same order writeToParcel writes them: recordTime, typeNo, value.
        recordTime = in.readString();
        typeNo = in.readString();
        value = in.readString();
    }

    public static final Creator<EnergyChartRecord> CREATOR = new Creator<EnergyChartRecord>() {
        @Override
        public EnergyChartRecord createFromParcel(Parcel in) {
            return new EnergyChartRecord(in);
        }

        @Override
        public EnergyChartRecord[] newArray(int size) {
            return new EnergyChartRecord[size];
        }
    };

    public float getFloatValue() {
        // Null or empty text gives 0f, so a missing value sorts as zero; "12.5" gives 12.5f, while
        // text that is not a number throws NumberFormatException.
        if (value == null || value.isEmpty()) {
            return 0f;
        } else {
            return Float.valueOf(value).floatValue();
        }
    }

    @SerializedName("recordTime")
    private String recordTime;

    @SerializedName("typeNo")
    private String typeNo;

    @SerializedName("value")
    private String value;

    public String getRecordTime() {
        return recordTime;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getValue() {
        return value;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordTime);
        dest.writeString(typeNo);
        dest.writeString(value);
    }
}
