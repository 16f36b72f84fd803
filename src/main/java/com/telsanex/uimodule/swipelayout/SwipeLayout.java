package com.telsanex.uimodule.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose last child (the surface) slides sideways to uncover the views under it. The other
 * children sit at the left or right edge: addDrag names the edge, otherwise a child with a left
 * or start layout_gravity is the left view and any other is the right view.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {Left, Right}

    public enum Status {Middle, Open, Close}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdges.put(edge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /**
     * Open means the surface has moved by the full width of the view it uncovers.
     */
    public Status getOpenStatus() {
        int offset = getOffset();
        if (offset == 0) {
            return Status.Close;
        }
        View bottom = getEdgeView(offset > 0 ? DragEdge.Left : DragEdge.Right);
        return bottom != null && Math.abs(offset) == bottom.getWidth() ? Status.Open : Status.Middle;
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (ViewCompat.isLaidOut(this) && dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(-getOffset());
            dispatchSwipeEvent();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getOffset() {
        View surface = getSurfaceView();
        return surface == null ? 0 : surface.getLeft() - getPaddingLeft();
    }

    private View getEdgeView(DragEdge edge) {
        View view = dragEdges.get(edge);
        if (view != null) {
            return view;
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (dragEdges.containsValue(child)) {
                continue;
            }
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    ViewCompat.getLayoutDirection(this)) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if ((gravity == Gravity.LEFT) == (edge == DragEdge.Left)) {
                return child;
            }
        }
        return null;
    }

    private boolean isEdgeEnabled(DragEdge edge) {
        return swipeEnabled && getEdgeView(edge) != null
                && (edge == DragEdge.Left ? leftSwipeEnabled : rightSwipeEnabled);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int offset = surface != null && ViewCompat.isLaidOut(surface) ? getOffset() : 0;
        super.onLayout(changed, left, top, right, bottom);
        View leftView = getEdgeView(DragEdge.Left);
        View rightView = getEdgeView(DragEdge.Right);
        if (leftView != null) {
            leftView.layout(getPaddingLeft(), leftView.getTop(), getPaddingLeft() + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        if (rightView != null) {
            int end = right - left - getPaddingRight();
            rightView.layout(end - rightView.getMeasuredWidth(), rightView.getTop(), end, rightView.getBottom());
        }
        if (surface != null) {
            // A re-layout keeps the row as open as it was.
            surface.offsetLeftAndRight(offset);
        }
        updateBottomViews();
    }

    private void updateBottomViews() {
        int offset = getOffset();
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
        View shown = offset > 0 ? getEdgeView(DragEdge.Left) : offset < 0 ? getEdgeView(DragEdge.Right) : null;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
        }
    }

    private void dispatchSwipeEvent() {
        updateBottomViews();
        Status status = getOpenStatus();
        if (status != lastStatus) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                if (lastStatus == Status.Close) {
                    l.onStartOpen(this);
                } else if (lastStatus == Status.Open) {
                    l.onStartClose(this);
                }
                if (status == Status.Open) {
                    l.onOpen(this);
                } else if (status == Status.Close) {
                    l.onClose(this);
                }
            }
            lastStatus = status;
        }
        View surface = getSurfaceView();
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            l.onUpdate(this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && (isEdgeEnabled(DragEdge.Left) || isEdgeEnabled(DragEdge.Right));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int offset = left - getPaddingLeft();
            int max = isEdgeEnabled(DragEdge.Left) ? getEdgeView(DragEdge.Left).getWidth() : 0;
            int min = isEdgeEnabled(DragEdge.Right) ? -getEdgeView(DragEdge.Right).getWidth() : 0;
            return getPaddingLeft() + Math.max(min, Math.min(max, offset));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSwipeEvent();
            invalidate();
        }

        /**
         * A release past half the uncovered view, or a fling towards it, opens the row; anything
         * else closes it.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int offset = getOffset();
            int target = 0;
            if (offset != 0) {
                View bottom = getEdgeView(offset > 0 ? DragEdge.Left : DragEdge.Right);
                int width = bottom.getWidth();
                boolean fling = Math.abs(xvel) > dragHelper.getMinVelocity() && (xvel > 0) == (offset > 0);
                if (fling || Math.abs(offset) > width / 2) {
                    target = offset > 0 ? width : -width;
                }
            }
            dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop());
            invalidate();
        }
    }
}
