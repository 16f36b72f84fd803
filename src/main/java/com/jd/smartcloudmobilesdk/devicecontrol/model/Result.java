package com.jd.smartcloudmobilesdk.devicecontrol.model;

import com.google.gson.JsonArray;

/**
 * A device's detail from the cloud: the device, its product, its control page and its streams
 * (stream_id and current_value of each value the device reports).
 */
public class Result {
    private ResultDevice device;
    private ResultProduct product;
    private H5 h5;
    private JsonArray streams;

    public ResultDevice getDevice() {
        return device;
    }

    public ResultProduct getProduct() {
        return product;
    }

    public H5 getH5() {
        return h5;
    }

    public static class H5 {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
