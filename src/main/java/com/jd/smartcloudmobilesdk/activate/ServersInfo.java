/*
 * The servers_info object of ActiveResult: three read-only server addresses, filled from JSON by
 * matching field names.
 */
package com.jd.smartcloudmobilesdk.activate;

public class ServersInfo {
    private String javs_server;
    private String opengw_server;
    private String router_server;

    public String getJavs_server() {
        return javs_server;
    }

    public String getOpengw_server() {
        return opengw_server;
    }

    public String getRouter_server() {
        return router_server;
    }
}
