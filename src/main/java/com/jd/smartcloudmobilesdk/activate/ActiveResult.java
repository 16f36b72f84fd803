/*
 * Target for the activate part of ActiveBindResult, filled from JSON and read through getters
 * only. Each field name is the JSON key it takes, so renaming a field leaves it unfilled.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

public class ActiveResult {
    private String feed_id;
    private String access_key;
    private String server_ip;
    private String aes_server_ip;
    private String joylink_server;
    /**
     * The two nested objects hold more server addresses (ServersInfo) and the cloud's identity
     * data (DeviceIdt).
     */
    private ServersInfo servers_info;
    private DeviceIdt c_idt;

    public String getFeed_id() {
        return feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getAes_server_ip() {
        return aes_server_ip;
    }

    public String getJoylink_server() {
        return joylink_server;
    }

    public ServersInfo getServers_info() {
        return servers_info;
    }

    public DeviceIdt getC_idt() {
        return c_idt;
    }
}
