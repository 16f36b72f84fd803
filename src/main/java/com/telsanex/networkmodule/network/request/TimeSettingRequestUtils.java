/*
 * Builds and posts the time-setting requests for one home: adding, deleting, listing, updating and
 * toggling schedules, plus a sun-time lookup. Every method follows the same path. It reads the
 * access token from SharedPreferenceUtils and builds a JSONObject with accessToken, usually
 * homeID, and one payload. It passes that through NetConstants.getJsonObject, wraps the result as
 * an application/json RequestBody and posts it through the shared RetrofitUtil instance. It then
 * applies RxHelper.observableIO2Main(context) and subscribes the caller's MyObserver. The methods
 * share no state and can be called in any order; results reach the caller only through the
 * observer.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no fields, so each call builds its request from
 * scratch out of its arguments and the stored token.
 */
public class TimeSettingRequestUtils {

    /**
     * Sends a new schedule as accessToken, homeID and a timeSetting object with 21 fields copied
     * from timeSetting: type, typeNo, trigger, latitude, longitude, zone, two slots of seven
     * fields each, and isUse. No timeSettingNo is sent, unlike updateTimeSetting.
     */
    public static void addTimeSetting(Context context, String mHomeId,TimeSetting timeSetting, MyObserver observer){
        // Only JSONException is caught here; a null context throws from getApplicationContext
        // before any JSON work and escapes this method.
        try{
            JSONObject jsonPram= new JSONObject();
            // The token is read on every call, so a token changed in shared preferences is used by
            // the next request with no extra step.
            String access_token= SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // A null timeSetting ends the call silently: nothing is posted and the observer is
            // never subscribed, so it gets no callback at all.
            if(timeSetting == null)
                return;
            JSONObject jsonValue= new JSONObject();
            // With org.json, put with a null object value removes the key instead of writing JSON
            // null, so any getter that returns null leaves that field out of the payload.
            jsonValue.put("type",timeSetting.getType());
            jsonValue.put("typeNo",timeSetting.getTypeNo());
            jsonValue.put("trigger",timeSetting.getTrigger());
            jsonValue.put("latitude",timeSetting.getLatitude());
            jsonValue.put("longitude",timeSetting.getLongitude());
            jsonValue.put("zone",timeSetting.getZone());
            jsonValue.put("key_1",timeSetting.getKey_1());
            jsonValue.put("action_1",timeSetting.getAction_1());
            jsonValue.put("value_1",timeSetting.getValue_1());
            jsonValue.put("isUseSuntime_1",timeSetting.getIsUseSuntime_1());
            jsonValue.put("precision_1",timeSetting.getPrecision_1());
            jsonValue.put("showTime_1",timeSetting.getShowTime_1());
            jsonValue.put("isActionUse_1",timeSetting.getIsActionUse_1());
            jsonValue.put("key_2",timeSetting.getKey_2());
            jsonValue.put("action_2",timeSetting.getAction_2());
            jsonValue.put("value_2",timeSetting.getValue_2());
            jsonValue.put("isUseSuntime_2",timeSetting.getIsUseSuntime_2());
            jsonValue.put("precision_2",timeSetting.getPrecision_2());
            jsonValue.put("showTime_2",timeSetting.getShowTime_2());
            jsonValue.put("isActionUse_2",timeSetting.getIsActionUse_2());
            jsonValue.put("isUse",timeSetting.getIsUse());
            // The top-level keys are set only after the nested object is complete; a JSONException
            // in any put above skips the request entirely.
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", mHomeId);
            jsonPram.put("timeSetting", jsonValue);
            // The object returned by NetConstants.getJsonObject, not jsonPram itself, is what gets
            // serialized into the body.
            JSONObject jsonObject= NetConstants.getJsonObject(jsonPram);
            // The body holds the compact toString form of the JSON, tagged with the
            // application/json media type.
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The Retrofit call is wrapped by RxHelper.observableIO2Main(context) before
            // subscription, and the observer is the only place the outcome of the post is
            // reported.
            RetrofitUtil.getInstance().getRetrofit().postAddtimeSetting(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }catch (JSONException e){
            // JSON errors are only printed; the caller's observer is not subscribed and receives
            // neither a result nor an error.
            e.printStackTrace();
        }
    }
    /**
     * Identifies the schedule only by timeSettingNo inside timeSetting. For example, homeId "h1"
     * and number "7" give accessToken, homeID "h1" and timeSetting {timeSettingNo "7"} before
     * NetConstants.getJsonObject.
     */
    public static void deleteTimeSetting(Context context, String homeId, String timeSettingNo, MyObserver observer) {
        try {
            JSONObject jsonPram = new JSONObject();
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("timeSettingNo", timeSettingNo);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", homeId);
            jsonPram.put("timeSetting", jsonValue);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postDeleteTimeSettings(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Latitude, longitude and datetime are forwarded as strings under sunTime, and nothing here
     * parses or range-checks them.
     */
    public static void getSunTime(Context context,String mHomeId,String latitude,String longitude,String datetime,MyObserver observer){
        try{
            JSONObject jsonPram= new JSONObject();
            String access_token= SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonValue= new JSONObject();
            jsonValue.put("latitude",latitude);
            jsonValue.put("longitude",longitude);
            jsonValue.put("datetime",datetime);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", mHomeId);
            jsonPram.put("sunTime", jsonValue);
            JSONObject jsonObject= NetConstants.getJsonObject(jsonPram);
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetSunTime(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * The method argument is sent as timeSetting.type and the type argument as timeSetting.typeNo.
     * For example, method "m" and type "5" yield timeSetting {type "m", typeNo "5"}.
     */
    public static void getTimeSettings(Context context,String mHomeId,String method,String type,MyObserver observer){
        try{
            JSONObject jsonPram= new JSONObject();
            String access_token= SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonValue= new JSONObject();
            jsonValue.put("type",method);
            jsonValue.put("typeNo",type);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", mHomeId);
            jsonPram.put("timeSetting", jsonValue);
            JSONObject jsonObject= NetConstants.getJsonObject(jsonPram);
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetTimeSettings(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Same shape as getTimeSettings but with only timeSetting.type, filled from method, and posted
     * to the separate postGetTimeSettingsByType endpoint.
     */
    public static void getTimeSettingsByType(Context context,String mHomeId,String method,MyObserver observer){
        try{
            JSONObject jsonPram= new JSONObject();
            String access_token= SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonValue= new JSONObject();
            jsonValue.put("type",method);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", mHomeId);
            jsonPram.put("timeSetting", jsonValue);
            JSONObject jsonObject= NetConstants.getJsonObject(jsonPram);
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetTimeSettingsByType(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other queries, no nested object is built here; method goes straight into the
     * top-level recentDays key beside accessToken and homeID.
     */
    public static void getTimeSettingsInRecentDays(Context context,String mHomeId,String method,MyObserver observer){
        try{
            JSONObject jsonPram= new JSONObject();
            String access_token= SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", mHomeId);
            jsonPram.put("recentDays", method);
            JSONObject jsonObject= NetConstants.getJsonObject(jsonPram);
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetTimeSettingsInRecentDays(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the same 21 fields as addTimeSetting plus timeSettingNo. It posts to
     * postUpdatetimeSetting, a different endpoint from the postUpdateTimeSettings used by
     * updateTimeSettingState.
     */
    public static void updateTimeSetting(Context context, String homeId, TimeSetting timeSetting, MyObserver observer) {
        try {
            JSONObject jsonPram = new JSONObject();
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // As in addTimeSetting, a null timeSetting returns before anything is posted, and the
            // observer is left unsubscribed.
            if (timeSetting == null)
                return;
            JSONObject jsonValue = new JSONObject();
            // timeSettingNo is the only field here that addTimeSetting does not send.
            jsonValue.put("timeSettingNo",timeSetting.getTimeSettingNo());
            jsonValue.put("type", timeSetting.getType());
            jsonValue.put("typeNo", timeSetting.getTypeNo());
            jsonValue.put("trigger", timeSetting.getTrigger());
            jsonValue.put("latitude", timeSetting.getLatitude());
            jsonValue.put("longitude", timeSetting.getLongitude());
            jsonValue.put("zone", timeSetting.getZone());
            jsonValue.put("key_1", timeSetting.getKey_1());
            jsonValue.put("action_1", timeSetting.getAction_1());
            jsonValue.put("value_1", timeSetting.getValue_1());
            jsonValue.put("isUseSuntime_1", timeSetting.getIsUseSuntime_1());
            jsonValue.put("precision_1", timeSetting.getPrecision_1());
            jsonValue.put("showTime_1", timeSetting.getShowTime_1());
            jsonValue.put("isActionUse_1", timeSetting.getIsActionUse_1());
            jsonValue.put("key_2", timeSetting.getKey_2());
            jsonValue.put("action_2", timeSetting.getAction_2());
            jsonValue.put("value_2", timeSetting.getValue_2());
            jsonValue.put("isUseSuntime_2", timeSetting.getIsUseSuntime_2());
            jsonValue.put("precision_2", timeSetting.getPrecision_2());
            jsonValue.put("showTime_2", timeSetting.getShowTime_2());
            jsonValue.put("isActionUse_2", timeSetting.getIsActionUse_2());
            jsonValue.put("isUse", timeSetting.getIsUse());
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", homeId);
            jsonPram.put("timeSetting", jsonValue);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdatetimeSetting(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Changes only the enabled flag: state is written as timeSetting.isUse next to timeSettingNo
     * and every other field is left out, so no full TimeSetting is needed.
     */
    public static void updateTimeSettingState(Context context, String homeId, String timeSettingNo, String state, MyObserver observer) {
        try {
            JSONObject jsonPram = new JSONObject();
            String access_token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("timeSettingNo", timeSettingNo);
            jsonValue.put("isUse", state);
            jsonPram.put("accessToken", access_token);
            jsonPram.put("homeID", homeId);
            jsonPram.put("timeSetting", jsonValue);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonPram);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateTimeSettings(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
