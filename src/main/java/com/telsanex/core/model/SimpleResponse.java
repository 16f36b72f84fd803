package com.telsanex.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pushed message read only for its head; the body is handed out as org.json.
 */
public class SimpleResponse {
    @SerializedName("head")
    Head head;
    @SerializedName("body")
    JsonObject body;

    public Head getHead() {
        return head;
    }

    public JSONObject getBody() throws JSONException {
        return new JSONObject(String.valueOf(body));
    }
}
