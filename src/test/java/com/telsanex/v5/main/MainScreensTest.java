/*
 * Robolectric tests for the main package's screens. One test opens the web view, find page and
 * system password screens with the extras their callers pass. The other checks that a push popup
 * stores the notice's Type extra in shared preferences and then starts the splash screen.
 */
package com.telsanex.v5.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.launch.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        SignIn.open(
                new Intent(c, WebViewActivity.class).putExtra("webview_title", "Help").putExtra("can_back", true)
                        .putExtra("webview_url", "http://127.0.0.1/help"),
                new Intent(c, FindWebViewActivity.class).putExtra("webview_url", "http://127.0.0.1/find").putExtra("webview_title", "Find")
                        .putExtra("is_find_page", true).putExtra("is_find_sub_page", true),
                new Intent(c, SystemPwdActivity.class).putExtra("password_page_type", 1));
    }

    @Test
    public void aSystemNoticeKeepsItsTypeAndHandsOverToTheStart() {
        // Only the application context is used here; no SignIn call comes before the popup is
        // built.
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class,
                new Intent(c, PopupPushActivity.class).putExtra("title", "Alarm").putExtra("summary", "Door opened").putExtra("Type", "3")).setup().get();
        // The Type extra 3 must be readable back from shared preferences under the names
        // ali_notice_name and ali_notice_key.
        assertEquals("3", SharedPreferenceUtils.getSharedPreferenceString(c, "ali_notice_name", "ali_notice_key"));
        // getNextStartedActivity takes the first intent started from the popup, which must target
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }
}
