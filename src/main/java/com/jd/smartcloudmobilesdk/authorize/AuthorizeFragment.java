/*
 * Hosts the same authorization page as a Fragment so an app can embed it. The fragment creates its
 * WebView in onCreateView and loads the URL built from the stored fields. The authorize and
 * smsAuthorize methods reset those fields, store an AuthorizeCallback in the public callback
 * field, and load the URL at once if the view exists. If they are called before onCreateView, the
 * stored values are loaded when the view is created. onDestroyView destroys the WebView and sets
 * it to null, so a later onCreateView builds a new one.
 */
package com.jd.smartcloudmobilesdk.authorize;

import app.auth.web.AuthFragmentWebClient;
import app.auth.web.ConfigPackets;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AuthorizeFragment extends Fragment {
    public WebView webView;

    /**
     * Set by each authorize variant. The token variant wraps its AuthTokenCallback so that a
     * returned code is exchanged through ConfigPackets.fetchAccessToken.
     */
    public AuthorizeCallback callback;
    /**
     * Kept so that a chrome client set before the view exists is applied when onCreateView builds
     * the WebView.
     */
    public WebChromeClient chromeClient;

    public String appKey;
    public String redirectUri;
    public String state;
    public String loginType;
    public String phoneNumber;
    public String screenMatch;

    public AuthorizeFragment() {
    }

    public static AuthorizeFragment newInstance() {
        return new AuthorizeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity context = getActivity();
        // Reuses a WebView that still exists. After onDestroyView the field is null, so a new one
        // is created.
        if (webView == null) {
            webView = new WebView(context);
        }

        if (webView != null) {
            //配置
            setWebChromeClient(chromeClient);
            ConfigPackets.configureWebView(webView);//WebView

            //处理Client事件
            webView.setWebViewClient(new AuthFragmentWebClient(this));//WebViewClient
        }

        // Before any authorize call, appKey and redirectUri are null, so buildAuthUrl returns ""
        // and nothing loads.
        loadUrl(buildAuthUrl());

        return webView;
    }

    public final String buildAuthUrl() {
        String url = "";
        // A URL is built only when both values are non-null. The authorize methods turn null
        // arguments into "", so after one of them this check passes even for empty values.
        if (appKey != null && redirectUri != null) {
            url = ConfigPackets.buildAuthUrl(appKey, redirectUri, state, loginType, phoneNumber, screenMatch);
        }

        return url;
    }

    /**
     * 加载网页
     *
     * @param url
     */
    public final void loadUrl(String url) {
        // Before onCreateView the WebView is null and nothing loads here; the fields set by the
        // caller are used once the view is created.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            String message = "loadUrl url = " + url;
        }
    }

    public void authorize(final String appKey, final String redirectUri, final String state, final AuthTokenCallback callback) {
        // Null arguments become empty strings, so buildAuthUrl will build a URL from them.
        this.appKey = appKey == null ? "" : appKey;
        this.redirectUri = redirectUri == null ? "" : redirectUri;
        this.state = state == null ? "" : state;
        // loginType "0" selects normal authorization, while smsAuthorize uses "1" for SMS login.
        this.loginType = "0";
        this.phoneNumber = "";
        this.screenMatch = "";
        // The wrapper captures the original redirectUri argument, which may be null, rather than
        // the normalized field above.
        this.callback = new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                ConfigPackets.fetchAccessToken(redirectUri, code, state, callback);
            }
        };

        String url = buildAuthUrl();
        loadUrl(url);
    }

    public void authorize(final String appKey, final String redirectUri, final String state, final AuthorizeCallback callback) {
        this.appKey = appKey == null ? "" : appKey;
        this.redirectUri = redirectUri == null ? "" : redirectUri;
        this.state = state == null ? "" : state;
        this.loginType = "0";
        this.phoneNumber = "";
        this.screenMatch = "";
        this.callback = callback;

        String url = buildAuthUrl();
        loadUrl(url);
    }

    public void smsAuthorize(final String appKey, final String redirectUri, final String state, final String phoneNumber, final String screenMatch, final AuthorizeCallback callback) {
        this.appKey = appKey == null ? "" : appKey;
        this.redirectUri = redirectUri == null ? "" : redirectUri;
        this.state = state == null ? "" : state;
        this.loginType = "1";
        // phoneNumber and screenMatch are stored as given, with no null-to-empty replacement.
        this.phoneNumber = phoneNumber;
        this.screenMatch = screenMatch;
        this.callback = callback;

        String url = buildAuthUrl();
        loadUrl(url);
    }

    /**
     * Returns true only when the WebView had history to go back to, letting the host decide
     * whether to handle the back press itself.
     */
    public boolean goBack() {
        boolean canGoBack = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            canGoBack = true;
        }

        return canGoBack;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            // Nulling the reference makes the next onCreateView build a new WebView instead of
            // reusing a destroyed one.
            webView = null;
        }

        super.onDestroyView();
    }

    /**
     * 处理网页标题 / 弹出框等事件
     *
     * @param client
     */
    public void setWebChromeClient(WebChromeClient client) {
        // A null client is ignored, so this method cannot clear a previously set client.
        if (client != null) {
            this.chromeClient = client;
            if (webView != null) {
                webView.setWebChromeClient(client);
            }
        }
    }

}
