package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * A device found on the local network; Gson fills it from the scan answer, whose raw JSON is kept
 * as original. Two scan results are the same device when their MACs match.
 */
public class WiFiScanDevice {
    private String mac;
    private String feedid;
    private String productuuid;
    private String devSn;
    private String joySdkVersion;
    private DeviceIdt d_idt;
    private String original;
    private String iotAlpha;

    public String getMac() {
        return mac;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public String getDevSn() {
        return devSn;
    }

    public String getJoySdkVersion() {
        return joySdkVersion;
    }

    public DeviceIdt getD_idt() {
        return d_idt;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String isIotAlpha() {
        return iotAlpha;
    }

    public void setIotAlpha(String iotAlpha) {
        this.iotAlpha = iotAlpha;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WiFiScanDevice && mac != null && mac.equals(((WiFiScanDevice) obj).mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        return "WiFiScanDevice{mac='" + mac + "', feedid='" + feedid + "', productuuid='" + productuuid + "'}";
    }
}
