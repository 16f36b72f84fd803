package com.telsanex.uimodule.tablayout.listener;

public interface OnTabSelectListener {
    /**
     * A tap moved the selection to this tab.
     */
    void onTabSelect(int position);

    /**
     * A tap landed on the tab that was already selected.
     */
    void onTabReselect(int position);
}
