/*
 * Gson envelope that pairs a JsonHead under "head" with a PowerPriceBody under "body".
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class PowerPriceResult implements Serializable {
    @SerializedName("head")
    JsonHead head;
    @SerializedName("body")
    PowerPriceBody body;

    public JsonHead getHead() {
        return head;
    }

    public void setHead(JsonHead head) {
        this.head = head;
    }

    public PowerPriceBody getBody() {
        return body;
    }

    public void setBody(PowerPriceBody body) {
        this.body = body;
    }

    /**
     * The only constructor takes an error code and builds the head from it, leaving body null
     * until setBody supplies one.
     */
    public PowerPriceResult(int errorCode) {
        head = new JsonHead(errorCode);
    }
}
