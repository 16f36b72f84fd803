/*
 * Moves a touched list row sideways with the finger and, on release, turns the gesture into one
 * callback of TouchCallbacks. On a press, onTouch records the screen coordinates and lets findRow
 * pick the row under the finger. Each later move decides once whether the gesture is a horizontal
 * swipe and then slides the row. Release or cancel puts the row back in place. The row view, its
 * position and the swiping flag are shared between these events and reset on the next press.
 */
package com.telsanex.v3.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Touch listener for a list whose rows follow a sideways swipe. Released past half the list's
 * width, a row is dismissed (SwipeType Dismiss) or reported as fully swiped; past a quarter, as
 * half swiped; otherwise it slides back. A touch that does not move is a click on its row.
 * Positions are adapter positions; header and footer rows are not swiped.
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

    /**
     * When SwipeType equals this value, a release past half the width calls onDismiss; any other
     * value calls FullSwipeListView.
     */
    public static final int Dismiss = 3;

    /**
     * Defaults to 0 and is read only on release, so a caller may change it between gestures.
     */
    public int SwipeType;
    private final ListView mListView;
    private final TouchCallbacks mCallbacks;
    /**
     * Distance in pixels, scaled for the screen's density, that a finger may move before the touch
     * counts as a drag.
     */
    private final int mSlop;
    private boolean mEnabled = true;
    private float mDownX;
    private float mDownY;
    /**
     * -1 means the press did not land on an adapter row.
     */
    private int mDownPosition = -1;
    private View mDownView;
    private boolean mSwiping;

    public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
        mListView = listView;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the ListView's own handling.
        if (!mEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the start point fixed while the row itself is
                // translated.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mSwiping = false;
                mDownView = null;
                mDownPosition = -1;
                findRow(event);
                // Not consuming the press lets the ListView still scroll or select from it.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDownView == null) {
                    return false;
                }
                float dx = event.getRawX() - mDownX;
                // With a slop of 16, dx 20 and dy 10 starts a swipe, while dx 20 and dy 25 does
                // not and the list scrolls instead.
                if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(event.getRawY() - mDownY)) {
                    mSwiping = true;
                    // Stops the ListView from taking the rest of the gesture as a vertical scroll.
                    mListView.requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mDownView.setTranslationX(dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mDownView == null) {
                    return false;
                }
                float distance = Math.abs(event.getRawX() - mDownX);
                // The row snaps back before any callback, even for a dismiss.
                mDownView.setTranslationX(0);
                if (!mSwiping) {
                    // When no swipe started, horizontal travel was also within the slop or below
                    // the vertical travel, so this tests for a tap.
                    if (Math.abs(event.getRawY() - mDownY) <= mSlop) {
                        mCallbacks.OnClickListView(mDownPosition);
                    }
                    return false;
                }
                int width = mListView.getWidth();
                // For a 1080-pixel list, more than 540 is a full swipe, 271 to 540 a half swipe,
                // and 270 or less only slides back.
                if (distance > width / 2f) {
                    if (SwipeType == Dismiss) {
                        mCallbacks.onDismiss(mListView, new int[]{mDownPosition});
                    } else {
                        mCallbacks.FullSwipeListView(mDownPosition);
                    }
                } else if (distance > width / 4f) {
                    mCallbacks.HalfSwipeListView(mDownPosition);
                }
                // Clearing the row makes stray moves or releases ignored until the next press.
                mDownView = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDownView != null) {
                    mDownView.setTranslationX(0);
                    mDownView = null;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * getHitRect gives each child's bounds in the list's coordinates, so the raw point is shifted
     * by the list's screen position first. The first child containing the point decides the
     * result.
     */
    private void findRow(MotionEvent event) {
        int[] listLocation = new int[2];
        mListView.getLocationOnScreen(listLocation);
        int x = (int) event.getRawX() - listLocation[0];
        int y = (int) event.getRawY() - listLocation[1];
        Rect rect = new Rect();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                // With one header, list position 3 becomes row 2.
                int position = mListView.getPositionForView(child) - mListView.getHeaderViewsCount();
                int rows = mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
                if (position >= 0 && position < rows) {
                    mDownView = child;
                    mDownPosition = position;
                }
                return;
            }
        }
    }

    /**
     * Each position passed here has the header count subtracted; onDismiss receives a
     * single-element array.
     */
    public interface TouchCallbacks {
        void FullSwipeListView(int position);

        void HalfSwipeListView(int position);

        /** For lists that load more rows as they scroll; this listener does not call it. */
        void LoadDataForScroll(int count);

        void onDismiss(ListView listView, int[] reverseSortedPositions);

        void OnClickListView(int position);
    }
}
