/*
 * Shows a web page named in the intent, with a progress bar and a toolbar title taken from the
 * page. In find-page mode the first loaded page stays in place and later links open as sub-pages
 * in FindWebViewActivity. A top-level find page also reloads on resume when a stored address
 * differs from the current one. isLoaded links the client callbacks: onPageFinished sets it once
 * the requested address has loaded, and shouldOverrideUrlLoading reads it to tell the initial load
 * from a new link.
 */
package com.telsanex.v3.main.setting.general;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v5.main.FindWebViewActivity;

public class WebViewActivity extends ToolbarActivity {

  public WebView webView;
  public ProgressBar progressBar;
  public String loadUrl, title;
  public HelveticaTextView titleTextView;

  public static final String WEBVIEW_URL = "webview_url";
  public static final String WEBVIEW_TITLE = "webview_title";
  public static final String IS_FIND_PAGE = "is_find_page";
  public static final String IS_FIND_SUB_PAGE = "is_find_sub_page";
  public static final String CAN_BACK = "can_back";

  /**
   * isLoaded turns true once the requested address finishes loading; the other two flags come from
   * the intent and select find-page behaviour.
   */
  public boolean isLoaded, isFindPage, isFindSubPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    init();
  }

  @Override
  public void init() {
    initToolbar();

    isFindPage = getIntent().getBooleanExtra(IS_FIND_PAGE, false);
    isFindSubPage = getIntent().getBooleanExtra(IS_FIND_SUB_PAGE, false);

    setToolbarTitle(getIntent().getStringExtra("webview_title"));
    setToolbarLeftButton();
    toolbar.setNavigationIcon(R.drawable.ic_action_back1);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    loadUrl = getIntent().getStringExtra(WEBVIEW_URL);
    title = getIntent().getStringExtra(WEBVIEW_TITLE);
    // The toolbar's left button shows only when the intent sets CAN_BACK to true.
    if (!getIntent().getBooleanExtra(CAN_BACK, false))
      toolbarLeftButton.setVisibility(View.GONE);
    else
      toolbarLeftButton.setVisibility(View.VISIBLE);

    // The panel is turned off only on a top-level find page.
    if (isFindPage && !isFindSubPage)
      disablePanel();
    else
      enablePanel();

    // A find page with no address falls back to a fixed default address.
    if (isFindPage && (loadUrl == null || loadUrl.isEmpty())) {
      loadUrl = "http://mp.weixin.qq.com/s?__biz=MjM5NTIzMTM0MQ==&mid=2650569824&idx=1&sn=27d664abb4504bc82e59daa726d06ec2&scene=0#wechat_redirect";
    }

    if (loadUrl != null && !loadUrl.toLowerCase().startsWith("http"))
      loadUrl = "http://" + loadUrl;
    titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
    titleTextView.setText(title);
    webView = (WebView) findViewById(R.id.webView);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    // A failure while tinting the progress bar is printed and ignored so the page still loads.
    try {
      progressBar.getProgressDrawable().setColorFilter(ColorUtils.getColor(this, 1),
              PorterDuff.Mode.SRC_IN);
    } catch (Exception e) {
      e.printStackTrace();
    }

    webView.loadUrl(loadUrl);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handle = true;
        // Addresses with other schemes go to any app that handles them; if none does, the error is
        // printed and, since handle stays true, the WebView does not load them.
        if (!url.startsWith("http") && !url.startsWith("https")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        } else {
          // On a find page, once the initial page has loaded, each further http link opens a
          // sub-page activity carrying the current page title. Before that, the default return
          // lets the WebView load the address itself, such as redirects of the first load.
          if (isFindPage) {
            if (isLoaded) {
              Intent intent = new Intent(WebViewActivity.this, FindWebViewActivity.class);
              intent.putExtra(WEBVIEW_URL, url);
              intent.putExtra(WEBVIEW_TITLE, view.getTitle());
              intent.putExtra(IS_FIND_PAGE, true);
              intent.putExtra(IS_FIND_SUB_PAGE, true);
              startActivity(intent);
            } else
              handle = super.shouldOverrideUrlLoading(view, url);
          } else {
            // Other pages load the link in this WebView and report it as handled.
            view.loadUrl(url);
          }
        }
        return handle;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        initBackButton();

        String currentUrl = webView.getOriginalUrl();
        // A match with the requested address, with or without a trailing slash, marks the initial
        // page as done and clears history so back cannot reach pages before it.
        if (currentUrl != null && (currentUrl.equals(loadUrl) || currentUrl.equals(loadUrl + "/"))) {
          isLoaded = true;
          webView.clearHistory();
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @TargetApi(21)
      @Override
      public void onPermissionRequest(PermissionRequest request) {
        // A permission request is granted only when its origin host equals the host of loadUrl,
        // ignoring case; any other origin, or a null origin or address, is denied.
        if (isRequestFromLoadedPage(request.getOrigin())) {
          request.grant(request.getResources());
        } else {
          request.deny();
        }
      }

      @Override
      public void onProgressChanged(WebView view, int progress) {
        // Each update shows a loading title. At 100 the bar hides and the page title takes its
        // place, unless the page reports the no-title text, in which case the intent's title is
        // used.
        titleTextView.setText(R.string.loading);
        setToolbarTitle(R.string.loading);
        if (progress == 100) {
          progressBar.setVisibility(View.GONE);
          if (getResources().getString(R.string.no_title_documents).equals(view.getTitle())) {
            titleTextView.setText(title);
            setToolbarTitle(title);
          } else {
            titleTextView.setText(webView.getTitle());
            setToolbarTitle(webView.getTitle());
          }
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(progress);
        }
      }
    });
    initBackButton();
  }

  /**
   * Returns false when either address is null or loadUrl has no host.
   */
  private boolean isRequestFromLoadedPage(Uri origin) {
    if (origin == null || loadUrl == null)
      return false;
    String host = Uri.parse(loadUrl).getHost();
    return host != null && host.equalsIgnoreCase(origin.getHost());
  }

  /**
   * Only updates the title, and only on find pages, with the same no-title fallback used in
   * onProgressChanged.
   */
  public void initBackButton() {
    if (isFindPage) {
      if (getResources().getString(R.string.no_title_documents).equals(webView.getTitle())) {
        titleTextView.setText(title);
        setToolbarTitle(title);
      } else {
        titleTextView.setText(webView.getTitle());
        setToolbarTitle(webView.getTitle());
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only the top-level find page reloads; the stored find address is given a scheme the same way
    // as the intent address, then compared with loadUrl.
    if (isFindPage && !isFindSubPage) {
      String currentUrl = SharedPreferenceUtils.getFindUrl(this);
      // Returns early until the WebView has a current URL.
      if (webView == null || webView.getUrl() == null)
        return;
      if (isFindPage && currentUrl != null) {
        if (!currentUrl.toLowerCase().startsWith("http"))
          currentUrl = "http://" + currentUrl;
        // A changed address resets isLoaded, so the next finished load of the new address counts
        // as the initial page again.
        if (!currentUrl.equals(loadUrl)) {
          isLoaded = false;
          webView.loadUrl(currentUrl);
          loadUrl = currentUrl;
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Ordinary pages step back through their history first, and the top-level find page uses the
    // default back handling. Sub-pages, and ordinary pages with no history, just finish.
    if (!isFindPage && webView.canGoBack()) {
      webView.goBack();
    } else if (isFindPage && !isFindSubPage) {
      super.onBackPressed();
    } else {
      finish();
    }
  }
}
