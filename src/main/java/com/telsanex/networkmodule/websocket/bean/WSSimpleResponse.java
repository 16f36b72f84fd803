/*
 * A general message wrapper with a result string, a namespace and a Gson JsonObject body left
 * unparsed for later handling by type.
 */
package com.telsanex.networkmodule.websocket.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class WSSimpleResponse {
    String result;
    String namespace;
    /**
     * The annotation fixes the Gson key as "body", so renaming the field keeps the key. The other
     * two fields rely on their names, so renaming them changes the keys they map to.
     */
    @SerializedName("body")
    JsonObject body;

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
