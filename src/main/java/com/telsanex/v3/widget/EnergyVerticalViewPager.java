package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical pager of the energy list row; ObservableListView.setViewPager keeps gestures that
 * start on it from scrolling the list.
 */
public class EnergyVerticalViewPager extends VerticalViewPager {

    public EnergyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
