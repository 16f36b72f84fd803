/*
 * Builds JSON requests that control devices, scenes and global state for a home, and posts each
 * one through the shared Retrofit service. Every method follows the same path: it reads the stored
 * access token and puts accessToken, homeID and a payload into a params object. The payload is a
 * single "command" object, a "commands" array, or a "device" object. The params go through
 * NetConstants.getJsonObject, are wrapped as an application/json RequestBody, and are posted to
 * the endpoint's observable, composed with RxHelper.observableIO2Main and subscribed by the
 * caller's MyObserver. The methods share no state. The only call between them is
 * actionOperateDevices feeding operateDevices.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * 设备操作接口
 */
public class OperateRequestUtils {

    /**
     * Sends one key/action/value to every device in the list. It repeats the three values once per
     * device, so the four lists given to operateDevices are equal in length and index-aligned. For
     * example, devices d1 and d2 with key "k" give deviceNos [d1, d2] and keys ["k", "k"], and
     * likewise for actions and values.
     */
    public static void actionOperateDevices(Context context,String homeId, List<TbDevice> deviceList,String key, String action,String value, MyObserver observer) {
        // A null or empty list sends no request, and the observer is never called.
        if(deviceList != null && !deviceList.isEmpty()) {
            int size = deviceList.size();
            List<String> deviceNos = new ArrayList<>();
            List<String> keys = new ArrayList<>();
            List<String> actions = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for(int i=0;i<size;i++){
                // A device whose getDeviceNo is null still takes a slot, so the lists stay
                // aligned. Its command then has no deviceNo entry, because JSONObject.put drops a
                // key whose value is null.
                deviceNos.add(deviceList.get(i).getDeviceNo());
                keys.add(key);
                actions.add(action);
                values.add(value);
            }
            OperateRequestUtils.operateDevices(context,homeId,deviceNos,keys,actions,values,observer);
        }
    }

    //校验设备锁码
    public static void checkLockCode(Context context,String homeId,String deviceNo, MyObserver observer){
        // Unlike the operate methods, the device number goes in a "device" object rather than
        // "command". It is not checked for null or empty, so a blank number is still posted.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject device = new JSONObject();
            device.put("deviceNo", deviceNo);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("device", device);
            // The object returned by NetConstants.getJsonObject, not jsonParams itself, is what
            // becomes the request body text.
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            // Subscribing starts the request. The caller learns of the response only through
            // observer, since the method itself returns nothing.
            RetrofitUtil.getInstance().getRetrofit().postCheckLockCode(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            // A JSONException is printed and swallowed. No request is sent and observer is never
            // called, so the caller sees neither success nor error.
            e.printStackTrace();
        }
    }

