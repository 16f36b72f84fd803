/*
 * A DynamicListView with XListView's pull to refresh and load more, added through a shared
 * XListViewPull. The constructor adds the pull's header and footer views. Every touch reaches the
 * pull before DynamicListView handles it. The pull is told whether the first and the last
 * positions are visible. The remaining methods pass settings and stop calls on to the pull.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

/**
 * Drag-and-drop list that pulls to refresh at its top and to load more at its end, reporting
 * both to its IXListViewListener. disableMove stops the pull, so dragging rows cannot open the
 * header.
 */
public class XListView extends DynamicListView {

    private final XListViewPull mPull;
    private boolean mDragAndDropEnabled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull is built before addHeaderView, so its header is the first header view of the
        // list.
        mPull = new XListViewPull(context);
        addHeaderView(mPull.header);
        addFooterView(mPull.footer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In ListView, getCount includes header and footer rows, so atEnd becomes true once the
        // footer row comes into view.
        mPull.onTouch(ev, getFirstVisiblePosition() == 0, getLastVisiblePosition() >= getCount() - 1);
        // The pull's return value is ignored here, so the list still scrolls while the header
        // opens.
        return super.onTouchEvent(ev);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mPull.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setRefreshEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setLoadEnabled(enable);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    /** The pull-to-refresh header, the list's first header view. */
    public View getHeaderView() {
        return mPull.header;
    }

    public void setOnListViewScrollListener(OnScrollListener listener) {
        setOnScrollListener(listener);
    }

    public void disableMove() {
        // While this is false, move events still update the pull's last Y, so enabling it again
        // causes no jump.
        mPull.moveEnabled = false;
    }

    public void enableMove() {
        mPull.moveEnabled = true;
    }

    @Override
    public void enableDragAndDrop() {
        super.enableDragAndDrop();
        // Recorded here so isDragAndDropEnabled can report the state.
        mDragAndDropEnabled = true;
    }

    @Override
    public void disableDragAndDrop() {
        super.disableDragAndDrop();
        mDragAndDropEnabled = false;
    }

    public boolean isDragAndDropEnabled() {
        return mDragAndDropEnabled;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
