/*
 * Holds one statistics record received as JSON: a record time plus five "s" values and ten "c"
 * values, all kept as strings exactly as Gson fills them. Callers read the raw strings through the
 * getters, or numbers through the float getters, which turn a missing value into 0. The record can
 * also travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must walk the sixteen fields in the same order, because a parcel stores values by position and
 * not by name.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EnergyRecord implements Parcelable {
    /**
     * Gson fills each field from the JSON key named in its SerializedName annotation, and every
     * value stays a string. Numbers are parsed only when a float getter is called, so a bad value
     * fails at the read and not while parsing the JSON.
     */
    @SerializedName("recordTime")
    private String recordTime;
    @SerializedName("sValue1")
    private String sValue1;
    @SerializedName("sValue2")
    private String sValue2;
    @SerializedName("sValue3")
    private String sValue3;
    @SerializedName("sValue4")
    private String sValue4;
    @SerializedName("sValue5")
    private String sValue5;

    @SerializedName("cValue1")
    private String cValue1;
    @SerializedName("cValue2")
    private String cValue2;
    @SerializedName("cValue3")
    private String cValue3;
    @SerializedName("cValue4")
    private String cValue4;
    @SerializedName("cValue5")
    private String cValue5;
    @SerializedName("cValue6")
    private String cValue6;
    @SerializedName("cValue7")
    private String cValue7;
    @SerializedName("cValue8")
    private String cValue8;
    @SerializedName("cValue9")
    private String cValue9;
    @SerializedName("cValue10")
    private String cValue10;


    public EnergyRecord() {
    }

    public String getCValue1() {
        return cValue1;
    }

    public String getCValue10() {
        return cValue10;
    }

    public String getCValue2() {
        return cValue2;
    }

    public String getCValue3() {
        return cValue3;
    }

    public String getCValue4() {
        return cValue4;
    }

    public String getCValue5() {
        return cValue5;
    }

    public String getCValue6() {
        return cValue6;
    }

    public String getCValue7() {
        return cValue7;
    }

    public String getCValue8() {
        return cValue8;
    }

    public String getCValue9() {
        return cValue9;
    }

    /**
     * Null or empty gives 0. Any other text goes to Float.valueOf, so "12.5" gives 12.5f, while a
     * non-numeric string such as "." throws NumberFormatException, which is not caught here. Every
     * getFloat getter in this class follows the same rule for its own field.
     */
    public float getFloatCValue1() {
        if (cValue1 == null || cValue1.isEmpty())
            return 0;
        return Float.valueOf(cValue1);
    }

    public float getFloatCValue10() {
        if (cValue10 == null || cValue10.isEmpty())
            return 0;
        return Float.valueOf(cValue10);
    }

    public float getFloatCValue2() {
        if (cValue2 == null || cValue2.isEmpty())
            return 0;
        return Float.valueOf(cValue2);
    }

    public float getFloatCValue3() {
        if (cValue3 == null || cValue3.isEmpty())
            return 0;
        return Float.valueOf(cValue3);
    }

    public float getFloatCValue4() {
        if (cValue4 == null || cValue4.isEmpty())
            return 0;
        return Float.valueOf(cValue4);
    }

    public float getFloatCValue5() {
        if (cValue5 == null || cValue5.isEmpty())
            return 0;
        return Float.valueOf(cValue5);
    }

    public float getFloatCValue6() {
        if (cValue6 == null || cValue6.isEmpty())
            return 0;
        return Float.valueOf(cValue6);
    }

    public float getFloatCValue7() {
        if (cValue7 == null || cValue7.isEmpty())
            return 0;
        return Float.valueOf(cValue7);
    }

    public float getFloatCValue8() {
        if (cValue8 == null || cValue8.isEmpty())
            return 0;
        return Float.valueOf(cValue8);
    }

    public float getFloatCValue9() {
        if (cValue9 == null || cValue9.isEmpty())
            return 0;
        return Float.valueOf(cValue9);
    }

    /**
     * Only sValue1 and sValue2 have float getters. The other three s values are read as strings
     * only.
     */
    public float getFloatValue1() {
        if (sValue1 == null || sValue1.isEmpty())
            return 0;
        return Float.valueOf(sValue1);
    }

    public float getFloatValue2() {
        if (sValue2 == null || sValue2.isEmpty())
            return 0;
        return Float.valueOf(sValue2);
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getSValue1() {
        return sValue1;
    }

    public String getSValue2() {
        return sValue2;
    }

    public String getSValue3() {
        return sValue3;
    }

    public String getSValue4() {
        return sValue4;
    }

    public String getSValue5() {
        return sValue5;
    }

    /**
     * True only when recordTime and all five sValue strings are null or empty. The ten cValue
     * fields are not checked, so a record that holds only c values still counts as having no
     * values.
     */
    public boolean hasNoValues() {
        return TextUtils.isEmpty(recordTime) &&
                TextUtils.isEmpty(sValue1) &&
                TextUtils.isEmpty(sValue2) &&
                TextUtils.isEmpty(sValue3) &&
                TextUtils.isEmpty(sValue4) &&
                TextUtils.isEmpty(sValue5);
    }

    public void setCValue1(String cValue1) {
        this.cValue1 = cValue1;
    }

    public void setCValue10(String cValue10) {
        this.cValue10 = cValue10;
    }

    public void setCValue2(String cValue2) {
        this.cValue2 = cValue2;
    }

    public void setCValue3(String cValue3) {
        this.cValue3 = cValue3;
    }

    public void setCValue4(String cValue4) {
        this.cValue4 = cValue4;
    }

    public void setCValue5(String cValue5) {
        this.cValue5 = cValue5;
    }

    public void setCValue6(String cValue6) {
        this.cValue6 = cValue6;
    }

    public void setCValue7(String cValue7) {
        this.cValue7 = cValue7;
    }

    public void setCValue8(String cValue8) {
        this.cValue8 = cValue8;
    }

    public void setCValue9(String cValue9) {
        this.cValue9 = cValue9;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSValue1(String sValue1) {
        this.sValue1 = sValue1;
    }

    public void setSValue2(String sValue2) {
        this.sValue2 = sValue2;
    }

    public void setSValue3(String sValue3) {
        this.sValue3 = sValue3;
    }

    public void setSValue4(String sValue4) {
        this.sValue4 = sValue4;
    }

    public void setSValue5(String sValue5) {
        this.sValue5 = sValue5;
    }


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes recordTime, then sValue1 to sValue5, then cValue1 to cValue10. writeString accepts
     * null, so unset fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordTime);
        dest.writeString(this.sValue1);
        dest.writeString(this.sValue2);
        dest.writeString(this.sValue3);
        dest.writeString(this.sValue4);
        dest.writeString(this.sValue5);
        dest.writeString(this.cValue1);
        dest.writeString(this.cValue2);
        dest.writeString(this.cValue3);
        dest.writeString(this.cValue4);
        dest.writeString(this.cValue5);
        dest.writeString(this.cValue6);
        dest.writeString(this.cValue7);
        dest.writeString(this.cValue8);
        dest.writeString(this.cValue9);
        dest.writeString(this.cValue10);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Moving or adding a field on only one
     * side shifts every later value into the wrong field, and no error is raised.
     */
    protected EnergyRecord(Parcel in) {
        this.recordTime = in.readString();
        this.sValue1 = in.readString();
        this.sValue2 = in.readString();
        this.sValue3 = in.readString();
        this.sValue4 = in.readString();
        this.sValue5 = in.readString();
        this.cValue1 = in.readString();
        this.cValue2 = in.readString();
        this.cValue3 = in.readString();
        this.cValue4 = in.readString();
        this.cValue5 = in.readString();
        this.cValue6 = in.readString();
        this.cValue7 = in.readString();
        this.cValue8 = in.readString();
        this.cValue9 = in.readString();
        this.cValue10 = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild records from a parcel. newArray supplies typed
     * arrays when a parcel holds several records.
     */
    public static final Creator<EnergyRecord> CREATOR = new Creator<EnergyRecord>() {
        @Override
        public EnergyRecord createFromParcel(Parcel source) {
            return new EnergyRecord(source);
        }

        @Override
        public EnergyRecord[] newArray(int size) {
            return new EnergyRecord[size];
        }
    };
}
