package com.telsanex.v3.widget.observalview;

/**
 * A scrolling view that reports its scroll offset to ObservableScrollViewCallbacks.
 */
public interface Scrollable {
    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
}
