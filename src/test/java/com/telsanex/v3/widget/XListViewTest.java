/*
 * Exercises XListView's pull-to-refresh with synthetic touch sequences, counting onRefresh calls
 * across short pulls, repeated pulls while a refresh is running, and pulls with moving disabled
 * and enabled again.
 */
package com.telsanex.v3.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    /**
     * Count of onRefresh calls, shared by every pull in the test.
     */
    private int refreshes;

    /**
     * A pull down at the top past the trigger refreshes once and holds until stopRefresh; a short
     * pull, or any pull while moving is disabled, does nothing.
     */
    @Test
    public void pullDownAtTopRefreshesOnce() {
        Application context = RuntimeEnvironment.getApplication();
        XListView list = new XListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a"}));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });

        // A 50-pixel pull stays short of the trigger, so nothing refreshes.
        pull(list, 50);
        assertEquals(0, refreshes);
        pull(list, 300);
        assertEquals(1, refreshes);
        // A refresh is still running, so a second long pull must not call onRefresh again.
        pull(list, 300);
        assertEquals(1, refreshes);
        list.stopRefresh();
        list.disableMove();
        // Refreshing has stopped, so only disableMove can keep this pull from counting.
        pull(list, 300);
        assertEquals(1, refreshes);
        list.enableMove();
        pull(list, 300);
        assertEquals(2, refreshes);
    }

    /**
     * Presses at (10, 10), moves down in five equal steps and lifts at the full distance; for 300
     * the moves land at y 70, 130, 190, 250 and 310.
     */
    private static void pull(XListView list, float distance) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int step = 1; step <= 5; step++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, 10, 10 + distance * step / 5, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }
}
