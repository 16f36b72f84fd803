/*
 * Declares a single callback that asks its implementer to scroll to a position.
 */
package com.telsanex.v3.main.home;

public interface ScrollListViewInterface {
    public void scrollTo(int position);
}
