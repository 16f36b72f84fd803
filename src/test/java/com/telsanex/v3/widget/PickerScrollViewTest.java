/*
 * Feeds a PickerScrollView three labels and a synthetic down, move and up gesture, then checks the
 * label the select listener reports on release.
 */
package com.telsanex.v3.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerScrollViewTest {

    /**
     * Written by the listener; stays null if onSelect is never called.
     */
    private String selected;

    /** Dragging up by a row moves the selection to the next label, reported on release. */
    @Test
    public void dragSelectsNextLabel() {
        PickerScrollView picker = new PickerScrollView(RuntimeEnvironment.getApplication(), null);
        picker.setData(Arrays.asList("red", "green", "blue"));
        picker.setSelected("green");
        // The expected "blue", one row past "green", holds only if an unknown label leaves "green"
        // selected.
        picker.setSelected("unknown");
        picker.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected = text;
            }
        });

        long t = SystemClock.uptimeMillis();
        // A row is 40 scaled by scaledDensity, so the drag spans exactly one row whatever the
        // density; on a density of 1 the finger moves from y 200 to y 160.
        float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 50, 200 - row, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 50, 200 - row, 0));

        assertEquals("blue", selected);
    }
}
