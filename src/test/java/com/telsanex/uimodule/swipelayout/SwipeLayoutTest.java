package com.telsanex.uimodule.swipelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeLayoutTest {
    private static final int ROW_ID = 42;

    /** A 300 x 50 row whose 100 px wide delete view sits at the right edge. */
    private SwipeLayout row(List<String> events) {
        SwipeLayout row = new SwipeLayout(RuntimeEnvironment.getApplication());
        row.setId(ROW_ID);
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 50);
        new FrameLayout(row.getContext()).addView(row);
        row.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                events.add("open");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                events.add("close");
            }
        });
        return row;
    }

    private static void drag(SwipeLayout row, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 25, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 25, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, 25, 0));
        // The finger rests before lifting, so the release is no fling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE, toX, 25, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_UP, toX, 25, 0));
        settle(row);
    }

    private static void settle(SwipeLayout row) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            row.computeScroll();
        }
    }

    @Test
    public void dragOpensRowAndCloseAllItemsClosesItThenRunsClosedListener() {
        List<String> events = new ArrayList<>();
        SwipeLayout row = row(events);
        RecyclerSwipeAdapter<RecyclerView.ViewHolder> adapter = new RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
            @Override
            public int getSwipeLayoutResourceId(int position) {
                return ROW_ID;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        adapter.mItemManger.bind(row, 0);

        drag(row, 250, 100);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        assertTrue(adapter.mItemManger.hasOpen());

        adapter.mItemManger.setClosedListener(() -> events.add("closed listener"));
        adapter.mItemManger.closeAllItems();
        settle(row);

        assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
        assertFalse(adapter.mItemManger.hasOpen());
        assertEquals("[open, close, closed listener]", events.toString());
    }

    @Test
    public void shortDragSpringsBackAndDisabledSideDoesNotMove() {
        List<String> events = new ArrayList<>();
        SwipeLayout row = row(events);

        drag(row, 250, 210);
        SwipeLayout.Status afterShortDrag = row.getOpenStatus();
        row.setRightSwipeEnabled(false);
        drag(row, 250, 100);

        assertEquals(SwipeLayout.Status.Close, afterShortDrag);
        assertEquals(SwipeLayout.Status.Close, row.getOpenStatus());
        assertEquals("[close]", events.toString());
    }
}
