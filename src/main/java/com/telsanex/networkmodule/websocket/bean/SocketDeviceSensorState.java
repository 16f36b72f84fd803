/*
 * Carries a sensor reading for one device in a home, with the home ID and push date on the outer
 * object. The nested DeviceBean holds the device number plus a sensor state and its value. All are
 * strings that pass through unchanged.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketDeviceSensorState {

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

    public static class DeviceBean {

        private String deviceNo;
        /**
         * Held separately from sensorStateValue. Nothing here requires both to be set together or
         * checks that they agree.
         */
        private String sensorState;
        private String sensorStateValue;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getSensorState() {
            return sensorState;
        }

        public String getSensorStateValue() {
            return sensorStateValue;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setSensorState(String sensorState) {
            this.sensorState = sensorState;
        }

        public void setSensorStateValue(String sensorStateValue) {
            this.sensorStateValue = sensorStateValue;
        }
    }
}
