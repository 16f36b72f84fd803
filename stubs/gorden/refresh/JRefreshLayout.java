// Stands in for JRefreshLayout: a pull-to-refresh container that reveals a header above its content and calls the refresh listener.
package gorden.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays out the first non-header child over the padded area, shifted down by offset, with the
 * header placed directly above it. A downward drag past the touch slop moves the content by half
 * the finger's travel, clamped between zero and the larger of twice the header height or a third
 * of the view height. Pulling happens only while enabled, not refreshing, with a header set and
 * content unable to scroll up. Releasing at or past the header height sets refreshing, animates
 * there and calls the listener. Otherwise, or on refreshComplete, a 250 ms animation returns the
 * offset to zero.
 */
public class JRefreshLayout extends ViewGroup {
    private View header;
    private JRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private int offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator settle;
    private final int touchSlop;

    public JRefreshLayout(Context context) {
        this(context, null);
    }

    public JRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface JRefreshListener {
        void onRefresh(JRefreshLayout refreshLayout);
    }

    public void setJRefreshListener(JRefreshListener listener) {
        this.listener = listener;
    }

    /** The view shown above the content while it is pulled down and while refreshing. */
    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Turns pulling on or off; a refresh in progress goes on. */
    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    /** Ends the refresh and slides the header away. */
    public void refreshComplete(boolean success) {
        refreshing = false;
        settleTo(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int hSpec = child == header ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
        }
    }

    /** The content is moved down by the pull; the header sits right above it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - headerHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    private boolean contentCanScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnable || refreshing || header == null || contentCanScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return refreshEnable && !refreshing && header != null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && refreshEnable && !refreshing && header != null && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    int max = Math.max(headerHeight() * 2, getHeight() / 3);
                    setOffset(Math.max(0, Math.min(max, offset + Math.round((ev.getY() - lastY) / 2f))));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Past the header's height a release starts the refresh; otherwise the header slides away. */
    private void release(boolean up) {
        if (up && headerHeight() > 0 && offset >= headerHeight()) {
            refreshing = true;
            settleTo(headerHeight());
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            settleTo(0);
        }
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    private void settleTo(int target) {
        if (settle != null) {
            settle.cancel();
        }
        settle = ValueAnimator.ofInt(offset, target);
        settle.setDuration(250);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        settle.start();
    }
}
