/*
 * Pairs a device number with a sensor flag, both set only in a constructor. The one-argument
 * constructor leaves the flag false.
 */
package com.telsanex.networkmodule.event;

public class DeviceEvent {
    private String deviceNo;
    private boolean isSensor;

    public DeviceEvent(String deviceNo, boolean isSensor) {
        this.deviceNo = deviceNo;
        this.isSensor = isSensor;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public boolean isSensor() {
        return isSensor;
    }

    public DeviceEvent(String deviceNo) {
        this.deviceNo = deviceNo;
        this.isSensor = false;
    }
}
