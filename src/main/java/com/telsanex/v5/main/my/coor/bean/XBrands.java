/*
 * Represents one brand with its number, name and list of protocols, filled from JSON by Gson and
 * passed between Android components as a Parcelable. The nested XProtocol objects travel inside
 * the parcel through writeList and are rebuilt with XProtocol's class loader.
 */
package com.telsanex.v5.main.my.coor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品牌实体类
 */

public class XBrands implements Parcelable {
    String xBrandNo;//品牌id
    String xBrandName;//品牌名称

    /**
     * Gson fills this field from the JSON key xProtocols, not from the field's own name.
     */
    @SerializedName("xProtocols")
    List<XProtocol> mXProtocolList;

    public XBrands() {
    }

    /**
     * Returns the stored list itself; it is null when the JSON had no xProtocols key and nothing
     * was set.
     */
    public List<XProtocol> getXProtocolList() {
        return mXProtocolList;
    }

    public String getxBrandName() {
        return xBrandName;
    }

    public String getxBrandNo() {
        return xBrandNo;
    }

    public void setXProtocolList(List<XProtocol> mXProtocolList) {
        this.mXProtocolList = mXProtocolList;
    }

    public void setxBrandName(String xBrandName) {
        this.xBrandName = xBrandName;
    }

    public void setxBrandNo(String xBrandNo) {
        this.xBrandNo = xBrandNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.xBrandNo);
        dest.writeString(this.xBrandName);
        // writeList stores each element with writeValue, which for Parcelable items records the
        // class name followed by the fields; a null list is written as null.
        dest.writeList(this.mXProtocolList);
    }

    /**
     * Restores mXProtocolList as written by writeToParcel.
     */
    protected XBrands(Parcel in) {
        this.xBrandNo = in.readString();
        this.xBrandName = in.readString();
        // XProtocol's class loader is needed to find XProtocol.CREATOR as each element is read
        // back.
        this.mXProtocolList = in.readArrayList(XProtocol.class.getClassLoader());
    }

    public static final Parcelable.Creator<XBrands> CREATOR = new Parcelable.Creator<XBrands>() {
        @Override
        public XBrands createFromParcel(Parcel source) {
            return new XBrands(source);
        }

        @Override
        public XBrands[] newArray(int size) {
            return new XBrands[size];
        }
    };
}
