/*
 * Shows a web page in a WebView, loaded from the "webview_url" extra, under the title from the
 * "webview_title" extra. Back walks the WebView's history before it closes the screen. The WebView
 * is destroyed along with the activity.
 */
package com.telsanex.v5.setting.general;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

/**
 * Shows a document page (software agreement, privacy policy): the "webview_url" extra in a
 * WebView under the "webview_title" extra.
 */
public class CommonBusinessWebViewActivity extends ToolbarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesswebview);
        init();
    }

    @Override
    public void init() {
        String title = getIntent().getStringExtra("webview_title");
        selectedStandradToolbar(true);
        initToolbar();
        // A missing title shows an empty toolbar title.
        setToolbarTitle(title == null ? "" : title);
        setToolbarLeftButton();
        webView = findViewById(R.id.webView);
        // With a WebViewClient set, links open inside this WebView and not in a browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page's width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String url = getIntent().getStringExtra("webview_url");
        // A missing URL leaves the WebView empty.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first goes back through pages visited in the WebView, and closes the screen only
        // once none are left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
