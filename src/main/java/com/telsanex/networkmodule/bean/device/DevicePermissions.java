/*
 * Pairs a device number with an authorization flag string, storing both exactly as set without
 * parsing or defaults, and makes the pair a Parcelable. The no-argument constructor builds an
 * empty instance for the setters to fill. CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicePermissions implements Parcelable {

    private String deviceNo;
    private String isAuthorization;

    public DevicePermissions() {
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getIsAuthorization() {
        return isAuthorization;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setIsAuthorization(String isAuthorization) {
        this.isAuthorization = isAuthorization;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceNo);
        dest.writeString(this.isAuthorization);
    }

    /**
     * Field order here must match writeToParcel, with the device number first and then the flag.
     * Swapping either side would exchange the two values.
     */
    protected DevicePermissions(Parcel in) {
        this.deviceNo = in.readString();
        this.isAuthorization = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DevicePermissions> CREATOR = new Parcelable.Creator<DevicePermissions>() {
        @Override
        public DevicePermissions createFromParcel(Parcel source) {
            return new DevicePermissions(source);
        }

        @Override
        public DevicePermissions[] newArray(int size) {
            return new DevicePermissions[size];
        }
    };
}
