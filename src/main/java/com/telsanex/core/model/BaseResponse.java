package com.telsanex.core.model;

/**
 * A status code and the text that came with it (a number, an id or a JSON string, "" when
 * none).
 */
public class BaseResponse {
    int code;
    String message;

    public BaseResponse() {
    }

    public BaseResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
