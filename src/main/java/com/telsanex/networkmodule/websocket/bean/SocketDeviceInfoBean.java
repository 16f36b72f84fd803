/*
 * Carries one device's reported status for a home at a push date. The nested DeviceBean groups the
 * device number, value, state and online flag. Each field is an independent string with no
 * validation, so a partly filled record is representable.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketDeviceInfoBean {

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
     * Its fields are not checked against each other. For example, state may hold text while
     * isOnline is null.
     */
    public static class DeviceBean {

        private String deviceNo;
        private String value;
        private String state;
        /**
         * Kept as text rather than boolean. Null means the value was never set, which is distinct
         * from any offline value.
         */
        private String isOnline;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public String getState() {
            return state;
        }

        public String getValue() {
            return value;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
