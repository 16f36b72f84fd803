/*
 * Carries a home ID, a push date and one device's selected custom UI key, all as strings. The
 * outer object holds the home and date, and the nested DeviceBean holds the device. The accessors
 * only store or return references, so a field reads as null until it is set.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketColorLightSelUICustomKey {

    private String homeID;
    private String pushDate;
    private DeviceBean device;

    public DeviceBean getDevice() {
        return device;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    /**
     * Pairs a device number with its chosen key. Nothing checks that either value is present or
     * non-empty.
     */
    public static class DeviceBean {

        private String deviceNo;
        private String selUICustomKey;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getSelUICustomKey() {
            return selUICustomKey;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setSelUICustomKey(String selUICustomKey) {
            this.selUICustomKey = selUICustomKey;
        }
    }
}
