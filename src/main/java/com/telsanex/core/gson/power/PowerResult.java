/*
 * Gson envelope that pairs a JsonHead under "head" with a PowerBody under "body", built the same
 * way as PowerPriceResult.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class PowerResult implements Serializable {
    @SerializedName("head")
    JsonHead head;
    @SerializedName("body")
    PowerBody body;

    public JsonHead getHead() {
        return head;
    }

    public void setHead(JsonHead head) {
        this.head = head;
    }

    public PowerBody getBody() {
        return body;
    }

    public void setBody(PowerBody body) {
        this.body = body;
    }

    /**
     * The only constructor hands the error code to JsonHead, leaving body null until setBody
     * supplies one.
     */
    public PowerResult(int errorCode)
    {
        head = new JsonHead(errorCode);
    }
}
