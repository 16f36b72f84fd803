/*
 * One configuration run. The nine product values are copied once into final fields with camel-case
 * names: devicegw_server becomes url and is_iot_alpha becomes iotAlpha. The four values from the
 * app stay mutable and are null until set; they share their names with the four fields of
 * WiFiConfigItem.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * One configuration run: the home network and device from the app, the rest from the product.
 */
public class WiFiConfigParam {
    private String wifiSSID;
    private String wifiPwd;
    private String productUuid;
    private String deviceMac;
    private final String configType;
    private final String secretKey;
    private final String softApName;
    private final String token;
    private final String url;
    /**
     * Copied from the product's int fields, so these are 0 when the product never set them.
     */
    private final int deviceActivateType;
    private final int bindType;
    private final String iotAlpha;
    private final String challengeC2d;

    /**
     * Reads the product once; changes made to the ProductModel afterwards are not seen here.
     */
    public WiFiConfigParam(ProductModel product) {
        configType = product.config_type;
        secretKey = product.secret_key;
        softApName = product.soft_ap_name;
        token = product.token;
        url = product.devicegw_server;
        deviceActivateType = product.device_activate_type;
        bindType = product.bind_type;
        iotAlpha = product.is_iot_alpha;
        challengeC2d = product.challenge_c2d;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getConfigType() {
        return configType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSoftApName() {
        return softApName;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    /** 1 means the cloud activates the device by its token after the soft-AP exchange. */
    public int getDeviceActivateType() {
        return deviceActivateType;
    }

    public int getBindType() {
        return bindType;
    }

    /**
     * Returns the product's is_iot_alpha text as it is; despite the is- prefix it is a String, not
     * a boolean.
     */
    public String isIotAlpha() {
        return iotAlpha;
    }

    public String getChallengeC2d() {
        return challengeC2d;
    }
}
