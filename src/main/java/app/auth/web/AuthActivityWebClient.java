/*
 * Intercepts every navigation in the authorization WebView of an AuthorizeActivity. A URL that
 * starts with the activity's redirect URI and carries a non-empty code sends code and state to the
 * callback registered on AuthorizeManager, then closes the activity. Any other non-empty URL goes
 * to the activity's loadUrl instead of being loaded by the WebView itself.
 */
package app.auth.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

/**
 * Web client of AuthorizeActivity: catches the redirect carrying the authorization code
 * and passes code and state to the registered callback.
 */
public class AuthActivityWebClient extends WebViewClient {

    public final AuthorizeActivity activity;

    public AuthActivityWebClient(AuthorizeActivity activity) {
        this.activity = activity;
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

        // Returning true cancels the WebView's own load, so an empty URL is simply dropped.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (url.startsWith(activity.redirectUri)) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            String state = uri.getQueryParameter("state");
            if (!TextUtils.isEmpty(code)) {
                AuthorizeCallback callback = AuthorizeManager.getInstance().callback;
                if (callback != null) {
                    callback.onResponse(code, state);
                }
                activity.finish();
                return true;
            }
        }
        // A redirect URL without a code also ends up here and is loaded like any other page.
        activity.loadUrl(url);
        return true;
    }
}
