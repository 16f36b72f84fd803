/*
 * Token set from the auth part of ActiveBindResult, read-only. A missing expire_in reads as 0 and
 * missing strings read as null.
 */
package com.jd.smartcloudmobilesdk.activate;

public class AuthModel {
    private long expire_in;
    private String access_token;
    private String refresh_token;
    private String token_type;

    public long getExpire_in() {
        return expire_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
