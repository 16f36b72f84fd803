/*
 * Extends TbPattern into a group of devices by adding a device list and a separately set first
 * online device. To parcel, TbPattern writes its fields first, then the first online device and
 * the device list are appended, and the Parcel constructor reads them back in that order. Helper
 * methods derive a comma-joined device number string, an offline count and an any-online flag from
 * the list.
 */
package com.telsanex.networkmodule.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.bean.device.TbDevice;

import java.util.List;

public class TbDeviceGroup extends TbPattern {

    private TbDevice firstOnlineDevice;
    private List<TbDevice> devices;

    public List<TbDevice> getDevices() {
        return devices;
    }
    /**
     * Joins device numbers with commas: "a1" and "b2" give "a1,b2", and a null or empty list gives
     * "". If the first number is empty, the next one gets no leading comma.
     */
    public String getFDeviceNo(){
        String s="";
        if(devices != null && devices.size()>0){
            for(TbDevice device:devices){
                if(s.equals("")){
                    s+=device.getDeviceNo();
                }else {
                    s+=","+device.getDeviceNo();
                }
            }
        }
        return s;
    }
    public TbDevice getFirstOnlineDevice() {
        return firstOnlineDevice;
    }

    /**
     * Counts a device when it is not online or when isOnlineTem() returns true. A null list throws
     * NullPointerException here.
     */
    public int getOfflineDeviceCount() {
        int count = 0;
        for (TbDevice tbDevice : devices) {
            if (!tbDevice.isOnline() || tbDevice.isOnlineTem()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true as soon as one device is online. An empty list gives false.
     */
    public boolean isOnline() {
        for (TbDevice tbDevice : devices) {
            if (tbDevice.isOnline()) {
                return true;
            }
        }
        return false;
    }

    public void setDevices(List<TbDevice> devices) {
        this.devices = devices;
    }

    public void setFirstOnlineDevice(TbDevice firstOnlineDevice) {
        this.firstOnlineDevice = firstOnlineDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.firstOnlineDevice, flags);
        dest.writeTypedList(this.devices);
    }

    public TbDeviceGroup() {
    }

    public TbDeviceGroup(Parcel in) {
        // super(in) must consume exactly the fields TbPattern wrote, or the reads below start at
        // the wrong position.
        super(in);
        this.firstOnlineDevice = in.readParcelable(TbDevice.class.getClassLoader());
        this.devices = in.createTypedArrayList(TbDevice.CREATOR);
    }

    public static final Parcelable.Creator<TbDeviceGroup> CREATOR = new Parcelable.Creator<TbDeviceGroup>() {
        @Override
        public TbDeviceGroup createFromParcel(Parcel source) {
            return new TbDeviceGroup(source);
        }

        @Override
        public TbDeviceGroup[] newArray(int size) {
            return new TbDeviceGroup[size];
        }
    };
}
