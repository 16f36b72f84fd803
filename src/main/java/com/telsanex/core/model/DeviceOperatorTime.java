/*
 * Holds one stored pair made of a device number and the long timestamp of its last operation,
 * filled by Gson from the deviceNO and updateTime keys and persisted with Sugar ORM.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DeviceOperatorTime extends SugarRecord implements Serializable{
    // 设备号
    @SerializedName("deviceNO")
    String deviceNO;
    // 操作时间戳
    @SerializedName("updateTime")
    long updateTime;

    public String getDeviceNO() {
        return deviceNO;
    }

    public void setDeviceNO(String deviceNO) {
        this.deviceNO = deviceNO;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
