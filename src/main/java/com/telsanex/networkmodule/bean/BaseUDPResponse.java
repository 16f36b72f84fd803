/*
 * Reply envelope with an id and a result whose code, message and body are all plain strings, so
 * the body is left unparsed.
 */
package com.telsanex.networkmodule.bean;

public class BaseUDPResponse {

    String id;
    THUDPResult result;

    public String getId() {
        return id;
    }

    public THUDPResult getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(THUDPResult result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing BaseUDPResponse; unlike
     * UDPResult it does not extend BaseResult and has no success check.
     */
    public class THUDPResult {

        String code;
        String msg;
        String body;

        public String getBody() {
            return body;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
