package com.telsanex.networkmodule.bean;

import com.google.gson.JsonObject;

/**
 * Adds the JSON body to the code and message carried in the base result. The type parameter
 * only names what a caller expects in the body; no field uses it.
 */
public class THResult<T> extends BaseResult {

    JsonObject body;

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }
}
