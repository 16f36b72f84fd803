/*
 * Builds JSON request bodies for scene ("pattern") operations and sends each one through the
 * service object returned by RetrofitUtil.getInstance().getRetrofit(), with the response going to
 * the caller's MyObserver. Each public method takes the same path. It reads the access token from
 * SharedPreferenceUtils using the application context, then places accessToken, homeID and an
 * operation-specific payload into one JSONObject. It passes that object through
 * NetConstants.getJsonObject, serializes the result as an application/json RequestBody, and
 * composes the call with an RxHelper transformer before subscribing. The class holds no state, so
 * calls are independent; their only shared inputs are the stored token and the RetrofitUtil
 * instance. A JSONException is caught and printed, and on that path the observer is never
 * subscribed.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.pattern.PatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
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
 * Has only static methods and no fields. Each method returns void, so a result or error reaches
 * the caller only through the MyObserver it passes in, after the RxHelper transformer has been
 * applied.
 */
public class SceneRequestUtils {

    /**
     * 修改场景隐藏属性
     *
     * @param context    context
     * @param observable observable
     * @param patternNo  patternNo
     * @param isHidden   isHidden
     */
    public static void setHidden(Context context, String homeId,String patternNo, String isHidden,
                                 MyObserver observable) {
        // The whole build-and-send sequence sits in one try block. A JSONException from any put
        // stops the method before the service call, so the observer receives no callback.
        try {
            JSONObject param = new JSONObject();
            // The token is read from preferences on every call, so each request uses whatever
            // token is stored at that moment. context must be non-null; a null context throws from
            // getApplicationContext, and the JSONException catch does not handle that.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            // isHidden is sent as the caller's string unchanged, with no conversion to a boolean.
            // On Android, JSONObject.put with a null value removes the key, so a null isHidden
            // leaves the field out.
            pattern.put("isHidden", isHidden);
            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            // Before NetConstants.getJsonObject is applied, the body is {"accessToken":…,
            // "homeID":…, "pattern":{"patternNo":…, "isHidden":…}}. The scene fields stay nested
            // inside "pattern" rather than sitting beside the token.
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postSetSceneHideStatus is this operation's endpoint. The call is composed with
            // RxHelper.observableIO2Main(context) and then subscribed with the caller's observer,
            // the same sequence every public method here ends with.
            RetrofitUtil.getInstance().getRetrofit().postSetSceneHideStatus(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景设置
     */
    public static void getSetting(Context context,String homeId, String patternNo, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject patternNoJson = new JSONObject();

            // Only patternNo goes inside "pattern"; the request carries no other setting fields,
            // and the observer interprets the response.
            patternNoJson.put("patternNo", patternNo);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", patternNoJson);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit().getPatternSetting(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置常用设备和场景
     */
    public static void setFrequentlyDeviceAndPattern(Context context,String homeId, String typeNo, String type,
                                                     String actionType, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The server field "typeInfos" is an array, but this method always sends exactly one
            // element, built from typeNo and actionType. Marking several items means making
            // several calls.
            JSONArray typeInfos =new JSONArray();
            JSONObject typeInfo =new JSONObject();
            typeInfo.put("typeNo",typeNo);
            typeInfo.put("actionType",actionType);
            typeInfos.put(typeInfo);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("typeInfos", typeInfos);
            // "type" sits at the top level beside typeInfos, not inside the array element, so it
            // applies to the whole request.
            param.put("type", type);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // setFrequentlyDeviceAndPattern is the endpoint. The body has no "pattern" wrapper,
            // unlike the scene-editing methods in this class.
            RetrofitUtil.getInstance().getRetrofit().setFrequentlyDeviceAndPattern(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 场景添加设备
     *
     * @param context        context
     * @param observable     observable
     * @param patternNo      patternNo
     * @param patternDeviceItems patternDeviceItemList
     */
    public static void addDevices(Context context,String homeId, String patternNo,
                                  List<PatternDeviceItem> patternDeviceItems, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // A null or empty patternNo returns silently. No request is sent and the observer is
            // never called, so a caller waiting on a callback gets none. The token has already
            // been read by this point, but it is not used.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            // A null or empty device list leaves "patternItems" out of the payload entirely rather
            // than sending an empty array. The request still goes out carrying only patternNo.
            if (patternDeviceItems != null && patternDeviceItems.size() > 0) {
                JSONArray devices = new JSONArray();
                // Items are serialized in list order, so array index i holds
                // patternDeviceItems.get(i). Elements must be non-null: a null element throws
                // NullPointerException, which the JSONException catch does not handle.
                for (int i = 0; i < patternDeviceItems.size(); i++) {
                    PatternDeviceItem patternDeviceItem = patternDeviceItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // An entry for adding carries deviceNo, key, action, value and delayTime, with
                    // no patternItemNo. updateDevices sends the same five fields plus
                    // patternItemNo, so the two payloads differ only by that field.
                    itemJson.put("deviceNo", patternDeviceItem.getDeviceNo());
                    itemJson.put("key", patternDeviceItem.getKey());
                    itemJson.put("action", patternDeviceItem.getAction());
                    itemJson.put("value", patternDeviceItem.getValue());
                    itemJson.put("delayTime", patternDeviceItem.getDelayTime());

                    devices.put(itemJson);
                }
                pattern.put("patternItems", devices);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postPatternAddDevices is the endpoint. Apart from the endpoint and the missing
            // patternItemNo, this method is identical to updateDevices.
            RetrofitUtil.getInstance().getRetrofit().postPatternAddDevices(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 场景更新设备
     *
     * @param context        context
     * @param observable     observable
     * @param patternNo      patternNo
     * @param patternDeviceItems patternDeviceItemList
     */
    public static void updateDevices(Context context,String homeId, String patternNo,
                                     List<PatternDeviceItem> patternDeviceItems, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same guard as addDevices: a null or empty patternNo returns with no request and no
            // callback.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            // As in addDevices, an empty or null list omits "patternItems" instead of sending [].
            if (patternDeviceItems != null && patternDeviceItems.size() > 0) {
                JSONArray devices = new JSONArray();
                for (int i = 0; i < patternDeviceItems.size(); i++) {
                    PatternDeviceItem patternDeviceItem = patternDeviceItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // patternItemNo comes first and is what separates an update entry from an add
                    // entry. For example, an item with patternItemNo p1 and deviceNo d1 becomes
                    // {"patternItemNo":p1,"deviceNo":d1,"key":…,"action":…,"value":…,"delayTime":…}.
                    itemJson.put("patternItemNo", patternDeviceItem.getPatternItemNo());
                    itemJson.put("deviceNo", patternDeviceItem.getDeviceNo());
                    itemJson.put("key", patternDeviceItem.getKey());
                    itemJson.put("action", patternDeviceItem.getAction());
                    itemJson.put("value", patternDeviceItem.getValue());
                    itemJson.put("delayTime", patternDeviceItem.getDelayTime());

                    devices.put(itemJson);
                }
                pattern.put("patternItems", devices);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postUpdatePatternDevices is the endpoint for this payload.
            RetrofitUtil.getInstance().getRetrofit().postUpdatePatternDevices(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加场景关联
     *
     * @param context              context
     * @param observable           observable
     * @param patternNo            patternNo
     * @param patternLinkageItems patternLinkageItemList
     */
    public static void addLinkages(Context context,String homeId, String patternNo,
                                   List<PatternLinkageItem> patternLinkageItems,
                                   MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same silent early return on a null or empty patternNo, with no request and no
            // observer callback.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            // With no linkage items, "patternItems" is absent and only patternNo is sent.
            if (patternLinkageItems != null && patternLinkageItems.size() > 0) {
                JSONArray linkages = new JSONArray();
                for (int i = 0; i < patternLinkageItems.size(); i++) {
                    PatternLinkageItem patternLinkageItem = patternLinkageItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // Linkage entries use "linkageNo" where device entries use "deviceNo". Both
                    // kinds are still placed under the same "patternItems" key, so the endpoint
                    // called and the id field are what tell them apart in the request.
                    itemJson.put("linkageNo", patternLinkageItem.getLinkageNo());
                    itemJson.put("key", patternLinkageItem.getKey());
                    itemJson.put("action", patternLinkageItem.getAction());
                    itemJson.put("value", patternLinkageItem.getValue());
                    itemJson.put("delayTime", patternLinkageItem.getDelayTime());

                    linkages.put(itemJson);
                }
                pattern.put("patternItems", linkages);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // addLinkages is the endpoint. The entries carry no patternItemNo, matching the add
            // pattern used for devices.
            RetrofitUtil.getInstance().getRetrofit().addLinkages(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 场景更新关联
     *
     * @param context              context
     * @param observable           observable
     * @param patternNo            patternNo
     * @param patternLinkageItems patternLinkageItemList
     */
    public static void updateLinkages(Context context,String homeId, String patternNo,
                                      List<PatternLinkageItem> patternLinkageItems, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same early return on a null or empty patternNo, with no request and no callback.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            if (patternLinkageItems != null && patternLinkageItems.size() > 0) {
                JSONArray linkages = new JSONArray();
                for (int i = 0; i < patternLinkageItems.size(); i++) {
                    PatternLinkageItem patternLinkageItem = patternLinkageItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // As with updateDevices, patternItemNo is what turns the add-entry shape into
                    // an update entry. The other fields match addLinkages one for one.
                    itemJson.put("patternItemNo", patternLinkageItem.getPatternItemNo());
                    itemJson.put("linkageNo", patternLinkageItem.getLinkageNo());
                    itemJson.put("key", patternLinkageItem.getKey());
                    itemJson.put("action", patternLinkageItem.getAction());
                    itemJson.put("value", patternLinkageItem.getValue());
                    itemJson.put("delayTime", patternLinkageItem.getDelayTime());

                    linkages.put(itemJson);
                }
                pattern.put("patternItems", linkages);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // updateLinkages is the endpoint for this payload.
            RetrofitUtil.getInstance().getRetrofit().updateLinkages(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除场景关联
     *
     * @param context              context
     * @param observable           observable
     * @param patternNo            patternNo
     * @param patternLinkageItems patternLinkageItemList
     */
    public static void deleteLinkages(Context context,String homeId, String patternNo,
                                      List<PatternLinkageItem> patternLinkageItems, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same guard as the other item methods: a null or empty patternNo returns with no
            // request and no callback.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            if (patternLinkageItems != null && patternLinkageItems.size() > 0) {
                JSONArray linkages = new JSONArray();
                for (int i = 0; i < patternLinkageItems.size(); i++) {
                    PatternLinkageItem patternLinkageItem = patternLinkageItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // A delete entry carries only patternItemNo; linkageNo, key, action, value and
                    // delayTime are not sent. For example, items with patternItemNo p1 and p2
                    // produce "patternItems":[{"patternItemNo":p1},{"patternItemNo":p2}].
                    itemJson.put("patternItemNo", patternLinkageItem.getPatternItemNo());

                    linkages.put(itemJson);
                }
                // If the list was null or empty, "patternItems" is never set, and the request
                // carries patternNo alone.
                pattern.put("patternItems", linkages);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // deleteLinkages is the endpoint. The payload shape is identical to deleteDevices;
            // only the endpoint differs.
            RetrofitUtil.getInstance().getRetrofit().deleteLinkages(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除场景设备
     *
     * @param context        context
     * @param observable     observable
     * @param patternNo      patternNo
     * @param patternDeviceItems patternDeviceItemList
     */
    public static void deleteDevices(Context context,String homeId, String patternNo, List<PatternDeviceItem> patternDeviceItems,
                                     MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same silent return on a null or empty patternNo as the other item methods.
            if (patternNo == null || patternNo.isEmpty()) return;

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            if (patternDeviceItems != null && patternDeviceItems.size() > 0) {
                JSONArray devices = new JSONArray();
                for (int i = 0; i < patternDeviceItems.size(); i++) {
                    PatternDeviceItem patternDeviceItem = patternDeviceItems.get(i);
                    JSONObject itemJson = new JSONObject();
                    // Only patternItemNo identifies each device entry to delete, so the items
                    // passed in must have that value filled. deviceNo and the action fields are
                    // ignored here.
                    itemJson.put("patternItemNo", patternDeviceItem.getPatternItemNo());

                    devices.put(itemJson);
                }
                pattern.put("patternItems", devices);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postDeletePatternDevices is the endpoint for this payload.
            RetrofitUtil.getInstance().getRetrofit().postDeletePatternDevices(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义场景添加
     *
     * @param context            context
     * @param observable         observable
     * @param addPattern         addPattern
     * @param customImageBase64     为空时不传这个字段
     */
    public static void addPattern(Context context, String homeId,TbPattern addPattern,
                                  String customImageBase64, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // A null addPattern returns with no request and no callback. No patternNo is sent,
            // unlike the edit methods; only the five fields below are read from TbPattern.
            if (addPattern == null) return;

            JSONObject pattern = new JSONObject();
            pattern.put("type", addPattern.getType());
            pattern.put("belongType", addPattern.getBelongType());
            pattern.put("belongTypeNo", addPattern.getBelongTypeNo());
            pattern.put("name", addPattern.getName());
            pattern.put("isCustomImage", addPattern.getIsCustomImage());
            // The explicit null check keeps "customImageBase64" out of the payload when there is
            // no image. isCustomImage is sent in either case, taken from addPattern rather than
            // derived from whether an image string was given.
            if (customImageBase64 != null) {
                pattern.put("customImageBase64", customImageBase64);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postAddPattern is the endpoint. Everything above is shared word for word with
            // autoAddPattern.
            RetrofitUtil.getInstance().getRetrofit().postAddPattern(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动添加场景
     * @param context
     * @param observable
     * @param addPattern
     * @param customImageBase64
     */
    public static void autoAddPattern(Context context, String homeId,TbPattern addPattern,
                                      String customImageBase64,MyObserver observable){
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // Same null guard as addPattern. The payload built below is identical to addPattern's,
            // so any change to the scene fields has to be made in both methods.
            if (addPattern == null) return;

            JSONObject pattern = new JSONObject();
            pattern.put("type", addPattern.getType());
            pattern.put("belongType", addPattern.getBelongType());
            pattern.put("belongTypeNo", addPattern.getBelongTypeNo());
            pattern.put("name", addPattern.getName());
            pattern.put("isCustomImage", addPattern.getIsCustomImage());
            // The image is added only when non-null, the same rule used in addPattern and
            // updateTypeAndImage.
            if (customImageBase64 != null) {
                pattern.put("customImageBase64", customImageBase64);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postAutoAddPattern is the only difference from addPattern.
            RetrofitUtil.getInstance().getRetrofit().postAutoAddPattern(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景可以添加的关联
     *
     * @param context    上下文
     * @param observable 对象
     * @param patternNo  场景编号
     */
    public static void getAddableLinkages(Context context, String homeId, String patternNo, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            // No guard on patternNo here. A null value makes put drop the key, leaving "pattern"
            // as an empty object, and the request is still sent.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());


            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // getAddableLinkages is the endpoint. The body has the same shape as the one
            // getAddedLinkagesRequestBody builds, but it is written out inline here.
            RetrofitUtil.getInstance().getRetrofit().getAddableLinkages(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景已添加的关联
     *
     * @param context    上下文
     * @param observable 对象
     * @param patternNo  场景编号
     */
    public static void getAddedLinkages(Context context, String homeId, String patternNo,
                                        MyObserver observable) {
        try {
            // The body comes from the shared helper, so this method and getAddedLinkagesInTx
            // always send identical requests to the same endpoint.
            RequestBody body = getAddedLinkagesRequestBody(context, homeId, patternNo);
            RetrofitUtil.getInstance().getRetrofit().getAddedLinkages(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景已添加的关联 in thread
     *
     * @param context  上下文
     * @param observable 对象
     * @param patternNo  场景编号
     */
    public static void getAddedLinkagesInTx(Context context, String homeId, String patternNo,
                                            MyObserver observable) {
        try {
            RequestBody body = getAddedLinkagesRequestBody(context, homeId, patternNo);
            // Differs from getAddedLinkages only by using RxHelper.observableIO2Thread in place of
            // observableIO2Main. The body and endpoint are the same, so any difference in behavior
            // comes from that transformer.
            RetrofitUtil.getInstance().getRetrofit().getAddedLinkages(body)
                    .compose(RxHelper.observableIO2Thread(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已添加关联的RequestBody
     * @param context 上下文
     * @param patternNo 场景编号
     * @return 关联的RequestBody
     */
    private static RequestBody getAddedLinkagesRequestBody(Context context, String homeId, String patternNo) throws JSONException {
        // The helper declares JSONException rather than catching it. Each public wrapper keeps its
        // own catch, and on failure its observer is never subscribed.
        JSONObject param = new JSONObject();
        String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject pattern = new JSONObject();
        // No check on patternNo: a null value makes put drop the key, leaving "pattern" empty.
        pattern.put("patternNo", patternNo);

        param.put("accessToken", token);
        param.put("homeID", homeId);
        param.put("pattern", pattern);
        // Returns a new RequestBody on each call, so the two wrappers never share one body
        // instance.
        return RequestBody.create(
                NetConstants.getJsonObject(param).toString(),
                MediaType.parse("application/json"));
    }


    /**
     * 获取场景已添加的设备
     *
     * @param context    上下文
     * @param observable 对象
     * @param patternNo  场景编号
     */
    public static void getAddedDevices(Context context, String homeId, String patternNo,
                                       MyObserver observable) {
        try {
            // Uses the shared helper, so this method and getAddedDevicesInTx send the same JSON to
            // postGetPatternAddedDevices.
            RequestBody body = getAddedDevicesRequestBody(context, homeId, patternNo);
            RetrofitUtil.getInstance().getRetrofit().postGetPatternAddedDevices(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取场景已添加的设备 in thread
     *
     * @param context    上下文
     * @param observable 对象
     * @param patternNo  场景编号
     */
    public static void getAddedDevicesInTx(Context context, String homeId, String patternNo,
                                           MyObserver observable) {
        try {
            RequestBody body = getAddedDevicesRequestBody(context, homeId, patternNo);
            // The same request as getAddedDevices, composed with observableIO2Thread instead of
            // observableIO2Main.
            RetrofitUtil.getInstance().getRetrofit().postGetPatternAddedDevices(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已添加设备的RequestBody
     * @param context 上下文
     * @param patternNo 场景编号
     * @return 设备的RequestBody
     */
    private static RequestBody getAddedDevicesRequestBody(Context context, String homeId, String patternNo) throws JSONException {
        // Builds the same JSON shape as getAddedLinkagesRequestBody; the two helpers differ only
        // in which wrappers call them. JSONException is left for the caller's catch.
        JSONObject param = new JSONObject();
        String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject pattern = new JSONObject();
        pattern.put("patternNo", patternNo);

        param.put("accessToken", token);
        param.put("homeID", homeId);
        param.put("pattern", pattern);
        // A new body is created on each call, and NetConstants.getJsonObject is applied here just
        // as in the inline builders.
        return RequestBody.create(
                NetConstants.getJsonObject(param).toString(),
                MediaType.parse("application/json"));
    }

    /**
     * 获取场景可添加的设备
     *
     * @param context    上下文
     * @param observable 对象
     */
    public static void getAddableDevices(Context context, String homeId, String patternNo, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            // getAddableDevices builds its body inline rather than through
            // getAddedDevicesRequestBody, even though the JSON it produces is the same.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject pattern = new JSONObject();
            // patternNo is not checked; a null value leaves "pattern" as an empty object.
            pattern.put("patternNo", patternNo);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postGetAddableDevices is the endpoint for this request.
            RetrofitUtil.getInstance().getRetrofit().postGetAddableDevices(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除自定义场景
     *
     * @param context     context
     * @param observable  observable
     * @param patternNo patternNo
     */
    public static void delete(Context context, String homeId,String patternNo, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            // delete has no null or empty guard on patternNo, unlike the item methods; the request
            // is sent whatever value is given.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postDeletePattern is the endpoint. The body has the same patternNo-only shape used
            // by the getter methods.
            RetrofitUtil.getInstance().getRetrofit().postDeletePattern(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改场景名称
     *
     * @param context     context
     * @param observable  observable
     * @param patternNo patternNo
     * @param name        name
     */
    public static void updateName(Context context, String homeId,String patternNo, String name,
                                  MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject pattern = new JSONObject();
            // name is sent as given. A null name drops the key through put, so the request would
            // carry only patternNo.
            pattern.put("patternNo", patternNo);
            pattern.put("name", name);

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postUpdatePatternName is the endpoint for this payload.
            RetrofitUtil.getInstance().getRetrofit().postUpdatePatternName(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改场景类型和图片
     *
     * @param context             context
     * @param observable          observable
     * @param patternNo            patternNo
     * @param type                type
     * @param isCustomImage       isCustomImage
     * @param customImageBase64     customImageBase64
     */
    public static void updateTypeAndImage(Context context, String homeId,String patternNo, String type,
                                          String isCustomImage, String customImageBase64,
                                          MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject pattern = new JSONObject();
            pattern.put("patternNo", patternNo);
            // type and isCustomImage are always passed to put, and a null value removes its key.
            // The image string is the only field guarded by an explicit check.
            pattern.put("type", type);
            pattern.put("isCustomImage", isCustomImage);
            // A null customImageBase64 leaves the key out, the same rule used in addPattern.
            if (customImageBase64 != null) {
                pattern.put("customImageBase64", customImageBase64);
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            param.put("pattern", pattern);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postUpdatePatternTypeAndImage is the endpoint for this payload.
            RetrofitUtil.getInstance().getRetrofit().postUpdatePatternTypeAndImage(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义场景排序
     *
     * @param context        context
     * @param observable     observable
     * @param patterns patternList
     */
    public static void sort(Context context, String homeId,List<TbPattern> patterns, MyObserver observable) {
        try {
            JSONObject param = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // When patterns is null or empty, an empty "patterns" array is still sent. Unlike the
            // item methods, there is no early return, so the request always goes out once the JSON
            // is built.
            JSONArray patternList = new JSONArray();
            if (patterns != null && patterns.size() > 0) {
                for (int i = 0; i < patterns.size(); i++) {
                    TbPattern pattern = patterns.get(i);
                    // setOrderNo(i) writes into the caller's TbPattern objects, so after the call
                    // each element's orderNo equals its list position, whether or not the request
                    // succeeds. Any previous orderNo is overwritten. Elements must be non-null.
                    pattern.setOrderNo(i);

                    JSONObject scene = new JSONObject();
                    scene.put("patternNo", pattern.getPatternNo());
                    // getOrderNo is read back right after being set, so the sent value is the
                    // index. For example, [A, B, C] gives
                    // [{"patternNo":A,"orderNo":0},{"patternNo":B,"orderNo":1},{"patternNo":C,"orderNo":2}].
                    scene.put("orderNo", pattern.getOrderNo());
                    patternList.put(scene);
                }
            }

            param.put("accessToken", token);
            param.put("homeID", homeId);
            // The key is "patterns" (plural), and the array sits at the top level next to
            // accessToken and homeID rather than inside a "pattern" object.
            param.put("patterns", patternList);
            RequestBody body = RequestBody.create(
                    NetConstants.getJsonObject(param).toString(),
                    MediaType.parse("application/json"));
            // postSort is the endpoint. Like every other method here, its result reaches the
            // caller only through the subscribed observer.
            RetrofitUtil.getInstance().getRetrofit().postSort(body)
                    .compose(RxHelper.observableIO2Main(context)).subscribe(observable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
