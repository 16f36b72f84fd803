package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The head of a response: the request code and the status, both as text.
 */
public class Head implements Serializable {
    @SerializedName("code")
    String code;
    @SerializedName("status")
    String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
