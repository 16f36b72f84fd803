/*
 * Keeps a scroll offset in pixels along the axis and re-lays out the visible pages on every layout
 * and scroll. Page slot k has its centre k times interval minus offset away from the viewport's
 * centre, where interval is item 0's measured size plus itemSpace. Finite lists clamp the offset
 * to the first and last page; infinite lists leave it unbounded and wrap slots onto adapter
 * positions. getOffsetToCenter feeds CenterScrollListener's snap, and onScrollStateChanged turns a
 * settled offset into a page selection.
 */
package com.telsanex.uimodule.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows its items as pages in one row (orientation 0) or column (1), the current page centred.
 * Pages shrink towards minScale and tilt by up to angle degrees as they move one page away from
 * the centre; the nearer page is drawn on top. When scrolling stops, the page nearest the centre
 * is reported as selected if it changed. Infinite pages wrap around at both ends.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final float minScale;
    private final int itemSpace;
    private final int orientation;
    private float angle;
    private boolean infinite;
    /**
     * Pixels scrolled; offset 0 centres page 0 and each interval further centres the next page.
     */
    private int offset;
    /**
     * Distance between neighbouring page centres; 0 before the first layout, which the guards
     * below treat as nothing to show.
     */
    private int interval;
    /**
     * Starts at -1 so the first settled scroll reports its page even if it is 0.
     */
    private int selectedPosition = -1;
    private OnPageChangeListener onPageChangeListener;

    public OverFlyingLayoutManager(float minScale, int itemSpace, int orientation) {
        this.minScale = minScale;
        this.itemSpace = itemSpace;
        this.orientation = orientation;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        requestLayout();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == 1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            // Resetting keeps a later non-empty list from starting at a stale offset.
            offset = 0;
            return;
        }
        // Every page is assumed to be the size of item 0.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        interval = (orientation == 0 ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first)) + itemSpace;
        recycler.recycleView(first);
        // Clamped again because the item count may have shrunk: with interval 300, an offset of
        // 1200 for five pages becomes 600 for three.
        offset = clamp(offset);
        layoutItems(recycler);
    }

    /**
     * The page at this slot; slots past either end wrap round on infinite lists.
     */
    private static int wrap(int slot, int count) {
        // Slot -1 of 5 gives 4 and slot 7 gives 2; the added count keeps Java's negative
        // remainders in range.
        return (slot % count + count) % count;
    }

    private int clamp(int value) {
        return infinite ? value : Math.max(0, Math.min(value, (getItemCount() - 1) * interval));
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every pass rebuilds the visible pages from scratch.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0 || interval <= 0) {
            return;
        }
        int main = orientation == 0 ? getWidth() : getHeight();
        // Slots on each side needed to reach past the viewport's edge: width 1080 and interval 300
        // give 540/300 + 1 = 2.
        int reach = main / 2 / interval + 1;
        // Offset 450 with interval 300 rounds 1.5 up to slot 2.
        int centre = Math.round((float) offset / interval);
        List<Integer> slots = new ArrayList<>();
        for (int k = centre - reach; k <= centre + reach; k++) {
            if (infinite || (k >= 0 && k < count)) {
                slots.add(k);
            }
        }
        // Farthest first, so the pages nearest the centre are drawn last, on top.
        Collections.sort(slots, (a, b) -> Math.abs(b * interval - offset) - Math.abs(a * interval - offset));
        for (int k : slots) {
            View view = recycler.getViewForPosition(wrap(k, count));
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // Slot 2 at offset 450 with interval 300 sits 150 px past the centre.
            int distance = k * interval - offset;
            int cx = getWidth() / 2 + (orientation == 0 ? distance : 0);
            int cy = getHeight() / 2 + (orientation == 0 ? 0 : distance);
            layoutDecorated(view, cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            // Clamped to one page, so farther pages keep minScale and the full angle; 150 of 300
            // gives 0.5, and minScale 0.8 then scales by 0.9.
            float fraction = Math.max(-1f, Math.min(1f, (float) distance / interval));
            float scale = 1 - (1 - minScale) * Math.abs(fraction);
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (orientation == 0) {
                view.setRotationY(-angle * fraction);
            } else {
                view.setRotationX(angle * fraction);
            }
        }
        // Iterates a copy because recycleView removes views from the scrap list; views not laid
        // out again are recycled here.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Without laid-out children the scroll is not consumed.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int target = clamp(offset + delta);
        // Less than delta at a finite end, which tells RecyclerView the edge was hit: offset 1100
        // of a maximum 1200 consumes only 100 of 300.
        int consumed = target - offset;
        offset = target;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /**
     * The page nearest the centre.
     */
    private int getCurrentPosition() {
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        // The slot nearest the centre, wrapped into an adapter position.
        return wrap(Math.round((float) offset / interval), getItemCount());
    }

    /**
     * How far to scroll to bring the page nearest the centre exactly to it.
     */
    int getOffsetToCenter() {
        // Offset 450 with interval 300 rounds to slot 2, giving 600 - 450 = 150; offset 420 gives
        // 300 - 420 = -120.
        return interval <= 0 ? 0 : Math.round((float) offset / interval) * interval - offset;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (onPageChangeListener == null) {
            return;
        }
        // Every state change is forwarded; a selection is reported only on idle and only when the
        // page changed.
        onPageChangeListener.onPageScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            if (position != selectedPosition) {
                selectedPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }
}
