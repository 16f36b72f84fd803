/*
 * Gets the AuthToken on success, or the raw response text when getting the token failed.
 */
package com.jd.smartcloudmobilesdk.authorize;

public interface AuthTokenCallback {
    void onSuccess(AuthToken authToken);

    void onFailure(String response);
}
