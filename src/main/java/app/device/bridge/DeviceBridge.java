/*
 * Acts as the native handler for messages from a device control web page. handle parses each
 * message as JSON and reads its "type". A type listed in actionUrls is sent as a POST to its
 * mapped endpoint, with product_id and feed_id added. Every other type is matched to an index and
 * either forwarded to the optional listener, answered from the shared DeviceFeed context and its
 * store, or sent through NetManager, with replies going back through the WVJBResponseCallback. Any
 * exception inside handle is swallowed, so a bad message simply gets no reply. The context must be
 * set before messages arrive, while every listener call is guarded against null.
 */
package app.device.bridge;

import net.rentarex.ApiUrls;

import app.auth.web.ConfigPackets;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBridge implements WebViewJavascriptBridge.MessageHandler {

    /**
     * Maps an action type to its endpoint URL. handle checks this map before the switch, so a type
     * listed here is always sent as a POST, even if the switch also names it.
     */
    public Map<String, String> actionUrls = new HashMap<>();
    /**
     * Supplies feedId, store, detail, cacheKey and the device that the handlers read and update.
     */
    public DeviceFeed context;

    /**
     * Optional receiver for UI actions; each use checks for null, and when it is absent the action
     * is silently dropped.
     */
    public DeviceControlManager.OnDeviceControlListener listener;

    /**
     * A null context raises a NullPointerException here, but only when a listener is set, because
     * the context is reached only inside that branch.
     */
    @Override
    public void setLoading(boolean show) {
        if (this.listener != null) {
            this.listener.showLoading(show);
            if (this.context == null) {
                throw null;
            } else {
                // Only merge when there are cached stream values
                if (show && this.context.store.cachedStreams != null && this.context.store.cachedStreams.length() > 0) {
                    // The merge result replaces the cached streams, keyed by the store's deviceId.
                    this.context.store.cachedStreams = ConfigPackets.mergeStreamValues(this.context.store.cachedStreams, null, true, this.context.store.deviceId);
                }

            }
        }
    }

    /**
     * Passing null clears or resets the action bar, unlike the configActionBar message, which
     * passes the page's data.
     */
    @Override
    public void prepare() {
        if (this.listener != null) {
            this.listener.configActionBar(null);
        }

    }

    @Override
    public void onError(int errorCode, String description, String url) {
        if (this.listener != null)
            this.listener.onPageError();
    }

    /**
     * These types bypass the switch in handle and share one path, in which the message's data
     * object, enriched with product_id and feed_id, is posted to the URL registered here.
     */
    public DeviceBridge() {
        this.actionUrls.put("getDeviceHistoryData", ApiUrls.DEVICE_HISTORY_DATA_URL);
        this.actionUrls.put("getIftttInfoByDeviceInfo", ApiUrls.IFTTT_INFO_URL);
        this.actionUrls.put("cleanDeviceHistoryData", ApiUrls.CLEAN_DEVICE_HISTORY_URL);
        this.actionUrls.put("getKeyUsers", ApiUrls.KEY_USERS_URL);
        this.actionUrls.put("writeAliasOfKey", ApiUrls.WRITE_KEY_ALIAS_URL);
        this.actionUrls.put("unbindKeys", ApiUrls.UNBIND_KEYS_URL);
        this.actionUrls.put("getSmartLockRecords", ApiUrls.SMART_LOCK_RECORDS_URL);
        this.actionUrls.put("deleteSmartLockRecords", ApiUrls.DELETE_SMART_LOCK_RECORDS_URL);
        this.actionUrls.put("clearKeysHistory", ApiUrls.CLEAR_KEYS_HISTORY_URL);
        this.actionUrls.put("getUserId", ApiUrls.USER_ID_URL);
        this.actionUrls.put("getWifiHistory", ApiUrls.WIFI_HISTORY_URL);

    }

    @Override
    public void handle(String key, WVJBResponseCallback callback) {
        try {
            // The message is a JSON string. If parsing fails, the exception goes to the catch at
            // the end, and the callback is never called.
            JSONObject json = new JSONObject(key);
            String actionTag = json.optString("type");
            boolean showTitle = true;
            String result = "**** handle action = " + actionTag;

            if (this.actionUrls.containsKey(actionTag)) {
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null) {
                    dataObj = new JSONObject();
                }

                // product_id is added only when the product details are loaded, while feed_id is
                // always added.
                if (this.context.detail.getProduct() != null) {
                    dataObj.put("product_id", this.context.detail.getProduct().getProduct_id());
                }

                // feedId is parsed as a long, so a non-numeric feedId throws here and the request
                // is never sent.
                dataObj.put("feed_id", Long.parseLong(this.context.feedId));
                this.context.store.postWithCallback(callback, actionTag, this.actionUrls.get(actionTag), dataObj.toString());
            } else {
                // The tag's hashCode picks a case and equals confirms it, so a colliding hash
                // cannot select the wrong action. For example, "get" hashes to 102230 and "GET" to
                // 70454, giving two cases that later share one branch. A tag that matches nothing
                // keeps -1.
                byte actionIndex = -1;
                switch(actionTag.hashCode()) {
                    case -1932192966:
                        if (actionTag.equals("getSnapshot")) {
                            actionIndex = 1;
                        }
                        break;

                    case -1881126853:
                        if (actionTag.equals("setNavigationBarTitle")) {
                            actionIndex = 18;
                        }
                        break;

                    case -1599441087:
                        if (actionTag.equals("getDeviceProperty")) {
                            actionIndex = 21;
                        }
                        break;

                    case -1354792126:
                        if (actionTag.equals("config")) {
                            actionIndex = 10;
                        }
                        break;

                    case -1263203643:
                        if (actionTag.equals("openUrl")) {
                            actionIndex = 8;
                        }
                        break;

                    case -1146830926:
                        if (actionTag.equals("setNavigationBarRightItem")) {
                            actionIndex = 19;
                        }
                        break;

                    case -966662891:
                        if (actionTag.equals("addSubDevice")) {
                            actionIndex = 12;
                        }
                        break;

                    case -771811288:
                        if (actionTag.equals("jumpSubDevice")) {
                            actionIndex = 13;
                        }
                        break;

                    case -743771704:
                        if (actionTag.equals("shareSTH")) {
                            actionIndex = 24;
                        }
                        break;

                    case -338188259:
                        if (actionTag.equals("isOnline")) {
                            actionIndex = 20;
                        }
                        break;

                    case 70454:
                        if (actionTag.equals("GET")) {
                            actionIndex = 4;
                        }
                        break;

                    case 102230:
                        if (actionTag.equals("get")) {
                            actionIndex = 3;
                        }
                        break;

                    case 2461856:
                        if (actionTag.equals("POST")) {
                            actionIndex = 6;
                        }
                        break;

                    case 3417674:
                        if (actionTag.equals("open")) {
                            actionIndex = 9;
                        }
                        break;

                    case 3446944:
                        if (actionTag.equals("post")) {
                            actionIndex = 5;
                        }
                        break;

                    case 70899048:
                        if (actionTag.equals("getSubDevicesProperty")) {
                            actionIndex = 22;
                        }
                        break;

                    case 94756344:
                        if (actionTag.equals("close")) {
                            actionIndex = 16;
                        }
                        break;

                    case 277236744:
                        if (actionTag.equals("closeWindow")) {
                            actionIndex = 15;
                        }
                        break;

                    case 336650556:
                        if (actionTag.equals("loading")) {
                            actionIndex = 11;
                        }
                        break;

                    case 441136659:
                        if (actionTag.equals("controlDevice")) {
                            actionIndex = 0;
                        }
                        break;

                    case 448166107:
                        if (actionTag.equals("configActionBar")) {
                            actionIndex = 14;
                        }
                        break;

                    case 574566932:
                        if (actionTag.equals("jumpNativePage")) {
                            actionIndex = 23;
                        }
                        break;

                    case 1463972269:
                        if (actionTag.equals("toggle_title")) {
                            actionIndex = 17;
                        }
                        break;

                    case 1696371792:
                        if (actionTag.equals("initDeviceData")) {
                            actionIndex = 7;
                        }
                        break;

                    case 1714085202:
                        if (actionTag.equals("getNetworkType")) {
                            actionIndex = 2;
                        }
                }

                String stsString;
                String urls;
                JSONArray commands;
                JSONObject param;
                String reqStr;
                String deviceFedId;
                JSONObject deviceIds;
                // An index of -1 matches no case, so unknown types do nothing and get no reply.
                switch(actionIndex) {
                    case 0:
                        // The data is expected to be a JSON array as a string. When it is absent,
                        // optString gives "", new JSONArray("") throws, and the outer catch
                        // absorbs it.
                        urls = json.optString("data");
                        commands = new JSONArray(urls);
                        this.context.controlDevice(actionTag, callback, commands);
                        break;

                    case 1:
                        // -100 marks that no pullMode was given. The full data string is passed
                        // along as well, so the receiver sees the original request.
                        int pullMode = -100;
                        param = json.optJSONObject("data");
                        if (param != null && param.has("pullMode")) {
                            pullMode = param.optInt("pullMode");
                        }

                        reqStr = json.optString("data");
                        this.context.requestStatus(pullMode, actionTag, callback, reqStr);
                        break;

                    case 2:
                        String reqResults = this.context.getNetworkInfo();
                        if (callback != null) {
                            callback.callback(reqResults);
                        }
                        break;

                    case 3:
                    case 4:
                        // The URL is used as given, with no base prefix, unlike post, which is
                        // relative to BASE_URL. The response is relayed through a CallbackAdapter
                        // bound to the store.
                        String requestUrl = json.optString("url");
                        SnapshotRequester store = this.context.store;
                        if (store == null) {
                            throw null;
                        }
                        NetManager.get(requestUrl, new CallbackAdapter(store, callback));
                        break;

                    case 5:
                    case 6:
                        deviceFedId = ApiUrls.BASE_URL;
                        // getJSONObject throws when "data" is missing or not an object, so that
                        // request is dropped. Any feed_id sent by the page is overwritten with the
                        // current feed.
                        param = json.getJSONObject("data");
                        param.put("feed_id", Long.parseLong(this.context.feedId));
                        // The page gives a path, for example "/list", which becomes BASE_URL +
                        // "/list".
                        urls = deviceFedId + json.optString("url");
                        reqStr = param.toString();
                        this.context.store.postWithCallback(callback, actionTag, urls, reqStr);
                        break;

                    case 7:
                        // Replies with the string cached under the feed's cacheKey, so the page
                        // can start from the last known data.
                        stsString = ConfigPackets.loadStringFromCache(this.context.cacheKey);
                        if (callback != null) {
                            callback.callback(stsString);
                        }
                        break;

                    case 8:
                        if (this.listener != null) {
                            this.listener.openUrl(json.optString("url"));
                        }
                        break;

                    case 9:
                        String url = json.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        int endIndex = url.indexOf("//");
                        String protocol = url.substring(0, endIndex);
                        // Only http and https URLs reach the listener's openUrl.
                        if (!"http:".equalsIgnoreCase(protocol) && !"https:".equalsIgnoreCase(protocol)) {
                            if ("weLian:".equalsIgnoreCase(protocol)) {
                            }
                        } else if (this.listener != null) {
                            this.listener.openUrl(url);
                        }
                        break;

                    case 10:
                        if (this.context.getDevice() != null) {
                            deviceIds = json.optJSONObject("data");
                            // When data is missing, deviceIds is null and has() throws, so
                            // listener.config is skipped as well.
                            if (deviceIds.has("showOnline")) {
                                // showOnline true sets the device status to "0" and false sets it
                                // to "1". That status is copied into store.token, which the
                                // isOnline reply reads.
                                this.context.getDevice().setStatus(deviceIds.getBoolean("showOnline") ? "0" : "1");
                                this.context.store.token = this.context.getDevice().getStatus();
                            }
                        }

                        if (this.listener != null) {
                            // The raw data string is forwarded whether or not showOnline was
                            // present.
                            this.listener.config(json.optString("data"));
                        }
                        break;

                    case 11:
                        if (this.listener != null) {
                            this.listener.showLoading(json.optBoolean("show"));
                        }
                        break;

                    case 12:
                        if (this.listener != null)
                            this.listener.addSubDevice();
                        break;

                    case 13:
                        if (this.listener != null) {
                            deviceFedId = json.getString("data");
                            this.listener.onRefresh(this.context.feedId, deviceFedId);
                        }

                        // A return here has the same effect as break, because nothing runs after
                        // the switch.
                        return;

                    case 14:
                        if (this.listener != null) {
                            this.listener.configActionBar(json.optString("data"));
                        }

                        return;

                    case 15:
                    case 16:
                        if (this.listener != null) {
                            this.listener.finish();
                        }
                        break;

                    case 17:
                        param = json.optJSONObject("data");
                        // A missing toggle_value defaults to -1. Only 0 hides the title, and any
                        // other value shows it.
                        int toggle_value = param.optInt("toggle_value", -1);
                        if (toggle_value == 0) {
                            showTitle = false;
                        }

                        if (this.listener != null) {
                            this.listener.showTitle(showTitle);
                        }
                        break;

                    case 18:
                        if (this.listener != null) {
                            this.listener.setNavigationBarTitle(json.optString("data"));
                        }

                        return;

                    case 24:
                        if(this.listener != null){
                            JSONObject shareData = json.optJSONObject("data");
                            this.listener.shareSTH(shareData);
                        }
                        break;
                    case 19:
                        if (this.listener != null) {
                            this.listener.setNavigationBarRightItem(json.optString("data"));
                        }

                        return;

                    case 20:
                        // An empty data value means the current feed is being asked about.
                        String deviceId = json.optString("data");
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = this.context.feedId;
                        }

                        if (callback != null) {
                            // The result status is 1 only when store.token is exactly "1", for
                            // example after a config message set the status to "1"; otherwise it
                            // is 0.
                            String statusJson = String.format("{\"status\": 0,\"error\": null,\"result\": {\"status\":%s}}",
                                    "1".equals(this.context.store.token) ? "1" : "0");
                            String stsResults = null;
                            try {
                                // A status is built only for the current feed's own id.
                                if (deviceId.equals(this.context.feedId)) {
                                    stsResults = new JSONObject(statusJson).toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Any other device (or a malformed status) is answered with a network error
                            if (stsResults == null) {
                                stsResults = "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\"}}";
                            }
                            callback.callback(stsResults);
                        }
                        break;

                    case 21:
                        // Here data is an object carrying feed_id, whereas getSubDevicesProperty
                        // takes the feed id as a plain string.
                        param = json.optJSONObject("data");
                        deviceFedId = "";
                        if (param != null) {
                            deviceFedId = param.optString("feed_id");
                        }

                        // Another device's details are fetched from DEVICE_DETAIL_URL, and
                        // PropertyCallback replies with its flag false. An empty id or the current
                        // feed's id is answered at once from the loaded detail.
                        if (!TextUtils.isEmpty(deviceFedId) && !deviceFedId.equals(this.context.feedId)) {
                            deviceIds = new JSONObject();
                            deviceIds.put("feed_id", deviceFedId);
                            NetManager.post(ApiUrls.DEVICE_DETAIL_URL, deviceIds.toString(), new PropertyCallback(this, false, callback));
                        } else if (callback != null) {
                            callback.callback(this.buildDeviceResult(this.context.detail));
                        }
                        break;

                    case 22:
                        // This is the same split as getDeviceProperty, but the flag passed to
                        // PropertyCallback is true. The local path builds the sub-device list from
                        // the loaded detail.
                        deviceFedId = json.optString("data");
                        String logMessage = "property_FeedId " + deviceFedId;
                        if (!TextUtils.isEmpty(deviceFedId) && !deviceFedId.equals(this.context.feedId)) {
                            deviceIds = new JSONObject();
                            deviceIds.put("feed_id", deviceFedId);
                            stsString = ApiUrls.DEVICE_DETAIL_URL;
                            reqStr = deviceIds.toString();
                            NetManager.post(stsString, reqStr, new PropertyCallback(this, true, callback));
                        } else {
                            stsString = this.buildJsonResult(this.buildSubDeviceList(this.context.detail));
                            if (callback != null) {
                                callback.callback(stsString);
                            }
                        }
                        break;
                    case 23:
                        if (this.listener != null) {
                            this.listener.jumpNativePage(json.optString("data"));
                        }
                }
            }
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Builds the reply for the current device, with status 0 and errorCode 0. Both feed_id and id
     * are set to the context's feedId. protocal_type is fixed at 2, and is_master is 0 when
     * main_sub_type is 2 and 1 otherwise. A null result, device or product throws a
     * NullPointerException, which this catch does not handle, so it reaches the caller.
     */
    public final String buildDeviceResult(Result result) {
        JSONObject object = new JSONObject();
        JSONObject info = new JSONObject();
        JSONObject error = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            json.put("status", 0);
            json.put("error", error);
            info.put("feed_id", this.context.feedId);
            info.put("id", this.context.feedId);
            info.put("device_name", result.getDevice().getDevice_name());
            info.put("protocal_type", 2);
            if (result.getDevice().getMain_sub_type() == 2) {
                info.put("is_master", 0);
            } else {
                info.put("is_master", 1);
            }

            info.put("uuid", result.getProduct().getProduct_uuid());
            info.put("product_id", result.getProduct().getProduct_id());
            json.put("result", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns one JSONObject per sub-device of the result. A null result or a null sub-device list
     * gives an empty list.
     */
    public final List buildSubDeviceList(Result result) {
        if (result == null) {
            return new ArrayList();
        } else {
            ArrayList subDeviceList = new ArrayList();
            if (result.getDevice().getSub_devices() == null) {
                return new ArrayList();
            } else {
                // The list holds Result objects, and each is cast before use.
                Iterator iterator = result.getDevice().getSub_devices().iterator();

                while (iterator.hasNext()) {
                    Result subResult = (Result) iterator.next();

                    try {
                        JSONObject item = new JSONObject();
                        ResultDevice device = subResult.getDevice();
                        ResultProduct product = subResult.getProduct();
                        // A sub-device without device or product data still gets an item, just
                        // without those keys. An item whose put fails is left out.
                        if (device != null) {
                            item.put("feed_id", device.getFeed_id());
                            item.put("id", device.getFeed_id());
                            item.put("device_name", device.getDevice_name());
                            item.put("protocal_type", 2);
                            if (device.getMain_sub_type() == 2) {
                                item.put("is_master", 0);
                            } else {
                                item.put("is_master", 1);
                            }
                        }

                        if (product != null) {
                            item.put("uuid", product.getProduct_uuid());
                            item.put("product_id", product.getProduct_id());
                        }

                        subDeviceList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return subDeviceList;
            }
        }
    }

    /**
     * Wraps the list in the standard success envelope, with the list as a JSON array under
     * "result", so an empty list gives an empty array. A null list puts an empty string under
     * "result", and any failure returns "".
     */
    public final String buildJsonResult(List subDeviceList) {
        JSONObject error = new JSONObject();
        JSONObject result;
        try {
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            result = new JSONObject();
            result.put("status", 0);
            result.put("error", error);
            if (subDeviceList != null) {
                JSONArray info = new JSONArray(subDeviceList);
                result.put("result", info);
            } else {
                result.put("result", "");
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * alert, notice and toast are passed straight to the listener and dropped when it is absent.
     */
    @Override
    public void alert(String alert, WVJBResponseCallback callback) {
        if (this.listener != null) {
            this.listener.alert(alert, callback);
        }

    }

    @Override
    public void notice(String msg) {
        if (this.listener != null) {
            this.listener.notice(msg);
        }

    }

    @Override
    public void toast(String msg) {
        if (this.listener != null) {
            this.listener.toast(msg);
        }

    }
}
