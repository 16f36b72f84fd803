/*
 * Holds the values a device is given at activation: its identity and keys, server addresses and
 * token set. It has setters only, so a caller fills it field by field and Gson reads the private
 * fields directly when serializing.
 */
package com.jd.smartcloudmobilesdk.activate;

/**
 * The activation data written to a device (cmd 3); Gson turns the field names into its keys.
 */
public class ActivateData {
    /**
     * lancon and expire_in are primitives, so when never set they are written as 0, while unset
     * String fields are null and Gson leaves them out of the JSON by default.
     */
    private int lancon;
    private String mac;
    private String feedid;
    private String accesskey;
    private String localkey;
    private String server;
    private String tcpaes;
    /**
     * These four server fields share their names with fields of ActiveResult and ServersInfo.
     */
    private String joylink_server;
    private String javs_server;
    private String opengw_server;
    private String router_server;
    /**
     * expire_in through token_type match AuthModel's fields in both name and type.
     */
    private long expire_in;
    private String access_token;
    private String refresh_token;
    private String token_type;

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTcpaes(String tcpaes) {
        this.tcpaes = tcpaes;
    }

    public void setJoylink_server(String joylink_server) {
        this.joylink_server = joylink_server;
    }

    public void setJavs_server(String javs_server) {
        this.javs_server = javs_server;
    }

    public void setOpengw_server(String opengw_server) {
        this.opengw_server = opengw_server;
    }

    public void setRouter_server(String router_server) {
        this.router_server = router_server;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
