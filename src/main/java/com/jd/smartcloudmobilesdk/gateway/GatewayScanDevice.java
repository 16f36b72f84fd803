/*
 * One device in a gateway scan answer. Gson fills the fields by their JSON names, and the SDK
 * overrides a few through setters. int fields missing from the JSON stay 0, so a 0 in protocol,
 * lancon or state can't be told apart from an absent key.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

/**
 * A device as a gateway scan reports it; Gson fills it and the raw JSON is kept as original.
 */
public class GatewayScanDevice {
    private String version;
    private String mac;
    private String ip;
    private int port;
    private String productuuid;
    private int lancon;
    private int trantype;
    private String feedid;
    private String devkey;
    private int devtype;
    private int protocol;
    private String parentmac;
    private int state;
    private String devAuthValue;
    /**
     * Parsed as a DeviceIdt, the same identity type that WiFiScanDevice carries.
     */
    private DeviceIdt d_idt;
    /**
     * Set after parsing to the raw JSON. It has a setter but no getter in this class.
     */
    private String original;

    public String getVersion() {
        return version;
    }

    public String getMac() {
        return mac;
    }

    /**
     * mac, productuuid, feedid and protocol are the only parsed fields with setters.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public int getLancon() {
        return lancon;
    }

    public int getTrantype() {
        return trantype;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getDevkey() {
        return devkey;
    }

    public int getDevtype() {
        return devtype;
    }

    public int getProtocol() {
        return protocol;
    }

    /**
     * Lets a GatewayDevice's subDevice carry the protocol chosen for the sub-device being added.
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getParentmac() {
        return parentmac;
    }

    public int getState() {
        return state;
    }

    public String getDevAuthValue() {
        return devAuthValue;
    }

    public DeviceIdt getD_idt() {
        return d_idt;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
