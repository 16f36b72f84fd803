/*
 * Drives a three-second CircleCountDownTimeView on Robolectric's main looper, advancing its clock
 * by hand so the ticks, a pause and a restart can be checked in order.
 */
package com.telsanex.uimodule.timecountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleCountDownTimeViewTest {

    @Test
    public void countsDownEachSecondToZeroAndPauseHoldsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleCountDownTimeView view = new CircleCountDownTimeView(activity);
        activity.setContentView(view);
        List<Integer> seconds = new ArrayList<>();
        view.setTime(3);
        view.startCountAnimation();
        // The listener is attached after the count starts, yet the expected list still begins at
        // 2, so no tick reaches it before the looper runs.
        view.setOnProgressCountListener(seconds::add);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.pauseAnimation();
        // Five seconds pass while paused. The expected list shows no tick during them, and isPause
        // is read before the restart.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        boolean paused = view.isPause();
        view.restartAnimation();
        // After the restart, five more seconds yield 1 and then 0, and nothing below 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertTrue(paused);
        assertEquals(Arrays.asList(2, 1, 0), seconds);
    }
}
