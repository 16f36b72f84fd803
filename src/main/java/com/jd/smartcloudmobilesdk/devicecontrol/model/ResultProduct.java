/*
 * The product part of a cloud Result: its id and UUID as read-only strings.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

public class ResultProduct {
    private String product_id;
    private String product_uuid;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }
}
