/*
 * Builds JSON requests for floor plan operations and posts them through the shared Retrofit
 * service. These cover area assignment, clearing a floor, listing templates, switching plans on or
 * off, and uploading a plan image. Each method combines the stored access token and home ID with a
 * floorplan object or a floorplans array. It runs the message through NetConstants.getJsonObject
 * and sends the resulting string as an application/json body. An empty floor number is replaced by
 * "999" in every request that sends one. Results go to the given MyObserver after
 * RxHelper.observableIO2Main; JSON errors are only printed.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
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

public class FloorPlanRequestUtils {

    /**
     * 区域设置
     * @param context
     * @param homeNo
     * @param tbFloorAreaList
     * @param observer
     */
    public static void floorPlanAreaSet(Context context, String homeNo, List<TbFloorArea> tbFloorAreaList,
                                        MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONArray jsonArray = new JSONArray();
        try {
            // A null or empty list returns before any request is made. The check sits inside the
            // try block but throws nothing.
            if(tbFloorAreaList == null || tbFloorAreaList.isEmpty()){
                return;
            }

            for(TbFloorArea area : tbFloorAreaList){
                JSONObject object = new JSONObject();
                // For floorNo "" the entry gets "999", while "2" is sent unchanged. getFloorNo
                // must not return null, because isEmpty is called on it.
                object.put("floorNo", area.getFloorNo().isEmpty() ? String.valueOf(999) : area.getFloorNo()); // 没有楼层时默认999
                object.put("roomNo", area.getRoomNo());
                // roomNo and selectArea are copied from the area as they are, one JSON object per
                // list entry, in list order.
                object.put("selectArea", area.getSelectArea());
                jsonArray.put(object);
            }

            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("floorplans", jsonArray);

            // The string sent is the object returned by getJsonObject, not requestMsg itself.
            String requestString = NetConstants.getJsonObject(requestMsg).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().floorplanAreaSet(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空平面图
     *
     * @param context
     * @param homeNo
     * @param floorNo
     * @param observer
     */
    public static void clearFloorplan(Context context, String homeNo, String floorNo, MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject floorplan = new JSONObject();
        try {
            // floorNo must not be null. An empty value is sent as "999", the same floor the area
            // setter uses when no floor is given.
            floorplan.put("floorNo", floorNo.isEmpty() ? String.valueOf(999) : floorNo); // 没有楼层时默认999
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("floorplan", floorplan);

            String requestString = NetConstants.getJsonObject(requestMsg).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().deleteFloorplan(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取可用的平面图模板
     *
     * @param context
     * @param homeNo
     * @param observer
     */
    public static void getFloorPlanTemplates(Context context, String homeNo, MyObserver observer) {
        try {
            // This request has no nested object; the body holds only the token and the home ID.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", SharedPreferenceUtils.getAccessToken(context.getApplicationContext()));
            jsonObject.put("homeID", homeNo);

            String requestString = NetConstants.getJsonObject(jsonObject).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().getFloorPlanTemplates(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启/关闭平面图
     *
     * @param context
     * @param homeNo
     * @param isUse
     * @param observer
     */
    public static void setIsUse(Context context, String homeNo, String isUse, MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject floorplan = new JSONObject();
        try {
            // This switch sets isUseFloorplan for the whole home. stopOrUseFloorPlan instead sends
            // isUse for a single floor.
            floorplan.put("isUseFloorplan", isUse);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("floorplan", floorplan);

            String requestString = NetConstants.getJsonObject(requestMsg).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().isUseSetting(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用/停用某一楼层的平面图
     *
     * @param context
     * @param homeNo
     * @param floorNo
     * @param isUse
     * @param observer
     */
    public static void stopOrUseFloorPlan(Context context, String homeNo, String floorNo, String isUse, MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject floorplan = new JSONObject();
        try {
            // The same floor default applies here: an empty floorNo becomes "999", and a null
            // floorNo fails on isEmpty.
            floorplan.put("floorNo", floorNo.isEmpty() ? String.valueOf(999) : floorNo); // 没有楼层时默认999
            // isUse is passed through as a string; this method does not check its value.
            floorplan.put("isUse", isUse);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("floorplan", floorplan);

            String requestString = NetConstants.getJsonObject(requestMsg).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().stopOrUseFloorplan(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传平面图图片
     *
     * @param context
     * @param homeNo
     * @param floorNo
     * @param imageBase64
     * @param observer
     */
    public static void uploadFloorPlanImg(Context context, String homeNo, String floorNo, String imageBase64,
                                          MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject floorplan = new JSONObject();
        try {
            // The image travels as Base64 text inside the JSON body, so the request grows by about
            // four bytes for every three bytes of image.
            floorplan.put("floorNo", floorNo.isEmpty() ? String.valueOf(999) : floorNo); // 没有楼层时默认999
            floorplan.put("imageBase64", imageBase64);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("floorplan", floorplan);

            String requestString = NetConstants.getJsonObject(requestMsg).toString();
            RequestBody body = RequestBody.create(requestString, MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().uploadFloorPlanImg(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed, and neither the upload nor
            // the observer is triggered.
            e.printStackTrace();
        }
    }
}
