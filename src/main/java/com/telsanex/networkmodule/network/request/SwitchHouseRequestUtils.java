/*
 * Posts home-management requests: creating a home, loading the user's house classes, and fetching
 * energy or environment data for one area of a home. Each method reads the access token from
 * SharedPreferenceUtils, builds a JSON object and replaces it with NetConstants.getJsonObject's
 * result. It then posts that as application/json through the RetrofitUtil singleton, subscribing
 * the caller's MyObserver after RxHelper.observableIO2Main. A JSONException while building stops
 * the call before any request and is only printed.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and no fields, so each call builds its own body and none
 * depends on another having run first.
 */
public class SwitchHouseRequestUtils {

    /**
     * 添加房子的网络请求
     *
     * @param context       context
     * @param name          名称
     * @param imageBase64   图片
     * @param houseClassId  房子类型
     * @param observer      回调
     */
    public static void addHome(Context context, String name, String imageBase64, String houseClassId, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            jsonObject = new JSONObject();
            JSONObject homeObject = new JSONObject();
            homeObject.put("name", name);

            // The image is optional: a null or empty string leaves imageBase64 out of the home
            // object, so the body then holds only name and houseClassID.
            if (imageBase64 != null && !imageBase64.isEmpty()) {
                homeObject.put("imageBase64", imageBase64);
            }

            homeObject.put("houseClassID", houseClassId);

            // No homeID is sent here; the new home is described solely by the nested home object
            // next to the token.
            jsonObject.put("accessToken", token);
            jsonObject.put("home", homeObject);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postAddHome(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // On JSONException nothing is posted and the observer is never subscribed, so the
            // caller gets no success or error callback.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户房子类型
     *
     * @param context context
     */
    public static void getUserHouseClass(Context context, MyObserver observer) {
        try {
            JSONObject jsonObject = null;
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            jsonObject = new JSONObject();
            // The house-class query body carries only the access token, with no home or area
            // fields.
            jsonObject.put("accessToken", token);
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postUserHouseClass(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取能耗数据
     *
     * @param context context
     */
    public static void getEnergyInfo(Context context, String homeId, String belongType, String belongTypeNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            jsonObject = new JSONObject();

            // The area is identified by belongType and belongTypeNo under areaSetting;
            // getEnvironmentInfo builds an identical body and differs only in calling
            // postEnvironmentInfo.
            JSONObject areaSetting = new JSONObject();
            areaSetting.put("belongType", belongType);
            areaSetting.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("areaSetting", areaSetting);

            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postEnergyInfo(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取环境数据
     *
     * @param context context
     */
    public static void getEnvironmentInfo(Context context, String homeId, String belongType, String belongTypeNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            jsonObject = new JSONObject();
            JSONObject areaSetting = new JSONObject();
            areaSetting.put("belongType", belongType);
            areaSetting.put("belongTypeNo", belongTypeNo);
            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("areaSetting", areaSetting);
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // Same token, homeID and areaSetting body as getEnergyInfo, posted to the environment
            // endpoint instead of the energy one.
            retrofitUtil.getRetrofit().postEnvironmentInfo(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
