package com.jd.smartcloudmobilesdk.net;

/**
 * Result of one cloud request, delivered on the main thread: onStart, then onSuccess with the
 * response body or onFailure with a reason, then onFinish.
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(String response);
}
