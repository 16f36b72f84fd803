/*
 * Keeps one SwipeLayout per bound row in an insertion-ordered set and hooks each one with a single
 * swipe listener the first time it is bound. A row that opens closes every other row that is not
 * closed, and the first close that finishes after setClosedListener gives that listener its one
 * call. closeAllItems and hasOpen walk the same set, so only rows that bind has seen are closed or
 * counted.
 */
package com.telsanex.uimodule.swipelayout.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks the swipe rows an adapter has bound. Opening one row closes the others, and a closed
 * listener set before closeAllItems runs once, when a row has finished closing.
 */
public class SwipeItemMangerImpl {

    public interface ClosedListener {
        void closed();
    }

    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private ClosedListener closedListener;

    public SwipeItemMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bind(View view, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        // One listener per row view, however often the row is rebound.
        if (shownLayouts.add(swipeLayout)) {
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    closeAllExcept(layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // The listener is cleared before it is called, so it runs once, and a listener
                    // that closed() itself sets is kept for the next close.
                    ClosedListener listener = closedListener;
                    closedListener = null;
                    if (listener != null) {
                        listener.closed();
                    }
                }
            });
        }
    }

    public boolean hasOpen() {
        for (SwipeLayout layout : shownLayouts) {
            // Any status but Close counts, so a row left partly swiped is reported as open.
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                return true;
            }
        }
        return false;
    }

    public void setClosedListener(ClosedListener closedListener) {
        this.closedListener = closedListener;
    }

    public void closeAllItems() {
        closeAllExcept(null);
    }

    public void closeAllExcept(SwipeLayout except) {
        // The loop works on a copy of the set, so the set may change while rows close without
        // breaking the iteration.
        for (SwipeLayout layout : shownLayouts.toArray(new SwipeLayout[0])) {
            if (layout != except && layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close();
            }
        }
    }
}
