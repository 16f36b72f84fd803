/*
 * Base builder for the JSON requests, holding the account and MD5 password that every request
 * carries as its identity. makeUpJsonStr makes the plain head-and-body request that subclasses
 * extend or override. The protected helpers build the reusable pieces subclasses put into their
 * bodies: identity, log queries, upload log entries, and objects holding "Type" and "Content". Any
 * JSONException is rethrown as a TelsaNexException.
 */
package com.telsanex.core.handler;

import android.text.format.Time;

import com.telsanex.core.ex.TelsaNexException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBaseHandler implements JsonHandler {
    protected String account;
    protected String md5Pwd;

    public JsonBaseHandler(String account, String md5Pwd) {
        this.account=account;
        this.md5Pwd=md5Pwd;

    }
    @Override
    public String makeUpJsonStr(int code) {
        try{
            JSONObject jsonObj = new JSONObject();

            JSONObject jsonHead = new JSONObject();
            // The code goes into the head as a string, so 5 becomes "5".
            jsonHead.put("code", ""+code);
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        }catch(JSONException e){
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }


    @Override
    public void parserJsonObj(JSONObject jsonObj) {
    }

    protected JSONObject getUserIdentity(){
        JSONObject idInfoJsObj = new JSONObject();
        try {
            idInfoJsObj.put("FUserAccount", account);
            // An empty md5Pwd leaves out FPassword, so the identity holds just the account.
            if(!"".equals(md5Pwd)){
                idInfoJsObj.put("FPassword", md5Pwd);
            }
            return idInfoJsObj;
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }
    /**
     * Builds a log query with the device number, the log type and the number of logs wanted.
     */
    protected JSONObject getLogs(String deviceNo,int logType,int logNumber) {
        JSONObject object = new JSONObject();
        try {
            object.put("FDeviceNo", deviceNo);
            object.put("FLogType", logType);
            object.put("FLogNum", logNumber);
            return object;
        }catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }
    /**
     * Builds a one-entry array for a log upload, stamped with the device's current local time in
     * year/month/day hour:minute:second form and with empty content.
     */
    protected JSONArray getUploadLogs(String deviceNo,int logType, int action){
        JSONArray array=new JSONArray();
        JSONObject object = new JSONObject();
        Time time = new Time();
        time.setToNow(); // 取得系统时间。
        try{
        object.put("FDeviceNo", deviceNo);
        object. put("FLogType", logType);
        object. put("FAction", action);
        object.put("FContent", "");
        object.put("FDateTime", time.format("%Y/%m/%d %H:%M:%S"));
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }

        array.put(object);
        return array;
    }
    protected JSONObject getContentJson( String content) {

        JSONObject idInfoJsObj = new JSONObject();
        try {
            idInfoJsObj.put("Content", content);
            return idInfoJsObj;
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }
    /**
     * Two overloads: one holds just "Type", the other holds both "Type" and "Content".
     */
    protected JSONObject getTypeJson( String type) {

        JSONObject idInfoJsObj = new JSONObject();
        try {
            idInfoJsObj.put("Type", type);
            return idInfoJsObj;
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }
    protected JSONObject getTypeJson( String type,String content) {

        JSONObject idInfoJsObj = new JSONObject();
        try {
            idInfoJsObj.put("Type", type);
            idInfoJsObj.put("Content", content);
            return idInfoJsObj;
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
    }
}
