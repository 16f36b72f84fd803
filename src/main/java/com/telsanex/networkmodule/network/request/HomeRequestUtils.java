/*
 * Builds JSON request bodies for home-related server calls and sends each one through a shared
 * Retrofit service obtained from RetrofitUtil. Each method reads the stored access token through
 * the application context and puts it beside the home ID at the top level. Some calls also nest
 * their own values under a "setting", "transfer" or "home" object. The result of
 * NetConstants.getJsonObject is serialized as an application/json body, passed to the matching
 * service method, composed with RxHelper.observableIO2Main and subscribed by the caller's
 * MyObserver, which is the only place results arrive. No state is kept between calls, so the
 * methods can be called in any order.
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

public class HomeRequestUtils {
    /*删除住宅*/
    public static void delete(Context context, String homeId, MyObserver myObserver){
        // Building and sending share one try block, so a JSONException from any put skips the
        // subscribe line; the observer then receives no callback of any kind. A caller waiting on
        // it for success or error will never hear back in that case.
        try {
            // The token is read again on every call, so a token stored by SharedPreferenceUtils
            // since the last request is used by the next one.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            // Serialization uses the object returned here, not jsonObject itself, so the wire body
            // is whatever getJsonObject produces from these two keys.
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            // The passed context, not the application context, goes to RxHelper, and the method
            // returns void, so the server reply is seen only through myObserver.
            RetrofitUtil.getInstance().getRetrofit().deleteHome(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            // Printing the trace is the only handling; the caller is not told that nothing was
            // sent.
            e.printStackTrace();
        }
    }
    /*设置住宅地点*/
    public static void  location (Context context,String homeId,String location,String locationCN, MyObserver myObserver){
        // Unlike delete, the place values are nested, giving a body shaped as {accessToken,
        // homeID, setting:{location, locationCN}}. Both the plain and the CN form are always sent
        // together.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            object.put("location",location);
            object.put("locationCN",locationCN);
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            jsonObject.put("setting",object);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().setLocation(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*setAllowRadious*/
    public static void setAllowRadious (Context context,String homeId,String allowRadious,MyObserver myObserver){
        // The radius goes at the top level under the key allowRadius, spelled differently from the
        // parameter, and is sent as a string, not a number. Renaming the parameter leaves the wire
        // key unchanged.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            jsonObject.put("allowRadius",allowRadious);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().setAllowRadius(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*setEnergyButtonShow*/
    public static void setEnergyButtonShow(Context context,String homeId,String isEnergyButtonShow,String energyButtonTopShow,String energyButtonBelowShow,MyObserver myObserver){
        // The three flags are passed through unchanged as strings under setting, with no
        // conversion to boolean here, so callers must supply the string form the server expects
        // for each one.
        try {
            JSONObject jsonObject1 = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("isEnergyButtonShow",isEnergyButtonShow);
            jsonObject2.put("energyButtonTopShow",energyButtonTopShow);
            jsonObject2.put("energyButtonBelowShow",energyButtonBelowShow);
            jsonObject1.put("accessToken",accessToken);
            jsonObject1.put("homeID",homeId);
            jsonObject1.put("setting",jsonObject2);
            JSONObject json = NetConstants.getJsonObject(jsonObject1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().setEnergyButtonShow(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as setEnergyButtonShow but with a single flag, giving {accessToken, homeID,
     * setting:{waterButtonShow}}.
     */
    public static void setWaterButtonShow(Context context,String homeId,String waterButtonShow,MyObserver myObserver){
        try {
            JSONObject jsonObject1 = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("waterButtonShow",waterButtonShow);

            jsonObject1.put("accessToken",accessToken);
            jsonObject1.put("homeID",homeId);
            jsonObject1.put("setting",jsonObject2);
            JSONObject json = NetConstants.getJsonObject(jsonObject1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().setWaterButtonShow(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The target account and the userPassword argument are nested under transfer. The wire key for
     * the latter is verifyCode, so whatever the caller passes as userPassword is sent in that
     * field.
     */
    public static void transfer (Context context,String homeId,String userAccount,String userPassword,MyObserver myObserver){
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject =new JSONObject();
            JSONObject jsonObjectTransfer =new JSONObject();
            jsonObjectTransfer.put("userAccount",userAccount);
            jsonObjectTransfer.put("verifyCode",userPassword);
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            jsonObject.put("transfer",jsonObjectTransfer);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().postTransfer(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*更新背景图片*/
    public static void updateBackgroundImage(Context context,String homeId,String imageBase64,MyObserver myObserver){
        // The image must already be Base64 encoded; it is placed as is under home.imageBase64. The
        // whole image therefore sits in memory as one string and again as the request body.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject =new JSONObject();
            JSONObject jsonObjectBose64 =new JSONObject();
            jsonObjectBose64.put("imageBase64",imageBase64);
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            jsonObject.put("home",jsonObjectBose64);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().updateBackGroundImage(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*获得背景图片*/
    public static void getBackgroundImages(Context context,String homeId, MyObserver myObserver){
        // Only the token and home ID are sent, the same body shape as delete; the images come back
        // through myObserver.
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().getBackgroundImages(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The new name uses the same home wrapper as updateBackgroundImage, giving {accessToken,
     * homeID, home:{name}}. Only name is set, so other home fields are not part of this request.
     */
    public static void updateHomeName(Context context,String homeId,String updateHomeName,MyObserver myObserver){
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObject =new JSONObject();
            JSONObject jsonObjectTransfer =new JSONObject();
            jsonObjectTransfer.put("name",updateHomeName);
            jsonObject.put("accessToken",accessToken);
            jsonObject.put("homeID",homeId);
            jsonObject.put("home",jsonObjectTransfer);
            JSONObject json = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateHomeName(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
