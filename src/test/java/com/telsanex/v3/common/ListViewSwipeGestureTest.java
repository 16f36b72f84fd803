/*
 * Feeds hand-built touch events straight to ListViewSwipeGesture.onTouch over a three-row
 * ListView. A long horizontal drag on the middle row must be reported through onDismiss with that
 * row's position. A touch that goes down and up at one point must be reported through
 * OnClickListView. The callbacks store what they receive in the test's fields for the asserts to
 * read, and the other callbacks are left empty.
 */
package com.telsanex.v3.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListViewSwipeGestureTest {

    /**
     * Positions handed to onDismiss; this stays null until a dismiss is reported.
     */
    private int[] dismissed;
    /**
     * Position of the last reported click; it stays -1 until one arrives.
     */
    private int clicked = -1;

    /** A row swiped past half the width is dismissed; a row touched without moving is clicked. */
    @Test
    public void swipeDismissesAndTapClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        // Runs the main looper so the list's rows exist as child views before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        ListViewSwipeGesture gesture = new ListViewSwipeGesture(list, new ListViewSwipeGesture.TouchCallbacks() {
            @Override
            public void FullSwipeListView(int position) {
            }

            @Override
            public void HalfSwipeListView(int position) {
            }

            @Override
            public void LoadDataForScroll(int count) {
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                dismissed = reverseSortedPositions;
            }

            @Override
            public void OnClickListView(int position) {
                clicked = position;
            }
        }, activity);
        // Dismiss mode is the mode in which the first check expects a full swipe to end in
        // onDismiss.
        gesture.SwipeType = ListViewSwipeGesture.Dismiss;

        View row = list.getChildAt(1);
        int[] location = new int[2];
        list.getLocationOnScreen(location);
        // Points are built in screen coordinates: the list's on-screen origin plus the row's top,
        // plus half the row's height, aims at the middle of row 1, and x starts 5 px inside the
        // left edge.
        float y = location[1] + row.getTop() + row.getHeight() / 2f;
        float x = location[0] + 5;
        // The finger travels 0.8 of the list width; on a 480 px wide list that is 384 px, past the
        // half-width needed for a dismiss.
        touch(gesture, list, x, y, x + list.getWidth() * 0.8f);
        assertArrayEquals(new int[]{1}, dismissed);

        // Down and up at the same point with no moves in between, which must count as a click on
        // row 1.
        touch(gesture, list, x, y, x);
        assertEquals(1, clicked);
    }

    /**
     * Sends DOWN, then, when the end differs from the start, a MOVE halfway and a MOVE at the end,
     * then UP at the end. The event times t to t+3 keep the sequence in order.
     */
    private static void touch(ListViewSwipeGesture gesture, ListView list, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        gesture.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x) {
            gesture.onTouch(list, MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
            gesture.onTouch(list, MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        gesture.onTouch(list, MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
