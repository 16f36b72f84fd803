/*
 * Builds JSON requests for the dynamic background and background template endpoints and sends them
 * through the shared Retrofit service. Every method reads the stored access token and combines it
 * with the home ID and an operation-specific object or array. It passes the result through
 * NetConstants.getJsonObject and posts it as an application/json body. The observable is composed
 * with RxHelper.observableIO2Main, and the given MyObserver is subscribed to it. A JSONException
 * while building the message is printed and no request is sent. upload, sort and hidden also
 * return silently on null or empty input.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicBgRequestUtil {


    /**
     * 获取当前设备的动态背景列表
     *
     * @param context
     * @param homeNo     (homeId)
     * @param deviceNo 设备No
     */
    public static void download(Context context, String homeNo, String belongType, String deviceNo, MyObserver observer) {
        // Before processing, the message is {accessToken, homeID, dynamicBackground:{belongType,
        // belongTypeNo}}, with deviceNo sent as belongTypeNo.
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        // The token is read again on every call rather than cached in this class.
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            params.put("belongType", belongType);
            params.put("belongTypeNo", deviceNo);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("dynamicBackground", params);

            // The body is built from the object returned by NetConstants.getJsonObject, not from
            // requestMsg itself.
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Subscribing the observer here is what starts the request. The caller's context is
            // handed to observableIO2Main.
            RetrofitUtil.getInstance().getRetrofit().postDownloadDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传选中的动态背景图片
     *
     * @param context
     * @param homeNo     (homeId)
     * @param tbDynamicBackground
     * @param pictureBase64
     * @param observer
     */
    public static void upload(Context context, String homeNo, TbDynamicBackground tbDynamicBackground,
                              String pictureBase64, MyObserver observer) {
        // A null background returns without sending anything or calling the observer.
        if(tbDynamicBackground == null){
            return;
        }
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            // Most fields are copied from the background object. The "values" key takes
            // getDbValues, and the picture travels as a Base64 string.
            params.put("type", tbDynamicBackground.getType());
            params.put("belongType", tbDynamicBackground.getBelongType());
            params.put("belongTypeNo", tbDynamicBackground.getBelongTypeNo());// 设备NO
            params.put("deviceList", tbDynamicBackground.getDeviceList());
            params.put("actions", tbDynamicBackground.getActions());
            params.put("values", tbDynamicBackground.getDbValues());
            params.put("imageName", tbDynamicBackground.getImageName());// 图片名称
            // org.json removes a key whose value is null, so a null pictureBase64 leaves
            // imageBase64 out of the body entirely.
            params.put("imageBase64", pictureBase64);
            params.put("orderNo", tbDynamicBackground.getOrderNo());

            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);// 家庭ID
            requestMsg.put("dynamicBackground", params);

            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUploadDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改动态背景图片
     *
     * @param context
     * @param homeId
     * @param dbNo
     * @param pictureBase64
     * @param observer
     */
    public static void updateImage(Context context, String homeId, String dbNo,
                                   String pictureBase64, MyObserver observer) {
        // This method identifies the background by dbNo alone and sends only the new image. It has
        // no belongType or home-level list fields.
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            params.put("dbNo", dbNo);
            params.put("imageBase64", pictureBase64);

            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeId);// 家庭ID
            requestMsg.put("dynamicBackground", params);

            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateImageDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态背景排序
     * @param context
     * @param homeNo
     * @param tbDynamicBackgroundList
     * @param observer
     */
    public static void sort(Context context, String homeNo, List<TbDynamicBackground> tbDynamicBackgroundList,
                            MyObserver observer) {
        // A null or empty list returns early, so no request is ever sent with an empty array.
        if(null == tbDynamicBackgroundList || tbDynamicBackgroundList.isEmpty()){
            return;
        }

        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONArray jsonArray = new JSONArray();
        try {
            // Each background contributes only dbNo and orderNo, in list order. For two items the
            // array looks like [{dbNo:a, orderNo:1}, {dbNo:b, orderNo:2}].
            for(TbDynamicBackground tbDynamicBackground : tbDynamicBackgroundList){
                JSONObject object = new JSONObject();
                object.put("dbNo", tbDynamicBackground.getDbNo());
                object.put("orderNo", tbDynamicBackground.getOrderNo());
                jsonArray.put(object);
            }

            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);// 家庭NO
            // The array goes under the plural key dynamicBackgrounds, unlike the single-object
            // requests above.
            requestMsg.put("dynamicBackgrounds", jsonArray);

            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSortDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏动态背景
     * @param context
     * @param homeNo
     * @param tbDynamicBackgroundList
     * @param observer
     */
    public static void hidden(Context context, String homeNo, List<TbDynamicBackground> tbDynamicBackgroundList,
                              MyObserver observer) {
        // The same guard as sort applies: a null or empty list sends nothing.
        if(null == tbDynamicBackgroundList || tbDynamicBackgroundList.isEmpty()){
            return;
        }

        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONArray jsonArray = new JSONArray();
        try {
            for(TbDynamicBackground tbDynamicBackground : tbDynamicBackgroundList){
                JSONObject object = new JSONObject();
                object.put("dbNo", tbDynamicBackground.getDbNo());
                // Each entry carries the background's current isHidden value, so callers set the
                // desired state on the objects before calling this method.
                object.put("isHidden", tbDynamicBackground.getIsHidden());
                jsonArray.put(object);
            }

            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);// 家庭NO
            requestMsg.put("dynamicBackgrounds", jsonArray);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postHiddenDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除设备的动态背景
     * @param context
     * @param homeNo
     * @param belongType
     * @param deviceNo
     * @param observer
     */
    public static void clear(Context context, String homeNo, String belongType, String deviceNo, MyObserver observer) {
        // The body is identical to the one download builds ({belongType, belongTypeNo} under
        // dynamicBackground), but it is posted to the clear endpoint.
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            params.put("belongType", belongType);
            params.put("belongTypeNo", deviceNo);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("dynamicBackground", params);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postClearDynamicBackground(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取模板列表
     * @param context
     * @param homeNo
     * @param type
     * @param observer
     */
    public static void getTemplateList(Context context, String homeNo, String type, MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            // Template requests nest their fields under dbTemplate instead of dynamicBackground.
            params.put("type", type);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("dbTemplate", params);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetTemplateList(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用模板
     * @param context
     * @param homeNo
     * @param dbTemplateNo 模板号
     * @param belongType
     * @param belongTypeNo
     * @param deviceList 需要添加模板的设备列表
     * @param observer
     */
    public static void useTemplate(Context context, String homeNo, String dbTemplateNo, String belongType, String belongTypeNo,
                                   String deviceList, MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            // The template number selects the template. belongType and belongTypeNo give the
            // owner, and deviceList is sent as a single string, not a JSON array.
            params.put("dbTemplateNo", dbTemplateNo);
            params.put("belongType", belongType);
            params.put("belongTypeNo", belongTypeNo);
            params.put("deviceList", deviceList);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("dbTemplate", params);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUseTemplate(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
