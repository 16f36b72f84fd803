/*
 * Advances a paused main looper's clock to show that InactivityTimer finishes its activity once
 * five minutes pass without onActivity, counted from the latest call.
 */
package com.telsanex.v3.widget.zxing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InactivityTimerTest {

    /** The scan screen closes after five minutes without a scan; each scan restarts the wait. */
    @Test
    public void finishesAfterFiveIdleMinutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InactivityTimer timer = new InactivityTimer(activity);

        // Four minutes in, onActivity restarts the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        timer.onActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // Eight minutes in total, but only four since the restart, so the activity is still open.
        assertFalse(activity.isFinishing());

        // One more minute makes five since the restart, which finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(activity.isFinishing());
    }
}
