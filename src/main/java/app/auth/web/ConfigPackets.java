package app.auth.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.authorize.AuthToken;
import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.Constant;

import net.rentarex.ApiUrls;
import net.rentarex.CallbackRequest;
import net.rentarex.FormRequest;
import net.rentarex.RequestDispatcher;
import net.rentarex.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.HashUtil;
import app.wificonfig.codec.ChecksumCalculator;

/**
 * Shared helpers of the SDK: byte and hex codecs for the BLE and soft-AP frames, the one-step
 * config rule texts, preference and cache storage, request sending and the authorization page.
 */
public class ConfigPackets {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /** Payload bytes per BLE chunk after the 4-byte chunk header; 20 bytes fit the default MTU. */
    public static final int CHUNK_PAYLOAD = 16;
    /** First line of every config rule text: send timings, local port and repeat count. */
    public static final String RULE_HEADER = "T1=5,T2=5,T3=5,LocalPort=27101,Count=3\r\n";

    // ---------------------------------------------------------------- bytes and hex

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_CHARS[(bytes[i] & 0xf0) >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /** Reads hex digit pairs as bytes and those bytes as UTF-8 text: "4A44" gives "JD". */
    public static String hexToString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return new String(bytes);
        }
    }

    /** Up to four bytes as an unsigned number; little endian reads {0x34, 0x12} as 0x1234. */
    public static int bytesToInt(byte[] bytes, ByteOrder order) {
        int value = 0;
        int length = Math.min(bytes.length, 4);
        for (int i = 0; i < length; i++) {
            int index = order == ByteOrder.LITTLE_ENDIAN ? i : length - 1 - i;
            value |= (bytes[index] & 0xff) << (8 * i);
        }
        return value;
    }

    /** The low {@code length} bytes of value; the inverse of bytesToInt. */
    public static byte[] intToBytes(int value, int length, ByteOrder order) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int index = order == ByteOrder.LITTLE_ENDIAN ? i : length - 1 - i;
            bytes[index] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /** A null part counts as empty. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] reverseBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    /**
     * Cuts a frame into BLE chunks of [count][index][code][payload length] plus up to
     * CHUNK_PAYLOAD bytes. The receiver reads the frame's type at byte 5 and its length at bytes
     * 6 and 7 of the first chunk, and the payload from byte 4 of every chunk.
     */
    public static List<byte[]> splitIntoPackets(int code, byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        int count = Math.max(1, (data.length + CHUNK_PAYLOAD - 1) / CHUNK_PAYLOAD);
        for (int index = 0; index < count; index++) {
            int start = index * CHUNK_PAYLOAD;
            int length = Math.min(CHUNK_PAYLOAD, data.length - start);
            byte[] packet = new byte[4 + length];
            packet[0] = (byte) count;
            packet[1] = (byte) index;
            packet[2] = (byte) code;
            packet[3] = (byte) length;
            System.arraycopy(data, start, packet, 4, length);
            packets.add(packet);
        }
        return packets;
    }

    /** DhcpInfo addresses hold the first octet in the low byte: 0x0101A8C0 is 192.168.1.1. */
    public static String longToIpString(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    // ---------------------------------------------------------------- one-step config rules

    /** Frames SSID and password as [ssid length, password length, ssid bytes, password bytes]. */
    public static String buildByteListCommands(String ssid, String password) {
        return ruleText(ssidPassBytes(ssid, password), false, 0);
    }

    /** buildByteListCommands with a checksum line at the end. */
    public static String buildChecksumPackets(String ssid, String password) {
        return ruleText(ssidPassBytes(ssid, password), true, 0);
    }

    /** buildChecksumPackets with the data bytes XOR-ed with the checksum of the SSID. */
    public static String buildEncryptedPackets(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes();
        return ruleText(ssidPassBytes(ssid, password), true, ChecksumCalculator.calculate(ssidBytes, ssidBytes.length));
    }

    /** SSID and password as "ssid=...\npass=..." text lines, checksummed. */
    public static String buildSsidPassCommands(String ssid, String password) {
        return ruleText(("ssid=" + ssid + "\npass=" + password).getBytes(), true, 0);
    }

    /** SSID and password as a JSON object, checksummed. */
    public static String buildWifiCommands(String ssid, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("ssid", ssid);
        map.put("pass", password);
        return ruleText(new JSONObject(map).toString().getBytes(), true, 0);
    }

    /** The raw config bytes, one per line. */
    public static String buildWifiPacketsV1(String config) {
        return ruleText(config.getBytes(), false, 0);
    }

    /** The raw config preceded by its length as two 4-bit lines (0x40 and 0x50 tagged). */
    public static String buildWifiPacketsV2(String config) {
        return lengthPrefixed(config.getBytes(), false, 0);
    }

    /** buildWifiPacketsV2 with a checksum line. */
    public static String buildWifiPacketsV3(String config) {
        return lengthPrefixed(config.getBytes(), true, 0);
    }

    /** buildWifiPacketsV3 with the data bytes XOR-ed with their checksum. */
    public static String buildEncryptedConfig(String config) {
        byte[] bytes = config.getBytes();
        return lengthPrefixed(bytes, true, ChecksumCalculator.calculate(bytes, bytes.length));
    }

    public static byte[] ssidPassBytes(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] passBytes = password.getBytes();
        return concat(concat(new byte[]{(byte) ssidBytes.length, (byte) passBytes.length}, ssidBytes), passBytes);
    }

    public static String lengthPrefixed(byte[] data, boolean checksum, int key) {
        String text = ruleText(data, checksum, key);
        int length = data.length;
        return RULE_HEADER + (0x40 | (length >> 4 & 0x0f)) + "\r\n" + (0x50 | (length & 0x0f)) + "\r\n"
                + text.substring(RULE_HEADER.length());
    }

    /**
     * The rule text: RULE_HEADER, then one line per data byte as 0x100 | (byte ^ key), then, when
     * asked, 0x80 | (checksum of the plain data & 0x7f).
     */
    public static String ruleText(byte[] data, boolean checksum, int key) {
        StringBuilder builder = new StringBuilder(RULE_HEADER);
        for (byte value : data) {
            builder.append(0x100 | ((value ^ key) & 0xff)).append("\r\n");
        }
        if (checksum) {
            builder.append(0x80 | (ChecksumCalculator.calculate(data, data.length) & 0x7f)).append("\r\n");
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- preferences and cache

    public static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name == null ? "jd_smart_sdk" : name, Context.MODE_PRIVATE);
    }

    /** A null name means the SDK's own preference file. Without a context the default comes back. */
    public static String getFromPreferences(Context context, String name, String key, String defaultValue) {
        return context == null ? defaultValue : preferences(context, name).getString(key, defaultValue);
    }

    public static boolean getFromPreferences(Context context, String name, String key, boolean defaultValue) {
        return context == null ? defaultValue : preferences(context, name).getBoolean(key, defaultValue);
    }

    public static void saveToPreferences(Context context, String name, String key, String value) {
        if (context != null) {
            preferences(context, name).edit().putString(key, value).apply();
        }
    }

    public static void saveToPreferences(Context context, String name, String key, boolean value) {
        if (context != null) {
            preferences(context, name).edit().putBoolean(key, value).apply();
        }
    }

    public static File cacheFile(String key) {
        Context context = JDSmartSDK.getInstance().getContext();
        return context == null ? null : new File(context.getCacheDir(), "jdsmart_" + key);
    }

    /** The cached text under key, or "" when there is none. */
    public static String loadStringFromCache(String key) {
        File file = cacheFile(key);
        if (file == null || !file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveStringToCache(String value, String key) {
        File file = cacheFile(key);
        if (file == null || value == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges stream values by stream_id into [{stream_id, current_value}]: the newer streams
     * replace or extend the older ones. With fromCache the older ones are the "streams" of the
     * device detail cached under cacheKey, otherwise cached.
     */
    public static JSONArray mergeStreamValues(JSONArray streams, JSONArray cached, boolean fromCache, String cacheKey) {
        JSONArray older = cached;
        if (fromCache && cacheKey != null) {
            try {
                older = new JSONObject(loadStringFromCache(cacheKey)).optJSONArray("streams");
            } catch (Exception e) {
                older = null;
            }
        }
        Map<String, Object> values = new LinkedHashMap<>();
        collectStreams(older, values);
        collectStreams(streams, values);
        JSONArray merged = new JSONArray();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                merged.put(new JSONObject().put("stream_id", entry.getKey()).put("current_value", entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return merged;
    }

    public static void collectStreams(JSONArray streams, Map<String, Object> values) {
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            if (stream != null && stream.has("stream_id")) {
                values.put(stream.optString("stream_id"), stream.opt("current_value"));
            }
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * Sends one request; the params are added to the JSON body, which a GET carries in its query.
     */
    public static void sendFormRequest(String method, String url, Map params, String body, ResponseCallback callback) {
        String json = body;
        if (params != null) {
            try {
                JSONObject object = TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
                for (Object entry : params.entrySet()) {
                    Map.Entry param = (Map.Entry) entry;
                    object.put(String.valueOf(param.getKey()), param.getValue());
                }
                json = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestDispatcher.execute(new CallbackRequest(new FormRequest(method, url, json), callback));
    }

    /** The signed validation call of the app; its answer decides whether requests may be sent. */
    public static void requestSignedApi(ResponseCallback callback) {
        RequestDispatcher.execute(new CallbackRequest(new RequestParams("POST", ApiUrls.VALIDATE_APP, "jingdong.smart.api.app.validate", null), callback));
    }

    /**
     * Exchanges the authorization code for a token, which is kept for 30 days as
     * Base64("token json&&&saved millis") where AuthorizeManager reads it.
     */
    public static void fetchAccessToken(String redirectUri, String code, String state, final AuthTokenCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_key", AppManager.getInstance().getAppKey());
        params.put("redirect_uri", redirectUri);
        params.put("code", code);
        params.put("state", state);
        NetManager.post(ApiUrls.ACCESS_TOKEN, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                AuthToken token = null;
                if (CommonUtil.isSuccess(response)) {
                    try {
                        String result = new JSONObject(response).optString("result");
                        token = new Gson().fromJson(result, AuthToken.class);
                        String cache = Base64.encodeToString((result + "&&&" + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP);
                        saveToPreferences(JDSmartSDK.getInstance().getContext(), HashUtil.hashHex("authorize"),
                                HashUtil.hashHex("authToken:" + Constant.SERVER_ADDRESS), cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback == null) {
                    return;
                }
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(response);
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    // ---------------------------------------------------------------- authorization page

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /** The login page; phone number and screenMatch are sent only for the SMS login. */
    public static String buildAuthUrl(String appKey, String redirectUri, String state, String loginType, String phoneNumber, String screenMatch) {
        StringBuilder url = new StringBuilder(ApiUrls.AUTHORIZE_PAGE);
        url.append("?app_key=").append(encode(appKey))
                .append("&redirect_uri=").append(encode(redirectUri))
                .append("&state=").append(encode(state))
                .append("&login_type=").append(encode(loginType));
        if (!TextUtils.isEmpty(phoneNumber)) {
            url.append("&phone=").append(encode(phoneNumber));
        }
        if (!TextUtils.isEmpty(screenMatch)) {
            url.append("&screen_match=").append(encode(screenMatch));
        }
        return url.toString();
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
