/*
 * Reports the list's scroll offset in pixels to ObservableScrollViewCallbacks. After each scroll
 * it records the heights of the visible rows by position. The offset is the sum of the heights of
 * the rows above the first visible one, minus the top of the first child. Touch handling sets the
 * firstScroll and dragging flags sent with each report. It also keeps gestures that start on the
 * view pager away from the list, and asks an ancestor not to intercept while the list handles a
 * touch.
 */
package com.telsanex.v3.widget.observalview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.v3.widget.EnergyVerticalViewPager;
import com.telsanex.v3.widget.XListView;

/**
 * XListView that reports its scroll offset in pixels, so the screen can move its flexible header
 * with the list. Rows not yet laid out count as 0 px.
 */
public class ObservableListView extends XListView implements Scrollable {

    /** The last reported scroll offset. */
    public int mScrollY;
    /**
     * Row heights by adapter position, header and footer rows included. They are kept after rows
     * scroll off, so the offset above stays correct. Positions never laid out read as 0.
     */
    private final SparseIntArray mRowHeights = new SparseIntArray();
    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    private EnergyVerticalViewPager mViewPager;
    private boolean mFirstScroll;
    private boolean mDragging;
    private boolean mTouchInPager;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /** The list keeps its own drags from being taken over by this ancestor. */
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }

    /** Gestures that start on this pager stay with the pager instead of scrolling the list. */
    public void setViewPager(EnergyVerticalViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Example: first is 3 and the children are 40 and 50 px high, so positions 3 and 4 get
            // 40 and 50.
            mRowHeights.put(first + i, getChildAt(i).getHeight());
        }
        int above = 0;
        for (int position = 0; position < first; position++) {
            above += mRowHeights.get(position);
        }
        // Example: rows 0 to 2 measured 40, 50 and 60, and the first child's top is -20. The
        // offset is 150 + 20 = 170.
        mScrollY = above - getChildAt(0).getTop();
        mCallbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
        // Only the first report after a down carries firstScroll true.
        mFirstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset here because a down reaches onInterceptTouchEvent even when a child then takes
            // the gesture.
            mFirstScroll = true;
            mDragging = true;
            mTouchInPager = contains(mViewPager, ev);
        }
        // A down inside the pager makes the list refuse interception for the whole gesture, so the
        // pager keeps it.
        return !mTouchInPager && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (ended) {
            mDragging = false;
        }
        if (mTouchInterceptionViewGroup != null) {
            // True for the length of the gesture and false on up or cancel, so the ancestor can
            // intercept again afterwards.
            mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(!ended);
        }
        return super.onTouchEvent(ev);
    }

    private static boolean contains(View view, MotionEvent ev) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen coordinates on both sides; points on the right and bottom edges count as outside.
        return ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight();
    }
}
