/*
 * Groups the devices of one room. Gson fills the room name, the isOverall and identifyIcon texts
 * and a nested list of Device objects from the JSON, and Sugar ORM can persist the record. The
 * accessors pass values straight through, so getDevices returns the stored list itself, or null
 * when the JSON had no devices key.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class LinkageDevice extends SugarRecord implements Serializable {

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("FIsOverall")
    String isOverall;

    @SerializedName("FIdentifyIcon")
    String identifyIcon;

    @SerializedName("devices")
    List<Device> devices;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String fRoomName) {
        this.roomName = fRoomName;
    }

    public String getIsOverall() {
        return isOverall;
    }

    public void setIsOverall(String fIsOverall) {
        this.isOverall = fIsOverall;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }
}
