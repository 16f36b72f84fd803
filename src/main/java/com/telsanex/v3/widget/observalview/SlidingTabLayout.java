/*
 * Builds a row of tabs for a ViewPager and keeps it in step with the pager. setViewPager creates
 * one tab view per adapter page, each tapped to select its page, and registers a page listener.
 * While the pager scrolls, the listener passes position and offset to TabStrip, which draws the
 * bar between two tabs, and scrolls the row to follow. On page selection it recolours the titles.
 * setCustomTabView and setDistributeEvenly must be called before setViewPager, because they are
 * read only while the tabs are built. Titles are coloured only after one of the setTextColors
 * methods has set a selected colour.
 */
package com.telsanex.v3.widget.observalview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

/**
 * Row of tabs, one per page title of a ViewPager, with a bar under the selected tab that follows
 * the pager's scrolling. Tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private final int mTitleOffset;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private Integer mSelectedTextColor;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets a short strip still span the full width, which the equal weights of
        // setDistributeEvenly need.
        setFillViewport(true);
        // Space of 24 dp kept to the left of the current tab when the row scrolls.
        mTitleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Each tab is inflated from layoutResId and its title set on the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** Colours of the selection bar, taken in turn by tab position. */
    public void setSelectedIndicatorColors(int... colors) {
        // The bar colour is mColors[position % length], so with two colours alternate tabs get
        // alternate colours.
        mTabStrip.mColors = colors;
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Shows the selected tab's title in the app's main colour. */
    public void setTextColors() {
        // Takes effect on the titles only once a pager is set.
        mSelectedTextColor = ColorUtils.getColor(getContext(), 0);
        updateTextColors();
    }

    /** Shows the selected tab's title in the scheme's first colour. */
    public void setTextColors(ColorScheme colorScheme) {
        // Color.parseColor throws IllegalArgumentException if the string is not a colour it can
        // parse.
        mSelectedTextColor = Color.parseColor(colorScheme.getColor1());
        updateTextColors();
    }

    public void setViewPager(ViewPager viewPager) {
        // Tabs from an earlier pager are removed first, also when null is passed.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 1 with offset 0.5 puts the bar halfway between tabs 1 and 2.
                mTabStrip.mPosition = position;
                mTabStrip.mOffset = positionOffset;
                mTabStrip.invalidate();
                View tab = mTabStrip.getChildAt(position);
                // The scroll offset is the page offset times the current tab's width. Example: a
                // 200 px tab at offset 0.25 scrolls 50 px past that tab's left edge.
                scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            }

            @Override
            public void onPageSelected(int position) {
                // Colours switch only when a page is selected, not during the scroll.
                updateTextColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, no tabs are built.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tabView;
            TextView title;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The custom layout must contain a TextView with that id. updateTextColors looks
                // it up again the same way.
                title = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                tabView = title;
            }
            title.setText(adapter.getPageTitle(i));
            final int page = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so the tap selects a page on the pager set most recently.
                    mViewPager.setCurrentItem(page);
                }
            });
            // When spread evenly, each tab gets width 0 and weight 1, so the tabs share the strip
            // equally.
            mTabStrip.addView(tabView, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Places the bar under the current page before any scroll callback arrives.
        mTabStrip.mPosition = viewPager.getCurrentItem();
        updateTextColors();
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View tab = mTabStrip.getChildAt(tabIndex);
        if (tab != null) {
            int targetScrollX = tab.getLeft() + positionOffset;
            // The first tab at offset 0 scrolls to its own left edge. Any other position leaves
            // mTitleOffset of room. Example at density 1: a tab left of 300 gives scrollTo(276).
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private void updateTextColors() {
        if (mSelectedTextColor == null || mViewPager == null) {
            return;
        }
        // Titles of tabs that are not selected are shown in grey.
        int normal = getResources().getColor(R.color.gray);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            // A default tab is itself the TextView, and a custom tab is searched by id. A custom
            // layout whose root is a TextView is also used as its own title.
            TextView title = (TextView) (tab instanceof TextView ? tab : tab.findViewById(mTabViewTextViewId));
            title.setTextColor(i == mViewPager.getCurrentItem() ? mSelectedTextColor : normal);
        }
    }

    /** The tabs, and the selection bar drawn under tab mPosition moved on by mOffset of a tab. */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mBarHeight;
        private int[] mColors = {Color.WHITE};
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, and the bar is drawn there.
            setWillNotDraw(false);
            // The bar is 3 dp high.
            mBarHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            if (mOffset > 0f && next != null) {
                // Linear blend toward the next tab. Example: a tab at 0 to 100, the next at 100 to
                // 250, and offset 0.4 give a bar from 40 to 160.
                left += mOffset * (next.getLeft() - left);
                right += mOffset * (next.getRight() - right);
            }
            mPaint.setColor(mColors[mPosition % mColors.length]);
            // The bar runs along the bottom edge of the strip.
            canvas.drawRect(left, getHeight() - mBarHeight, right, getHeight(), mPaint);
        }
    }
}
