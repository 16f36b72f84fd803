/*
 * Builds JSON request bodies for local-pattern and pattern-linkage operations and posts each one
 * through the Retrofit service obtained from RetrofitUtil.getInstance(). Every public method
 * follows the same path. It reads the access token from SharedPreferenceUtils via the application
 * context, builds a top-level object holding accessToken, homeID and one nested object, and passes
 * it through NetConstants.getJsonObject. The result is sent as an application/json body, and the
 * observable is composed with an RxHelper transformer before the caller's MyObserver subscribes.
 * No state is kept between calls, so the methods can be called in any order. Two private helpers
 * build the body for the three methods that do not build it inline.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.pattern.LocalPatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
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
 * Static request builders that all return void and report results only through the subscriber.
 * When a guard returns early or a JSONException is caught, subscribe is never reached, so the
 * caller gets no callback at all.
 */
public class LocalPatternRequestUtils {
    /**
     * Sends the device actions to add to local pattern localPatternNo. Each item becomes an object
     * with deviceNo, key, action, value and delayTime, kept in list order.
     */
    public static void addDevicesForLocal(Context context, String homeId, String localPatternNo, List<LocalPatternDeviceItem> itemList, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The token is read before the guard below, so it is fetched even when the method then
            // returns. A null context throws NullPointerException here, which the JSONException
            // catch does not handle.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            // A null or empty pattern number ends the call with no request and no callback to
            // subscriber.
            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            // A null or empty list leaves localPatternItems out of the body entirely rather than
            // sending an empty array.
            if (itemList != null && itemList.size() > 0) {
                LocalPatternDeviceItem item = null;
                JSONObject jsonObjItem = null;
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    jsonObjItem = new JSONObject();
                    jsonObjItem.put("deviceNo", item.getDeviceNo());
                    jsonObjItem.put("key", item.getKey());
                    jsonObjItem.put("action", item.getAction());
                    jsonObjItem.put("value", item.getValue());
                    jsonObjItem.put("delayTime", item.getDelayTime());
                    array.put(jsonObjItem);
                }
                // Example: localPatternNo "P1" with one item gives
                // {"localPatternNo":"P1","localPatternItems":[{deviceNo,key,action,value,delayTime}]}.
                // Two items give an array of length two, with the first list item first.
                jsonLocalPattern.put("localPatternItems", array);
            }

