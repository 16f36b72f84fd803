/*
 * Click listener that finishes the AuthorizeActivity passed to its constructor, which closes the
 * authorization screen.
 */
package app.auth.web;

import android.view.View;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;

public class CloseClickListener implements View.OnClickListener {

    public final AuthorizeActivity activity;

    public CloseClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
