/*
 * A read-only mapping filled by Gson with a mapping number, a device id and serial, a camera name
 * and number, and an access token. It is not stored as a row and has no setters.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The camera a device is mapped to; mappingNo is null when the device is not bound.
 */
public class YSDeviceMapping implements Serializable {
    @SerializedName("FMappingNo")
    String mappingNo;
    @SerializedName("FDeviceId")
    String deviceId;
    @SerializedName("FDeviceSerial")
    String deviceSerial;
    @SerializedName("FCameraName")
    String cameraName;
    /**
     * An int, so a missing "FCameraNum" leaves 0, whereas the string fields stay null when their
     * keys are missing.
     */
    @SerializedName("FCameraNum")
    int cameraNum;
    @SerializedName("FAccessToken")
    String accessToken;

    public String getMappingNo() {
        return mappingNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
