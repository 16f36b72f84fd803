/*
 * Builds and sends JSON POST requests for third-party device and key operations. Each method reads
 * the stored access token through SharedPreferenceUtils using the application context and puts it
 * with homeID at the root of a JSONObject. Most methods nest their call-specific fields under one
 * key. The root then goes through NetConstants.getJsonObject, is wrapped as an application/json
 * RequestBody, and is posted with a matching method from RetrofitUtil's singleton. Replies reach
 * the caller only through the MyObserver passed in, after RxHelper.observableIO2Main(context) has
 * been composed onto the call; the methods return nothing and keep no state.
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
 * Description:第三方对接api
 */
public class AnotherRequestUtils {

    /**
     * 添加京东智能设备
     * *
     *
     * @param context    context
     * @param homeId     首页ID
     * @param feedId     第三方id
     * @param deviceMac  设备mac
     * @param fJDUUID    京东uuid
     * @param deviceName 设备名称
     * @param jdAccess   京东密钥
     * @param roomNo     房间编码
     * @param cId        类别编码
     * @param observer   回调
     */
    public static void addJDSmartDevice(Context context, String homeId, String feedId, String deviceMac,
                                        String fJDUUID, String deviceName, String jdAccess, String roomNo,
                                        String cId, MyObserver observer) {
        // Everything that can throw JSONException sits inside this try. When one is caught, the
        // stack trace is printed, nothing is posted and observer receives no callback, so the
        // caller gets neither a success nor an error signal for that call.
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // With org.json, putting a null value removes the key instead of storing JSON null, so
            // any null argument is simply absent from jdDevice. For example, feedId "f1" and
            // deviceMac "AA" with every other field null gives jdDevice
            // {"feedID":"f1","deviceMac":"AA"}.
            jDeviceObject.put("feedID", feedId);
            jDeviceObject.put("deviceMac", deviceMac);
            jDeviceObject.put("fJDUUID", fJDUUID);
            jDeviceObject.put("deviceName", deviceName);
            // This nested accessToken carries jdAccess, not the stored token. It does not clash
            // with the root's accessToken below because the two keys live in different objects, so
            // the body holds both: {"accessToken":<stored
            // token>,"homeID":…,"jdDevice":{…,"accessToken":jdAccess,…}}.
            jDeviceObject.put("accessToken", jdAccess);
            jDeviceObject.put("roomNo", roomNo);
            jDeviceObject.put("cID", cId);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("jdDevice", jDeviceObject);
            // The body sent is whatever NetConstants.getJsonObject returns for jRootObject, not
            // jRootObject itself, so anything that method adds or changes is what goes on the
            // wire.
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            // This create overload takes the media type first; the string-first form used
            // elsewhere in this package builds the same application/json body from the same text.
            // OkHttp adds charset=utf-8 when the media type names no charset.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            // Nothing is sent until subscribe runs. The RxHelper transformer is applied before
            // subscription, and the call's result or error is delivered to observer.
            RetrofitUtil.getInstance().getRetrofit()
                    .postAddJDSmartDevice(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看四方 区域限制
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param p                         terminalSequence
     * @param c                         xbalType
     * @param type                      xbalTypeNo
     * @param observer 回调
     */
    public static void areaLimitForXB(Context context, String homeId, String p, String c, String type,
                                      MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // The single-letter parameters map by position: p is sent as terminalSequence, c as
            // xbalType and type as xbalTypeNo, so callers must pass them in that order. With p
            // "SN01", c "A" and type "3", xbInfo becomes
            // {"terminalSequence":"SN01","xbalType":"A","xbalTypeNo":"3"}.
            jDeviceObject.put("terminalSequence", p);
            jDeviceObject.put("xbalType", c);
            jDeviceObject.put("xbalTypeNo", type);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            // This uses the same xbInfo key as checkBindingForXB, but here it holds the three area
            // fields instead of sn.
            jRootObject.put("xbInfo", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postAreaLimitForXB(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断绑定过的四方设备
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param sn                        设备sn
     * @param observer 回调
     */
    public static void checkBindingForXB(Context context, String homeId, String sn, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // Only sn goes into xbInfo; a null sn removes the key and leaves xbInfo as an empty
            // object {}.
            jDeviceObject.put("sn", sn);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("xbInfo", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postCheckBindingForXB(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除第三方密钥
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param oAuthType                 第三方类型
     * @param observer 回调
     */
    public static void deleteIotToken(Context context, String homeId, String oAuthType, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // oAuthType is the only nested field under iotInfo. getIotAccessToken uses the same
            // iotInfo key and adds code and status.
            jDeviceObject.put("oAuthType", oAuthType);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("iotInfo", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDeleteIotToken(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第三方密钥
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param deviceNo                  deviceNo
     * @param type                  类型
     * @param observer 回调
     */
    public static void getDeviceOwnerToken(Context context, String homeId, String deviceNo,
                                           String type, MyObserver observer) {
        try {
            JSONObject jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // There is no nested object here: deviceNo and type sit at the root beside accessToken
            // and homeID, e.g. {"accessToken":<stored>,"homeID":"h1","deviceNo":"d1","type":"t"}
            // before NetConstants.getJsonObject. queryDeviceID builds exactly this shape and
            // differs only in the endpoint it posts to.
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("deviceNo", deviceNo);
            jRootObject.put("type", type);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postGetDeviceOwnerToken(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第三方密钥
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param oAuthType                 类型
     * @param code                  code
     * @param status                  status
     * @param observer 回调
     */
    public static void getIotAccessToken(Context context, String homeId, String oAuthType, String code,
                                         String status, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // code and status go in alongside oAuthType, all three under iotInfo. Null values drop
            // out of the object rather than being sent as JSON null.
            jDeviceObject.put("oAuthType", oAuthType);
            jDeviceObject.put("code", code);
            jDeviceObject.put("status", status);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("iotInfo", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postGetIotAccessToken(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询设备ID
     * *
     *
     * @param context                   context
     * @param homeId                    首页ID
     * @param deviceNo                  deviceNo
     * @param type                    type
     * @param observer 回调
     */
    public static void queryDeviceID(Context context, String homeId, String deviceNo,
                                     String type, MyObserver observer) {
        try {
            JSONObject jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // This is the same flat body as getDeviceOwnerToken, posted to postQueryDeviceID
            // instead.
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("deviceNo", deviceNo);
            jRootObject.put("type", type);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postQueryDeviceID(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
