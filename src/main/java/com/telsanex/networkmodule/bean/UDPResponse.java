/*
 * Gson envelope for UDP replies mapping "id" and "result"; unlike BaseUDPResponse, the result body
 * arrives parsed as a JSON object and the code check comes from BaseResult.
 */
package com.telsanex.networkmodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * UDP 返回接口实体类
 *  "result": {
 "success": true,
 "code": "10000",
 "msg": "OK",
 "body": {}
 }
 */

public class UDPResponse implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("result")
    UDPResult result;

    public String getId() {
        return id;
    }

    public UDPResult getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(UDPResult result) {
        this.result = result;
    }
}
