/*
 * Uses the item manager owned by a RecyclerSwipeAdapter with two real SwipeLayout rows bound at
 * positions 0 and 1. Opening the second row closes the first, and closeAllItems closes everything
 * and runs the closed listener once. The rows are measured and laid out by hand, since no
 * RecyclerView hosts them. Their movement is stepped by settle, which advances the looper and
 * calls computeScroll on each row.
 */
package com.telsanex.uimodule.swipelayout.implments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.swipe.SwipeLayout;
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
public class SwipeItemMangerImplTest {
    /**
     * The adapter reports this as the swipe layout id, and every row is given it as its view id.
     */
    private static final int ROW_ID = 42;

    private final RecyclerSwipeAdapter<RecyclerView.ViewHolder> adapter = new RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return ROW_ID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Never used: the rows are built by hand and bound straight to the manager.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Two positions, matching the two rows the test binds.
            return 2;
        }
    };

    /** A laid out 300 x 50 row, bound at this position, whose delete view sits at the right. */
    private SwipeLayout row(int position) {
        SwipeLayout row = new SwipeLayout(RuntimeEnvironment.getApplication());
        row.setId(ROW_ID);
        // The full-size view is added last, on top of the 100 px view held at the right edge.
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the row a parent, as a row inside a list would have.
        new FrameLayout(row.getContext()).addView(row);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 50);
        // Registers the row with the shared manager at this position. Rows 0 and 1 share the one
        // manager.
        adapter.mItemManger.bind(row, position);
        return row;
    }

    /**
     * 100 rounds of 16 ms, about 1.6 s of looper time; each round calls computeScroll so any
     * scroll in progress moves on.
     */
    private static void settle(SwipeLayout... rows) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            for (SwipeLayout row : rows) {
                row.computeScroll();
            }
        }
    }

    @Test
    public void opensOneRowAtATimeAndRunsClosedListenerOnceClosed() {
        SwipeLayout first = row(0);
        SwipeLayout second = row(1);
        List<String> closed = new ArrayList<>();

        first.open(false);
        second.open(false);
        settle(first, second);
        // Read after both opens have settled: opening the second row has closed the first.
        SwipeLayout.Status firstAfterSecondOpened = first.getOpenStatus();
        boolean openBeforeClosing = adapter.mItemManger.hasOpen();
        // Set only after the opens, so the count below reflects the closeAllItems call alone.
        adapter.mItemManger.setClosedListener(() -> closed.add("closed"));
        adapter.mItemManger.closeAllItems();
        settle(first, second);

        assertEquals(SwipeLayout.Status.Close, firstAfterSecondOpened);
        assertTrue(openBeforeClosing);
        assertEquals(SwipeLayout.Status.Close, second.getOpenStatus());
        assertFalse(adapter.mItemManger.hasOpen());
        // Runs once, not once per row.
        assertEquals(1, closed.size());
    }
}
