package com.jd.smartcloudmobilesdk.authorize;

/**
 * The token an authorization yields; the app registers access_token with AuthorizeManager.
 */
public class AuthToken {
    public String access_token;
}
