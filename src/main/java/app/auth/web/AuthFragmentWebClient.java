/*
 * Intercepts navigation in the authorization WebView of an AuthorizeFragment. When a URL starts
 * with the fragment's redirect URI, has a non-empty code and the fragment has a callback, code and
 * state go to that callback. Unlike the activity client, this one closes nothing.
 */
package app.auth.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeFragment;

/**
 * Web client of AuthorizeFragment: catches the redirect carrying the authorization code
 * and passes code and state to the fragment's callback.
 */
public class AuthFragmentWebClient extends WebViewClient {

    public final AuthorizeFragment fragment;

    public AuthFragmentWebClient(AuthorizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String message = "shouldOverrideUrlLoading url = " + url;

        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (url.startsWith(fragment.redirectUri)) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            String state = uri.getQueryParameter("state");
            // A redirect that arrives with no callback set or no code falls through and is loaded
            // through the fragment like any other URL.
            if (fragment.callback != null) {
                if (!TextUtils.isEmpty(code)) {
                    fragment.callback.onResponse(code, state);
                    return true;
                }
            }
        }
        fragment.loadUrl(url);
        // Returning true stops the WebView's own load, so navigation goes only through
        // fragment.loadUrl.
        return true;
    }
}
