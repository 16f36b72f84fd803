package com.telsanex.uimodule.swipelayout.adapters;

import android.support.v7.widget.RecyclerView;

import com.telsanex.uimodule.swipelayout.implments.SwipeItemMangerImpl;

/**
 * A RecyclerView adapter whose rows hold a SwipeLayout; mItemManger keeps at most one row open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * The id of the SwipeLayout inside the row at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
