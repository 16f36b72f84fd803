/*
 * Builds the JSON request strings for device actions. Every request has a "head" holding the code
 * as a string and a "body" holding the user identity from JsonBaseHandler. makeUpJsonStr and
 * makeUpExecuteLocalPatternJsonStr send a single "action" object built from the fields set by the
 * constructor. makeUpPatternControlJsonStr sends an "actions" array with one entry per device. No
 * response is parsed.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.Device;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionHandler extends JsonBaseHandler {


    /**
     * These five values are fixed at construction and reused by every call to getActionRequestStr.
     */
    private String actionType;
    private String actionNo;
    private String keyNum;
    private String action;
    private String value;

    public ActionHandler(String account, String md5Pwd, String actionType, String actionNo, String keyNum, String action, String value) {
        super(account, md5Pwd);
        this.actionType=actionType;
        this.actionNo=actionNo;
        this.keyNum=keyNum;
        this.action=action;
        this.value=value;
    }
    @Override
    public String makeUpJsonStr(int code) {
        try{
            JSONObject jsonObj = new JSONObject();

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", String.valueOf(code));
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());
            // The action object is built fresh on each call from the constructor's fields.
            jsonBody.put("action", getActionRequestStr());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        }catch(JSONException e){
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    @Override
    public void parserJsonObj(JSONObject jsonObj) {
    }
    private JSONObject getActionRequestStr(){
        JSONObject actionJsObj = new JSONObject();
        try {
            actionJsObj.put("FActionType", actionType);
            actionJsObj.put("FActionNo", actionNo);
            // FKeyNum is sent only when a non-empty key number was given; otherwise the key is
            // absent from the action.
            if(keyNum!=null&&!keyNum.isEmpty()) {
                actionJsObj.put("FKeyNum", keyNum);
            }
            actionJsObj.put("FAction", action);
            actionJsObj.put("FValue", value);
            return actionJsObj;
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }

    /**
     * 情景设备控制
     */
    public String makeUpPatternControlJsonStr(List<Device> devices,String action) {
        // Every device entry gets this empty FValue, and the method's action parameter is used in
        // place of the field of the same name.
        String value = "";
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            // The head code is fixed at "122" for this request, whatever code other calls use.
            jsonHead.put("code", "122");
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());
            JSONArray jsonArr = new JSONArray();
            // A null or empty device list still sends a request, with an empty "actions" array.
            if (devices != null && devices.size() > 0) {
                int devicelength = devices.size();
                for (int i = 0; i < devicelength; i++) {
                    Device item = devices.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    // Each entry uses action type "5" and key number "0"; only the device number
                    // and the action differ between entries.
                    itemJsObj.put("FActionType", "5");
                    itemJsObj.put("FActionNo", item.getDeviceNo());
                    itemJsObj.put("FKeyNum", "0");
                    itemJsObj.put("FAction", action);
                    itemJsObj.put("FValue", value);
                    jsonArr.put(itemJsObj);
                }
        }
        jsonBody.put("actions", jsonArr);
        jsonObj.put("body", jsonBody);

        return jsonObj.toString();
    } catch (JSONException e) {
        throw new TelsaNexException(" make up string failure : ", e);
    }
}

    /**
     * 选择执行情景模式
     */
    public String makeUpExecuteLocalPatternJsonStr(int code, String patternNo) {
        try{
            JSONObject jsonObj = new JSONObject();

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", String.valueOf(code));
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());
            // JSONObject.put returns the same object, so this reuses the constructor's action
            // fields and replaces only FActionNo with the pattern number.
            jsonBody.put("action", getActionRequestStr().put("FActionNo", patternNo));
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        }catch(JSONException e){
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }
}
