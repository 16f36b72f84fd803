package com.telsanex.v5.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a design TabLayout whose tabs are added by title without the press ripple, and which
 * keeps those tabs when joined to a ViewPager.
 */
public class EnhanceTabLayout extends FrameLayout {

    private final TabLayout mTabLayout;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addTabWithoutRipple(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
        // The tab views sit in the TabLayout's single strip child, in tab order.
        ViewGroup strip = (ViewGroup) mTabLayout.getChildAt(0);
        strip.getChildAt(strip.getChildCount() - 1).setBackground(null);
    }

    /**
     * A tab tap selects its page. Unlike TabLayout.setupWithViewPager the tabs are not rebuilt
     * from the adapter; the caller makes the pager move the tabs with a
     * TabLayoutOnPageChangeListener.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
