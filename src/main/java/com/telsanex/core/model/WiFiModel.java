package com.telsanex.core.model;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A Wi-Fi network and the password last used for it.
 */
public class WiFiModel extends SugarRecord implements Serializable {
    String ssid;
    String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
