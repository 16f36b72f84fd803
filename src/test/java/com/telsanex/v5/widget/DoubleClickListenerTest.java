/*
 * Checks DoubleClickListener's pairing of clicks, using Robolectric's main looper, whose idleFor
 * moves the clock forward between clicks.
 */
package com.telsanex.v5.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleClickListenerTest {

    /**
     * Counts double clicks; JUnit makes a fresh test instance for each test, so the count starts
     * at 0.
     */
    private int doubles;

    @Test
    public void onlyTwoQuickClicksCount() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                doubles++;
            }
        });
        view.performClick();
        assertEquals(0, doubles);
        // Two clicks at the same clock time make one double click.
        view.performClick();
        assertEquals(1, doubles);
        // A third quick click starts a new pair.
        view.performClick();
        assertEquals(1, doubles);
        // 350 ms later the fourth click is too late to pair with the third, so the count stays at
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        view.performClick();
        assertEquals(1, doubles);
    }
}
