/*
 * Chrome client for the authorization screen whose overrides only delegate to WebChromeClient, so
 * progress and title events get the default handling and no state is kept.
 */
package app.auth.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;

/**
 * Chrome client of AuthorizeActivity; keeps the default behaviour.
 */
public class AuthChromeClient extends WebChromeClient {

    public AuthChromeClient(AuthorizeActivity activity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
