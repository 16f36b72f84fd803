/*
 * Gson model of the weather-hint response, which pairs a JsonHead status with a WeatherHintBody
 * that holds the hint list.
 */
package com.telsanex.core.gson.weather;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class WeatherHintResult implements Serializable {
    @SerializedName(value = "head")
    JsonHead head;
    @SerializedName(value = "body")
    WeatherHintBody body;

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

    public WeatherHintBody getBody() {
        return body;
    }

    public void setBody(WeatherHintBody body) {
        this.body = body;
    }

    /**
     * Builds a result with a head made from the given code and no body.
     */
    public WeatherHintResult(int errorCode) {
        this.head = new JsonHead(errorCode);
    }
}