    //操作beacon设备
    public static void operateBeaconDevices(Context context,String homeId,String deviceNo,String key,String action,String value, MyObserver observer){
        // Builds the same single-command body as operateDevice but posts it to the beacon
        // endpoint.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // The token is read before this check, but a null or empty deviceNo still returns with
            // no request and no observer callback. Callers relying on the observer to end a
            // loading state get no signal.
            if(deviceNo == null || deviceNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("deviceNo", deviceNo);
            command.put("key", key);
            command.put("action", action);
            // Android's JSONObject.put removes the entry when the value is null, so a null key,
            // action or value is simply absent from the command rather than sent as null.
            command.put("value", value);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateBeaconDevices(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作设备
    public static void operateDevice(Context context,String homeId,String deviceNo,String key,String action,String value, MyObserver observer){
        // Controls one device with a single command object of deviceNo, key, action and value.
        // operatePopularDevice posts to the same endpoint with an extra sourceType.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            if(deviceNo == null || deviceNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("deviceNo", deviceNo);
            command.put("key", key);
            command.put("action", action);
            command.put("value", value);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateDevice(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //操作多个设备
    public static void operateDevices(Context context,String homeId, List<String> deviceNos, List<String> keys,   List<String> actions, List<String> values, MyObserver observer) {
        // keys, actions and values must each hold at least deviceNos.size() entries. A shorter
        // list throws IndexOutOfBoundsException, and a null list throws NullPointerException. This
        // catch handles neither, since it only catches JSONException. An empty deviceNos still
        // posts a request with an empty commands array.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            int size = deviceNos.size();
            JSONArray commands = new JSONArray();
            // Entry i of each list forms command i, so the four lists must be in the same order.
            // For example, deviceNos [a, b] with actions [x, y] give commands [{deviceNo:a,
            // action:x, …}, {deviceNo:b, action:y, …}].
            for (int i = 0; i < size; i++) {
                JSONObject command = new JSONObject();
                command.put("deviceNo", deviceNos.get(i));
                command.put("key", keys.get(i));
                command.put("action", actions.get(i));
                command.put("value", values.get(i));
                commands.put(command);
            }
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            // Batch requests use the plural key "commands", holding an array, where single-device
            // methods use "command", holding one object.
            jsonParams.put("commands", commands);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateDevices(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 操作设备(Flyto)
    public static void operateFlyto(Context context,String homeId,String deviceNo,String key,String action,String value, MyObserver observer) {
        // Builds the same single-command body as operateDevice, with the same empty-deviceNo early
        // return, but sends it to the Flyto endpoint.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            if(deviceNo == null || deviceNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("deviceNo", deviceNo);
            command.put("key", key);
            command.put("action", action);
            command.put("value", value);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateFlyto(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作全局变量
    public static void operateGlobal(Context context,String homeId,String type,String typeNo,String state, MyObserver observer){
        // The command carries type, typeNo and state instead of device fields. None of them is
        // checked, so null or empty inputs are still posted, with nulls left out by
        // JSONObject.put.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject command = new JSONObject();
            command.put("type", type);
            command.put("typeNo", typeNo);
            command.put("state", state);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateGlobal(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作情景
    //sourceType	调用情景的界面类型
    public static void operatePattern(Context context,String homeId,String patternNo,String sourceType, MyObserver observer){
        // sourceType is placed at the top level of params, beside command, not inside it. A null
        // sourceType leaves the key out.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // An empty or null patternNo returns without a request or an observer callback. The
            // two pattern methods below have no such check.
            if(patternNo == null || patternNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("patternNo", patternNo);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);
            jsonParams.put("sourceType", sourceType);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperatePattern(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作情景App分享
    public static void operatePatternForAppShare(Context context,String homeId,String patternNo, MyObserver observer){
        // There is no patternNo check here. A null patternNo leaves command as an empty object,
        // which is still posted.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject command = new JSONObject();
            command.put("patternNo", patternNo);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperatePatternForAppShare(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //beacon触发情景
    public static void operatePatternForBeacon(Context context,String homeId,String patternNo, MyObserver observer){
        // Same body as operatePatternForAppShare, including the unchecked patternNo, but posted to
        // the beacon scene endpoint.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject command = new JSONObject();
            command.put("patternNo", patternNo);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);
            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperatePatternForBeacon(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作本地情景
    public static void operatePatternLocal(Context context,String homeId,String localPatternNo, MyObserver observer){
        // Uses the key "localPatternNo" instead of "patternNo" and posts to its own endpoint. A
        // null or empty number returns early, as in operatePattern.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            if(localPatternNo == null || localPatternNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("localPatternNo", localPatternNo);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperatePatternLocal(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //操作热点设备
    public static void operatePopularDevice(Context context,String homeId,String deviceNo,String key,String action,String value, MyObserver observer){
        // Builds the same request as operateDevice and posts it to the same postOperateDevice
        // endpoint. The only difference is the fixed top-level sourceType "1" added below.
        try {
            JSONObject jsonParams = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            if(deviceNo == null || deviceNo.isEmpty()){
                return;
            }
            JSONObject command = new JSONObject();
            command.put("deviceNo", deviceNo);
            command.put("key", key);
            command.put("action", action);
            command.put("value", value);
            jsonParams.put("accessToken", accessToken);
            jsonParams.put("homeID", homeId);
            jsonParams.put("command", command);
            jsonParams.put("sourceType", "1");

            JSONObject headJson = NetConstants.getJsonObject(jsonParams);
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"),headJson.toString());
            RetrofitUtil.getInstance().getRetrofit().postOperateDevice(body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }






}
