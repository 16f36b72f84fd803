/*
 * Drives a ColorSeekBar, laid out 40 wide and 220 tall inside a parent, with raw touch events and
 * records each position its listener reports. Only lifting the finger reports a position.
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
public class ColorSeekBarTest {

    @Test
    public void liftingTheFingerReportsThePositionAlongTheBar() {
        ColorSeekBar bar = new ColorSeekBar(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 220);
        final List<Integer> positions = new ArrayList<>();
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                positions.add(colorBarPosition);
            }
        });

        // The bar runs from y 210 (position 0) up to y 10 (100), inside a 10px thumb margin.
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 100, 0));
        // Neither the press nor the move reports anything; the position is taken when the finger
        // lifts.
        assertEquals("[]", positions.toString());
        // Released at y 60: (210 - 60) / (210 - 10) = 150 / 200, which gives 75.
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 60, 0));
        // Past the top end it stops at 100.
        bar.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 20, 0, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 0, 0));

        // Exactly two reports arrive, one per lift: 75 and the clamped 100.
        assertEquals("[75, 100]", positions.toString());
    }
}
