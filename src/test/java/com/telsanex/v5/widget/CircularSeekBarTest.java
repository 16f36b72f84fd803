/*
 * Drives a CircularSeekBar with raw touch events and records what its listener reports. The bar is
 * measured and laid out at 200 by 200 inside a parent, so it has a size and ring geometry before
 * any touch arrives. The events list captures the callbacks in order and marks the progress
 * reports that come from the user.
 */
package com.telsanex.v5.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircularSeekBarTest {

    @Test
    public void dragAlongTheRingReportsProgressByAngle() {
        CircularSeekBar bar = new CircularSeekBar(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);
        final List<String> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                events.add(progress + (fromUser ? " user" : ""));
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                events.add("stop");
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                events.add("start");
            }
        });

        // The ring's top is half way; its right side (3 o'clock) is 5/6 of the way along 270 degrees.
        long t = SystemClock.uptimeMillis();
        // A press at (100, 12), 88 px above the centre and on the ring, starts tracking and
        // already reports 50.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 12, 0));
        // Three o'clock lies 90 degrees past the top, so it is 135 + 90 = 225 degrees along the
        // 270-degree sweep; 225 / 270 of 100 is 83.3, reported as 83.
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 188, 100, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 188, 100, 0));

        // The release ends tracking without another progress report.
        assertEquals("[start, 50 user, 83 user, stop]", events.toString());
        assertEquals(83, bar.getProgress());

        // A press in the middle of the ring is not a drag.
        events.clear();
        bar.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A press at the centre produces no callbacks at all, not even start.
        assertEquals("[]", events.toString());
    }
}
