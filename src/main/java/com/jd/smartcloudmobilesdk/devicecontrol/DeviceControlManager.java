/*
 * Ties a device page to live device state. A DeviceFeed loads the device detail, the H5 url in
 * that detail is opened in a WebView through a JavaScript bridge, and snapshot broadcasts from
 * DeviceService are filtered by feed id and passed into the page. initH5Data does nothing until
 * the detail is loaded, so getDeviceInfo has to finish first. handlerReceiver also writes the
 * reported status back into the detail and the feed's store. The static methods post requests for
 * a given feed id and share no state with an instance.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.auth.web.ConfigPackets;
import app.device.bridge.DeviceBridge;
import app.device.bridge.DeviceFeed;
import net.rentarex.ApiUrls;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlManager {

    public Activity activity;

    public DeviceFeed deviceData;
    public WebViewJavascriptBridge jsBridge;
    public DeviceBridge h5Loader;

    /**
     * Builds the feed, bridge and loader once per manager; handlerReceiver later filters
     * broadcasts against deviceData.feedId.
     */
    public DeviceControlManager(Activity activity, String feedId) {
        this.activity = activity;
        deviceData = new DeviceFeed(feedId);
        jsBridge = new WebViewJavascriptBridge(activity);
        h5Loader = new DeviceBridge();
    }

    /**
     * Passed unchanged to DeviceFeed.loadDevice, which decides when each callback fires.
     */
    public interface OnDeviceDataLoadListener {
        void onStart();

        void onDetailLoad(Result result);

        void onFailure(String msg);

        void onFinish();
    }

    /**
     * Returns false on every call; no cache is checked here.
     */
    public boolean isHasApplyCache() {
        return false;
    }

    public void getDeviceInfo(String feedId, boolean isCache, OnDeviceDataLoadListener listener) {
        deviceData.loadDevice(feedId, isCache, listener);
    }

    /**
     * Same as the three-argument form with isCache set to true.
     */
    public void getDeviceInfo(String feedId, OnDeviceDataLoadListener loadListener) {
        deviceData.loadDevice(feedId, true, loadListener);
    }

    /**
     * Handed to the DeviceBridge in initH5Data, along with the feed.
     */
    public interface OnDeviceControlListener {
        void finish();

        void notice(String content);

        void toast(String content);

        void config(String data);

        void shareSTH(JSONObject data);

        void openUrl(String url);

        void alert(String data, WVJBResponseCallback callback);

        void onPageError();

        void onRefresh(String feedId, String templateId);

        void showTitle(boolean isShow);

        void onLanStatusChange(int status);

        void setNavigationBarTitle(String title);

        void setNavigationBarRightItem(String rightItem);

        void addSubDevice();

        void configActionBar(String config);

        void showLoading(boolean isShow);

        void jumpNativePage(String path);
    }

    public void initH5Data(WebView mWebView, final OnDeviceControlListener deviceListener) {
        // Does nothing while the activity is finishing. It also returns silently when the detail,
        // its H5 section or the H5 url is missing or empty.
        if (!activity.isFinishing()) {

            if (null == deviceData.detail || null == deviceData.detail.getH5()
                    || TextUtils.isEmpty(deviceData.detail.getH5().getUrl())) {
                return;
            }
            // Context and listener are set on the loader before initData receives it, so they are
            // in place when the url loads.
            h5Loader.context = deviceData;
            h5Loader.listener = deviceListener;
            jsBridge.initData(deviceData.detail.getH5().getUrl(), mWebView, h5Loader);
        }
    }

    public void handlerReceiver(Intent intent) {
        String action = intent.getAction();
        // The intent must carry an action. Actions other than MESSAGE_ACTION and INIT_MSG are
        // ignored.
        if (action.equals(DeviceService.MESSAGE_ACTION)) {
            String str = intent.getStringExtra("snapshot");
            // A parse failure, missing body or missing detail is swallowed, and the raw string is
            // still forwarded below. Only a body whose feed_id differs stops the method; for
            // example, feed_id "42" against feedId "7" returns before the page sees it.
            try {
                JSONObject json = new JSONObject(str).optJSONObject("body");
                if (!json.optString("feed_id").equals(deviceData.feedId)) {
                    return;
                }
                JSONObject dataJson = json.optJSONObject("data");
                if (null != dataJson) {
                    JSONObject resultJson = dataJson.optJSONObject("result");
                    if (null != resultJson && null != deviceData.detail.getDevice()) {
                        deviceData.detail.getDevice().setStatus(resultJson.optString("status"));
                        // The store token is set from the status just written, so the two stay
                        // equal.
                        deviceData.store.token = deviceData.detail.getDevice().getStatus();
                    }
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(str)) {
                try {
                    // The snapshot is reparsed and reserialised before being spliced into a
                    // javascript: url, so onReceive gets an object literal. A failure here still
                    // lets the handler call below run.
                    jsBridge.webView.loadUrl("javascript:onReceive(" + toScriptArgument(str) + ");");
                } catch (Exception e) {
                }
                jsBridge.callHandler("onDeviceStateChange", str);
            }
        } else if (action.equals(DeviceService.INIT_MSG)) {
            // Subscription replies go only to onReceive. They neither reach onDeviceStateChange
            // nor change the device status.
            String str = intent.getStringExtra("sub_snapshot");
            try {
                JSONObject json = new JSONObject(str).optJSONObject("body");
                if (!json.optString("feed_id").equals(deviceData.feedId)) {
                    return;
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(str)) {
                try {
                    jsBridge.webView.loadUrl("javascript:onReceive(" + toScriptArgument(str) + ");");
                } catch (Exception e) {
                }
            }
        }
    }

    private static String toScriptArgument(String str) throws JSONException {
        return new JSONObject(str).toString().replace("%", "\\u0025");
    }

    /**
     * 关闭页面时需要回调，后台回收占用资源
     */
    public void destroy() {
        // Asks DeviceService to drop the snapshot subscription for this feed, including while the
        // activity is finishing.
        if (activity != null) {
            // Only feed_id is sent; DeviceService.subscribeSnapshot returns early when it is
            // empty.
            Intent destroyIntent = new Intent();
            destroyIntent.setClass(activity, DeviceService.class);
            destroyIntent.setAction(DeviceService.UNSUB_SNAPSHOT);
            destroyIntent.putExtra("feed_id", deviceData.feedId);
            activity.startService(destroyIntent);
        }
    }

    /**
     * Changes the name only in the local detail and its cache entry; editDeviceName is what posts
     * it to the server. The detail and its device must already be loaded.
     */
    public void changeDeviceName(String name) {
        DeviceFeed deviceData = this.deviceData;
        deviceData.detail.getDevice().setDevice_name(name);
        // 将修改后的设备信息写入缓存
        ConfigPackets.saveStringToCache(deviceData.gson.toJson(deviceData.detail), deviceData.detailCacheKey);
    }


    /**
     * The static requests use the feed id they are given, not this manager's feed, and report only
     * through the callback.
     */
    public static void getSubDevices(String feedId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiUrls.SUB_DEVICES, params, callback);
    }

    public static void getDeviceTimeTaskWithFeedId(String feedId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiUrls.DEVICE_TIME_TASK, params, callback);
    }

    public static void getSnapshot(String feedId, int pullMode, ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feed_id", feedId);
            // digest is sent empty on every call, while pullMode is passed through unchanged.
            jsonObject.put("digest", "");
            jsonObject.put("pullMode", pullMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other requests, which pass a parameter map, this one posts a JSON string
        // body.
        NetManager.post(ApiUrls.SNAPSHOT, jsonObject.toString(), callback);
    }

    public static void getDeviceList(ResponseCallback callback) {
        NetManager.post(ApiUrls.DEVICE_LIST, callback);
    }

    public static void editDeviceName(String name, String feedId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // feed_id is sent as a number. A non-numeric id makes Long.parseLong throw
        // NumberFormatException before any request is made.
        params.put("feed_id", Long.parseLong(feedId));
        params.put("device_name", name);
        NetManager.post(ApiUrls.EDIT_DEVICE_NAME, params, callback);
    }

    public static void unbindDevice(String feedId, String forceDelete, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feed_id", Long.parseLong(feedId));
        // forceDelete is sent as the string given, without parsing.
        params.put("force", forceDelete);
        NetManager.post(ApiUrls.UNBIND_DEVICE, params, callback);
    }
}
