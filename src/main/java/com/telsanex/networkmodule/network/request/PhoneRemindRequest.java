/*
 * Sends requests for a paid service: listing goods, creating an order and syncing its payment
 * result, reading the balance, placing a trial call, switching the service on or off, and paging
 * purchase and usage records. Every method except getGoodsList puts the stored access token and
 * homeID into a JSON params object with its own extra string fields. Each method passes the params
 * through NetConstants.getJsonObject and posts them as application/json via the shared Retrofit
 * service, composed with RxHelper.observableIO2Main. Results reach the caller only through the
 * MyObserver it passes. The methods keep no state and call none of each other, so any order
 * between them is up to the caller.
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
 * 电话提醒请求
 */
public class PhoneRemindRequest {


    //获取商品列表
    public static void getGoodsList(Context context, MyObserver observer){
        // The params stay empty, so no access token or homeID is sent. Because nothing is put into
        // the object, no JSONException can arise, which is why this method alone has no try/catch.
        JSONObject jsonParams = new JSONObject();
        JSONObject headJson = NetConstants.getJsonObject(jsonParams);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
        RetrofitUtil.getInstance().getRetrofit().postGetGoodsList(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    //购买套餐接口
    public static void createOrder(Context context,String homeId,String payAccount,String goodsNo, String payType, MyObserver observer){
        // All five values are sent as the strings given, with no checks. A null argument is
        // dropped from params, because JSONObject.put removes a key whose value is null.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("payAccount", payAccount);
            jsonParams.put("goodsNo", goodsNo);
            jsonParams.put("payType", payType);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postCreateOrder(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and nothing is posted, so observer is never
            // called. The other methods below handle it the same way.
            e.printStackTrace();
        }
    }

    //同步支付结果
    public static void syncPayResult(Context context,String homeId,String orderNo,String tradeNo,String payState, MyObserver observer){
        // Sends orderNo, tradeNo and payState as given, unchecked. The params have the same shape
        // as createOrder, with the order fields in place of the purchase fields.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("orderNo", orderNo);
            jsonParams.put("tradeNo", tradeNo);
            jsonParams.put("payState", payState);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postSyncPayResult(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取余额
    public static void getBalance(Context context,String homeId, MyObserver observer){
        // The body carries only the access token and homeID.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetBalance(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //试拨电话
    public static void tryCall(Context context,String homeId, MyObserver observer){
        // Posts the same accessToken-plus-homeID body as getBalance. Only the endpoint differs.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postTryCall(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //开启或关闭
    public static void openOrClose(Context context,String homeId,String isUse, MyObserver observer){
        // isUse is passed through as the caller's string. No value is checked or converted here.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("isUse", isUse);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOpenOrClose(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取购买套餐记录
    public static void getPurchaseRecords(Context context,String homeId,String index,String count, MyObserver observer){
        // index and count are strings, so the JSON carries quoted values. For example, index "0"
        // and count "20" become "index":"0","count":"20", not numbers.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("index", index);
            jsonParams.put("count", count);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetPurchaseRecords(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取使用套餐记录
    public static void getUsageRecords(Context context,String homeId,String index,String count, MyObserver observer){
        // Takes the same paging params as getPurchaseRecords, sent to the usage-records endpoint.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("index", index);
            jsonParams.put("count", count);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetUsageRecords(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
