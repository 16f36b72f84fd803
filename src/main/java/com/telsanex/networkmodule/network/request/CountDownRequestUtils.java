/*
 * Posts countdown settings for a device. Both methods read the stored access token with the
 * application context, put it with homeID at the root and nest deviceNo and delayTime under
 * countDown. The root goes through NetConstants.getJsonObject and is sent as an application/json
 * body through RetrofitUtil, with replies delivered to the given MyObserver.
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
 * Description:设置倒计时接口
 */
public class CountDownRequestUtils {


    /**
     * 设置倒计时
     *
     * @param context             context
     * @param homeId              首页ID
     * @param deviceNo            设备编号
     * @param delayTime           延迟时间
     * @param isUse               是否启用
     * @param observer 回调
     */
    public static void setCountDown(Context context, String homeId, String deviceNo, String delayTime,
                                    String isUse, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // delayTime and isUse are passed through as the caller's strings with no parsing or
            // range check, so their format is whatever the caller supplies. For example, deviceNo
            // "d1", delayTime "30" and isUse "1" give countDown
            // {"deviceNo":"d1","delayTime":"30","isUse":"1"}.
            jDeviceObject.put("deviceNo", deviceNo);
            jDeviceObject.put("delayTime", delayTime);
            jDeviceObject.put("isUse", isUse);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("countDown", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postSetCountDown(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置无操作倒计时
     *
     * @param context             context
     * @param homeId              首页ID
     * @param deviceNo            设备编号
     * @param delayTime           延迟时间
     * @param observer 回调
     */
    public static void setCountDownForNoOperate(Context context, String homeId, String deviceNo, String delayTime,
                                    MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // This is the same countDown object as setCountDown but without isUse, posted to
            // postSetForNoOperate. A null delayTime leaves only deviceNo in it.
            jDeviceObject.put("deviceNo", deviceNo);
            jDeviceObject.put("delayTime", delayTime);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("countDown", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            // Nothing is sent until subscribe runs; the result or error goes to observer.
            RetrofitUtil.getInstance().getRetrofit()
                    .postSetForNoOperate(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // A caught JSONException is only printed: no request goes out and observer is never
            // called.
            e.printStackTrace();
        }
    }

}
