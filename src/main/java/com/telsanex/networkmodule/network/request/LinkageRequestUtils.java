/*
 * Builds JSON request bodies for linkage operations on a home and posts them through the shared
 * Retrofit service, with every public method following the same steps. Each method reads the
 * stored access token through the application context. It nests the operation's own fields under a
 * key such as "linkage", puts accessToken and homeID at the top level, passes the object through
 * NetConstants.getJsonObject, and posts the resulting string as application/json. The returned
 * observable is composed with RxHelper.observableIO2Main and subscribed with the caller's
 * MyObserver, so results reach the caller only through that observer. updateLinkage relies on
 * three private helpers that turn conditions, executes and contacts into JSON arrays.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.linkage.LinkageSCs;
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
 * Stateless holder of static request builders; nothing is cached between calls, so every call
 * re-reads the token and builds a fresh body.
 */
public class LinkageRequestUtils {
    /**
     * Asks the server to add a default linkage for the given owner; belongType, belongTypeNo and
     * isUse are sent unchanged as strings inside the nested "linkage" object.
     */
    public static void addDefaultLinkage (Context context, String homeId,
                                          String belongType, String belongTypeNo, String isUse,
                                          MyObserver observer) {
        // The whole build-and-send sequence sits in one try, so a JSONException from any put skips
        // the request entirely and the observer is never called.
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("belongType", belongType);
            jsonObjectLinkage.put("belongTypeNo", belongTypeNo);
            jsonObjectLinkage.put("isUse", isUse);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            // The object returned here is what gets sent, not jsonObject itself, so every field
            // has to be added before this call.
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            // OkHttp's string overload encodes the body as UTF-8 when the media type names no
            // charset, as this one does.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            // Subscribing is what starts the call; this method returns right away and the outcome
            // reaches the caller only through observer.
            RetrofitUtil.getInstance().getRetrofit().postAddDefault(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // Build failures are only printed, so the caller gets neither a return value nor an
            // observer callback for them.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to copy one linkage; only linkageNo is sent in the nested object, and the
     * copy comes back through observer.
     */
    public static void copyLinkage (Context context, String homeId,
                                    String linkageNo,
                                    MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postCopyLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body shape as copyLinkage, with linkageNo alone under "linkage", but posted to the
     * delete endpoint.
     */
    public static void deleteLinkage (Context context, String homeId,
                                      String linkageNo,
                                      MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postDeleteLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes switch conditions from a linkage by wrapping each number as its own object; for
     * example {"a","b"} becomes [{"conditionNo":"a"},{"conditionNo":"b"}].
     */
    public static void deleteLinkageSwitchConditions (Context context, String homeId, String linkageNo, String[] conditionNo,
                                                   MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());

            JSONArray jsonConditionNos = new JSONArray();
            // A null or empty array still sends the request, carrying an empty "conditions" array.
            if (conditionNo != null && conditionNo.length > 0) {
               for (int i = 0; i<conditionNo.length; i++) {
                   JSONObject jsonObjectCondition = new JSONObject();
                   jsonObjectCondition.put("conditionNo", conditionNo[i]);
                   jsonConditionNos.put(jsonObjectCondition);
               }
            }


            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);
            jsonObjectLinkage.put("conditions", jsonConditionNos);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postDeleteLinkageSwitchConditions(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns conditions into a JSON array in two passes. The first pass counts startup conditions
     * that are not of type "S". The second pass expands each "S" condition into one object per
     * switch binding and copies every other condition field by field. With a null switchBindings
     * list, "S" conditions fall through to the plain copy. With an empty list they produce no
     * entries at all, because the inner loop never runs.
     */
    private static JSONArray generateJsonArrayFromLinkageCondition(List<LinkageCondition> conditions, List<SwitchBinding> switchBindings) {
        JSONArray mJsonArray = new JSONArray();
        // Counted before the try and before any output, so the relation chosen for switch entries
        // depends on all the conditions, not only those already written.
        int startupCount = 0;
        for (LinkageCondition condition : conditions) {
            // Every condition needs non-null isStartup and type in this pass, because equals is
            // called on them outside the try.
            if ((condition.getIsStartup().equals("1")) && (!condition.getType().equals("S"))) {
                startupCount++;
            }
        }
        // A JSONException ends the loop silently and the entries built so far are returned, so the
        // caller may receive a shorter array.
        try {
            for (LinkageCondition condition : conditions) {
                // A null type is checked first and sends the condition to the plain-copy branch
                // instead of the switch expansion.
                if (condition.getType() != null && condition.getType().equals("S") && switchBindings != null) {
                    for (SwitchBinding switchBinding : switchBindings) {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("type",condition.getType());
                        // Relation "1" is chosen only when there is no other startup condition and
                        // at most one binding. For example, one "S" condition with one binding
                        // gives "1", while the same condition with two bindings, or beside a
                        // startup "T" condition, gives "0" on each entry.
                        if (startupCount == 0) { // 没有可执行的条件
                            if (switchBindings.size() <= 1) {
                                jsonObject.put("relation", "1");
                            } else {
                                jsonObject.put("relation", "0");
                            }
                        } else { //有其他可执行的条件
                            jsonObject.put("relation", "0");
                        }

                        // Switch entries carry only the timing and order fields of the condition;
                        // the value, position, mac and phone fields of the plain copy are left
                        // out.
                        jsonObject.put("isStartup",condition.getIsStartup());
                        jsonObject.put("conditionKey",condition.getConditionKey());
                        jsonObject.put("startTime",condition.getStartTime());
                        jsonObject.put("endTime",condition.getEndTime());
                        jsonObject.put("repeat", condition.getRepeat());
                        jsonObject.put("orderNo",condition.getOrderNo());
                        // Identity comes from the binding, not the condition: conditionNo is the
                        // binding's remark and typeNo its switch number, so each binding yields a
                        // distinct entry.
                        jsonObject.put("conditionNo", switchBinding.getRemark());
                        jsonObject.put("typeNo", switchBinding.getSwitchNo());
                        mJsonArray.put(jsonObject);
                    }
                } else {
                    // Non-switch conditions keep their own stored relation, unlike switch entries,
                    // whose relation is recomputed above.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type",condition.getType());
                    jsonObject.put("relation", condition.getRelation());
                    jsonObject.put("isStartup",condition.getIsStartup());
                    jsonObject.put("conditionKey",condition.getConditionKey());
                    jsonObject.put("conditionSelectMode",condition.getConditionSelectMode());
                    jsonObject.put("startConditionVal",condition.getStartConditionVal());
                    jsonObject.put("endConditionVal",condition.getEndConditionVal());
                    jsonObject.put("endType",condition.getEndType());
                    jsonObject.put("startType",condition.getStartType());
                    jsonObject.put("geographicalPosition", condition.getGeographicalPosition());
                    jsonObject.put("longitudeAndlatitude", condition.getLongitudeAndlatitude());
                    jsonObject.put("startTime", condition.getStartTime());
                    jsonObject.put("endTime", condition.getEndTime());
                    jsonObject.put("repeat", condition.getRepeat());
                    jsonObject.put("orderNo", condition.getOrderNo());
                    jsonObject.put("conditionNo", condition.getConditionNo());
                    jsonObject.put("typeNo", condition.getTypeNo());
                    // As with all puts here, org.json drops a key whose value is null, so absent
                    // getters leave the key out rather than sending null.
                    jsonObject.put("mac",condition.getMac());
                    jsonObject.put("phoneName", condition.getPhoneName());
                    mJsonArray.put(jsonObject);
                }
            }
        } catch (JSONException ex) {

        }
        return mJsonArray;
    }

    /**
     * Copies each execute's fields in list order; executes must be non-null, since it is iterated
     * directly.
     */
    private static JSONArray generateJsonArrayFromLinkageExecution(List<LinkageExecute> executes) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (LinkageExecute execute : executes) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("executeNo",execute.getExecuteNo());
                jsonObject.put("type",execute.getType());
                jsonObject.put("typeNo",execute.getTypeNo());
                jsonObject.put("key",execute.getKey());
                jsonObject.put("action",execute.getAction());
                jsonObject.put("value",execute.getValue());
                jsonObject.put("message",execute.getMessage());
                // The "contacts" key is added only when the list exists, so a null list omits the
                // key while an empty list sends an empty array.
                List<Contacts> contacts = execute.getContacts();
                if (contacts != null) {
                    JSONArray reminder = generateJsonArrayFromLinkageReminder(contacts);
                    jsonObject.put("contacts",reminder);
                }
                jsonObject.put("delayTime",execute.getDelayTime());
                jsonObject.put("orderNo",execute.getOrderNo());
                mJsonArray.put(jsonObject);
            }
        } catch (JSONException ex) {

        }
        return mJsonArray;
    }

    /**
     * Each contact becomes an object with phone, name and seq, in the list's order; the list must
     * be non-null.
     */
    private static JSONArray generateJsonArrayFromLinkageReminder(List<Contacts> contacts) {
        JSONArray mJsonArray = new JSONArray();
        try {
            for (Contacts reminder : contacts) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone",reminder.getPhone());
                jsonObject.put("name",reminder.getName());
                jsonObject.put("seq", reminder.getSeq());
                mJsonArray.put(jsonObject);
            }
        } catch (JSONException ex) {

        }
        return mJsonArray;
    }

