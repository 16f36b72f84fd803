/*
 * Static helpers that each build one JSON request for a device or home endpoint, send it through
 * the shared Retrofit service, and report back only through the caller's MyObserver. Each method
 * reads the stored access token through the application context. It puts the token beside homeID
 * and, in most cases, a nested object such as device, uiCustom, cmdUseInfo, flymenu or
 * firmwareSetting. That object goes through NetConstants.getJsonObject, is serialized into an
 * application/json RequestBody, passed to the endpoint method, composed with
 * RxHelper.observableIO2Main(context) and subscribed. No state is kept between calls, so the
 * methods need no particular order; a JSONException while building is printed and swallowed, and
 * then nothing is sent.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.SensorSetting;
import com.telsanex.networkmodule.bean.firmware.FirmwareSetting;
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
 * Holds no fields; every method is static and rebuilds its token and body from scratch on each
 * call, so separate calls share nothing here.
 */
public class DeviceRequestUtils {

    /**
     * 修改设备名称
     */
    public static void postUpdateDeviceName(Context context, String homeID, String deviceNo, String name, MyObserver observer) {
        // Sends {accessToken, homeID, device:{deviceNo, name}} before NetConstants processing.
        // Only JSONException is caught, so a null context throws NullPointerException from
        // getApplicationContext before any request is made.
        try {
            JSONObject js = new JSONObject();
            // The token is read from preferences on every call instead of being cached, so a newly
            // stored token is used by the next request with no extra step.
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            // A JSONObject put with a null value removes the key instead of writing null, so a
            // null deviceNo or name is simply absent from the body; the same holds for every put
            // in this class, including homeID and accessToken.
            device.put("deviceNo", deviceNo);
            device.put("name", name);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            // The object returned by getJsonObject, not js itself, is what gets serialized, so
            // whatever that call adds or changes is what the endpoint receives.
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            // This overload takes the media type first, while some methods below pass the string
            // first; OkHttp builds the same JSON body either way.
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            // Nothing is sent until subscribe runs; the response or error reaches the observer
            // through whatever the RxHelper transformer arranges, and the method itself returns
            // nothing.
            RetrofitUtil.getInstance().getRetrofit().postUpdateDeviceName(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // When building fails, the catch ends the method, so the endpoint is never called and
            // the observer never receives any callback, not even an error.
            e.printStackTrace();
        }
    }
    /**
     * 绑定用途和配图
     */
    public static void updateTypeAndImage(Context context, String homeID, String deviceNo, String subType, String isCustomImage, String customImageBase64, String imageLocation, String isReversal, MyObserver observer) {
        // The device object always carries deviceNo, subType and isCustomImage, plus up to three
        // optional fields depending on what the caller passes.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            device.put("subType", subType);
            device.put("isCustomImage", isCustomImage);
            // Each optional field is skipped when null or empty, so the server sees no key rather
            // than an empty string; for example customImageBase64 "", imageLocation null and
            // isReversal "1" give a device object whose only optional key is isReversal.
            if (customImageBase64 != null && !customImageBase64.isEmpty())
                device.put("customImageBase64", customImageBase64);
            if (imageLocation != null && !imageLocation.isEmpty())
                device.put("imageLocation", imageLocation);
            if (isReversal != null && !isReversal.isEmpty())
                device.put("isReversal", isReversal);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            // String-first overload of RequestBody.create; the resulting body matches the
            // media-type-first form used elsewhere in this class.
            final RequestBody requestBody = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().postDeviceUpdateTypeAndImage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //绑定房间
    public static void updateRoom(Context context, String homeid, String deviceNo, String roomNo, MyObserver observer) {
        // The homeid parameter is sent under the key homeID, and roomNo sits beside deviceNo in
        // the device object.
        try {
            JSONObject js = new JSONObject();
            // If SharedPreferenceUtils returns null here, the later put leaves the accessToken key
            // out of the body instead of sending null.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            device.put("roomNo", roomNo);
            js.put("accessToken", token);
            js.put("homeID", homeid);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateRoom(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取设备具体具体命令
    public static void getDeviceCmd(Context context, String homeID, String deviceNo, MyObserver observer) {
        // The device object holds only deviceNo; getSetting, getSensorSettings,
        // getSwitchPanelBindingInfo and recoverDefaultSensorSettings build this same body and
        // differ only in the endpoint they call.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetDeviceCmd(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //自动检测开关
    public static void stopOrEnable(Context context, String homeID, String deviceNo, String isUse, MyObserver observer) {
        // isUse is passed through as a string inside device, so the caller chooses the exact value
        // sent; nothing here checks it.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            device.put("isUse", isUse);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().stopOrEnable(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //故障提醒
    public static void timeOutRemind(Context context, String homeID, String deviceNo, String timeOutRemind, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            // timeOutRemind sits one level deeper than the flags in most other methods, giving
            // device:{deviceNo, setting:{timeOutRemind}}; setHidden and setSensorSettings use the
            // same setting wrapper.
            JSONObject setting = new JSONObject();
            setting.put("timeOutRemind", timeOutRemind);
            device.put("deviceNo", deviceNo);
            device.put("setting", setting);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().posttimeOutRemind(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取设备的全部命令，包括具备时间段和具体命令
     *
     */
    public static void getDeviceCmdsByHome(Context context,
                                           String homeID,
                                           String useType,
                                           MyObserver observer) {
        try {
            // The body comes from the shared helper, which throws JSONException instead of
            // catching it, so this catch is what stops a failed build from reaching the endpoint
            // call.
            final RequestBody requestBody = getDeviceCmdsByHomeRequestBody(context, homeID, useType);
            RetrofitUtil.getInstance().getRetrofit().postGetDeviceCmdByHome(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In the shown code this does exactly what getDeviceCmdsByHome does, with the same helper,
     * endpoint and transformer, so a change meant for both must be made in both places.
     */
    public static void getDeviceCmdsByHomeInTx(Context context,
                                               String homeID,
                                               String useType,
                                               MyObserver observer) {
        try {
            final RequestBody requestBody = getDeviceCmdsByHomeRequestBody(context, homeID, useType);
            RetrofitUtil.getInstance().getRetrofit().postGetDeviceCmdByHome(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {accessToken, homeID, cmdUseInfo:{useType}}, runs it through
     * NetConstants.getJsonObject and returns it as an application/json body; it declares
     * JSONException so each caller decides how to handle a failed build.
     */
    private static RequestBody getDeviceCmdsByHomeRequestBody(Context context,
                                                              String homeID,
                                                              String useType) throws JSONException {
        JSONObject js = new JSONObject();
        JSONObject cmdUseInfo = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(
                context.getApplicationContext());
        // With a null useType the put removes the key, and cmdUseInfo is sent as an empty object.
        cmdUseInfo.put("useType", useType);
        js.put("accessToken", accessToken);
        js.put("homeID", homeID);
        js.put("cmdUseInfo", cmdUseInfo);
        final JSONObject jsonObject = NetConstants.getJsonObject(js);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        return requestBody;
    }

    //设置
    public static void getSetting(Context context, String homeID, String deviceNo, MyObserver observer) {
        // Only deviceNo identifies what to read; the setting data itself comes back through the
        // observer, not as a return value.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetDeviceSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //校正
    public static void calibrate(Context context, String homeID, String deviceNo, String calibrateValue, MyObserver observer) {
        // calibrateValue is sent as given, as a string under device, with no parsing or range
        // check here.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            device.put("calibrateValue", calibrateValue);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().calibrate(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取模式
     */
    public static void getPatternsInDevice(Context context, String homeId, String deviceNo, MyObserver observer) {
        // Unlike the other per-device requests, deviceNo goes at the top level beside accessToken
        // and homeID rather than inside a device object, so the shared device shape used elsewhere
        // does not apply to this body.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            js.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().getPatternsInDevice(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取灵敏度
     */
    public static void getSensorSettings(Context context, String homeId, String deviceNo, MyObserver observer) {
        // Reads sensor values by device only; setSensorSettings below writes them in a different
        // shape, under device.setting.sensorSettings.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetSensorSettings(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取设备的开关绑定信息
     */
    public static void getSwitchPanelBindingInfo(Context context, String homeId, String deviceNo, MyObserver observer) {
        // Same body as getDeviceCmd; only the endpoint method differs.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().getSwitchPanelBindingInfo(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 修改状态自定义UI名称颜色
     */
    public static void updateKeyUICustomForName(Context context, String homeId, String deviceNo, String key, String name, String action, String keyNum, String value, MyObserver observer) {
        // The six fields go into a uiCustom object instead of device; keyNum and value are strings
        // here, so any number or color formatting is up to the caller.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject uiCustom = new JSONObject();
            uiCustom.put("deviceNo", deviceNo);
            uiCustom.put("key", key);
            uiCustom.put("name", name);
            uiCustom.put("action", action);
            uiCustom.put("keyNum", keyNum);
            uiCustom.put("value", value);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("uiCustom", uiCustom);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateKeyUICustomForName(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取多按键背光的状态控制列表
     */
    public static void getKeyUICustoms(Context context, String homeId, String deviceNo, MyObserver observer) {
        // uiCustom carries only deviceNo here, unlike the update methods that also send key, name,
        // action, keyNum and value.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject uiCustom = new JSONObject();
            uiCustom.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("uiCustom", uiCustom);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetKeyUICustoms(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置状态自定义UI名称颜色(RGB)
     */
    public static void setKeyUICustomForRGB(Context context, String homeId, String deviceNo, String key, String name, String action, String keyNum, String value, MyObserver observer) {
        // Builds the same body as updateKeyUICustomForName, field for field; only the endpoint
        // postSetKeyUICustomForRGB differs, so value holds whatever form the caller passes.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject uiCustom = new JSONObject();
            uiCustom.put("deviceNo", deviceNo);
            uiCustom.put("key", key);
            uiCustom.put("name", name);
            uiCustom.put("action", action);
            uiCustom.put("keyNum", keyNum);
            uiCustom.put("value", value);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("uiCustom", uiCustom);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetKeyUICustomForRGB(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选定多按键背光的某种情况
     */
    public static void selectKeyUICustom(Context context, String homeId, String deviceNo, String key, MyObserver observer) {
        // Only deviceNo and key are sent inside uiCustom; name, action, keyNum and value are not
        // part of this request.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject uiCustom = new JSONObject();
            uiCustom.put("deviceNo", deviceNo);
            uiCustom.put("key", key);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("uiCustom", uiCustom);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSelectKeyUICustom(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改设备的灵敏度位置信息
     */
    public static void setSensorSettings(Context context, String homeId, String deviceNo, List<SensorSetting> sensorSetting, MyObserver observer) {
        // Turns each SensorSetting into a sensor object inside device.setting.sensorSettings,
        // blanking some boundary values by list position before sending.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            JSONObject setting = new JSONObject();
            JSONArray sensorSettings = new JSONArray();
            // A null or empty list skips the loop, and the request still goes out with an empty
            // sensorSettings array.
            if (sensorSetting != null && sensorSetting.size() > 0) {
                for (int i = 0; i < sensorSetting.size(); i++) {
                    SensorSetting sensorSetting1 = sensorSetting.get(i);
                    // All four getters are read for every entry, even when a value will be
                    // replaced by a blank at index 0 or 2.
                    String sensorKey = sensorSetting1.getSensorKey();
                    String sensorStartVal = sensorSetting1.getSensorStartVal();
                    String sensorEndVal = sensorSetting1.getSensorEndVal();
                    String senstivity = sensorSetting1.getSenstivity();
                    JSONObject sensor = new JSONObject();
                    sensor.put("sensorKey", sensorKey);
                    // The entry at index 0 always gets an empty start value, whatever its getter
                    // returns.
                    if (i == 0) {
                        sensor.put("sensorStartVal", "");
                    } else {
                        sensor.put("sensorStartVal", sensorStartVal);
                    }
                    // The entry at index 2 always gets an empty end value. For a list [a, b, c], a
                    // is sent with start "", b keeps both values, and c keeps its start but gets
                    // end ""; with two items no end is blanked, and with four the fourth keeps its
                    // end.
                    if (i == 2) {
                        sensor.put("sensorEndVal", "");
                    } else {
                        sensor.put("sensorEndVal", sensorEndVal);
                    }
                    sensor.put("senstivity", senstivity);
                    sensorSettings.put(sensor);
                }
            }
            // The array is put even when empty, so the setting object always has a sensorSettings
            // key.
            setting.put("sensorSettings", sensorSettings);
            device.put("deviceNo", deviceNo);
            device.put("setting", setting);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetSensorSettings(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复传感器默认数据
     */
    public static void recoverDefaultSensorSettings(Context context, String homeId, String deviceNo, MyObserver observer) {
        // Sends no sensor values, only the device to reset, using the same body as getDeviceCmd.
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            js.put("accessToken", accessToken);
            js.put("homeID", homeId);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postRecoverDefaultSensorSettings(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * hiddenSetting is wrapped in device.setting, the same nesting timeOutRemind uses, and passed
     * through unchanged as a string.
     */
    public static void setHidden(Context context, String homeID, String deviceNo, String hiddenSetting, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            JSONObject setting = new JSONObject();
            setting.put("hiddenSetting", hiddenSetting);
            device.put("setting", setting);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            final JSONObject jsonObject = NetConstants.getJsonObject(js);
            final RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().setDeviceHidden(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Home-level request: the body has only accessToken and homeID, with no nested object.
     */
    public static void getAutoUpgradeSetting(Context context, String homeID, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(js);
            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().getAutoUpgradeSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * firmwareSetting must be non-null; its getters are called directly, and the resulting
     * NullPointerException is not a JSONException, so it escapes this method before any request is
     * made.
     */
    public static void setAutoUpgradeSetting(Context context, String homeID, FirmwareSetting firmwareSetting, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject firmware = new JSONObject();
            // The four values go into a firmwareSetting object at the top level beside homeID, not
            // under a device object.
            firmware.put("startTime", firmwareSetting.getStartTime());
            firmware.put("endTime", firmwareSetting.getEndTime());
            firmware.put("isUse", firmwareSetting.getIsUse());
            firmware.put("week", firmwareSetting.getWeek());
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("firmwareSetting", firmware);
            JSONObject jsonObject = NetConstants.getJsonObject(js);
            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().setAutoUpgradeSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five flymenu values are copied into a flymenu object with deviceNo, as strings and
     * without checks; any null one is left out of the body.
     */
    public static void setFlyMenu(Context context, String homeID, String deviceNo, String flymenuNo, String flymenuClass, String flymenuType, String flymenuKey, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject flymenu = new JSONObject();
            flymenu.put("deviceNo", deviceNo);
            flymenu.put("flymenuNo", flymenuNo);
            flymenu.put("flymenuClass", flymenuClass);
            flymenu.put("flymenuType", flymenuType);
            flymenu.put("flymenuKey", flymenuKey);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("flymenu", flymenu);
            JSONObject jsonObject = NetConstants.getJsonObject(js);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetFlyMenu(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * controlType goes into the device object beside deviceNo and is passed through unchanged.
     */
    public static void setDeviceControlType(Context context, String homeID, String deviceNo, String controlType, MyObserver observer) {
        try {
            JSONObject js = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            device.put("controlType", controlType);
            js.put("accessToken", accessToken);
            js.put("homeID", homeID);
            js.put("device", device);
            JSONObject jsonObject = NetConstants.getJsonObject(js);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetDeviceControlType(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
