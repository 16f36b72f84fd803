/*
 * Lays out voice content in a four-column vertical grid and stops smooth scrolls so that a chosen
 * item ends at the top. The span lookup gives view type 2 one column, and types 0, 1 and any other
 * type a full row. smoothScrollToPosition records its target in topPosition, and
 * scrollVerticallyBy then clamps each step against that item's top. A user drag clears the target.
 */
package com.telsanex.speech.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.speech.adpater.VoiceContentItemAdapter;

public class ContentGridLayout extends GridLayoutManager {
    private static final String TAG = "ContentGridLayout";
    /**
     * Holds the adapter position that scrolling must not carry past the top edge. -1 means there
     * is no target, and the clamp runs only while findViewByPosition returns a view for it.
     */
    private int topPosition = -1;
    private VoiceContentItemAdapter adapter;
    public ContentGridLayout(Context context, final VoiceContentItemAdapter itemAdapter) {
        this(context, 4, LinearLayoutManager.VERTICAL, false);
        adapter = itemAdapter;
        // Full-width rows use all 4 spans, so type 2 items fill four per row.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = itemAdapter.getItemViewType(position);
                switch (type) {
                    case 0:
                    case 1:
                        return 4;
                    case 2:
                        return 1;
                    default:
                        return 4;
                }
            }
        });
    }

    private ContentGridLayout(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        // Set before the scroll starts so scrollVerticallyBy can clamp its first step.
        topPosition = position;
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Dropping the target here keeps a manual drag from being cut short at an old item.
            topPosition = -1;
        }
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View topView = findViewByPosition(topPosition);
        if (topView != null) {
            LogUtils.d(TAG, "TOP:" + topView.getTop());
            // Example: top 30 and padding 0 with dy 50 give 30 − 50 < 0, so dy becomes 30 and the
            // item lands exactly at the top.
            int topMargin = topView.getTop() + topView.getPaddingTop();
            // Stop the scroll once the target item's top reaches the top edge
            if (topMargin - dy < 0) {
                dy = topMargin;
            }
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, so 1000 px take about 100 ms.
            return 0.1f;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            LogUtils.d(TAG, "viewStart :" + viewStart);
            LogUtils.d(TAG, "boxStart :" + boxStart);
            // Aims to move the item's bottom to the box top; the clamp in scrollVerticallyBy stops
            // it earlier, at the item's top.
            return boxStart - viewEnd;
        }
    }
}