            // Envelope fields shared by every method. org.json's put removes a key whose value is
            // null, so a null token or homeId leaves accessToken or homeID out of the body instead
            // of sending null.
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            // The assembled object is handed to NetConstants.getJsonObject, and the string form of
            // what it returns becomes the application/json body.
            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            // The request is built here but only runs once subscribe is called. The transformer
            // made from the context is applied first, and the call's results then go to
            // subscriber.
            RetrofitUtil.getInstance().getRetrofit().postAddDevicesForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            // A JSONException is only printed; the request is not sent and subscriber receives
            // nothing.
            e.printStackTrace();
        }
    }


    /**
     * Creates a local pattern from the fields of localPattern. Only type, belongType,
     * belongTypeNo, name and isCustomImage are copied; no pattern number is sent.
     */
    public static void addLocalPattern(Context context, String homeId, TbLocalPattern localPattern, String customImageBase64, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            // A null pattern returns before any request, with no callback.
            if (localPattern == null) {
                return;
            }

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("type", localPattern.getType());
            jsonLocalPattern.put("belongType", localPattern.getBelongType());
            jsonLocalPattern.put("belongTypeNo", localPattern.getBelongTypeNo());
            jsonLocalPattern.put("name", localPattern.getName());
            jsonLocalPattern.put("isCustomImage", localPattern.getIsCustomImage());
            // The image key is written only when an image string is given. With null, the body has
            // no customImageBase64, while isCustomImage is still sent as read from the pattern.
            if (customImageBase64 != null) {
                jsonLocalPattern.put("customImageBase64", customImageBase64);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postAddLocalPattern(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies local pattern localPatternNo. Unlike the other methods, the target floorNo and roomNo
     * go at the top level next to homeID, and only the pattern number is nested.
     */
    public static void copyForLocal(Context context, String homeId, String floorNo, String roomNo, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            // Because put drops null values, a null floorNo or roomNo is simply absent from the
            // body; neither is checked here.
            jsonObject.put("floorNo", floorNo);
            jsonObject.put("roomNo", roomNo);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postCopyForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes items from local pattern localPatternNo. Each item is sent as localPatternItemNo
     * alone, so every other field of LocalPatternDeviceItem is ignored.
     */
    public static void deleteDevicesForLocal(Context context, String homeId, String localPatternNo, List<LocalPatternDeviceItem> itemList, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            if (itemList != null && itemList.size() > 0) {
                LocalPatternDeviceItem item = null;
                JSONObject jsonObjItem = null;
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    jsonObjItem = new JSONObject();
                    jsonObjItem.put("localPatternItemNo", item.getLocalPatternItemNo());
                    array.put(jsonObjItem);
                }
                jsonLocalPattern.put("localPatternItems", array);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postDeleteDevicesForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes local pattern localPatternNo. This method has no null-or-empty guard, so a null
     * number is sent as a localPattern object without a localPatternNo key.
     */
    public static void deleteForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postDeleteForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes linkage items from pattern patternNo. The pattern methods nest under the key pattern
     * with patternNo and patternItems rather than the localPattern keys.
     */
    public static void deleteLinkages(Context context, String homeId, String patternNo, List<PatternLinkageItem> itemList, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPattern = null;

            if (patternNo == null || patternNo.isEmpty()) {
                return;
            }

            jsonPattern = new JSONObject();
            jsonPattern.put("patternNo", patternNo);

            // Each linkage item is sent by patternItemNo only, and a null or empty list omits
            // patternItems rather than sending an empty array.
            if (itemList != null && itemList.size() > 0) {
                PatternLinkageItem item = null;
                JSONObject jsonObjItem = null;
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    jsonObjItem = new JSONObject();
                    jsonObjItem.put("patternItemNo", item.getPatternItemNo());
                    array.put(jsonObjItem);
                }
                jsonPattern.put("patternItems", array);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("pattern", jsonPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().deleteLinkages(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to postGetAddableDevicesForLocal a body from getAddedDevicesRequestBody. That body is
     * field for field what getAddedDevicesForLocal builds inline; only the endpoint differs.
     */
    public static void getAddableDevicesForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            // The helper declares JSONException, so the catch below covers failures while building
            // the body.
            RequestBody requestBody = getAddedDevicesRequestBody(context, homeId, localPatternNo);

            RetrofitUtil.getInstance().getRetrofit().postGetAddableDevicesForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts patternNo alone under pattern to getAddableLinkages. There is no guard, so a null
     * patternNo sends an empty pattern object.
     */
    public static void getAddableLinkages(Context context, String homeId, String patternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPattern = null;

            jsonPattern = new JSONObject();
            jsonPattern.put("patternNo", patternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("pattern", jsonPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().getAddableLinkages(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts localPatternNo to postGetAddedDevicesForLocal with the standard nested body and no
     * guard on the number.
     */
    public static void getAddedDevicesForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postGetAddedDevicesForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a body carrying accessToken, homeID and a localPattern object with only
     * localPatternNo. It passes JSONException up, so callers must catch it.
     */
    private static RequestBody getAddedDevicesRequestBody(Context context, String homeId, String localPatternNo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject jsonLocalPattern = null;

        jsonLocalPattern = new JSONObject();
        jsonLocalPattern.put("localPatternNo", localPatternNo);

        jsonObject.put("accessToken", accessToken);
        jsonObject.put("homeID", homeId);
        jsonObject.put("localPattern", jsonLocalPattern);

        return RequestBody.create(
                NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
    }

    /**
     * Builds exactly the same body as getAddedDevicesRequestBody despite its name.
     * getSyncInfoForLocal and syncForLocal both use it, so a change here alters both of their
     * requests.
     */
    private static RequestBody getAddedLinkagesRequestBody(Context context, String homeId, String localPatternNo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject jsonLocalPattern = null;

        jsonLocalPattern = new JSONObject();
        jsonLocalPattern.put("localPatternNo", localPatternNo);

        jsonObject.put("accessToken", accessToken);
        jsonObject.put("homeID", homeId);
        jsonObject.put("localPattern", jsonLocalPattern);

        return RequestBody.create(
                NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
    }

    /**
     * Posts localPatternNo to getCopyLocalPatternRoomsAndFloors after the usual guard, which skips
     * the request without a callback when the number is null or empty.
     */
    public static void getCopyLocalPatternRoomsAndFloors(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            // Here localPatternNo sits at the top level beside homeID with no nested object. The
            // other methods that send a local pattern number put it under localPattern or command.
            jsonObject.put("localPatternNo", localPatternNo);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().getCopyLocalPatternRoomsAndFloors(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists local patterns by belongType and belongTypeNo, not by a pattern number. It has no
     * guard, so a null roomNo leaves only belongType in the nested object.
     */
    public static void getLocalPatterns(Context context, String homeId, String roomNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            // belongType is fixed to the string "1" and paired with roomNo, so this method can
            // only query that one belongType. By contrast, addLocalPattern takes both values from
            // the pattern.
            jsonLocalPattern.put("belongType", "1");
            jsonLocalPattern.put("belongTypeNo", roomNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postGetLocalPatterns(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts localPatternNo to postGetSettingForLocal with the standard nested body and no guard.
     */
    public static void getSettingForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postGetSettingForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its body with getAddedLinkagesRequestBody, so it sends the plain localPatternNo body.
     * It differs from syncForLocal only in its endpoint and in using observableIO2Main.
     */
    public static void getSyncInfoForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            RequestBody requestBody = getAddedLinkagesRequestBody(context, homeId, localPatternNo);

            RetrofitUtil.getInstance().getRetrofit().postGetSyncInfoForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends localPatternNo under a command object rather than localPattern and posts it through
     * postLocalPattern. It is the only method here that uses the command key.
     */
    public static void operateLocalPattern(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonCommand = null;

            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonCommand = new JSONObject();
            jsonCommand.put("localPatternNo", localPatternNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("command", jsonCommand);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postLocalPattern(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the same body as getSyncInfoForLocal, built by the same helper, to postSyncForLocal.
     */
    public static void syncForLocal(Context context, String homeId, String localPatternNo, MyObserver subscriber) {
        try {
            RequestBody requestBody = getAddedLinkagesRequestBody(context, homeId, localPatternNo);

            // Only this method composes with observableIO2Thread instead of observableIO2Main, so
            // its subscriber goes through a different RxHelper transformer than every other call
            // in the class.
            RetrofitUtil.getInstance().getRetrofit().postSyncForLocal(requestBody)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(subscriber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Edits items of local pattern localPatternNo. Each item carries localPatternItemNo plus the
     * five fields addDevicesForLocal sends, so added and updated items differ in shape only by
     * that key.
     */
    public static void updateDevicesForLocal(Context context, String homeId, String localPatternNo, List<LocalPatternDeviceItem> itemList, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            if (localPatternNo == null || localPatternNo.isEmpty()) {
                return;
            }

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);

            if (itemList != null && itemList.size() > 0) {
                LocalPatternDeviceItem item = null;
                JSONObject jsonObjItem = null;
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    jsonObjItem = new JSONObject();
                    // localPatternItemNo comes first but key order has no meaning in a JSONObject.
                    // If the number is null, put drops it and the item goes out without one.
                    jsonObjItem.put("localPatternItemNo", item.getLocalPatternItemNo());
                    jsonObjItem.put("deviceNo", item.getDeviceNo());
                    jsonObjItem.put("key", item.getKey());
                    jsonObjItem.put("action", item.getAction());
                    jsonObjItem.put("value", item.getValue());
                    jsonObjItem.put("delayTime", item.getDelayTime());
                    array.put(jsonObjItem);
                }
                jsonLocalPattern.put("localPatternItems", array);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postUpdateDevicesForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Edits linkage items of pattern patternNo. This mirrors updateDevicesForLocal, with
     * patternItemNo and linkageNo taking the places of localPatternItemNo and deviceNo.
     */
    public static void updateLinkages(Context context, String homeId, String patternNo, List<PatternLinkageItem> itemList, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonPattern = null;

            if (patternNo == null || patternNo.isEmpty()) {
                return;
            }

            jsonPattern = new JSONObject();
            jsonPattern.put("patternNo", patternNo);

            if (itemList != null && itemList.size() > 0) {
                PatternLinkageItem item = null;
                JSONObject jsonObjItem = null;
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    jsonObjItem = new JSONObject();
                    jsonObjItem.put("patternItemNo", item.getPatternItemNo());
                    jsonObjItem.put("linkageNo", item.getLinkageNo());
                    jsonObjItem.put("key", item.getKey());
                    jsonObjItem.put("action", item.getAction());
                    jsonObjItem.put("value", item.getValue());
                    jsonObjItem.put("delayTime", item.getDelayTime());
                    array.put(jsonObjItem);
                }
                // As in the other list methods, patternItems is only added when the list has at
                // least one element.
                jsonPattern.put("patternItems", array);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("pattern", jsonPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().updateLinkages(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames local pattern localPatternNo. No guard is applied, and a null name drops the name
     * key from the body.
     */
    public static void updateNameForLocal(Context context, String homeId, String localPatternNo, String localPatternName, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);
            jsonLocalPattern.put("name", localPatternName);


            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postUpdateNameForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes type and isCustomImage of local pattern localPatternNo. It follows the same image
     * rule as addLocalPattern, so setting isCustomImage with a null image string sends no image
     * data.
     */
    public static void updateTypeAndImageForLocal(Context context, String homeId, String localPatternNo, String type, String isCustomImage, String customImageBase64, MyObserver subscriber) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonLocalPattern = null;

            jsonLocalPattern = new JSONObject();
            jsonLocalPattern.put("localPatternNo", localPatternNo);
            jsonLocalPattern.put("type", type);
            jsonLocalPattern.put("isCustomImage", isCustomImage);
            // A null customImageBase64 is skipped here explicitly, although put would also drop a
            // null value.
            if (customImageBase64 != null) {
                jsonLocalPattern.put("customImageBase64", customImageBase64);
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("localPattern", jsonLocalPattern);

            RequestBody requestBody = RequestBody.create(
                    NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));

            RetrofitUtil.getInstance().getRetrofit().postUpdateTypeAndImageForLocal(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(subscriber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
