/*
 * Serializable holder for three string values, a channel number, a scene switch status and an sn,
 * each exposed by a plain getter and setter with no checks or conversion.
 */
package com.telsanex.v5.device.ys.bean;

import java.io.Serializable;

public class ServerYSInfo implements Serializable {

    private String channelNo;
    private String sceneSwitchStatus;
    private String sn;

    public String getChannelNo() {
        return channelNo;
    }

    public String getSceneSwitchStatus() {
        return sceneSwitchStatus;
    }

    public String getSn() {
        return sn;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setSceneSwitchStatus(String sceneSwitchStatus) {
        this.sceneSwitchStatus = sceneSwitchStatus;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
