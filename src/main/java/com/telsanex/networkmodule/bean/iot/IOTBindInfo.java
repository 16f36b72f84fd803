/*
 * Holds a status code, an untyped cookie and error value, and a list of per-device results; each
 * result pairs a device id string with an int bind status and a long feed id. Both classes only
 * store and return what is set, with no checks.
 */
package com.telsanex.networkmodule.bean.iot;

import java.util.List;

public class IOTBindInfo {

    private int status;
    private Object cookie;
    private Object error;
    /**
     * Stays null until setResult is called, so code that loops over getResult() must check for
     * null first.
     */
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getCookie() {
        return cookie;
    }

    public void setCookie(Object cookie) {
        this.cookie = cookie;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A primitive int, so an unset bind status reads as 0.
         */
        private int bind_status;
        private String device_id;
        private long feed_id;

        public int getBind_status() {
            return bind_status;
        }

        public void setBind_status(int bind_status) {
            this.bind_status = bind_status;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public long getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(long feed_id) {
            this.feed_id = feed_id;
        }
    }
}
