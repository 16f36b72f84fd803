/*
 * Carries one geographic-position linkage entry as plain strings: linkage and condition numbers, a
 * type, the bound account, phone name, MAC, coordinates and a position text. Instances are filled
 * through the no-argument constructor and setters, and can be handed between Android components as
 * a Parcelable. The Parcel constructor, reached through CREATOR, rebuilds an instance by reading
 * strings in exactly the order writeToParcel wrote them.
 */
package com.telsanex.networkmodule.bean.linkage;

import android.os.Parcel;
import android.os.Parcelable;

public class GeographicalLinkages implements Parcelable{

    private String linkageNo;
    private String conditionNo;
    private String type;
    private String bindAccount;
    private String phoneName;
    private String mac;
    private String longitudeAndLatitude;
    private String geographicalPosition;

    public String getBindAccount() {
        return bindAccount;
    }

    public String getConditionNo() {
        return conditionNo;
    }

    public String getGeographicalPosition() {
        return geographicalPosition;
    }

    public String getLinkageNo() {
        return linkageNo;
    }

    public String getLongitudeAndLatitude() {
        return longitudeAndLatitude;
    }

    public String getMac() {
        return mac;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getType() {
        return type;
    }

    public void setBindAccount(String bindAccount) {
        this.bindAccount = bindAccount;
    }

    public void setConditionNo(String conditionNo) {
        this.conditionNo = conditionNo;
    }

    public void setGeographicalPosition(String geographicalPosition) {
        this.geographicalPosition = geographicalPosition;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public void setLongitudeAndLatitude(String longitudeAndLatitude) {
        this.longitudeAndLatitude = longitudeAndLatitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkageNo);
        dest.writeString(this.conditionNo);
        dest.writeString(this.type);
        dest.writeString(this.longitudeAndLatitude);
        dest.writeString(this.geographicalPosition);
    }

    public GeographicalLinkages() {
    }

    protected GeographicalLinkages(Parcel in) {
        this.linkageNo = in.readString();
        this.conditionNo = in.readString();
        this.type = in.readString();
        this.longitudeAndLatitude = in.readString();
        this.geographicalPosition = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to recreate instances and typed
     * arrays from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<GeographicalLinkages> CREATOR = new Creator<GeographicalLinkages>() {
        @Override
        public GeographicalLinkages createFromParcel(Parcel source) {
            return new GeographicalLinkages(source);
        }

        @Override
        public GeographicalLinkages[] newArray(int size) {
            return new GeographicalLinkages[size];
        }
    };
}
