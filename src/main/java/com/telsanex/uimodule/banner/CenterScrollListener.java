/*
 * When a scroll settles, asks an OverFlyingLayoutManager for the remaining distance to centre and
 * smooth-scrolls by it along the manager's axis; other managers and states are ignored.
 */
package com.telsanex.uimodule.banner;

import android.support.v7.widget.RecyclerView;

/**
 * When an OverFlyingLayoutManager list stops scrolling, glides the page nearest the centre
 * exactly into it.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof OverFlyingLayoutManager)) {
            return;
        }
        OverFlyingLayoutManager layoutManager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        int delta = layoutManager.getOffsetToCenter();
        // Zero means already centred; the snap scroll itself settles with zero, which ends the
        // cycle.
        if (delta != 0) {
            if (layoutManager.canScrollHorizontally()) {
                recyclerView.smoothScrollBy(delta, 0);
            } else {
                recyclerView.smoothScrollBy(0, delta);
            }
        }
    }
}
