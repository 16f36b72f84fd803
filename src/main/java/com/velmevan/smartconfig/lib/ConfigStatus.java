package com.velmevan.smartconfig.lib;

/**
 * A device that answered the smart config: its MAC as 12 hex digits and its IP address.
 */
public class ConfigStatus {
    public String mac;
    public String ip;
}
