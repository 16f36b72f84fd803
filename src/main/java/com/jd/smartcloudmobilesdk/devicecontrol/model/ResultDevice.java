/*
 * The device part of a cloud Result, filled from JSON. sub_devices nests whole Result objects, so
 * each sub-device comes with its own product, page and streams.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.util.List;

public class ResultDevice {
    private String feed_id;
    private String device_name;
    /** 2 marks a sub-device. */
    private int main_sub_type;
    private String status;
    /**
     * Null when the JSON has no sub_devices key.
     */
    private List<Result> sub_devices;

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status and device_name are the only fields here that can be changed after parsing.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public List<Result> getSub_devices() {
        return sub_devices;
    }
}
