/*
 * UDP reply result: the inherited code and message plus the "body" key, parsed by Gson into a
 * JsonObject tree.
 */
package com.telsanex.networkmodule.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UDPResult extends BaseResult implements Serializable {

    @SerializedName("body")
    JsonObject body;

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }
}
