/*
 * Shows a help web page under the standard toolbar. onCreate sets the layout and calls init, which
 * sets up the toolbar and the WebView and loads YSViewHelpActivity.WEBVIEW_MORE_URL. Back steps
 * through the page history before closing the screen, and the WebView is destroyed together with
 * the activity.
 */
package com.telsanex.v5.device.ys;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

/**
 * The camera's further help page, opened from the help screen.
 */
public class YSViewMoreHelp extends ToolbarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesswebview);
        init();
    }

    @Override
    public void init() {
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.view_more_help));
        setToolbarLeftButton();
        webView = findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps links loading inside this WebView rather than
        // passing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        // The page is fetched from the network on every load and is never served from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own viewport width,
        // then zooms out so the whole width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(YSViewHelpActivity.WEBVIEW_MORE_URL);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a Back press that arrives before init has found the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it releases its resources while
        // the activity still exists.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
