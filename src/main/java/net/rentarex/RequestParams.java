/*
 * Specializes FormRequest for API calls that name an apiMethod and carry a signature header
 * instead of an Authorization header. The constructor fixes one of two sign methods at random.
 * getParams advertises it as sign_method alongside app and device details, and getHeaders computes
 * the matching signature from the timestamp it also sends. Because CallbackRequest caches headers
 * on the request, the signature is computed once per request object, even across retries.
 */
package net.rentarex;

import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;

import app.util.HashUtil;
import app.auth.web.ConfigPackets;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestParams
extends FormRequest {
    public String signMethod;
    public String apiMethod;

    public RequestParams(String method, String url, String apiMethod, String body) {
        super(method, url, body);
        this.apiMethod = apiMethod;
        // Chosen once here, so the signature header and the sign_method query parameter agree for
        // the life of the request.
        this.signMethod = this.pickSignMethod();
    }

    public final String pickSignMethod() {
        String[] signMethods = new String[]{"1203", "8609"};
        // A new Random on each call; each of the two codes is equally likely.
        return signMethods[new Random().nextInt(signMethods.length)];
    }

    public final String getSignMethod() {
        // Any other value, including null, is reset to "1203" and stored, so later calls return
        // the same code.
        if (!("1203".equals(this.signMethod) || "8609".equals(this.signMethod))) {
            this.signMethod = "1203";
        }
        return this.signMethod;
    }

    /**
     * Sends the same credential headers as the parent but no Authorization or identity, followed
     * by timestamp and this class's own signature.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        String signature = "";
        String digest;
        if (Constant.IS_INNER) {
            headers.put("app_key", AppManager.getInstance().getAppKey());
            headers.put("tgt", AppManager.getInstance().getUserTgt());
            headers.put("pin", URLEncoder.encode(AppManager.getInstance().getUserPin()));
        } else {
            headers.put("app_key", AppManager.getInstance().getAppKey());
            headers.put("access_token", AppManager.getInstance().getAccessToken());
        }
        String timestamp = DateUtils.getCurrentDate();
        headers.put("timestamp", timestamp);
        AppManager appManager = AppManager.getInstance();
        String appKey = appManager.getAppKey();
        String accessToken = appManager.getAccessToken();
        // Joined with +, so a null apiMethod or accessToken becomes the text "null"; the access
        // token is included even when IS_INNER sends tgt and pin instead.
        String requestInfo = appKey + this.apiMethod + this.getBody() + accessToken;
        Object[] deviceInfo = new Object[]{"Android", AppManager.getInstance().getVersionName(), Build.MODEL, Build.VERSION.RELEASE, appManager.getDeviceUUID(), appManager.getAppDigest(), appManager.getPackageName(), appManager.getAppSignature()};
        String deviceText = String.format("%s%s%s%s%s%s%s%s", deviceInfo);
        // Both branches sign timestamp + requestInfo + deviceText + the algorithm name + timestamp
        // again; here the text is hashed with HashUtil.hashHex and uppercased.
        if ("1203".equals(this.getSignMethod())) {
            String md5Source = new StringBuilder().append(timestamp).append(requestInfo).append(deviceText).append("MD5").append(timestamp).toString();
            digest = HashUtil.hashHex(md5Source).toUpperCase();
            signature = digest;
        } else if ("8609".equals(this.getSignMethod())) {
            String shaSource = new StringBuilder().append(timestamp).append(requestInfo).append(deviceText).append("SHA-1").append(timestamp).toString();
            digest = "";
            if (!TextUtils.isEmpty((CharSequence)shaSource)) {
                MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance("SHA-1");
                }
                catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    // A missing SHA-1 or UTF-8 support escapes getHeaders as
                    // IllegalStateException, which run() reports as a 3 message.
                    throw new IllegalStateException("System doesn't support SHA algorithm.");
                }
                try {
                    messageDigest.update(shaSource.getBytes("utf-8"));
                }
                catch (UnsupportedEncodingException unsupportedEncodingException) {
                    throw new IllegalStateException("System doesn't support your EncodingException.");
                }
                byte[] hash = messageDigest.digest();
                char[] hexChars;
                if (hash == null) {
                    hexChars = new char[0];
                } else {
                    // two hex characters per byte, high nibble first
                    hexChars = new char[hash.length << 1];
                    int index = 0;
                    for (byte value : hash) {
                        // Masking before the unsigned shift keeps each index within 0 to 15; for
                        // example, byte 0xAF (-81) gives indexes 10 and 15.
                        hexChars[index++] = ConfigPackets.HEX_CHARS[(value & 0xf0) >>> 4];
                        hexChars[index++] = ConfigPackets.HEX_CHARS[value & 0xf];
                    }
                }
                digest = new String(hexChars);
            }
            // Uppercased, as in the other branch; SHA-1's 20 bytes give 40 hex characters.
            signature = digest.toUpperCase();
        }
        headers.put("signature", signature);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Adds app_flag, app_md5, method and sign_method to the parent's device fields and builds
        // a new map on each call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plat", "Android");
        params.put("hard_platform", Build.MODEL);
        params.put("plat_version", Build.VERSION.RELEASE);
        params.put("device_id", AppManager.getInstance().getDeviceUUID());
        params.put("app_flag", AppManager.getInstance().getPackageName());
        params.put("app_md5", AppManager.getInstance().getAppDigest());
        params.put("app_version", AppManager.getInstance().getVersionName());
        params.put("channel", AppManager.getInstance().getChannel());
        params.put("method", this.apiMethod);
        params.put("sign_method", this.getSignMethod());
        return params;
    }
}
