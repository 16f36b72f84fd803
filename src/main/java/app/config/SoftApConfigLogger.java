/*
 * Buffers soft-AP configuration events as string maps in one shared instance and posts them as a
 * single JSON batch. logEvent records only while configParam is set with activate type 1. A start
 * tag clears earlier entries, and a finishing tag appends its own entry and then calls uploadLogs.
 * uploadLogs adds device details, clears the buffer and posts to the config log URL. The
 * list-changing methods are synchronized on the instance.
 */
package app.config;

import net.rentarex.ApiUrls;
import app.util.HashUtil;

import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects soft-AP network configuration events and uploads them in one batch.
 */
public class SoftApConfigLogger {
    public static SoftApConfigLogger instance;

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * racing on first use get the same object.
     */
    public static SoftApConfigLogger getInstance() {
        if (instance == null) {
            synchronized (SoftApConfigLogger.class) {
                if (instance == null) {
                    instance = new SoftApConfigLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Callers must assign this before logging; while it is null, isEnabled is false and both
     * logEvent and addExtraMessage do nothing.
     */
    public WiFiConfigParam configParam;
    public List<Map<String, String>> logs;
    public List<String> extraMessages;

    /**
     * Both lists are nulled as well as emptied, so the next add allocates fresh lists.
     */
    public final synchronized void clearLogs() {
        if (logs != null) {
            logs.clear();
            logs = null;
        }
        if (extraMessages != null) {
            extraMessages.clear();
            extraMessages = null;
        }
    }

    public synchronized void addExtraMessage(String message) {
        if (isEnabled()) {
            if (extraMessages == null) {
                extraMessages = new ArrayList<>();
            }
            extraMessages.add(message);
        }
    }

    public final synchronized void addLog(Map<String, String> log){
        if (logs == null){
            logs = new ArrayList<>();
        }
        logs.add(log);
    }

    public final boolean isEnabled() {
        return configParam != null && configParam.getDeviceActivateType() == 1;
    }

    /**
     * Linear scan over the buffered entries; returns false for an empty buffer or an empty tag.
     */
    public final synchronized boolean hasTag(String tagId) {
        if (logs == null || TextUtils.isEmpty(tagId)){
            return false;
        }
        for (Map<String, String> log : logs) {
            if (tagId.equals(log.get("tagId"))){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one entry with tag, result, feed id, token, product UUID and local time, then applies
     * the tag-specific steps below before buffering it.
     */
    public synchronized void logEvent(String tagId, String result, String feedId) {
        if (!isEnabled()){
            return;
        }

        HashMap<String, String> log = new HashMap<>();
        log.put("tagId", tagId);
        log.put("result", result);
        log.put("feedId", feedId);
        log.put("token", configParam != null ? configParam.getToken() : "");
        log.put("uuid", configParam != null ? configParam.getProductUuid() : "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        log.put("time", formatter.format(new Date()));

        // Only the exact string "1" counts as success; null or any other result selects the fail
        // text.
        boolean isSuccess = "1".equals(result);
        String payload = "";
        if ("".equals(tagId)) {
            payload = isSuccess ? "get token success" : "get token fail";
        } else if ("".equals(tagId)) {
            payload = isSuccess ? "connect ap success" : "connect ap fail";
        } else if ("".equals(tagId)) {
            payload = isSuccess ? "write ssid success" : "write ssid fail";
        } else if ("".equals(tagId)) {
            payload = isSuccess ? "get feedId success" : "get feedId fail";
        }
        log.put("payload", payload);

        if ("".equals(tagId)) {
            // first event of a run: drop whatever an earlier run left behind
            clearLogs();

            // Clearing runs before the addLog below, so this entry starts the new batch and
            // carries the bind type.
            log.put("bindType",
                    configParam != null ? "" + configParam.getBindType() : ""
            );
        } else if ("".equals(tagId)) {

            // only a shortened hash of the credentials is logged
            log.put("",
                   (configParam != null && !TextUtils.isEmpty(configParam.getWifiSSID()))
                           ? HashUtil.hashHex(configParam.getWifiSSID()).substring(0, 16) : "");

            // Each value is the first 16 characters of the HashUtil.hashHex output, or empty when
            // the field is missing.
            log.put("",
                    (configParam != null && !TextUtils.isEmpty(configParam.getWifiPwd()))
                    ? HashUtil.hashHex(configParam.getWifiPwd()).substring(0, 16) : "");

        } else if ("".equals(tagId)){
            // For this tag, an empty buffer drops the event, so it never starts a batch on its
            // own.
            if (logs == null || logs.isEmpty()){
                return;
            }

            if (!hasTag("")) {
                // The nested logEvent re-enters the same monitor, which Java allows, and buffers
                // the missing entry ahead of the current one.
                logEvent("", "", "");
            }
        }

        addLog(log);
        // The upload comes after addLog so that the triggering entry is part of the batch.
        if ("".equals(tagId)) {
            uploadLogs();
        }
    }

    /**
     * Builds the request from the buffer: each entry becomes a JSON object with duration and the
     * system brand, model and version added, and extra messages are appended to the payload of
     * matching entries.
     */
    public final synchronized void uploadLogs(){
        if (logs == null || logs.isEmpty()) {
            return;
        }

        JSONObject requestObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Map<String, String> log : logs) {
                if ("".equals(log.get("tagId")) && extraMessages != null){
                    log.put("payload",
                             log.get("payload") + extraMessages.toString()
                    );
                }
                final JSONObject logObject = new JSONObject(log);
                try {
                    logObject.put("duration", "0");
                    logObject.put("","android");
                    logObject.put("sysBrand", Build.BRAND);
                    logObject.put("sysModel", Build.MODEL);
                    logObject.put("sysVersion", Build.VERSION.RELEASE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(logObject);
            }
            requestObject.put("log_body", jsonArray);
            requestObject.put("","softAp_conf_log");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The buffer is cleared before posting, so the batch is sent once whatever the reply, and
        // events logged meanwhile start a new buffer; both reply handlers only build a message.
        clearLogs();
        NetManager.post(ApiUrls.CONFIG_LOG_URL, requestObject.toString(), new ResponseCallback() {
            @Override
            public void onFailure(String responseString) {
                String message = "onResponse  responseString " + responseString;
            }

            @Override
            public void onSuccess(String responseString) {
                String message = "onResponse  response " + responseString;
            }
        });
    }
}
