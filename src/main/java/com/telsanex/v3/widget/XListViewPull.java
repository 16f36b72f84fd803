package com.telsanex.v3.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Pull state shared by XListView and StickyHeadersXListView. A downward pull at the top of the
 * list opens the header and an upward pull at its end opens the footer; releasing either past
 * the trigger height starts a refresh or a load and reports it to the listener, and the spinner
 * stays open until stopRefresh or stopLoadMore.
 */
class XListViewPull {

    /** The header follows the finger at this fraction of its travel. */
    private static final float OFFSET_RATIO = 1.8f;

    final LinearLayout header;
    final LinearLayout footer;
    private final LinearLayout mHeaderContent;
    private final LinearLayout mFooterContent;
    private final int mTriggerHeight;
    XListView.IXListViewListener listener;
    boolean refreshEnabled = true;
    boolean loadEnabled;
    boolean refreshing;
    boolean loading;
    boolean moveEnabled = true;
    private float mLastY = -1;

    XListViewPull(Context context) {
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderContent = content(context);
        mFooterContent = content(context);
        header = wrap(context, mHeaderContent);
        footer = wrap(context, mFooterContent);
    }

    private static LinearLayout content(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        return content;
    }

    /**
     * The content sits inside a wrapping layout so that a height of 0 really hides it: a list
     * measures a header whose own height is 0 at its natural size.
     */
    private static LinearLayout wrap(Context context, LinearLayout content) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return wrapper;
    }

    private static int height(LinearLayout content) {
        return content.getLayoutParams().height;
    }

    private static void setHeight(LinearLayout content, int height) {
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = Math.max(0, height);
        content.setLayoutParams(params);
    }

    /**
     * Follows one touch event. Returns true while the event moved the header or the footer.
     */
    boolean onTouch(MotionEvent ev, boolean atTop, boolean atEnd) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!moveEnabled) {
                    return false;
                }
                if (refreshEnabled && !refreshing && atTop && (height(mHeaderContent) > 0 || deltaY > 0)) {
                    setHeight(mHeaderContent, height(mHeaderContent) + (int) (deltaY / OFFSET_RATIO));
                    return true;
                }
                if (loadEnabled && !loading && atEnd && (height(mFooterContent) > 0 || deltaY < 0)) {
                    setHeight(mFooterContent, height(mFooterContent) - (int) (deltaY / OFFSET_RATIO));
                    return true;
                }
                return false;
            default:
                mLastY = -1;
                if (height(mHeaderContent) > 0 && !refreshing) {
                    if (height(mHeaderContent) >= mTriggerHeight) {
                        refreshing = true;
                        setHeight(mHeaderContent, mTriggerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeight(mHeaderContent, 0);
                    }
                }
                if (height(mFooterContent) > 0 && !loading) {
                    if (height(mFooterContent) >= mTriggerHeight) {
                        loading = true;
                        setHeight(mFooterContent, mTriggerHeight);
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    } else {
                        setHeight(mFooterContent, 0);
                    }
                }
                return false;
        }
    }

    void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    void setLoadEnabled(boolean enable) {
        loadEnabled = enable;
        if (!enable) {
            stopLoadMore();
        }
    }

    void stopRefresh() {
        refreshing = false;
        setHeight(mHeaderContent, 0);
    }

    void stopLoadMore() {
        loading = false;
        setHeight(mFooterContent, 0);
    }
}
