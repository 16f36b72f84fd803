/*
 * Adds XListView's pull to refresh and load more to a sticky-header list. The constructor hangs
 * the header and footer of a shared XListViewPull onto the list. Each touch first goes to that
 * helper in dispatchTouchEvent, with whether the wrapped ListView shows its first and its last
 * position. When the pull moves, a scroll listener that is an OnXScrollListener is also told. The
 * listener is kept in a field because setOnScrollListener records it there for this check.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky-header list with the same pull to refresh and pull to load more as XListView.
 */
public class StickyHeadersXListView extends StickyListHeadersListView {

    private final XListViewPull mPull;
    private AbsListView.OnScrollListener mScrollListener;

    public StickyHeadersXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new XListViewPull(context);
        addHeaderView(mPull.header);
        addFooterView(mPull.footer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Positions come from the wrapped ListView, because the header and footer are rows of that
        // list.
        ListView list = getWrappedList();
        boolean atTop = list.getFirstVisiblePosition() == 0;
        boolean atEnd = list.getLastVisiblePosition() >= list.getCount() - 1;
        // Handled in dispatchTouchEvent, so the pull sees every event before any child can consume
        // it.
        if (mPull.onTouch(ev, atTop, atEnd) && mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
        // The event still goes on, so the list scrolls normally while the header or footer grows.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Recorded for the OnXScrollListener check, and still passed to the superclass for
        // ordinary scroll callbacks.
        mScrollListener = listener;
        super.setOnScrollListener(listener);
    }

    public void setXListViewListener(IXListViewListener listener) {
        // With no listener set, pulls still open and settle, but nothing is told.
        mPull.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setRefreshEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setLoadEnabled(enable);
    }

    public void stopRefresh() {
        // Clears the refreshing flag and closes the header, so a new pull can start.
        mPull.stopRefresh();
    }

    /**
     * Extends XListView's listener type, so it can be stored in XListViewPull.listener.
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    /** Also told while the header or footer is being pulled. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Receives this sticky list, not the wrapped ListView.
         */
        void onXScrolling(View view);
    }
}
