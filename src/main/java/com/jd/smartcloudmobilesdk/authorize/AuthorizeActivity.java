/*
 * Shows an authorization web page in a screen built in code. The screen has a title bar with a
 * centered title and a cancel text, a divider line, and a WebView below them. onCreate reads
 * appKey, redirectUri, state, loginType, phoneNumber and screenMatch from the launching Intent. It
 * then configures the WebView with its web and chrome clients and loads the URL built from those
 * values. Back presses walk the WebView history before closing the screen, and onDestroy detaches
 * and destroys the WebView.
 */
package com.jd.smartcloudmobilesdk.authorize;

import app.auth.web.AuthActivityWebClient;
import app.auth.web.AuthChromeClient;
import app.auth.web.CloseClickListener;
import app.auth.web.ConfigPackets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 授权界面
 */
public class AuthorizeActivity extends Activity {
    /**
     * The string fields below are filled from Intent extras in onCreate. Each stays null if its
     * extra is absent or the Intent is null.
     */
    public WebView webView;
    public String appKey;
    public String redirectUri;
    public String state;
    public String loginType;
    public String phoneNumber;
    public String screenMatch;

    /**
     * dp 转 px
     *
     * @param dp
     * @return
     */
    private int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. At
        // density 1.5, 5 dp gives 7.5 + 0.5 = 8 rather than 7. At density 2.0, 56 dp gives 112.5,
        // which becomes 112.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置ContentView
        LinearLayout linearLayout = new LinearLayout(this);//创建LinearLayout对象
        linearLayout.setBackgroundColor(0xFFEDF0F2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout titleRelativeLayout = new RelativeLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        // The title bar is 56 dp high, converted to pixels for the current screen density.
        final int HEIGHT = dip2px(56);
        titleRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT));

        TextView centerTextView = new TextView(this);
        centerTextView.setText("用户授权");
        centerTextView.setTextSize(18);
        centerTextView.setTextColor(0xFF4A4A4A);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRelativeLayout.addView(centerTextView, titleParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView closeTextView = new TextView(this);
        closeTextView.setText("取消");
        closeTextView.setTextSize(16);
        closeTextView.setTextColor(0xFF4A4A4A);
        // The 16 dp padding on every side enlarges the tappable area of the short cancel text.
        final int PADDING = dip2px(16f);
        closeTextView.setPadding(PADDING, PADDING, PADDING, PADDING);
        titleRelativeLayout.addView(closeTextView, closeParams);
        // The listener receives this activity, so the cancel text can act on the screen that shows
        // it.
        closeTextView.setOnClickListener(new CloseClickListener(this));

        //分割线
        View line = new View(this);
        line.setBackgroundColor(0xFFD5D5D5);
        // The divider height is 1 raw pixel, not converted from dp, so it stays one pixel thick at
        // any density.
        final int LINE_HEIGHT = 1;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LINE_HEIGHT);
        line.setLayoutParams(lineParams);

        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Views stack top to bottom in the order added: title bar, divider, then the WebView,
        // which takes the remaining height.
        linearLayout.addView(titleRelativeLayout);
        linearLayout.addView(line);
        linearLayout.addView(webView);
        setContentView(linearLayout);

        //解析Intent
        Intent intent = getIntent();
        // With a null Intent every field stays null and the URL is built from nulls.
        if (intent != null) {
            appKey = intent.getStringExtra("appKey");
            redirectUri = intent.getStringExtra("redirectUri");
            state = intent.getStringExtra("state");
            loginType = intent.getStringExtra("loginType");
            phoneNumber = intent.getStringExtra("phoneNumber");
            screenMatch = intent.getStringExtra("screenMatch");
        }

        if (webView != null) {
            //配置
            ConfigPackets.configureWebView(webView);//WebView

            //处理Client事件
            webView.setWebViewClient(new AuthActivityWebClient(this));//WebViewClient

            //处理JS事件
            webView.setWebChromeClient(new AuthChromeClient(this));
        }

        // buildAuthUrl receives the values as read, including nulls. loadUrl then skips loading if
        // the resulting URL is null or empty.
        String url = ConfigPackets.buildAuthUrl(appKey, redirectUri, state, loginType, phoneNumber, screenMatch);
        loadUrl(url);
    }

    /**
     * 加载网页
     *
     * @param url
     */
    public final void loadUrl(String url) {
        // Loading happens only with an existing WebView and a non-empty URL. Otherwise the call
        // does nothing.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            String message = "loadUrl url = " + url;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages already visited in the WebView. The activity closes only when
        // there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // WebView.destroy expects the view to be detached first. The view is removed from its
        // parent and cleared of children before destroy(), and all of this happens before
        // super.onDestroy.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

}
