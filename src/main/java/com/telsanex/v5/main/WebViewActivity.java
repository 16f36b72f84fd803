package com.telsanex.v5.main;

import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.ColorUtils;

public class WebViewActivity extends ToolbarActivity {

    public static final String WEBVIEW_URL = "webview_url";

    public static final String WEBVIEW_TITLE = "webview_title";

    /**
     * Marks the page as a "find" page: it gets a default URL, keeps its title updated and can be
     * reloaded from settings in onResume.
     */
    public static final String IS_FIND_PAGE = "is_find_page";
    public static final String CAN_BACK = "can_back";
    /**
     * A find page opened from another find page; it is not reloaded in onResume, and back closes
     * it.
     */
    public static final String IS_FIND_SUB_PAGE = "is_find_sub_page";

    public WebView webView;

    public ProgressBar progressBar;

    public String loadUrl;

    public String title;

    public boolean isLoaded;

    public boolean isFindPage;

    public boolean isFindSubPage;

    @Override
    public void init() {
        isFindPage = getIntent().getBooleanExtra(IS_FIND_PAGE, false);
        isFindSubPage = getIntent().getBooleanExtra(IS_FIND_SUB_PAGE, false);
        loadUrl = getIntent().getStringExtra(WEBVIEW_URL);
        title = getIntent().getStringExtra(WEBVIEW_TITLE);

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(title == null ? "" : title);
        setToolbarLeftButton();
        // The left toolbar button shows only when CAN_BACK is true.
        if (!getIntent().getBooleanExtra(CAN_BACK, false)) {
            toolbarLeftButton.setVisibility(View.GONE);
        } else {
            toolbarLeftButton.setVisibility(View.VISIBLE);
        }

        // A find page opened without a URL falls back to a fixed default address.
        if (isFindPage && (loadUrl == null || loadUrl.isEmpty())) {
            loadUrl = "http://mp.weixin.qq.com/s?__biz=MjM5NTIzMTM0MQ==&mid=2650569824&idx=1&sn=27d664abb4504bc82e59daa726d06ec2&scene=0#wechat_redirect";
        }

        if (loadUrl != null && !loadUrl.toLowerCase().startsWith("http")) {
            loadUrl = "http://" + loadUrl;
        }

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // If tinting the progress drawable throws, the error is logged and the bar keeps its
        // default colour.
        try {
            progressBar.getProgressDrawable().setColorFilter(ColorUtils.getColor(this, 1), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.loadUrl(loadUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 关闭webview中缓存
        webSettings.setAppCacheEnabled(false);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // On SDK levels above 21, content loaded over http is refused on https pages.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-empty URL with no hit-test result is loaded in this same view and the
                // event is consumed; every other case is left to the default handling.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Page requests for resources such as camera are granted only when isLoadedOrigin
                // matches; all others are denied.
                if (isLoadedOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Without a title extra, the toolbar shows the loading text and the progress bar
                // while loading. At 100 it shows the page's own title, unless that equals the
                // no_title_documents string, in which case it falls back to the empty extra. With
                // a title extra, that title is always shown.
                if (TextUtils.isEmpty(title)) {
                    setToolbarTitle(R.string.loading);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        if (!getResources().getString(R.string.no_title_documents).equals(view.getTitle())) {
                            setToolbarTitle(webView.getTitle());
                        } else {
                            setToolbarTitle(title);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                } else {
                    setToolbarTitle(title);
                }
                // initBackButton re-applies the title rule for find pages on every progress step.
                initBackButton();
            }
        });
    }

    private boolean isLoadedOrigin(Uri origin) {
        if (origin == null || loadUrl == null) {
            return false;
        }
        Uri page = Uri.parse(loadUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost())
                && origin.getPort() == page.getPort();
    }

    public void initBackButton() {
        if (isFindPage) {
            if (TextUtils.isEmpty(title)) {
                if (!getResources().getString(R.string.no_title_documents).equals(webView.getTitle())) {
                    setToolbarTitle(webView.getTitle());
                } else {
                    setToolbarTitle(title);
                }
            } else {
                setToolbarTitle(title);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A normal page walks back through its history first. A top-level find page uses the
        // default back handling, and every other case simply finishes.
        if (!isFindPage && webView.canGoBack()) {
            webView.goBack();
        } else if (isFindPage && !isFindSubPage) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
    }

    private String getFindUrl() {
        String localFindUrl = SharedPreferenceUtils.getLocalFindUrl(this);
        String defaultFindUrl = SharedPreferenceUtils.getDefaultFindUrl(this);
        TbHouseSetting setting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        // The locally set find URL is used only when the current house has advanced config on and
        // the URL is not blank; otherwise the default one is returned.
        if (setting != null && setting.isAdvanceConfig() && (localFindUrl != null && !localFindUrl.trim().isEmpty())) {
            return localFindUrl;
        }
        return defaultFindUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only for a top-level find page whose WebView has already loaded something, that is,
        // whose getUrl is non-null.
        if (isFindPage && !isFindSubPage) {
            String findUrl = getFindUrl();
            if (webView != null && webView.getUrl() != null) {
                if (isFindPage && findUrl != null) {
                    if (!findUrl.toLowerCase().startsWith("http")) {
                        findUrl = "http://" + findUrl;
                    }
                    // The normalised find URL is compared with loadUrl, so the page is reloaded
                    // only when the setting has actually changed.
                    if (!findUrl.equals(loadUrl)) {
                        isLoaded = false;
                        webView.loadUrl(findUrl);
                        loadUrl = findUrl;
                    }
                }
            }
        }
    }
}
