/*
 * Builds and sends the YS-related account and device requests as JSON POSTs. Each static method
 * reads the stored access token from preferences and puts it at the top level of a new JSONObject
 * with the caller's values, which are usually nested under "serverYSInfo", "ysInfo" or "terminal".
 * The object is passed through NetConstants.getJsonObject and wrapped as an application/json
 * RequestBody for the matching Retrofit call. The resulting Observable goes through
 * RxHelper.observableIO2Main with the caller's context and is subscribed by the caller's
 * MyObserver, which alone receives the outcome. The class keeps no fields, so the methods share no
 * state and may be called in any order.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 萤石的网络请求
 */

public class YSRequestUtils {
    /**
     * 上传萤石的相关操作（忘记修改密码，修改密码，重置密码）的校验码
     */
    public static void getCaptchaForYS(Context mContext, String sn, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is read from preferences on every call rather than cached, so a token
            // saved later is used by the next request. If the read returns null, org.json's put
            // removes the key instead of sending a null value.
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            // The sn argument goes under the top-level key "homeID", not into a nested object. For
            // example, sn "A1" gives {"accessToken":token,"homeID":"A1"} before the next step.
            jsonObject.put("homeID", sn);

            // getJsonObject's return value replaces the local reference, so the object it returns,
            // not necessarily the one built above, is what gets serialized.
            jsonObject = NetConstants.getJsonObject(jsonObject);

            // OkHttp encodes the string as UTF-8 because the parsed media type names no charset.
            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // No request is made until myObserver subscribes, after the transformer built from
            // mContext is applied. Success and error reach the caller only through that observer.
            RetrofitUtil.getInstance().getRetrofit().postGetCaptchaForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            // A JSONException lands here before the subscribe call runs. The caller's observer
            // then gets neither a result nor an error, and this stack trace is the only record.
            e.printStackTrace();
        }
    }


    /**
     * 从服务器获取萤石的accessToken
     */
    public static void getNetWorkAccessToken(Context mContext, String sn, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            // sn is nested one level down under "serverYSInfo". For sn "A1" the body before
            // getJsonObject is {"accessToken":token,"serverYSInfo":{"sn":"A1"}}.
            JSONObject ysinfo = new JSONObject();
            ysinfo.put("sn", sn);
            jsonObject.put("serverYSInfo", ysinfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Nothing here stores the token the server returns. It arrives in myObserver's result,
            // and the caller decides what to keep.
            RetrofitUtil.getInstance().getRetrofit().postGetNetWorkAccessToken(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用于调用 OpenAPI 的 access token
     */
    public static void getClientAccessToken(Context mContext, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            // The stored token is the only value sent, so the body before getJsonObject is
            // {"accessToken":token}. The method takes no device argument at all.
            jsonObject.put("accessToken", accessToken);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetClientAccessToken(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知投入仓储
     */
    public static void warehousingForYS(Context mContext, String homeID, String sn, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            // The nested object here is named "ysInfo", not "serverYSInfo" as in
            // getNetWorkAccessToken, and homeID stays at the top level. For homeID "H" and sn "A1"
            // this gives {"accessToken":token,"homeID":"H","ysInfo":{"sn":"A1"}}.
            JSONObject ysinfo = new JSONObject();
            ysinfo.put("sn", sn);
            jsonObject.put("homeID", homeID);
            jsonObject.put("ysInfo", ysinfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Same pattern as the methods above; only the Retrofit method, and so the endpoint,
            // differs.
            RetrofitUtil.getInstance().getRetrofit().postWarehousingForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知萤石同步数据
     * deviceNo 是设备的sequence
     */
    public static void syncForYS(Context mContext, String homeId, String deviceNo, String isForce, final MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            JSONObject ysinfo = new JSONObject();
            // deviceNo is nested under "ysInfo", while isForce sits at the top level beside
            // homeID.
            ysinfo.put("deviceNo", deviceNo);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("ysInfo", ysinfo);
            // isForce is a String parameter, so a value like "1" is sent as the JSON string "1",
            // not as a number or boolean. A null isForce drops the key.
            jsonObject.put("isForce", isForce);
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postThirdpartySyncForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * APP端添加新设备时的校验码验证
     */
    public static void ysDeviceAdd(Context mContext, String sn, String homeID, String validateCode, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());

            // sn and validateCode travel together in "serverYSInfo", with homeID at the top level.
            // A null validateCode is removed from the nested object by put, not sent as null.
            JSONObject serverYSInfo = new JSONObject();
            serverYSInfo.put("sn", sn);
            serverYSInfo.put("validateCode", validateCode);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("serverYSInfo", serverYSInfo);
            // The nested object is attached before getJsonObject runs, so whatever that call does
            // sees the full body.
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postYSDeviceAdd(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 萤石设备的mapping
     */
    public static void updateMappingForYS(Context mContext, String homeId, String deviceNo, String deviceSerial, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());

            // deviceNo and deviceSerial share one "ysInfo" object, so the server receives both
            // values in a single request.
            JSONObject ysinfo = new JSONObject();
            ysinfo.put("deviceNo", deviceNo);
            ysinfo.put("deviceSerial", deviceSerial);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("ysInfo", ysinfo);
            // homeId is written under the key "homeID" with a capital D. The key text, not the
            // parameter name, is what reaches the server.
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateMappingForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开通萤石服务（短信验证码）
     */
    public static void openServiceForYS(Context mContext, String homeId, String smsCode, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            JSONObject ysInfo = new JSONObject();
            // smsCode is passed through as given. Nothing here checks that it is non-null or
            // non-empty; a null code leaves ysInfo as an empty object {}.
            ysInfo.put("smsCode", smsCode);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("ysInfo", ysInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The caller's observer decides what to do with the server's answer to the SMS code;
            // this method only sends it.
            RetrofitUtil.getInstance().getRetrofit().postOpenServiceForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向萤石设备通道发送翻转指令
     */
    public static void overturnForYS(Context mContext, String homeId, String accessToken, String deviceSerial, String channelNo, String command, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Two tokens are sent in this request. The stored one (accessToken1) goes at the top
            // level, and the accessToken parameter goes inside "ysInfo". Swapping them changes
            // which token each level carries.
            String accessToken1 = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken1);
            JSONObject ysinfo = new JSONObject();
            ysinfo.put("accessToken", accessToken);
            ysinfo.put("deviceSerial", deviceSerial);
            // channelNo and command are strings passed straight through, with no conversion or
            // checking here.
            ysinfo.put("channelNo", channelNo);
            ysinfo.put("command", command);
            jsonObject.put("homeID", homeId);
            jsonObject.put("ysInfo", ysinfo);
            // Body shape before this call:
            // {"accessToken":stored,"homeID":homeId,"ysInfo":{"accessToken":param,"deviceSerial":...,"channelNo":...,"command":...}}.
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postOverturnForYS(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景开关状态
     */
    public static void getSceneSwitch(Context mContext, String terminalSequence, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            // This method and most below it identify the device through a "terminal" object that
            // holds terminalSequence, instead of homeID. For "T1" this gives
            // {"accessToken":token,"terminal":{"terminalSequence":"T1"}}.
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);
            jsonObject.put("terminal", terminal);

            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The switch state comes back only in myObserver's result; nothing here reads or
            // caches it.
            RetrofitUtil.getInstance().getRetrofit().postGetSceneSwitch(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置消息提醒状态
     */
    public static void setMessageRemind(Context mContext, String terminalSequence, String remindMessageStatus, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);
            jsonObject.put("terminal", terminal);

            // Only the key text "serverYSInfo" is sent; the local name remindMessageResult never
            // reaches the server.
            JSONObject remindMessageResult = new JSONObject();
            remindMessageResult.put("remindMessageStatus", remindMessageStatus);
            jsonObject.put("serverYSInfo", remindMessageResult);


            // The body now carries both "terminal" and "serverYSInfo" at the top level beside the
            // token.
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetMessageRemind(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置通知开关
     */
    public static void setNotifySwitch(Context mContext, String terminalSequence, String notifyStatus, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // notifyStatus is a String, so a status such as "1" is sent as the JSON string "1",
            // not the number 1.
            serverYSInfo.put("notifyStatus", notifyStatus);

            // Both nested objects are attached only after they are filled. A missing put here
            // would silently omit that whole section from the body.
            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetNotifySwitch(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置移动跟踪开关
     */
    public static void setMoveTraceSwitch(Context mContext, String terminalSequence, String moveTraceSwitchStatus, String channelNo, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // moveTraceSwitchStatus and channelNo share the nested object, and neither has a
            // default. A null argument simply leaves that key out.
            serverYSInfo.put("moveTraceSwitchStatus", moveTraceSwitchStatus);
            serverYSInfo.put("channelNo", channelNo);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Each settings method maps to its own Retrofit call. Copying this body builder for a
            // new setting also means choosing the matching post method.
            RetrofitUtil.getInstance().getRetrofit().postSetMoveTraceSwitch(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置镜像翻转
     */
    public static void setMirrorChange(Context mContext, String terminalSequence, String mirrorCommand, String channelNo, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // Same layout as setMoveTraceSwitch, with mirrorCommand in place of the status key.
            // Only the key name and the endpoint differ.
            serverYSInfo.put("mirrorCommand", mirrorCommand);
            serverYSInfo.put("channelNo", channelNo);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetMirrorChange(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置录像类型
     */
    public static void setRecordVideoType(Context mContext, String terminalSequence, String recordVideoType, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // recordVideoType is the only nested value and goes through unchanged as a string.
            serverYSInfo.put("recordVideoType", recordVideoType);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);


            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            // Unlike most methods, a blank line separates the body from the call, but the flow is
            // the same: build, wrap, compose, subscribe.
            RetrofitUtil.getInstance().getRetrofit().postSetRecordVideoType(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置提醒声音
     */
    public static void setRemindVoice(Context mContext, String terminalSequence, String remindVoiceType, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // remindVoiceType is sent as the caller gives it. The method does not limit it to any
            // set of values.
            serverYSInfo.put("remindVoiceType", remindVoiceType);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);

            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetRemindVoice(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置场景开关
     */
    public static void setSceneSwitch(Context mContext, String terminalSequence, String sceneSwitchStatus, String channelNo, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // Unlike getSceneSwitch, which sends only the terminal, this adds sceneSwitchStatus
            // and channelNo under "serverYSInfo".
            serverYSInfo.put("sceneSwitchStatus", sceneSwitchStatus);
            serverYSInfo.put("channelNo", channelNo);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetSceneSwitch(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置灵敏度
     */
    public static void setSensitivity(Context mContext, String terminalSequence, String channelNo, String sensitivityValue, MyObserver myObserver) {
        // The parameter order here is channelNo then sensitivityValue, unlike setSceneSwitch,
        // where the status comes before channelNo. Two String arguments passed in the wrong order
        // would compile and be sent under the wrong keys.
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // sensitivityType is fixed at the string "0" on every call. Only channelNo and
            // sensitivityValue come from the caller.
            serverYSInfo.put("sensitivityType", "0");
            serverYSInfo.put("channelNo", channelNo);
            serverYSInfo.put("sensitivityValue", sensitivityValue);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);


            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetSensitivity(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频加密
     */
    public static void setVideoEncrypt(Context mContext, String terminalSequence, String isEncrypt, String validateCode, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            serverYSInfo.put("isEncrypt", isEncrypt);
            // validateCode goes with isEncrypt in the same nested object, both as strings. A null
            // validateCode is omitted rather than sent.
            serverYSInfo.put("validateCode", validateCode);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetVideoEncrypt(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置留影开关
     */
    public static void setCheckRemindSwitch(Context mContext, String terminalSequence, String switchStatus, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);

            JSONObject terminal = new JSONObject();
            terminal.put("terminalSequence", terminalSequence);

            JSONObject serverYSInfo = new JSONObject();
            // The key is spelled "swithStatus" and is sent exactly so. Renaming it to match the
            // switchStatus parameter would change the body the server receives.
            serverYSInfo.put("swithStatus", switchStatus);

            jsonObject.put("terminal", terminal);
            jsonObject.put("serverYSInfo", serverYSInfo);
            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetCheckRemindSwitch(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取萤石设备报警消息列表
     */
    public static void getAlarmMessageList(Context mContext, String terminalSequence, String startTime, String endTime, String lastRecordID, String pageStart, String pageSize, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);

            JSONObject terminal = new JSONObject();
            // Paging here is keyed by terminalSequence, not homeID, like the settings methods
            // above.
            terminal.put("terminalSequence", terminalSequence);
            jsonObject.put("terminal", terminal);

            JSONObject serverYSInfo = new JSONObject();
            // All five query values sit side by side in "serverYSInfo" as strings. pageStart and
            // pageSize go out as JSON strings such as "0" and "20", not numbers, and any null
            // value is left out by put.
            serverYSInfo.put("startTime", startTime);
            serverYSInfo.put("endTime", endTime);
            serverYSInfo.put("lastRecordID", lastRecordID);
            serverYSInfo.put("pageStart", pageStart);
            serverYSInfo.put("pageSize", pageSize);
            jsonObject.put("serverYSInfo", serverYSInfo);


            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The list of alarm messages comes back through myObserver. For the next page the
            // caller passes the new paging values back in; nothing is remembered here.
            RetrofitUtil.getInstance().getRetrofit().postGetAlarmMessageList(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除萤石设备报警消息
     */
    public static void deleteAlarmMsg(Context mContext, String homeID, String thinkWareID, String operateType, ArrayList<HashMap<String, String>> alarmMessages, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);

            // homeID, thinkID and operateType stay at the top level, with no nested object.
            // thinkWareID is sent under the shorter key "thinkID".
            jsonObject.put("homeID", homeID);
            jsonObject.put("thinkID", thinkWareID);

            jsonObject.put("operateType", operateType);

            Gson gson = new Gson();
            // Gson turns the whole list into one JSON text. A list holding the map {"k":"v"} gives
            // [{"k":"v"}], an empty list gives [] and a null list gives the text null.
            String jsonString = gson.toJson(alarmMessages);


            // The Gson text is put as a string value, so the body carries
            // "alarmMessages":"[{\"k\":\"v\"}]" rather than a nested JSON array.
            jsonObject.put("alarmMessages", jsonString);

            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postDeleteAlarmMsg(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 萤石设备报警消息 的 已读状态
     */
    public static void setAlarmMsgIsRead(Context mContext, String homeID, String thinkWareID, String operateType, ArrayList<HashMap<String, String>> alarmMessages, MyObserver myObserver) {
        JSONObject jsonObject = new JSONObject();
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext.getApplicationContext());
            jsonObject.put("accessToken", accessToken);

            jsonObject.put("homeID", homeID);
            jsonObject.put("thinkID", thinkWareID);

            jsonObject.put("operateType", operateType);

            // Built exactly like deleteAlarmMsg, including the string-encoded alarmMessages and
            // the top-level thinkID and operateType. Only the endpoint differs.
            Gson gson = new Gson();
            String jsonString = gson.toJson(alarmMessages);


            jsonObject.put("alarmMessages", jsonString);

            jsonObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // The same list shape that deleteAlarmMsg sends is posted to the read-state endpoint.
            // The result reaches the caller through myObserver.
            RetrofitUtil.getInstance().getRetrofit().postSetAlarmMsgIsRead(requestBody)
                    .compose(RxHelper.observableIO2Main(mContext))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
