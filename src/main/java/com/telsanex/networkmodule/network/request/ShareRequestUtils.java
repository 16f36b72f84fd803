/*
 * Builds JSON request bodies for sharing operations on a home and posts them: creating a QR-code
 * room share, listing shared rooms, editing a share, cancelling an internet or homestay share, and
 * listing internet shares. Every method takes the same path. It reads the access token from
 * SharedPreferenceUtils through the application context and nests the caller's values under homeID
 * and a per-operation sub-object. It passes the object through NetConstants.getJsonObject, posts
 * the result as application/json through the RetrofitUtil singleton, and subscribes the caller's
 * MyObserver after composing RxHelper.observableIO2Main. The class has no fields, so calls share
 * no state and may run in any order.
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
 * 共享身份信息
 */
public class ShareRequestUtils {


    /**
     * 根据二维码ID分享房间信息 接口
     *
     * @param context context
     */
    public static void createQRcode(Context context, String homeId, String roomNo,
                                    String shareName, String shareMemo, String startTime,
                                    String endTime, MyObserver observer) {
        // The object is built inside the try block, so a JSONException from any put skips the
        // network call entirely; the observer is then never subscribed and receives no callback at
        // all.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The token is read again on every call rather than cached here, so a token rewritten
            // in preferences is used by the very next request.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The body takes the shape {accessToken, homeID, room:{roomNo}, shareInfo:{shareName,
            // sharePhone, shareMemo, startTime, endTime}}, with startTime and endTime passed
            // through as the caller's strings.
            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("room", room);

            JSONObject shareInfo = new JSONObject();
            shareInfo.put("shareName", shareName);
            // sharePhone is always sent as an empty string when creating a share, whereas
            // updateShareInfo fills the same key from the stored username.
            shareInfo.put("sharePhone", "");
            shareInfo.put("shareMemo", shareMemo);
            shareInfo.put("startTime", startTime);
            shareInfo.put("endTime", endTime);
            jsonObject.put("shareInfo", shareInfo);

            // The request body is the string form of whatever NetConstants.getJsonObject returns
            // for the built object, not a direct dump of jsonObject itself.
            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // Nothing is sent until subscribe runs; the observableIO2Main transformer is composed
            // onto the Retrofit observable before the caller's observer is attached.
            retrofitUtil.getRetrofit().postCreateQRcode(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // Only JSONException is caught; it is printed and the method returns without notifying
            // the observer, while other runtime exceptions propagate to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 获取房间共享信息列表
     *
     * @param context context
     */
    public static void getSharingRooms(Context context, String homeId, String roomNo,
                                       MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);

            JSONObject page = new JSONObject();
            room.put("pageIndex", "");
            room.put("pageSize", "");

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            // The date bounds are fixed to empty strings and shareState to "1", so callers cannot
            // change these filters and can narrow the list only by home and room number.
            jsonObject.put("shareDateBegin", "");
            jsonObject.put("shareDateEnd", "");
            jsonObject.put("shareState", "1");

            jsonObject.put("page", page);
            jsonObject.put("room", room);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postGetSharingRooms(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改分享信息
     *
     * @param context context
     */
    public static void updateShareInfo(Context context, String homeId, String roomNo, String shareNo,
                                       String shareName, String shareMemo, String startTime, String endTime,
                                       MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // The stored username is read alongside the token because it is sent below as
            // sharePhone in the updated share info.
            String userName = SharedPreferenceUtils.getUsername(context.getApplicationContext());

            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);

            JSONObject shareInfo = new JSONObject();
            // Unlike createQRcode, shareInfo here also carries shareNo, naming which existing
            // share the request targets, and sharePhone comes from preferences instead of being
            // empty.
            shareInfo.put("shareNo", shareNo);
            shareInfo.put("shareName", shareName);
            shareInfo.put("shareMemo", shareMemo);
            shareInfo.put("startTime", startTime);
            shareInfo.put("endTime", endTime);
            shareInfo.put("sharePhone", userName);
            jsonObject.put("shareInfo", shareInfo);

            jsonObject.put("room", room);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postUpdateShareInfo(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消体验网络分享
     *
     * @param context context
     */
    public static void cancelInternetShare(Context context, String homeId, String internetShareNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The share number is nested under an internetShare object, giving {accessToken,
            // homeID, internetShare:{internetShareNo}}.
            JSONObject internetShare = new JSONObject();
            internetShare.put("internetShareNo", internetShareNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("internetShare", internetShare);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postCancelInternetShare(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消民宿共享
     *
     * @param context context
     */
    public static void cancelHomestayShare(Context context, String homeId, String shareNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            // Here shareNo sits at the top level of the body rather than in a nested object,
            // unlike cancelInternetShare's internetShare wrapper.
            jsonObject.put("shareNo", shareNo);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postCancelHomestayShare(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络共享信息
     *
     * @param context context
     */
    public static void getInternetShares(Context context, String homeId, String type, String typeNo, String shareWay, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // type, typeNo and shareWay are copied unchanged as strings; with Android's org.json a
            // null value makes put drop the key instead of sending a JSON null.
            JSONObject internetShare = new JSONObject();
            internetShare.put("type", type);
            internetShare.put("typeNo", typeNo);
            internetShare.put("shareWay", shareWay);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("internetShare", internetShare);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // This is the same internetShare wrapper key used by cancelInternetShare, but it
            // carries query fields instead of a share number and goes to postGetInternetShares.
            retrofitUtil.getRetrofit().postGetInternetShares(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
