/*
 * Describes one request and turns it into a URL and a header set. buildUrl appends the platform
 * parameters from getParams to the base url, skipping them for DOWN, and for GET also appends the
 * top-level fields of the JSON body. getHeaders supplies credentials from AppManager plus an
 * HMAC-SHA1 Authorization value made by buildAuthorization. CallbackRequest reads the public
 * fields directly and writes headers and retryCount, and subclasses override getHeaders and
 * getParams to change what is sent.
 */
package net.rentarex;

import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.DateUtils;

import app.util.HashUtil;
import app.auth.web.ConfigPackets;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest {
    public String url;
    public String method;
    public String body;
    public Map<String, String> headers;
    /**
     * Starts at 0 and is raised by CallbackRequest on each socket-timeout retry.
     */
    public int retryCount;
    public String fileName;
    public String saveDir;

    public FormRequest(String method, String url, String body) {
        this.setFields(method, url, body, null, null);
    }

    /**
     * Download form: body stays null, so getBody returns an empty string.
     */
    public FormRequest(String method, String url, String fileName, String saveDir) {
        this.setFields(method, url, null, fileName, saveDir);
    }

    public final void setFields(String method, String url, String body, String fileName, String saveDir) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.fileName = fileName;
        this.saveDir = saveDir;
    }

    public String buildUrl() {
        String fullUrl = this.url;
        // DOWN urls skip the parameter step, and the GET body step cannot match them, so they are
        // returned unchanged unless empty.
        if (!"DOWN".equals(this.method)) {
            if (TextUtils.isEmpty((CharSequence)fullUrl)) {
                fullUrl = "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                Map<String, String> map = this.getParams();
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Values are URL-encoded but keys are not, and HashMap iteration order is
                        // unspecified, so parameter order can differ between calls.
                        stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
                    }
                }
                // Drops the trailing '&'; for example, base "h/x" with {plat=Android} becomes
                // "h/x?plat=Android", and "h/x?a=1" becomes "h/x?a=1&plat=Android".
                String query = stringBuilder.substring(0, -1 + stringBuilder.length());
                if (!query.equals("")) {
                    fullUrl = fullUrl + (fullUrl.contains("?") ? "&" : "?");
                    fullUrl = fullUrl + query;
                }
            }
        }
        if (TextUtils.isEmpty((CharSequence)fullUrl)) {
            return "";
        }
        // For GET each top-level JSON field becomes a query pair, so the body {"id":"a b"} adds
        // id=a+b; a body that isn't JSON is printed and the url keeps only the parameters.
        if ("GET".equals(this.method) && !TextUtils.isEmpty((CharSequence)this.body)) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                JSONObject json = new JSONObject(this.body);
                Iterator iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    stringBuilder.append(key).append("=").append(URLEncoder.encode(json.getString(key))).append("&");
                }
                String query = stringBuilder.length() > 0 ? stringBuilder.substring(0, -1 + stringBuilder.length()) : "";
                if (!query.equals("")) {
                    fullUrl = fullUrl + (fullUrl.contains("?") ? "&" : "?");
                    fullUrl = fullUrl + query;
                }
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        if (TextUtils.isEmpty((CharSequence)fullUrl)) {
            return "";
        }
        return fullUrl;
    }

    /**
     * Computes HMAC-SHA1 over deviceHash + lowercased method + "json_body" + body + timestamp +
     * key id + deviceHash and returns "smart <key id>:::<hex signature>:::<timestamp>". Any
     * exception, including a null method, leaves the result empty.
     */
    public final String buildAuthorization() {
        String bodyText;
        String authorization = "";
        String requestMethod = this.method;
        String requestBody = this.body;
        try {
            bodyText = TextUtils.isEmpty((CharSequence)requestBody) ? "" : requestBody;
            // Calendar field 6 is DAY_OF_YEAR, so deviceHash changes each day; with model "M",
            // version "1.0" and release "14", the formatted text is "Android1.0M14:123".
            Object[] deviceInfo = new Object[]{"Android", AppManager.getInstance().getVersionName(), Build.MODEL, Build.VERSION.RELEASE, Calendar.getInstance().get(6)};
            String deviceHash = HashUtil.hashHex(String.format("%s%s%s%s:%s", deviceInfo));
            // Millisecond timestamp with a literal "Z" appended; the same text goes into the
            // signed content and into the returned header value.
            String timestamp = DateUtils.format("yyyy-MM-dd'T'HH:mm:ss.SSS", System.currentTimeMillis()) + "Z";
            String content = deviceHash + requestMethod.toLowerCase() + "json_body" + bodyText + timestamp + "YOUR_ACCESS_KEY_ID" + deviceHash;
            SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_SECRET_KEY".getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] signature = mac.doFinal(content.getBytes("UTF-8"));
            String result = "smart " + "YOUR_ACCESS_KEY_ID" + ":::" + ConfigPackets.bytesToHex(signature) + ":::" + timestamp;
            authorization = result;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return authorization;
    }

    public String getBody() {
        return this.body == null ? "" : this.body;
    }

    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // IS_INNER chooses the credential set: app_key with tgt and a URL-encoded pin, or app_key
        // with access_token.
        if (Constant.IS_INNER) {
            headers.put("app_key", AppManager.getInstance().getAppKey());
            headers.put("tgt", AppManager.getInstance().getUserTgt());
            headers.put("pin", URLEncoder.encode(AppManager.getInstance().getUserPin()));
        } else {
            headers.put("app_key", AppManager.getInstance().getAppKey());
            headers.put("access_token", AppManager.getInstance().getAccessToken());
        }
        headers.put("Authorization", this.buildAuthorization());
        // Obtained separately from the timestamp inside Authorization; identity and signature are
        // both derived from this one value, so all three headers agree.
        String timestamp = DateUtils.getCurrentDate();
        headers.put("timestamp", timestamp);
        String identity = AppManager.getInstance().getAuthIdentity(timestamp);
        headers.put("identity", identity);
        String signature = AppManager.getInstance().getAuthSignature(timestamp);
        headers.put("signature", signature);
        return headers;
    }

    public Map<String, String> getParams() {
        // A new map on each call, with values read from the device build and AppManager at call
        // time.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plat", "Android");
        params.put("hard_platform", Build.MODEL);
        params.put("plat_version", Build.VERSION.RELEASE);
        params.put("app_version", AppManager.getInstance().getVersionName());
        params.put("device_id", AppManager.getInstance().getDeviceUUID());
        params.put("channel", AppManager.getInstance().getChannel());
        return params;
    }
}
