/*
 * Describes how a device registers: the registration way, product model, ThinkID and activation
 * flag, all kept as strings. It is a Parcelable so it can be put in an Intent, and getProductModel
 * is the only getter that changes what it returns.
 */
package com.telsanex.v5.main.my.coor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册方式实体类
 */
public class RegWayResult implements Parcelable {
    private String regWay; //注册方式
    private String productModel; //产品型号
    private String thinkID;
    /**
     * The activation flag is a string, so callers compare text rather than test a boolean.
     */
    private String isActive;//是否激活

    public RegWayResult() {
    }

    public String getIsActive() {
        return isActive;
    }

    public String getProductModel() {
        // Maps null and empty to "": null gives "", "" gives "", and "A1" comes back as is, so
        // callers need no null check.
        if (productModel != null && !productModel.isEmpty()) {
            return productModel;
        }
        return "";
    }

    public String getRegWay() {
        return regWay;
    }

    public String getThinkID() {
        return thinkID;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setRegWay(String regWay) {
        this.regWay = regWay;
    }

    public void setThinkID(String thinkID) {
        this.thinkID = thinkID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw field is written, so a null model stays null across the parcel and
        // getProductModel still turns it into "" afterwards.
        dest.writeString(this.regWay);
        dest.writeString(this.productModel);
        dest.writeString(this.thinkID);
        dest.writeString(this.isActive);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them.
     */
    protected RegWayResult(Parcel in) {
        this.regWay = in.readString();
        this.productModel = in.readString();
        this.thinkID = in.readString();
        this.isActive = in.readString();
    }

    public static final Parcelable.Creator<RegWayResult> CREATOR = new Parcelable.Creator<RegWayResult>() {
        @Override
        public RegWayResult createFromParcel(Parcel source) {
            return new RegWayResult(source);
        }

        @Override
        public RegWayResult[] newArray(int size) {
            return new RegWayResult[size];
        }
    };
}
