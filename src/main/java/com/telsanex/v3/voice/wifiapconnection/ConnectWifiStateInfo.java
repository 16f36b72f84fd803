package com.telsanex.v3.voice.wifiapconnection;

/**
 * The UDP message between the phone and the speaker box about the box joining the home Wi-Fi:
 * the box announces its serial number and address, the phone answers with its own address.
 */
public class ConnectWifiStateInfo {

    private String boxSn;
    private String boxIp;
    private String assistantIp;
    private int errorCode;

    public String getBoxSn() {
        return boxSn;
    }

    public void setBoxSn(String boxSn) {
        this.boxSn = boxSn;
    }

    public String getBoxIp() {
        return boxIp;
    }

    public void setAssistantIp(String assistantIp) {
        this.assistantIp = assistantIp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
