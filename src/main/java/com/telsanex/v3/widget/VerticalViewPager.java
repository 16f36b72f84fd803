package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The v3 layouts' name for the app's vertical view pager.
 */
public class VerticalViewPager extends com.telsanex.v5.widget.VerticalViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
