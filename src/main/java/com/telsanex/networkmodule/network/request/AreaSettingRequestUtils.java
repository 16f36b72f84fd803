/*
 * Posts two area-setting requests: one takes only the home, and one uploads an image. Both read
 * the stored access token with the application context and put it with homeID at the root. The
 * root goes through NetConstants.getJsonObject and is sent as an application/json RequestBody
 * through RetrofitUtil, with replies handed to the given MyObserver.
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
 * Description:区域设置接口
 */
public class AreaSettingRequestUtils {

    /**
     * 区域设置 按钮列表
     *
     * @param context    context
     * @param homeId     当前页面ID
     * @param observer 结果回调
     */
    public static void downloadGallery(Context context, String homeId, MyObserver observer) {
        try {
            JSONObject jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // downloadGallery sends only these two root fields. Because org.json drops keys whose
            // value is null, a null homeId leaves a body with just accessToken.
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDownloadGallery(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 区域设置 图片上传
     *
     * @param context       context
     * @param homeId        当前页面ID
     * @param belongType    belongType
     * @param belongTypeNo  belongTypeNo
     * @param imageBase64   图片
     * @param observer 结果回调
     */
    public static void upload(Context context, String homeId, String belongType, String belongTypeNo,
                              String imageBase64, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            jDeviceObject.put("belongType", belongType);
            jDeviceObject.put("belongTypeNo", belongTypeNo);
            // The image travels as one Base64 string inside the JSON, so the whole encoded image
            // is held as text and goes into a single request body. belongType and belongTypeNo sit
            // beside it under areaSetting.
            jDeviceObject.put("imageBase64", imageBase64);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("areaSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postAreaSettingUploadImage(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // A caught JSONException ends the call quietly: no request goes out and there is no
            // observer callback.
            e.printStackTrace();
        }
    }

}
