/*
 * Shows a web page in a WebView screen, taking the URL, title and two page flags from the
 * launching Intent. init sets up the toolbar and progress bar, then installs clients. These keep
 * http(s) navigation inside the view, hand other schemes to external apps, grant permission
 * requests only to the start URL's origin, and drive the progress bar and title. Back presses walk
 * the WebView history before closing the screen.
 */
package com.telsanex.v5.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telsanex.v5.R;
import com.telsanex.v5.util.ColorUtils;

/**
 * 发现页面Activity
 */

public class FindWebViewActivity extends WebViewActivity {

	@Override
    public void init() {
        loadUrl = getIntent().getStringExtra("webview_url");
        title = getIntent().getStringExtra("webview_title");
        isFindPage = getIntent().getBooleanExtra("is_find_page", false);
        isFindSubPage = getIntent().getBooleanExtra("is_find_sub_page", false);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(title == null ? "" : title);
        setToolbarLeftButton();
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        try {
            // Tinting is wrapped so that a missing progress drawable or a failed colour lookup
            // only logs, instead of aborting init.
            progressBar.getProgressDrawable().setColorFilter(ColorUtils.getColor(this, 1), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.loadUrl(loadUrl);
        //支持js脚本
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        // With app cache off and LOAD_NO_CACHE, each load fetches from the network rather than
        // from stored copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initBackButton();
                // Dropping history once the start URL loads means back presses from that page
                // finish the activity instead of returning to an earlier page.
                if (url.equals(loadUrl)) webView.clearHistory();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http" is loaded in place; all other schemes go to an
                // external ACTION_VIEW intent, which is skipped if no app handles it.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that this method handled every URL, including
                // the in-place loads above.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Only an origin matching loadUrl in scheme, host and port gets the requested
                // resources; every other origin is denied.
                if (isLoadUrlOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title reads as loading on every progress step and is replaced by the page
                // title only when progress reaches 100.
                setToolbarTitle(R.string.loading);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    setToolbarTitle(webView.getTitle());
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        initBackButton();
    }

    private boolean isLoadUrlOrigin(Uri origin) {
        if (origin == null || loadUrl == null) return false;
        Uri base = Uri.parse(loadUrl);
        // Scheme and host are compared ignoring case; getPort gives -1 when no port is written, so
        // a start URL without a port does not match an origin with an explicit 443.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(origin.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
                && base.getPort() == origin.getPort();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            initBackButton();
        } else {
            finish();
        }
    }
}
