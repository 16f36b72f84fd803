/*
 * Fills a LucklyRecyclerView with twenty 100-pixel rows in a window 500 pixels high, then counts
 * onLoadMore calls while scrolling its inner LRecyclerView. It expects no call before the end, one
 * call on reaching it, none while that load is still pending, and another only after the adapter
 * reports a data change.
 */
package com.telsanex.v5.widget.ys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LucklyRecyclerViewTest {

    /**
     * Incremented by the load-more listener below; a field so the anonymous listener can change
     * it.
     */
    private int loads;

    @Test
    public void reachingTheEndLoadsMoreOnceUntilTheDataChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LucklyRecyclerView list = new LucklyRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setRecyclerViewType(LinearLayoutManager.VERTICAL);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        };
        list.setAdapter(adapter);
        list.setLoadMoreListener(new LucklyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 500));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = null;
        // Walks the children of the wrapper's first child until one is the LRecyclerView that
        // actually scrolls.
        for (int i = 0; rv == null; i++) {
            View child = ((ViewGroup) list.getChildAt(0)).getChildAt(i);
            rv = child instanceof LRecyclerView ? (RecyclerView) child : null;
        }

        // Content is 20 × 100 = 2000 pixels in a 500-pixel window, so the scroll range is 1500.
        // Scrolling 600 stays short of the end.
        rv.scrollBy(0, 600);
        assertEquals(0, loads);
        // The oversized scroll is clamped at the end of the list, where the first load is
        // requested.
        rv.scrollBy(0, 100000);
        assertEquals(1, loads);
        // Still loading: more scrolling at the end asks for nothing.
        rv.scrollBy(0, -200);
        rv.scrollBy(0, 200);
        assertEquals(1, loads);

        // The test expects a data-set change to end the pending load, so the next arrival at the
        // end asks again.
        adapter.notifyDataSetChanged();
        rv.scrollBy(0, -200);
        rv.scrollBy(0, 200);
        assertEquals(2, loads);
    }
}
