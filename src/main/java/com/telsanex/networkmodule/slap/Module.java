package com.telsanex.networkmodule.slap;

/**
 * A Wi-Fi module that answered the search broadcast: its address, MAC and model id.
 */
public class Module {

    private final String ip;
    private final String mac;
    private final String moduleId;

    public Module(String ip, String mac, String moduleId) {
        this.ip = ip;
        this.mac = mac;
        this.moduleId = moduleId;
    }

    public String getMac() {
        return mac;
    }

    /** The module's reply line, "ip,mac,moduleId". */
    @Override
    public String toString() {
        return ip + "," + mac + "," + moduleId;
    }
}
