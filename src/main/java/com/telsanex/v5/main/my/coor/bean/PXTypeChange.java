/*
 * Carries an operation type together with a brand number and a protocol number, and can be passed
 * between Android components as a Parcelable. The three strings are written and read back in one
 * fixed order.
 */
package com.telsanex.v5.main.my.coor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PXTypeChange implements Parcelable {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String operateType;//操作类型
    String xBrandNo;//品牌id
    String xProtocolNo;//协议id

    public PXTypeChange() {
    }

    public String getOperateType() {
        return operateType;
    }

    public String getxBrandNo() {
        return xBrandNo;
    }

    public String getxProtocolNo() {
        return xProtocolNo;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setxBrandNo(String xBrandNo) {
        this.xBrandNo = xBrandNo;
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
        // Order is operateType, xBrandNo, xProtocolNo, and the Parcel constructor reads them back
        // in that same order.
        dest.writeString(this.operateType);
        dest.writeString(this.xBrandNo);
        dest.writeString(this.xProtocolNo);
    }

    /**
     * Protected, so code outside the package and its subclasses gets parcel-built instances only
     * through CREATOR.
     */
    protected PXTypeChange(Parcel in) {
        this.operateType = in.readString();
        this.xBrandNo = in.readString();
        this.xProtocolNo = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<PXTypeChange> CREATOR = new Parcelable.Creator<PXTypeChange>() {
        @Override
        public PXTypeChange createFromParcel(Parcel source) {
            return new PXTypeChange(source);
        }

        @Override
        public PXTypeChange[] newArray(int size) {
            return new PXTypeChange[size];
        }
    };
}
