/*
 * Loads one device's detail record, caches it locally, and sends status and control requests for
 * that device. loadDevice must run first, because it sets feedId, both hashed cache keys and the
 * SnapshotRequester's deviceId, and requestStatus and controlDevice read these. loadDevice may
 * replay a cached detail to the listener, then always posts a detail request whose reply returns
 * through DeviceDataCallback into handleDeviceResult. That method parses the reply and caches the
 * full detail, and it stores the access key apart in preferences. saveDetail then writes a reduced
 * snapshot and hands the trimmed stream list to the store.
 */
package app.device.bridge;

import net.rentarex.ApiUrls;
import app.auth.web.ConfigPackets;
import android.util.Base64;
import app.util.HashUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备数据映射类
 */
public class DeviceFeed {
    public Gson gson;
    // 存储设备详细信息
    public Result detail;
    public String feedId;
    /**
     * Hash of cachePrefix + feedId, used as the key for the snapshot written by saveDetail.
     */
    public String cacheKey;
    public String cachePrefix;
    /**
     * Hash of cachePrefix + feedId + "_device_detail", used as the key for the full detail JSON.
     */
    public String detailCacheKey;
    public SnapshotRequester store;
    /**
     * Set by saveDetail, where each entry is reduced to stream_id and current_value.
     */
    public JSONArray streams;

    public DeviceFeed(String cachePrefix) {
        Arrays.asList("NCN67S", "7TN7Y9");
        this.cachePrefix = cachePrefix;
        this.gson = new Gson();
        this.store = new SnapshotRequester();
    }

    public ResultDevice getDevice() {
        if (detail != null) {
            return detail.getDevice();
        }
        return null;
    }

