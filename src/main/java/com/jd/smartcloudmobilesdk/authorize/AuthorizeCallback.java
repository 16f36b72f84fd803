package com.jd.smartcloudmobilesdk.authorize;

/**
 * Receives the authorization code and state that the login page redirects with.
 */
public interface AuthorizeCallback {
    void onResponse(String code, String state);
}
