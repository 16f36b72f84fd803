/*
 * Sends the switch-panel binding requests: calls addressed by terminalSequence (bind, unbind,
 * check, change terminal) and calls addressed by switchNo or type and typeNo. Every method reads
 * the stored access token via the application context and puts it with homeID at the root. It then
 * adds its fields, usually nested under switchPanelBinding, switchSetting or terminal. The root
 * goes through NetConstants.getJsonObject and is posted as an application/json body through a
 * RetrofitUtil method. Results come back only through the MyObserver argument; a JSONException is
 * printed and swallowed, and the observer then gets no callback.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds only static request builders and no fields, so each call is independent of the
 * others.
 */
public class BindingRequestUitls {

    /**
     * 通用首页面版 绑定
     *
     * @param context             context
     * @param homeId              首页ID
     * @param terminalSequence    SN
     * @param switchPanelBinding  绑定参数
     * @param observer 回调
     */
    public static void SwitchPanelBindingForPX(Context context, String homeId, String terminalSequence,
                                               SwitchPanelBinding switchPanelBinding, MyObserver observer) {
        // switchPanelBinding must be non-null because its getters are called below. The
        // NullPointerException a null argument causes is not a JSONException, so it escapes this
        // catch and reaches the caller.
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            // The token lookup uses the application context, while the caller's own context is
            // passed only to RxHelper.observableIO2Main.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            jDeviceObject.put("terminalSequence", terminalSequence);
            // Five values are copied from switchPanelBinding into the nested object next to
            // terminalSequence. Each getter's result is stored as returned, and a null from any
            // getter removes that key rather than sending JSON null.
            jDeviceObject.put("boundType", switchPanelBinding.getBoundType());
            jDeviceObject.put("boundTypeNo", switchPanelBinding.getBoundTypeNo());
            jDeviceObject.put("boundTypeValue", switchPanelBinding.getBoundTypeValue());
            jDeviceObject.put("boundValue", switchPanelBinding.getBoundValue());
            jDeviceObject.put("panelRouteNum", switchPanelBinding.getPanelRouteNum());
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchPanelBinding", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            // This string-first create overload yields the same application/json body from the
            // JSON text as the media-type-first form used by most other methods in this class.
            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .postSwitchPanelBindingForPX(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用首页面版 取消绑定
     *
     * @param context             context
     * @param homeId              首页ID
     * @param terminalSequence    SN
     * @param boundType           绑定类型
     * @param panelRouteNum       路号
     * @param observer 回调
     */
    public static void switchPanelCancelBindingForPX(Context context, String homeId, String terminalSequence,
                                                     String boundType, String panelRouteNum,  MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            jDeviceObject.put("terminalSequence", terminalSequence);
            // Unbinding sends only terminalSequence, boundType and panelRouteNum under the same
            // switchPanelBinding key the bind call uses. The body therefore has the bind call's
            // nested key with three of its six fields.
            jDeviceObject.put("boundType", boundType);
            jDeviceObject.put("panelRouteNum", panelRouteNum);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchPanelBinding", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .postSwitchPanelCancelBindingForPX(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * MOSS透传终端
     *
     * @param context             context
     * @param homeId              首页ID
     * @param terminalSequence    设备编号
     * @param observer  回调
     */
    public static void changeTerminal(Context context, String homeId, String terminalSequence,
                                      MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // Only terminalSequence is sent, nested under terminal rather than switchPanelBinding.
            jDeviceObject.put("terminalSequence", terminalSequence);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("terminal", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .changeTerminal(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * check绑定 非PX  非BM
     *
     * @param context         context
     * @param homeId          首页ID
     * @param switchNo        设备编号
     * @param observer 回调
     */
    public static void checkBind(Context context, String homeId, String switchNo, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // checkBind, checkDeleteBind and deleteBind build the same JSON,
            // {"accessToken":…,"homeID":…,"switchSetting":{"switchNo":…}}, and differ only in the
            // Retrofit method they post to. Changing the shape in one leaves the others unchanged.
            jDeviceObject.put("switchNo", switchNo);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            // switchSetting is the nested key for all switchNo calls and for
            // getSwitchSettingsAndInit and startBind. The terminalSequence calls use
            // switchPanelBinding or terminal instead.
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .checkBind(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * check删除绑定 非PX 非BM
     *
     * @param context             context
     * @param homeId              首页ID
     * @param switchNo            设备号
     * @param observer 回调
     */
    public static void checkDeleteBind(Context context, String homeId, String switchNo,
                                       MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // The payload is the same as checkBind's; only the endpoint differs.
            jDeviceObject.put("switchNo", switchNo);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .checkDeleteBind(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * check 通用首页面版 绑定
     *
     * @param context             context
     * @param homeId              首页ID
     * @param terminalSequence    设备编号
     * @param type                type
     * @param boundType    绑定类型  场景绑定  联动绑定
     * @param panelRouteNum       路号
     * @param observer 回调
     */
    public static void checkSwitchPanelBindingForPX(Context context, String homeId, String terminalSequence,
                                                     String type, String boundType, String panelRouteNum,
                                                     MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // Only terminalSequence and panelRouteNum are nested. type and boundType go at the
            // root beside accessToken and homeID, whereas the bind and unbind calls nest
            // boundType. With "T1", "2", "x" and "b", the root becomes
            // {"accessToken":…,"homeID":…,"type":"x","boundType":"b","switchPanelBinding":{"terminalSequence":"T1","panelRouteNum":"2"}}.
            jDeviceObject.put("terminalSequence", terminalSequence);
            jDeviceObject.put("panelRouteNum", panelRouteNum);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("type", type);
            jRootObject.put("boundType", boundType);
            jRootObject.put("switchPanelBinding", jDeviceObject);
            // The root, with its two extra top-level fields, is what NetConstants.getJsonObject
            // receives, and its return value is what gets serialized.
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .postCheckSwitchPanelBindingForPX(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 覆盖绑定 非PX  非BM
     *
     * @param context             context
     * @param homeId              首页ID
     * @param switchNo            设备编号
     * @param operate             操作  Scene  Linkage
     * @param observer 回调
     */
    public static void coverBind(Context context, String homeId, String switchNo, String operate,
                                 MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            jDeviceObject.put("switchNo", switchNo);
            // operate is added next to switchNo; it is the only field that sets this body apart
            // from checkBind's.
            jDeviceObject.put("operate", operate);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .coverBind(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除绑定
     *
     * @param context             context
     * @param homeId              首页ID
     * @param switchNo            设备编号
     * @param observer 回调
     */
    public static void deleteBind(Context context, String homeId, String switchNo, MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // This is the same switchSetting/switchNo payload as checkBind and checkDeleteBind,
            // posted to deleteBind.
            jDeviceObject.put("switchNo", switchNo);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .deleteBind(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开关设置并初始化
     *
     * @param context             context
     * @param homeId              首页ID
     * @param type                type
     * @param typeNo              typeNo
     * @param observer 回调
     */
    public static void getSwitchSettingsAndInit(Context context, String homeId, String type, String typeNo,
                                                MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // type and typeNo are nested under switchSetting. startBind sends these same two
            // fields under that key, plus key, action, value and isAutoChange.
            jDeviceObject.put("type", type);
            jDeviceObject.put("typeNo", typeNo);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .getSwitchSettingsAndInit(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定 非PX 非BM
     *
     * @param context             context
     * @param homeId              首页ID
     * @param type                type
     * @param typeNo              typeNo
     * @param key                 key
     * @param action              action
     * @param value               value
     * @param isAutoChange        isAutoChange
     * @param observer 回调
     */
    public static void startBind(Context context, String homeId, String type, String typeNo, String key,
                                 String action, String value, String isAutoChange,
                                 MyObserver observer) {
        try {
            JSONObject jDeviceObject, jRootObject;
            jRootObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jDeviceObject = new JSONObject();
            // All six values are strings, isAutoChange included, so a caller passes its flag as
            // text. Any null argument drops its key: with value null, switchSetting becomes
            // {"type":…,"typeNo":…,"key":…,"action":…,"isAutoChange":…}.
            jDeviceObject.put("type", type);
            jDeviceObject.put("typeNo", typeNo);
            jDeviceObject.put("key", key);
            jDeviceObject.put("action", action);
            jDeviceObject.put("value", value);
            jDeviceObject.put("isAutoChange", isAutoChange);
            jRootObject.put("accessToken", accessToken);
            jRootObject.put("homeID", homeId);
            jRootObject.put("switchSetting", jDeviceObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            // subscribe starts the request. The transformer from
            // RxHelper.observableIO2Main(context) is applied first, and the result or error goes
            // to observer.
            RetrofitUtil.getInstance().getRetrofit()
                    .startBind(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // Only JSONException is handled here. Any other exception from the token lookup,
            // NetConstants or the Retrofit call propagates to the caller.
            e.printStackTrace();
        }
    }

}
