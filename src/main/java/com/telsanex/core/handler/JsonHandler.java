/*
 * Contract for a request handler: build a request string for a code, then read a parsed response
 * object.
 */
package com.telsanex.core.handler;

import org.json.JSONObject;

public interface JsonHandler {

    String makeUpJsonStr(int code);


    void parserJsonObj(JSONObject jsonObj);

}
