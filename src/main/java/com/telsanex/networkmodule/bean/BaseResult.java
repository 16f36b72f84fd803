/*
 * Base for Gson-parsed result objects, holding the status code and message shared by the result
 * types.
 */
package com.telsanex.networkmodule.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 返回数据基类
 */
public class BaseResult {

    //返回数据格式
    /*
     * [{
     *   "id": "1409222400000000001",
     *   "result": {
     *       "success": true,
     *       "code": "10000",
     *       "msg": "OK"
     *   }
     * }]
     */

    String code;

    @SerializedName("msg")
    String msg;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Success depends on code alone, not on any "success" key: "10000" gives true, any other code
     * false, and a null code throws NullPointerException.
     */
    public boolean isSuccess() {
        return code.equals("10000");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }
}
