package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Product info from the cloud that decides how a product is put on Wi-Fi.
 */
public class ProductModel {
    public String config_type;
    public String secret_key;
    public String soft_ap_name;
    public String token;
    public String devicegw_server;
    public int device_activate_type;
    public int bind_type;
    public String is_iot_alpha;
    public String challenge_c2d;
}
