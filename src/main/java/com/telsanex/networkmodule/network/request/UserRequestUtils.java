/*
 * Builds and posts account-level requests: password change, per-item password locks,
 * recommendation data, third-party auth use, automatic house switching, and profile email, image
 * and name updates. Each method reads the access token from SharedPreferenceUtils and puts it,
 * with its own fields, into a JSONObject. It passes that through NetConstants.getJsonObject, sends
 * the result as an application/json body through the shared RetrofitUtil instance, and subscribes
 * the caller's MyObserver after RxHelper.observableIO2Main(context). No state is kept between
 * calls. A JSONException is only printed, which leaves the observer unsubscribed and without any
 * callback.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequestUtils {

    /**
     * Neither password is sent as typed. Each is appended to the lower-cased account name, passed
     * to EncryptUtil.getMD5ofStr and upper-cased; for account "Bob" and password "pw", the input
     * is "bobpw". A null mAccountName throws an uncaught NullPointerException. No homeID is sent,
     * only accessToken and authentication.
     */
    public static void changePassword(Context context, String mAccountName, String password, String newPassWord, MyObserver observer) {
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("password", EncryptUtil.getMD5ofStr(mAccountName.toLowerCase() + password).toUpperCase());
            jsonValue.put("newPassword", EncryptUtil.getMD5ofStr(mAccountName.toLowerCase() + newPassWord).toUpperCase());
            jsonPram.put("accessToken", access_token);
            jsonPram.put("authentication", jsonValue);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().changePassword(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns the map into one array element per entry. The key becomes typeNo, the shared type
     * argument is repeated as type, and the value becomes isPasswordLock. For example, type "t"
     * with entries "3"→"1" and "4"→"0" gives two elements, each carrying type "t".
     */
    public static void enableDevicesAndPatternsIsPassWordLock(Context context, String homeId, String type, HashMap<String, String> types, MyObserver observer) {
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue;
            JSONArray jsonArray = new JSONArray();
            // HashMap iteration order is unspecified, so the array order may differ from insertion
            // order. An empty map still posts an empty types array, while a null map throws an
            // uncaught NullPointerException.
            for (String key : types.keySet()) {
                String value = types.get(key);
                jsonValue = new JSONObject();
                jsonValue.put("typeNo", key);
                jsonValue.put("type", type);
                // A null map value drops isPasswordLock from that element, since org.json's put
                // removes keys given a null value.
                jsonValue.put("isPasswordLock", value);
                jsonArray.put(jsonValue);
            }
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", homeId);
            jsonPram.put("types", jsonArray);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postEnableDevicesAndPatternsIsPassWordLock(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * zeroHourDay, start and end sit at the top level beside homeID with no nesting; they are
     * forwarded as given, and nothing here parses them or checks that start precedes end.
     */
    public static void getRecommendData(Context context, String homeId, String zeroHourDay, String start, String end, MyObserver observer) {
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", homeId);
            jsonPram.put("zeroHourDay",zeroHourDay);
            jsonPram.put("start",start);
            jsonPram.put("end",end);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetRecommendData(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveAccountThirdPartyAuthUse(Context context, String type, String isUse, MyObserver observer) {
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue = new JSONObject();
            // Both fields are written only when type and isUse are non-null and non-empty.
            // Otherwise thirdPartyAuth goes out as an empty object, and the request is still
            // posted.
            if(type != null && !type.isEmpty() && isUse != null && !isUse.isEmpty()){
                jsonValue.put("type", type);
                jsonValue.put("isUse",isUse);
            }
            jsonPram.put("accessToken", access_token);
            jsonPram.put("thirdPartyAuth", jsonValue);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().saveAccountThirdPartyAuthUse(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends only accessToken and houseIsAutoSwitch at the top level, with no home ID and no nested
     * object.
     */
    public static void setHouseAutoSwitch(Context context, String state, MyObserver observer) {
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            jsonPram.put("accessToken", access_token);
            jsonPram.put("houseIsAutoSwitch", state);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().setHouseAutoSwitch(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts the new email in a nested account object. A null email drops the key and leaves account
     * empty, but the request is still sent.
     */
    public static void updateAccountForEmail(Context context,String email,MyObserver observer){
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("email", email);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("account", jsonValue);

            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().updateAccountForEmail(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void updateAccountForImage(Context context,String imgBase64,MyObserver observer){
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue = new JSONObject();
            // The image string is added only when it is non-null and non-empty, otherwise account
            // is posted empty; no encoding happens here, so the caller supplies the Base64 text.
            if(imgBase64 != null && !imgBase64.isEmpty())
                jsonValue.put("imageBase64", imgBase64);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("account", jsonValue);

            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().updateAccountForImage(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as updateAccountForEmail, with the name under account, posted through
     * updateAccountForName. A null name likewise leaves account empty.
     */
    public static void updateAccountForName(Context context,String name,MyObserver observer){
        try {
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPram = new JSONObject();
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("name", name);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("account", jsonValue);

            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().updateAccountForName(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
