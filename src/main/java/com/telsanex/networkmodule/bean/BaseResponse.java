/*
 * Gson-mapped reply envelope pairing the "id" key with a "result" holding code, message and JSON
 * body; the type parameter T is used by no field.
 */
package com.telsanex.networkmodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("result")
    THResult result;

    public String getId() {
        return id;
    }

    public THResult getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(THResult result) {
        this.result = result;
    }
}
