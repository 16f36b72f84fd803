/*
 * Represents one protocol of a brand (number, key, name and subType) as strings that Gson can fill
 * and that can be parcelled, which lets XBrands carry a list of them inside its own parcel.
 * writeToParcel and the Parcel constructor keep the same field order.
 */
package com.telsanex.v5.main.my.coor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 协议实体类
 */

public class XProtocol implements Parcelable {
    String xProtocolNo;//协议id
    String xProtocolKey; //协议key
    String xProtocolName;//协议名称
    /**
     * subType has no note of its own and is parcelled last, after the name.
     */
    String subType;

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public XProtocol() {
    }

    public String getSubType() {
        return subType;
    }

    public String getxProtocolKey() {
        return xProtocolKey;
    }

    public String getxProtocolName() {
        return xProtocolName;
    }

    public String getxProtocolNo() {
        return xProtocolNo;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setxProtocolKey(String xProtocolKey) {
        this.xProtocolKey = xProtocolKey;
    }

    public void setxProtocolName(String xProtocolName) {
        this.xProtocolName = xProtocolName;
    }

    public void setxProtocolNo(String xProtocolNo) {
        this.xProtocolNo = xProtocolNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is number, key, name, subType; any change here must be matched in the Parcel
        // constructor.
        dest.writeString(this.xProtocolNo);
        dest.writeString(this.xProtocolKey);
        dest.writeString(this.xProtocolName);
        dest.writeString(this.subType);
    }

    protected XProtocol(Parcel in) {
        this.xProtocolNo = in.readString();
        this.xProtocolKey = in.readString();
        this.xProtocolName = in.readString();
        this.subType = in.readString();
    }

    /**
     * Used when XBrands reads its list with XProtocol's class loader, and whenever a single
     * XProtocol is read back from a parcel.
     */
    public static final Parcelable.Creator<XProtocol> CREATOR = new Parcelable.Creator<XProtocol>() {
        @Override
        public XProtocol createFromParcel(Parcel source) {
            return new XProtocol(source);
        }

        @Override
        public XProtocol[] newArray(int size) {
            return new XProtocol[size];
        }
    };
}
