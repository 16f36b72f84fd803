package com.telsanex.v5.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.telsanex.v5.widget.ViewPagerSlide;

/**
 * The home screen's pager, a ViewPagerSlide. ViewPager already builds a page only once it is
 * shown or next to the shown one, which is all the laziness the home screen's pages need.
 */
public class LazyViewPagerSlide extends ViewPagerSlide {

    public LazyViewPagerSlide(Context context) {
        super(context);
    }

    public LazyViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
