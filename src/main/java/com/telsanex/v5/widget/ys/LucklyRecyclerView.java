package com.telsanex.v5.widget.ys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsanex.v5.widget.RecycleViewDivider;

/**
 * A list with pull-to-refresh and load-more: pulling down calls the refresh listener, and
 * scrolling to the end calls the load-more listener and shows a spinner under the list. Both end
 * when the adapter's data next changes, or when told so; a line of text under the list can say
 * that there is no more.
 */
public class LucklyRecyclerView extends LinearLayout {

    private final SwipeRefreshLayout mRefreshLayout;
    private final LRecyclerView mRecyclerView;
    private final ProgressBar mFooter;
    private final TextView mFooterText;
    private int mOrientation = LinearLayoutManager.VERTICAL;
    private boolean mLoadMoreEnabled = true;
    private boolean mFooterVisible = true;
    private boolean mLoading;
    private boolean mClickEmptyToRefresh;
    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;
    private OnScrollCallback mScrollCallback;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollCallback {
        void onStateChanged(LRecyclerView rv, int state);

        /** The content moved toward its end by dy pixels. */
        void onScrollDown(LRecyclerView rv, int dy);

        /** The content moved back toward its start by dy pixels. */
        void onScrollUp(LRecyclerView rv, int dy);
    }

    public LucklyRecyclerView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public LucklyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new LRecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView);
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new ProgressBar(context);
        mFooter.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mFooter, footerParams);
        mFooterText = new TextView(context);
        mFooterText.setVisibility(GONE);
        addView(mFooterText, new LayoutParams(footerParams));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mScrollCallback != null) {
                    mScrollCallback.onStateChanged(mRecyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int delta = mOrientation == LinearLayoutManager.VERTICAL ? dy : dx;
                if (mScrollCallback != null && delta > 0) {
                    mScrollCallback.onScrollDown(mRecyclerView, delta);
                } else if (mScrollCallback != null && delta < 0) {
                    mScrollCallback.onScrollUp(mRecyclerView, -delta);
                }
                boolean atEnd = mOrientation == LinearLayoutManager.VERTICAL
                        ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
                if (delta > 0 && atEnd && mLoadMoreEnabled && !mLoading && !mRefreshLayout.isRefreshing()
                        && mLoadMoreListener != null) {
                    setLoading();
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
        // A tap on the list while it has nothing to show asks for a refresh, when turned on.
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (mClickEmptyToRefresh && event.getActionMasked() == MotionEvent.ACTION_UP
                        && adapter != null && adapter.getItemCount() == 0
                        && mRefreshListener != null && !mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
                return false;
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    /**
     * The direction the list runs, LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0); its end in
     * that direction is where more is loaded.
     */
    public void setRecyclerViewType(int type) {
        mOrientation = type;
    }

    /**
     * A line of the given colour value and thickness between the items of a list running in the
     * given direction.
     */
    public void addLinearDivider(int orientation, int color, int height) {
        int line = orientation == LinearLayoutManager.VERTICAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
        mRecyclerView.addItemDecoration(new RecycleViewDivider(line, height, color, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mRefreshLayout.setRefreshing(false);
                mLoading = false;
                mFooter.setVisibility(GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnScrollCallback(OnScrollCallback callback) {
        mScrollCallback = callback;
    }

    public void setOnClickEmptyOrErrorToRefresh(boolean enable) {
        mClickEmptyToRefresh = enable;
    }

    /** Turns pulling to refresh on or off; a refresh already running stops. */
    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
        if (!enable) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /** Turns loading more at the end on or off. */
    public void setLoadingMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /** Whether the spinner or the text under the list may show. */
    public void setFooterVisiable(boolean visible) {
        mFooterVisible = visible;
        mFooter.setVisibility(visible && mLoading ? VISIBLE : GONE);
        mFooterText.setVisibility(visible && mFooterText.length() > 0 ? VISIBLE : GONE);
    }

    /** Marks a load of more items as running until the data next changes. */
    public void setLoading() {
        mLoading = true;
        mFooter.setVisibility(mFooterVisible ? VISIBLE : GONE);
        mFooterText.setText(null);
        mFooterText.setVisibility(GONE);
    }

    /** Ends a load of more items. */
    public void setLoadingComplete() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    /** Ends a load of more items and shows the given text under the list instead of the spinner. */
    public void setLoadingNoMore(String text) {
        setLoadingComplete();
        mFooterText.setText(text);
        mFooterText.setVisibility(mFooterVisible ? VISIBLE : GONE);
    }

    /** Ends a pull to refresh. */
    public void setRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.removeItemDecoration(decoration);
    }
}
