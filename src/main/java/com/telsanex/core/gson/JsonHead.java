package com.telsanex.core.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The head of a reply: the request code and the status (200 is success).
 */
public class JsonHead implements Serializable {
    @SerializedName("code")
    int code;
    @SerializedName("status")
    int status;

    /**
     * A head for a reply that never came: code and status are both the error code.
     */
    public JsonHead(int errorCode) {
        code = errorCode;
        status = errorCode;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
