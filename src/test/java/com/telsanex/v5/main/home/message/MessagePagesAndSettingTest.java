/*
 * Checks two message screens under Robolectric: the warning list on the message screen's second
 * page loads older warnings as it is flung to its end, and the linkage push switch in the message
 * settings is stored on the server. Each test logs in through Session, opens the screen and lets
 * the main looper and pending requests settle before it asserts. The switch test reads the home
 * back with RequestUtils.getHome, so it checks what the server kept rather than the switch's own
 * state.
 */
package com.telsanex.v5.main.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.log.ItemAdapter;
import com.telsanex.v5.main.home.Session;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagePagesAndSettingTest {

    /**
     * The application Robolectric builds for each test, passed to Session and the request helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Flings the list to its end, as a finger does, and lets the next page land. */
    private static void flingToEnd(RecyclerView list) {
        // A RecyclerView with no size lays out no rows and cannot scroll, so it is measured and
        // given a fixed 900 by 400 box first.
        list.measure(0, 0);
        list.layout(0, 0, 900, 400);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Moves the main looper's clock three seconds on so the smooth scroll ends and the list's
        // load-more trigger fires; Session.settle then lets the page request answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Session.settle();
    }

    @Test
    public void warningsComeAPageAtATimeAsTheListIsScrolled() throws Exception {
        Session.logIn(app);
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.vp_message_content)).setCurrentItem(1);
        Session.settle();
        Fragment warnings = null;
        // The last LinkageWaringFragment in the manager is kept; if there is none, warnings stays
        // null and the next line throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof LinkageWaringFragment) warnings = f;
        RecyclerView list = warnings.getView().findViewById(R.id.rv_log_waring_list);
        // the seed's 22 sensor warnings: a first page of the newest 20 and the loading row
        assertEquals(LinkageWaringFragment.PAGE_COUNT + 1, list.getAdapter().getItemCount());

        flingToEnd(list);
        // The second page comes back asynchronously, so the test polls: the 22 warnings plus the
        // loading row give 23.
        Session.await(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(23, list.getAdapter().getItemCount());
        // A second fling asks for a third page; nothing older comes, so the count stays 23 and the
        // adapter marks loading as over.
        flingToEnd(list);
        // the stand-in had nothing older: the list is marked as all loaded
        assertTrue(((ItemAdapter) list.getAdapter()).isLoadOver());
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void theLinkagePushSwitchIsSavedAtTheStandIn() throws Exception {
        String homeID = Session.logIn(app);
        MessageSettingActivity screen = Session.open(MessageSettingActivity.class, new Intent());
        Switch push = screen.findViewById(R.id.right_switch);
        // The switch starts checked, read from the home's setting at login.
        assertTrue(push.isChecked());
        push.performClick();
        Session.settle();
        assertFalse(push.isChecked());
        // Reads the home from the server again, so the assertion below checks the stored setting:
        // an unchecked switch is saved as the string "0".
        JsonObject home = Session.call(app, answer -> RequestUtils.getHome(app, homeID, answer));
        assertEquals("0", home.getAsJsonObject("home").getAsJsonObject("setting").get("isLinkageAppPush").getAsString());
    }
}
