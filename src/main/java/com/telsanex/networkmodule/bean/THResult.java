package com.telsanex.networkmodule.bean;

import com.google.gson.JsonObject;

/**
 * Adds the JSON body to the code and message carried in the base result.
 */
public class THResult extends BaseResult {

    JsonObject body;

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }
}
