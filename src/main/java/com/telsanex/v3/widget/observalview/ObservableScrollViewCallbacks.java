package com.telsanex.v3.widget.observalview;

/**
 * Told each time a Scrollable moves: scrollY is its offset from the top, firstScroll marks the
 * first report of a touch gesture and dragging that a finger is still down.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
}
