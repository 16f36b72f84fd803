/*
 * Expandable list that draws a floating group header over its rows. The adapter must also
 * implement HeaderAdapter; it reports whether the header for the top group/child is hidden, shown,
 * or being pushed up by the next group, and it fills the header with that group's data. Scrolling
 * and layout both turn the first visible flat position into group and child indices and call
 * configureHeaderView, which places the header. dispatchDraw then paints the header after the
 * list's rows. The header comes from setHeaderView, and onMeasure supplies its size.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class LevitateHeaderExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {


    private static final int MAX_ALPHA = 255;
    /**
     * Last header state seen in onLayout; a change moves the header back to the top.
     */
    private int mOldState = -1;
    /**
     * Written by configureHeaderView and read by dispatchDraw to decide whether to paint the
     * header.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private View mHeaderView;

    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    }

    private HeaderAdapter mAdapter;

    public LevitateHeaderExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        registerListener();
    }


    public LevitateHeaderExpandListView(Context context) {
        super(context);
        iniView();
    }

    private void registerListener() {
        setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // getExpandableListPosition returns a packed long; a child index of -1 means the top row
        // is a group row.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        int groupPosition = getPackedPositionGroup(flatPos);
        int childPosition = getPackedPositionChild(flatPos);
        configureHeaderView(groupPosition, childPosition);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException if the adapter does not also implement HeaderAdapter.
        mAdapter = (HeaderAdapter) adapter;
    }

    public void configureHeaderView(int groupPosition, int childPosition) {
        // Does nothing until a header view and an adapter exist and the adapter has at least one
        // group.
        if (mHeaderView == null || mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
            return;
        }

        int state = mAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case HeaderAdapter.PINNED_HEADER_VISIBLE: {
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // Lays the header out again only when it has moved, so a normal scroll does not
                // trigger a layout call each time.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            case HeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                // The header slides up by the amount the first visible row's bottom edge sits
                // above the header height, and it fades in proportion. For example, with header
                // height 60 and row bottom 20, y_mTop is -40 and alpha is 255 * 20 / 60 = 85. With
                // the row bottom at 60 or more, the header stays at 0 with full alpha.
                View firstView = getChildAt(0);

                int bottom = firstView.getBottom();
                int itemHeight = mHeaderView.getHeight();
                int y_mTop = 0;
                int alpha = MAX_ALPHA;
                if (bottom < itemHeight) {
                    y_mTop = (bottom - itemHeight);
                    alpha = MAX_ALPHA * (itemHeight + y_mTop) / itemHeight;
                }

                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y_mTop) {
                    mHeaderView.layout(0, y_mTop, mHeaderViewWidth, mHeaderViewHeight
                            + y_mTop);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is never added as a child here, so it is drawn manually after the rows to
            // sit on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(flatPos);
        int childPosition = getPackedPositionChild(flatPos);
        if (mAdapter != null) {
            int state = mAdapter.getHeaderState(groupPosition, childPosition);
            // A state change resets the header to the top before configureHeaderView may move it
            // again.
            if (mHeaderView != null && state != mOldState) {
                mOldState = state;
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
        }
        configureHeaderView(groupPosition, childPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measures the header with the list's own specs so that mHeaderViewWidth and
            // mHeaderViewHeight are ready for the layout calls in configureHeaderView.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }


    public void setHeaderView(View header) {
        mHeaderView = header;
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Requests a new measure and layout pass so the new header gets its size and position.
        requestLayout();
    }


}
