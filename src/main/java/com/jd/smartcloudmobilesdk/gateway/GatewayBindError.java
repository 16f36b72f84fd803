/*
 * Error report for GatewayBindCallback.onError. It is built empty and filled by setters, or built
 * with a code and text at once. toString is its only read access.
 */
package com.jd.smartcloudmobilesdk.gateway;

public class GatewayBindError {
    private String error_code;
    private String error_info;
    private String feed_id;
    private String product_name;

    public GatewayBindError() {
    }

    public GatewayBindError(String error_code, String error_info) {
        this.error_code = error_code;
        this.error_info = error_info;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public String toString() {
        // Leaves out product_name. For example, code "2042" with no info or feed id prints
        // GatewayBindError{2042, null, feed_id=null}.
        return "GatewayBindError{" + error_code + ", " + error_info + ", feed_id=" + feed_id + "}";
    }
}
