/*
 * Groups are runs of neighbouring positions whose PowerGroupListener names are equal and not null.
 * sameGroup and groupStart find these runs from the names alone. getItemOffsets leaves room above
 * each group's first row, and onDrawOver paints the header views into that room. The header of the
 * group at the top is pinned until the group's last row scrolls past it. onDrawOver records where
 * each header landed in headerBounds, which onGroupClick reads when MyRecyclerView reports a tap.
 * With a grid, resetSpan stores the span count that the row rules here depend on; it stays 1
 * otherwise.
 */
package com.telsanex.uimodule.floatingitemgrid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.uimodule.floatingitemgrid.listener.OnGroupClickListener;
import com.telsanex.uimodule.floatingitemgrid.listener.PowerGroupListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws a header view above the first row of each group (see PowerGroupListener) and keeps the
 * header of the group at the top pinned there until the next group's header pushes it out.
 * Rows inside a group are parted by a divider line. With a grid, call resetSpan so every group
 * starts a new row.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener groupListener;
    private final int groupHeight;
    private final int divideHeight;
    private final boolean cacheEnable;
    private final OnGroupClickListener onGroupClickListener;
    private final Paint groupPaint = new Paint();
    private final Paint dividePaint = new Paint();
    /**
     * Built header views, keyed by the position of the group's first item. It is used only when
     * caching is on. Because it is keyed by position, any adapter change empties it.
     */
    private final SparseArray<View> headerCache = new SparseArray<>();
    /** Where each header was drawn last, by the position of its group's first item. */
    private final SparseArray<Rect> headerBounds = new SparseArray<>();
    private int spanCount = 1;
    private RecyclerView.Adapter observedAdapter;
    /**
     * Every kind of data change drops all cached headers. A shift in positions would otherwise
     * pair cached headers with the wrong groups.
     */
    private final RecyclerView.AdapterDataObserver cacheObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerCache.clear();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            headerCache.clear();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            headerCache.clear();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            headerCache.clear();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            headerCache.clear();
        }
    };

    private PowerfulStickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        groupHeight = builder.groupHeight;
        divideHeight = builder.divideHeight;
        cacheEnable = builder.cacheEnable;
        onGroupClickListener = builder.onGroupClickListener;
        groupPaint.setColor(builder.groupBackground);
        dividePaint.setColor(builder.divideColor);
    }

    /**
     * Makes the last item of each group fill the rest of its row, so the next group starts a row.
     */
    public void resetSpan(final RecyclerView recyclerView, final GridLayoutManager gridLayoutManager) {
        // spanCount is also read by isFirstRowInGroup and onDrawOver, so it must match the grid
        // for offsets and headers to fall on the right rows.
        spanCount = gridLayoutManager.getSpanCount();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
                if (position + 1 < count && sameGroup(position, position + 1)) {
                    return 1;
                }
                // The last item of a run, or an item with no group, takes every span left in its
                // row. Example: spanCount 3 and a group at positions 10 to 14. Item 14 is index 4
                // in the group, so it takes 3 - 4 % 3 = 2 spans and fills the row. An item with no
                // group is its own start and takes all 3 spans.
                return spanCount - (position - groupStart(position)) % spanCount;
            }
        });
    }

    /**
     * A null name never matches, even another null, so every ungrouped item stands alone as a run
     * of one.
     */
    private boolean sameGroup(int a, int b) {
        String name = groupListener.getGroupName(a);
        return name != null && name.equals(groupListener.getGroupName(b));
    }

    private int groupStart(int position) {
        int start = position;
        // Walks back one position at a time, so the cost grows with the item's distance from its
        // group's start.
        while (start > 0 && sameGroup(start - 1, position)) {
            start--;
        }
        return start;
    }

    private boolean isFirstRowInGroup(int position) {
        // The first spanCount items of a group share the header row. With a plain list, where
        // spanCount is 1, only the group's first item qualifies.
        return groupListener.getGroupName(position) != null && position - groupStart(position) < spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // These offsets create the room that onDraw fills with dividers and onDrawOver fills with
        // headers.
        outRect.top = isFirstRowInGroup(position) ? groupHeight : divideHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Dividers span the full inner width over each row below a group's first row.
            if (position >= 0 && !isFirstRowInGroup(position) && divideHeight > 0) {
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), dividePaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bounds are rebuilt on every frame, so onGroupClick only hits headers that are on screen
        // now.
        headerBounds.clear();
        // The observer moves to whichever adapter is currently attached, and the cache starts
        // empty for it.
        if (cacheEnable && parent.getAdapter() != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(cacheObserver);
            }
            observedAdapter = parent.getAdapter();
            headerCache.clear();
            if (observedAdapter != null) {
                observedAdapter.registerAdapterDataObserver(cacheObserver);
            }
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        // Group starts already given a header this frame. This stops several first-row grid items,
        // or the top child, from painting the same header twice.
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || groupListener.getGroupName(position) == null) {
                continue;
            }
            int start = groupStart(position);
            // The topmost attached child always gets its group's header, even mid-group; this is
            // what pins a header while its group scrolls under the top edge. Other children get a
            // header only when they are in their group's first row.
            if ((i != 0 && !isFirstRowInGroup(position)) || !drawn.add(start)) {
                continue;
            }
            // The header sits directly above the child's top, but never higher than the pinned
            // slot under the top padding.
            int bottom = Math.max(groupHeight + parent.getPaddingTop(), child.getTop());
            // The pinned header is pushed up by the end of its group's last row.
            int last = start;
            while (last + 1 < itemCount && sameGroup(last + 1, start)) {
                last++;
            }
            // When this child is within spanCount of its group's last item and its bottom is above
            // the header's bottom, the header follows it up. Example: groupHeight 40, no padding,
            // and the child's top at -100 with its bottom at 30. The header bottom first becomes
            // max(40, -100) = 40. It is then lowered to 30, so the header is drawn from -10 to 30.
            if (last - position < spanCount && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            View header = getHeaderView(start, right - left);
            Rect bounds = new Rect(left, bottom - groupHeight, right, bottom);
            c.drawRect(bounds, groupPaint);
            if (header != null) {
                c.save();
                c.translate(bounds.left, bounds.top);
                header.draw(c);
                c.restore();
            }
            headerBounds.put(start, bounds);
        }
    }

    private View getHeaderView(int position, int width) {
        View header = cacheEnable ? headerCache.get(position) : null;
        if (header == null) {
            header = groupListener.getGroupView(position);
            if (header == null) {
                return null;
            }
            if (header.getLayoutParams() == null) {
                // The header is measured and laid out here at exactly the given width and
                // groupHeight, at the origin. Its coordinates are then relative to its own
                // top-left, which matches the canvas translation in onDrawOver and the hit test in
                // onGroupClick.
                header.setLayoutParams(new ViewGroup.LayoutParams(width, groupHeight));
            }
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, groupHeight);
            if (cacheEnable) {
                headerCache.put(position, header);
            }
        }
        return header;
    }

    /**
     * Tells the click listener about a tap on a drawn header.
     *
     * @return whether the tap was on a header
     */
    boolean onGroupClick(float x, float y) {
        for (int i = 0; i < headerBounds.size(); i++) {
            Rect bounds = headerBounds.valueAt(i);
            if (!bounds.contains((int) x, (int) y)) {
                continue;
            }
            int position = headerBounds.keyAt(i);
            if (onGroupClickListener != null) {
                View header = getHeaderView(position, bounds.width());
                // The tap is shifted into the header's own coordinates before searching its
                // children. The id passed on is -1 when no header was built, and also when no view
                // with an id is under the tap.
                View hit = header == null ? null : findChildAt(header, x - bounds.left, y - bounds.top);
                onGroupClickListener.onClick(position, hit == null ? -1 : hit.getId());
            }
            // The tap counts as handled even with no listener set, so MyRecyclerView still cancels
            // it for the item underneath.
            return true;
        }
        return false;
    }

    private static View findChildAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked last to first, matching drawing order, so the topmost
            // overlapping view wins. A hit without an id falls through to earlier siblings. If
            // none has one, the view passed in is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    View hit = findChildAt(child, x - child.getLeft(), y - child.getTop());
                    if (hit.getId() != View.NO_ID) {
                        return hit;
                    }
                }
            }
        }
        return view;
    }

    public static class Builder {
        private final PowerGroupListener groupListener;
        /**
         * Unset fields stay 0 or false. Headers then have no height and dividers are not drawn,
         * and caching is off unless it is asked for.
         */
        private int groupHeight;
        private int groupBackground;
        private int divideColor;
        private int divideHeight;
        private boolean cacheEnable;
        private OnGroupClickListener onGroupClickListener;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        public Builder setDivideColor(int divideColor) {
            this.divideColor = divideColor;
            return this;
        }

        public Builder setDivideHeight(int divideHeight) {
            this.divideHeight = divideHeight;
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener onGroupClickListener) {
            this.onGroupClickListener = onGroupClickListener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