    public void loadDevice(String feedId, boolean forceLoad, DeviceControlManager.OnDeviceDataLoadListener listener) {
        this.feedId = feedId;
        // Both keys are rebuilt from feedId, so loading another device moves all later cache reads
        // and writes to that device.
        this.cacheKey = HashUtil.hashHex(cachePrefix + feedId);
        this.detailCacheKey = HashUtil.hashHex(cachePrefix + feedId + "_device_detail");
        store.deviceId = this.cacheKey;
        // forceLoad only decides whether the cached detail is read. When it is false, a detail
        // held from an earlier load is reused, and an empty or failed cache read clears it.
        if (forceLoad) {
            try {
                String detailJson = ConfigPackets.loadStringFromCache(detailCacheKey);
                if (!TextUtils.isEmpty(detailJson)) {
                    detail = gson.fromJson(detailJson, Result.class);
                } else {
                    detail = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                detail = null;
            }
        }
        // 如果有缓存数据则尝试直接返回
        if (detail != null) {
            // The listener may get onDetailLoad twice: here from cached data, and again when the
            // network reply arrives.
            saveDetail(detail);
            if (listener != null) {
                listener.onDetailLoad(detail);
            }
        }
        // 网络请求更新数据
        HashMap<String, Object> params = new HashMap<>();
        // feedId must parse as a long, otherwise NumberFormatException is thrown before any
        // request is sent.
        params.put("feed_id", Long.parseLong(feedId));
        NetManager.post(ApiUrls.DEVICE_DETAIL_URL, params, new DeviceDataCallback(this, listener));
    }

    /**
     * 处理设备详细数据结果
     *
     * @param responseString 响应结果
     * @param listener       回调
     */
    public void handleDeviceResult(String responseString, DeviceControlManager.OnDeviceDataLoadListener listener) {
        try {
            JSONObject object = new JSONObject(responseString);
            // optString gives an empty string when "result" is missing, so Gson returns null and
            // nothing is cached or reported.
            String dataString = object.optString("result");
            // 转化为实体类
            detail = gson.fromJson(dataString, Result.class);
            if (detail != null) {
                // The access key is read from the raw server JSON, while the cached copy is
                // re-serialized from the parsed Result.
                saveAccessKey(dataString);
                // 缓存Detail数据
                String realDetailJson = gson.toJson(detail);
                ConfigPackets.saveStringToCache(realDetailJson, detailCacheKey);
                if (listener != null) {
                    // The listener runs before saveDetail, so the snapshot cache and
                    // store.cachedStreams are updated only after it returns.
                    listener.onDetailLoad(detail);
                }
                saveDetail(detail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存Detail到store中，减少存储数据空间节省资源
     */
    public final void saveDetail(Result detail) {
        String realDetailJson = gson.toJson(detail);
        JSONObject object = null;
        try {
            object = new JSONObject(realDetailJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject appinfo = new JSONObject();
            // The snapshot also carries the app version under "appinfo".
            appinfo.put("version_name", AppManager.getInstance().getVersionName());
            appinfo.put("version_code", AppManager.getInstance().getVersionCode());
            object.put("appinfo", appinfo);
        } catch (Exception e) {
        }
        try {
            JSONObject device = object.getJSONObject("device");
            // The key is blanked in the snapshot, and saveAccessKey keeps it separately.
            device.put("access_key", "");
            // getString turns a numeric feed_id into text, so the snapshot stores it as a string,
            // e.g. 123 becomes "123".
            String feed_id = device.getString("feed_id");
            device.put("feed_id", feed_id);
            streams = object.optJSONArray("streams");
            if (streams != null) {
                JSONArray newStreams = new JSONArray();
                // Each stream keeps only two fields, e.g. {stream_id:"power", current_value:"1",
                // units:"W"} becomes {stream_id:"power", current_value:"1"}.
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.optJSONObject(i);
                    JSONObject newStream = new JSONObject();
                    newStream.put("stream_id", stream.opt("stream_id"));
                    newStream.put("current_value", stream.opt("current_value"));
                    newStreams.put(newStream);
                }
                streams = newStreams;
            }

        } catch (Exception e) {
        }
        ConfigPackets.saveStringToCache(object.toString(), cacheKey);
        // Hands the trimmed stream list to the SnapshotRequester.
        store.cachedStreams = streams;
    }

    public final void saveAccessKey(String dataString) {
        try {
            JSONObject object = new JSONObject(dataString);
            JSONObject deviceObj = object.optJSONObject("device");
            String accessKey = deviceObj.optString("access_key");
            if (!TextUtils.isEmpty(accessKey)) {
                // The key is Base64-encoded without line breaks and then stored under two hashed
                // names, the first of which is built from feedId.
                String encryptJson = Base64.encodeToString(accessKey.getBytes(), Base64.NO_WRAP);
                ConfigPackets.saveToPreferences(JDSmartSDK.getInstance().getContext(), HashUtil.hashHex(feedId + "access_key"), HashUtil.hashHex("access_key"), encryptJson);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求设备状态
     *
     * @param scale 请求类型
     */
    public void requestStatus(int scale, String handler, WVJBResponseCallback callback, String feedId) {
        JSONObject object = new JSONObject();
        try {
            // 设置不同的type实现不同类型的请求
            object.put("feed_id", Long.parseLong(this.feedId));
            object.put("digest", "");
            // -100 means "omit pullMode", and any other scale is sent as pullMode.
            if (scale != -100) {
                object.put("pullMode", scale);
            }
            // A non-empty feedId that differs from the loaded one replaces feed_id (as a string),
            // so a sub-device is queried with the parent's loaded state.
            if (!TextUtils.isEmpty(feedId) && !feedId.equals(this.feedId)) {
                // 子设备响应处理
                object.put("feed_id", feedId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the JSON text, sent together with the handler name and bridge
        // callback.
        store.postWithCallback(callback, handler, ApiUrls.SNAPSHOT, object.toString());
    }

    /**
     * 向服务器端发送控制指令
     */
    public void controlDevice(String handler, WVJBResponseCallback callback, JSONArray command) {
        String message = "controlDevice D: " + command.toString();
        final JSONObject obj = new JSONObject();
        try {
            // Always targets the loaded feedId, and the command array is sent as given.
            obj.put("feed_id", Long.parseLong(this.feedId));
            obj.put("command", command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        store.postWithCallback(callback, handler, ApiUrls.CONTROL_DEVICE, obj.toString());
    }

    public String getNetworkInfo() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) JDSmartSDK.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        JSONObject object = new JSONObject();
        // 无可用网络时返回空对象
        if (activeNetworkInfo != null) {
            try {
                // Type comes from the ConnectivityManager constants, e.g. Wi-Fi gives Type 1 and
                // TypeName "WIFI".
                object.put("Type", activeNetworkInfo.getType());
                object.put("TypeName", activeNetworkInfo.getTypeName());
                object.put("SubType", activeNetworkInfo.getSubtype());
                object.put("SubTypeName", activeNetworkInfo.getSubtypeName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }
}
