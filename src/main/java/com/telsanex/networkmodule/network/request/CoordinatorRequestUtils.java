/*
 * Builds and sends JSON POST requests for coordinator, terminal, switch panel, PX module and
 * R-series device operations, with one static method per server call. Every method follows the
 * same path. It reads the access token through SharedPreferenceUtils with the application context
 * and nests the call's own fields in an inner JSONObject under a key such as terminal,
 * switchPanelBinding or nightShowSetting. It then puts accessToken and homeID at the top level,
 * passes the whole object through NetConstants.getJsonObject, and posts the string form as an
 * application/json RequestBody through the matching method of the Retrofit service from
 * RetrofitUtil. The resulting Observable is composed with RxHelper.observableIO2Main(context) and
 * subscribed by the caller's MyObserver, so results and errors reach the caller only through that
 * observer.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.coordinator.RSeriesFeedbackSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesNightShowSetting;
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
 * Holds only static methods and no fields, so calls share no state. Every method returns void,
 * which makes the MyObserver passed in the only way a caller learns how a request ended.
 */
public class CoordinatorRequestUtils {

    /**
     * 当配对窗磁传感器状态报警时，判断窗磁是报警中设备还是报警后设备
     * @param context
     * @param homeId
     * @param coordSequence 主机的序列号
     * @param startCheckTimeStamp 开始检查时间
     * @param observer
     */
    public static void checkPairDoorOfSensorState(Context context, String homeId, String coordSequence, String startCheckTimeStamp,MyObserver observer) {
        // The whole build-and-send sequence sits in one try block. If any JSONObject.put throws
        // JSONException, the stack trace is printed, no request is made, and the observer is never
        // subscribed, so it receives no callback at all.
        try {
            JSONObject allJson = new JSONObject();

            // The token is looked up through the application context rather than the caller's
            // context, so the lookup does not depend on the calling screen. It is read again on
            // each call, because this class keeps no copy of it.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // Only the coordinator's serial goes into the terminal object. A null coordSequence
            // makes Android's JSONObject.put drop the key instead of sending a JSON null.
            terminalJson.put("coordSequence", coordSequence);

            // accessToken always goes at the top level of the body in this class, never inside the
            // nested object. If the stored token comes back null, the key is omitted for the same
            // reason as above.
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            // Putting a JSONObject value nests it, so terminal is serialized as an object, not as
            // a quoted string. Example before NetConstants.getJsonObject runs: {accessToken,
            // homeID:"h1", terminal:{coordSequence:"C9"}, startCheckTimeStamp:"t0"}.
            allJson.put("terminal", terminalJson);
            // startCheckTimeStamp is a top-level field beside homeID, not inside terminal, and it
            // is sent exactly as the string given, with no parsing or format check here.
            allJson.put("startCheckTimeStamp", startCheckTimeStamp);

            // What gets serialized is the object returned by NetConstants.getJsonObject, not
            // allJson itself, so anything that method adds or wraps becomes part of the body
            // actually sent.
            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            // The body is the compact toString form of the JSON, with no indentation, and the
            // media type is set from the parsed application/json string.
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // getRetrofit returns the service interface whose postCheckPairDoorOfSensorState call
            // selects this endpoint. The returned Observable is composed with the context-bound
            // RxHelper transformer before the caller's observer subscribes.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postCheckPairDoorOfSensorState(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // Only JSONException is caught. A runtime exception, such as a NullPointerException
            // from a null context, still propagates to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 商家端通过设备序列号查询设备在线状态
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param observer
     */
    public static void checkTerminalOnline(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            // Here the token is read before the JSON objects are built. The order of these steps
            // has no effect on the resulting body.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();

            // This call identifies the device by terminalSequence instead of coordSequence, giving
            // the body {accessToken, homeID, terminal:{terminalSequence}}.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // The pipeline is identical to the other terminalSequence-only queries in this class;
            // only the Retrofit method postCheckTerminalOnline tells this request apart.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postCheckTerminalOnline(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // A failure here is only printed, so a caller waiting for a result on observer will
            // not be told that building the body failed.
            e.printStackTrace();
        }
    }

    /**
     * 删除单个设备
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param isConfirm 是否确定删除
     * @param observer
     */
    public static void deleteNew(Context context, String homeId, String terminalSequence, boolean isConfirm, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();
            terminalJson.put("terminalSequence", terminalSequence);
            // isConfirm is sent as a string, not a boolean. true gives "1", while false keeps the
            // initial empty string, so the key is present in both cases rather than omitted when
            // false.
            String str = "";
            if(isConfirm){
                str = "1";
            }
            terminalJson.put("isConfirm", str);
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            // Example: deleteNew(ctx, "h1", "T01", true, obs) produces {accessToken, homeID:"h1",
            // terminal:{terminalSequence:"T01", isConfirm:"1"}} before NetConstants.getJsonObject
            // runs.
            allJson.put("terminal", terminalJson);
            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postDeleteNew(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过传感器设备当前门磁状态返回与之配对的设备信息
     * @param context
     * @param homeId
     * @param coordSequence
     * @param observer
     */
    public static void findDeviceOfSensorDoor(Context context, String homeId, String coordSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // The body is keyed by coordSequence like checkPairDoorOfSensorState, but without
            // startCheckTimeStamp, so terminal holds only the coordinator serial.
            terminalJson.put("coordSequence", coordSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // Sent with postFindDeviceOfSensorDoor. The device information comes back only through
            // observer and is not kept by this method.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postFindDeviceOfSensorDoor(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取终端下的所有设备
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param observer
     */
    public static void getAllDevices(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();

            // terminalSequence is the only field in terminal. The body has the same shape as
            // checkTerminalOnline's and differs only in the Retrofit method called.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // postGetAllDevices carries the list back to observer; this method does not read or
            // cache the response.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetAllDevices(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通用解析模块可供操作的品牌（厂商）及协议类型信息.
     * @param context
     * @param homeId
     * @param terminalSequence 模块的序列号
     * @param observer
     */
    public static void getBrandAndProtocolForPX(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // The module serial is the only input. setTypeForPX is the call in this class that
            // later sends an xBrandNo and xProtocolNo for the same terminalSequence.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetBrandAndProtocolForPX(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询R系列设备厂商信息
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param observer
     */
    public static void getManufacturerInfo(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();

            // The body has the same terminal-only shape as getAllDevices. Nothing in it marks the
            // device as R-series; only the postGetManufacturerInfo method differs.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetManufacturerInfo(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取R系列设备设置的神器信息
     * @param context
     * @param homeId
     * @param terminalSequence 设备的序列号
     * @param observer
     */
    public static void getRSeriesSettingInfo(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // Only terminalSequence is sent, under terminal. The R-series write calls below
            // instead use feedbackOptions or nightShowSetting as their nested key.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetRSeriesSettingInfo(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备的名称图标
     * 该接口也支持查询后备终端（混合设备）的站点描述信息
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param observer
     */
    public static void getSiteDescribe(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();

            // The device is identified only by terminalSequence. The describe text and images that
            // updateSiteDescribe sends are not part of this request.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetSiteDescribe(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询三键开关面板指定设置指定场景联动的信息
     * @param context
     * @param homeId
     * @param terminalSequence 面板序列号
     * @param attrSerial 1表示单击；2表示双击；3表示长按held；4表示长按released(虽不需要返回受控设备信息，但终端每次长按都会上报零散数据，不必理会，仅通知即可)
     * @param observer
     */
    public static void getSwitchPanelLightSetting(Context context, String homeId, String terminalSequence, String attrSerial,
                                                  MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The fields are nested under switchPanelBinding instead of terminal, the same key
            // used by switchPanelBinding, switchPanelCancelBinding and
            // setSwitchPanelLightGlobalSetting.
            JSONObject bindingJson = new JSONObject();

            bindingJson.put("terminalSequence", terminalSequence);
            // attrSerial is a String sent unchanged. The documented codes 1 to 4 are not checked
            // here, so any other value reaches the server as given.
            bindingJson.put("attrSerial", attrSerial);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("switchPanelBinding", bindingJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetSwitchPanelLightSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only accessToken and homeID, with no nested object. reSetSwitchPanelLightGlobalSetting
     * and getYSAccessToken build the same two-field body and differ only in the Retrofit method.
     */
    public static void getSwitchPanelLightTemplate(Context context,String homeId, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetSwitchPanelLightTemplate(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询三键开关面板设备(非控制模块)的属性信息
     * @param context
     * @param homeId
     * @param terminalSequence 三键面板的序列号
     * @param observer
     */
    public static void getTerminalSetting(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            // Building terminalJson before allJson does not change the result. The body is
            // {accessToken, homeID, terminal:{terminalSequence}}, the same as getAllDevices.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject terminalJson = new JSONObject();
            terminalJson.put("terminalSequence", terminalSequence);
            JSONObject allJson = new JSONObject();
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);
            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // The service method called is postTerminalSetting, without the get prefix that this
            // method's name carries.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postTerminalSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body holds only accessToken and homeID. Whatever the endpoint returns is delivered
     * through observer and is not stored by this method.
     */
    public static void getYSAccessToken(Context context, String homeId, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject allJson = new JSONObject();
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postGetYSAccessToken(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 原子云主设备更换
     * @param context
     * @param homeId
     * @param oldThinkID 旧主设备的thinkID
     * @param newThinkID 新主设备的thinkID
     * @param observer
     */
    public static void hostChange(Context context, String homeId, String oldThinkID, String newThinkID, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // Both IDs go into terminal and no serial number is sent, so this request is keyed
            // entirely by oldThinkID and newThinkID. A null for either one drops that key.
            terminalJson.put("oldThinkID", oldThinkID);
            terminalJson.put("newThinkID", newThinkID);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postHostChange(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body has only accessToken and homeID. It carries no attrSerial or value, unlike
     * setSwitchPanelLightGlobalSetting, whose documented value -1 also resets the linked scene.
     */
    public static void reSetSwitchPanelLightGlobalSetting(Context context,String homeId, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postReSetSwitchPanelLightGlobalSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择PX品牌及类型后录入设备
     * @param context
     * @param homeId
     * @param sn 序列号
     * @param roomNo 房间号
     * @param observer
     */
    public static void reg(Context context, String homeId, String sn, String roomNo, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // sn and roomNo are sent as given inside terminal. No brand or protocol number is
            // included in this body.
            terminalJson.put("sn", sn);
            terminalJson.put("roomNo", roomNo);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postReg(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断R系列设备的注册方式
     * @param context
     * @param homeId
     * @param sn 设备的序列号
     * @param observer
     */
    public static void registerWay(Context context, String homeId, String sn, MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject terminalJson = new JSONObject();
            // The body is keyed by sn, the same field name reg uses, rather than terminalSequence.
            terminalJson.put("sn", sn);

            JSONObject allJson = new JSONObject();
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postRegisterWay(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 【R系列传感器】  恢复设备设置的神器为出厂设置
     * @param context
     * @param homeId
     * @param terminalSequence 设备的序列号
     * @param observer
     */
    public static void restoreRSeriesFeedbackOption(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // Only terminalSequence is sent. Unlike updateRSeriesFeedbackOption, this call carries
            // no deviceNo or isUse entries.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postRestoreRSeriesFeedbackOption(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置解析模块下的设备使用状态
     * @param context
     * @param homeId
     * @param tSequence 解析模块序列号
     * @param deviceList
     * @param observer
     */
    public static void setDevicesStopOrEnable(Context context, String homeId, String tSequence, List<TbDevice> deviceList,
                                              MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();

            // The tSequence argument is stored under the key terminalSequence, the same key the
            // other terminal calls use.
            terminalJson.put("terminalSequence", tSequence);
            // Each TbDevice becomes a {deviceNo, isUse} object in list order, and no other
            // TbDevice field is sent. Example: D1 with isUse "1" and D2 with "0" yield
            // devices:[{deviceNo:"D1",isUse:"1"},{deviceNo:"D2",isUse:"0"}].
            JSONArray deviceArray = new JSONArray();
            // deviceList must not be null, because size() would throw a NullPointerException that
            // the JSONException catch does not handle. An empty list still sends the request, with
            // an empty devices array.
            for (int i = 0; i < deviceList.size(); i++){
                TbDevice deviceBean = deviceList.get(i);
                String deviceId = deviceBean.getDeviceNo();
                String deviceType = deviceBean.getIsUse();
                JSONObject jsonDevice = new JSONObject();
                jsonDevice.put("deviceNo", deviceId);
                jsonDevice.put("isUse", deviceType);
                deviceArray.put(jsonDevice);
            }

            // The array is nested inside terminal, beside terminalSequence, after the loop has
            // filled it.
            terminalJson.put("devices", deviceArray);
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            // isCheckData is always the string "1" and sits at the top level beside homeID, not
            // inside terminal. Callers have no parameter to change it.
            allJson.put("isCheckData", "1");
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postDevicesStopOrEnable(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 三键开关面板一键控灯，设置指定“全局作用”
     * @param context
     * @param homeId
     * @param attrSerial
     * @param value 0：关灯场景；1：开灯场景；-1：重置一键控灯联动受控的场景；2：全局场景，跟随终端模式1与模式2状态（详见协议说明）
     * @param observer
     */
    public static void setSwitchPanelLightGlobalSetting(Context context,String homeId, String attrSerial, String value,
                                                 MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // No terminalSequence is sent, so the binding object holds only attrSerial and value,
            // addressed by homeID.
            JSONObject templateJson = new JSONObject();

            templateJson.put("attrSerial", attrSerial);
            // value is a String, so the reset case must be passed as "-1". It is not checked
            // against the documented set of 0, 1, -1 and 2.
            templateJson.put("value", value);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("switchPanelBinding", templateJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSetSwitchPanelLightGlobalSetting(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择通用解析模块厂商品牌及类型
     * @param context
     * @param homeId
     * @param terminalSequence 模块的序列号
     * @param xBrandNo 品牌编号
     * @param xProtocolNo 协议分类编号
     * @param isConfirm 是否强制确认
     * @param observer
     */
    public static void setTypeForPX(Context context, String homeId, String terminalSequence, String xBrandNo,
                                    String xProtocolNo, int isConfirm, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            terminalJson.put("terminalSequence", terminalSequence);

            // Brand and protocol go into a separate top-level pxTypeChange object, beside
            // terminal, which holds only the module serial.
            JSONObject pxTypeJson = new JSONObject();
            pxTypeJson.put("xBrandNo", xBrandNo);
            pxTypeJson.put("xProtocolNo", xProtocolNo);
            // isConfirm is added only when it equals 1, and then as a JSON number, not a string.
            // So 1 gives pxTypeChange {xBrandNo, xProtocolNo, isConfirm:1}, while 0 or any other
            // value omits the key. This differs from deleteNew, where false still sends an empty
            // string.
            if(isConfirm == 1){
                pxTypeJson.put("isConfirm", isConfirm);
            }

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);
            allJson.put("pxTypeChange", pxTypeJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSetTypeForPX(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 原子云从设备更换
     * @param context
     * @param homeId
     * @param terminalSequence 应更换的从设备序列号
     * @param newThinkID the new thinkID of the replaced slave.
     * @param observer
     */
    public static void slaveChange(Context context, String homeId, String terminalSequence, String newThinkID,
                                   MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // The slave is named by its current terminalSequence and its replacement by
            // newThinkID. hostChange, in contrast, names the old host by oldThinkID instead of a
            // serial.
            terminalJson.put("terminalSequence", terminalSequence);
            terminalJson.put("newThinkID", newThinkID);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSlaveChange(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five binding fields are Strings placed with terminalSequence under switchPanelBinding,
     * each sent unchanged. A null argument drops its key, because Android's JSONObject.put removes
     * the mapping for a null value.
     */
    public static void switchPanelBinding(Context context,String homeId, String terminalSequence, String boundType,
                                   String boundTypeNo, String boundTypeValue,String boundValue, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject templateJson = new JSONObject();

            templateJson.put("terminalSequence", terminalSequence);
            templateJson.put("boundType", boundType);
            templateJson.put("boundTypeNo", boundTypeNo);
            templateJson.put("boundTypeValue", boundTypeValue);
            templateJson.put("boundValue", boundValue);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("switchPanelBinding", templateJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSwitchPanelBinding(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only terminalSequence and boundType under switchPanelBinding. boundTypeNo,
     * boundTypeValue and boundValue, which switchPanelBinding sends, are not included.
     */
    public static void switchPanelCancelBinding(Context context,String homeId, String terminalSequence, String boundType,
                                          MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject templateJson = new JSONObject();

            templateJson.put("terminalSequence", terminalSequence);
            templateJson.put("boundType", boundType);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("switchPanelBinding", templateJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSwitchPanelCancelBinding(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 原子云主设备数据同步
     * @param context
     * @param homeId
     * @param coordSequence 主设备序列号
     * @param terminalSequence 任意从设备序列号
     * @param observer
     */
    public static void syncHostData(Context context, String homeId, String coordSequence, String terminalSequence,
                                    MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // terminal holds both serials: coordSequence for the host and terminalSequence for one
            // slave. This is the only call in the class whose terminal carries both keys.
            terminalJson.put("coordSequence", coordSequence);
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postSyncHostData(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过主设备的序列号获取该主设备下所有绑定的从设备列表信息
     * @param context
     * @param homeId
     * @param coordSequence 主设备的序列号
     * @param observer
     */
    public static void terminalsByCoor(Context context, String homeId, String coordSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // The body is the same as findDeviceOfSensorDoor's, terminal:{coordSequence}; the two
            // differ only in the Retrofit method called.
            terminalJson.put("coordSequence", coordSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postTerminalsByCoor(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要创建三键开关面板实例时，通过MAC地址获取thinkID
     * @param context
     * @param homeId
     * @param mac 三键面板的mac地址
     * @param observer
     */
    public static void thinkIDByMac(Context context, String homeId, String mac, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject terminalJson = new JSONObject();
            // The MAC string is sent as given, with no change of case or separators. This is the
            // only call here keyed by mac.
            terminalJson.put("mac", mac);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postThinkIDByMac(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通用模块支持的厂商品牌信息及其所属协议分类信息
     * @param context
     * @param homeId
     * @param terminalSequence 解析模块的序列号
     * @param observer
     */
    public static void typeSelectInfoForPX(Context context, String homeId, String terminalSequence, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject terminalJson = new JSONObject();
            // The body matches getBrandAndProtocolForPX exactly; only the postTypeSelectInfoForPX
            // endpoint differs.
            terminalJson.put("terminalSequence", terminalSequence);

            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);

            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postTypeSelectInfoForPX(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 【R系列传感器】  设置指定设备的神器联动控制
     * @param context
     * @param homeId
     * @param feedbackSettingList
     * @param observer
     */
    public static void updateRSeriesFeedbackOption(Context context, String homeId, List<RSeriesFeedbackSetting> feedbackSettingList,
                                                   MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // A null or empty list sends no request, so observer is never subscribed and gets no
            // callback. A caller showing a progress state must end it itself in that case.
            if (feedbackSettingList != null && feedbackSettingList.size() > 0) {

                JSONArray listArray = new JSONArray();
                // Each setting becomes a {deviceNo, isUse} object in list order, the same pair
                // shape as setDevicesStopOrEnable. No other field of RSeriesFeedbackSetting is
                // read.
                for (int i = 0; i < feedbackSettingList.size(); i++){
                    RSeriesFeedbackSetting rSeriesFeedbackSetting = feedbackSettingList.get(i);
                    String deviceId = rSeriesFeedbackSetting.getDeviceNo();
                    String isAction = rSeriesFeedbackSetting.getIsUse();
                    JSONObject jsonDeviceBean = new JSONObject();
                    jsonDeviceBean.put("deviceNo", deviceId);
                    jsonDeviceBean.put("isUse", isAction);
                    listArray.put(jsonDeviceBean);
                }

                allJson.put("accessToken", accessToken);
                allJson.put("homeID", homeId);
                // The array sits directly at the top level under feedbackOptions. There is no
                // terminal object or terminalSequence, so each entry is identified only by its
                // deviceNo.
                allJson.put("feedbackOptions", listArray);

                JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
                // The whole send is inside the non-empty branch, so the token read above goes
                // unused when the list is empty.
                RetrofitUtil.getInstance()
                        .getRetrofit()
                        .postUpdateRSeriesFeedbackOption(requestBody)
                        .compose(RxHelper.observableIO2Main(context))
                        .subscribe(observer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 【R系列传感器】  设置设备的夜晚显示状态
     * @param context
     * @param homeId
     * @param terminalSequence 设备的序列号
     * @param nightBean 夜晚显示设置的实体
     * @param observer
     */
    public static void updateRSeriesNightShowSetting(Context context, String homeId, String terminalSequence,
                                                     RSeriesNightShowSetting nightBean, MyObserver observer) {
        try {
            JSONObject allJson = new JSONObject();

            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // A null nightBean sends no request and gives observer no callback. terminalSequence
            // is not checked, so a null serial still sends a request, just without that key.
            if (nightBean != null) {
                JSONObject jsonNight = new JSONObject();

                jsonNight.put("terminalSequence", terminalSequence);
                // getShowType is the only getter called on the bean, and its result is put as
                // returned.
                jsonNight.put("showType", nightBean.getShowType());

                allJson.put("accessToken", accessToken);
                allJson.put("homeID", homeId);
                // nightShowSetting holds terminalSequence and showType together. Unlike most calls
                // here, the serial does not go under a terminal key.
                allJson.put("nightShowSetting", jsonNight);

                JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
                // Posted through postUpdateRSeriesSettingInfo, whose name pairs with the read call
                // in getRSeriesSettingInfo.
                RetrofitUtil.getInstance()
                        .getRetrofit()
                        .postUpdateRSeriesSettingInfo(requestBody)
                        .compose(RxHelper.observableIO2Main(context))
                        .subscribe(observer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置设备名称，仅设备名称。
     * 该接口也支持更改后备终端（混合设备）的站点描述信息
     * @param context
     * @param homeId
     * @param terminalSequence 设备序列号
     * @param describe 站点信息
     * @param observer
     */
    public static void updateSiteDescribe(Context context, String homeId, String terminalSequence, String describe,List<String> imageList,
                                    MyObserver observer) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject allJson = new JSONObject();
            JSONObject terminalJson = new JSONObject();
            terminalJson.put("terminalSequence", terminalSequence);
            // describe is always put, even when only images change. A null describe drops the key.
            terminalJson.put("describe", describe);
            // Images are not sent as an array; each Base64 string gets its own numbered key inside
            // terminal. Example: a list of three strings yields imageBase64_1, imageBase64_2 and
            // imageBase64_3 in list order. A null or empty list adds no image keys.
            if(imageList != null && imageList.size() > 0){
                for (int i = 0; i < imageList.size(); i++) {
                    String base64 = imageList.get(i);
                    // The key is i + 1, so numbering starts at imageBase64_1 rather than
                    // imageBase64_0.
                    int key = i + 1;
                    String strKey = "imageBase64_" + key;
                    // A null entry in imageList drops its key, leaving a gap in the numbering,
                    // because JSONObject.put removes the mapping for a null value.
                    terminalJson.put(strKey, base64);
                }
            }
            allJson.put("accessToken", accessToken);
            allJson.put("homeID", homeId);
            allJson.put("terminal", terminalJson);
            JSONObject jsonFinally = NetConstants.getJsonObject(allJson);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), jsonFinally.toString());
            // Every image travels inside this single JSON string, so the request body grows with
            // the total Base64 length of imageList.
            RetrofitUtil.getInstance()
                    .getRetrofit()
                    .postUpdateSiteDescribe(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
