/*
 * Builds JSON request bodies for message-log operations (listing, deleting, marking read and
 * switching push) and sends each one through the shared Retrofit service. Every method follows the
 * same sequence: read the stored access token, put the operation's fields into a nested "message"
 * object, add accessToken and homeID at the top level, pass the result through
 * NetConstants.getJsonObject, serialize it as an application/json RequestBody and subscribe the
 * caller's MyObserver to the matching service call after composing it with
 * RxHelper.observableIO2Main. The methods are static and share no state, so they can be called in
 * any order. Results reach the caller only through the observer.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.telsanex.networkmodule.bean.log.MessageSingle;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers never need an instance.
 */
public class LogRequestUtils {

    /**
     * Query fields pass through exactly as given, under the keys seachTime and seachNum, so
     * renaming a key changes the JSON the server receives. A null argument leaves its key out
     * entirely, because JSONObject.put with a null value removes the mapping instead of writing
     * JSON null.
     */
    public static void getLogMessages(Context context, String homeId, String messageType, String type, String typeNo, String seachTime, String seachNum, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            // The token is read afresh on every call, so a token stored later is used by the next
            // request without any reset in this class.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("messageType", messageType);
            messageObject.put("type", type);
            messageObject.put("typeNo", typeNo);
            messageObject.put("seachTime", seachTime);
            messageObject.put("seachNum", seachNum);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            // The object returned here, not jsonObjectBean, is what gets serialized, so whatever
            // getJsonObject returns is exactly the body sent.
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            // The media type carries no charset, so OkHttp encodes the string as UTF-8.
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Subscribing starts the request during this call; the caller's only handle on its
            // outcome is myObserver.
            RetrofitUtil.getInstance().getRetrofit().getMessages(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            // When put throws, no body is built and myObserver is never subscribed, so it receives
            // no callback at all.
            e.printStackTrace();
        }
    }


    /**
     * Type, typeNo and messageNo go out as empty strings, which leaves operateType and messageType
     * as the only non-empty filters in the body.
     */
    public static void deleteAllMessagesByType(Context context, String homeId, String operateType, int messageType, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("operateType", operateType);
            // The int is converted to a string, so 3 is sent as "3", the same JSON type the other
            // methods use for messageType.
            messageObject.put("messageType", messageType + "");
            // These keys are written as empty strings rather than omitted, so the body has the
            // same key set as the other delete requests.
            messageObject.put("type", "");
            messageObject.put("typeNo", "");
            messageObject.put("messageNo", "");
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().deleteMessages(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Targets the group described by a MessageSecond; messageNo is always empty here, unlike
     * deleteLogMessages.
     */
    public static void deleteMessages(Context context, String homeId, String operateType, MessageSecond info, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("operateType", operateType);
            // A null info is accepted: messageType, type and typeNo all fall back to "", which
            // gives the same body as an all-empty group delete.
            messageObject.put("messageType", info != null ? info.getMessageType() : "");
            messageObject.put("type", info != null ? info.getType() : "");
            messageObject.put("typeNo", info != null ? info.getTypeNo() : "");
            messageObject.put("messageNo", "");
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().deleteMessages(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes one message: all four identifiers, messageNo included, come from info. Its getters
     * are called with no null check, so info has to be non-null.
     */
    public static void deleteLogMessages(Context context, String homeId, String operateType, MessageSingle info, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("operateType", operateType);
            // Whatever the getters return is put as is; a null return drops that key instead of
            // sending an empty string.
            messageObject.put("messageType", info.getMessageType());
            messageObject.put("type", info.getType());
            messageObject.put("typeNo", info.getTypeNo());
            messageObject.put("messageNo", info.getMessageNo());
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().deleteMessages(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks a group as read. No messageNo key is written at all, whereas the delete bodies send it
     * as "".
     */
    public static void setReaded(Context context, String homeId, String operateType, String messageType, String type, String typeNo, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("operateType", operateType);
            messageObject.put("messageType", messageType);
            messageObject.put("type", type);
            messageObject.put("typeNo", typeNo);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().setReaded(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the push setting for one group, identified by the group's messageType, type and typeNo
     * taken from info, which has to be non-null.
     */
    public static void isAppPush(Context context, String homeId, MessageSecond info, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();
            messageObject.put("messageType", info.getMessageType());
            messageObject.put("type", info.getType());
            messageObject.put("typeNo", info.getTypeNo());
            // The flag sent is the inverse of info.isAppPush(): a group whose flag is true sends
            // "0", and one whose flag is false sends "1".
            messageObject.put("isAppPush", info.isAppPush() ? "0" : "1");
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().isAppPush(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one push setting for all groups in a single request rather than one request per group.
     */
    public static void isAppBatchPush(Context context, String homeId, boolean isAppBatch, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject messageObject = new JSONObject();

            // Type is fixed to "L", and no messageType or typeNo is sent, so the body names no
            // single group.
            messageObject.put("type", "L");
            // The boolean maps directly: true sends "1" and false sends "0". This is the opposite
            // mapping from isAppPush, so the two cannot share one conversion.
            messageObject.put("isAppPush", isAppBatch ? "1" : "0");
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().isAppBatchPush(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body carries only messageType, set to allMessageType exactly as passed, with no type or
     * typeNo.
     */
    public static void getMessageListForTwo(Context context, String homeId, String allMessageType, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject messageObject = new JSONObject();
            // Whatever list or code format allMessageType has is sent unchanged; this method
            // neither splits nor validates it.
            messageObject.put("messageType", allMessageType);

            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            jsonObjectBean.put("message", messageObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().getMessageListForTwo(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
