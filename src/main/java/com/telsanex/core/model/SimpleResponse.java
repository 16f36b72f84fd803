package com.telsanex.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message pushed over the socket: its head, and its body handed out as org.json.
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
