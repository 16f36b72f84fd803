/*
 * Checks under Robolectric how the home-key listener turns close-system-dialogs broadcasts into
 * callbacks. A "homekey" reason reaches onHomePress and a "recentapps" reason reaches
 * onHomeRecentAppsPress. One listener that is both set and added is still called once per
 * broadcast, and nothing arrives after stop.
 */
package com.telsanex.v5.device.ys.listener;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeListenerTest {

    @Test
    public void theHomeKeyIsToldOnceToEachListenerUntilStopped() {
        Context context = RuntimeEnvironment.application;
        // Slot 0 counts home presses and slot 1 counts recent-apps presses; an array lets the
        // anonymous listener change them.
        int[] presses = new int[2];
        HomeListener.HomeKeyListener.HomePressListener listener = new HomeListener.HomeKeyListener.HomePressListener() {
            @Override
            public void onHomePress() {
                presses[0]++;
            }

            @Override
            public void onHomeRecentAppsPress() {
                presses[1]++;
            }
        };
        HomeListener.HomeKeyListener homeKey = HomeListener.getInstance();
        // The same listener goes in both ways on purpose, so the expected count of 1 shows it is
        // not told twice.
        homeKey.setHomeKeylistener(listener);
        homeKey.addHomeKeyListener(listener);
        homeKey.start(context);
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // Robolectric delivers the broadcasts only when the main looper runs its queued work.
        ShadowLooper.idleMainLooper();
        homeKey.stop(context);
        // This broadcast comes after stop, so a receiver that was still registered would raise the
        // home count to 2.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, presses[0]);
        assertEquals(1, presses[1]);
    }
}
