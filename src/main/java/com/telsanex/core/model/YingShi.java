/*
 * Top-level Gson model pairing a Head read from the "head" key with a YSBody read from "body"; a
 * missing key leaves that field null.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YingShi implements Serializable {

    @SerializedName("head")
    Head head;

    @SerializedName("body")
    YSBody body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public YSBody getBody() {
        return body;
    }

    public void setBody(YSBody body) {
        this.body = body;
    }
}
