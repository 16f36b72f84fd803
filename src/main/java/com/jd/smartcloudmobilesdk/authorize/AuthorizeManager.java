/*
 * Coordinates authorization from one shared instance. The authorize variants store an
 * AuthorizeCallback and launch AuthorizeActivity in a new task, passing their parameters as Intent
 * extras. Other methods set user details or an access token on AppManager, or post an open_id
 * exchange through OpenApiManager. With useCache true, authorize first reads a cached token from
 * preferences whose file and key names are hashed. If that token is younger than 30 days, it is
 * returned through the callback and no activity starts. clearAuthTokenCache empties that same
 * preference file.
 */
package com.jd.smartcloudmobilesdk.authorize;

import app.auth.web.AuthTokenResponseCallback;
import app.auth.web.ConfigPackets;
import android.util.Base64;
import app.util.HashUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartcloudmobilesdk.utils.Constant;

import java.util.HashMap;

/**
 * 授权管理类
 *
 */
public class AuthorizeManager {
    public static class SingletonHolder {
        public static final AuthorizeManager instance = new AuthorizeManager();
    }

    public static AuthorizeManager getInstance() {
        return AuthorizeManager.SingletonHolder.instance;
    }

    /**
     * Holds a single callback. Each call that goes on to launch the activity replaces the previous
     * one, so only the latest request's callback is kept.
     */
    public AuthorizeCallback callback;

    /**
     * 清理授权缓存
     */
    public void clearAuthTokenCache() {
        final Context context = JDSmartSDK.getInstance().getContext();
        // The preference file name is passed through HashUtil.hashHex, so it must match the
        // name used when the token was written.
        final String sharedName = HashUtil.hashHex("authorize");
        // Without an SDK context nothing is cleared.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // commit() writes synchronously; its success result is not checked here.
                sharedPreferences.edit().clear().commit();
            }
        }
    }

    /**
     * 授权
     *
     * @param useCache true:从缓存获取授权凭证 false:缓存无效，重新获取
     * @param appKey   应用键
     */
    public void authorize(boolean useCache, final String appKey, final String redirectUri, final String state, final AuthTokenCallback callback) {
        if (useCache) {
            //从缓存获取授权凭证
            AuthToken authToken = null;
            try {
                //同步读取
                ConfigPackets manager = null;
                // The key combines the hashed "authToken:" prefix with the server address, so a
                // token cached for one server is not returned for another. With the default "",
                // Base64 decodes to an empty string, and splitting it yields one item, so no token
                // is used.
                final String json = manager.getFromPreferences(JDSmartSDK.getInstance().getContext(), HashUtil.hashHex("authorize"), HashUtil.hashHex("authToken:" + Constant.SERVER_ADDRESS), "");
                // The decoded text is expected as token JSON, then "&&&", then the save time in
                // milliseconds. Anything that does not split into exactly two parts is ignored.
                String[] items = new String(Base64.decode(json, Base64.DEFAULT)).split("&&&");
                if (items.length == 2) {
                    // A non-numeric time makes parseLong throw, which lands in the catch below and
                    // leaves authToken null.
                    long oldTime = System.currentTimeMillis() - Long.parseLong(items[1]);
                    // 缓存有效期为30天
                    final boolean timeout = (oldTime <= 0 || oldTime > 30L * 24 * 60 * 60 * 1000);
                    if (!timeout) {
                        Gson gson = new Gson();
                        authToken = gson.fromJson(items[0], AuthToken.class);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading, decoding or parsing leaves authToken null and falls
                // through to the interactive flow.
                e.printStackTrace();
            }

            // With a null callback a cached token is not delivered, and the method goes on to
            // launch the activity.
            if (authToken != null && callback != null) {
                //如果有缓存，则直接获取
                callback.onSuccess(authToken);
                return;
            }
        }

        // The stored wrapper turns the code and state returned by the page into a token request
        // for the caller's AuthTokenCallback.
        this.callback = new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                ConfigPackets.fetchAccessToken(redirectUri, code, state, callback);
            }
        };
        startAuthorizeActivity(appKey, redirectUri, state, "0", "", "");
    }

    /**
     * 授权
     *
     * @param appKey 应用键
     */
    public void authorize(final String appKey, final String redirectUri, final String state, final AuthTokenCallback callback) {
        // This overload always skips the cache.
        authorize(false, appKey, redirectUri, state, callback);
    }

    /**
     * 授权
     *
     * @param appKey 应用键
     */
    public void authorize(final String appKey, final String redirectUri, final String state, final AuthorizeCallback callback) {
        // Stores the caller's code callback directly, so no token exchange is done here.
        this.callback = callback;
        startAuthorizeActivity(appKey, redirectUri, state, "0", "", "");
    }

    /**
     * 短信授权
     *
     * @param appKey 应用键
     */
    public void smsAuthorize(final String appKey, final String redirectUri, final String state, final String phoneNumber, final String screenMatch, final AuthorizeCallback callback) {
        this.callback = callback;
        // loginType "1" selects SMS login. phoneNumber and screenMatch are passed as given.
        startAuthorizeActivity(appKey, redirectUri, state, "1", phoneNumber, screenMatch);
    }

    /**
     * 预授权
     *
     * @param userName 用户名
     * @param userPin  用户pin
     * @param userTgt  用户Tgt
     */
    public void authorize(final String userName, final String userPin, final String userTgt) {
        // Only stores the three values on AppManager. No request is sent and no activity is
        // started here.
        AppManager.getInstance().setUserName(userName);
        AppManager.getInstance().setUserPin(userPin);
        AppManager.getInstance().setUserTgt(userTgt);
    }

    /**
     * 通过open_id获取登录授权
     *
     * @param clientId        client_id
     * @param appId           app_id
     * @param openId          open_id
     * @param jdAccessToken   jdAccessToken
     * @param tokenCallback   回调
     */
    public static void openIdAuthorize(String clientId, String appId, String openId, String jdAccessToken, AuthTokenCallback tokenCallback) {
        // Parameters are sent under snake_case keys. HashMap accepts null values, so null
        // arguments are put into the map as null.
        final HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("client_id", clientId);
        paramMap.put("app_id", appId);
        paramMap.put("open_id", openId);
        paramMap.put("jd_access_token", jdAccessToken);
        // The result is delivered to tokenCallback through the AuthTokenResponseCallback adapter.
        OpenApiManager.post("jingdong.smart.api.auth.buildAuthUserAndToken", paramMap, new AuthTokenResponseCallback(tokenCallback));
    }

    /**
     * 注册accessToken
     */
    public static void registerAccessToken(String accessToken) {
        // Stores the token on AppManager as given, with no check here.
        AppManager.getInstance().setAccessToken(accessToken);
    }

    /**
     * 启动登录界面
     *
     * @param appKey      应用键
     * @param redirectUri 重定向地址
     * @param state       状态
     * @param loginType   登录方式（0：普通授权；1:短信登陆）
     * @param phoneNumber 手机号
     * @param screenMatch screenMatch
     */
    public final void startAuthorizeActivity(final String appKey, final String redirectUri, final String state, final String loginType, final String phoneNumber, final String screenMatch) {
        final Context context = JDSmartSDK.getInstance().getContext();
        // Without an SDK context nothing is launched, and the callback stored by the caller stays
        // pending.
        if (context != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("redirectUri", redirectUri);
            intent.putExtra("state", state);
            intent.putExtra("loginType", loginType);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("screenMatch", screenMatch);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
