/*
 * Stores a device's number, name and share flag as a Sugar ORM row through plain setters. No JSON
 * names are declared, and isShare is kept as raw text rather than a boolean.
 */
package com.telsanex.core.model;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A beacon device and whether it is shared.
 */
public class YZDevice extends SugarRecord implements Serializable {
    String deviceNo;
    String name;
    String isShare;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
}
