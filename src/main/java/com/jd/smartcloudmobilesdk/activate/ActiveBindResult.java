package com.jd.smartcloudmobilesdk.activate;

/**
 * The cloud's answer to an activation: activation data, the device's auth token and the bind.
 */
public class ActiveBindResult {
    private ActiveResult activate;
    private AuthModel auth;
    private BindInfo bind;

    public ActiveResult getActivate() {
        return activate;
    }

    public AuthModel getAuth() {
        return auth;
    }

    public BindInfo getBind() {
        return bind;
    }

    public static class BindInfo {
        private String device_name;

        public String getDevice_name() {
            return device_name;
        }
    }
}
