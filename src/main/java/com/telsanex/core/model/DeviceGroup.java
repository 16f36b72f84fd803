/*
 * Holds a group as a list of devices plus a cached first online device, both filled from JSON.
 * Helpers join the members' device numbers, check whether any member is online, and count the
 * offline members by calling Device.isOnline() on each.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceGroup extends Pattern {

    @SerializedName("devices")
    List<Device> devices;

    //群组第一个在线 设备
    @SerializedName("firstOnlineDevice")
    Device firstOnlineDevice;

    public Device getFirstOnlineDevice() {
        return firstOnlineDevice;
    }

    public void setFirstOnlineDevice(Device firstOnlineDevice) {
        this.firstOnlineDevice = firstOnlineDevice;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    /**
     * Joins the member device numbers with commas: numbers "A" and "B" give "A,B". A null or empty
     * list gives "". The separator check looks at the text built so far, so when a leading number
     * is "" the next one is appended without a comma.
     */
    public String getFDeviceNo() {
        String deviceNo = "";
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (deviceNo.equals("")) {
                    deviceNo += device.getDeviceNo();
                } else {
                    deviceNo += "," + device.getDeviceNo();
                }
            }
        }
        return deviceNo;
    }

    //群组中是否有设备非离线
    public boolean isOnline() {
        // Stops at the first online member. Unlike getFDeviceNo, devices must be non-null here, or
        // the loop throws.
        boolean online = false;
        for (Device device : devices) {
            if (device.isOnline()) {
                online = true;
                break;
            }
        }
        return online;
    }

    //群组中离线设备数量
    public int getOfflineDeviceCount() {
        // Counts every member for which isOnline() is false. For example, three devices with one
        // online give 2. devices must be non-null.
        int offlineDeviceCount = 0;
        for (Device device : devices) {
            if (!device.isOnline()) {
                offlineDeviceCount++;
            }
        }
        return offlineDeviceCount;
    }
}
