/*
 * Carries the same status, cookie and error fields as the other holders in this package, but its
 * result is one plain String rather than a nested object or list, and nothing is parsed or
 * validated.
 */
package com.telsanex.networkmodule.bean.iot;

public class IOTProductDescInfo {

    private int status;
    private Object cookie;
    private Object error;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
