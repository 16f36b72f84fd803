/*
 * Pairs an access token string with a user id string; both stay null until their setters run.
 */
package com.telsanex.networkmodule.bean.iot;

public class IotInfo {

    private String iotAccessToken;
    private String uID;

    public String getIotAccessToken() {
        return iotAccessToken;
    }

    public void setIotAccessToken(String iotAccessToken) {
        this.iotAccessToken = iotAccessToken;
    }


    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }
}
