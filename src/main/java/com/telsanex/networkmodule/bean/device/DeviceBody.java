/*
 * Receives the JSON "devices" array as a list of TbDevice and is Serializable so it can be passed
 * whole. The setter stores the list reference it is given.
 */
package com.telsanex.networkmodule.bean.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceBody implements Serializable {

    @SerializedName("devices")
    private List<TbDevice> deviceList;

    public List<TbDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<TbDevice> deviceList) {
        this.deviceList = deviceList;
    }


}
