/*
 * Shows a help web page in a WebView under a standard toolbar whose right-hand text opens a
 * separate more-help screen. onCreate sets the layout and calls init, which builds the toolbar and
 * then runs initWeb. initWeb installs the clients, turns caching off and loads the help page. Link
 * taps inside the page never navigate the WebView; only the more-help link is acted on, by
 * clearing five stored add-flow entries and opening the QR scan screen. Back steps through web
 * history before tearing the WebView down, and destroyWebView also runs from onDestroy.
 */
package com.telsanex.v5.device.ys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;

public class YSViewHelpActivity extends ToolbarActivity {
    public WebView webView;
    /**
     * Start page loaded by initWeb; WEBVIEW_MORE_URL below is the one link that
     * shouldOverrideUrlLoading reacts to.
     */
    public static final String WEBVIEW_URL = "http://203.0.113.10:9006/ezviz/help/ezvizHelp.html";
    public static final String WEBVIEW_MORE_URL = "http://203.0.113.10:9006/ezviz/help/ezvizHelp_more.html";
    private void initWeb() {
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact string match counts, so the same page reached with extra query
                // text would not trigger this branch.
                if(url != null && url.equals(WEBVIEW_MORE_URL))
                {
                    //清空添加中存储的数据
                    SharedPreferenceUtils.saveSharedPreference(YSViewHelpActivity.this, "coordinator_add_room_name", "coordinator_add_room_key", "");
                    // Each entry is cleared by writing an empty string under its preference file
                    // name and key, before the scan screen starts.
                    SharedPreferenceUtils.saveSharedPreference(YSViewHelpActivity.this, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
                    SharedPreferenceUtils.saveSharedPreference(YSViewHelpActivity.this, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", "");
                    SharedPreferenceUtils.saveSharedPreference(YSViewHelpActivity.this, "ys_c_setting_name", "ys_c_setting_key", "");
                    SharedPreferenceUtils.saveSharedPreference(YSViewHelpActivity.this, "ys_c_coor_setting_name", "ys_c_coor_setting_key", "");

                    Intent intent = new Intent(YSViewHelpActivity.this, QrcodeScanActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        //设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            // PermissionRequest exists only from Lollipop on, so this callback is marked for that
            // API level.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) { //拒绝H5页面请求的权限
                // Every permission the page asks for, such as camera or microphone, is refused
                // without prompting the user.
                request.deny();
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings settings = webView.getSettings();
        //关闭webView中的缓存
        settings.setAppCacheEnabled(false);
        //设置webView加载的时候不使用缓存,LOAD_NO_CACHE
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置JavaScript可用
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        // Together with overview mode on the next line, this makes the page use a wide viewport
        // and zoom out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(WEBVIEW_URL);
    }
    /**
     * Blanks the page, releases the WebView and nulls the field, so the later call from onDestroy
     * after a back press finds null and does nothing.
     */
    public void destroyWebView() {
        if (null != webView) {
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page first stops the current page's content before the view is
            // paused and destroyed.
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void init() {
        // The toolbar is set up before initWeb, and both need the content view that onCreate sets
        // first.
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.view_help));
        setToolbarLeftButton();
        // The right-hand toolbar text opens the separate more-help activity rather than loading a
        // page in this WebView.
        setToolbarRightTextView(R.string.view_more_help, view->{
            Intent intent = new Intent(YSViewHelpActivity.this, com.telsanex.v5.device.ys.YSViewMoreHelp.class);
            startActivity(intent);
        });
        initWeb();
    }
    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first; only when no page is left does it destroy
        // the WebView and close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            destroyWebView();
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initWeb finds the WebView by id.
        setContentView(R.layout.activity_businesswebview);

        init();
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }
}
