/*
 * Gson model of the location-info response, which pairs a JsonHead status with a LocationInfoBody
 * that carries the area setting.
 */
package com.telsanex.core.gson.weather;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class LocationInfoResult implements Serializable {
    @SerializedName(value = "head")
    JsonHead head;
    @SerializedName(value = "body")
    LocationInfoBody body;

    /**
     * Success means the head status equals exactly 200.
     */
    public boolean isSuccess() {
        return head.getStatus() == 200 ? true : false;
    }

    public JsonHead getHead() {
        return head;
    }

    public void setHead(JsonHead head) {
        this.head = head;
    }

    public LocationInfoBody getBody() {
        return body;
    }

    public void setBody(LocationInfoBody body) {
        this.body = body;
    }

    /**
     * Builds a result with a head made from the given code and no body.
     */
    public LocationInfoResult(int errorCode) {
        this.head = new JsonHead(errorCode);
    }
}
