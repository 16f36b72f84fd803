/*
 * Builds JSON request bodies for account, home, terminal, device, lock, privacy and sharing
 * endpoints, and sends each one through the service returned by
 * RetrofitUtil.getInstance().getRetrofit(). Each request follows the same path. A payload
 * JSONObject is assembled, often with an access token read from shared preferences. It is passed
 * to NetConstants.getJsonObject, and the returned object's string becomes an application/json
 * RequestBody. The matching service method is called, an RxHelper transformer is composed in, and
 * the caller's MyObserver is subscribed. Nothing is returned, so results and errors reach callers
 * only through that observer. The class holds no state, and token-based calls use whatever token
 * shared preferences hold at the moment of the call.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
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

/**
 * Static request helpers. A method that returns early or catches an exception never subscribes the
 * observer, so the caller gets no callback at all in those cases and must not wait on one.
 */
public class RequestUtils {
    /**
     * 获取启动页
     */
    public static void getLaunchImage(Context context, MyObserver observer){
        // The payload starts empty, so every field in this request comes from
        // NetConstants.getJsonObject. The catch takes Exception rather than JSONException, so any
        // runtime failure while building or subscribing is printed instead of reaching the caller.
        try {
            JSONObject obj = new JSONObject();
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            // OkHttp's create(MediaType, String) encodes the text as UTF-8 and adds a utf-8
            // charset when the media type names none, as here. Every method below builds its body
            // the same way.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Subscribing is what starts the call. If anything above throws first, the observer is
            // never attached and gets neither onNext nor onError.
            RetrofitUtil.getInstance().getRetrofit()
                    .postGetLaunchImage(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        }
        catch (Exception e)
        {
            // The failure is only printed and the method returns normally, so the caller cannot
            // tell that nothing was sent.
            e.printStackTrace();
        }

    }
    /**
     * 获取用户账户信息
     */
    public static void getAccountInfo(Context context, MyObserver observer) {
        // Payload is {accessToken}, with the token taken from preferences. Only JSONException is
        // caught, so a null context throws NullPointerException straight to the caller.
        try {
            // The lookup goes through the application context, so it does not depend on whether
            // the caller passed an Activity or a Service.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postAccount(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 用指定的accessToken获取用户账户信息
     */
    public static void getAccountInfo(Context context, String accessToken, MyObserver observer) {
        // Same body and endpoint as the preference-based overload, but the token is taken from the
        // argument. With Android's org.json, putting a null value removes the key, so a null token
        // leaves accessToken out of the payload entirely.
        try {
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postAccount(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 试用账号验证码校验
     */
    public static void checkTrialAccount(Context context, String userAccount,String verifyCode, MyObserver observer){
        // Payload shape is {authentication:{userAccount, verifyCode}}. The two objects are created
        // outside the try, so only the puts and the request itself fall under the JSONException
        // handler.
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        try {
            objChild.put("userAccount", userAccount);
            objChild.put("verifyCode", verifyCode);
            obj.put("authentication", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postTrialAccount(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取验证码
     */
    public static void sendCaptcha(Context context, String userAccount,String type, MyObserver observer) {
        // Payload is {authentication:{userAccount}, captcha:{type}}. The type string is forwarded
        // unchecked, so its allowed values are whatever the endpoint accepts.
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        try {
            objChild.put("userAccount", userAccount);
            obj.put("authentication", objChild);
            JSONObject objReAccount = new JSONObject();
            objReAccount.put("type", type);
            obj.put("captcha", objReAccount);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postCaptcha(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 向手机号发送HAC验证码
     */
    public static void sendCaptchaForHac(Context context, String phone, MyObserver observer) {
        // Uses an account object keyed by phone, not the authentication/userAccount shape of
        // sendCaptcha, and its own service method postCaptchaForHAC.
        try {
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("phone", phone);
            obj.put("account", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postCaptchaForHAC(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 注册
     */
    public static void register(Context context,String account,String password,String code, MyObserver observer) {
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        // The device id is read from shared preferences under the name device_id, before the try
        // block. It becomes the token field of clientToken below.
        String device_id= SharedPreferenceUtils.getSharedPreferenceString(context,"device_id","device_id");
        try {
            objChild.put("userAccount", account);
            // The hash input is the lower-cased account followed by the raw password, and the
            // getMD5ofStr result is then uppercased. For account "User1" and password "pw", the
            // string hashed is "user1pw". A null account throws NullPointerException here, which
            // the JSONException catch does not handle.
            objChild.put("password", EncryptUtil.getMD5ofStr(account.toLowerCase()+password).toUpperCase());
            objChild.put("verifyCode", code);
            obj.put("authentication", objChild);
            JSONObject objClientToken = new JSONObject();
            // The type, version and platform fields are fixed strings. Only token varies, and it
            // carries the device id read above.
            objClientToken.put("type", "2");
            objClientToken.put("version", "3");
            objClientToken.put("token", device_id);
            objClientToken.put("platform", "1");
            // authentication and clientToken sit side by side at the top level of the payload, the
            // same layout postUserLogin sends.
            obj.put("clientToken", objClientToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postRegister(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 注册并转绑HAC设备
     */
    public static void registerBinding(Context context,String virtualAccount,String phone,String code, String password, MyObserver observer) {
        // Payload is {account:{virtualAccount, phone, code, password}}, sent to
        // postRegisterAndTransfer.
        try {
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("virtualAccount", virtualAccount);
            objChild.put("phone", phone);
            objChild.put("code", code);
            // The hash input uses phone, not virtualAccount. For phone "P" and password "x",
            // getMD5ofStr receives "px". This matches what postUserLogin computes when given the
            // same phone as userAccount. A null phone throws NullPointerException past the
            // JSONException catch.
            objChild.put("password", EncryptUtil.getMD5ofStr(phone.toLowerCase()+password).toUpperCase());
            obj.put("account", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postRegisterAndTransfer(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 校验手机和验证码
     */
    public static void checkCode(Context context,String userAccount,String code, MyObserver observer) {
        // Sends {account:{phone, code}} and stores the userAccount argument under the key phone.
        // checkbindingAccount sends an identical body, but to postHacCheckCode.
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        try {
            objChild.put("phone", userAccount);
            objChild.put("code", code);
            obj.put("account", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postCheckCode(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 转绑验证码校验
     */
    public static void checkbindingAccount(Context context,String userAccount,String code, MyObserver observer) {
        // Same payload as checkCode; only the service method differs (postHacCheckCode). The
        // objects are built inside the try here, which changes nothing about what is sent.
        try {
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("phone", userAccount);
            objChild.put("code", code);
            obj.put("account", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHacCheckCode(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 重置密码
     */
    public static void resetPassword(Context context,String userAccount,String password,String code, MyObserver observer) {
        // Payload is {authentication:{userAccount, password, verifyCode}}, sent to
        // postNewPassword.
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        try {
            objChild.put("userAccount", userAccount);
            // The new password is hashed with the same lower-cased-account rule as register and
            // postUserLogin. Any change to how it is built must be made in all three so the stored
            // and submitted hashes keep matching.
            objChild.put("password", EncryptUtil.getMD5ofStr(userAccount.toLowerCase()+password).toUpperCase());
            objChild.put("verifyCode", code);
            obj.put("authentication", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postNewPassword(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 登陆
     */
    public static void postUserLogin(Context context, String userAccount, String password,MyObserver observer){

            // Login payload: authentication holds the account and hashed password, and clientToken
            // holds the fixed fields plus the stored device id.
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            String device_id= SharedPreferenceUtils.getSharedPreferenceString(context,"device_id","device_id");
            try {
                objChild.put("userAccount", userAccount);
                // Case in the account does not change the hash. For example, "USER1" and "user1"
                // both hash "user1" + password, while the password keeps its case.
                objChild.put("password", EncryptUtil.getMD5ofStr(userAccount.toLowerCase()+password).toUpperCase());
                JSONObject objClientToken = new JSONObject();
                objClientToken.put("type", "2");
                objClientToken.put("version", "3");
                objClientToken.put("token", device_id);
                objClientToken.put("platform", "1");
                // Both objects are attached after they are fully filled. JSONObject.put stores the
                // reference, so filling them later would also work, but the current order keeps
                // the payload complete at each step.
                obj.put("authentication", objChild);
                obj.put("clientToken", objClientToken);
                JSONObject jsonObject = NetConstants.getJsonObject(obj);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                RetrofitUtil.getInstance().getRetrofit()
                        .postLogin(body)
                        .compose(RxHelper.observableIO2Main(context))
                        .subscribe(observer);
            } catch (JSONException e) {
                // As elsewhere, a JSONException is only printed and no request goes out.
                e.printStackTrace();
            }
    }
    /**
     * 登出
     */
    public static void logout(Context context,MyObserver observer) {
        // The token and device id are both read before the try. An empty stored token is still
        // sent, because this method has no empty check.
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject obj = new JSONObject();
        JSONObject objChild = new JSONObject();
        String device_id=SharedPreferenceUtils.getSharedPreferenceString(context,"device_id","device_id");
        try {
            // This clientToken carries type, version and token but no platform field, unlike the
            // bodies built in register and postUserLogin.
            objChild.put("type", "2");
            objChild.put("version", "3");
            objChild.put("token", device_id);
            obj.put("accessToken", accessToken);
            obj.put("clientToken", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postLogout(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取产品类型配置
     */
    public static void getProductTypeConfigString(Context context, String styleVersion,String lastTimeStamp, MyObserver observer) {
        // Payload is {configInfo:{styleVersion, lastTimeStamp}}, with both values passed as
        // strings unchanged. Like getLaunchImage, the catch covers every Exception.
        try {
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("styleVersion", styleVersion);
            objChild.put("lastTimeStamp", lastTimeStamp);
            obj.put("configInfo", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postGetProductTypeConfigString(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有家庭
     */
    public static void getHomes(Context context, String accessToken,MyObserver observer) {
        try {
            // An empty token returns before any request, leaving the observer unsubscribed. A null
            // token throws NullPointerException on isEmpty(), and that exception escapes because
            // only JSONException is caught.
            if (accessToken.isEmpty()) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHomes(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有家庭
     */
    public static void getHomesInx(Context context,MyObserver observer) {
        // Same request as getHomes but with no empty-token check, and composed with
        // RxHelper.observableIO2Thread instead of observableIO2Main. An empty stored token is
        // therefore sent as is.
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHomes(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有家庭
     */
    public static void getHomes(Context context,MyObserver observer) {
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Skips the request when the stored token is empty. The observer then receives no
            // callback, so any loading state tied to it stays unresolved.
            if (accessToken.isEmpty()) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHomes(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取1个家庭
     */
    public static void getHome(Context context,String homeId,MyObserver observer) {
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same empty-token early return as getHomes.
            if (accessToken.isEmpty()) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            // The key is spelled homeID, the same spelling every home-scoped method in this class
            // uses, even where the parameter is named homeId.
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHome(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取1个家庭
     */
    public static void getHomeInx(Context context,String homeId,MyObserver observer) {
        try {
            // Same body as getHome, with no empty-token check and the observableIO2Thread
            // transformer.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postHome(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取楼层
     */
    public static void getFloors(Context context,String homeID,MyObserver observer) {
        try {
            // Payload is {accessToken, homeID}. There is no empty-token check, so the request is
            // sent whatever the stored token holds.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postFloors(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取楼层
     */
    public static void getFloorsInx(Context context,String homeID,MyObserver observer) {
        try {
            // Same as getFloors apart from the observableIO2Thread transformer.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postFloors(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取房间
     */
    public static void getRooms(Context context,String homeId,MyObserver observer) {
        try {
            // Payload is {accessToken, homeID}, sent to postRooms without an empty-token check.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postRooms(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取房间
     */
    public static void getRoomsInx(Context context,String homeId,MyObserver observer) {
        try {
            // Same body as getRooms, composed with observableIO2Thread.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postRooms(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有终端
     */
    public static void getTerminals(Context context,String homeId,MyObserver observer) {
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // An empty token ends the call silently, the same rule as getHomes and getDevices.
            if(accessToken.isEmpty()){
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postTerminals(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取一个终端
     */
    public static void getTerminal(Context context,String homeId,String terminalSequence,MyObserver observer) {
        try {
            // Payload is {accessToken, homeID, terminal:{terminalSequence}}. It uses
            // observableIO2Thread even though the method name has no Inx suffix.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("terminalSequence", terminalSequence);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("terminal", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postTerminal(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有场景
     */
    public static void getPatterns(Context context,String homeID,MyObserver observer) {
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Skips the request when no token is stored; the observer stays unsubscribed.
            if (accessToken.isEmpty()) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postPatterns(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有场景
     */
    public static void getPatternsInx(Context context,String homeID,MyObserver observer) {
        try {
            // Same as getPatterns, with no empty-token check and the observableIO2Thread
            // transformer.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postPatterns(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有设备
     */
    public static void getDevices(Context context,String homeId,MyObserver observer) {
        try {
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // An empty stored token returns early, so the device list is not requested and the
            // observer is never called.
            if (accessToken.isEmpty()) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDevices(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据终端序列号获取终端下所有设备
     */
    public static void getDevicesForTerminal(Context context,String homeId,String terminalSequence, MyObserver observer) {
        try {
            // Same terminal-scoped body as getTerminal, sent to postGetDevicesForTerminal and
            // composed with observableIO2Thread.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("terminalSequence", terminalSequence);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("terminal", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postGetDevicesForTerminal(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一个设备
     */
    public static void getDeviceState(Context context,String homeId,String deviceNo, MyObserver observer) {
        try {
            // Payload is {accessToken, homeID, device:{deviceNo}}. A null deviceNo drops the key,
            // leaving device as an empty object.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("deviceNo", deviceNo);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("device", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDeviceState(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取所有设备状态
     */
    public static void getDevicesState(Context context,String homeId, MyObserver observer) {
        try {
            // Home-wide variant of getDeviceState: no device object is sent, only {accessToken,
            // homeID}.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDevicesState(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 更改终端名字
     */
    public static void updateName(Context context,String homeId, String terminalSequence, String name, MyObserver observer) {
        try {
            // Payload is {accessToken, homeID, terminal:{terminalSequence, name}}. The name is
            // sent as given, with no trimming or length check here.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("terminalSequence", terminalSequence);
            objChild.put("name", name);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("terminal", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postUpdateName(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 锁定设置
     */
    public static void setLockSetting(Context context,String homeId,String type, String state, String content, MyObserver observer) {
        try {
            // type is always included in lockSetting. The optional fields follow below.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            objChild.put("type", type);
            // A null state or content is left out of lockSetting rather than sent as a JSON null.
            // For example, type "A" with a null state and content "c" sends {type:"A",
            // content:"c"}.
            if (state != null) {
                objChild.put("state", state);
            }
            if (content != null) {
                objChild.put("content", content);
            }
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("lockSetting", objChild);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .setLockSetting(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 校验密码
     */
    public static void checkLockVerifyCode(Context context,String homeId,String verifyCode,MyObserver observer) {
        // The token is read outside the try, so a failure reading it is not covered by the
        // JSONException handler.
        String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        try {
            JSONObject obj = new JSONObject();
            JSONObject objChild = new JSONObject();
            // The verify code sits inside lockSetting, alongside the top-level accessToken and
            // homeID, in the same shape setLockSetting uses.
            objChild.put("verifyCode", verifyCode);
            obj.put("lockSetting", objChild);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postCheckLockVerifyCode(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 排序
     */
    public static void deviceSort(Context context,String operateType, String homeID, List<TbDevice> list, MyObserver observer) {
        try {
            // The token is read even when the list turns out to be empty and no request is sent.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            // A null or empty list sends nothing and leaves the observer unsubscribed.
            if (list != null && !list.isEmpty()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    // A null element throws NullPointerException on getDeviceNo(), which escapes
                    // because only JSONException is caught.
                    TbDevice device = list.get(i);
                    JSONObject objChild1 = new JSONObject();
                    objChild1.put("deviceNo", device.getDeviceNo());
                    // The order number comes from the list position, starting at 1. For a list [A,
                    // B, C], A gets 1, B gets 2 and C gets 3, so callers set the order by
                    // arranging the list.
                    objChild1.put("orderNo", i + 1);
                    array.put(objChild1);
                }
                obj.put("accessToken", accessToken);
                obj.put("homeID", homeID);
                // operateType is passed through unchanged, next to the devices array.
                obj.put("operateType", operateType);
                obj.put("devices", array);
                JSONObject jsonObject = NetConstants.getJsonObject(obj);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                RetrofitUtil.getInstance().getRetrofit()
                        .postDeviceSort(body)
                        .compose(RxHelper.observableIO2Main(context))
                        .subscribe(observer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 隐私政策
     */
    public static void getPrivacyPolicy(Context context, String isAgreePrivacyPolicy, MyObserver observer) {
        try {
            // Payload is {accessToken, isAgreePrivacyPolicy}. The flag is sent as a string in
            // whatever form the caller passes.
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject obj = new JSONObject();
            obj.put("accessToken", accessToken);
            obj.put("isAgreePrivacyPolicy", isAgreePrivacyPolicy);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postPrivacyPolicy(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 网络分享
     */
    public static void internetShare(Context context,String homeId,String type, String typeNo, String shareWay, String shareLimitTime, MyObserver observer) {
        try {
            // Payload is {accessToken, homeID, internetShare:{type, typeNo, shareWay,
            // shareLimitTime}}. All four share fields are strings forwarded unchanged; any that is
            // null is left out of the object.
            JSONObject obj = new JSONObject();
            String accessToken =SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject objChild2 = new JSONObject();
            objChild2.put("type", type);
            objChild2.put("typeNo", typeNo);
            objChild2.put("shareWay", shareWay);
            objChild2.put("shareLimitTime", shareLimitTime);
            obj.put("accessToken", accessToken);
            obj.put("homeID", homeId);
            obj.put("internetShare", objChild2);
            JSONObject jsonObject = NetConstants.getJsonObject(obj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // A JSONException thrown by the puts above skips this call. The catch below is empty,
            // so nothing is printed and the observer gets no callback.
            RetrofitUtil.getInstance().getRetrofit()
                    .internetShare(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
        }
    }

}