    /**
     * Requests the sub-configurations of one linkage; unlike the other calls, linkageNo is nested
     * under "linkageSC" rather than "linkage".
     */
    public static void getLinkageSCs(Context context, String homeId,
                                            String linkageNo,MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkageSC = new JSONObject();
            jsonObjectLinkageSC.put("linkageNo", linkageNo);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkageSC", jsonObjectLinkageSC);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageSCs(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the linkages of one owner. This is the only method in this class that also sends a
     * top-level "version" field.
     */
    public static void getLinkages(Context context, String homeId, String belongType,
                                          String belongTypeNo,
                                          MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("belongType", belongType);
            jsonObjectLinkage.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            // Placed at the top level beside accessToken and homeID, not inside the nested linkage
            // object.
            jsonObject.put("version", "2.0");
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageList(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as getLinkages without the version field, but posted to the endpoint for devices
     * that can be added to a linkage.
     */
    public static void getLinkagesAddableDevices(Context context, String homeId,String belongType, String belongTypeNo, MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("belongType", belongType);
            jsonObjectLinkage.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageAddableDevices(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends linkageNo with the isHidden flag, passed through unchanged, to the hidden-list
     * endpoint.
     */
    public static void getLinkagesHidden(Context context, String homeId, String linkageNo,
                                               String isHidden,
                                               MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);
            jsonObjectLinkage.put("isHidden", isHidden);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageHiddenList(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * deviceNo goes at the top level with no nested linkage object, since this call selects by
     * device rather than by linkage.
     */
    public static void getLinkagesInDevice(Context context, String homeId, String deviceNo,
                                           MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("deviceNo", deviceNo);

            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageListInDevice(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the token and home number are sent; the home is the sole selector for the position
     * conditions returned.
     */
    public static void getPositionLinkageCondition(Context context, String homeId, MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);

            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetPositionLinkageCondition(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new ordering as a "linkages" array of linkageNo and orderNo pairs, one per list
     * element in list order.
     */
    public static void linkageSort(Context context, String homeId, List<Linkage> linkageList,MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still posts the request, with an empty "linkages" array.
            if (linkageList != null && linkageList.size() > 0) {
                for (int i = 0;i<linkageList.size();i++) {
                    Linkage linkage = linkageList.get(i);
                    JSONObject jsonObjectLinkage = new JSONObject();
                    jsonObjectLinkage.put("linkageNo",linkage.getLinkageNo());
                    // The order value comes from each Linkage object, not from its list position,
                    // so callers must set orderNo before calling.
                    jsonObjectLinkage.put("orderNo",linkage.getOrderNo());
                    jsonArray.put(jsonObjectLinkage);
                }
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkages", jsonArray);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postLinkageSort(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Enables or disables one linkage by sending its linkageNo with the isUse value exactly as
     * given.
     */
    public static void openOrStopLinkage(Context context, String homeId,
                                         String linkageNo,String isUse,
                                         MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);
            jsonObjectLinkage.put("isUse", isUse);

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postOpenOrStopLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a position trigger for one linkage with the device mac, nested under
     * "geographicalLinkages".
     */
    public static void triggerPositionLinkage(Context context, String homeId,String mac, String linkageNo,MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            // getUsername must not return null here, since equals is called on its result.
            String mobile = SharedPreferenceUtils.getUsername(context.getApplicationContext());
            // For this one fixed username the method returns before building the body, so no
            // request is made and observer is never called.
            if (mobile.equals("13912345678")) {
                return;
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkageNo);
            jsonObjectLinkage.put("mac", mac);
            jsonObject.put("geographicalLinkages", jsonObjectLinkage);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postTriggerPositionLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * linkageNo goes directly at the top level instead of inside a nested object.
     */
    public static void triggerSwitchSettingLinkage(Context context, String homeId,String linkageNo, MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkageNo", linkageNo);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postTriggerSwitchSettingLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a whole linkage: its conditions and executes under "linkage", plus its
     * sub-configurations as a sibling "linkageSCs" array. The linkage's condition and execute
     * lists must be non-null, and so must those of each sub-configuration, because the helpers
     * iterate them directly.
     */
    public static void updateLinkage(Context context, String homeId,
                                            Linkage linkage,List<LinkageSCs> linkageSCs,List<SwitchBinding> switchBindings,
                                     MyObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(
                    context.getApplicationContext());
            JSONObject jsonObjectLinkage = new JSONObject();
            jsonObjectLinkage.put("linkageNo", linkage.getLinkageNo());
            jsonObjectLinkage.put("name", linkage.getName());

            jsonObjectLinkage.put("isUse", linkage.getIsUse());
            // Only the main linkage's conditions receive switchBindings, so only these can expand
            // "S" conditions into per-binding entries.
            jsonObjectLinkage.put("conditions", generateJsonArrayFromLinkageCondition(linkage.getConditions(),
                    switchBindings));
            jsonObjectLinkage.put("executes", generateJsonArrayFromLinkageExecution(linkage.getExecutes()));
            JSONArray jsonLinkageSCs = new JSONArray();
            if (linkageSCs != null && linkageSCs.size() > 0) {
                for (int i = 0; i<linkageSCs.size(); i++) {
                    LinkageSCs linkageSC = linkageSCs.get(i);
                    JSONObject jsonObjectLinkageSC = new JSONObject();
                    // Each sub-configuration is stamped with the parent's linkageNo rather than
                    // any number of its own.
                    jsonObjectLinkageSC.put("linkageNo", linkage.getLinkageNo());
                    jsonObjectLinkageSC.put("name", linkageSC.getName());

                    jsonObjectLinkageSC.put("isUse", linkageSC.getIsUse());
                    // The order is the list index, so sub-configurations are renumbered on every
                    // save; two of them get orderNo 0 and 1 whatever values they held before.
                    jsonObjectLinkageSC.put("orderNo", i);
                    // Passing null makes "S" conditions here go through the plain field copy
                    // instead of the switch expansion.
                    jsonObjectLinkageSC.put("conditions", generateJsonArrayFromLinkageCondition(linkageSC.getConditions(), null));
                    jsonObjectLinkageSC.put("executes", generateJsonArrayFromLinkageExecution(linkageSC.getExecutes()));

                    jsonLinkageSCs.put(jsonObjectLinkageSC);
                }
            }

            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeId);
            jsonObject.put("linkage", jsonObjectLinkage);
            // Always sent, as an empty array when linkageSCs is null or empty.
            jsonObject.put("linkageSCs", jsonLinkageSCs);
            JSONObject newObject = NetConstants.getJsonObject(jsonObject);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), newObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateLinkage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
