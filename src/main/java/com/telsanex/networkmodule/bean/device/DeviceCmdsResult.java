/*
 * Carries a device number, a flag string and a list of DeviceAct entries. Gson fills them from
 * JSON through the serialized names, and the object travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step: the two strings come
 * first, then the typed list.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceCmdsResult implements Parcelable {
    @SerializedName("devacts")
    private List<DeviceAct> devacts;
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("isMuti")
    private String isMuti;

    /**
     * Reads in the same order writeToParcel wrote. Reordering either side would shift every value
     * into the wrong field, because a Parcel carries no field names.
     */
    protected DeviceCmdsResult(Parcel in) {
        deviceNo = in.readString();
        isMuti = in.readString();
        devacts = in.createTypedArrayList(DeviceAct.CREATOR);
    }


    public List<DeviceAct> getDevacts() {
        return devacts;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getIsMuti() {
        return isMuti;
    }

    public void setDevacts(List<DeviceAct> devacts) {
        this.devacts = devacts;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setIsMuti(String isMuti) {
        this.isMuti = isMuti;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceNo);
        dest.writeString(isMuti);
        dest.writeTypedList(devacts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild instances and arrays of this class, and the DeviceAct list is
     * rebuilt through DeviceAct.CREATOR in the constructor.
     */
    public static final Creator<DeviceCmdsResult> CREATOR = new Creator<DeviceCmdsResult>() {
        @Override
        public DeviceCmdsResult createFromParcel(Parcel in) {
            return new DeviceCmdsResult(in);
        }

        @Override
        public DeviceCmdsResult[] newArray(int size) {
            return new DeviceCmdsResult[size];
        }
    };
}
