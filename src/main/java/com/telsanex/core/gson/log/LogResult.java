/*
 * Gson envelope holding a LogBody and a JsonHead; isSuccess is true only when the head status
 * equals 200, and the int constructor builds the head from an error code while leaving the body
 * null.
 */
package com.telsanex.core.gson.log;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.gson.JsonHead;

import java.io.Serializable;

public class LogResult  implements Serializable {
    @SerializedName("body")
    LogBody body;
    @SerializedName("head")
    JsonHead head;

    public boolean isSuccess(){
        return head.getStatus()==200;
    }

    public JsonHead getHead() {
        return head;
    }

    public void setHead(JsonHead head) {
        this.head = head;
    }

    public LogBody getBody() {
        return body;
    }

    public void setBody(LogBody body) {
        this.body = body;
    }

    public LogResult(int errorCode) {
        head=new JsonHead(errorCode);
    }
}
