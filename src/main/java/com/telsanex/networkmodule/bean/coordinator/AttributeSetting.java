/*
 * Holds one row of an attribute setting, filled by Gson from JSON and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel move the same six strings
 * in the same order, so the two must be changed together. The CREATOR rebuilds instances through
 * that constructor.
 */
package com.telsanex.networkmodule.bean.coordinator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 属性设定表
 */
public class AttributeSetting implements Parcelable {
    @SerializedName("FAttrSettingNo")
    String attrSettingNo;//终端号
    @SerializedName("FType")
    String type;//设备类型
    /**
     * attrSerial and value have no SerializedName, so Gson matches them by its field naming
     * policy. Their empty-string defaults stay when the JSON omits them, because the public no-arg
     * constructor runs before Gson sets any fields.
     */
    String attrSerial = "";//设备类型序号
    String value = "";//设备值
    @SerializedName("FLMT")
    String lmt;//是否显示
    @SerializedName("FMemo")
    String memo;


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A null written for
     * attrSerial or value comes back as null and replaces the empty default.
     */
    protected AttributeSetting(Parcel in) {
        attrSettingNo = in.readString();
        type = in.readString();
        attrSerial = in.readString();
        value = in.readString();
        lmt = in.readString();
        memo = in.readString();
    }

    public String getAttrSerial() {
        return attrSerial;
    }

    public String getAttrSettingNo() {
        return attrSettingNo;
    }

    public String getLmt() {
        return lmt;
    }

    public String getMemo() {
        return memo;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAttrSerial(String attrSerial) {
        this.attrSerial = attrSerial;
    }

    public void setAttrSettingNo(String attrSettingNo) {
        this.attrSettingNo = attrSettingNo;
    }

    public void setLmt(String lmt) {
        this.lmt = lmt;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attrSettingNo);
        dest.writeString(type);
        dest.writeString(attrSerial);
        dest.writeString(value);
        dest.writeString(lmt);
        dest.writeString(memo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel build single objects and typed arrays; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<AttributeSetting> CREATOR = new Creator<AttributeSetting>() {
        @Override
        public AttributeSetting createFromParcel(Parcel in) {
            return new AttributeSetting(in);
        }

        @Override
        public AttributeSetting[] newArray(int size) {
            return new AttributeSetting[size];
        }
    };

    public AttributeSetting() {
    }
}
